/*
 * Shows the home gym list and ties it to the device position. initData tries a last known fix,
 * then starts updates; each fix is written to Constants.lat and lon, and the first one, or any
 * while no city is chosen, fetches the city list. The city reply picks the nearest city, reports
 * it through the listener and then requests the gym list, whose reply refills gymList and the
 * adapter. Pull to refresh reloads only the gym list, and onDestroy stops the location updates.
 */
package com.fenrebex.cracksoundfit.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseFragment;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.GymListAdapter;
import com.fenrebex.cracksoundfit.bean.GymListBean;
import com.fenrebex.cracksoundfit.network.Constants;
import com.fenrebex.cracksoundfit.ui_main.GymDetailActivity;
import com.fenrebex.cracksoundfit.ui_login.RealNameActivity;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;
import com.fenrebex.cracksoundfit.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页（MainActivity 的第一个 tab）。
 * <p>
 * 取设备位置（LocationManager：GPS / 网络的最后位置，再监听更新）写入 Constants.lat/lon，
 * 从 App/city 的城市里选离当前位置最近的一个，通过 OnCityChangeListener 报给 MainActivity
 * （它再广播 "cityChange" 给 CoachFragment）；列出 Index/index 返回的健身房，点击进
 * GymDetailActivity（"id"、"name"）；扫码按钮打开 MyCaptureActivity，已登录而未通过实名认证
 * （MyApplication.authentication 不是 "1"）的先打开 RealNameActivity。
 * <p>
 * CoachFragment 通过 activity 查找 recyclerView / refresh，所以这里的 id 都带 gym_ 前缀。
 */
public class GymFragment extends BaseFragment implements BtnClickInter, LocationListener {

    /**
     * Request codes that tell getSuccess which reply arrived, since both requests share the same
     * postResponse callback.
     */
    private static final int WHAT_CITY = 1;
    private static final int WHAT_INDEX = 2;

    private View gym_scan;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GymListAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<GymListBean> gymList = new ArrayList<>();

    private LocationManager locationManager;
    /** 是否已拿到过位置 */
    private boolean located;
    /** 已选出的城市，选出前为空 */
    private String city = "";
    /**
     * Must be set before the first city reply arrives, because reportCity calls it without a null
     * check.
     */
    private OnCityChangeListener onCityChangeListener;

    /**
     * 定位得到城市后的回调（MainActivity 设置）
     */
    public interface OnCityChangeListener {
        void setCity(String city);
    }

    public void setonCityChangeListener(OnCityChangeListener listener) {
        this.onCityChangeListener = listener;
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.gymfragment;
    }

    @Override
    protected void initView() {
        cancelLoadingDialog();
        View root = getView();
        gym_scan = root.findViewById(R.id.gym_scan);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.gym_refresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.gym_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GymListAdapter(mContext, gymList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With a cached fix, onLocationChanged runs at once and the gym list waits for the city
        // reply; without one, the list is fetched once with an empty city.
        Location last = getLastLocation();
        if (last != null) {
            onLocationChanged(last);
        } else {
            // 还没有位置：先按空位置列出健身房，位置到了再刷新
            IndexOkGo();
        }
        // Runs in both branches, so a later fix still triggers the city lookup when nothing was
        // cached.
        requestUpdates();
    }

    @Override
    public void setListener() {
        gym_scan.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the city already chosen; a refresh never looks up the city again.
                IndexOkGo();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.gym_scan:
                // A user with an empty UID skips the verification check and goes straight to the
                // scanner.
                if (!TextUtils.isEmpty(MyApplication.UID) && !"1".equals(MyApplication.authentication)) {
                    startActivity(RealNameActivity.class);
                } else {
                    startActivity(MyCaptureActivity.class);
                }
                break;
        }
    }

    //=============================定位=============================

    private LocationManager getLocationManager() {
        // Created once and kept, so onDestroy removes updates from the same manager they were
        // registered on.
        if (locationManager == null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /**
     * GPS 优先，其次网络定位的最后位置
     */
    private Location getLastLocation() {
        LocationManager lm = getLocationManager();
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        // The first provider with a cached fix wins, even if the other provider's fix is newer.
        for (String provider : providers) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A missing permission or an absent provider only skips that provider; when both
                // fail the result is null.
                LogUtil.e("getLastKnownLocation " + provider + ": " + e);
            }
        }
        return null;
    }

