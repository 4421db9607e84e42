/*
 * Shows the order confirmation screen for one goods item, loads its details and default address
 * from the server, lets the user set a quantity, pick an address and pick one payment method, then
 * creates an order and starts a WeChat or Alipay payment. initView reads the goods id and user
 * number and registers the WeChat API. initData fills the payment checkbox list and starts
 * loadOrderInfo, whose result sets price and addressId through showGoodsInfo. submitOrder checks
 * payType and addressId before calling createShopOrder, and its callback branches on payType. The
 * Alipay result comes back from a worker thread through messageHandler, which shows a toast and,
 * on success, calls showPaySuccess.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.been.AlipayResultBeen;
import com.vellevex.zjsx.been.GoodsConfirmBean;
import com.vellevex.zjsx.been.NewPayBean;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;
import com.vellevex.zjsx.imageloader.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain view ids are routed through onClick; the two payment rows use their own method references
 * instead.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    //主页面头文件
    @BindView(R.id.tv_title)
    TextView tv_title;

    //返回按钮
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;

    // + 按钮
    @BindView(R.id.iv_good_plus)
    ImageView iv_good_plus;

    // -按钮
    @BindView(R.id.iv_good_minus)
    ImageView iv_good_minus;

    // 商品封面
    @BindView(R.id.iv_good_cover)
    ImageView iv_good_cover;

    // 商品标题
    @BindView(R.id.tv_good_title)
    TextView tv_good_title;

    // 商品描述
    @BindView(R.id.tv_good_des)
    TextView tv_good_des;

    //商品价格
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;

    // 地址姓名
    @BindView(R.id.tv_good_address_name)
    TextView tv_good_address_name;

    // 地址手机号
    @BindView(R.id.tv_good_address_phone)
    TextView tv_good_address_phone;

    // 地址详情
    @BindView(R.id.tv_good_address_detail)
    TextView tv_good_address_detail;

    //商品件数
    @BindView(R.id.tv_good_counts)
    TextView tv_good_counts;

    // 微信CheckBox
    @BindView(R.id.cb_weixin_pay)
    CheckBox cb_weixin_pay;

    // 支付宝CheckBox
    @BindView(R.id.cb_alipay_pay)
    CheckBox cb_alipay_pay;

    // 微信条目容器
    @BindView(R.id.rl_weixin_pay)
    RelativeLayout rl_weixin_pay;

    // 支付宝条目容器
    @BindView(R.id.rl_alipay_pay)
    RelativeLayout rl_alipay_pay;

    //地址容器
    @BindView(R.id.rl_address_container)
    RelativeLayout rl_address_container;

    //立即要捐赠布局
    @BindView(R.id.rl_immediately_donate)
    RelativeLayout rl_immediately_donate;

    // 输入祝福语
    @BindView(R.id.et_input_benediction)
    EditText et_input_benediction;


    /**
     * Written only in onActivityResult, when an address comes back from ChooseAddressActivity.
     */
    private AddressBean address;// 地址

    /**
     * Starts at 1 and the minus button never takes it below 1; the plus button has no upper limit.
     */
    private int quantity = 1;//商品件数
    /**
     * Unit price; showGoodsInfo replaces this default with the server price. submitOrder sends
     * this unit value, not quantity times price.
     */
    private double price = 16.9;//商品的价格
    /**
     * Stays null when the intent has no extras; it is then passed as is to both server calls.
     */
    private String goodsId = null;//商品id
    private String userNo;//用户id
    /**
     * Order matters: index 0 is the WeChat box and index 1 the Alipay box, matching the type
     * arguments passed in initListener.
     */
    private List<CheckBox> payBoxes;//存储是微信支付，还是支付宝支付
    /**
     * Set by submitOrder and read again inside the order callback, so the payment path follows the
     * choice made at the last submit.
     */
    String payType = null;//支付类型    1支付宝支付        2微信支付
    /**
     * -1 means no address is chosen yet; submitOrder refuses to create an order while it is -1.
     */
    private int addressId = -1;//地址id
    private IWXAPI wxApi;


    @Override
    protected void initView() {
        tv_title.setText("\u7231\u5fc3\u6350\u52a9");//头
        iv_title_back.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsId = bundle.getString("goods_id");
        }
        // Used only for loading order info; submitOrder reads the preference again on each submit.
        userNo = PrefsUtil.getString("userNo");
        //微信支付配置
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // Registration must happen before wxApi.sendReq is called in the order callback.
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);//返回按钮
        iv_good_plus.setOnClickListener(this);//商品数量+
        iv_good_minus.setOnClickListener(this);//商品数量-
        // Tapping a row toggles its checkbox, and the checkbox listener then keeps the two choices
        // exclusive.
        rl_weixin_pay.setOnClickListener(this::onWeixinClick);//微信支付
        rl_alipay_pay.setOnClickListener(this::onAlipayClick);//支付宝支付
        rl_address_container.setOnClickListener(this);
        // 3 selects the payment branch of onPayCheckChanged; the last argument is the box's index
        // in payBoxes.
        bindPayCheckBox(cb_weixin_pay, 3, 0);//微信支付
        bindPayCheckBox(cb_alipay_pay, 3, 1);//支付宝支付
        rl_immediately_donate.setOnClickListener(this);
    }

    /**
     * 点击微信支付
     */
    void onWeixinClick(View v) {
        // A toggle, not a set: tapping an already selected row clears it, which leaves no method
        // chosen and makes submitOrder stop with a prompt.
        cb_weixin_pay.setChecked(!cb_weixin_pay.isChecked());
    }

    /**
     * 点击支付宝支付
     */
    void onAlipayClick(View v) {
        cb_alipay_pay.setChecked(!cb_alipay_pay.isChecked());
    }

    @Override
    protected void initData() {
        // The checkbox listeners read payBoxes on every check change, so the list has to exist
        // before the first change.
        payBoxes = new ArrayList<>();
        payBoxes.add(cb_weixin_pay);
        payBoxes.add(cb_alipay_pay);
        loadOrderInfo();// 加载地址、订单数据

    }

    /**
     * 加载地址、订单数据
     */
    private void loadOrderInfo() {
        ApiClient.getInstance().getDonateConfirm(userNo, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<GoodsConfirmBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u9875\u7684 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<GoodsConfirmBean> googsConfimBeanResponse) {
                        Logger.logInfo("\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u9875\u7684 onNext");
                        // Code 0 with a non-empty list shows only the first item; an empty or null
                        // list and code 1 show the same toast, and any other code shows nothing.
                        if (googsConfimBeanResponse != null) {
                            if (googsConfimBeanResponse.getCode() == 0) {
                                if (googsConfimBeanResponse.getInfo() != null && googsConfimBeanResponse.getInfo().size() != 0) {
                                    GoodsConfirmBean goodsConfirmBean = googsConfimBeanResponse.getInfo().get(0);
                                    //显示商品信息
                                    showGoodsInfo(goodsConfirmBean);
                                } else {
                                    //获取信息失败时提示
                                    ToastUtil.showToast("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25,\u8bf7\u91cd\u65b0\u8fdb\u5165\u6b64\u9875\u9762");
                                }
                            } else if (googsConfimBeanResponse.getCode() == 1) {
                                ToastUtil.showToast("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25,\u8bf7\u91cd\u65b0\u8fdb\u5165\u6b64\u9875\u9762");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showToast("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25,\u8bf7\u91cd\u65b0\u8fdb\u5165\u6b64\u9875\u9762");
                        Logger.logInfo("\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u9875\u7684 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u9875\u7684 onComplete");
                    }
                });
    }


    /**
     * 显示商品信息
     */
    private void showGoodsInfo(GoodsConfirmBean goodsConfirmBean) {
        //加载商品图片
        ImageLoader.loadImageWithTransform("http://www.shop.example/" + goodsConfirmBean.getThumb(), R.mipmap.rv_v_loading,
                R.mipmap.rv_v_loading, 3, iv_good_cover);
        // The title is shown both as the title and as the description.
        tv_good_title.setText(goodsConfirmBean.getTitle());
        tv_good_des.setText(goodsConfirmBean.getTitle());
        this.price = goodsConfirmBean.getPrice();
        // Shows the raw unit price, so 16.9 appears as "16.9" until plus or minus reformats it to
        // two decimals.
        tv_goods_price.setText("\u00a5" + String.valueOf(goodsConfirmBean.getPrice()));
        // Both name and phone must be non-empty; only then does the server address supply
        // addressId.
        if (!TextUtils.isEmpty(goodsConfirmBean.getName()) && !TextUtils.isEmpty(goodsConfirmBean.getPhone())) {
            tv_good_address_name.setText(goodsConfirmBean.getName());
            tv_good_address_phone.setText(goodsConfirmBean.getPhone());
            tv_good_address_detail.setText(goodsConfirmBean.getProvince() + goodsConfirmBean.getCity()
                    + goodsConfirmBean.getDist());
            this.addressId = goodsConfirmBean.getAddress_id();
        } else {
            // addressId keeps its previous value here, which on first load is -1.
            showAddressUnselected();
        }
        tv_good_counts.setText(String.valueOf(quantity));
    }

    /**
     * 未选择地址时
     */
    private void showAddressUnselected() {
        tv_good_address_name.setText("\u672a\u9009\u62e9");
        tv_good_address_phone.setText("");
        tv_good_address_detail.setText("\u5730\u5740\u672a\u9009\u62e9,\u8bf7\u9009\u62e9");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回按钮
                finish();
                break;
            case R.id.iv_good_plus:// +号按钮
                quantity++;
                updatePriceDisplay();
                break;
            case R.id.iv_good_minus:// -号按钮
                if (quantity != 1) {
                    quantity--;
                    updatePriceDisplay();
                }
                break;
            case R.id.rl_address_container:// 选择地址
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                // 0x53 is the request code onActivityResult checks for.
                startActivityForResult(intent, 0x53);
                break;
            case R.id.rl_immediately_donate:
                submitOrder();
                break;

        }
    }

    /**
     * Checks payment method and address first, then asks the server to create the order with unit
     * price and count; the server reply supplies the payment parameters.
     */
    private void submitOrder() {
        // WeChat is checked first, so it would win if both boxes were ever checked.
        if (cb_weixin_pay.isChecked()) {
            // 微信支付
            payType = "2";
        } else if (cb_alipay_pay.isChecked()) {
            // 支付宝支付
            payType = "1";
        } else {
            ToastUtil.showMessage("\u8bf7\u9009\u62e9\u4ed8\u6b3e\u65b9\u5f0f");
            return;
        }
        if (addressId == -1) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u5730\u5740\u4fe1\u606f");
            return;
        }
        String uid = PrefsUtil.getString("userNo");
        // Trimmed, so a message of spaces only is sent as an empty string.
        String msg = et_input_benediction.getText().toString().trim();//留言
        Logger.logError("\u8bf7\u6c42\u7684\u53c2\u6570\u4e3a:uid:" + uid + ",goods_id:" + goodsId + ",good_price:" + price + ",good_counts:" + quantity
                + ",address_id:" + addressId + ",paytype:" + payType + ",msg:" + msg);
        ApiClient.getInstance().createShopOrder(uid, goodsId, price, quantity, addressId, payType, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<NewPayBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("\u5546\u57ce\u8ba2\u5355\u751f\u6210\u4fe1\u606f onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<NewPayBean> newPayBeanResponse) {
                        Logger.logInfo("\u5546\u57ce\u8ba2\u5355\u751f\u6210\u4fe1\u606f onNext");
                        Logger.logInfo("\u5546\u57ce\u8ba2\u5355\u751f\u6210\u4fe1\u606f response" + newPayBeanResponse.toString());
                        if (newPayBeanResponse != null) {
                            // Code 0 with a non-empty list uses only the first item; code 1 shows
                            // the server's message; other codes show nothing.
                            if (newPayBeanResponse.getCode() == 0) {
                                if (newPayBeanResponse.getInfo() != null && newPayBeanResponse.getInfo().size() != 0) {
                                    NewPayBean newPayBean = newPayBeanResponse.getInfo().get(0);

                                    if ("2".equals(payType)) {// 微信支付

                                        // Without the WeChat app no request is sent and the order
                                        // stays unpaid.
                                        if ("2".equals(payType) && !wxApi.isWXAppInstalled()) {
                                            ToastUtil.showToast("\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef!");
                                        } else {
                                            // 微信支付
                                            try {
                                                // Records the payment kind in shared static state
                                                // before handing off to WeChat.
                                                CharityApplication.payKind = 2;// 微信支付为2
                                                PayReq request = new PayReq();
                                                request.appId = newPayBean.getAppid();
                                                request.partnerId = newPayBean.getPartnerid();
                                                request.prepayId = newPayBean.getPrepayid();
                                                // Fixed package value that the WeChat app-pay
                                                // request expects alongside the server's signature.
                                                request.packageValue = "Sign=WXPay";
                                                request.nonceStr = newPayBean.getNoncestr();//随机字符串
                                                request.timeStamp = newPayBean.getTimestamp();//时间戳
                                                request.sign = newPayBean.getSign();//签名
                                                request.extData = "app data";
                                                Logger.logError("\u5fae\u4fe1\u652f\u4ed8\u8bf7\u6c42\u7684\u53c2\u6570\u4e3a:appid:" + request.appId + ",partnerId:" + request.partnerId + ",request.prepayId:" + request.prepayId +
                                                        ",request.packageValue:" + request.packageValue + ",request.nonceStr:" + request.nonceStr + ",request.timeStamp:" + request.timeStamp + ",request.sign" +
                                                        " :" + request.sign);
                                                // Hands the request to the WeChat app; nothing in
                                                // this class receives that payment result, unlike
                                                // the Alipay path.
                                                wxApi.sendReq(request);
                                            } catch (Exception ex) {
                                                // Failures are only printed; the user sees no
                                                // message.
                                                ex.printStackTrace();
                                            }


                                        }


                                    } else if ("1".equals(payType)) {// 支付宝支付
                                        // The server's signed order string is passed unchanged to
                                        // the Alipay SDK.
                                        String orderInfo = newPayBean.getData();
                                        Logger.logInfo("\u652f\u4ed8\u5b9d orderSign: " + orderInfo);
                                        Runnable runnable = () -> startAlipay(orderInfo);
                                        // payV2 blocks until the payment finishes, so it runs on a
                                        // new thread rather than the main thread.
                                        Thread payThread = new Thread(runnable);
                                        payThread.start();
                                    }


                                }


                            } else if (newPayBeanResponse.getCode() == 1) {
                                ToastUtil.showToast(newPayBeanResponse.getMessage());
                            }
                        }


                    }

                    /**
                     * 支付宝支付的接口
                     *
                     * @param sign
                     */
                    void startAlipay(String sign) {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(OrderConfirmActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(sign, true);
                        Log.i("map", result.toString());
                        // what = 1 is the only case messageHandler handles.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        messageHandler.sendMessage(msg);
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network or parsing failures end here with one generic toast.
                        ToastUtil.showToast("\u8ba2\u5355\u751f\u6210\u5931\u8d25");
                        Logger.logInfo("\u5546\u57ce\u8ba2\u5355\u751f\u6210\u4fe1\u606f onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("\u5546\u57ce\u8ba2\u5355\u751f\u6210\u4fe1\u606f onComplete");
                    }
                });

    }

    /**
     * 显示支付成功
     */
    private void showPaySuccess() {
        // Called only after an Alipay status of "9000".
        ActivityNavigator.startActivity(this, 268435971);
    }

    /**
     * 异步处理，获取Handler通信
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝RESULT_CODE
                    AlipayResultBeen alipayResultBeen = new AlipayResultBeen((Map<String, String>) msg.obj);
                    alipayResultBeen.getResult();
                    String resultStatus = alipayResultBeen.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Logger.logError("\u652f\u4ed8\u7ed3\u679c:" + alipayResultBeen.getResult());
                    // Only "9000" leads to showPaySuccess; the other listed statuses show their
                    // own toast, and any unlisted status shows nothing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("\u652f\u4ed8\u6210\u529f");
                        showPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.showToast("\u8ba2\u5355\u652f\u4ed8\u5931\u8d25");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.showToast("\u53d6\u6d88\u652f\u4ed8");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u51fa\u9519");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.showToast("\u652f\u4ed8\u7ed3\u679c\u672a\u77e5");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.showToast("\u91cd\u590d\u8bf7\u6c42");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast("\u6b63\u5728\u5904\u7406\u4e2d");
                    }

                    break;
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0x53 returning result code 3210 changes the address; any other result, such
        // as backing out, keeps the current one.
        if (requestCode == 0x53 && resultCode == 3210) {
            address = (AddressBean) data.getExtras().get("bean");
            if (address != null) {
                // Replaces any addressId that came from the server.
                addressId = address.getAddress_id();
                showAddress(address);
            }
        }
    }

    /**
     * 显示地址
     */
    private void showAddress(AddressBean address) {
        tv_good_address_name.setText(address.getName());
        tv_good_address_phone.setText(address.getPhone());
        // Unlike the server address in showGoodsInfo, this detail line also appends the street
        // address.
        tv_good_address_detail.setText(address.getProvince_name() + address.getCity_name() + address.getDist_name() + address.getAddress());

    }

    /**
     * 更新底部数量和价格显示
     */
    private void updatePriceDisplay() {
        // Always two decimals: quantity 3 at price 16.9 gives 50.699999… in double arithmetic,
        // which formats as "50.70".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        tv_goods_price.setText("\u00a5" + decimalFormat.format(quantity * price));
        this.tv_good_counts.setText(String.valueOf(quantity));
    }


    /**
     * 绑定支付 CheckBox
     */
    private void bindPayCheckBox(CheckBox checkBox, int position, int type) {
        // The lambda captures position, checkBox and type, so one listener shape serves every box.
        checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onPayCheckChanged(position, checkBox, type, buttonView, isChecked));
    }

    /**
     * 判断开关状态
     */
    void onPayCheckChanged(int position, CheckBox checkBox, int type, CompoundButton buttonView, boolean isChecked) {
        // -1 swaps the background of an anonymous-donation box; 3 is the payment case used by both
        // boxes bound in initListener.
        switch (position) {
            case -1:// 匿名捐赠
                if (isChecked) {
                    checkBox.setBackgroundResource(R.mipmap.anonymous_selected);
                } else {
                    checkBox.setBackgroundResource(R.mipmap.anonymous_normal);
                }
                break;
            case 3:// 支付方式
                updatePayBoxes(checkBox, type, isChecked);
                break;
        }
    }

    /**
     * 更新支付框
     */
    private void updatePayBoxes(CheckBox checkBox, int type, boolean isChecked) {
        // Example: checking WeChat (type 0) gives index 0 the selected background and unchecks
        // index 1; that uncheck calls this method again for Alipay with isChecked false, which
        // only resets Alipay's own background.
        int size = payBoxes.size();
        for (int index = 0; index < size; ++index) {
            if (index == type) {
                if (isChecked) {
                    checkBox.setBackgroundResource(R.mipmap.pay_type_selected);
                } else {
                    checkBox.setBackgroundResource(R.mipmap.pay_type_normal);
                }
            } else if (isChecked) {
                // The unchecked box's own listener runs again here, but with isChecked false, so
                // the loop does not go further.
                payBoxes.get(index).setChecked(false);
                payBoxes.get(index).setBackgroundResource(R.mipmap.pay_type_normal);
            }
        }
    }


}
