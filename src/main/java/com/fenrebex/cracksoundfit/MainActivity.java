/*
 * Runs the app's main screen: a side drawer of account pages and two tabs, gym and coach, that
 * take turns in one container. doBusiness logs the IM client in, creates both fragments and then
 * adds them, wires the tab clicks, and one second later asks the server for the latest app
 * version. onResume locks the drawer for guests and fetches the profile again. Server replies
 * return through getSuccess, keyed by request code: 100 is the version check and 1 is the profile.
 * A picked city reaches other screens through a "cityChange" broadcast or through the SendMsg
 * receiver that a listener registers.
 */
package com.fenrebex.cracksoundfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.bean.MyOnceCardBean;
import com.fenrebex.cracksoundfit.fragments.CoachFragment;
import com.fenrebex.cracksoundfit.fragments.GymFragment;
import com.fenrebex.cracksoundfit.ui_main.LocationActivity;
import com.fenrebex.cracksoundfit.ui_main.MsgActivity;
import com.fenrebex.cracksoundfit.ui_mine.InviteFriendActivity;
import com.fenrebex.cracksoundfit.ui_mine.MyCardCoupons;
import com.fenrebex.cracksoundfit.ui_mine.MyWalletActivity;
import com.fenrebex.cracksoundfit.ui_mine.PersonalDataActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunRecordActivity;
import com.fenrebex.cracksoundfit.ui_mine.SettingActivity;
import com.fenrebex.cracksoundfit.ui_mine.UserGideActivity;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;
import com.fenrebex.cracksoundfit.utils.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * These are static so other screens can read them. They are set from the measured bottom edges
     * of the tab bar and the toolbar only when a profile reply (code 1) arrives, so they stay 0
     * until then.
     */
    public static int mBottonHeight;
    public static int mToolbarHeight;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private View nav_header_main;
    private CircleImageView head_iv;
    private TextView nav_header_main_name;
    private FragmentManager manager;
    private FrameLayout main_container;
    private LinearLayout main_ll;
    private TextView main_local;
    private View main_head_view;
    private View main_msg_view;
    /**
     * Holds the fragment that showFragment last made visible. It must be non-null before any tab
     * switch, because showFragment hides it in the same transaction.
     */
    private Fragment currentFragment;
    private GymFragment gymFragment;
    private CoachFragment coachFragment;
    private View main_line1;
    private View main_line2;
    private TextView mLevelNum, mLevelDes;
    /**
     * Holds the full link built by initDialog or initForceDialog and opened by their buttons. Both
     * dialogs share it, so the last one built decides which link opens.
     */
    private String Url_load = "";
    private List<MyOnceCardBean> onceCardBeanList = new ArrayList<>();
    /**
     * Holds the single receiver of the location picked in LocationActivity. A later sendMsg call
     * replaces the earlier receiver. If no receiver is set, a pick only updates main_local.
     */
    SendMsg sendMsg;

    private MyOrientationListener myOrientationListener;
    private RelativeLayout mToolBar;
    private BitmapDescriptor bitmapDescriptor;

    private float mLastX;

    private int mXDirection;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {

        main_container = (FrameLayout) findViewById(R.id.main_container);
        main_ll = (LinearLayout) findViewById(R.id.main_ll);
        main_line1 = findViewById(R.id.main_line1);
        main_line2 = findViewById(R.id.main_line2);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        main_head_view = findViewById(R.id.main_head_view);
        main_msg_view = findViewById(R.id.main_msg_view);
        main_local = (TextView) findViewById(R.id.main_local);

        //去除颜色
        navigationView.setItemIconTintList(null);
        navigationView.setItemTextColor(null);

        mToolBar = (RelativeLayout) findViewById(R.id.main_toolbar);


        WindowManager wm = this.getWindowManager();

        int width1 = wm.getDefaultDisplay().getWidth();
        int height1 = wm.getDefaultDisplay().getHeight();

        //控制宽度适配
        ViewGroup.LayoutParams para = navigationView.getLayoutParams();
        // The drawer takes half the screen width and the full height. For example, a 1080 x 1920
        // display gives a drawer 540 pixels wide and 1920 tall.
        para.width = width1 / 2;
        para.height = height1;
        navigationView.setLayoutParams(para);

    }

    @Override
    public void doBusiness(Context mContext) {
        SharePreferencesUtil.saveEvent(this);

        //=======================================初始化环信======================================

        if (!TextUtils.isEmpty(MyApplication.username)) {
            // Any earlier IM session is closed before logging in again with the current username.
            if (EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().logout(true);
            }

            // Both outcomes set MyApplication.islogin. MyApplication's connection listener checks
            // that flag before it reacts to a disconnect.
            EMClient.getInstance().login(MyApplication.username, "YOUR_IM_PASSWORD", new EMCallBack() {
                @Override
                public void onSuccess() {

                    MyApplication.islogin = true;
                }

                @Override
                public void onError(int i, String s) {
                    MyApplication.islogin = true;
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }

        // initFragment runs first because addAllFragment and the city listener set further down
        // both need the fragment objects it creates. initData attaches the tab click handlers.
        initFragment();
        initData();
        addAllFragment();

        // Shows the underline for the gym tab, which addAllFragment shows first.
        main_line1.setVisibility(View.VISIBLE);

        //抽屉头部
        nav_header_main = navigationView.inflateHeaderView(R.layout.nav_header_main);
        head_iv = (CircleImageView) nav_header_main.findViewById(R.id.head_iv);
        nav_header_main_name = (TextView) nav_header_main.findViewById(R.id.nav_header_main_name);
        mLevelNum = (TextView) nav_header_main.findViewById(R.id.main_level_num);
        mLevelDes = (TextView) nav_header_main.findViewById(R.id.main_level_desc);

        head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalDataActivity.class);
            }
        });
        // 检测系统版本
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemCheckOkGo();
            }
        }, 1000);
        // When the gym tab picks a city, the toolbar label changes and a "cityChange" broadcast
        // carries the name in its "city" extra to any registered receiver.
        gymFragment.setonCityChangeListener(new GymFragment.OnCityChangeListener() {
            @Override
            public void setCity(String city) {
                LogUtil.e("9===================" + city);
                main_local.setText(city);
                Intent intent = new Intent("cityChange");
                intent.putExtra("city", city);
                sendBroadcast(intent);
            }
        });

        getOrders();
    }

    /**
     * Runs only for a logged-in user (non-empty UID). The reply uses request code 2, so it is not
     * read as HeadOkGo's profile (code 1).
     */
    private void getOrders() {
        if (!TextUtils.isEmpty(MyApplication.UID)) {
            HttpParams params = new HttpParams();
            params.put("uid", MyApplication.UID);
            params.put("state", "1");
            params.put("next", 1);
            postResponse(HttpContents.running_order, params, 2, true);
        }
    }

    /**
     * Sends the user id with request code 20 and two false flags to postResponse.
     */
    private void onceCardOkgo() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        postResponse(HttpContents.my_oncecard, params, 20, false, false);
    }

    /**
     * 系统更新
     */
    private void SystemCheckOkGo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("device", "1");
        // Sends device "1" with request code 100. getSuccess then compares the versions in the
        // reply with the installed one.
        postResponse(HttpContents.edition, httpParams, 100, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guests, meaning those with an empty UID, cannot swipe the drawer open. widgetClick also
        // sends them to the login check instead of opening the drawer.
        if (MyApplication.UID.isEmpty()) {
            //关闭侧拉滑动
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // When a logout elsewhere has set isExitLogin, the flag is cleared once. The screen then
        // returns to the gym tab, with tab selection and underlines reset to match.
        if (MyApplication.isExitLogin) {
            MyApplication.isExitLogin = false;

            //切换到原来界面
            showFragment(gymFragment);
            main_ll.getChildAt(0).setSelected(true);
            main_ll.getChildAt(1).setSelected(false);
            main_line1.setVisibility(View.VISIBLE);
            main_line2.setVisibility(View.INVISIBLE);


        }
        // The profile is fetched on every resume, so changes made in the drawer's pages appear
        // when the user comes back.
        HeadOkGo();
    }

    private void HeadOkGo() {
        if (!TextUtils.isEmpty(MyApplication.UID)) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("uid", MyApplication.UID);
            postResponse(HttpContents.mineindex, httpParams, 1, false);
        }
    }

    private void initData() {
        // Child index i becomes the tab number in MyClick: 0 is gym and 1 is coach. Any further
        // children get a listener that does nothing.
        for (int i = 0; i < main_ll.getChildCount(); i++) {
            main_ll.getChildAt(i).setOnClickListener(new MyClick(i));
        }
    }

    /**
     * 显示指定的Fragment
     */
    private void showFragment(Fragment f) {

        //先隐藏
        manager = getSupportFragmentManager();
        // Clicking the tab already shown does nothing. Otherwise one transaction hides the old
        // fragment and shows the new one. It adds the new fragment to main_container only if it is
        // not added yet.
        if (currentFragment != f) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = f;
            if (f.isAdded()) {
                transaction.show(f).commit();
            } else {
                transaction.add(R.id.main_container, f).show(f).commit();
            }


        }


    }

    /**
     * 添加所有Fragment
     */

    private void addAllFragment() {

        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Both fragments are added once here, with only the gym one visible. Later tab switches
        // just toggle hide and show, so each fragment keeps its view and state instead of being
        // rebuilt.
        transaction.add(R.id.main_container, gymFragment).add(R.id.main_container, coachFragment).show(gymFragment).hide(coachFragment).commit();

    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // currentFragment starts as the gym tab, which addAllFragment shows, so the first switch
        // to the coach tab hides it.
        gymFragment = new GymFragment();
        currentFragment = gymFragment;
        coachFragment = new CoachFragment();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_view:
                if (MyApplication.UID.isEmpty()) {
                    // Guests are sent to AppManager.judgeIfLogin instead of the drawer.
                    AppManager.judgeIfLogin(this);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }

                break;
            case R.id.main_msg_view:
                //进入消息中心
                startActivity(MsgActivity.class);
                break;
            case R.id.main_local:
                Intent intent = new Intent(this, LocationActivity.class);
                // Request code 111 is matched in onActivityResult.
                startActivityForResult(intent, 111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that carries data is used. The city name goes to the toolbar, and
        // the name, latitude and longitude go to the SendMsg receiver if one is set. The
        // coordinates stay as the strings received.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null) {
                String Lat = data.getStringExtra("Lat");
                String Lng = data.getStringExtra("Lng");
                String name = data.getStringExtra("picked_city");
                LogUtil.e("lat" + Lat + "lng" + Lng + "name" + name);
                main_local.setText(name);
                if (sendMsg != null) {
                    sendMsg.getData(name, Lat, Lng);
                }
            }
        }
    }

    /**
     * Registers the receiver for picked locations. Passing null stops delivery.
     */
    public void sendMsg(SendMsg msg) {
        sendMsg = msg;
    }

    /**
     * Callback for a picked city. getData receives the "picked_city" name and the "Lat" and "Lng"
     * extras from LocationActivity.
     */
    public interface SendMsg {

        void getData(String name, String Lat, String Lng);
    }

    @Override
    public void initEvent(View v) {
        // The activity itself is the click listener for the three toolbar views and the drawer
        // menu.
        main_head_view.setOnClickListener(this);
        main_msg_view.setOnClickListener(this);
        main_local.setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.wallet) {

            startActivity(MyWalletActivity.class);
        } else if (id == R.id.record) {

            startActivity(RunRecordActivity.class);
        } else if (id == R.id.card_coupons) {
            startActivity(MyCardCoupons.class);
        } else if (id == R.id.guide) {

            startActivity(UserGideActivity.class);
        } else if (id == R.id.invite) {

            startActivity(InviteFriendActivity.class);
        } else if (id == R.id.setting) {
            startActivity(SettingActivity.class);
        }

        // Every item closes the drawer and is reported as handled, whether or not it matched one
        // of the ids above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows the update prompt for the given link. When canCancle is false, back presses and
     * outside taps are blocked and the cancel button only shows a toast. In that case the dialog
     * closes only through the update button.
     */
    private void showUpdateDialog(final boolean canCancle, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(canCancle);

        View contentView = View.inflate(MainActivity.this, R.layout.layout_update_dialog, null);
        builder.setView(contentView);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button btn_update = (Button) contentView.findViewById(R.id.updateDialog_btn_update);
        Button btn_cancle = (Button) contentView.findViewById(R.id.updateDialog_btn_cancle);


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("cancancle", "onClick: "+canCancle);
                if (canCancle) {
                    dialog.dismiss();
                } else {
                    showToast("请更新");
                }
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link with an ACTION_VIEW intent, usually handled by a browser, then
                // closes the dialog.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                MainActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);

        // The versions are compared as doubles, so each must parse as a decimal number, or
        // Double.valueOf throws NumberFormatException. For example, a local "1.2" against a server
        // "1.3" offers an update.
        if (what == 100) {
            JSONObject object = JSON.parseObject(json.toString());
            String state = object.getString("state");

            String serviceVersion = object.getString("version_no");
            //本地版本
            String versinName = ActivityUtil.getVerName(MainActivity.this);

            String shenVersion = object.getString("version_no_tow");
            // Nothing happens unless state, version_no and version_no_tow are all non-empty.
            if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(serviceVersion) && !TextUtils.isEmpty(shenVersion)) {
                double service = Double.valueOf(serviceVersion);
                double local = Double.valueOf(versinName);
                double shen = Double.valueOf(shenVersion);
                // When the installed version equals version_no_tow, no update prompt appears, and
                // needHide is set only if state is "1". Any other installed version lower than
                // version_no gets the prompt.
                if (local == shen) {          //应用审核中
                    if ("1".equals(state)) {
                        MyApplication.needHide = true;
                    }
                } else {
                    if (local < service) {
                        String url = object.getString("url");
                        // An is_forced value of "1" makes the dialog non-cancellable, and any
                        // other value leaves it cancellable. An empty url shows no dialog.
                        boolean canCancle = true;
                        String forceUpdate = object.getString("is_forced");
                        if ("1".equals(forceUpdate)) {
                            canCancle = false;
                        }

                        if (!TextUtils.isEmpty(url)) {
                            showUpdateDialog(canCancle, url);
                        }
                    }

                }
            }
        } else if (what == 1) {
            //记录底栏和标题栏的高度
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Both views are measured with unspecified specs before their bottom edges are read
            // into the static heights.
            main_ll.measure(w, h);
            mToolBar.measure(w, h);
            mBottonHeight = main_ll.getBottom();
            Log.e("TAG+++++++", mBottonHeight + "");
            mToolbarHeight = mToolBar.getBottom();

            //获取json解析数据==================================================
            JSONObject object = JSON.parseObject(json.toString());
            // Only HeadOkGo's reply (code 1) reaches this branch and is read as a profile.
            Glide.with(this).load(object.getString("header")).error(R.mipmap.pic_headportrait).into(head_iv);
            // user_info must be in the reply. Otherwise getJSONObject returns null and the
            // getString call throws.
            mLevelNum.setText(object.getJSONObject("user_info").getString("LV"));
            mLevelDes.setText(object.getJSONObject("user_info").getString("rank_name"));
            //保存数据
            MyApplication.tel = object.getString("tel");

            nav_header_main_name.setText(object.getString("nickname"));
            //认证状态
            String authentication = object.getString("authentication");

            MyApplication.authentication = authentication;

            Menu menu = navigationView.getMenu();

            menu.getItem(0);
        }
    }


    private void initDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_update);
        if (url.contains("http://")) {
            Url_load = "http://" + url.replace("http://", "");
        } else {
            Url_load = "https://" + url.replace("https://", "");
        }
        dialog.getWindow().findViewById(R.id.update_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.update_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(Url_load);
                intent.setData(content_url);
                MainActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles the link the same way as initDialog, but the layout has no refuse button and its one
     * clickable area opens the link. Outside taps do not close it. Back still can, because the
     * builder stays cancelable.
     */
    private void initForceDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_force_update);
        if (url.contains("http://")) {
            Url_load = "http://" + url.replace("http://", "");
        } else {
            Url_load = "https://" + url.replace("https://", "");
        }
        dialog.getWindow().findViewById(R.id.forceupdate_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(Url_load);
                intent.setData(content_url);
                MainActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Holds the tab index fixed at creation. Indexes other than 0 and 1 fall through the switch
     * with no effect.
     */
    private class MyClick implements View.OnClickListener {
        private final int index;

        public MyClick(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    showFragment(gymFragment);
                    main_line1.setVisibility(View.VISIBLE);
                    main_line2.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    showFragment(coachFragment);
                    main_line1.setVisibility(View.INVISIBLE);
                    main_line2.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Records when the exit hint last appeared. Its starting value of 0 means the first back press
     * always shows the hint.
     */
    long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. For example, presses at t and t+1500 close the
        // screen, while presses at t and t+2500 just show the hint again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
            showToast("再按一次退出");

        } else {
            super.onBackPressed();
        }
    }
}
