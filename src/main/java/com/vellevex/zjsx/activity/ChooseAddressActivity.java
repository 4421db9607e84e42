/*
 * Lists the user's saved addresses and returns one to the caller. Tapping a row sets result 3210
 * with the chosen AddressBean under "bean" and finishes; leaving by either back path sets result
 * 2222 with an empty Intent. The list is fetched by userNo through getAddresses on each onResume,
 * so changes made in the screen opened through ActivityNavigator show up on return. addressList is
 * the one list shared with the adapter: it is cleared and refilled in place, and then the adapter
 * is notified.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.AddressAdapter;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址：
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_address_chooser)
    ListView lv_address_chooser;
    @BindView(R.id.rl_add_new_address)
    RelativeLayout rl_add_new_address;
    @BindView(R.id.bt_add_new_address)
    Button bt_add_new_address;
    @BindView(R.id.rl_address_nodata)
    RelativeLayout rl_address_nodata;

    /**
     * This is the same instance handed to AddressAdapter, so updates must mutate it rather than
     * assign a new list.
     */
    private List<AddressBean> addressList;
    private AddressAdapter addressAdapter;

    @Override
    protected void initView() {
        tv_title.setText("地址选择");
        iv_title_back.setVisibility(View.VISIBLE);

        iv_title_back.setOnClickListener(this);
        bt_add_new_address.setOnClickListener(this);
        // The list must exist before initAdapter passes it to the adapter.
        addressList = new ArrayList<>();
        initAdapter();
    }

    private void initAdapter() {
        addressAdapter = new AddressAdapter(this, addressList);
        lv_address_chooser.setAdapter(addressAdapter);
        lv_address_chooser.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        rl_add_new_address.setOnClickListener(this);
        // The edit button's tag is cast to int to get the row position, so the adapter must set an
        // Integer tag. The address at that position is passed as "bean" to the same navigator
        // target that the add path opens without extras.
        addressAdapter.setOnEditClickListener(new AddressAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view) {
                int position = (int) view.getTag();
                Logger.logError("哈哈哈哈  点击的条目是:" + position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",addressList.get(position));
                ActivityNavigator.startActivityWithExtras(ChooseAddressActivity.this, 268443777, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //返回操作 告知没有选中地址
        setResult(2222, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance()
                .getAddresses(userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<AddressBean>>() {
                    @Override
                    public void onNext(HttpResponse<AddressBean> httpResponse) {
                        handleResponse(httpResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.logInfo("获取我的地址的信息的 onSubscribe");
                    }

                    public void handleResponse(HttpResponse<AddressBean> response) {
                        Logger.logInfo("获取我的地址的信息的 onNext");
                        Logger.logInfo("获取我的地址的信息的 response:" + response.toString());
                        if (response.getCode() == 0) {
                            // A null or empty info list on code 0 shows the empty view.
                            // addressList is not cleared in that case, so earlier entries stay in
                            // the hidden list.
                            if (response.getInfo() == null || response.getInfo().size() == 0) {
                                showEmptyView();
                            } else {
                                addressList.clear();
                                addressList.addAll(response.getInfo());
                                addressAdapter.notifyDataSetChanged();
                                rl_address_nodata.setVisibility(View.GONE);
                                lv_address_chooser.setVisibility(View.VISIBLE);
                                rl_add_new_address.setVisibility(View.VISIBLE);
                            }
                        } else if (response.getCode() == 1) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged; the list and the empty view keep their current
                        // state.
                        throwable.printStackTrace();
                        Logger.logInfo("获取我的地址的信息的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取我的地址的信息的 onComplete");

                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calling initData here refreshes the list each time the screen returns to the foreground.
        initData();
    }

    /**
     * 显示空数据条目
     */
    private void showEmptyView() {
        rl_address_nodata.setVisibility(View.VISIBLE);
        lv_address_chooser.setVisibility(View.GONE);
        rl_add_new_address.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_new_address:
            case R.id.bt_add_new_address:
                //添加新地址
                ActivityNavigator.startActivity(this, 268443777);
                break;
            case R.id.iv_title_back:
                //返回操作 告知没有选中地址
                setResult(2222, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.logError("嗯嗯嗯  点击的条目是:" + position);

        //将选中的地址装入intent中  回传到页面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // position indexes addressList directly, because that list is what the adapter displays in
        // order.
        bundle.putSerializable("bean",addressList.get(position));
        intent.putExtras(bundle);
        setResult(3210, intent);
        finish();

    }
}
