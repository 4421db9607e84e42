/*
 * Shows a purchase-success page with a visible title and back arrow. The back arrow, the finish
 * button and the hardware back key all take the same exit: they start another screen through
 * ActivityNavigator with one fixed code, then close this page.
 */
package com.vellevex.zjsx.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ActivityNavigator;

/**
 * 购买成功页
 *
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    @Override
    protected void initView() {
        tv_title.setText("购买成功");
        tv_title.setVisibility(View.VISIBLE);
        iv_title_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same call and code as the button exit in onClick, so the back key and the on-screen
            // buttons lead to the same screen.
            ActivityNavigator.startActivity(this, 268435458);
            finish();
        }
        // The super call still runs after finish(), so the default back handling also applies, and
        // other keys get the normal behaviour.
        return super.onKeyDown(keyCode, event);
    }//默认返回处理方式


    @Override
    public void onClick(View v) {
        // The back arrow and the finish button share one case by falling through, so they behave
        // the same way.
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.tv_finish:
                ActivityNavigator.startActivity(this, 268435458);
                finish();
                break;
        }
    }
}
