/*
 * Shows the user's devices in a pull-to-refresh list and opens a control screen when a row is
 * tapped. update asks the Tuya SDK to query the device list, and the callback's success path calls
 * getDeviceList. getDeviceList reads the SDK's list into deviceList, passes it to DataManager,
 * redraws the adapter, stops the refresh indicator and swaps between the list and an empty-state
 * view. The isDoing flag is shared by update, onRefresh and both callback paths so that only one
 * query runs at a time. DeviceAdapter renders deviceList rows and sends taps to one of two control
 * activities with request code 8888.
 */
package com.evvelin.jyd.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.CommonUtils;
import com.base.util.ResourceUtil;
import com.base.widgets.pulltorefresh.XListView;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.main.next.Activity_Device_Control;
import com.evvelin.jyd.activity.main.next.Activity_Device_Control_NEW;
import com.evvelin.jyd.main.activity.MyBaseFragment;
import com.evvelin.jyd.main.data.DataManager;
import com.evvelin.jyd.main.data.DeviceDp;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Activity_Home_Fragment1 extends MyBaseFragment implements XListView.IXListViewListener {
    Activity_Home mActivity;
    public DeviceAdapter mAdapter;
    public XListView mListView;
    View viewHome;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_home_fragment_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity must be set before initData, because the DeviceAdapter constructor uses it to
        // get its inflater.
        mActivity = (Activity_Home) getActivity();
        initView(view);
        initData();
        setListener();
    }

    public void initView(View view) {

        mListView = view.findViewById(R.id.list_view);
        viewHome = view.findViewById(R.id.viewHome);


    }


    public void initData() {

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new DeviceAdapter();
        mListView.setAdapter(mAdapter);
        // The list already cached in the SDK is shown first, then update starts a query; the
        // adapter must exist before this call, since getDeviceList notifies it.
        getDeviceList();
        update();
    }

    public void setListener() {

    }

    /**
     * True from the moment a query is sent until either callback path clears it; update sends
     * nothing while it is set.
     */
    Boolean isDoing = false;
    IControlCallback mIControlCallback = new IControlCallback() {
        @Override
        public void onError(String code, String error) {
            isDoing = false;
            onLoad();
            // Shows the error code and message joined with no separator.
            alert(code+error);


        }

        @Override
        public void onSuccess() {

            mListView.setRefreshTime(getTime());
            getDeviceList();
        }
    };

    public void update() {
        if (!isDoing) {
            isDoing = true;
            TuyaUser.getDeviceInstance().queryDevList(mIControlCallback);
        }

    }

    List<DeviceBean> deviceList = new ArrayList<>();

    void getDeviceList() {
        // The whole list reference is replaced, not copied, and the adapter reads this field for
        // its count and rows, so notifyDataSetChanged must follow.
        deviceList = TuyaUser.getDeviceInstance().getDevList();
        DataManager.updateDeviceInfo(deviceList);
        mAdapter.notifyDataSetChanged();
        isDoing = false;
        onLoad();
        // An empty list shows viewHome in place of the list.
        if (deviceList.isEmpty()) {
            viewHome.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            viewHome.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running query stops the indicator at once, and the update call below
        // then does nothing, because isDoing is still set.
        if (isDoing) {
            onLoad();
        }
        update();

    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initData, so this only stops the indicators.
        mListView.stopRefresh();
        mListView.stopLoadMore();

    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private String getTime() {
        // Formats the last-refresh label as month-day and 24-hour time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date());
    }

    /**
     * Each row's view carries its ViewHolder as a tag, and the holder's id tells onClick which
     * device was tapped.
     */
    public class DeviceAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater;

        public DeviceAdapter() {
            this.mInflater = LayoutInflater.from(mActivity);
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when there is no view to recycle; recycled rows reuse the
                // holder stored in the tag.
                convertView = mInflater.inflate(R.layout.activity_home_fragment_1_device_list_adapter, null);
                holder = new ViewHolder();
                holder.deviceId = convertView.findViewById(R.id.textDeviceId);
                holder.state = convertView.findViewById(R.id.textState);
                holder.power = convertView.findViewById(R.id.power);
                holder.mode = convertView.findViewById(R.id.mode);
                holder.temp = convertView.findViewById(R.id.temp);
                holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DeviceBean deviceBean = deviceList.get(position);
            holder.id = deviceBean.getDevId();
            // Records the device name in DataManager each time a row is drawn.
            DataManager.deviceNameMap.put(deviceBean.getDevId(), deviceBean.getName());
            // A device with an empty name shows its id; otherwise the trimmed name is shown.
            if (CommonUtils.isEmptyStr(deviceBean.getName())) {
                holder.deviceId.setText(deviceBean.getDevId());
            } else {
                holder.deviceId.setText(deviceBean.getName().trim());
            }
            if (deviceBean.getIsOnline())
                holder.state.setText(R.string.online);
            else
                holder.state.setText(R.string.offline);

            // Only these two product ids show power, room temperature and mode. For others, temp
            // and power are made INVISIBLE, so the row keeps their space.
            if ("2QVL0qtIHJlm8UPs".equals(deviceBean.getProductId()) || "seoxvalcsn6yukwa".equals(deviceBean.getProductId())) {
                holder.temp.setVisibility(View.VISIBLE);
                holder.power.setVisibility(View.VISIBLE);
                if (DeviceDp.isPower(deviceBean))
                    holder.power.setText(R.string.on);
                else
                    holder.power.setText(R.string.off);
                int tempType = DeviceDp.getTempType(deviceBean);
                String unit;
                // Temperature type 0 selects the coolDegree1 unit; any other value selects
                // coolDegree. For example, type 0 with a room temperature of 25 shows 25 followed
                // by the coolDegree1 text.
                if (tempType == 0)
                    unit = getString(R.string.coolDegree1);
                else unit = getString(R.string.coolDegree);
                holder.temp.setText(DeviceDp.getRoomTemp(deviceBean) + unit);
                String modeText;
                switch (DeviceDp.getModel(deviceBean)) {
                    case "cold":
                        modeText = getString(R.string.cool);
                        break;
                    case "wet":
                        modeText = getString(R.string.dehumidify);
                        break;
                    case "auto":
                        modeText = getString(R.string.auto);
                        break;
                    case "hot":
                        modeText = getString(R.string.hot);
                        break;
                    case "wind":
                        modeText = getString(R.string.fan);
                        break;
                    // An unrecognised mode leaves the mode text empty.
                    default:
                        modeText = "";
                        break;
                }
                holder.mode.setText(modeText);
            } else {
                holder.temp.setVisibility(View.INVISIBLE);
                holder.power.setVisibility(View.INVISIBLE);
            }

            convertView.setOnClickListener(this);
            DataManager.getDeviceInfo(deviceBean.getDevId());

            holder.imgIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_10_14_k));

            return convertView;
        }

        public final class ViewHolder {
            public TextView deviceId;
            public TextView state;
            public TextView power;
            public TextView mode;
            public TextView temp;
            public String id;
            public ImageView imgIcon;

        }


        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The DataManager lookup for the tapped id chooses the screen: a value starting with
            // "COOL_A" opens Activity_Device_Control_NEW, anything else opens
            // Activity_Device_Control. Both use request 8888, which Activity_Home answers by
            // calling update.
            String productId = DataManager.getDeviceInfo(holder.id);
            if (productId.startsWith("COOL_A")) {
                mActivity.startNewActivityForResult(new Intent().putExtra("device_id", holder.id), Activity_Device_Control_NEW.class, 8888);
            } else {
                mActivity.startNewActivityForResult(new Intent().putExtra("device_id", holder.id), Activity_Device_Control.class, 8888);
            }
        }
    }

}
