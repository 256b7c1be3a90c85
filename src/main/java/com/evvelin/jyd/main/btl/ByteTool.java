/*
 * Converts between hex strings, bytes and ints for the command packets, padding hex with leading
 * zeros and treating every byte as unsigned 0-255.
 */
package com.evvelin.jyd.main.btl;

public class ByteTool {
	/**
	 * A character's index here is its hex digit value, so 'C' gives 12; any other character gives
	 * -1.
	 */
	final private static String HEX_ARRAY = "0123456789ABCDEF";

	 public static byte[] hexStr2BytesArray(String str){
		 //转换为大写
		 String upper =str.toUpperCase();
		 
		 // An odd-length string drops its last character, e.g. "ABC" gives the single byte AB.
		 byte[] bytes = new byte[upper.length() / 2];
		 
		 //转成字符数组
		 char[] achar = upper.toCharArray();
		 
		 //遍历
		 for (int i = 0; i < bytes.length; i++) {
		 	int pos = i * 2;
			// The first char gives the high nibble and the second the low one, e.g. "1A" becomes
			// 0x10 | 0x0A = 26.
			bytes[i] = (byte) (HEX_ARRAY.indexOf(achar[pos])<<4 | HEX_ARRAY.indexOf(achar[pos+1]));
		}
		return bytes;
	}

	 public static String bytesArray2HexStr(byte[] b){
		 StringBuffer cmdbuffer = new StringBuffer();
		 for (int i = 0; i < b.length; i++) {
			 // byteToInt keeps the byte unsigned and padding keeps two digits, so -1 becomes FF
			 // and 5 becomes 05.
			 cmdbuffer.append(autoGeneric0Before(Integer.toHexString(ByteTool.byteToInt(b[i])),2));
		 }
		 return cmdbuffer.toString().toUpperCase();
	 }
    
    /**
     * Each pair is parsed as a base-16 int; an odd length makes the last substring run past the
     * end and throw.
     */
    public static int[] hexToIntArray(String cmd) {
        int[] cmdByte = new int[cmd.length() / 2];
        int i = 0, j = 0;
        while (i < cmd.length()) {
            int devBin = Integer.parseInt(cmd.substring(i, i + 2), 16);
            i += 2;
            cmdByte[j] = devBin;
            j++;
        }
        return cmdByte;
    }

    public static int hexToInt(String hex){
        return Integer.parseInt(hex,16);
    }

    public static String intToHex(int num){
        // The int widens to long first, so -1 gives sixteen F digits; positives pad to at least
        // two digits, and 300 stays 12C.
        return autoGeneric0Before(Long.toHexString(num),2).toUpperCase();
    }

    public static String intToHex(int num,int size){
        return autoGeneric0Before(Integer.toHexString(num),size).toUpperCase();
    }

    public static String byteToHex(byte b){
        return autoGeneric0Before(Integer.toHexString(byteToInt(b)),2).toUpperCase();
    }

    public static int byteToInt(byte b){
        return b & 0xFF;
    }

    public static String hexString2binaryString(String hexString)
    {
        if (hexString == null || hexString.length() % 2 != 0)
            return "";
        // Each hex digit becomes exactly four bits, e.g. "A5" gives 10100101.
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++)
        {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    public static String autoGeneric0Before(String code, int num) {
        int i = num - code.length();
        if (i > 0) {
            // Formatting 0 with width i yields i zero characters; a code already num long or
            // longer comes back unchanged, e.g. ("5",2) gives 05.
            String zeros = String.format("%0"+i+"d", 0);
            code = zeros+code;
        }
        return code;
    }

    public static String autoGeneric0After(String code, int num) {
        int i = num - code.length();
        if (i > 0) {
            String zeros = String.format("%0"+i+"d", 0);
            code = code + zeros;
        }
        return code;
    }

    public static String[] byteArrayToHexStringArray(byte[] b){
        String[] str = new String[b.length];
        for (int j = 0; j < str.length; j++) {
            str[j] = ByteTool.byteToHex(b[j]);
        }
        return str;
    }

    public static String[] concat(String[] a, String[] b) {
        String[] c= new String[a.length+b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

}
