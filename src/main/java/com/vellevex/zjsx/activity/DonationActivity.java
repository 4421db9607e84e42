/*
 * Collects a donation amount, payment method, anonymity choice and agreement consent, then creates
 * a donation order on the server and launches WeChat or Alipay payment for it. The preset amount
 * boxes and the free-text amount field are kept mutually exclusive, as are the two payment boxes,
 * through one shared checked-change handler keyed by box type. Submitting validates the choices
 * and calls createOrder. For Alipay, the blocking SDK call runs on a worker thread whose result
 * returns through payHandler on the main thread. A broadcast receiver keeps the cached login flag
 * current while the screen is open.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AliPayResultBean;
import com.vellevex.zjsx.been.AlipayResultBeen;
import com.vellevex.zjsx.been.NewPayBean;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 爱心捐赠
 */
public class DonationActivity extends BaseActivity {

  @BindView(R.id.iv_title_back)
  ImageView ivTitleBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.cb_twenty)
  CheckBox cbTwenty;
  @BindView(R.id.cb_fifty)
  CheckBox cbFifty;
  @BindView(R.id.cb_hundred)
  CheckBox cbHundred;
  @BindView(R.id.cb_two_hundred)
  CheckBox cbTwoHundred;
  @BindView(R.id.et_input_benediction)
  EditText etInputBenediction;
  @BindView(R.id.tv_anonymous_donate)
  TextView tvAnonymousDonate;
  @BindView(R.id.cb_weixin_pay)
  CheckBox cbWeixinPay;
  @BindView(R.id.cb_alipay_pay)
  CheckBox cbAlipayPay;
  @BindView(R.id.et_input_donate_amount)
  CustomClearEditText etInputDonateAmount;
  @BindView(R.id.cb_anonymous)
  CheckBox cbAnonymous;
  @BindView(R.id.rl_weixin_pay)
  RelativeLayout rlWeixinPay;
  @BindView(R.id.rl_alipay_pay)
  RelativeLayout rlAlipayPay;
  @BindView(R.id.tv_immediately_donate)
  RelativeLayout tvImmediatelyDonate;
  @BindView(R.id.cb_user_agreement)
  CheckBox cb_user_agreement;
  @BindView(R.id.tv_user_agreement)
  TextView tv_user_agreement;
  @BindView(R.id.user_agreement)
  TextView user_agreement;
  @BindView(R.id.et_container)
  RelativeLayout et_container;

  /**
   * Preset amount boxes in index order 0 to 3, matching the positions passed to bindCheckListener;
   * updateAmountState uses these indexes to uncheck the others.
   */
  private List<CheckBox> amountBoxes;
  /**
   * Index 0 is WeChat and 1 is Alipay, matching the positions given with box type 3.
   */
  private List<CheckBox> payTypeBoxes;
  private String itemId;
  /**
   * Both are recomputed on each submit; payType holds "2" for WeChat and "1" for Alipay, the codes
   * sent to the server.
   */
  private String donateAmount;
  private String payType;
  /**
   * 1 when donating anonymously, 0 otherwise; it is sent as a string in the order request.
   */
  private int anonymous;
  private String itemTitle;
  private String des;
  private String avatar;
  private LoadingDialog loadingDialog;
  /**
   * Cached copy of the saved "isLogined" flag, refreshed in initData and whenever loginReceiver
   * fires, so submitDonation can decide without reading preferences.
   */
  private boolean loggedIn;
  private IWXAPI wxApi;
  /**
   * Set once the amount field is touched; it tells updateAmountState to restore the field's normal
   * border and hide its cursor when a preset is picked.
   */
  private boolean amountSelected = false;


  @Override
  protected void initView() {
    // The same app id is used to create the API object and to register it; isWXAppInstalled and
    // sendReq both go through wxApi.
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
    filter.addAction("com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
    // Registered here and unregistered in onDestroy.
    registerReceiver(loginReceiver, filter);

    tvTitle.setText(R.string.donation);
    ivTitleBack.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initData() {
    super.initData();
    refreshLoginState();

    // Extras are optional; without them itemId, itemTitle, des and avatar stay null and are passed
    // on as null to the order and to the result screen.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      itemId = bundle.getString("item_id");
      itemTitle = bundle.getString("item_title");
      des = bundle.getString("des");
      avatar = bundle.getString("avatar");
    }

    amountBoxes = new ArrayList<>();
    payTypeBoxes = new ArrayList<>();
    amountBoxes.add(cbTwenty);
    amountBoxes.add(cbFifty);
    amountBoxes.add(cbHundred);
    amountBoxes.add(cbTwoHundred);
    payTypeBoxes.add(cbWeixinPay);
    payTypeBoxes.add(cbAlipayPay);
  }

  /** 读取登录标识并更新登录状态变量 */
  private void refreshLoginState() {
    loggedIn = PrefsUtil.getBoolean("isLogined");
  }

  @Override
  protected void initListener() {
    user_agreement.setOnClickListener(DonationAgreementClickListener.create(this));
    // Touching the amount field clears the preset choices; see onAmountFieldTouch.
    etInputDonateAmount.setOnTouchListener(DonationTouchListener.create(this));
    setBackButton(ivTitleBack);
    // Box type 1 is amounts, 2 anonymity, 3 payment method and -1 the agreement; the third
    // argument is the box's index in its list, and onCheckChanged dispatches on the type.
    bindCheckListener(cbTwenty, 1, 0);
    bindCheckListener(cbFifty, 1, 1);
    bindCheckListener(cbHundred, 1, 2);
    bindCheckListener(cbTwoHundred, 1, 3);
    tvAnonymousDonate.setOnClickListener(DonationAnonymousClickListener.create(this));
    bindCheckListener(cbAnonymous, 2, -1);
    // Clicking a whole row toggles its checkbox, which then runs the same checked-change path as
    // tapping the box itself.
    rlWeixinPay.setOnClickListener(DonationWeixinClickListener.create(this));
    rlAlipayPay.setOnClickListener(DonationAlipayClickListener.create(this));
    bindCheckListener(cbWeixinPay, 3, 0);
    bindCheckListener(cbAlipayPay, 3, 1);
    tvImmediatelyDonate.setOnClickListener(DonationSubmitClickListener.create(this));
    bindCheckListener(cb_user_agreement, -1, 0);
    // The agreement label toggles the checkbox, so tapping the text or the box has the same
    // effect.
    tv_user_agreement.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cb_user_agreement.isChecked()) {
          cb_user_agreement.setChecked(false);
        } else {
          cb_user_agreement.setChecked(true);
        }
      }
    });
  }

  void onAgreementClick(View v) {
    showAgreementPopup();
  }

  boolean onAmountFieldTouch(View v, MotionEvent event) {
    // Only the initial press acts. Returning false leaves the touch unconsumed, so the EditText
    // still handles it, for example taking focus.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      etInputDonateAmount.setCursorVisible(true);
      et_container.setBackgroundResource(R.drawable
          .shape_common_with_border_with_five_size_corners2_click);
      amountSelected = true;
      // Unchecking each preset fires its listener with isChecked false, which only resets that
      // box's background.
      for (int i = 0, size = amountBoxes.size(); i < size; i++) {
        uncheckBox(amountBoxes.get(i));
      }
    }
    return false;
  }

  void onAnonymousClick(View v) {
    cbAnonymous.setChecked(!cbAnonymous.isChecked());
  }

  void onWeixinClick(View v) {
    cbWeixinPay.setChecked(!cbWeixinPay.isChecked());
  }

  void onAlipayClick(View v) {
    cbAlipayPay.setChecked(!cbAlipayPay.isChecked());
  }

  void onDonateClick(View v) {
    submitDonation();
  }

  /** 展示用户支付协议弹出框 */
  private void showAgreementPopup() {
    // The popup takes 80% of the screen's width and height and is centred on the decor view; the
    // cancel text inside it dismisses it.
    View contentView = View.inflate(this, R.layout.user_pay_agreement, null);
    TextView paymentAgreementCancel = contentView.findViewById(R.id
        .pay_agreement_cancel);
    DimPopupWindow popupWindow = new DimPopupWindow(this,
        contentView,
        (int) (ScreenUtils.getScreenWidth() * 0.8),
        (int) (ScreenUtils.getScreenHeight() * 0.8),
        getWindow().getDecorView(), Gravity.CENTER, 0, 0, 0);
    paymentAgreementCancel.setOnClickListener(DonationAgreementCancelClickListener.create(popupWindow));
    popupWindow.setFocusable(false);
    popupWindow.setTouchable(false);
    popupWindow.setOutsideTouchable(true);
  }

  /** 关闭协议弹出框 */
  static void dismissAgreementPopup(DimPopupWindow popupWindow, View v) {
    popupWindow.dismiss();
  }

  /** 提交捐款信息 */
  private void submitDonation() {
    // Reset so a value from an earlier attempt never carries into this one.
    donateAmount = null;
    payType = null;
    boolean noPresetChecked = true;
    String temp;
    // If more than one preset were checked the last one would win, but updateAmountState keeps at
    // most one checked.
    for (int i = 0, size = amountBoxes.size(); i < size; i++) {
      Logger.logInfo("noPresetChecked = " + noPresetChecked);
      if (amountBoxes.get(i).isChecked()) {
        temp = amountBoxes.get(i).getText().toString();
        // Drops the label's last character, so a label of "50" followed by one unit character
        // gives "50".
        donateAmount = temp.substring(0, temp.length() - 1);
        Logger.logInfo("temp = " + donateAmount);
        noPresetChecked = false;
      }
    }
    // noPresetChecked still true means no preset was checked, so the typed amount is used.
    if (noPresetChecked) {
      donateAmount = etInputDonateAmount.getText().toString().trim();
    }
    Logger.logInfo("donateAmount = " + donateAmount);
    // TextUtils.isEmpty covers both null and "", so this rejects an empty typed field.
    if ("".equals(donateAmount) || TextUtils.isEmpty(donateAmount)) {
      ToastUtil.showMessage("请输入或者选择捐款金额");
    } else if ("0".equals(donateAmount.substring(0, 1))) {
      ToastUtil.showMessage("请输入有效的捐款金额");
    } else {
      // WeChat is tested first, so it would win if both were checked; the payment boxes are
      // normally exclusive.
      if (cbWeixinPay.isChecked()) {
        payType = "2";
      } else if (cbAlipayPay.isChecked()) {
        payType = "1";
      } else {
        ToastUtil.showMessage("请选择付款方式");
        return;
      }

      // Checks run in order: amount, payment method, agreement, then login. Each failure shows a
      // toast or leaves the screen, then returns before any request is made.
      if (!cb_user_agreement.isChecked()) {
        ToastUtil.showToast("请先同意用户协议！");
        return;
      } else {
        if (cbAnonymous.isChecked()) {
          anonymous = 1;
        } else {
          anonymous = 0;
          // A named donation needs a logged-in user; otherwise another screen is opened through
          // ActivityNavigator and no order is created. Once a login broadcast arrives, loggedIn is
          // refreshed and the next submit can proceed.
          if (!loggedIn) {
            ActivityNavigator.startActivity(this, 268435459);
            return;
          }
        }
      }

      Logger.logInfo("付款方式 payType = " + payType);
      Logger.logInfo("捐款金额 donateAmount = " + donateAmount);
      // Checked before the request, so no order is created for WeChat when its app is missing.
      if ("2".equals(payType) && !wxApi.isWXAppInstalled()) {
        ToastUtil.showToast("您还未安装微信客户端!");
      } else {
        createOrder(donateAmount, payType);
      }

    }

  }

  /** 创建订单 */
  private void createOrder(String donateAmount, final String type) {
    // The donor's user number comes from preferences; the blessing text is trimmed and may be
    // empty.
    String userNo = PrefsUtil.getString("userNo");
    String benediction = etInputBenediction.getText().toString().trim();
    Logger.logError("上传的信息为:uid:" +
        userNo + ",item_id:" +
        itemId + ",donateAmount:" +
        donateAmount + ",isHide:" +
        anonymous + ",paytype:" +
        type + ",msg:" +
        benediction);
    // The request runs on the IO scheduler and all callbacks run on the main thread, so they can
    // touch views and dialogs directly.
    ApiClient.getInstance().createDeedOrder(userNo, itemId, donateAmount,
        String.valueOf(anonymous), type, benediction)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpResponse<NewPayBean>>() {
          @Override
          public void onSubscribe(Disposable d) {
            Logger.logInfo("捐款支付里的 onSubscribe");
            // The dialog is created when the subscription starts and dismissed in onNext or
            // onError.
            loadingDialog = new LoadingDialog(DonationActivity.this, "正在进行中...");
            loadingDialog.show();
          }

          @Override
          public void onNext(HttpResponse<NewPayBean> payBeanHttpResponse) {
            loadingDialog.dismiss(loadingDialog);
            Logger.logInfo("捐款支付里的 onNext getCode：" + payBeanHttpResponse.getCode());
            Logger.logInfo("商城订单生成信息 response" + payBeanHttpResponse.toString());
            if (payBeanHttpResponse != null) {
              // Code 0 means the order was created and its payment data is in the first info
              // element; code 1 shows the server's message; any other code shows nothing.
              if (payBeanHttpResponse.getCode() == 0) {
                if (payBeanHttpResponse.getInfo() != null && payBeanHttpResponse.getInfo().size() !=
                    0) {
                  NewPayBean payBean = payBeanHttpResponse.getInfo().get(0);
                  if ("2".equals(type)) {// 微信支付
                    if ("2".equals(type) && !wxApi.isWXAppInstalled()) {
                      ToastUtil.showToast("您还未安装微信客户端!");
                    } else {
                      // The WeChat result is not delivered back through this method, so the order
                      // number and item details are left in static CharityApplication fields, with
                      // payKind set to 1.
                      CharityApplication.payKind = 1;
                      CharityApplication.payOrderNumber = payBean.getOrder_number();
                      CharityApplication.payAvatar = avatar;
                      CharityApplication.payDescription = des;
                      CharityApplication.payItemTitle = itemTitle;
                      // Every signing field comes from the server's order response; only
                      // packageValue and extData are fixed here.
                      PayReq request = new PayReq(); //调起微信APP
                      request.appId = payBean.getAppid();
                      request.partnerId = payBean.getPartnerid();
                      request.prepayId = payBean.getPrepayid();
                      request.packageValue = "Sign=WXPay";
                      request.nonceStr = payBean.getNoncestr();
                      request.timeStamp = payBean.getTimestamp();
                      request.sign = payBean.getSign();
                      request.extData = "app data";
                      wxApi.sendReq(request);
                    }
                  } else if ("1".equals(type)) {// 支付宝支付
                    final String orderInfo = payBean.getData();
                    Logger.logInfo("支付宝 orderSign: " + orderInfo);
                    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its
                    // result map is posted to payHandler with what = 1 to get back to the main
                    // thread.
                    Runnable payRunnable = new Runnable() {
                      @Override
                      public void run() {
                        PayTask payTask = new PayTask(DonationActivity.this);
                        Map<String, String> resultMap = payTask.payV2(orderInfo, true);
                        Log.e("map", resultMap.toString());
                        Message message = new Message();
                        message.what = 1;
                        message.obj = resultMap;
                        payHandler.sendMessage(message);
                      }
                    };
                    // 此线程为异步
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                  }
                }
              } else if (payBeanHttpResponse.getCode() == 1) {
                ToastUtil.showToast(payBeanHttpResponse.getMessage());
              }
            } else {
              ToastUtil.showToast(AppInfoUtil.getStringById(R
                  .string.donation) + AppInfoUtil.getStringById(R.string.net_data_e_tip));
            }
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            loadingDialog.dismiss(loadingDialog);
            Logger.logInfo("捐款支付里的 里 onError 的 e:" + e.toString());
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.donation) +
                 AppInfoUtil.getStringById(R.string.loading_data_e_tip
            ));
          }

          @Override
          public void onComplete() {
            Logger.logInfo("捐款支付里的 onComplete");
          }
        });
  }

  /**
   * Created on the thread that builds the activity, so handleMessage runs on that thread's looper
   * and may show toasts and start activities.
   */
  private Handler payHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: {
          //支付宝支付 支付结果返回
          AlipayResultBeen alipayResultBeen = new AlipayResultBeen((Map<String, String>) msg.obj);
          String result = alipayResultBeen.getResult();
          String resultStatus = alipayResultBeen.getResultStatus();
          Gson gson = new Gson();

          Logger.logError("支付结果:" + alipayResultBeen.getResult());

          // Only status "9000" counts as success. Then out_trade_no is read from the nested
          // alipay_trade_app_pay_response object in the result JSON and forwarded.
          if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            ToastUtil.showToast("支付成功");
            AliPayResultBean aliPayResultBean = gson.fromJson(result, AliPayResultBean.class);
            String out_trade_no = aliPayResultBean.getAlipay_trade_app_pay_response()
                .getOut_trade_no();//获取到得订单号码 要传递给页面
            Logger.logError("获取到的订单号码为:" + out_trade_no);
            navigateToPayResult(out_trade_no, itemTitle, des, avatar);

          } else {
            // Other listed codes only show a toast; an unlisted status shows nothing and the
            // screen stays as it is.
            if (TextUtils.equals(resultStatus, "4000")) {
              // 订单支付失败
              ToastUtil.showToast("订单支付失败");
            } else if (TextUtils.equals(resultStatus, "6001")) {
              // 用户中途取消
              ToastUtil.showToast("取消支付");
            } else if (TextUtils.equals(resultStatus, "6002")) {
              // 网络连接出错
              ToastUtil.showToast("网络连接出错");
            } else if (TextUtils.equals(resultStatus, "6004")) {
              // 支付结果未知
              ToastUtil.showToast("支付结果未知");
            } else if (TextUtils.equals(resultStatus, "5000")) {
              // 重复请求
              ToastUtil.showToast("重复请求");
            } else if (TextUtils.equals(resultStatus, "8000")) {
              // 正在处理中
              ToastUtil.showToast("正在处理中");
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /** 支付成功后携带订单信息跳转页面 */
  private void navigateToPayResult(String out_trade_no, String itemTitle, String des, String avatar) {
    // The result screen receives the trade number along with the item title, description and
    // avatar taken from this screen's extras.
    Bundle bundle = new Bundle();
    bundle.putString("out_trade_no", out_trade_no);
    bundle.putString("item_title", itemTitle);
    bundle.putString("des", des);
    bundle.putString("avatar", avatar);

    ActivityNavigator.startActivityWithExtras(this, 268435750, bundle);
  }

  /**
   * 为CheckBox设置选择监听器
   *
   * @param checkBox CheckBox实例
   * @param boxType  CheckBox类型
   * @param position 各boxType下的位置
   */
  private void bindCheckListener(final CheckBox checkBox, final int boxType, final int position) {
    // Each box gets its own listener, which carries its type and position back into
    // onCheckChanged.
    checkBox.setOnCheckedChangeListener(DonationCheckedChangeListener.create(this, boxType,
        checkBox, position));
  }

  /**
   * boxType picks the group, and position is only used for amounts and payment methods. Anonymity
   * and agreement boxes share the same two images. Unknown types are ignored.
   */
  void onCheckChanged(int boxType, CheckBox checkBox, int position, CompoundButton buttonView,
                      boolean isChecked) {
    switch (boxType) {
      case 1:
        updateAmountState(checkBox, position, isChecked);
        break;

      case 2:
        if (isChecked) {
          checkBox.setBackgroundResource(R.mipmap.anonymous_selected);
        } else {
          checkBox.setBackgroundResource(R.mipmap.anonymous_normal);
        }
        break;

      case 3:
        updatePayTypeState(checkBox, position, isChecked);
        break;

      case -1:
        if (isChecked) {
          checkBox.setBackgroundResource(R.mipmap.anonymous_selected);
        } else {
          checkBox.setBackgroundResource(R.mipmap.anonymous_normal);
        }
        break;
    }
  }

  /**
   * 支付方式点击状态统一改变
   *
   * @param checkBox 点击CheckBox实例
   * @param position 各boxType下的位置
   */
  private void updatePayTypeState(CheckBox checkBox, int position, boolean isChecked) {
    // Example: checking Alipay (position 1) while WeChat is checked makes i = 0 uncheck WeChat and
    // reset its image, and i = 1 show Alipay as selected. Unchecking a box only resets its own
    // image, so both can end up unchecked.
    for (int i = 0, size = payTypeBoxes.size(); i < size; i++) {
      if (i == position) {
        if (isChecked) {
          checkBox.setBackgroundResource(R.mipmap.pay_type_selected);
        } else {
          checkBox.setBackgroundResource(R.mipmap.pay_type_normal);
        }
      } else {
        if (isChecked) {
          payTypeBoxes.get(i).setChecked(false);
          payTypeBoxes.get(i).setBackgroundResource(R.mipmap.pay_type_normal);
        }
      }
    }
  }
  /** 取消选中指定的CheckBox */
  private void uncheckBox(CheckBox checkBox) {
    if (checkBox.isChecked()) {
      checkBox.setChecked(false);
    }
  }

  /** 捐款金额点击状态统一改变 */
  private void updateAmountState(CheckBox checkBox, int position, boolean isChecked) {
    // Picking a preset clears any typed amount and, if the field was touched, restores its normal
    // border and hides the cursor, so the field and the presets never both hold a value. The other
    // presets are unchecked as with payment types, and their own listeners then fire with
    // isChecked false.
    for (int i = 0, size = amountBoxes.size(); i < size; i++) {
      if (i == position) {
        if (isChecked) {
          if (amountSelected) {
            etInputDonateAmount.setCursorVisible(false);
            et_container.setBackgroundResource(R.drawable
                .shape_common_with_border_with_five_size_corners2);
          }
          if (!TextUtils.isEmpty(etInputDonateAmount.getText().toString().trim())) {
            etInputDonateAmount.setText("");
          }
          Logger.logError("点击的donation的位置为:" + position);
          checkBox.setBackgroundResource(R.mipmap.checkbox_checked);

        } else {
          checkBox.setBackgroundResource(R.mipmap.checkbox_normal);
        }
      } else {
        if (isChecked) {
          amountBoxes.get(i).setChecked(false);
          amountBoxes.get(i).setBackgroundResource(R.mipmap.checkbox_normal);
        }
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_donation;
  }

  private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Both registered actions mean the login state may have changed, so the flag is simply
      // re-read.
      if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO") ||
          intent.getAction().equals("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION")) {
        refreshLoginState();
      }

    }
  };

  @Override
  public void onDestroy() {
    Logger.logInfo("捐款 onDestroy");
    // Nulling the field after unregistering keeps the same receiver from being unregistered twice.
    if (loginReceiver != null) {
      unregisterReceiver(loginReceiver);
      loginReceiver = null;
    }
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
