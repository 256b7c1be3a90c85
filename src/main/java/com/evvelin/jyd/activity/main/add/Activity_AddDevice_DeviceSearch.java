/*
 * Scans for nearby Bluetooth LE devices, lists the ones with known name prefixes, and puts the one
 * the user taps onto Wi-Fi through Tuya activation. A tap fetches an activation token, then the
 * inner handler connects. The connect callback starts resetSetting, and a success there schedules
 * an isSetting query 15 s later. A positive answer sends the Wi-Fi name, the password and the
 * token over Bluetooth, after which the handler polls the cloud by token every 5 s. When a device
 * id comes back, its name is stored under that id, the device is renamed and a broadcast goes out
 * before the screen closes. targetDevice, mToken and deviceList are the state these steps share.
 */
package com.evvelin.jyd.activity.main.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.main.sys.Console;
import com.base.util.ResourceUtil;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.bluetooth.BluetoothResponsesManager;
import com.evvelin.jyd.main.bluetooth.BluetoothUtil;
import com.evvelin.jyd.main.data.DataManager;
import com.evvelin.jyd.main.data.DeviceSet;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_AddDevice_DeviceSearch extends MyBaseActivity {
	/**
	 * Set by getToken before ACTION_CONNECT is posted, then read by setNetWork and by each cloud
	 * poll.
	 */
	private String mToken;
	ListView list;
	public DeviceAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this, R.layout.activity_add_device_device_search);
	}

	@Override
	protected void initView() {
		list = findViewById(R.id.list);
	}

	@Override
	protected void setActionBar() {
		((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.nearbyDevice);
		findViewById(R.id.btnBack).setOnClickListener(mOnClick);

		((TextView) findViewById(R.id.textRight)).setText(R.string.refresh);
		findViewById(R.id.btnRight).setOnClickListener(mOnClick);
	}

	@Override
	protected void initData() {
		mAdapter = new DeviceAdapter();
		list.setAdapter(mAdapter);

		startScan();
	}

	@Override
	protected void setListener() {}

	View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnBack:
					finish();
					break;
				case R.id.btnRight:
					startScan();
					break;
			}
		}
	};

	private BluetoothUtil mBluetoothUtil = BluetoothUtil.getInstance();
	private BluetoothResponse bluetoothResponse = new BluetoothResponse();
	/**
	 * Null until a row is tapped; ACTION_CONNECT checks it, and the cloud callbacks read its name
	 * and nickName.
	 */
	private Device targetDevice = null;

	/**
	 * Receives the Bluetooth callbacks and carries the handler that runs the scan and pairing
	 * steps in order, by message code.
	 */
	private class BluetoothResponse extends BluetoothResponsesManager {
		/**
		 * Scan length in milliseconds, used as the delay before ACTION_FINISH_SCAN.
		 */
		final int scanTimeOut = 5000;
		final int ACTION_START_SCAN = 1;
		final int ACTION_START_SCAN2 = 2;
		final int ACTION_FINISH_SCAN = 3;
		final int ACTION_CONNECT = 4;
		final int ACTION_QUERY = 5;
		final int ACTION_QUERY_NETWORK = 6;
		/**
		 * A Handler built with no Looper binds to the thread that creates it; here that is the
		 * activity's field initialization on the main thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Clears old results and shows the loading dialog, then waits 500 ms before
					// the scanner starts.
					case ACTION_START_SCAN:
						mDialog_LoadingDefault.show(getString(R.string.scanning) + ". . .");
						deviceList.clear();
						mAdapter.notifyDataSetChanged();
						sendEmptyMessageDelayed(ACTION_START_SCAN2, 500);
						break;
					case ACTION_START_SCAN2:
						mBluetoothUtil.start(getCurrentActivity(), BluetoothResponse.this);
						sendEmptyMessageDelayed(ACTION_FINISH_SCAN, scanTimeOut);
						break;
					case ACTION_FINISH_SCAN:
						mAdapter.notifyDataSetChanged();
						mBluetoothUtil.stopScanAndDisconnect();
						mDialog_LoadingDefault.dismiss();
						break;
					case ACTION_CONNECT:
						// With no device chosen, only the dialog is closed and the pairing stops.
						if (targetDevice != null) {
							mBluetoothUtil.connect(targetDevice.address);
						} else {
							mDialog_LoadingDefault.dismiss();
						}

						break;
					case ACTION_QUERY:
						mBluetoothUtil.isSetting();
						break;
					case ACTION_QUERY_NETWORK:
						// Polls come every 5000 ms from index 0: ticks with index 0 through 8 send
						// nine requests, and the tenth tick (index 9) gives up, about 50 s after
						// setNetWork.
						if (index > 8) {
							mBluetoothUtil.stopScanAndDisconnect();
							alert(R.string.timeOut);
						}  else {
							// Poll the cloud for the device registered with this activation token
							Map<String, Object> map = new HashMap<>();
							// Sends characters 2 to 9 of the token, so the token must be at least
							// 10 characters long or substring throws.
							map.put("token", mToken.substring(2, 10));
							TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.device.list.token", "1.0", map, mIRequestCallback);
							index++;
							sendEmptyMessageDelayed(ACTION_QUERY_NETWORK, 5000);
						}
						break;
				}
			}
		};

		@Override
		public void leScanListener(String deviceAddress, String deviceName) {
			// Scan results may arrive off the main thread; deviceList is changed only on the UI
			// thread, where the list view reads it, with a change notice for each device found.
			synchronized (Activity_AddDevice_DeviceSearch.class) {
				super.leScanListener(deviceAddress, deviceName);

				// A null name is ignored, and so is any name whose prefix is not listed. Example:
				// "COOL-100_AB12" becomes "ROLLICOOL_AB12", and "COOLSMART_X1" becomes
				// "ROLLICOOL-SMART-X1". The "COOL_A1" and "COOL_A2" prefixes are 7 characters
				// long, but 8 are cut, so "COOL_A1_9Z" becomes "ROLLICOOL-A1-9Z".
				if (deviceName != null) {
					String nickName = "";
					if (deviceName.startsWith("COOL-100_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(9, deviceName.length());
					} else if (deviceName.startsWith("COOL-P800_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(10, deviceName.length());
					} else if (deviceName.startsWith("COOL-310_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(9, deviceName.length());
					} else if (deviceName.startsWith("COOL-208_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(9, deviceName.length());
					} else if (deviceName.startsWith("COOL-612_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(9, deviceName.length());
					} else if (deviceName.startsWith("COOL-MDQ_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(9, deviceName.length());
					} else if (deviceName.startsWith("COOL-MDBE_")) {
						nickName = "ROLLICOOL_" + deviceName.substring(10, deviceName.length());
					} else if (deviceName.startsWith("COOLSMART_")) {
						nickName = "ROLLICOOL-SMART-" + deviceName.substring(10, deviceName.length());
					} else if (deviceName.startsWith("COOL_5G_")) {
						nickName = "ROLLICOOL-5G-" + deviceName.substring(8, deviceName.length());
					} else if (deviceName.startsWith("COOL_A1")) {
						nickName = "ROLLICOOL-A1-" + deviceName.substring(8, deviceName.length());
					} else if (deviceName.startsWith("COOL_A2")) {
						nickName = "ROLLICOOL-A2-" + deviceName.substring(8, deviceName.length());
					} else {
						return;
					}

					if (!"".equals(nickName)) {
						final Device device = new Device();//address,name,nickName
						device.address = deviceAddress;
						device.name = deviceName;
						device.nickName = nickName;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								deviceList.add(device);
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}

		@Override
		public void disconnectListener(String deviceAddress, String deviceName) {
			// Only the loading dialog is closed; any handler messages still pending keep running.
			super.disconnectListener(deviceAddress, deviceName);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog_LoadingDefault.dismiss();
				}
			});
		}

		@Override
		public void deviceClose(String deviceAddress, String deviceName) {
			super.deviceClose(deviceAddress, deviceName);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog_LoadingDefault.dismiss();
				}
			});
		}

		@Override
		public void connectListener(String deviceAddress, String deviceName) {
			super.connectListener(deviceAddress, deviceName);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Once connected, the reset step starts, and its result arrives in
					// resetSetting.
					mBluetoothUtil.resetSetting();
				}
			});
		}

		@Override
		public void connectFailListener(int status, String deviceAddress) {
			super.connectFailListener(status, deviceAddress);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog_LoadingDefault.dismiss();
					alert(R.string.connectFailed);
				}
			});
		}

		@Override
		public void resetSetting(int status, boolean isSuccess) {
			super.resetSetting(status, isSuccess);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						// Waits 15000 ms before asking whether the device is in setting mode.
						handler.sendEmptyMessageDelayed(ACTION_QUERY, 15000);
					} else {
						mBluetoothUtil.stopScanAndDisconnect();
						mDialog_LoadingDefault.dismiss();
						alert(R.string.connectFailed);
					}

				}
			});
		}

		@Override
		public void confirmSetting(int status, boolean isSuccess) {
			super.confirmSetting(status, isSuccess);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This path ends the same way as the cloud-success path, but without storing
					// the name or renaming.
					mBluetoothUtil.stopScanAndDisconnect();
					sendBroadcast(new Intent().setAction("com.evvelin.jyd.new_device"));
					finish();
				}
			});
		}


		@Override
		public void isSetting(int status, boolean isSetting) {
			super.isSetting(status, isSetting);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSetting) {
						mDialog_LoadingDefault.show(getString(R.string.setting) + ". . .");
						// The Wi-Fi name and password come from the launching intent's "wifi" and
						// "password" extras. The poll counter is reset before the first poll, 5 s
						// later.
						mBluetoothUtil.setNetWork(getIntent().getStringExtra("wifi"),
								getIntent().getStringExtra("password"),
								mToken);
						index = 0;
						handler.sendEmptyMessageDelayed(ACTION_QUERY_NETWORK, 5000);
					} else {
						mBluetoothUtil.stopScanAndDisconnect();
						mDialog_LoadingDefault.dismiss();
						alert(R.string.connectFailed);
					}
				}
			});
		}

		int index;
	}

	/**
	 * Takes the cloud's answer to a token poll and uses only the "id" of the first array element.
	 * An empty result, an empty array or a missing id leaves the scheduled polling to go on.
	 */
	IRequestCallback mIRequestCallback = new IRequestCallback() {
		@Override
		public void onSuccess(Object result) {
			String deviceId = "";
			try {
				// A null result becomes the text "null", which fails to parse as JSON and ends in
				// the catch.
				if (("" + result).length() > 0) {
					JSONArray jsonArray = new JSONArray(String.valueOf(result));
					if (jsonArray.length() > 0) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(0);
						if (jsonObject.has("id")) {
							deviceId = jsonObject.getString("id");
						}
						if (deviceId.length() > 0) {
							Map<String, Object> map = new HashMap<>();
							map.put("key", deviceId);
							// Stores the raw advertised name (not the nickname) under the device
							// id, with accessType 1.
							map.put("value", targetDevice.name);
							map.put("accessType", 1);
							Console.log("map", "" + map.toString());
							final String id = deviceId;
							TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.put", "1.0", map, new IRequestCallback() {
								@Override
								public void onSuccess(Object o) {

									// Stops further polls, so later ticks cannot repeat the store
									// and the rename.
									bluetoothResponse.handler.removeMessages(bluetoothResponse.ACTION_QUERY_NETWORK);
									DataManager.updateDeviceInfo(id, targetDevice.name);
									DataManager.updateDeviceIsNew(id, true);
									// SMART, 5G, A1 and A2 devices are renamed "Rolli"; the others
									// keep their derived nickname, such as "ROLLICOOL_AB12".
									if (!targetDevice.nickName.startsWith("ROLLICOOL-SMART-") && !targetDevice.nickName.startsWith("ROLLICOOL-5G-") && !targetDevice.nickName.startsWith("ROLLICOOL-A1-") && !targetDevice.nickName.startsWith("ROLLICOOL-A2-")) {
										DeviceSet.rename(id, targetDevice.nickName);
									} else {
										DeviceSet.rename(id, "Rolli");
									}
									mBluetoothUtil.stopScanAndDisconnect();
									sendBroadcast(new Intent().setAction("com.evvelin.jyd.new_device"));
									finish();
								}

								@Override
								public void onFailure(String code, String error) {
									// A failed store is only logged; polling goes on, and the next
									// poll that returns the id tries the store again.
									Console.log("存储设备id与广播错误:", code + "/" + error);
								}
							});
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A failed poll is ignored; the next tick tries again until the index limit is reached.
		@Override
		public void onFailure(String code, String error) {

		}
	};


	/**
	 * The adapter's backing list; it is cleared at the start of each scan.
	 */
	public List<Device> deviceList = new ArrayList<>();

	public void startScan() {
		// Goes through the handler so the scan start is ordered with the other queued steps on the
		// main thread.
		bluetoothResponse.handler.sendEmptyMessage(bluetoothResponse.ACTION_START_SCAN);
	}

	@Override
	public void finish() {
		// Every exit ends the BLE session and drops the pending scan and pairing steps here,
		// including back and both success paths.
		mBluetoothUtil.stopScanAndDisconnect();
		// A null token removes every pending message and callback, so no delayed step runs after
		// close.
		bluetoothResponse.handler.removeCallbacksAndMessages(null);
		super.finish();
	}

	public class DeviceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DeviceAdapter() {
			this.mInflater = LayoutInflater.from(getCurrentActivity());
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing here looks rows up by id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A view is inflated only when there is none to recycle; its holder is cached in
				// the tag and reused later.
				convertView = mInflater.inflate(R.layout.activity_add_device_device_search_adapter, null);
				holder = new ViewHolder();
				holder.deviceId = convertView.findViewById(R.id.textDeviceId);
				holder.imgIcon = convertView.findViewById(R.id.imgIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Device device = deviceList.get(position);

			holder.deviceId.setText(device.nickName);

			holder.imgIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_10_14_k));

			// The listener is set again on each bind, so a recycled row always points to the
			// device at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog_LoadingDefault.show(getString(R.string.connecting) + ". . .");
					// A tap on another row while connecting replaces the target that later steps
					// use.
					targetDevice = device;
					getToken();
				}
			});

			return convertView;
		}


		public final class ViewHolder {
			public TextView deviceId;
			public ImageView imgIcon;
		}
	}

	class Device {
		String address;
		String name;
		String nickName;
	}

	/**
	 * On success the token is saved before ACTION_CONNECT is posted, so the connect step and later
	 * steps can read it. On failure the dialog is closed and an error is shown.
	 */
	private void getToken() {
		TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
			@Override
			public void onSuccess(String token) {
				mToken = token;
				bluetoothResponse.handler.sendEmptyMessage(bluetoothResponse.ACTION_CONNECT);
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				mDialog_LoadingDefault.dismiss();
				alert(R.string.connectFailed);
			}
		});
	}


}
