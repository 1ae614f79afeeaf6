/*
 * Backs a ListView of city search results, showing each City's name in item_result_listview.
 * changeData replaces the whole list and tells the view to redraw. A null list counts as empty.
 */
package com.fenrebex.cracksoundfit.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.R;

import java.util.List;

/**
 * 城市搜索结果列表
 */
public class ResultListAdapter extends BaseAdapter {
    private Context mContext;
    private List<City> mCities;

    public ResultListAdapter(Context context, List<City> cities) {
        this.mContext = context;
        this.mCities = cities;
    }

    /**
     * 换成新的搜索结果
     */
    public void changeData(List<City> list) {
        // The list is kept by reference, and notifyDataSetChanged makes the ListView ask getCount
        // and getView again.
        mCities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled and only inflated when there is no convertView. attachToRoot is false
        // because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result_listview, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
        // getItem can return null only when the list is null, and then getCount is 0, so no row is
        // asked for.
        name.setText(getItem(position).getName());
        return convertView;
    }
}
