/*
 * Shows the signed-in user's account name, nickname and app version in a tab of the home screen,
 * and turns taps into dialogs, new screens or a logout. onViewCreated runs view lookup, data
 * filling and listener wiring in that order, because initData and setListener both use the views
 * that initView finds. One shared click listener picks the action by view id. A nickname edit goes
 * through a text dialog and the Tuya rename call, and a logout goes back to login only when the
 * Tuya call succeeds.
 */
package com.evvelin.jyd.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.external.Activity_ForgetPassword;
import com.evvelin.jyd.activity.external.WebViewActivity;
import com.evvelin.jyd.activity.main.next.Activity_Account;
import com.evvelin.jyd.activity.main.next.Activity_Messages;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_EditText;
import com.evvelin.jyd.dialog.Dialog_Version;
import com.evvelin.jyd.main.activity.MyBaseActivityManager;
import com.evvelin.jyd.main.activity.MyBaseFragment;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_Home_Fragment3 extends MyBaseFragment {

	Activity_Home mActivity;
	TextView textAccount, textNickname, textAppVersion;
	ImageView imageIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_home_fragment_3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast needs this fragment to be hosted by Activity_Home; any other host throws
		// ClassCastException here.
		mActivity = (Activity_Home) getActivity();

		initView(view);

		initData();

		setListener(view);
	}

	public void initView(View view) {
		textAccount = view.findViewById(R.id.textAccount);
		imageIcon = view.findViewById(R.id.imageIcon);
		textNickname = view.findViewById(R.id.textNickname);
		textAppVersion = view.findViewById(R.id.textAppVersion);
	}

	public void initData() {
		// Reads the Tuya session when the view is created, so later changes elsewhere do not show
		// until the view is rebuilt.
		String account = TuyaUser.getUserInstance().getUser().getUsername();
		textAccount.setText(account);
		textNickname.setText(TuyaUser.getUserInstance().getUser().getNickName());
		// The label is the localized prefix, one space, then the version string from DataManager.
		textAppVersion.setText(getString(R.string.appVersion) + " " + DataManager.getAppVersion());
	}

	public void setListener(View view) {
		view.findViewById(R.id.btnFaq).setOnClickListener(mOnClick);

		view.findViewById(R.id.btnMessage).setOnClickListener(mOnClick);

		view.findViewById(R.id.btnAccount).setOnClickListener(mOnClick);

		view.findViewById(R.id.btnEcho).setOnClickListener(mOnClick);

		// The nickname label is itself clickable and shares the id-based dispatch in mOnClick with
		// the buttons.
		textNickname.setOnClickListener(mOnClick);

		view.findViewById(R.id.btnChangePassword).setOnClickListener(mOnClick);

		view.findViewById(R.id.logout).setOnClickListener(mOnClick);
	}

	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids not listed fall through the switch and do nothing.
			switch (v.getId()) {
				case R.id.btnFaq:
					new Dialog_Version(mActivity, null).show(getString(R.string.version) + " : " + DataManager.getAppVersion(), null);
					break;
				case R.id.btnMessage:
					startNewActivity(new Intent(), Activity_Messages.class);
					break;
				case R.id.btnAccount:
					startNewActivity(new Intent(), Activity_Account.class);
					break;
				case R.id.btnChangePassword:
					String username = TuyaUser.getUserInstance().getUser().getUsername();
					// The current username is passed under the extra key "username".
					startNewActivity(new Intent().putExtra("username", username), Activity_ForgetPassword.class);
					break;
				case R.id.btnEcho:
					startNewActivity(new Intent().putExtra("url", "http://www.echo-portal.example/echo/"), WebViewActivity.class);
					break;
				case R.id.textNickname:
					Dialog_EditText dialog = new Dialog_EditText(getActivity(), new DialogListener() {
						@Override
						public void onConfirm(Integer requestCode, Object obj) {
							// The dialog returns its text as an Object; the cast assumes a String,
							// and the text is trimmed for both the request and the label so they
							// match.
							String nickname = (String) obj;
							TuyaUser.getUserInstance().reRickName(nickname.trim(), new IReNickNameCallback() {

								@Override
								public void onSuccess() {
									// The label changes only after the server accepts the name, so
									// a failed rename leaves the old text.
									textNickname.setText(nickname.trim());
								}

								@Override
								public void onError(String code, String msg) {
									alert(msg + " ");
								}
							});
						}

						@Override
						public void onCancel(Integer requestCode) {
						}
					});

					// Prefills the field with the nickname currently shown.
					dialog.getEditText().setText(textNickname.getText());
					dialog.getEditText().setHint(R.string.inputNickname);
					dialog.show(getString(R.string.nickname), null);

					AndroidUtil.showInput(getActivity(), 300);
					AndroidUtil.lastEditText(dialog.getEditText());
					break;
				case R.id.logout:
					logout();
					break;
			}
		}
	};

	/**
	 * On error the message is shown and the session stays as it was.
	 */
	public void logout() {
		TuyaUser.getUserInstance().logout(new ILogoutCallback() {
			@Override
			public void onSuccess() {
				MyBaseActivityManager.goLogin();
			}

			@Override
			public void onError(String code, String error) {
				alert(error);
			}
		});
	}

}