    private void requestUpdates() {
        LocationManager lm = getLocationManager();
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                // At most one update per minute and only after moving 500 metres; both providers
                // report to this fragment, so fixes may come from either.
                lm.requestLocationUpdates(provider, 60 * 1000, 500, this);
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.e("requestLocationUpdates " + provider + ": " + e);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored as text; nearestCity parses it back and IndexOkGo sends it as is.
        Constants.lat = String.valueOf(location.getLatitude());
        Constants.lon = String.valueOf(location.getLongitude());
        // 第一次定位或还没选出城市时，去取城市列表选最近的城市
        if (!located || TextUtils.isEmpty(city)) {
            located = true;
            CityOkGo();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Without this the manager would keep calling back into a destroyed fragment.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    //=============================网络=============================

    private void CityOkGo() {
        HttpParams httpParams = new HttpParams();
        postResponse(HttpContents.city, httpParams, WHAT_CITY, false, false);
    }

    private void IndexOkGo() {
        HttpParams httpParams = new HttpParams();
        // city stays empty until a nearest city is found, so early requests go out with an empty
        // city and only the coordinates.
        httpParams.put("city", city);
        httpParams.put("lat", Constants.lat);
        httpParams.put("lng", Constants.lon);
        postResponse(HttpContents.index, httpParams, WHAT_INDEX, false, false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        if (what == WHAT_CITY) {
            // The city reply is read as an object here, while the index reply below is read as an
            // array.
            String nearest = nearestCity(JSON.parseObject(json.toString()));
            // An empty result keeps the previous city, and the gym list is reloaded either way.
            if (!TextUtils.isEmpty(nearest)) {
                city = nearest;
                reportCity(nearest);
            }
            IndexOkGo();
        } else if (what == WHAT_INDEX) {
            // Stops the spinner after both pull to refresh and the automatic loads.
            refreshLayout.setRefreshing(false);
            gymList.clear();
            // A null reply leaves the list empty instead of showing stale gyms.
            if (json != null) {
                gymList.addAll(JSON.parseArray(json.toString(), GymListBean.class));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * App/city 的 data.usual 里离 Constants.lat/lon 最近的城市名
     */
    private String nearestCity(JSONObject data) {
        // Example: from (30.0, 120.0), entries at (31.0, 120.0) and (30.0, 121.0) lie about 111 km
        // and 96 km away, so the second one is chosen. On equal distances the earlier entry stays,
        // since only a strictly smaller d replaces best.
        JSONArray usual = data.getJSONArray("usual");
        // Both must already hold numbers, which onLocationChanged ensures before it starts the
        // city request.
        double lat = Double.parseDouble(Constants.lat);
        double lon = Double.parseDouble(Constants.lon);
        // Stays null when usual is empty, which getSuccess treats as no match.
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < usual.size(); i++) {
            JSONObject c = usual.getJSONObject(i);
            // An entry without lat or lng reads as 0.0 through getDoubleValue, so it is measured
            // from the point (0, 0).
            double d = distance(lat, lon, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
            if (d < bestDistance) {
                bestDistance = d;
                best = c.getString("namecn");
            }
        }
        return best;
    }

    /**
     * 两点间的球面距离（米）
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula with a mean earth radius of 6,371,000 m, so the result is in metres.
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // min(1, ...) stops rounding from pushing the asin argument above 1 for nearly opposite
        // points, which would give NaN.
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private void reportCity(String name) {
        onCityChangeListener.setCity(name);
    }

    /**
     * Every failure path also stops the refresh spinner; without these overrides it would keep
     * spinning after an error.
     */
    @Override
    protected void codeIsTwoThree(String msg) {
        super.codeIsTwoThree(msg);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void getFail() {
        super.getFail();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void connectionFailed() {
        super.connectionFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void clickAdapterView(View v, int position) {
        // position indexes gymList directly, so the adapter must show the list in the same order
        // with no header rows.
        Intent intent = new Intent(mContext, GymDetailActivity.class);
        intent.putExtra("id", gymList.get(position).getId());
        intent.putExtra("name", gymList.get(position).getTitle());
        startActivity(intent);
    }
}
