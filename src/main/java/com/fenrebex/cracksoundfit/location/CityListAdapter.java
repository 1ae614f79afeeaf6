/*
 * Feeds a ListView made of an optional hot-city header row followed by one row per city. hotOffset
 * is 0 or 1 and shifts every city position, so list position p shows mCities[p - hotOffset].
 * buildLetterIndexes maps each first letter to the list position of its first city, which
 * getLetterPosition hands to a side letter bar; the same letters decide which rows show a group
 * heading. Clicks reach one OnCityClickListener through two overloads: hot cities pass
 * coordinates, list cities their index in mCities.
 */
package com.fenrebex.cracksoundfit.location;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.AllCityBean;

import java.util.HashMap;
import java.util.List;

/**
 * 城市列表：第一行是热门城市（有热门城市时），下面是按拼音首字母分组的全部城市
 */
public class CityListAdapter extends BaseAdapter {
    /** 侧边字母栏上热门城市一行的字母 */
    public static final String HOT_LETTER = "热门";
    private static final int VIEW_TYPE_HOT = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private Context mContext;
    private LayoutInflater inflater;
    private List<City> mCities;
    private List<AllCityBean.DataBean.HotCity> mHotCities;
    private HashMap<String, Integer> letterIndexes = new HashMap<>();   //首字母 -> 列表位置
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<City> cities, List<AllCityBean.DataBean.HotCity> hotCities) {
        this.mContext = context;
        this.mCities = cities;
        this.mHotCities = hotCities;
        this.inflater = LayoutInflater.from(context);
        // The map is built once from the lists given here; nothing else in this class updates it.
        buildLetterIndexes();
    }

    /**
     * A null or empty hot list means no header row at all.
     */
    private boolean hasHot() {
        return mHotCities != null && !mHotCities.isEmpty();
    }

    private int hotOffset() {
        return hasHot() ? 1 : 0;
    }

    private int cityCount() {
        return mCities == null ? 0 : mCities.size();
    }

    private String letterOf(int cityIndex) {
        return PinyinUtils.getFirstLetter(mCities.get(cityIndex).getPinyin());
    }

    /**
     * Assumes mCities is already sorted by letter: the first city of each letter is recorded and
     * later ones are skipped. Example: with a hot row and cities A, A, B, the map holds A at 1 and
     * B at 3.
     */
    private void buildLetterIndexes() {
        letterIndexes.clear();
        for (int i = 0; i < cityCount(); i++) {
            String letter = letterOf(i);
            if (!letterIndexes.containsKey(letter)) {
                letterIndexes.put(letter, i + hotOffset());
            }
        }
    }

    /**
     * 字母在列表中的位置，没有该字母时返回 -1
     */
    public int getLetterPosition(String letter) {
        if (HOT_LETTER.equals(letter)) {
            // The hot row, when present, is always position 0.
            return hasHot() ? 0 : -1;
        }
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types so the ListView never recycles the hot grid row as a city row or the other way
        // round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < hotOffset() ? VIEW_TYPE_HOT : VIEW_TYPE_CITY;
    }

    @Override
    public int getCount() {
        return cityCount() + hotOffset();
    }

    @Override
    public City getItem(int position) {
        // Returns null for the hot row, so callers must check before using the City.
        return position < hotOffset() ? null : mCities.get(position - hotOffset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_HOT) {
            // The grid and its adapter are built only when the row is first inflated; a recycled
            // hot row is returned as is.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_hot_grid, parent, false);
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.city_hot_recycler);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Turns off the grid's nested scrolling so vertical drags go to the outer list.
                recyclerView.setNestedScrollingEnabled(false);
                HotCityAdapter hotCityAdapter = new HotCityAdapter(R.layout.item_city_hot, mHotCities);
                hotCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onCityClickListener != null) {
                            AllCityBean.DataBean.HotCity hotCity = mHotCities.get(position);
                            // Hot cities report their name and coordinates as Strings, not an
                            // index into mCities.
                            onCityClickListener.onCityClick(hotCity.getNamecn(), hotCity.getLat(), hotCity.getLng());
                        }
                    }
                });
                recyclerView.setAdapter(hotCityAdapter);
            }
            return convertView;
        }

        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
            holder = new CityViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Undoes the header shift; with a hot row, list position 3 shows mCities[2].
        final int cityIndex = position - hotOffset();
        final String name = mCities.get(cityIndex).getName();
        holder.name.setText(name);
        // 每组第一个城市上方显示字母
        String letter = letterOf(cityIndex);
        // Compares with the previous city's letter, so a heading shows only on the first row of
        // each group; the first city has no previous one and always shows its letter.
        String previous = cityIndex > 0 ? letterOf(cityIndex - 1) : "";
        if (TextUtils.equals(letter, previous)) {
            holder.letter.setVisibility(View.GONE);
        } else {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        }
        // A new listener is set on every bind, so a recycled row never reports the city it showed
        // before.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    // Passes the index into mCities, not the list position.
                    onCityClickListener.onCityClick(name, cityIndex);
                }
            }
        });
        return convertView;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * Keeps the two TextViews of a city row in the view's tag so rebinding skips findViewById.
     */
    static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    /**
     * Implementers must handle all three events, though this adapter itself raises only the two
     * onCityClick forms.
     */
    public interface OnCityClickListener {
        /** 点击热门城市，带坐标 */
        void onCityClick(String name, String lat, String lng);

        /** 点击城市列表中的城市 */
        void onCityClick(String name, int position);

        /** 点击定位城市 */
        void onLocateClick();
    }
}
