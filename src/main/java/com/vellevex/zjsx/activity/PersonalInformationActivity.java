/*
 * Shows the signed-in user's profile, which is read from preferences, and lets the user change the
 * avatar and link or unlink QQ, WeChat and Weibo accounts. An avatar change starts in the gallery
 * (request 1) or the camera (request 2), goes through the system crop (request 3), and is then
 * cached and uploaded as multipart. The steps share imageUri and mediaUri between them. Link and
 * unlink actions share bindType, which is 1 for QQ, 2 for WeChat and 3 for Weibo, together with
 * the bound flags that mirror the preference keys "QQ", "WECHAT" and "WEIBO". After a successful
 * upload a broadcast makes initData reload the page.
 */
package com.vellevex.zjsx.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AvatarBean;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.BitmapUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * 功能描述：个人资料页
 */

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener, WbAuthListener, IWXAPIEventHandler, IUiListener {

    /**
     * ButterKnife injects these views from the ids in activity_personal_information.
     */
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_mine_head_portrait)
    SimpleDraweeView ivMineHeadPortrait;
    @BindView(R.id.rl_mine_head_portrait)
    RelativeLayout rlMineHeadPortrait;
    @BindView(R.id.rl_account_number_nickname)
    RelativeLayout rl_userinfo;
    @BindView(R.id.rl_banding_phone_number)
    RelativeLayout rlBandingPhoneNumber;
    @BindView(R.id.tv_banding_phone_number)
    TextView tvBandingPhoneNumber;
    @BindView(R.id.rl_binding_wechat_num)
    RelativeLayout rl_binding_wechat_num;
    @BindView(R.id.tv_binding_wechat_num)
    TextView tv_binding_wechat_num;
    @BindView(R.id.rl_binding_qq)
    RelativeLayout rl_binding_qq;
    @BindView(R.id.tv_binding_qq)
    TextView tv_binding_qq;
    @BindView(R.id.rl_binding_weibo)
    RelativeLayout rl_binding_weibo;
    @BindView(R.id.tv_binding_weibo)
    TextView tv_binding_weibo;

    //插入媒体库后得到的图片路径，也是裁剪结果的保存路径
    private Uri mediaUri;
    //要裁剪的图片路径
    private Uri imageUri;
    //经过裁剪后的图片,重新存入到File中,进行上传服务器
    private File avatarFile;
    /**
     * Created in initView. onActivityResult calls it on every result, so initView must run before
     * any result arrives.
     */
    private IWXAPI wxApi;
    // 授权认证所需的信息
    private AuthInfo authInfo;
    // 新浪微博 授权认证的实例
    private SsoHandler ssoHandler;
    /**
     * Holds the account id of the last Weibo or WeChat authorization. The QQ path passes its own
     * local id straight to bindThirdParty.
     */
    private String openId;
    private String nickname;
    private String headPicture;//获取到头像的地址
    private String mobile;//获取到手机的账号
    private String userNo;
    /**
     * A value of 1 means the account is bound, and any other value is treated as unbound. initData
     * loads these flags, and bind and unbind responses write them back.
     */
    private int qqBound;
    private int weiboBound;
    private int wechatBound;
    //标识要绑定的类型 绑定到QQ账号  1  绑定到微信账号 2   绑定到微博账号 3
    private int bindType;
    /**
     * Each showConfirmDialog call replaces it, so onClick always dismisses the most recent dialog.
     */
    private DimPopupWindow popupWindow;
    /**
     * startQqLogin creates a new instance on each call.
     */
    private Tencent tencent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.personal_info);
        ivTitleBack.setVisibility(View.VISIBLE);
        // The same receiver is unregistered in onDestroy. The action string must match the one
        // that uploadAvatar broadcasts.
        ReceiverUtil.registerReceiver(this, modifyInfoReceiver, "com.vellevex.zjsx.MODIFY_PERSONAL_INFO");

        //新浪授权需要的参数
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The SDK is installed with authInfo here, before startWeiboLogin can create an
        // SsoHandler.
        WbSdk.install(this, authInfo);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The app is registered under the same id passed to createWXAPI, so that later sendReq
        // calls can reach WeChat.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    //用来接受信息的广播
    private BroadcastReceiver modifyInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                //重新走initData方法
                initData();
            }
        }
    };

    @Override
    protected void initData() {
        // Runs at start and again through the broadcast receiver, so it also refreshes the page
        // after an avatar upload. Every value is read fresh from preferences each time.
        userNo = PrefsUtil.getString("userNo");
        headPicture = PrefsUtil.getString("headPicture");
        nickname = PrefsUtil.getString("userNickName");
        mobile = PrefsUtil.getString("userMobile");
        qqBound = PrefsUtil.getInt("QQ");
        wechatBound = PrefsUtil.getInt("WECHAT");
        weiboBound = PrefsUtil.getInt("WEIBO");

        //截取手机号的前三位和后四位，中间用****代替，如：186****1234
        if (!TextUtils.isEmpty(mobile)) {
            // Assumes an 11-character number: characters 0–2 and 7–10 are kept and characters 3–6
            // are masked. For example, 13912345678 becomes 139****5678.
            String mobileStartNum = mobile.substring(0, 3);
            String mobileEndNum = mobile.substring(7, 11);
            tvBandingPhoneNumber.setText(mobileStartNum + "****" + mobileEndNum);
        } else {
            tvBandingPhoneNumber.setText("未绑定，点击绑定");
        }
        // All three labels are first reset to unbound, and only flags equal to 1 switch them back.
        // This way a repeated call matches what is currently stored.
        tv_binding_wechat_num.setText("未绑定，点击绑定");
        tv_binding_qq.setText("未绑定，点击绑定");
        tv_binding_weibo.setText("未绑定，点击绑定");
        if (qqBound == 1) {
            tv_binding_qq.setText("已绑定，点击解绑");
        }
        if (weiboBound == 1) {
            tv_binding_weibo.setText("已绑定，点击解绑");
        }
        if (wechatBound == 1) {
            tv_binding_wechat_num.setText("已绑定，点击解绑");
        }
        Logger.logError("加载的头像的地址为:http://www.avatar-host.example/" + headPicture);
        //加载头像地址,头像地址是相对路径，需拼接服务器地址
        ivMineHeadPortrait.setImageURI("http://www.avatar-host.example/" + headPicture);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        rlMineHeadPortrait.setOnClickListener(v -> {
            showHeadPortraitDialog();
        });
        // ActivityNavigator picks the target screen from the numeric id.
        rl_userinfo.setOnClickListener(v -> openScreen(268443921));
        rlBandingPhoneNumber.setOnClickListener(v -> openScreen(268443667));
        rl_binding_wechat_num.setOnClickListener(v -> {
            // Each tap either unbinds after confirmation or authorizes and binds, depending on the
            // flag for that account.
            toggleWechatBinding();
        });
        rl_binding_qq.setOnClickListener(v -> {
            toggleQqBinding();
        });
        rl_binding_weibo.setOnClickListener(v -> {
            toggleWeiboBinding();
        });
    }

    void toggleWeiboBinding() {
        // Set before branching so that the confirm dialog's onClick, or a later callback, knows
        // which account it is acting on.
        bindType = 3;
        if (weiboBound == 1) {
            //点击解除微博账号
            showConfirmDialog("确定解绑微博账号?", "确定");
        } else {
            //点击绑定微博账号
            startWeiboLogin();
        }
    }

    //解除绑定
    private void unbindThirdParty(int type) {
        // Read fresh from preferences, not taken from the userNo field, so the value matches what
        // is currently stored.
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().relieveBinding(userNo, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("解绑第三方账号的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        Logger.logInfo("解绑第三方账号的 onSubscribe");
                        Logger.logInfo("解绑第三方账号的 type:" + type);
                        Logger.logInfo("解绑第三方账号的 response:" + response.toString());
                        if (response != null) {
                            // Code 0 clears the matching flag, persists it and resets its label.
                            // Code 1 only shows the server message. Other codes change nothing.
                            if (response.getCode() == 0) {
                                ToastUtil.showToast(response.getMessage());
                                if (type == 1) {
                                    qqBound = 0;
                                    PrefsUtil.putInt("QQ", qqBound);
                                    tv_binding_qq.setText("未绑定，点击绑定");
                                } else if (type == 2) {
                                    wechatBound = 0;
                                    PrefsUtil.putInt("WECHAT", wechatBound);
                                    tv_binding_wechat_num.setText("未绑定，点击绑定");
                                } else if (type == 3) {
                                    weiboBound = 0;
                                    PrefsUtil.putInt("WEIBO", weiboBound);
                                    tv_binding_weibo.setText("未绑定，点击绑定");
                                }
                            } else if (response.getCode() == 1) {
                                ToastUtil.showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the label and the flag keep their previous
                        // values.
                        e.printStackTrace();
                        Logger.logInfo("解绑第三方账号的 onSubscribe");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("解绑第三方账号的 onSubscribe");
                    }
                });
    }

    void toggleQqBinding() {
        // When QQ is unbound, startQqLogin leads to onComplete, which binds with type 1.
        bindType = 1;
        if (qqBound == 1) {
            //如果绑定了QQ,就点击进去解绑QQ
            showConfirmDialog("确定解绑QQ账号?", "确定");
        } else {
            //如果没有绑定QQ,就点击进去绑定QQ
            startQqLogin();
        }
    }

    void toggleWechatBinding() {
        // When WeChat is unbound, the WeChat app authorizes and onResume later binds with type 2.
        bindType = 2;
        if (wechatBound == 1) {
            //如果绑定了微信,就点击进去解绑微信
            showConfirmDialog("确定解绑微信账号?", "确定");
        } else {
            //如果没有绑定微信,就点击进去绑定微信
            sendWechatAuthRequest();
        }
    }

    private void showConfirmDialog(String contentName, String rightBtnName) {
        // A fresh copy of the page layout is inflated only to serve as the parent that
        // DimPopupWindow is given.
        View parentView = View.inflate(this, R.layout.activity_personal_information, null);
        View view = View.inflate(this, R.layout.dialog_common_dialog, null);
        TextView tv_dialog_contents = view.findViewById(R.id.tv_dialog_content);
        TextView tv_donot = view.findViewById(R.id.tv_donot);
        TextView tv_confirm_save = view.findViewById(R.id.tv_confirm_save);
        tv_dialog_contents.setText(contentName);
        tv_donot.setText(R.string.cancel);
        tv_confirm_save.setText(rightBtnName);

        // Width is 60% of the screen, e.g. 648 px on a 1080 px screen.
        popupWindow = new DimPopupWindow(this, view, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, parentView, Gravity.CENTER, 0,
                0, 0);
        // With focus and touch turned off, the popup does not take input the normal way. The two
        // buttons report to this activity's onClick.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);

        // Both buttons go to onClick, which tells them apart by id and, on confirm, unbinds the
        // type held in bindType.
        tv_donot.setOnClickListener(this);
        tv_confirm_save.setOnClickListener(this);
    }

    /**
     * 跳转到对应界面
     *
     * @param screenId 目标界面的标识
     */
    void openScreen(final int screenId) {
        ActivityNavigator.startActivity(this, screenId);
    }


    /**
     * 底部弹出框
     */
    void showHeadPortraitDialog() {
        // A full-width dialog anchored at the bottom. Each button dismisses it after starting its
        // action.
        LoadingDialog loadingDialog = new LoadingDialog(this, R.layout.dialog_head_portrait, Gravity.BOTTOM, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.show();
        Button btnChoosePhoto = loadingDialog.findViewById(R.id.btn_choose_photo);
        Button btnTakePictures = loadingDialog.findViewById(R.id.btn_take_pictures);
        Button btnCancel = loadingDialog.findViewById(R.id.btn_cancel);

        //选择相册的按钮
        btnChoosePhoto.setOnClickListener(v -> {
            openGallery();
            loadingDialog.dismiss();
        });

        //点击照相的按钮
        btnTakePictures.setOnClickListener(v -> {
            // The camera is not opened directly. openCamera runs only from
            // onCameraPermissionGranted.
            requestCameraPermission();
            loadingDialog.dismiss();
        });

        //点击取消的按钮
        btnCancel.setOnClickListener(v -> loadingDialog.dismiss());
    }

    /**
     * 系统自带的 选择图片  打开相册
     */

    void openGallery() {
        // The Uri made here receives the crop of the picked image, which onActivityResult reads.
        createImageUri();
        // If createImageUri failed, no picker is started.
        if (imageUri == null) {
            return;
        }
        //4.1 指定打开图像处理应用程序
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        //4.2  设置媒体选取器的一个或多个路径（指定图片打开路径）
        //路径： MediaStore.Images.Media.EXTERNAL_CONTENT_URI    是媒体选取器保存图片的路径
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
        );
        //4.3 跳转到指定页面（1：相册，2：相机）
        startActivityForResult(intent, 1);
    }
    /**
     * choose picture 拍摄照片
     * <p>
     * 照相的步骤：获取照相权限-----生成File文件------开启照相--------刷新系统视图
     */

    //照相
    private void openCamera() {

        createImageUri();
        // Without a media Uri there is nowhere to save the photo, so the camera is not opened.
        if (imageUri == null) {
            return;
        }

        //1.指定打开相机的意图
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //拍摄的图片保存到插入媒体库后得到的Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        //启动相机
        startActivityForResult(intent, 2);
    }

    /**
     * 生成目录路径，生成文件路径
     */

    private void createImageUri() {

        //定义一个日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        //根据当前日期获取文件的名字,在SD卡的中DCIM目录下保存为   时间戳.jpg   这种格式的图片。
        String mFileName = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Logger.logInfo("mFileName=" + mFileName);

        //设置文件目录
        File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //新建文件
        File file = new File(baseDir, mFileName + ".jpg");
        try {
            //若有文件就删除文件
            if (file.exists()) {
                // Deleting first lets createNewFile start from a fresh, empty file, because
                // createNewFile does nothing when the file already exists.
                file.delete();
            }
            file.createNewFile();
            //拿到新建文件的路径
            String imagePath = baseDir + "/" + mFileName + ".jpg";
            Logger.logInfo("imagePath = " + imagePath);

            ContentValues values = new ContentValues(1);
            // Only the DATA column is set, which points the new media entry at the file just
            // created.
            values.put(MediaStore.Images.ImageColumns.DATA, imagePath);

            //把文件路径插入媒体库，得到对应的Uri
            mediaUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
        } catch (IOException e) {
            e.printStackTrace();
            mediaUri = null;
            ToastUtil.showToast("图片文件创建失败!");
        }
        // If createNewFile throws, mediaUri and imageUri are null, and no camera or gallery opens.
        imageUri = mediaUri;
    }

    /**
     * 裁剪图片，输出宽高为300*300
     */
    private void cropImage() {

        // Both the photo and the picked image go through this crop before upload.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        // The crop reads imageUri (the photo or the picked image) and writes to mediaUri, so a
        // picked image stays as it was.
        cropIntent.setDataAndType(imageUri, "image/*");
        //允许缩放
        cropIntent.putExtra("scale", true);

        //裁剪框的比例 1:1
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        //返回图片的大小 宽（像素）300 * 高300
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);

        //不直接返回图片数据
        cropIntent.putExtra("return-data", false);

        //裁剪结果保存到该路径
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);

        //通知媒体库扫描该文件
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(mediaUri);
        // The scan is requested for mediaUri before the crop has written to it.
        this.sendBroadcast(mediaScanIntent);

        //开启
        startActivityForResult(cropIntent, 3);
    }

    /**
     * 缓存裁剪后的头像并上传
     *
     * @param data 裁剪返回的数据
     */
    private void cacheCroppedAvatar(Intent data) {
        Bitmap bit;
        // The crop result is read from mediaUri rather than from data, because the crop
        // request set return-data to false and wrote its output to EXTRA_OUTPUT.
        try (InputStream in = getContentResolver().openInputStream(mediaUri)) {
            bit = BitmapFactory.decodeStream(in);
            //将裁剪的后的图片以路径的形式保存到文件中
            avatarFile = BitmapUtil.saveBitmapToFile(bit, getCacheDir() + "/usericon.jpg");
            Logger.logError("headPicture: " + headPicture);

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("更改头像出错！");
            return;
        }
        // Reached only when reading and saving succeeded. An IOException returns early with a
        // toast, and nothing is uploaded.
        uploadAvatar();
    }

    //上传头像
    private void uploadAvatar() {
        String userNo = PrefsUtil.getString("userNo");
        RequestBody userNoPart = RequestBody.create(MediaType.parse("multipart/form-data"), userNo);
        // The text parts carry the user number and the literal field value "avatar". The file
        // itself goes in the part named "avatar", using the cached file's name.
        RequestBody avatarPart = RequestBody.create(MediaType.parse("multipart/form-data"), "avatar");
        RequestBody avatarFilePart = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        //上传的时候需要把文件转换为MultipartBody.Part类型
        MultipartBody.Part file =
                MultipartBody.Part.createFormData("avatar", avatarFile.getName(), avatarFilePart);
        ApiClient.getInstance().uploadAvatar(avatarPart, userNoPart, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<AvatarBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("上传图片里的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<AvatarBean> respBean) {
                        Logger.logInfo("上传图片里的 onNext");
                        Logger.logInfo("上传图片里的getRespCode = " + respBean.getCode());
                        //返回数据
                        if (respBean.getCode() == 0) {
                            Logger.logError(respBean.toString());
                            ToastUtil.showToast("头像修改成功");
                            String avatarStr = respBean.getInfo().get(0).getAvatar();
                            String trimAvatarStr = AppInfoUtil.trimLeadingSlash(avatarStr);
                            Logger.logError("加载头像的地址为:http://www.avatar-host.example/" + trimAvatarStr);
                            ivMineHeadPortrait.setImageURI("http://www.avatar-host.example/" + trimAvatarStr);
                            PrefsUtil.putString("headPicture", trimAvatarStr);
                            //发送广播更新信息
                            Intent intent = new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
                            sendBroadcast(intent);
                        } else if (respBean.getCode() == 1) {
                            //提示信息
                            ToastUtil.showToast(respBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show the same toast as a local read failure.
                        Logger.logError(e.toString());
                        e.printStackTrace();
                        Logger.logInfo("上传图片里的 onError");
                        ToastUtil.showToast("更改头像出错！");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("上传图片里的 onComplete");
                    }
                });
    }


    /**
     * 重写系统事件onActivityResult
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("执行的是onActivityResult:resultCode" + resultCode + ",requestCode:" + requestCode);
        //qq授权需要的方法
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
            Tencent.handleResultData(data, this);
        }
        //微博授权需要的方法
        if (requestCode == 32973) {
            // Weibo results are forwarded whatever the result code, as long as startWeiboLogin has
            // created a handler.
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        //微信授权需要的方法
        wxApi.handleIntent(data, this);
        // Any code other than RESULT_OK shows the cancel toast, and this includes results from
        // third-party logins. Only RESULT_OK reaches the switch.
        if (resultCode != RESULT_OK) {
            ToastUtil.showToast("取消操作!");
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtil.showToast("取消操作!");
        } else {
            switch (requestCode) { //判断标记
                //相册传来的文件进行缩放
                case 1: {
                    //获取相册选择的来自系统的文件
                    imageUri = data.getData();
                    //方法实现对图片的缩放
                    cropImage();
                    break;
                }
                //相机传来的文件进行缩放
                case 2: {
                    //方法实现对图片的缩放
                    cropImage();
                    break;
                }
                //把缩放后的图片缓存到本地并生成file
                case 3: {
                    // Crop data is needed only as a sign of success, because the image itself is
                    // read from mediaUri.
                    if (data != null) {
                        //创建一个文件路径保存裁剪后的图片生成一个头像文件
                        cacheCroppedAvatar(data);
                    }
                    break;
                }
            }
            // The superclass sees only successful results.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestCameraPermission() {
        // The request is handed to PersonalInformationPermissions, and the outcome arrives back
        // through onRequestPermissionsResult.
        PersonalInformationPermissions.requestPermissions(this);
    }

    void onCameraPermissionGranted() {
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the same helper, which handles the camera permission flow.
        PersonalInformationPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    void showPermissionRationale(final PermissionRequest request) {
        //允许则继续申请权限，取消则放弃申请
        new AlertDialog.Builder(this).setTitle("申请相机和SD卡权限")
                .setMessage("由于您上次已拒绝一些权限，如果不开启权限，将无法进行后面的操作")
                .setPositiveButton(R.string.allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.cancel, (dialog, which) -> request.cancel()).show();
    }

    void onPermissionDenied() {
        ToastUtil.showToast("权限被拒绝");
    }

    void showPermissionSettingsHint() {
        ToastUtil.showMessage("请到应用信息里开启需要获取的权限");
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("个人资料 onDestroy");
        // The field is set to null after unregistering, so a repeated onDestroy skips the
        // unregister.
        if (modifyInfoReceiver != null) {
            unregisterReceiver(modifyInfoReceiver);
            modifyInfoReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("执行的是personalInfomation的 Onresume方法");
        //从微信授权返回后，取出微信的openid进行绑定
        if (bindType == 2) {
            Logger.logError("执行的是personalInfomation的 微信绑定");
            // The id is read and cleared in one step, so a later resume does not bind the same
            // account again.
            if (CharityApplication.openId != null) {
                openId = CharityApplication.openId;
                CharityApplication.openId = null;
                bindThirdParty(openId, 2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void startWeiboLogin() {
        //使用SSO授权登录
        ssoHandler = new SsoHandler(this);
        ssoHandler.authorize(this);
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        // Only a valid session binds. The Weibo uid becomes the openId sent with type 3, and the
        // token is saved afterwards.
        if (oauth2AccessToken.isSessionValid()) {
            //在此处获取到OAuth2AccessToken的信息uid，phoneNum
            Logger.logError("微博登录的openid为:" + oauth2AccessToken.getUid() + "," + oauth2AccessToken.getPhoneNum());
            openId = oauth2AccessToken.getUid();
            bindType = 3;
            bindThirdParty(openId, bindType);
            AccessTokenKeeper.writeAccessToken(this, oauth2AccessToken);
        }
    }

    private void bindThirdParty(String openId, int type) {
        Logger.logError("执行绑定第三方账号");
        String userNo = PrefsUtil.getString("userNo");
        // The server links the stored userNo to openId for the given type. Results are handled on
        // the main thread so the labels can be updated.
        ApiClient.getInstance().bindAccount(userNo, openId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("绑定第三方账号的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        Logger.logInfo("绑定第三方账号的 onNext");
                        Logger.logInfo("绑定第三方账号的 response" + response.toString());
                        if (response != null) {
                            // Code 0 sets the matching flag to 1, persists it and switches the
                            // label to the unbind text. Code 1 only shows the message.
                            if (response.getCode() == 0) {
                                ToastUtil.showToast(response.getMessage());
                                if (type == 1) {
                                    qqBound = 1;
                                    PrefsUtil.putInt("QQ", qqBound);
                                    tv_binding_qq.setText("已绑定，点击解绑");
                                } else if (type == 2) {
                                    wechatBound = 1;
                                    PrefsUtil.putInt("WECHAT", wechatBound);
                                    tv_binding_wechat_num.setText("已绑定，点击解绑");
                                } else if (type == 3) {
                                    weiboBound = 1;
                                    PrefsUtil.putInt("WEIBO", weiboBound);
                                    tv_binding_weibo.setText("已绑定，点击解绑");
                                }
                            } else if (response.getCode() == 1) {
                                ToastUtil.showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged: the flag and the label stay unbound.
                        e.printStackTrace();
                        Logger.logInfo("绑定第三方账号的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("绑定第三方账号的 onComplete");
                    }
                });
    }

    @Override
    public void cancel() {
        // Called when the user cancels Weibo authorization, so bindType stays 3 and nothing is
        // bound.
        ToastUtil.showToast("用户取消授权!");
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        wbConnectErrorMessage.getErrorCode();
        // Only the message is shown to the user.
        ToastUtil.showToast(wbConnectErrorMessage.getErrorMessage());
    }

    //绑定微信账号
    public void sendWechatAuthRequest() {
        // Without the WeChat client no request is sent, and bindType stays 2.
        boolean weChatAppInstalled = wxApi.isWXAppInstalled();
        if (!weChatAppInstalled) {
            ToastUtil.showToast("您还未安装微信客户端");
        } else {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "zjsx_wx_login_data";
            // onResp here is empty. The bind happens in onResume once CharityApplication.openId
            // holds the id.
            wxApi.sendReq(req);
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }


    private void startQqLogin() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        //未登录时才发起QQ授权登录
        if (!tencent.isSessionValid()) {
            tencent.login(this, "get_user_info", this);
        }
    }

    @Override
    public void onComplete(Object response) {

        try {
            // The QQ login result is read as JSON. A missing key throws JSONException and skips
            // the bind, but the success toast below still shows.
            String openId = ((JSONObject) response).getString("openid");
            String accessToken = ((JSONObject) response).getString("access_token");
            String expires_in = ((JSONObject) response).getString("expires_in");
            System.out.println("11111f" + System.currentTimeMillis() + Long.parseLong(expires_in) * 1000);
            Logger.logError("获取到的openid为:" + openId);
            bindThirdParty(openId, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.showToast("授权登录成功");
    }

    @Override
    public void onError(UiError uiError) {
        // A failed QQ authorization changes no flag or label.
        ToastUtil.showToast("授权登录失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast("授权登录取消");
    }

    @Override
    public void onClick(View view) {
        // Handles the two confirm dialog buttons: cancel only dismisses, while confirm unbinds the
        // type in bindType first and then dismisses.
        switch (view.getId()) {
            case R.id.tv_donot:
                popupWindow.dismiss();
                break;
            case R.id.tv_confirm_save:
                //去解绑第三方账号
                unbindThirdParty(bindType);
                popupWindow.dismiss();
                break;
        }
    }

}
