/*
 * Lets the user rate and review an order. It shows the venue name and picture passed in the
 * starting Intent, loads the selectable review labels from the server into a tag layout, and lets
 * the user pick up to three cropped images into a grid. On submit, the selected tag positions
 * become a comma-joined label string. Each chosen image is compressed into a folder under DCIM,
 * and once every compression has finished or failed, the text, star rating, labels and compressed
 * files go out in one multipart POST. A server code of 1 sets the static isSuccess flag and closes
 * the screen.
 */
package com.fenrebex.cracksoundfit;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.fenrebex.cracksoundfit.adapters.ThreeGridViewAdapter;
import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;
import com.fenrebex.cracksoundfit.bean.Comment_lable;
import com.fenrebex.cracksoundfit.classs.GlideImageLoader;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GoToCompressionActivity extends BaseToolbarActivity {

    @BindView(R.id.gym_img)
    ImageView mGymImg;
    @BindView(R.id.gym_name)
    TextView mGymName;
    @BindView(R.id.compression_et)
    EditText mCompressionEt;
    @BindView(R.id.img_grid)
    GridView mImgGrid;
    @BindView(R.id.ratingBar)
    SimpleRatingBar mRatingBar;
    @BindView(R.id.commit)
    Button mCommit;
    @BindView(R.id.activity_go_to_compression)
    LinearLayout mActivityGoToCompression;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mIdFlowlayout;


    /**
     * Shows mImageLists in the grid; it gets the new list through notifyDataChanged whenever a
     * picker result replaces it.
     */
    private ThreeGridViewAdapter mThreeGridViewAdapter;
    private String mOrderId;
    private ImagePicker imagePicker;
    /**
     * Starts as an empty list in initData and is replaced as a whole by each picker result; its
     * size is also the grid position that opens the picker.
     */
    private List<ImageItem> mImageLists;
    /**
     * Request code sent with the picker Intent and checked again in onActivityResult.
     */
    private static final int IMAGE_PICKER = 1;
    /**
     * Public and static, so the value outlives this instance; it is set true only when the server
     * answers with code 1, and nothing here sets it back to false.
     */
    public static boolean isSuccess = false; //评论结果，默认失败
    /**
     * Stays null until the label request returns; onClick then treats it as an empty label list.
     */
    private Comment_lable mLable;
    /**
     * Positions in the tag layout, which match indexes into mLable.getData() because the tags are
     * added in that order; empty until the user selects something.
     */
    private Set<Integer> selectPos = new HashSet<>();      //被选中的标签
    /**
     * Rebuilt on every submit in onClick and read by upLoads as the comment_label_name parameter.
     */
    private String mComment;

    @Override
    protected int getContentView() {
        return R.layout.activity_go_to_compression;
    }

    // 设置图片选择器参数
    private void initImagePicker() {
        // The settings go on the picker's shared instance, so they apply to the ImageGridActivity
        // started from the grid click below.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //是否显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(3);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void initData() {
        // The "id" extra is kept for the upload, where it is sent as the "id" parameter; "title"
        // and "img" are only displayed.
        mOrderId = getIntent().getStringExtra("id");
        mGymName.setText(getIntent().getStringExtra("title"));
        Glide.with(this).load(getIntent().getStringExtra("img")).asBitmap().into(mGymImg);
        //获取标签
        mSubscription = apiService.comment_label(MyApplication.UID, MyApplication.TOKEN).compose(RxSchedulersHelper.io_main())
                .subscribe(new RxSubscriber<JSONObject>() {
                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        // The response is turned back into JSON text and parsed into
                        // Comment_lable, and the label names are copied in data order. Tag
                        // position i therefore means data index i.
                        mLable = new Gson().fromJson(jsonObject.toString(), Comment_lable.class);
                        final List<Comment_lable.DataBean> data = mLable.getData();
                        List<String> mHotSearch = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            mHotSearch.add(data.get(i).getComment_label_name());
                        }
                        // Each tag gets a freshly inflated TextView; the false argument leaves
                        // attaching it to the flow layout itself.
                        mIdFlowlayout.setAdapter(new TagAdapter<String>(mHotSearch) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_textview,
                                        mIdFlowlayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    }
                });
        initImagePicker();
        mImageLists = new ArrayList<>();
        mThreeGridViewAdapter = new ThreeGridViewAdapter(this, mImageLists);
        mImgGrid.setAdapter(mThreeGridViewAdapter);

        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell just past the last image, where the position equals the
                // list size, opens the picker. For example, with two images, position 2 opens it,
                // and taps on positions 0 and 1 do nothing.
                if (position == mImageLists.size()) {
                    Intent intent = new Intent(GoToCompressionActivity.this, ImageGridActivity.class);
                    // The current list goes along under the "IMAGES" extra, and the result returns
                    // to onActivityResult with IMAGE_PICKER as the request code.
                    intent.putExtra("IMAGES", (Serializable) mImageLists);
                    startActivityForResult(intent, IMAGE_PICKER);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves the current list and grid
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // The returned list replaces the old one even when it is empty, so an empty result
                // clears the grid as well as showing the toast.
                mImageLists = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                mThreeGridViewAdapter.notifyDataChanged(mImageLists);
                if (mImageLists.size() == 0) {
                    ShowToast("没有获取到数据");
                }
            }
        }
    }

    @Override
    protected void setListener() {
        //多选标签列表
        mIdFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The layout hands over its whole current selection on every change, so the field
                // is replaced rather than updated.
                GoToCompressionActivity.this.selectPos = selectPosSet;
            }
        });
    }

    @Override
    protected void initBase() {
        isShowBackImage = true;
        isShowToolBar = true;
    }

    @Override
    protected void initView() {
        initToobar("评价", R.mipmap.fanhui);
        setToolbarColor(R.color.white);
        setTitleColor(R.color.black);
    }

    @OnClick(R.id.commit)
    public void onClick() {
        // Reset on each tap so that labels from an earlier submit attempt do not pile up.
        mComment = "";
        //标签未返回时没有可选的标签
        final List<Comment_lable.DataBean> data = mLable == null ? new ArrayList<Comment_lable.DataBean>() : mLable.getData();
        Iterator<Integer> iterator = selectPos.iterator();
        // Every selected position is appended once with a trailing comma, in the set's iteration
        // order. With no labels loaded, nothing is appended. Example: positions {0, 2} over names
        // A, B, C give "A,C,".
        for (int i = 0; i < data.size(); i++) {
            while (iterator.hasNext()) {
                mComment += data.get(iterator.next()).getComment_label_name() + ",";
            }
        }
        Log.e("TAG+++++++++", mComment);
        try {
            // Cuts off the trailing comma, so "A,C," becomes "A,C". With nothing selected,
            // lastIndexOf returns -1 and substring throws; the catch then leaves mComment as "".
            mComment = mComment.substring(0, mComment.lastIndexOf(","));

        } catch (Exception e) {
        }
        // Shown here and dismissed in upLoads' callbacks once the request ends.
        showLoadingDialog();
        //如果图片不为空的话
        if (mImageLists != null) {
            // Compressed copies go to a folder under external storage DCIM, which is created if it
            // does not exist yet.
            File DatalDir = Environment.getExternalStorageDirectory();

            final File myDir = new File(DatalDir, "/DCIM/跑儿");
            myDir.mkdirs();
            final List<String> imagePathLists = new ArrayList<>();
            for (int i = 0; i < mImageLists.size(); i++) {
                imagePathLists.add(mImageLists.get(i).path);
            }

            final List<File> imageFileLits = new ArrayList<>();
            // A one-element array because the anonymous callbacks can only use effectively final
            // locals but still need to increment the count.
            final int[] done = {0};    //已压缩完或失败的张数，全部结束后只提交一次
            // Compression runs asynchronously and reports each image through the listener. The
            // upload starts only from inside those callbacks, never directly from onClick.
            Luban.with(this).load(imagePathLists).ignoreBy(100)
                    .setTargetDir(myDir.getPath())
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩后的File
                            imageFileLits.add(file);
                            // Whichever callback brings the count up to the number of paths starts
                            // the upload. Example: with 3 images where 2 succeed and 1 fails, the
                            // third callback uploads the 2 compressed files.
                            if (++done[0] == imagePathLists.size()) {
                                upLoads(imageFileLits);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed image is only counted and never added, so it is left out of
                            // the upload instead of blocking it.
                            if (++done[0] >= imagePathLists.size()) {
                                upLoads(imageFileLits);
                            }
                        }
                    }).launch();    //启动压缩
        }else{
            // Posts the review with no files attached.
            List<File> imageFileLits = new ArrayList<>();
            upLoads(imageFileLits);
        }
    }

    private void upLoads(List<File> imageFileLits) {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("token", MyApplication.TOKEN);
        params.put("id", mOrderId);
        params.put("content", mCompressionEt.getText().toString().trim());
        // The float rating is sent as text; for example, 4.5 stars becomes "4.5".
        params.put("score", "" + mRatingBar.getRating());
        params.put("comment_label_name", mComment);
        OkGo.post(HttpContents.comment)
                .params(params)
                .addFileParams("comment_img[]", imageFileLits)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        cancleLoadingDialog();
                        // The reply is read as JSON, and its msg is shown whatever the code is.
                        JSONObject object = JSON.parseObject(s);
                        ShowToast(object.getString("msg"));
                        // Any code other than 1 keeps the screen open with the user's input, so it
                        // can be submitted again.
                        if (object.getInteger("code") == 1) {
                            //评论成功
                            isSuccess = true;
                            finish();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the loading dialog is
                        // dismissed on every path.
                        cancleLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        cancleLoadingDialog();
                    }
                });
    }
}
