/*
 * Shows exercise records in four tabs, one fragment each, swapped inside runrecord_container.
 * initView creates the four fragments plus a blank placeholder as currentFragment. doBusiness
 * shows the first tab and binds a RunClick to each child of runrecord_ll. showFragment hides the
 * current fragment, then either adds the target on first use or shows it if it is already added. A
 * click also moves the visible dot marker to the chosen tab.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.fragments.CancelFragment;
import com.fenrebex.cracksoundfit.fragments.CompleteFragment;
import com.fenrebex.cracksoundfit.fragments.CompleteingFragment;
import com.fenrebex.cracksoundfit.fragments.RunningFragment;

public class RunRecordActivity extends BaseActivity {
    private LinearLayout runrecord_ll;
    private FrameLayout runrecord_container;
    private FragmentManager manager;
    /**
     * Starts as a plain Fragment that is never added, so the first showFragment call always
     * differs from it and runs a transaction.
     */
    private Fragment currentFragment;
    private RunningFragment runningFragment;
    private CompleteFragment completeFragment;
    private CompleteingFragment completeingFragment;
    private CancelFragment cancelFragment;

    @Override
    public int bindLayout() {

        return R.layout.activity_runrecord;
    }

    @Override
    public void initView(View view) {
        runrecord_container = (FrameLayout) findViewById(R.id.runrecord_container);
        runrecord_ll = (LinearLayout) findViewById(R.id.runrecord_ll);
        initFragment();
    }

    /**
     * Each fragment is created once and reused; hide and show in showFragment keep it attached
     * after its first add.
     */
    private void initFragment() {
        runningFragment=new RunningFragment();
        completeFragment=new CompleteFragment();
        completeingFragment=new CompleteingFragment();
        cancelFragment=new CancelFragment();
        currentFragment=new Fragment();

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"运动记录",-1);
        showFragment(runningFragment);
        // Child position picks the tab: 0 running, 1 complete, 2 completeing, 3 cancel. RunClick
        // assumes at least four children, each holding its own runrecord_dian view.
        for (int i=0;i<runrecord_ll.getChildCount();i++){
            runrecord_ll.getChildAt(i).setOnClickListener(new RunClick(i));
        }
        runrecord_ll.getChildAt(0).setVisibility(View.VISIBLE);

    }
    /**
     * Does nothing when the target is already current, for example when the active tab is tapped
     * again. Otherwise currentFragment is updated before commit, and isAdded decides between add
     * and show, so each fragment enters the container only once.
     */
    private void showFragment(Fragment fragment){
        manager=getSupportFragmentManager();
        if (currentFragment!=fragment){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment=fragment;
            if (fragment.isAdded()){
                transaction.show(fragment).commit();
            }else {
                transaction.add(R.id.runrecord_container,fragment).show(fragment).commit();
            }
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
    private class RunClick implements View.OnClickListener {
        private final int index;
        public RunClick(int i){
            index=i;
        }

        @Override
        public void onClick(View v) {
            // Each case shows one fragment and makes only the matching dot visible. The other
            // three are set INVISIBLE, so they keep their space in the layout.
            switch (index){
                case 0:
                    showFragment(runningFragment);
                    runrecord_ll.getChildAt(0).findViewById(R.id.runrecord_dian1).setVisibility(View.VISIBLE);
                    runrecord_ll.getChildAt(1).findViewById(R.id.runrecord_dian2).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(2).findViewById(R.id.runrecord_dian3).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(3).findViewById(R.id.runrecord_dian4).setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    showFragment(completeFragment);
                    runrecord_ll.getChildAt(0).findViewById(R.id.runrecord_dian1).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(1).findViewById(R.id.runrecord_dian2).setVisibility(View.VISIBLE);
                    runrecord_ll.getChildAt(2).findViewById(R.id.runrecord_dian3).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(3).findViewById(R.id.runrecord_dian4).setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    showFragment(completeingFragment);
                    runrecord_ll.getChildAt(0).findViewById(R.id.runrecord_dian1).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(1).findViewById(R.id.runrecord_dian2).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(2).findViewById(R.id.runrecord_dian3).setVisibility(View.VISIBLE);
                    runrecord_ll.getChildAt(3).findViewById(R.id.runrecord_dian4).setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    showFragment(cancelFragment);
                    runrecord_ll.getChildAt(0).findViewById(R.id.runrecord_dian1).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(1).findViewById(R.id.runrecord_dian2).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(2).findViewById(R.id.runrecord_dian3).setVisibility(View.INVISIBLE);
                    runrecord_ll.getChildAt(3).findViewById(R.id.runrecord_dian4).setVisibility(View.VISIBLE);
                    break;

            }
        }
    }
}
