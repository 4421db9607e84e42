/*
 * Lets a user write a text post, optionally add a picture cropped from the gallery or from a
 * camera shot, and send it to the server. Views come from ButterKnife bindings. The login flag and
 * profile values are read from preferences in initView, and again in initData, which the login
 * broadcast receiver calls, so a login made mid-flow is seen before publishing. Adding a picture
 * runs a chain of activity results: request 1 (gallery) or 2 (camera) starts a crop as request 3,
 * and the crop's output at the shared imageUri is compressed and Base64-encoded into picture.
 * publishDynamic then sends the content with picture, which is still null if no crop was decoded,
 * and on code "00" it broadcasts and closes the screen.
 */
package com.vellevex.zjsx.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.BaseResultStringBeen;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import permissions.dispatcher.PermissionRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicPublishActivity extends BaseActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.et_mutil_content)
    EditText etMutilContent;
    @BindView(R.id.iv_dynamic_add_pic)
    ImageView ivDynamicAddPic;

    /**
     * Shared target of the camera and the crop. createImageFile replaces it before each pick or
     * shot, and startCrop writes its output there, so handleCropResult always reads the file made
     * for the latest pick or shot.
     */
    private Uri imageUri;
    /**
     * Refreshed by initData when the login broadcast arrives, so publishDynamic sees a login done
     * after the screen opened.
     */
    private boolean isLogined;
    /**
     * Base64 text of the compressed crop, sent with the post; null until a crop has been decoded.
     */
    private String picture;
    private String nickName;
    private String userNo;
    private String headPicture;
    private String mobile;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.publish_dynamic);

        ivTitleBack.setVisibility(View.VISIBLE);
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setText(R.string.finish);
        isLogined = PrefsUtil.getBoolean("isLogined");
        headPicture = PrefsUtil.getString("headPicture");
        nickName = PrefsUtil.getString("userNickName");
        mobile = PrefsUtil.getString("userMobile");
        userNo = PrefsUtil.getString("userNo");

        // Registered here and unregistered in onDestroy; on a login success the receiver re-reads
        // the preference values.
        ReceiverUtil.registerReceiver(this, loginReceiver, "com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
    }

    @Override
    protected void initData() {
        // Re-reads the same values as initView except headPicture; this is what the login receiver
        // calls.
        isLogined = PrefsUtil.getBoolean("isLogined");
        nickName = PrefsUtil.getString("userNickName");
        mobile = PrefsUtil.getString("userMobile");
        userNo = PrefsUtil.getString("userNo");
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);

        tvClick.setOnClickListener(DynamicPublishFinishClickListener.create(this));
        ivDynamicAddPic.setOnClickListener(DynamicPublishAddPicClickListener.create(this));
    }

    /**
     * 响应点击完成按钮的动作
     *
     * @param view 控件
     */
    void onFinishClick(View view) {
        publishDynamic();
    }

    /**
     * 响应点击添加图片的动作
     *
     * @param view 控件
     */
    void onAddPicClick(View view) {
        showPhotoDialog();
    }

    /**
     * 发表动态的方法
     */
    private void publishDynamic() {
        // Trimmed, so content of only spaces counts as empty and nothing is sent.
        String etContent = etMutilContent.getText().toString().trim();
        if (TextUtils.isEmpty(etContent)) {
            ToastUtil.showToast("内容不能为空!");
        } else {//去发表动态
            Logger.logInfo("mIsLogined --------->" + isLogined);
            // When not logged in nothing is sent: the navigator is started with a fixed code, and
            // the typed text stays in the field for a later tap on finish.
            if (!isLogined) {
                ActivityNavigator.startActivity(DynamicPublishActivity.this, 268435459);
            } else {//登录成功了
                Logger.logInfo("发布慈善动态");
                Logger.logInfo("etContent --------->" + etContent);
                Logger.logInfo("picture --------->" + picture);
                Logger.logInfo("userno --------->" + userNo);
                Logger.logInfo("userNickName --------->" + nickName);
                // The request runs on the io scheduler and results arrive on the main thread, so
                // the toasts and finish in the observer run on the UI thread. picture may be null
                // here when no image was added.
                ApiClient.getInstance().saveDynamic(etContent, picture, userNo, nickName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResultStringBeen>() {
                            @Override
                            public void onNext(BaseResultStringBeen baseResultStringBeen) {
                                handleResponse(baseResultStringBeen);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                Logger.logInfo("发布慈善动态里的 onError");

                            }

                            // Only codes "00" and "01" get a reaction. Any other code shows
                            // nothing and keeps the screen open.
                            public void handleResponse(BaseResultStringBeen baseResultStringBeen) {
                                Logger.logInfo("发布慈善动态里的 getCode: " + baseResultStringBeen.getRespCode());
                                if ("00".equals(baseResultStringBeen.getRespCode())) {
                                    ToastUtil.showToast(baseResultStringBeen.getMessage());
                                    // Sent before finishing, so receivers of this action learn
                                    // that a post was added.
                                    sendBroadcast(new Intent("com.vellevex.zjsx.DynamicPublish_ACTION"));
                                    DynamicPublishActivity.this.finish();
                                } else if ("01".equals(baseResultStringBeen.getRespCode())) {
                                    ToastUtil.showToast(baseResultStringBeen.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                ToastUtil.showToast("发布慈善动态出错了!");
                                Logger.logInfo("发布慈善动态里的 onError");
                            }

                            @Override
                            public void onComplete() {
                                Logger.logInfo("发布慈善动态里的 onComplete");
                            }
                        });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_publish;
    }

    /**
     * 显示选择图片的弹出窗口
     */
    private void showPhotoDialog() {
        // Placed at the bottom, as wide as the screen and as tall as its content, using the layout
        // that holds the three buttons looked up below.
        LoadingDialog dialog = new LoadingDialog(this, R.layout.dialog_head_portrait, Gravity.BOTTOM, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button btnChoosePhoto = dialog.findViewById(R.id.btn_choose_photo);
        Button btnTakePictures = dialog.findViewById(R.id.btn_take_pictures);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnChoosePhoto.setOnClickListener(DynamicPublishChoosePhotoClickListener.create(this, dialog));
        btnTakePictures.setOnClickListener(DynamicPublishTakePhotoClickListener.create(this, dialog));
        btnCancel.setOnClickListener(DynamicPublishPopupDismissListener.create(dialog));
    }

    /**
     * 从相册中选择照片的按钮的点击方法
     *
     * @param dialog 弹出窗口
     * @param view   控件
     */
    void onChoosePhotoClick(LoadingDialog dialog, View view) {
        // The gallery is started before the sheet is dismissed; each button dismisses the sheet
        // itself.
        pickFromGallery();
        dialog.dismiss();
    }

    /**
     * 拍照按钮的点击方法
     *
     * @param dialog 弹出窗口
     * @param view   控件
     */
    void onTakePhotoClick(LoadingDialog dialog, View view) {
        // The shot does not start here. It waits on the permission flow, and
        // onCameraPermissionGranted is what calls captureImage.
        requestCameraPermission();
        dialog.dismiss();
    }

    /**
     * 取消按钮的点击方法
     *
     * @param dialog 弹出窗口
     * @param view   控件
     */
    static void onCancelClick(LoadingDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 点击从相册选择图片调用的方法
     */
    private void pickFromGallery() {
        // A new file is made and imageUri set on the gallery path too; the result for request 1
        // then crops the picked image into it, so the picked image itself is left as it was.
        createImageFile();//在内存卡中创建图片
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, 1);//去请求相册
    }

    /**
     * 拍照调用的方法
     */
    private void captureImage() {
        // A fresh file and imageUri are made before each shot, and the camera is told to write the
        // photo there instead of returning it.
        createImageFile();
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(captureImageIntent, 2);
    }

    /**
     * 在文件夹下面创建图片,做为存放拍好的照片
     */
    private void createImageFile() {
        // The name is local time to the second, a 14-digit yyyyMMddHHmmss stamp plus .jpg. Two
        // calls in the same second map to the same file, which is then deleted and created again
        // empty.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String mFileName = mSimpleDateFormat.format(new Date(System.currentTimeMillis()));//图片名称
        Logger.logInfo("mFileName=" + mFileName);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//存储卡路径/DCIM/
        final File imageFile = new File(folder, mFileName + ".jpg");//创建存照图片的文件
        try {
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();//创建吧本地硬盘的一张图片
            String imagePath = folder + "/" + mFileName + ".jpg";//创建好的图片的路径
            Logger.logInfo("imagePath = " + imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set outside the try, so imageUri points at the path even when creating the file threw;
        // the camera or crop still targets it.
        imageUri = Uri.fromFile(imageFile);
    }


    /**
     * 读取裁剪后的图片,转成Base64并显示
     */
    private void handleCropResult(Intent data) {
        // The image is read from imageUri rather than from the returned intent, because startCrop
        // asked for output to that uri with return-data false.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            Bitmap bit = BitmapFactory.decodeStream(in);
            // A crop that left no readable image keeps picture null.
            if (bit != null) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // Quality 60 of 100 shrinks the bytes before encoding. Base64 then grows them by
                // about a third, and DEFAULT adds line breaks. The full decoded bitmap, not the
                // compressed one, is what the add-picture view shows.
                bit.compress(Bitmap.CompressFormat.JPEG, 60, bao);
                byte[] bytes = bao.toByteArray();
                picture = Base64.encodeToString(bytes, Base64.DEFAULT);
                Logger.logInfo("ivDynamicAddPic: " + ivDynamicAddPic);
                ivDynamicAddPic.setImageBitmap(bit);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when opening or decoding failed, so userNo is filled after every crop result
        // that reaches this method.
        ensureUserNo();
    }

    private void ensureUserNo() {
        // Covers both a missing and an empty preference value, replacing either with a fixed
        // number string.
        if ("".equals(userNo) || userNo == null) {
            userNo = "8881000000000";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancelled pick, shot or crop, ends in the toast
        // below, and no further step of the chain starts.
        if (resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast("图片取消了");
                return;
            }
            // Each step starts the next: 1 and 2 lead to startCrop, which starts request 3, whose
            // result is decoded. Other codes go straight to super.
            switch (requestCode) {
                case 1:
                    // The gallery returns the picked image's uri in the intent; the crop reads it and
                    // writes to the file made in pickFromGallery.
                    startCrop(data.getData());//开始裁剪
                    break;
                case 2:
                    // The camera already wrote the shot into imageUri, so here the crop reads and
                    // writes the same file.
                    startCrop(imageUri);
                    break;
                case 3:
                    // A null intent skips decoding, even though the image itself would be read
                    // from imageUri.
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            ToastUtil.showToast("用户取消操作了!");
        }
    }

    private void startCrop(Uri source) {
        // The crop asks for a 300 by 300 output written to imageUri, so a camera shot is
        // overwritten by its crop, while a picked image is cropped into the new file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//写入的位置
        // The scan request for imageUri goes out before the crop starts, so it refers to the file
        // as it is at that moment.
        Intent broadcast = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");//通知媒体库扫描图片
        broadcast.setData(imageUri);
        sendBroadcast(broadcast);
        // Request code 3 is the one onActivityResult hands to handleCropResult.
        startActivityForResult(intent, 3);
    }

    @TargetApi(23)
    private void requestCameraPermission() {
        // Hands this activity to the permission helper. The grant results reach that helper
        // through onRequestPermissionsResult below.
        DynamicPublishPermissions.requestPermissions(this);
    }

    /**
     * 获取权限成功的方法
     */
    void onCameraPermissionGranted() {
        captureImage();
    }

    /**
     * 权限回调的方法
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 权限结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, then the request code and grant results go to the permission helper
        // together with this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DynamicPublishPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Both buttons settle the pending request: onRationaleAllow calls proceed and
     * onRationaleCancel calls cancel on the same callback.
     */
    void showPermissionRationale(final PermissionRequest callback) {
        new AlertDialog.Builder(this)
                .setTitle("申请相机和SD卡权限")
                .setMessage("由于您上次已拒绝一些权限，如果不开启权限，将无法进行后面的操作")
                .setPositiveButton(R.string.allow, DynamicPublishDialogPositiveListener.create(callback))
                .setNegativeButton(R.string.cancel, DynamicPublishDialogNegativeListener.create(callback))
                .show();
    }

    /**
     * 说明对话框里点击允许
     */
    static void onRationaleAllow(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    /**
     * 说明对话框里点击取消
     */
    static void onRationaleCancel(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    void onPermissionDenied() {
        ToastUtil.showToast("权限被拒绝");
    }

    void showPermissionSettingHint() {
        ToastUtil.showMessage("请到应用信息里开启需要获取的权限");
    }

    /**
     * On a login success, initData re-reads the login flag and profile values, so the next tap on
     * finish publishes instead of navigating.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION")) {
                initData();
            }
        }
    };

    @Override
    public void onDestroy() {
        Logger.logInfo("发布慈善动态 onDestroy");
        // The field is nulled after unregistering, so a repeat of this method skips the
        // unregister.
        if (loginReceiver != null)
            unregisterReceiver(loginReceiver);
        loginReceiver = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
