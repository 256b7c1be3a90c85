/*
 * Static helpers for format checks on email, phone and password input, zero-padding, a timeout
 * test, Gson conversion, username trimming and URL query parsing. The four format checks first
 * reject null or blank input through isEmptyStr.
 */
package com.base.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	public static boolean isEmail(String email) {
		if (isEmptyStr(email)){
			return false;
		}
		Pattern p = Pattern.compile("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean isEmptyStr(String str) {
		return str == null || "".equals(str.trim());
	}

	public static boolean isMobileNO(String mobiles) {
		if (isEmptyStr(mobiles))
			return false;
		// With matches() the whole input must fit one alternative, so only strings of 6 to 13
		// digits pass.
		Pattern p = Pattern.compile("^\\d{6}|\\d{7}|\\d{8}|\\d{9}|\\d{10}|\\d{11}|\\d{12}|\\d{13}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isPassword(String password) {
		if (isEmptyStr(password))
			return false;
		String chineseRegex = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(chineseRegex);
		Matcher m = p.matcher(password);
		// Any character in the CJK range above fails; otherwise 6 to 18 non-space characters are
		// needed, so "abc123" passes and "abc 123" fails.
		Pattern p2 = Pattern.compile("^\\S{6,18}$");
		Matcher m2 = p2.matcher(password);
		return !m.find() && m2.matches();
	}

	public static boolean isPassword2(String password) {
		if (isEmptyStr(password))
			return false;
		String chineseRegex = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(chineseRegex);
		Matcher m = p.matcher(password);
		Pattern p2 = Pattern.compile("^\\S{3,30}$");
		Matcher m2 = p2.matcher(password);
		return !m.find() && m2.matches();
	}

	public static String numSupZero(int size, int num) {
		if (size < 2) {
			size = 2;
		}
		// Negatives become 0. With size 3 and num 7, nines is "99", 99 >= 1, and two zeros give
		// "007"; a number longer than size is left as is.
		String numStr = "" + (num > 0 ? num : 0);
		String nines = "";
		for (int i = 0; i < size - 1; i++) {
			nines = nines + "9";
		}
		// A size above 10 gives more nines than an int holds, and this throws
		// NumberFormatException.
		Integer maxValue = new Integer(nines);
		if (maxValue >= numStr.length()) {
			int padCount = size - numStr.length();
			for (int i = 0; i < padCount; i++) {
				numStr = "0" + numStr;
			}
		}
		return numStr;
	}

	public static boolean isTimeOut(Date date, final Long time) {
		Date two = new Date();
		try {
			long time1 = date.getTime();
			long time2 = two.getTime();
			// True when date lies in the future or more than time milliseconds ago; a null date or
			// time throws inside the try and also counts as timed out.
			if (time1 > time2 || (time2 - time1) > time) {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		return false;
	}

	public static String beanToJson(Object obj) {
		Gson gs = new Gson();
		return gs.toJson(obj);
	}

	public static <T> T jsonToBean(String json, Class<T> t) {
		Gson gs = new Gson();
		return gs.fromJson(json, t);
	}

	public static String formatUsername(String username) {
		try{
			if (isEmail(username)) {
				return username;
			}else{
				// Keeps the text after the first '-', or all of it when there is none:
				// "86-13800000000" gives "13800000000"; null lands in the catch and returns "".
				return username.substring(username.indexOf("-")+1,username.length());
			}
		}catch (Exception e){
			
		}
		return "";
	}

	public static Map<String, List<String>> getQueryParams(String url) {
		try {
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			String[] urlParts = url.split("\\?");
			if (urlParts.length > 1) {
				String query = urlParts[1];
				// Repeated keys collect values in order and a key without '=' gets "":
				// "x?a=1&a=2&b" gives a=[1,2] and b=[""].
				for (String param : query.split("&")) {
					String[] pair = param.split("=");
					String key = URLDecoder.decode(pair[0], "UTF-8");
					String value = "";
					if (pair.length > 1) {
						value = URLDecoder.decode(pair[1], "UTF-8");
					}

					List<String> values = params.get(key);
					if (values == null) {
						values = new ArrayList<String>();
						params.put(key, values);
					}
					values.add(value);
				}
			}

			return params;
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always supported, so this branch marks an impossible state.
			throw new AssertionError(ex);
		}
	}

}
