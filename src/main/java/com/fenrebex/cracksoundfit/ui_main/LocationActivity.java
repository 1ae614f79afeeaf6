/*
 * Lets the user pick a city and returns its name, latitude and longitude to the caller as an
 * activity result. City records come from the static cache on MyApplication when it holds any,
 * otherwise from a city request whose reply fills both this screen and that cache. Either way, the
 * records in dataBeen become pinyin-tagged City entries, sorted by initial and shown through
 * CityListAdapter. The side letter bar and the search box both work on those entries. Coordinates
 * are always looked up in dataBeen by Chinese name.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.AllCityBean;
import com.fenrebex.cracksoundfit.location.City;
import com.fenrebex.cracksoundfit.location.CityListAdapter;
import com.fenrebex.cracksoundfit.location.Cn2Spell;
import com.fenrebex.cracksoundfit.location.ResultListAdapter;
import com.fenrebex.cracksoundfit.location.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationActivity extends BaseActivity {
    /**
     * Extra key for the chosen city name; back() also puts "Lat" and "Lng" string extras beside
     * it.
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    /**
     * Built from dataBeen by setData(), which only appends, so it must run once per fill of
     * dataBeen.
     */
    private List<City> mAllCities = new ArrayList<>();//全部城市 的 集合
    /**
     * Raw city records with coordinates, the only source for name-to-coordinate lookups; after a
     * network load this same list object becomes MyApplication.cities.
     */
    private List<AllCityBean.DataBean.UsualCity> dataBeen = new ArrayList<>();
    private List<AllCityBean.DataBean.HotCity> hotCities = new ArrayList<>();

    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ResultListAdapter mResultAdapter;
    private SideLetterBar mLetterBar;

    private View backBtn;
    private LatLng latLng;


    @Override
    public int bindLayout() {
        return R.layout.activity_location;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) findViewById(R.id.listview_all_city);//全部城市
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);//搜索出来的列表
        backBtn = findViewById(R.id.location_cancel);
        searchBox = (EditText) findViewById(R.id.et_search);
        mResultAdapter = new ResultListAdapter(this, null);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter bar can be touched before the city request returns, while no adapter
                // exists yet.
                if (mCityAdapter == null) return;    //城市列表还没加载
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mResultListView.setVisibility(View.VISIBLE);
                    // With no cities loaded, any keyword shows the empty view and the result
                    // adapter keeps whatever it held before.
                    if (mAllCities == null || mAllCities.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        List<City> result = new ArrayList<City>();
                        for (int i = 0; i < mAllCities.size(); i++) {
                            // Matching is a substring test on the name only, not the pinyin. The
                            // keyword is trimmed here but not in the emptiness check above, so
                            // input of only spaces becomes contains(""), which is true for every
                            // city.
                            if (mAllCities.get(i).getName().contains(searchBox.getText().toString().trim())) {
                                result.add(mAllCities.get(i));
                                Log.e("==mAllCities", mAllCities.get(i).getName());
                            }
                        }
                        if (result.size() >= 1)
                            emptyView.setVisibility(View.GONE);
                        else
                            emptyView.setVisibility(View.VISIBLE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mResultAdapter.getItem(position).getName();
                // 搜索结果的位置与 dataBeen 不对应，按城市名查找坐标
                AllCityBean.DataBean.UsualCity dataBean = new AllCityBean.DataBean.UsualCity();
                // The first exact name match wins, so duplicate names resolve to the earliest
                // record; with no match the coordinates come from the blank UsualCity created
                // above.
                for (int i = 0; i < dataBeen.size(); i++) {
                    if (dataBeen.get(i).getNamecn().equals(name)) {
                        dataBean = dataBeen.get(i);
                        break;
                    }
                }
                back(name, dataBean.getLat(), dataBean.getLng());
            }
        });
        AllCityOkGo();
    }

    /**
     * On the cached path the screen is filled at once and hotCities points at the cached list
     * object itself. Otherwise a loading dialog is shown, request 0 is posted, and getSuccess()
     * finishes the setup.
     */
    private void AllCityOkGo() {
        if (MyApplication.cities != null && MyApplication.cities.size() != 0) {
            dataBeen.addAll(MyApplication.cities);
            setData();
            // Sorting has to come after setData() fills mAllCities and before initData() hands the
            // list to the adapter.
            Collections.sort(mAllCities, new CityComparator());
            hotCities = MyApplication.hotCities;
            initData();
        } else {
            showLoadingDailog();
            HttpParams httpParams = new HttpParams();
            postResponse(HttpContents.city, httpParams, 0, true, false);
        }
    }

    /**
     * Returns RESULT_OK with the name and the raw coordinate strings, then closes this screen.
     */
    private void back(String citymsg, String Lat, String Lng) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, citymsg);
        data.putExtra("Lat", Lat);
        data.putExtra("Lng", Lng);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.location_cancel:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                // extras.
                finish();
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        AllCityBean.DataBean data = JSON.parseObject(json.toString(), AllCityBean.DataBean.class);
        dataBeen.clear();
        dataBeen.addAll(data.getUsual());
        setData();
        hotCities.addAll(data.getHot());

        // The cache keeps these same list objects, so a later visit reuses them through
        // AllCityOkGo() without a request.
        MyApplication.cities = dataBeen;
        MyApplication.hotCities = hotCities;
        Collections.sort(mAllCities, new CityComparator());
        initData();
    }

    private void initData() {
        mCityAdapter = new CityListAdapter(this, mAllCities, hotCities);
        // One callback already carries coordinates and passes them through unchanged. The other
        // gives only a name, which is matched against dataBeen in the same way as the search
        // results. The locate callback does nothing.
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String lat, String lng) {
                back(name, lat, lng);
            }

            @Override
            public void onCityClick(String name, int positon) {
                AllCityBean.DataBean.UsualCity dataBean = new AllCityBean.DataBean.UsualCity();
                for (int i = 0; i < dataBeen.size(); i++) {
                    if (dataBeen.get(i).getNamecn().equals(name)) {
                        dataBean = dataBeen.get(i);
                        break;
                    }
                }
                back(name, dataBean.getLat(), dataBean.getLng());
            }

            @Override
            public void onLocateClick() {
            }
        });
        mListView.setAdapter(mCityAdapter);
    }

    /**
     * Cn2Spell turns each Chinese name into pinyin for sorting and letter lookup; mAllCities is
     * never cleared here.
     */
    private void setData() {
        for (int i = 0; i < dataBeen.size(); i++) {
            String name = dataBeen.get(i).getNamecn();
            String pinyin = Cn2Spell.getPinYin(name);
            City city = new City(name, pinyin);
            mAllCities.add(city);
        }
    }


    /**
     * Orders by the first pinyin character only, and Collections.sort is stable, so cities sharing
     * an initial keep their earlier order. For example, "beijing" against "chengdu" compares "b"
     * with "c" and returns a negative number. An empty pinyin would make substring(0, 1) throw.
     */
    private class CityComparator implements Comparator<City> {


        @Override
        public int compare(City lhs, City rhs) {
            String a = lhs.getPinyin().substring(0, 1);
            String b = rhs.getPinyin().substring(0, 1);
            return a.compareTo(b);
        }
    }
}
