/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname and sex, sending
 * each change to the server together with the rest of the cached profile. initView sets up the
 * single-image picker, then posts the uid with code 10, and getSuccess fills the views and seeds
 * personalBean from that reply. Click handlers on the rows of personaldata_ll open a photo dialog,
 * the name editor, the phone screen or a sex dialog. Picked images and edited names come back
 * through onActivityResult. Every edit updates personalBean and then calls requestInternet, which
 * posts nickname, age, sex and, once set, the avatar file.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ghnor.flora.Flora;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.PersonalBean;
import com.fenrebex.cracksoundfit.classs.GlideImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class PersonalDataActivity extends BaseActivity {
    private CircleImageView personaldata_head;
    private LinearLayout personaldata_ll;
    private TextView name;
    private TextView sex;
    private TextView personaldata_phone;
    private ImagePicker imagePicker;
    /**
     * Request code used by both the camera and the album buttons; onActivityResult matches picker
     * results on it.
     */
    private static final int IMAGE_PICKER=1;
    /**
     * Replaced wholesale by the list carried in the picker's result Intent.
     */
    private ArrayList<ImageItem> imageList;
    /**
     * Profile snapshot sent by requestInternet. It is seeded from the load reply and then patched
     * by each edit, so fields the user never touched are resent with their loaded values.
     */
    private PersonalBean personalBean=new PersonalBean();

    @Override
    public int bindLayout() {

        return R.layout.activity_personaldata;
    }

    @Override
    public void initView(View view) {
        personaldata_ll = (LinearLayout) findViewById(R.id.personaldata_ll);
        personaldata_head = (CircleImageView) findViewById(R.id.personaldata_head);
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        personaldata_phone = (TextView) findViewById(R.id.personaldata_phone);
        // The picker is configured before any dialog can launch it, and the loading dialog is
        // shown before showData's request goes out.
        initImagePicker();
        showLoadingDailog();
        showData();

    }

    /**
     * Posts the uid with what=10, the code getSuccess checks before filling the screen.
     */
    private void showData() {
        HttpParams httpParams=new HttpParams();
        httpParams.put("uid", MyApplication.UID);
        postResponse(HttpContents.mineindex,httpParams,10,true);
    }

    /**
     * Settings go on the shared instance returned by ImagePicker.getInstance(), before any picker
     * screen can be launched from the avatar dialog.
     */
    private void initImagePicker() {
        imageList=    new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"个人资料",-1);
        // Child index i becomes the PersonalDataClick index, so row order in the layout decides
        // the action: 0 is avatar, 1 nickname, 2 phone and 3 sex. Any row past 3 gets a listener
        // that does nothing.
        for (int i=0;i<personaldata_ll.getChildCount();i++){
            personaldata_ll.getChildAt(i).setOnClickListener(new PersonalDataClick(i));
        }

    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    /**
     * Handles two kinds of result: picked images (IMAGE_PICKER with the picker's result code) and
     * an edited nickname (request code 110 with result code 2). Both end in requestInternet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== ImagePicker.RESULT_CODE_ITEMS&&data!=null&&requestCode==IMAGE_PICKER){
            imageList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // With a selection limit of 1, only index 0 is used. The preview loads from the local
            // path at once, while the upload waits for Flora's compressed file.
            if (imageList.size()!=0){
                Glide.with(this).load(imageList.get(0).path).asBitmap().into(personaldata_head);
                Flora.with().load(new File(imageList.get(0).path))
                        .compress(new com.ghnor.flora.callback.Callback<String>() {
                            @Override
                            public void callback(String s) {
                                Log.e("compress", "callback: "+s );
                                personalBean.setHeader(s);
                                requestInternet();
                            }
                        });

            }else {
                showToast("没有获取到数据");
            }
        }
        // 110 matches the request code used when row 1 opens ChangeNameActivity. The new name is
        // shown and saved into personalBean before the update is posted.
        if (requestCode==110&&data!=null&&resultCode==2){
            String mName=data.getStringExtra("name");
            name.setText(mName);
            personalBean.setNickName(mName);
            requestInternet();

        }
    }
    /**
     * Posts the whole cached profile with what=0, which getSuccess does not act on. Nickname, age
     * and sex are always sent. The header file is added only after an avatar has been compressed,
     * and it stays on later requests because personalBean keeps the path.
     */
    private void requestInternet(){
        showLoadingDailog();
        HttpParams params=new HttpParams();
        params.put("nickname",personalBean.getNickName());
        params.put("age",personalBean.getAge());
        params.put("sex",personalBean.getSex());
        if (personalBean.getHeader()!=null){
            params.put("header",new File(personalBean.getHeader()));
        }
        postResponse(HttpContents.MODIFY_PERSONAL_INFO,params,0,true);

    }

    /**
     * Only what=10, the initial load, changes the views; update replies (what=0) go to the base
     * class alone.
     */
    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        if (what==10){
            JSONObject object = JSON.parseObject(json.toString());
            Glide.with(this).load(object.getString("header")).error(R.mipmap.pic_headportrait).into(personaldata_head);
            name.setText(object.getString("nickname"));
            // Server code "1" maps to male and "2" to female, and any other value clears the
            // label. The sex dialog writes back these same codes.
            if (object.getString("sex").equals("1")){
                sex.setText("男");
            }
            else if (object.getString("sex").equals("2")){
                sex.setText("女");
            }else {
                sex.setText("");
            }
            personaldata_phone.setText(object.getString("tel"));
            // 修改时整份资料一起提交，先记下当前的昵称、年龄和性别
            personalBean.setNickName(object.getString("nickname"));
            personalBean.setAge(object.getString("age"));
            personalBean.setSex(object.getString("sex"));

        }
    }

    private class PersonalDataClick implements View.OnClickListener {
        private final int index;
        public PersonalDataClick(int i){
            index=i;
        }

        @Override
        public void onClick(View v) {
            switch (index){
                case 0:
                    // Avatar row. The dialog is shown first, then its window gets a transparent
                    // background, the dialog_head content and bottom gravity, and the buttons are
                    // looked up inside that content.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDataActivity.this);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setContentView(R.layout.dialog_head);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    View cancel = dialog.getWindow().findViewById(R.id.head_cancel);
                    View camera = dialog.getWindow().findViewById(R.id.head_camera);
                    View photo = dialog.getWindow().findViewById(R.id.head_photo);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonalDataActivity.this, ImageGridActivity.class);
                            // The "TAKE" extra is the only difference from the album button below;
                            // both return through onActivityResult with IMAGE_PICKER.
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, IMAGE_PICKER);
                            dialog.dismiss();
                        }
                    });
                    photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonalDataActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                            dialog.dismiss();
                        }
                    });
                    break;
                case 1:
                    Bundle bundle=new Bundle();
                    // Passes the nickname currently shown to the editor; its reply arrives as
                    // request code 110 in onActivityResult.
                    bundle.putString("nickname",name.getText().toString().trim());
                    startActivityForResult(ChangeNameActivity.class,bundle,110);
                    break;
                case 2:
                    Bundle bundletel = new Bundle();
                    bundletel.putString("tel",personaldata_phone.getText().toString().trim());
                    // Started without a result, so nothing here updates the phone label or
                    // personalBean afterwards.
                    startActivity(ModifyTelActivity.class,bundletel);
                    break;
                case 3:
                    // Sex row, using the same bottom-dialog setup as the avatar row. The cancel
                    // view reuses the id head_cancel inside dialog_sex.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(PersonalDataActivity.this);
                    final AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.getWindow().setContentView(R.layout.dialog_sex);
                    dialog1.getWindow().setGravity(Gravity.BOTTOM);
                    View cancel1 = dialog1.getWindow().findViewById(R.id.head_cancel);
                    TextView man = (TextView) dialog1.getWindow().findViewById(R.id.head_man);
                    TextView woman = (TextView) dialog1.getWindow().findViewById(R.id.head_woman);
                    cancel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    man.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The label and personalBean change before the request is posted, so
                            // the screen shows the new value whatever the server replies.
                            sex.setText("男");
                            personalBean.setSex("1");
                            dialog1.dismiss();
                            requestInternet();
                        }
                    });
                    woman.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sex.setText("女");
                            personalBean.setSex("2");
                            dialog1.dismiss();
                            requestInternet();
                        }
                    });
                    break;
            }
        }
    }
}
