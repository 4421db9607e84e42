/*
 * Lets the user write feedback, optionally attach a picture, and send both to the server. The
 * picture comes from the gallery (request 1) or from the camera (request 2, reached through a
 * permission request). Either result goes through the system crop (request 3), whose output at
 * mediaUri is decoded, shown and saved as a compressed cache file. createImageFile must run before
 * the gallery or camera opens so that mediaUri exists, and imageUri is shared between the capture
 * step and the crop input. On submit, the text, the stored user number and the optional file are
 * sent as one multipart request.
 */
package com.vellevex.zjsx.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bugtags.library.Bugtags;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.util.BitmapUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpinionFeedbackActivity extends BaseActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_opinion_feedback_submit)
    TextView tvOpinionFeedbackSubmit;
    @BindView(R.id.et_opinion_feedback)
    EditText etOpinionFeedback;
    @BindView(R.id.iv_upload_picture)
    ImageView ivUploadPicture;

    /**
     * The camera writes into imageUri and the crop into mediaUri, the file made for them. A gallery
     * pick replaces imageUri with the picked image's Uri, which the crop only reads.
     */
    private Uri imageUri, mediaUri;
    /**
     * Set by showPickedImage to the compressed copy of the cropped picture. It stays null until a
     * crop succeeds, and in that case submitFeedback builds no file part.
     */
    private File compressedFile;
    /**
     * Built in submitFeedback from compressedFile. Because it is a field, it stays null and is
     * passed as null when no picture has been cropped since the activity started.
     */
    private okhttp3.MultipartBody.Part filePart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard hidden when the screen opens, even though the screen holds a
        // text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvTitle.setText(R.string.opinion_feedback);
        ivTitleBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        ivUploadPicture.setOnClickListener(this::onUploadPictureClick);
        tvOpinionFeedbackSubmit.setOnClickListener(this::onSubmitClick);
    }

    void onUploadPictureClick(View view) {
        showPhotoDialog();
    }

    void onSubmitClick(View view) {
        // trim makes input of only whitespace count as empty. Bugtags receives the untrimmed text,
        // while submitFeedback sends the trimmed text.
        if (TextUtils.isEmpty(etOpinionFeedback.getText().toString().trim())) {
            ToastUtil.showToast("意见反馈内容不能为空!");
        } else {
            Bugtags.sendFeedback(etOpinionFeedback.getText().toString());
            submitFeedback();
        }
    }

    /**
     * 弹出选择图片来源的对话框
     */
    private void showPhotoDialog() {
        // The dialog spans the full screen width and sits at the bottom. Each of its action
        // buttons dismisses it right after starting its action.
        final LoadingDialog dialog = new LoadingDialog(this, R.layout.dialog_head_portrait, Gravity.BOTTOM,
                ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button btnChoosePhoto = dialog.findViewById(R.id.btn_choose_photo);
        Button btnTakePictures = dialog.findViewById(R.id.btn_take_pictures);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnChoosePhoto.setOnClickListener(view -> onChoosePhotoClick(dialog, view));
        btnTakePictures.setOnClickListener(view -> onTakePicturesClick(dialog, view));
        btnCancel.setOnClickListener(view -> dialog.dismiss());
    }

    void onChoosePhotoClick(LoadingDialog dialog, View view) {
        openGallery();
        dialog.dismiss();
    }

    void onTakePicturesClick(LoadingDialog dialog, View view) {
        // The camera opens only through the permission request, never directly from this click.
        checkCameraPermission();
        dialog.dismiss();
    }

    //打开系统相册
    private void openGallery() {
        // createImageFile sets mediaUri, the crop's output target, and imageUri. A null imageUri
        // means the file or its MediaStore row could not be made, so nothing is opened.
        createImageFile();
        if (imageUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 sends the result to the gallery branch of onActivityResult, which
        // replaces imageUri with the picked image.
        startActivityForResult(intent, 1);
    }

    //打开系统相机
    private void openCamera() {
        createImageFile();
        if (imageUri == null) {
            return;
        }
        // use intent to call system's camera
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // set the output file which has been created just now.
        // with the word of Uri call the system's camera.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2: when the result arrives, the photo is already in imageUri, so that
        // branch goes straight to cropImage.
        startActivityForResult(intent, 2);
    }

    private void createImageFile() {
        //生成以时间为名的图片文件
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The pattern has one-second resolution, so two calls within the same second produce the
        // same name; the exists/delete step below then replaces the earlier file.
        String mFileName = df.format(new Date(System.currentTimeMillis()));

        Logger.logInfo("mFileName=" + mFileName);

        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File imageFile = new File(fileDir, mFileName + ".jpg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            String imagePath = fileDir + "/" + mFileName + ".jpg";

            Logger.logInfo("imagePath = " + imagePath);

            ContentValues values = new ContentValues(1);
            // The file's absolute path goes into the DATA column. insert returns the content Uri
            // through which the camera and the crop write, or null if the resolver does not create
            // the row.
            values.put(MediaStore.Images.Media.DATA, imagePath);
            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IOException e) {
            e.printStackTrace();
            mediaUri = null;
            ToastUtil.showToast("图片文件创建失败!");
        }
        // On IOException, mediaUri and imageUri are null, and no camera or gallery is opened.
        imageUri = mediaUri;
    }

    /*
     * 显示选取的图片
     * */
    private void showPickedImage(Intent data) {
        // Reads the cropped image back from mediaUri; the data intent itself is not used.
        try (InputStream in = getContentResolver().openInputStream(mediaUri)) {
            // The decoded bitmap is both written to the cache file used for upload and shown in
            // place of the upload icon. Each new crop overwrites the same feedback.jpg in the
            // cache directory.
            Bitmap bit = BitmapFactory.decodeStream(in);
            //compressed image in BitmapUtil
            compressedFile = BitmapUtil.saveBitmapToFile(bit, this.getCacheDir() + "/feedback.jpg");
            ivUploadPicture.setImageBitmap(bit);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 意见反馈提交
     */
    private void submitFeedback() {
        String feedback = etOpinionFeedback.getText().toString().trim();
        // 判断意见反馈文本
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showToast("请输入您的意见");
        } else {
            String userNo = PrefsUtil.getString("userNo");
            // Every text part uses multipart/form-data as its media type. The server receives the
            // userNo stored in preferences, the fixed type "feedback" and the trimmed text.
            okhttp3.RequestBody userno = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), userNo);
            okhttp3.RequestBody type = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), "feedback");
            okhttp3.RequestBody content = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), feedback);
            if (compressedFile != null) {
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), compressedFile);
                // The part is named "feedback" and carries the cache file's name, which is always
                // feedback.jpg.
                filePart = okhttp3.MultipartBody.Part.createFormData("feedback", compressedFile.getName(), body);
            }
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // the toasts and the finish call below happen on the UI thread.
            ApiClient.getInstance().submitFeedback(userno, content, type, filePart)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResponse>() {
                        @Override
                        public void onNext(HttpResponse response) {
                            Logger.logInfo("上传意见反馈的 onNext");
                            Logger.logInfo("上传意见反馈的 response:" + response.toString());
                            if (response != null) {
                                // Code 0 means success: a toast shows and the activity closes 1500
                                // ms later. Code 1 shows the server's message, and any other code
                                // shows nothing.
                                if (response.getCode() == 0) {
                                    ToastUtil.showToast("意见反馈成功");
                                    // new Handler() attaches to the current thread's looper, which
                                    // is the main looper here because of observeOn above.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1500);
                                } else if (response.getCode() == 1) {
                                    ToastUtil.showToast(response.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Logger.logInfo("上传意见反馈的 onError");
                            // Network and parsing failures end here. The activity stays open with
                            // the text still entered, so the user can submit again.
                            ToastUtil.showToast("意见反馈提交失败");
                        }

                        @Override
                        public void onComplete() {
                            Logger.logInfo("上传意见反馈的 onComplete");
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            Logger.logInfo("上传意见反馈的 onSubscribe");
                        }
                    });
        }
    }

    /*
 * 调用系统的裁剪功能
 * */
    private void cropImage() {
        // 裁剪图片的意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 裁剪的路径
        intent.setDataAndType(imageUri, "image/*");
        // Crop output is 768x1024 (3:4). return-data false plus EXTRA_OUTPUT writes the result
        // to mediaUri instead of returning a bitmap.
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 768);
        intent.putExtra("outputY", 1024);
        // 是否有data，true.有，false.没有
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);

        // Asks the media scanner to index mediaUri so the file shows up in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(mediaUri);
        this.sendBroadcast(mediaScanIntent);

        // Request code 3 returns to onActivityResult, which loads the crop result from mediaUri.
        startActivityForResult(intent, 3);
    }

    /**
     * 由权限框架检查相机权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        // Hands the request to OpinionFeedbackPermissions with this activity. The user's answer
        // comes back through onRequestPermissionsResult below.
        OpinionFeedbackPermissions.requestPermissions(this);
    }

    /**
     * Wraps openCamera, which is reached in this class only through this method.
     */
    void takePhoto() {
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on, so OpinionFeedbackPermissions can act on
        // them for this activity.
        OpinionFeedbackPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    void onPermissionRationale(permissions.dispatcher.PermissionRequest request) {
    }

    void onNeverAskAgain() {
    }

    void onPermissionDenied() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, shows this toast and stops here. In
        // that case no crop starts, no image loads and super is not called.
        if (resultCode != RESULT_OK) {
            ToastUtil.showToast("用户取消操作了!");
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtil.showToast("图片取消了");
        } else {
            switch (requestCode) {
                // The picked image's Uri is the crop's input; the crop writes to the file created
                // in openGallery.
                case 1: // 因为startActivityForResult携带requestCode为1，当这里的requestCode相同的时候，就指相同的来源。
                    imageUri = data.getData();
                    cropImage();
                    break;
                case 2:
                    cropImage();
                    break;
                // Case 3 reads the crop output from mediaUri. Here data only has to be non-null
                // and is not read otherwise.
                case 3:
                    if (data != null) {
                        showPickedImage(data);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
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
