/*
 * Receives WeChat Pay results and routes the user onward. onCreate and onNewIntent both pass their
 * intent to the SDK, which calls onResp with the outcome. On success it reads order details left
 * earlier in static CharityApplication fields and, by CharityApplication.payKind, opens the next
 * screen through ActivityNavigator; a communication error or a cancel shows a toast and closes.
 */
package com.vellevex.zjsx.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest result, and handleIntent must run again
        // because an already-running instance receives later payments here rather than in
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.logError("执行微信支付的返回参数");
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("微信支付返回结果", "onPayFinish,errCode=" + baseResp.errCode);
            new AlertDialog.Builder(WXPayEntryActivity.this)
                    .setTitle("什么东西");
        }

        // The three checks below are independent; ERR_OK does not finish this activity, and codes
        // other than ERR_OK, ERR_COMM and ERR_USER_CANCEL get no handling.
        int errorCode = baseResp.errCode;
        if (errorCode == BaseResp.ErrCode.ERR_OK){
            //支付成功,需要执行当前支付成功的相关操作
            if (CharityApplication.payKind == 1){
                //表示是微信 善行 ,支付成功以后，执行
                Logger.logError("微信善行支付成功!");
                // For payKind 1 the order number, item title, description and avatar are copied
                // from the static fields into extras for the next screen.
                Bundle requestInfos = new Bundle();
                //传递相关参数过去
                requestInfos.putString("out_trade_no", CharityApplication.payOrderNumber); //交易流水号
                requestInfos.putString("item_title", CharityApplication.payItemTitle);  // 物品名
                requestInfos.putString("des", CharityApplication.payDescription);
                requestInfos.putString("avatar", CharityApplication.payAvatar);
                ActivityNavigator.startActivityWithExtras(WXPayEntryActivity.this,
                        268435750,
                        requestInfos);

            }else if (CharityApplication.payKind == 2){
                // payKind 2 opens its screen without extras; any payKind other than 1 or 2
                // navigates nowhere.
                Logger.logError("微信商城支付成功!");
                ActivityNavigator.startActivity(WXPayEntryActivity.this,
                        268435971);
            }
        }

        // Communication failure and user cancel each toast and close; no order state is cleared.
        if (errorCode == BaseResp.ErrCode.ERR_COMM) {
            ToastUtil.showToast("支付失败");
            finish();
        }

        if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            ToastUtil.showToast("您已取消支付");
            finish();
        }

    }
}
