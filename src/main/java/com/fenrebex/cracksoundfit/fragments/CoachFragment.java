/*
 * Lists gyms near the user's location and lets four filter headers (brand, area, sort order and
 * gym type) narrow the list. The location arrives either through MainActivity's callback or
 * through a "cityChange" broadcast; either path stores the coordinates and city, resets the area
 * filter and calls GymOkgo. Brand, area and type options are fetched only on the first tap of
 * their header (request codes -2, -3 and -1), while the sort options come from the fixed orderStr.
 * Each filter keeps a cur*Index, where 0 is the leading default entry and i+1 is element i of its
 * list; onTypeSelect updates that index and refetches the gym list under code 0.
 */
package com.fenrebex.cracksoundfit.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseFragment;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.GymListAdapter;
import com.fenrebex.cracksoundfit.bean.GymListAreaBean;
import com.fenrebex.cracksoundfit.bean.GymListBean;
import com.fenrebex.cracksoundfit.bean.GymListBrandBean;
import com.fenrebex.cracksoundfit.bean.GymListLabelBean;
import com.fenrebex.cracksoundfit.bean.GymSelectBean;
import com.fenrebex.cracksoundfit.network.Constants;
import com.fenrebex.cracksoundfit.ui_main.GymInfoActivity;
import com.fenrebex.cracksoundfit.views.SelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CoachFragment extends BaseFragment implements SelectTypePopupWindow.onSelectListener, BtnClickInter {

    private TextView tvBrand, tvArea, tvOrderType, tvGymType;
    private View viewOver;
    private SelectTypePopupWindow popupWindow;
    /**
     * The single option list shared by all four popups; each getAll* method clears and refills it,
     * so it always holds the rows of the popup opened most recently, and onTypeSelect reads its
     * row 0 for the default label.
     */
    private List<GymSelectBean> mList = new ArrayList<>();
    /**
     * 0 selects the leading default row; any other value n points at element n-1 of the matching
     * list, so curBrandIndex 3 means brandList.get(2).
     */
    private int curBrandIndex, curAreaIndex, curOrderIndex, curTypeIndex;
    private List<GymListBrandBean> brandList = new ArrayList<>();
    private List<GymListAreaBean> areaList = new ArrayList<>();
    private List<GymSelectBean> orderList = new ArrayList<>();
    private List<GymListLabelBean> typeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GymListAdapter adapter;
    private List<GymListBean> gymList = new ArrayList<>();
    /**
     * The four fixed labels copied into orderList; with the default row added, the sort popup
     * shows five rows.
     */
    private String[] orderStr = {"全城", "离我最近", "好评优先", "销量最高"};
    private SwipeRefreshLayout refreshLayout;
    private MainActivity mainActivity;
    /**
     * Filled by the location callback or the city broadcast and sent with every gym list request.
     */
    private double latitude, longtitude;
    private String city = "";//选择的城市


    @Override
    protected int setLayoutResID() {
        return R.layout.coachfragment;
    }

    @Override
    protected void initView() {
        cancelLoadingDialog();
        tvBrand = (TextView) getActivity().findViewById(R.id.tv_brand);
        tvArea = (TextView) getActivity().findViewById(R.id.tv_area);
        tvOrderType = (TextView) getActivity().findViewById(R.id.tv_order_type);
        tvGymType = (TextView) getActivity().findViewById(R.id.tv_gym_type);
        viewOver = getActivity().findViewById(R.id.view_over);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh);
        // The popup is anchored on tvBrand and reports selections and dismissals back through this
        // fragment.
        popupWindow = new SelectTypePopupWindow(mContext, tvBrand, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GymListAdapter(mContext, gymList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // NewLocal registers the location callback that triggers the first gym fetch; initOderList
        // fills orderList so the sort popup needs no request.
        NewLocal();
        initOderList();
    }

    private void getAllTypeList() {
        mList.clear();
        // Row 0 is marked selected when curTypeIndex is 0, and row i+1 when curTypeIndex equals
        // i+1, so one in-range index marks exactly one row.
        mList.add(new GymSelectBean("全部类型", curTypeIndex == 0));
        for (int i = 0; i < typeList.size(); i++) {
            mList.add(new GymSelectBean(typeList.get(i).getLabel_name(), curTypeIndex == i + 1));
        }
    }

    private void initOderList() {
        orderList.clear();
        for (int i = 0; i < orderStr.length; i++) {
            // Only the labels of these entries are used later, because getAllOderList recomputes
            // every selected flag.
            orderList.add(new GymSelectBean(orderStr[i], curOrderIndex == i + 1));
        }
    }

    private void getAllOderList() {
        mList.clear();
        // Builds five rows, the default plus the four orderStr labels; curOrderIndex 2, for
        // example, marks the row for orderStr[1].
        mList.add(new GymSelectBean("智能排序", curOrderIndex == 0));
        for (int i = 0; i < orderList.size(); i++) {
            mList.add(new GymSelectBean(orderList.get(i).getContent(), curOrderIndex == i + 1));
        }
    }

    private void getAllAreaList() {
        mList.clear();
        mList.add(new GymSelectBean("附近", curAreaIndex == 0));
        for (int i = 0; i < areaList.size(); i++) {
            mList.add(new GymSelectBean(areaList.get(i).getName(), curAreaIndex == i + 1));
        }
    }

    private void getAllBrandList() {
        mList.clear();
        mList.add(new GymSelectBean("全部品牌", curBrandIndex == 0));
        for (int i = 0; i < brandList.size(); i++) {
            mList.add(new GymSelectBean(brandList.get(i).getNickname(), curBrandIndex == i + 1));
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brand:
                // On the first tap the brand list is empty, so a request starts instead and
                // getSuccess opens the popup when code -2 returns; later taps reuse the cached
                // brandList.
                if (brandList.size() == 0) {
                    showLoadingDailog();
                    BrandOkgo();
                } else {
                    getAllBrandList();
                    // Dims the overlay while a popup is open; onWindowDissmiss sets it back to
                    // transparent.
                    viewOver.setBackgroundColor(Color.parseColor("#68000000"));
                    tvBrand.setSelected(true);
                    // The last argument is the type value (1 brand, 2 area, 3 order, 4 gym type)
                    // that onTypeSelect and onWindowDissmiss switch on.
                    popupWindow.showPop(mList, curBrandIndex, 1);
                }
                break;
            case R.id.tv_area:
                // areaList is cleared whenever the city changes, so the first tap after a change
                // fetches the new city's areas.
                if (areaList.size() == 0) {
                    showLoadingDailog();
                    AreaOkgo();
                } else {
                    getAllAreaList();
                    viewOver.setBackgroundColor(Color.parseColor("#68000000"));
                    tvArea.setSelected(true);
                    popupWindow.showPop(mList, curAreaIndex, 2);
                }
                break;
            case R.id.tv_order_type:
                // orderList is filled in initData; this refills it only if it is empty.
                if (orderList.size() == 0) {
                    initOderList();
                }
                getAllOderList();
                viewOver.setBackgroundColor(Color.parseColor("#68000000"));
                tvOrderType.setSelected(true);
                popupWindow.showPop(mList, curOrderIndex, 3);
                break;
            case R.id.tv_gym_type:
                if (typeList.size() == 0) {
                    showLoadingDailog();
                    LabelOkgo();
                } else {
                    getAllTypeList();
                    viewOver.setBackgroundColor(Color.parseColor("#68000000"));
                    tvGymType.setSelected(true);
                    popupWindow.showPop(mList, curTypeIndex, 4);
                }
                break;
        }
    }

    @Override
    public void setListener() {
        tvBrand.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvOrderType.setOnClickListener(this);
        tvGymType.setOnClickListener(this);
        // The spinner is hidden at once and the gym list is refetched with the current filters.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                GymOkgo();
            }
        });
    }

    @Override
    public void onTypeSelect(int type, int index) {
        switch (type) {
            case 1://品牌
                // Picking the row that is already selected does nothing and sends no request.
                if (index != curBrandIndex) {
                    // For index 0 the label comes from row 0 of mList, which holds the default
                    // text because the brand popup rebuilt mList just before opening; any other
                    // index reads brandList at index-1.
                    tvBrand.setText(index == 0 ? mList.get(0).getContent() : brandList.get(index - 1).getNickname());
                    curBrandIndex = index;
                    // The spinner stays on until the code 0 reply reaches getSuccess.
                    refreshLayout.setRefreshing(true);
                    GymOkgo();
                }
                break;
            case 2://区域
                if (index != curAreaIndex) {
                    tvArea.setText(index == 0 ? mList.get(0).getContent() : areaList.get(index - 1).getName());
                    curAreaIndex = index;
                    refreshLayout.setRefreshing(true);
                    GymOkgo();
                }
                break;
            case 3://智能排序
                if (index != curOrderIndex) {
                    tvOrderType.setText(index == 0 ? mList.get(0).getContent() : orderList.get(index - 1).getContent());
                    curOrderIndex = index;
                    refreshLayout.setRefreshing(true);
                    GymOkgo();
                }
                break;
            case 4://健身房类型
                if (index != curTypeIndex) {
                    tvGymType.setText(index == 0 ? mList.get(0).getContent() : typeList.get(index - 1).getLabel_name());
                    curTypeIndex = index;
                    refreshLayout.setRefreshing(true);
                    GymOkgo();
                }
                break;
        }
    }

    @Override
    public void onWindowDissmiss(int type) {
        // Any popup closing clears the overlay; the type then unselects only its own header.
        viewOver.setBackgroundColor(Color.parseColor("#00000000"));
        switch (type) {
            case 1:
                tvBrand.setSelected(false);
                break;
            case 2:
                tvArea.setSelected(false);
                break;
            case 3:
                tvOrderType.setSelected(false);
                break;
            case 4:
                tvGymType.setSelected(false);
                break;
        }
    }

    //获取所在位置后加载健身房列表
    private void NewLocal() {
        // The cast requires this fragment to be hosted by MainActivity, otherwise it throws
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mainActivity.sendMsg(new MainActivity.SendMsg() {
            @Override
            public void getData(String name, String lat, String lng) {
                // Double.valueOf throws NumberFormatException for text that isn't a number and
                // NullPointerException for null.
                latitude = Double.valueOf(lat);
                longtitude = Double.valueOf(lng);
                city = name;
                // Cached areas belong to the previous city, so the area filter goes back to its
                // default row and the list is dropped.
                curAreaIndex = 0;
                tvArea.setText("附近");
                areaList.clear();
                GymOkgo();
            }
        });
    }

    @Override
    public void clickAdapterView(View view, int position) {
        Intent intent = new Intent(mContext, GymInfoActivity.class);
        // position indexes gymList, the same list the adapter displays.
        intent.putExtra("id", gymList.get(position).getId());
        intent.putExtra("name", gymList.get(position).getTitle());
        startActivity(intent);
    }

    //健身房标签
    private void LabelOkgo() {
        HttpParams httpParams = new HttpParams();
        // The negative codes keep option replies apart from the gym-list reply, which uses code 0
        // in getSuccess.
        postResponse(HttpContents.gym_label_list, httpParams, -1, false, false);
    }

    //健身房品牌
    private void BrandOkgo() {
        HttpParams httpParams = new HttpParams();
        postResponse(HttpContents.gym_brand_list, httpParams, -2, false, false);
    }

    //附近的商圈
    private void AreaOkgo() {
        HttpParams httpParams = new HttpParams();
        // Areas are asked for the current city, which is an empty string until a location has
        // arrived.
        httpParams.put("city", city);
        postResponse(HttpContents.gym_area_list, httpParams, -3, false, false);
    }

    //健身房列表
    private void GymOkgo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", MyApplication.UID);
        httpParams.put("city", city);
        // Latitude goes under the key "lnt" and longitude under "lng".
        httpParams.put("lnt", latitude);
        httpParams.put("lng", longtitude);
        // Each filter is sent only when it is not on its default row; brand sends the id of
        // brandList[curBrandIndex-1].
        if (curBrandIndex != 0) {
            httpParams.put("brand", brandList.get(curBrandIndex - 1).getId());
        }
        if (curAreaIndex != 0) {
            httpParams.put("zone", areaList.get(curAreaIndex - 1).getName());
        }
        if (curOrderIndex != 0) {
            // curOrderIndex 1, the first orderStr entry, sends no order, just like the default 0;
            // 2 sends distance, 3 sends mark, 4 sends sales. For example, curOrderIndex 3 becomes
            // case 2, which sends "mark".
            switch (curOrderIndex - 1) {
                case 0:
                    break;
                case 1:
                    httpParams.put("order", "distance");
                    break;
                case 2:
                    httpParams.put("order", "mark");
                    break;
                case 3:
                    httpParams.put("order", "sales");
                    break;
            }
        }
        if (curTypeIndex != 0) {
            httpParams.put("label", typeList.get(curTypeIndex - 1).getLabel_id());
        }
        postResponse(HttpContents.gym_list_display, httpParams, 0, false, false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        if (0 == what) {
            refreshLayout.setRefreshing(false);
            gymList.clear();
            // The whole list is replaced; unlike the other branches' callers, nothing here catches
            // a parse exception, so a reply that fails to parse leaves the list cleared.
            gymList.addAll(JSON.parseArray(json.toString(), GymListBean.class));
            adapter.notifyDataSetChanged();
        } else if (-1 == what) {
            // An option reply caches its list, rebuilds mList and opens the popup that the header
            // tap had deferred.
            cancelLoadingDialog();
            typeList.clear();
            typeList.addAll(JSON.parseArray(json.toString(), GymListLabelBean.class));
            getAllTypeList();
            viewOver.setBackgroundColor(Color.parseColor("#68000000"));
            tvGymType.setSelected(true);
            popupWindow.showPop(mList, curTypeIndex, 4);
        } else if (-2 == what) {
            cancelLoadingDialog();
            brandList.clear();
            brandList.addAll(JSON.parseArray(json.toString(), GymListBrandBean.class));
            getAllBrandList();
            viewOver.setBackgroundColor(Color.parseColor("#68000000"));
            tvBrand.setSelected(true);
            popupWindow.showPop(mList, curBrandIndex, 1);
        } else if (-3 == what) {
            cancelLoadingDialog();
            areaList.clear();
            areaList.addAll(JSON.parseArray(json.toString(), GymListAreaBean.class));
            getAllAreaList();
            viewOver.setBackgroundColor(Color.parseColor("#68000000"));
            tvArea.setSelected(true);
            popupWindow.showPop(mList, curAreaIndex, 2);
        }
    }

    @Override
    public String[] filterActions() {
        // Registers this fragment for the "cityChange" broadcast that onReceive handles.
        return new String[]{"cityChange"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("cityChange".equals(action)) {
            // The coordinates come from Constants.lat and Constants.lon, while the city name comes
            // from the intent's "city" extra.
            this.latitude = Double.valueOf(Constants.lat);
            this.longtitude = Double.valueOf(Constants.lon);
            this.city = intent.getStringExtra("city");
            this.curAreaIndex = 0;
            this.tvArea.setText("附近");
            areaList.clear();
            refreshLayout.setRefreshing(true);
            GymOkgo();
        }
    }
}
