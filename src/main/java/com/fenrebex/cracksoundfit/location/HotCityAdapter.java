/*
 * Shows hot-city entries in a RecyclerView through the BaseQuickAdapter library, which calls
 * convert once per bound row; each row shows only the city's name.
 */
package com.fenrebex.cracksoundfit.location;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.AllCityBean;

import java.util.List;

public class HotCityAdapter extends BaseQuickAdapter<AllCityBean.DataBean.HotCity,BaseViewHolder> {

    public HotCityAdapter( @LayoutRes int layoutResId, @Nullable List<AllCityBean.DataBean.HotCity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCityBean.DataBean.HotCity item) {
        // Writes getNamecn() into the view with id recycle_cityname, so the layout id passed to
        // the constructor must contain that view.
        helper.setText(R.id.recycle_cityname, item.getNamecn());
    }
}
