/*
 * Butter Knife view binding for RankListActivity. The constructor looks up each annotated view by
 * id in the given root view and assigns it to the matching activity field, failing if a view is
 * missing or has the wrong type. unbind clears every one of those fields and then the target, so
 * it works once per binding; a second call throws IllegalStateException. The activity's view
 * fields are usable only between binding and unbinding.
 */
package com.vellevex.zjsx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter lets subclasses of RankListActivity reuse this binding.
 */
public class RankListActivity_ViewBinding<T extends RankListActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks a binding that was already
   * released.
   */
  protected T target;

  /**
   * source is the root view searched for each id. The string argument names the field in the error
   * raised when a view is absent or has another type.
   */
  public RankListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.activity_ranklist_back = Utils.findRequiredViewAsType(source, R.id.activity_ranklist_back, "field 'activity_ranklist_back'", ImageView.class);
    target.iv_ranklist_golden_user_portrait = Utils.findRequiredViewAsType(source, R.id.iv_ranklist_golden_user_portrait, "field 'iv_ranklist_golden_user_portrait'", SimpleDraweeView.class);
    target.tv_ranklist_golden_user_value = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_golden_user_value, "field 'tv_ranklist_golden_user_value'", TextView.class);
    target.tv_ranklist_golden_user_name = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_golden_user_name, "field 'tv_ranklist_golden_user_name'", TextView.class);
    target.iv_ranklist_golden_user_gender = Utils.findRequiredViewAsType(source, R.id.iv_ranklist_golden_user_gender, "field 'iv_ranklist_golden_user_gender'", ImageView.class);
    target.tv_ranklist_golden_user_declaration = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_golden_user_declaration, "field 'tv_ranklist_golden_user_declaration'", TextView.class);
    target.tv_ranklist_golden_user_increase = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_golden_user_increase, "field 'tv_ranklist_golden_user_increase'", TextView.class);
    target.rc_ranklist = Utils.findRequiredViewAsType(source, R.id.rc_ranklist, "field 'rc_ranklist'", RecyclerView.class);
    target.rl_ranklist_mine_info = Utils.findRequiredViewAsType(source, R.id.rl_ranklist_mine_info, "field 'rl_ranklist_mine_info'", RelativeLayout.class);
    target.iv_ranklist_mine_portrait = Utils.findRequiredViewAsType(source, R.id.iv_ranklist_mine_portrait, "field 'iv_ranklist_mine_portrait'", SimpleDraweeView.class);
    target.tv_ranklist_mine_value = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_mine_value, "field 'tv_ranklist_mine_value'", TextView.class);
    target.tv_ranklist_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_mine_name, "field 'tv_ranklist_mine_name'", TextView.class);
    target.tv_ranklist_mine_declaration = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_mine_declaration, "field 'tv_ranklist_mine_declaration'", TextView.class);
    target.tv_ranklist_mine_increase = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_mine_increase, "field 'tv_ranklist_mine_increase'", TextView.class);
    target.tv_ranklist_mine_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranklist_mine_ranking, "field 'tv_ranklist_mine_ranking'", TextView.class);
    target.ptr_ranklist = Utils.findRequiredViewAsType(source, R.id.ptr_ranklist, "field 'ptr_ranklist'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view reference is dropped, so the activity no longer holds these views after unbinding.
    target.activity_ranklist_back = null;
    target.iv_ranklist_golden_user_portrait = null;
    target.tv_ranklist_golden_user_value = null;
    target.tv_ranklist_golden_user_name = null;
    target.iv_ranklist_golden_user_gender = null;
    target.tv_ranklist_golden_user_declaration = null;
    target.tv_ranklist_golden_user_increase = null;
    target.rc_ranklist = null;
    target.rl_ranklist_mine_info = null;
    target.iv_ranklist_mine_portrait = null;
    target.tv_ranklist_mine_value = null;
    target.tv_ranklist_mine_name = null;
    target.tv_ranklist_mine_declaration = null;
    target.tv_ranklist_mine_increase = null;
    target.tv_ranklist_mine_ranking = null;
    target.ptr_ranklist = null;

    // Clearing target last makes the null check above trip on any later call.
    this.target = null;
  }
}
