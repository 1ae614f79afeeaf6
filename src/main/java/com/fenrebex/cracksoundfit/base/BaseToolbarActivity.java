/*
 * Base activity that builds a vertical root with an optional toolbar above the subclass layout,
 * then runs the subclass hooks in a fixed order. It registers with ActivityUtil on create and
 * pairs that on destroy. It creates one ApiService per activity and offers a shared non-cancelable
 * loading dialog, toast and navigation helpers. On destroy it dismisses the dialog and
 * unsubscribes mSubscription.
 */
package com.fenrebex.cracksoundfit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.network.ApiService;
import com.fenrebex.cracksoundfit.network.HttpsRequest;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;
import com.fenrebex.cracksoundfit.utils.ToastUtil;

import rx.Subscription;

/**
 * 带标题栏的 Activity 基类。
 * onCreate 顺序：initBase（设置 isShowToolBar / isShowBackImage）→ 标题栏 + getContentView 布局
 * → ButterKnife.bind → initView → initData → setListener。
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    protected Context mContext;
    protected boolean isShowToolBar;         //是否显示标题栏
    protected boolean isShowBackImage;       //是否显示返回键
    public Subscription mSubscription;       //订阅者，onDestroy 时取消
    /**
     * Created in onCreate before any hook runs, so every subclass hook from initBase onward can
     * use it.
     */
    public ApiService apiService;

    /**
     * These toolbar views exist only when initBase set isShowToolBar. initToobar, setToolbarColor
     * and setTitleColor need them, so those calls require the toolbar to be shown.
     */
    private View mToolbar;
    private ImageView mBackImage;
    private TextView mTitle;
    private TextView mRightText;
    /**
     * Created by showLoadingDialog and rebuilt on each show once it has been dismissed.
     */
    private Dialog mLoadingDialog;

    /**
     * 内容布局 id
     */
    protected abstract int getContentView();

    /**
     * 设置 isShowToolBar、isShowBackImage，在布局之前调用
     */
    protected abstract void initBase();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before initBase so that every hook can already issue requests.
        apiService = HttpsRequest.provideClientApi();
        ActivityUtil.addActivity(this);
        // initBase must run before buildContentView, because buildContentView reads isShowToolBar
        // to decide whether to inflate the toolbar.
        initBase();
        setContentView(buildContentView());
        // Binding happens after setContentView so the annotated views exist, which makes initView
        // the first hook that can use them.
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
    }

    /**
     * 标题栏在上，内容布局占满剩下的高度
     */
    private View buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isShowToolBar) {
            // Inflated with root as parent but not attached, so LinearLayout params from the
            // toolbar layout apply when it is added below.
            mToolbar = inflater.inflate(R.layout.base_toolbar, root, false);
            mBackImage = (ImageView) mToolbar.findViewById(R.id.base_toolbar_back);
            mTitle = (TextView) mToolbar.findViewById(R.id.base_toolbar_title);
            mRightText = (TextView) mToolbar.findViewById(R.id.base_toolbar_right);
            mBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeftOnClick();
                }
            });
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RightOnClick();
                }
            });
            // The toolbar is added first so it sits at the top of the vertical root.
            root.addView(mToolbar);
        }
        View content = inflater.inflate(getContentView(), root, false);
        // Height 0 with weight 1 makes the content fill whatever height the toolbar leaves, or the
        // whole screen when there is no toolbar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * 标题栏：标题 + 返回图标
     */
    public void initToobar(String title, int backIconRes) {
        mTitle.setText(title);
        // When isShowBackImage is false, backIconRes is ignored and the icon becomes INVISIBLE
        // rather than GONE, so it keeps its space in the toolbar.
        if (isShowBackImage) {
            mBackImage.setImageResource(backIconRes);
            mBackImage.setVisibility(View.VISIBLE);
        } else {
            mBackImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 标题栏：返回图标 + 标题 + 右边文字（点击走 RightOnClick）
     */
    public void initToobar(int backIconRes, String title, String rightText) {
        initToobar(title, backIconRes);
        mRightText.setText(rightText);
        // The right text only becomes visible through this overload; clicks on it go to
        // RightOnClick.
        mRightText.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏背景色，initToobar 前后调用都可以
     */
    public void setToolbarColor(int colorRes) {
        // Takes a color resource id, which is resolved through ContextCompat, not a raw color
        // value.
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * 标题和右边文字的颜色
     */
    public void setTitleColor(int colorRes) {
        // A single color resource is applied to both the title and the right text.
        int color = ContextCompat.getColor(this, colorRes);
        mTitle.setTextColor(color);
        mRightText.setTextColor(color);
    }

    /**
     * 返回图标的点击，默认关闭界面
     */
    public void LeftOnClick() {
        // Default back behavior closes the screen; subclasses override it to intercept the
        // toolbar's back icon.
        finish();
    }

    /**
     * 右边文字的点击
     */
    public void RightOnClick() {
    }

    public void showLoadingDialog() {
        // If the dialog is already showing, return, so repeated calls open only one dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_quan);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // The spinner animation starts on the image before the dialog is built and shown.
        imageView.startAnimation(operatingAnim);

        mLoadingDialog = new Dialog(this, R.style.MyDialogStyle);
        // Neither the back key nor an outside touch closes the dialog; only cancleLoadingDialog,
        // which onDestroy also calls, dismisses it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window dialogWindow = mLoadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height, centered in the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        mLoadingDialog.show();
    }

    public void cancleLoadingDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void ShowToast(String str) {
        ToastUtil.show(this, str);
    }

    /**
     * 跳转
     *
     * @param isFinish 是否关闭当前界面
     */
    public void jumpToActivity(Class<?> clz, boolean isFinish) {
        jumpToActivity(clz, null, isFinish);
    }

    public void jumpToActivity(Class<?> clz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, clz);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing after startActivity lets the new screen take this one's place in the back
        // stack.
        if (isFinish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a showing dialog from outliving the activity's window.
        cancleLoadingDialog();
        // Only the single Subscription stored in mSubscription is cancelled; subscriptions that
        // were never stored there are left running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Pairs with ActivityUtil.addActivity in onCreate.
        ActivityUtil.finishActivity(this);
    }
}
