/*
 * Coupon screen with two tabs: the children of coupons_ll act as tabs, with index 0 showing
 * MyCouponsFragment and index 1 showing ExpireCouposFragment in coupons_container. showFragment
 * hides the current fragment and either adds the target the first time or shows it later, so each
 * fragment is created once and keeps its state across switches. The tab views' selected state is
 * set by hand to match the visible fragment.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.fragments.ExpireCouposFragment;
import com.fenrebex.cracksoundfit.fragments.MyCouponsFragment;

public class MyCardCoupons extends BaseActivity {
    private LinearLayout coupons_ll;
    private View coupons_back;
    private MyCouponsFragment myCouponsFragment;
    private ExpireCouposFragment expireCouposFragment;
    /**
     * Fragment currently visible, compared by identity in showFragment.
     */
    private Fragment currentFragment;
    private FragmentManager manager;

    @Override
    public int bindLayout() {
        return R.layout.activity_mycardcoupons;
    }

    @Override
    public void initView(View view) {
        coupons_back = findViewById(R.id.coupons_back);
        coupons_ll = (LinearLayout) findViewById(R.id.coupons_ll);
    }

    @Override
    public void doBusiness(Context mContext) {
        initFragment();
        showFragment(myCouponsFragment);
        // Listeners are given by child position. A child past index 1 gets a listener whose switch
        // has no case for it, so tapping it does nothing.
        for (int i = 0; i < coupons_ll.getChildCount(); i++) {
            coupons_ll.getChildAt(i).setOnClickListener(new CouponsClick(i));
        }
        // Marks the first tab selected to match the fragment shown just above.
        coupons_ll.getChildAt(0).setSelected(true);
    }

    private void initFragment() {
        myCouponsFragment = new MyCouponsFragment();
        expireCouposFragment = new ExpireCouposFragment();
        // Placeholder, never added, so the first showFragment call has something to hide.
        currentFragment = new Fragment();
    }

    private void showFragment(Fragment fragment) {
        manager = getSupportFragmentManager();
        // Showing the fragment already visible makes no transaction, so tapping the active tab
        // changes nothing.
        if (currentFragment != fragment) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = fragment;
            // An already-added fragment is only shown, because adding it again would make the
            // FragmentManager throw.
            if (fragment.isAdded()) {
                ft.show(fragment).commit();
            } else {
                ft.add(R.id.coupons_container, fragment).show(fragment).commit();
            }
        }
    }


    private class CouponsClick implements View.OnClickListener {
        private final int index;

        public CouponsClick(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 1:
                    showFragment(expireCouposFragment);
                    // Both children are set on each switch so that only one tab appears selected.
                    coupons_ll.getChildAt(0).setSelected(index == 0);
                    coupons_ll.getChildAt(1).setSelected(index == 1);
                    break;
                case 0:
                    showFragment(myCouponsFragment);
                    coupons_ll.getChildAt(0).setSelected(index == 0);
                    coupons_ll.getChildAt(1).setSelected(index == 1);
                    break;


            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.coupons_back:
                finish();
                break;

        }

    }

    @Override
    public void initEvent(View v) {
        // The back view is routed to widgetClick, which finishes the screen.
        coupons_back.setOnClickListener(this);
    }
}
