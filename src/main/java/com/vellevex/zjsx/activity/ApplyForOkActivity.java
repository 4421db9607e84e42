/*
 * Confirmation screen shown after an application: initView sets the title text and makes it
 * visible. The back icon and the finish button lead to the same place. The activity is its own
 * click listener and dispatches on the view id.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ActivityNavigator;

public class ApplyForOkActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_finish)
    TextView tv_finish;


    @Override
    protected void initView() {
        tv_title.setText("申请成功");
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_ok;
    }

    @Override
    public void onClick(View v) {
        // Back and finish share one branch: start the screen keyed 268435458, then finish this one
        // so the confirmation leaves the back stack.
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.tv_finish:
                ActivityNavigator.startActivity(this, 268435458);
                finish();
                break;
        }
    }
}
