/*
 * Connects the eight view fields of a MineFragment to the views of its inflated layout and later
 * releases them. The constructor finds each view by id inside source, checks that it has the
 * declared type and writes it into the fragment's field. unbind nulls all eight fields and then
 * drops target itself, so the binding object no longer holds the fragment.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw with the field
    // name in its message, which stops the bind at the first such view.
    target.rlMineInfo = Utils.findRequiredViewAsType(source, R.id.rl_mine_info, "field 'rlMineInfo'", RelativeLayout.class);
    target.ivMineHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_mine_head_portrait, "field 'ivMineHeadPortrait'", SimpleDraweeView.class);
    target.rl_mine_name_login = Utils.findRequiredViewAsType(source, R.id.rl_mine_name_login, "field 'rl_mine_name_login'", RelativeLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.rl_mine_name_none = Utils.findRequiredViewAsType(source, R.id.rl_mine_name_none, "field 'rl_mine_name_none'", RelativeLayout.class);
    target.mine_gridview = Utils.findRequiredViewAsType(source, R.id.mine_gridview, "field 'mine_gridview'", GridView.class);
    target.rl_mine_back_container = Utils.findRequiredViewAsType(source, R.id.rl_mine_back_container, "field 'rl_mine_back_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released; calling unbind again throws instead
    // of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlMineInfo = null;
    target.ivMineHeadPortrait = null;
    target.rl_mine_name_login = null;
    target.tvNickname = null;
    target.tvPhoneNumber = null;
    target.rl_mine_name_none = null;
    target.mine_gridview = null;
    target.rl_mine_back_container = null;

    this.target = null;
  }
}
