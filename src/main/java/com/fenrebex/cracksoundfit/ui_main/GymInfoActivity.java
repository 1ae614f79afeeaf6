/*
 * Shows one gym's detail screen: a photo banner, a description, the address, phone and map
 * shortcuts, and a paged list of user reviews. initView reads the gym id and title from the
 * launching intent. initData requests the gym details and the first reviews page, and the
 * load-more listener in setListener fetches further pages. The page counter p is shared by
 * getCompression, onStopLoad and the refresh listener. It picks which page to request, whether the
 * list is replaced or extended, and which refresh animation to finish. The reviews adapter is
 * built on the first successful response and is only notified after that.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.BaseGridAdapter;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerAdapter;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerHolder;
import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;
import com.fenrebex.cracksoundfit.bean.AlreadyComment;
import com.fenrebex.cracksoundfit.bean.GymInfo;
import com.fenrebex.cracksoundfit.network.Constants;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;
import com.fenrebex.cracksoundfit.utils.NetImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

public class GymInfoActivity extends BaseToolbarActivity {


    @BindView(R.id.conventBanner)
    ConvenientBanner mConventBanner;
    @BindView(R.id.gymdetail_loca)
    ImageView mGymdetailLoca;
    @BindView(R.id.gym_address)
    TextView mGymAddress;
    @BindView(R.id.gymdetail_location)
    RelativeLayout mGymdetailLocation;
    /**
     * Clickable phone row. Its first click handler is the bound onClick, which is replaced by the
     * dial listener once the details arrive.
     */
    @BindView(R.id.gym_phone)
    RelativeLayout mGymPhone;
    @BindView(R.id.gym_des)
    TextView mGymDes;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_gym_info)
    CoordinatorLayout mActivityGymInfo;
    /**
     * Hosts the reviews list and drives the load-more animation that onStopLoad finishes.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_gym_info;
    }

    /**
     * Gym id from the launching intent, sent with both the details and the reviews requests, so it
     * must be set before initData runs.
     */
    private String mGymID;
    /**
     * Backing list for the reviews adapter. It is cleared and extended in place, never reassigned,
     * and the adapter created on the first page is only notified afterwards.
     */
    private ArrayList<AlreadyComment.DataBean> mDataLists = new ArrayList<>();
    /**
     * Null until the first successful reviews response creates it.
     */
    private BaseRecyclerAdapter<AlreadyComment.DataBean> mBaseRecyclerAdapter;
    /**
     * One-based page number of the latest reviews request. Load-more raises it before the call,
     * and a failed call steps it back, never below 1.
     */
    private int p = 1;

    /**
     * 获取健身房评价列表
     */

    private void getCompression() {
        // Requests page p of this gym's reviews. io_main delivers the result to the callbacks
        // below, and mSubscription holds this latest request.
        mSubscription = apiService.gym_comment(mGymID, p).compose(RxSchedulersHelper.io_main())
                .subscribe(new RxSubscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Ends the refresh or load-more animation that matches the page just
                        // loaded.
                        onStopLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // onStopLoad runs first, so it still sees the failed page number and
                        // finishes the load-more animation. Then p goes back one page so the next
                        // pull retries it. Example: page 3 fails, load-more stops, p becomes 2,
                        // and the next pull requests page 3 again.
                        onStopLoad();
                        p = p == 1 ? 1 : p - 1;
                    }

                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        // Parses with Gson by passing the fastjson object through its JSON text.
                        Gson gson=new Gson();
                        AlreadyComment alreadyComment = gson.fromJson(jsonObject.toString(),AlreadyComment.class);
                        // Page 1 replaces the list; later pages append to it.
                        if (p == 1) {
                            mDataLists.clear();
                        }
                        // A page with fewer than 9 items is treated as the last one and turns
                        // load-more off, while 9 or more leaves it on. Example: a second page with
                        // 4 reviews stops further loading.
                        if (alreadyComment.getData().size() < 9) {
                            mRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                        mDataLists.addAll(alreadyComment.getData());
                        // The adapter is built once. On later pages the list has already been
                        // changed in place, so a full notify redraws it.
                        if (mBaseRecyclerAdapter == null) {
                            mBaseRecyclerAdapter = new BaseRecyclerAdapter<AlreadyComment.DataBean>(GymInfoActivity.this, mDataLists, R.layout.recycle_cancel) {
                                @Override
                                public void convert(BaseRecyclerHolder helper, AlreadyComment.DataBean item, int position, boolean isScrolling) {
                                    // Binds one review row: the avatar loaded as a bitmap, the
                                    // name, rank and level, the time, the star score, the label
                                    // chips, the text and the photo grid.
                                    Glide.with(GymInfoActivity.this.mContext).load(item.getUsers().getHeader())
                                            .asBitmap()
                                            .into(((ImageView) helper.getView(R.id.userIcon)));
                                    helper.setText(R.id.userNickName, item.getUsers().getUsername());
                                    helper.setText(R.id.level_desc,item.getUsers().getUser_info().getRank_name());
                                    helper.setText(R.id.numberLevel,item.getUsers().getUser_info().getLV());
                                    helper.setText(R.id.time, item.getComment_time());
                                    SimpleRatingBar ratingBar = (SimpleRatingBar) helper.getView(R.id.ratingBar);
                                    // A score that does not parse as a float is ignored, leaving
                                    // the bar at its current rating instead of failing the whole
                                    // bind.
                                    try {
                                        ratingBar.setRating(Float.parseFloat(item.getScore()));
                                    }catch (Exception e){

                                    }
                                    // Labels go into a horizontal nested list with a fresh adapter
                                    // on each bind, because each review carries its own labels.
                                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(GymInfoActivity.this.mContext, LinearLayoutManager.HORIZONTAL, false));
                                    recyclerView.setAdapter(new BaseRecyclerAdapter<AlreadyComment.DataBean.CommentLabelNameBean>(GymInfoActivity.this.mContext, item.getComment_label_name(), R.layout.item_mark) {
                                        @Override
                                        public void convert(BaseRecyclerHolder holder, AlreadyComment.DataBean.CommentLabelNameBean item, int position, boolean isScrolling) {
                                            holder.setText(R.id.markText, item.getContent());
                                        }
                                    });
                                    helper.setText(R.id.compression, item.getContent());
                                    GridView gridView = (GridView) helper.getView(R.id.gridview);
                                    List<AlreadyComment.DataBean.GymCommentImgBean> gym_comment_img = item.getGym_comment_img();
                                    // 设置图片地址
                                    List<String> thumbnailImageList = new ArrayList<>();// 缩略图
                                    // Thumbnail and full-size URLs are collected in the same
                                    // order, so index i in both lists is the same photo. The
                                    // viewer relies on this to open the large image for the tapped
                                    // thumbnail.
                                    for (int i = 0; i < gym_comment_img.size(); i++) {
                                        thumbnailImageList.add(gym_comment_img.get(i).getSmall_img());
                                    }
                                    List<String> sourceImageList = new ArrayList<>();// 原图
                                    for (int i = 0; i < gym_comment_img.size(); i++) {
                                        sourceImageList.add(gym_comment_img.get(i).getBig_img());
                                    }
                                    // Sets up the full-screen viewer for this review's grid. It
                                    // finds each thumbnail by the R.id.img child of a grid cell
                                    // and shows the empty-photo image while missing or on error.
                                    TransferConfig config = TransferConfig.build()
                                            .setSourceImageList(sourceImageList)
                                            .setMissPlaceHolder(R.mipmap.ic_empty_photo)
                                            .setErrorPlaceHolder(R.mipmap.ic_empty_photo)
                                            .setThumbnailImageList(thumbnailImageList)
                                            .setProgressIndicator(new ProgressPieIndicator())
                                            .setIndexIndicator(new NumberIndexIndicator())
                                            .setJustLoadHitImage(true)
                                            .setListView(gridView)
                                            .setImageId(R.id.img)
                                            .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                                @Override
                                                public void onLongClick(ImageView imageView, int pos) {
                                                }
                                            })
                                            .create();
                                    // Thumbnail options: a placeholder while loading, RGB_565
                                    // bitmaps that use 2 bytes per pixel instead of 4, memory and
                                    // disk caching, and a cleared view before each load so a
                                    // reused cell shows no stale photo.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageOnLoading(R.mipmap.ic_empty_photo)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .resetViewBeforeLoading(true)
                                            .build();
                                    Transferee transferee = Transferee.getDefault(GymInfoActivity.this.mContext);
                                    // The global image loader gets default settings here, before
                                    // the grid adapter below receives the display options for it.
                                    ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(GymInfoActivity.this.mContext);
                                    ImageLoader.getInstance().init(configuration);
                                    // The grid adapter receives the same photo list together with
                                    // the viewer, the options and the config built above.
                                    gridView.setAdapter(new BaseGridAdapter(GymInfoActivity.this.mContext, gym_comment_img, transferee, options, config));
                                }
                            };
                            // A vertical layout manager is attached only this once, together with
                            // the new adapter.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(GymInfoActivity.this));
                            mRecyclerView.setAdapter(mBaseRecyclerAdapter);
                        } else {
                            mBaseRecyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // Overridden without calling super, so nothing runs when the subscription
                    // starts.
                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
     * into false here. Flags 0 asks for no extra package details.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * Two drawables handed to the banner as its page indicator images.
     */
    private int[] dots=new int[]{R.mipmap.circle1, R.mipmap.circle2};

    @Override
    protected void initData() {
        // Requests the gym details; mGymID must already hold the id read in initView.
        mSubscription = apiService.gym_details(mGymID).compose(RxSchedulersHelper.io_main())
                .subscribe(new RxSubscriber<JSONObject>() {
                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        // The fastjson object converts straight into GymInfo.
                        final GymInfo gymInfo = jsonObject.toJavaObject(GymInfo.class);
                        final List<GymInfo.DataBean.GymImgBean> gym_img = gymInfo.getData().getGym_img();
                        List<String> imagsList = new ArrayList<>();
                        // Banner URLs are kept in the order the server sends them.
                        for (int i = 0; i < gym_img.size(); i++) {
                            imagsList.add(gym_img.get(i).getImg());
                        }
                        // The dots are shown, swiping by hand is allowed, and pages auto-advance
                        // every 3000 ms.
                        mConventBanner.setPointViewVisible(true);
                        mConventBanner.setPageIndicator(dots);
                        mConventBanner.setManualPageable(true);
                        mConventBanner.startTurning(3000);
                        mConventBanner.setPages(new CBViewHolderCreator<NetImageLoaderHolder>() {
                            @Override
                            public NetImageLoaderHolder createHolder() {
                                return new NetImageLoaderHolder();
                            }
                        }, imagsList);
                        // Builds the description with one line per content entry, each indented by
                        // two tabs. Example: entries A and B give "\t\tA\n\t\tB\n".
                        String des = "";
                        for (int i = 0; i < gymInfo.getData().getContent().size(); i++) {
                            des += "\t\t"+gymInfo.getData().getContent().get(i).getContent() + "\n";
                        }
                        mGymDes.setText(des);
                        mGymAddress.setText(gymInfo.getData().getDeta_address());
                        // Replaces the click listener set by the bindings class. From now on a tap
                        // opens the dialer with the gym's number prefilled, and ACTION_DIAL does
                        // not place the call itself.
                        mGymPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + gymInfo.getData().getPhone()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // 开启系统拨号器
                                startActivity(intent);
                            }
                        });
                        // Opens a dialog that offers two map apps for directions to the gym.
                        mGymdetailLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder_loca = new AlertDialog.Builder(GymInfoActivity.this);
                                final AlertDialog dialog_loca = builder_loca.create();
                                // The dialog is shown before its window content is replaced, so
                                // the custom layout goes in after the dialog has built its default
                                // views.
                                dialog_loca.show();
                                dialog_loca.setCanceledOnTouchOutside(true);
                                Window window_loca = dialog_loca.getWindow();
                                // A transparent window background, so only the background of
                                // dialog_map shows.
                                window_loca.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                window_loca.setContentView(R.layout.dialog_map);
                                // Anchors the dialog at the bottom of the screen.
                                window_loca.setGravity(Gravity.BOTTOM);
                                View dialogView_map = dialog_loca.findViewById(R.id.map_cancle);
                                dialogView_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog_loca.dismiss();
                                    }
                                });
                                window_loca.findViewById(R.id.map_baidu).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 百度地图
                                        Intent intent = new Intent();
                                        // Builds a walking-route URI from the device position held
                                        // in Constants to the gym's coordinates. It starts only if
                                        // that app's package is installed, otherwise a toast
                                        // appears, and the dialog closes either way.
                                        intent.setData(Uri.parse("baidumap://map/direction? region =我的位置"
                                                + "&origin=" + Constants.lat + "," + Constants.lon
                                                + "&destination=" + gymInfo.getData().getLat() + "," + gymInfo.getData().getLng()
                                                + "&mode=walking"));
                                        if (isAppInstalled(GymInfoActivity.this, "com.baidu.BaiduMap")) {
                                            startActivity(intent);
                                        } else {
                                            ShowToast("没有安装百度地图客户端");
                                        }
                                        dialog_loca.dismiss();
                                    }
                                });
                                window_loca.findViewById(R.id.map_gaode).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 高德地图
                                        if (isAppInstalled(GymInfoActivity.this, "com.autonavi.minimap")) {
                                            // Passes dev "0" and style "2" to goToNaviActivity.
                                            // The install check above matters because that method
                                            // restricts the intent to this package.
                                            goToNaviActivity(mContext, "跑儿", gymInfo.getData().getTitle(), gymInfo.getData().getLat()
                                                    , gymInfo.getData().getLng(), "0", "2");
                                        } else {
                                            ShowToast("没有安装高德地图客户端");
                                        }
                                        dialog_loca.dismiss();
                                    }
                                });
                            }
                        });
                    }
                });

        // Starts the first reviews page right away, without waiting for the details request.
        getCompression();
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lists.add("1");
        }
    }

    /**
     * 启动高德App进行导航
     *
     * @param context           用于启动导航的上下文
     * @param sourceApplication 第三方调用应用名称
     * @param poiname           POI 名称，可为空
     * @param lat               纬度
     * @param lon               经度
     * @param dev               是否偏转
     * @param style             导航方式
     */
    private void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat,
                                  String lon, String dev, String style) {
        // Builds the route-plan URI by plain concatenation, appending each value as given, with t
        // fixed at 2. Example: poiname Gym, lat 30.1 and lon 120.2 yield
        // "...&poiname=Gym&dlat=30.1&dlon=120.2&dev=0&style=2&t=2".
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sourceApplication=").append(sourceApplication);

        // A null or empty POI name leaves that parameter out entirely.
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }
        stringBuffer.append("&dlat=").append(lat).append("&dlon=").append(lon).append("&dev=").append(dev).append("&style=")
                .append(style).append("&t=").append("2");

        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
        // Limiting the intent to one package makes startActivity throw ActivityNotFoundException
        // if that app is missing, which is why the caller checks isAppInstalled first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 完成刷新停止
     */
    private void onStopLoad() {
        // Uses p to tell a first-page refresh from a load-more, so on error it has to run before p
        // is changed.
        if (p == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }


    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from page 1, which also clears the list when the response
                // arrives.
                p = 1;
                getCompression();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances only while p is not -1; otherwise the load-more animation is stopped
                // without sending a request.
                if (p != -1) {
                    p++;
                    getCompression();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void initBase() {
        // Flags from the base class that show the toolbar and its back icon.
        isShowBackImage = true;
        isShowToolBar = true;
    }

    @Override
    protected void initView() {
        // Reads the title and gym id from the intent extras "name" and "id". Load-more starts
        // enabled and pull-to-refresh is off, so the reviews list grows only by paging.
        setToolbarColor(R.color.white);
        setTitleColor(R.color.black);
        initToobar(getIntent().getStringExtra("name"), R.mipmap.fanhui);
        mGymID = getIntent().getStringExtra("id");
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableRefresh(false);
    }


    /**
     * Bound to the phone row by the bindings class. It does nothing, and it stops being called
     * once initData installs the dial listener.
     */
    @OnClick(R.id.gym_phone)
    public void onClick() {

    }
}
