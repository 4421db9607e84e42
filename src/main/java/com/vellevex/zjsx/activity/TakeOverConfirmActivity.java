/*
 * Shows one order's goods and delivery address and lets the user confirm receipt. initView reads
 * order_id and is_take_over from the extras and disables the confirm button for an order already
 * received. initData loads the order details and fills the views, keeping goodsId for the
 * goods-detail link. The confirm button builds a popup whose buttons share the activity's onClick
 * switch. Its confirm choice sends the receipt request, and a code of 0 disables the button.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.TakeOverConfirmBean;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.imageloader.ImageLoader;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.SystemUtil;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TakeOverConfirmActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.iv_good_cover)
    ImageView iv_good_cover;//商品封面
    @BindView(R.id.tv_good_title)
    TextView tv_good_title;
    @BindView(R.id.tv_good_des)
    TextView tv_good_des;
    @BindView(R.id.tv_goods_counts)
    TextView tv_goods_counts;//商品数量
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;//商品价格
    @BindView(R.id.tv_good_address_name)
    TextView tv_good_address_name;
    @BindView(R.id.tv_good_address_phone)
    TextView tv_good_address_phone;
    @BindView(R.id.tv_good_address_detail)
    TextView tv_good_address_detail;
    @BindView(R.id.tv_take_over_confirm)
    TextView tv_take_over_confirm;

    /**
     * Taken from the "order_id" extra. It stays null when the intent or extras are missing and is
     * then sent as is with both requests.
     */
    private String orderId;
    /**
     * A value of 1 marks the order as received. Any other value, including 0 when the extra is
     * absent, leaves the button enabled.
     */
    private int isTakeOver;
    @BindView(R.id.rl_goods_info)
    RelativeLayout rl_goods_info;
    /**
     * Set by bindOrderDetail. Before the details arrive it is 0, and that is what openGoodsDetail
     * sends.
     */
    private int goodsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_over_confirm;
    }

    @Override
    protected void initView() {
        iv_title_back.setVisibility(View.VISIBLE);
        tv_title.setText("确认收货");
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        orderId = extras.getString("order_id");
        isTakeOver=extras.getInt("is_take_over");
        // The label changes and the button is disabled so a received order cannot be confirmed a
        // second time.
        if(isTakeOver==1){
            tv_take_over_confirm.setText("已收货");
            tv_take_over_confirm.setBackgroundColor(SystemUtil.getColor(R.color.commmon_tv_text6));
            tv_take_over_confirm.setEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);
        tv_take_over_confirm.setOnClickListener(this);
        rl_goods_info.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取订单详细信息
        ApiClient.getInstance().confirmOrder(orderId)
                .subscribeOn(Schedulers.io())
                //回调操作执行在主线程中
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(new Observer<HttpResponse<TakeOverConfirmBean>>() {

                    @Override
                    public void onNext(HttpResponse<TakeOverConfirmBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取订单详细信息 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取订单详细信息 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取订单详细信息 onComplete");
                    }

                    void handleResponse(HttpResponse<TakeOverConfirmBean> response) {
                        Logger.logInfo("获取订单详细信息 onNext");
                        Logger.logInfo("获取订单详细信息 response:" + response);
                        if (response == null) {
                            return;
                        }
                        if (response != null) {
                            // Only the first entry of a non-empty info list is shown. An empty
                            // list or a code of 1 leaves the views as the layout defines them.
                            if (response.getCode() == 0) {
                                if (response.getInfo() == null || response.getInfo().size() == 0) {

                                } else {
                                    bindOrderDetail(response.getInfo().get(0));
                                }
                            } else if (response.getCode() == 1) {

                            }
                        }
                    }
                });
    }

    /**
     * The cover uses the same fixed base URL as the list screen, with the loading image as both
     * placeholder and error image. The count shows as "共N件" and the price is prefixed with "¥".
     */
    private void bindOrderDetail(TakeOverConfirmBean takeOverConfirmBean) {
        ImageLoader.loadImageWithTransform("http://www.charity-portal.example/" + takeOverConfirmBean.getThumb(), R.mipmap.rv_v_loading, R.mipmap.rv_v_loading, 3, iv_good_cover);
        tv_good_title.setText(takeOverConfirmBean.getTitle());
        tv_goods_counts.setText("共" + takeOverConfirmBean.getNumber() + "件");
        tv_goods_price.setText("¥" + takeOverConfirmBean.getTotal_price());
        tv_good_des.setText(takeOverConfirmBean.getTitle());
        tv_good_address_name.setText(takeOverConfirmBean.getName());
        tv_good_address_phone.setText(takeOverConfirmBean.getPhone());
        // The four address parts are joined with no separator between them.
        tv_good_address_detail.setText(takeOverConfirmBean.getProvince() + takeOverConfirmBean.getCity() + takeOverConfirmBean.getDist() + takeOverConfirmBean.getAddress());
        goodsId = takeOverConfirmBean.getGoods_id();
    }

    @Override
    public void onClick(View v) {
        // The popup's tv_cancle and tv_certain get this listener only inside showConfirmDialog,
        // after confirmDialog has been assigned. Their cases therefore always find the popup set.
        int id = v.getId();
        switch (id) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_goods_info:
                openGoodsDetail();
                break;
            case R.id.tv_take_over_confirm:
                showConfirmDialog("确认收货", "确认您已收到货物?");
                break;
            case R.id.tv_cancle:
                confirmDialog.dismiss();
                break;
            case R.id.tv_certain:
                // The receipt request runs asynchronously, so the popup closes without waiting for
                // its result.
                confirmReceipt();
                confirmDialog.dismiss();
                break;
        }
    }

    /**
     * Sends type "2" and the goods id to the shared detail screen, where the list screen sends
     * type "1" and a donation id.
     */
    private void openGoodsDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putString("goods_id", String.valueOf(goodsId));
        ActivityNavigator.startActivityWithExtras(this, 268435460, bundle);
    }

    private DimPopupWindow confirmDialog;

    /**
     * Fills dialog_common with the content text, a cancel label from resources, and the confirm
     * button labelled with title. The popup is 60% of screen width, for example 648 px on a 1080
     * px screen, with wrap-content height and centre gravity. A second copy of this activity's
     * layout is inflated and passed in as well.
     */
    private void showConfirmDialog(String title, String content) {
        View dimSuper = View.inflate(this, R.layout.activity_take_over_confirm, null);
        View inflate = View.inflate(this, R.layout.dialog_common, null);
        TextView tv_dialog_content = inflate.findViewById(R.id.tv_dialog_content);
        TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);
        TextView tv_certain = inflate.findViewById(R.id.tv_certain);

        tv_certain.setTextColor(SystemUtil.getColor(R.color.color_common_main));
        tv_dialog_content.setText(content);
        tv_cancle.setText(R.string.cancel);
        tv_certain.setText(title);

        confirmDialog = new DimPopupWindow(this, inflate, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, dimSuper, Gravity.CENTER, 0, 0, 0);
        confirmDialog.setFocusable(false);
        confirmDialog.setTouchable(false);
        confirmDialog.setOutsideTouchable(false);

        tv_certain.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    //确认收货
    private void confirmReceipt() {

        ApiClient.getInstance().confirmReceipt(orderId)
                .subscribeOn(Schedulers.io())
                //回调操作执行在主线程中
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(new Observer<HttpResponse>() {

                    @Override
                    public void onNext(HttpResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("确认收货的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showToast("确认收货失败");
                        Logger.logInfo("确认收货的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("确认收货的 onComplete");
                    }

                    void handleResponse(HttpResponse response) {
                        Logger.logInfo("确认收货的 onNext");
                        Logger.logInfo("确认收货的 response" + response.toString());

                        if (response != null) {
                            if (response.getCode() == 0) {
                                ToastUtil.showToast(response.getMessage());
                                // This leaves the button disabled as initView does for a received
                                // order, though with a different colour resource.
                                tv_take_over_confirm.setBackgroundColor(SystemUtil.getColor(R.color.commmon_tv_text9));
                                tv_take_over_confirm.setEnabled(false);
                            } else if (response.getCode() == 1) {
                                ToastUtil.showToast(response.getMessage());
                            }
                        }
                    }
                });
    }
}
