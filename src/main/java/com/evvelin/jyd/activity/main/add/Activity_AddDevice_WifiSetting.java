/*
 * Collects the Wi-Fi name and password used for device pairing. The name field is filled from
 * WiFiUtil.getCurrentSSID in initData and again on every onResume, so coming back from the system
 * Wi-Fi settings opened by btnWifiList shows the network now joined. onSet requires both fields to
 * be non-empty after trimming and hands them to the device search screen as the "wifi" and
 * "password" extras. showWiFiDialog, with WifiAdapter, lists up to ten entries of wifiList and
 * writes the chosen SSID into the name field.
 */
package com.evvelin.jyd.activity.main.add;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.evvelin.jyd.R;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_ConnectTip;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.tuya.smart.android.device.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_AddDevice_WifiSetting extends MyBaseActivity {

    EditText editWifiName, editWifiPassword;
    Dialog_ConnectTip dialogConnectTip;

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish(); break;
                case R.id.btnNext:
                    onSet();
                    break;
                case R.id.btnWifiList:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_add_device_wifi_setting);
    }

    @Override
    protected void initView() {

        editWifiName = findViewById(R.id.editWifiName);
        editWifiPassword = findViewById(R.id.editWifiPassword);

        // initData calls show on this dialog, so initView must have assigned it first. Both
        // listener callbacks are empty, so the tip's outcome does not change anything on this
        // screen.
        dialogConnectTip = new Dialog_ConnectTip(mContext, new DialogListener(){
            @Override
            public void onConfirm(Integer requestCode, Object data) {


            }

            @Override
            public void onCancel(Integer requestCode) { }
        });
    }

    @Override
    protected void setActionBar() {
        TextView text = findViewById(R.id.textActionbarTitle);
        text.setText(R.string.wifiSetting);
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {
        AndroidUtil.location(this);
        getWifi();

        // 111 is the request code handed to the dialog, and the empty listener never reads it.
        dialogConnectTip.show(getString(R.string.turnOnAC), 111);
    }

    /**
     * A null SSID from WiFiUtil becomes "", so the field is cleared rather than set to null.
     * Because this runs on each resume, it overwrites any name the user typed by hand.
     */
    void getWifi(){
        String wifiName = WiFiUtil.getCurrentSSID(mContext);
        if (wifiName == null) wifiName = "";
        editWifiName.setText(wifiName);
        AndroidUtil.lastEditText(editWifiName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWifi();
    }

    @Override
    protected void setListener() {

        findViewById(R.id.btnWifiList).setOnClickListener(mOnClick);
        findViewById(R.id.btnNext).setOnClickListener(mOnClick);
    }

    /**
     * The name is checked before the password, so only the first empty field is reported. Both
     * values are trimmed, so a password's leading or trailing spaces are dropped. The search
     * screen gets a new Intent, so extras that reached this screen are not forwarded, unlike the
     * tip screen.
     */
    void onSet(){
        String wifiName = editWifiName.getText().toString().trim();
        String wifiPassword = editWifiPassword.getText().toString().trim();

        if (CommonUtils.isEmptyStr(wifiName)) {
            alert(R.string.wifiNameIsEmpty);
        } else if (CommonUtils.isEmptyStr(wifiPassword)) {
            alert(R.string.wifiPasswordIsEmpty);
        } else {
            startNewActivity(new Intent()
                            .putExtra("wifi", wifiName)
                            .putExtra("password", wifiPassword),
                    Activity_AddDevice_DeviceSearch.class);
            finish();
        }
    }

    private List<ScanResult> wifiList=new ArrayList<ScanResult>();

    /**
     * Bubble sort in place by ScanResult.level (dBm), strongest first. For example, [-70, -40,
     * -55] is first swapped to [-40, -70, -55] and then to [-40, -55, -70]. An empty or one-item
     * list skips the loops.
     */
    private void sortByLevel(List<ScanResult> list) {
        ScanResult tmp = null;
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j).level < list.get(j + 1).level) {// 降序排列
                    tmp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tmp);
                }
            }
        }
    }

    private ListView wifiListView;

    /**
     * Builds a new dialog on each call. Tapping a row writes that SSID into the name field at once
     * and dismisses the dialog. Confirm writes whatever the adapter has recorded as checked.
     */
    private void showWiFiDialog(){
        Dialog wifiDialog = new Dialog(mContext, R.style.LoadingDialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi, null);
        wifiListView = v.findViewById(R.id.switch_list);

        final WifiAdapter adapter = new WifiAdapter(wifiList, new ItemListener() {
            @Override
            public void onItemListener(WifiAdapter wifiAdapter) {

                editWifiName.setText(wifiAdapter.getWifiName());
                editWifiName.setSelection(wifiAdapter.getWifiName().length());
                wifiDialog.dismiss();
            }
        });
        wifiListView.setAdapter(adapter);

        Button confirm = v.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no row was tapped, checkName is still "", so Confirm empties the name field.
                editWifiName.setText(adapter.getWifiName());
                editWifiName.setSelection(adapter.getWifiName().length());
                wifiDialog.dismiss();
            }
        });

        Button cancel = v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiDialog.dismiss();
            }
        });


        wifiDialog.setContentView(v);
        wifiDialog.setCancelable(true);
        wifiDialog.show();
    }

    public interface ItemListener {
        public void onItemListener(WifiAdapter adapter);
    }

    /**
     * Copies at most the first ten results of the list it is given. For example, 15 scan results
     * give rows for indices 0 to 9. Later changes to the source list do not appear in the rows.
     * checkName holds the SSID of the last row tapped.
     */
    class WifiAdapter extends BaseAdapter {
        ArrayList<ScanResult> wifiList = new ArrayList<>();
        private LayoutInflater inflater;
        private ItemListener listener;
        private String checkName = "";

        public WifiAdapter(List<ScanResult> list, ItemListener itemListener) {
            listener = itemListener;
            inflater = LayoutInflater.from(mContext);

            wifiList.clear();
            if (list.size() > 10) {
                wifiList.addAll(list.subList(0, 10));
            } else {
                wifiList.addAll(list);
            }

        }

        public String getWifiName() {
            return checkName;
        }

        @Override
        public int getCount() {
            return wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so HolderView
            // only groups this call's view lookups.
            View view = inflater.inflate(R.layout.dialog_wifi_item, null);

            final ScanResult scanResult = (ScanResult) getItem(position);
            HolderView holderView = new HolderView();
            holderView.nameText = view.findViewById(R.id.wifi_name);
            holderView.wifi_layout = view.findViewById(R.id.wifi_layout);
            // The row shows the SSID and the absolute signal level. For example, a level of -62 is
            // shown as "62" after three spaces.
            holderView.nameText.setText(scanResult.SSID + "   " + Math.abs(scanResult.level));
            holderView.selectCheckBox = view.findViewById(R.id.wifi_checkbox);
            // The check follows checkName, so several access points sharing one SSID are all
            // checked together.
            holderView.selectCheckBox.setChecked(checkName.equals(scanResult.SSID));
            holderView.wifi_layout.setTag(scanResult.SSID);
            holderView.wifi_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SSID is read back from the row's tag as a string. notifyDataSetChanged
                    // redraws the rows so the check moves to this SSID before the listener is
                    // told.
                    checkName = "" + v.getTag();
                    notifyDataSetChanged();
                    if (listener != null) listener.onItemListener(WifiAdapter.this);
                }
            });
            return view;
        }

        class HolderView {
            public TextView nameText;
            public CheckBox selectCheckBox;
            public FrameLayout wifi_layout;
        }

    }


    /**
     * Only request code 1114 re-reads the current SSID; other results just go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1114) getWifi();
    }
}
