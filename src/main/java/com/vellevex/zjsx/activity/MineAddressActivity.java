/*
 * Shows the addresses saved for the user number stored under "userNo" in preferences, in a
 * ListView, and lets the user set one as default, delete one after confirming in a popup, or open
 * the edit screen for one. The list is reloaded from the server on every resume, so changes made
 * on the add or edit screens appear when the user returns. Row actions come through three adapter
 * listeners that read the row index from the clicked view's tag and store it in selectedPosition.
 * setDefaultAddress and deleteAddress then read that field both when their request starts and when
 * the response arrives. Every request runs on the io scheduler, delivers on the main thread, and
 * adds its Disposable to the inherited disposables collection.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.MineAddressAdapter;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址管理
 * 要点：
 * <p>
 * 1、关于列表的隐藏与显示
 */
public class MineAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The matching binding class fills each of these view fields from the layout ids, so they must
     * stay non-private for that assignment to compile.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.lv_address)
    ListView lv_address;
    @BindView(R.id.rl_add_new_address)
    RelativeLayout rl_add_new_address;
    @BindView(R.id.rl_address_nodata)
    RelativeLayout rl_address_nodata;
    //添加新地按钮
    @BindView(R.id.bt_add_new_address)
    Button bt_add_new_address;

    private MineAddressAdapter addressAdapter;
    /**
     * This list is owned here and handed to the adapter. It is only cleared and refilled in place,
     * never reassigned, so the adapter keeps rendering the same object and notifyDataSetChanged is
     * enough to show changes.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private DimPopupWindow confirmPopup;
    /**
     * All three requests share this dialog. initData and deleteAddress create it only when it is
     * absent, while setDefaultAddress replaces it on every call.
     */
    private LoadingDialog loadingDialog;
    //点击的index
    private int selectedPosition = -1;

    @Override
    protected void initView() {
        tv_title.setText("我的地址");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //适配器
        addressAdapter = new MineAddressAdapter(this, addressList);
        //Item中设置为默认的点击事件
        addressAdapter.setOnItemDefaultClickListener(new MineAddressAdapter.OnItemDefaultClickListener() {
            @Override
            public void onDefaultClick(View v) {
                Logger.logError("点击的位置是:" + v.getTag());
                // The adapter must tag each default, delete and edit view with its row index as an
                // Integer, or this cast fails. The index is stored first because setDefaultAddress
                // reads it from the field.
                selectedPosition = (int) v.getTag();
                setDefaultAddress();
            }
        });
        //删除按钮点击事件
        addressAdapter.setOnItemDeleteClickListener(new MineAddressAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(View v) {
                Logger.logError("点击的位置是:" + v.getTag());
                selectedPosition = (int) v.getTag();
                // This only records the row and opens the popup. The delete request is sent from
                // onClick once the confirm text is tapped.
                showConfirmPopup("是否删除地址?", "删除");
            }
        });
        //修改的点击事件
        addressAdapter.setOnItemModifiedClickListener(new MineAddressAdapter.OnItemModifiedClickListener() {
            @Override
            public void onModifiedClick(View v) {
                Logger.logError("点击的位置是:" + v.getTag());
                // The selected AddressBean is serialized into the Bundle under key "bean" for
                // AddNewAddressActivity. On return, the list is refreshed from the server through
                // onResume, not from this object.
                AddressBean addressBean = addressList.get((int) v.getTag());
                Intent intent = new Intent(MineAddressActivity.this, AddNewAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", addressBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lv_address.setAdapter(addressAdapter);
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress() {
        // A fresh dialog with the loading text is created on every call and replaces the shared
        // field that the other requests reuse.
        loadingDialog = new LoadingDialog(this, "加载中...");
        loadingDialog.show();
        // The id comes from selectedPosition when the request starts. The response handler reads
        // the field again to mark the row.
        int address_id = addressList.get(selectedPosition).getAddress_id();
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().changeAddressStatus(address_id, userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Logger.logInfo("设置默认地址的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse addressBeanHttpResponse) {
                        loadingDialog.dismiss();
                        Logger.logInfo("设置默认地址的 onNext");
                        // Code 0 means success and code 1 shows the server's message. Any other
                        // code leaves the list unchanged, since the dialog was already dismissed
                        // above.
                        if (addressBeanHttpResponse.getCode() == 0) {
                            addressList.get(selectedPosition).setStatus(1);
                            // This sets status 1 on the chosen row and 0 on every other row, so
                            // only one default shows. The setStatus(1) just above is repeated
                            // inside it.
                            updateDefaultStatus(selectedPosition);
                            addressAdapter.notifyDataSetChanged();
                        } else if (addressBeanHttpResponse.getCode() == 1) {
                            ToastUtil.showToast(addressBeanHttpResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Logger.logInfo("设置默认地址的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("设置默认地址的 onComplete");
                    }
                });
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        // The add-new row is hidden together with the list, leaving only the empty layout visible.
        lv_address.setVisibility(View.GONE);
        rl_address_nodata.setVisibility(View.VISIBLE);
        rl_add_new_address.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        Logger.logError("执行的是mineAddressActivity的 onresume");
        super.onResume();
        // Reloading after super.onResume on every resume makes edits from the add and edit screens
        // appear on return. Each resume starts a new request.
        initData();
    }

    /**
     * 删除地址
     */
    private void deleteAddress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        String userNo = PrefsUtil.getString("userNo");
        // This is read at request time. The response removes the row at whatever selectedPosition
        // holds when it arrives.
        int address_id = addressList.get(selectedPosition).getAddress_id();
        ApiClient.getInstance().deleteAddress(address_id, userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Logger.logInfo("删除地址的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse addressBeanHttpResponse) {
                        Logger.logInfo("删除地址的 onNext");
                        if (addressBeanHttpResponse.getCode() == 0) {
                            loadingDialog.dismiss();
                            ToastUtil.showToast(addressBeanHttpResponse.getMessage());
                            // The row is removed locally instead of reloading the list. For
                            // example, deleting index 1 of three rows leaves two, and deleting the
                            // last remaining row switches to the empty view.
                            addressList.remove(selectedPosition);
                            if (addressList.size() == 0) {
                                //没有地址了
                                showEmptyView();
                            }
                            addressAdapter.notifyDataSetChanged();
                        } else if (addressBeanHttpResponse.getCode() == 1) {
                            ToastUtil.showToast(addressBeanHttpResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Logger.logInfo("删除地址的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("删除地址的 onComplete");
                    }
                });
    }

    /**
     * Rewrites every row's status so that only the index selectedPosition holds 1; with three rows
     * and index 1 chosen, the statuses become 0, 1, 0. The same objects are copied to a temporary
     * list and put back in the same order, so addressList keeps its identity and contents. The
     * parameter shadows the field of the same name.
     */
    private void updateDefaultStatus(int selectedPosition) {
        List<AddressBean> tempList = new ArrayList<>();
        for (int i = 0; i < addressList.size(); i++) {
            AddressBean addressBean = addressList.get(i);
            if (i == selectedPosition) {
                addressBean.setStatus(1);
            } else {
                addressBean.setStatus(0);
            }
            tempList.add(addressBean);
        }
        addressList.clear();
        addressList.addAll(tempList);
    }

    private void showConfirmPopup(String info, String confirm) {
        // This layout is inflated only to be passed to DimPopupWindow along with Gravity.CENTER
        // and zero offsets. It is not the content the activity shows.
        View view = View.inflate(this, R.layout.activity_mine_address, null);

        View dialogView = View.inflate(this, R.layout.dialog_common, null);
        TextView tv_content = dialogView.findViewById(R.id.tv_dialog_content);
        TextView tv_cancle = dialogView.findViewById(R.id.tv_cancle);
        TextView tv_certain = dialogView.findViewById(R.id.tv_certain);
        tv_content.setText(info);
        tv_cancle.setText(R.string.cancel);
        tv_certain.setText(confirm);

        // The width is 60 percent of the screen width, truncated to an int; for example, 1080
        // pixels gives 648. The height wraps the dialog content.
        confirmPopup = new DimPopupWindow(MineAddressActivity.this, dialogView, (int) (ScreenUtils.getScreenWidth() * 0.6),
                ViewGroup.LayoutParams.WRAP_CONTENT, view, Gravity.CENTER, 0, 0, 0);
        confirmPopup.setFocusable(false);// 不获取焦点，就能点击弹窗之外的区域
        confirmPopup.setTouchable(false);
        confirmPopup.setOutsideTouchable(false);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        tv_certain.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        rl_add_new_address.setOnClickListener(this);
        bt_add_new_address.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Logger.logError("执行的是initData");
        // The dialog is created once, reused across resumes, and shown again for each load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getAddresses(userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<AddressBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Logger.logInfo("获取地址列表的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<AddressBean> addressBeanHttpResponse) {
                        loadingDialog.dismiss();
                        Logger.logInfo("获取地址列表的 onNext");
                        Logger.logError("获取地址列表的 response" + addressBeanHttpResponse.toString());
                        if (addressBeanHttpResponse.getCode() == 0) {
                            // A null or empty list on success only switches to the empty view.
                            // Rows already in addressList are not cleared here.
                            if (addressBeanHttpResponse.getInfo() == null || addressBeanHttpResponse.getInfo().size() == 0) {
                                showEmptyView();
                            } else {
                                lv_address.setVisibility(View.VISIBLE);
                                rl_address_nodata.setVisibility(View.GONE);
                                rl_add_new_address.setVisibility(View.VISIBLE);
                                // Replacing the contents in place keeps the adapter bound to the
                                // same list.
                                addressList.clear();
                                addressList.addAll(addressBeanHttpResponse.getInfo());
                                addressAdapter.notifyDataSetChanged();
                            }
                        } else if (addressBeanHttpResponse.getCode() == 1) {
                            // Code 1 shows the empty view and the server's message. Other codes
                            // change nothing except the dialog.
                            showEmptyView();
                            ToastUtil.showToast(addressBeanHttpResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        Logger.logInfo("获取地址列表的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("获取地址列表的 onComplete");
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_new_address:
                //新增地址
                ActivityNavigator.startActivity(MineAddressActivity.this, 268443777);
                break;
            case R.id.bt_add_new_address:
                //新建地址
                ActivityNavigator.startActivity(MineAddressActivity.this, 268443777);
                break;
            case R.id.tv_cancle:
                confirmPopup.dismiss();
                break;
            case R.id.tv_certain:
                // The delete request is sent before the popup closes, and it removes the row
                // recorded by onDeleteClick.
                deleteAddress();
                confirmPopup.dismiss();
                break;
        }
    }


}
