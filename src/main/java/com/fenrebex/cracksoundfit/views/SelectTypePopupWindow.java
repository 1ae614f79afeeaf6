/*
 * Shows a drop-down list of GymSelectBean items below a fixed anchor view and reports the outcome
 * through onSelectListener. showPop replaces the list, marks one item selected, remembers a
 * caller-supplied type and opens the window. Tapping an item reports the type and position and
 * then dismisses. Every dismissal, whatever its cause, reports the remembered type through
 * onWindowDissmiss.
 */
package com.fenrebex.cracksoundfit.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sina.weibo.sdk.utils.UIUtils;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.SimpleStringAdapter;
import com.fenrebex.cracksoundfit.bean.GymSelectBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener,View.OnClickListener,BtnClickInter {
    /**
     * This list instance is shared with the adapter, so showPop mutates it in place rather than
     * replacing it.
     */
    private List<GymSelectBean> mList = new ArrayList<>();
    private Activity mContext;
    private RecyclerView recyclerView;
    private SimpleStringAdapter adapter;
    private  int selectType=1;
    private onSelectListener listener;
    private View anchorView;
    public SelectTypePopupWindow(Activity context,View anchorView,onSelectListener listener) {
        this.mContext = context;
        this.anchorView=anchorView;
        this.listener=listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_gym_select, null, false);
        setContentView(contentView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SimpleStringAdapter(mContext, mList, this);
        recyclerView.setAdapter(adapter);
        // A tap on the popup's own background, outside any list row, closes it.
        contentView.setOnClickListener(this);
        setOnDismissListener(this);
        setTouchable(true);
        setFocusable(true);
        // PopupWindow needs a background drawable for taps outside it to dismiss it; a transparent
        // one adds no visible styling.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 300 dp, converted to pixels for this context.
        setHeight(UIUtils.dip2px(300,context));
    }

    public void showPop(List<GymSelectBean> data, int index, int type){
        // While the window is showing, calls are ignored and the list, selection and type stay as
        // they were.
        if (!isShowing()){
            mList.clear();
            mList.addAll(data);
            // index must be a valid position in data; an empty list or an out-of-range index
            // throws here before the window opens.
            mList.get(index).setSelect(true);
            adapter.notifyDataSetChanged();
            selectType=type;
            showAsDropDown(anchorView);
        }
    }

    @Override
    public void onDismiss() {
    if (listener!=null)
        listener.onWindowDissmiss(selectType);
    }

    @Override
    public void onClick(View view) {
      dismiss();
    }

    @Override
    public void clickAdapterView(View view, int position) {
        // Because dismiss comes after onTypeSelect, the listener receives the selection before
        // onWindowDissmiss; the listener must be non-null here because it is not checked.
        listener.onTypeSelect(selectType,position);
       dismiss();
    }
    public interface onSelectListener {
         void onTypeSelect(int type,int position) ;
         void onWindowDissmiss(int type) ;
    }
}
