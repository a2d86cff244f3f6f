/*
 * Wires the views of the FragmentMy layout to the fragment. bind finds twelve views by id and
 * casts each into its field. For six of them, the avatar, login, register, sent orders, grabbed
 * orders and settings, it also sets a click listener that forwards to the fragment's single
 * onClick. unbind nulls all twelve fields. Every lookup is required, so bind fails with an
 * exception naming the field if the inflated layout lacks any of these ids.
 */
package com.norrilia.task.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrilia.task.R;

public class FragmentMy$$ViewBinder<T extends FragmentMy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this view serves both. It only
    // shows up in the exception when the id is missing.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv' and method 'onClick'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvSign gets no listener; the fragment only writes the signature or the welcome text into it.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both panels, llNotLogin and llHasLogin, are bound so the fragment's checkLogin can show one
    // and hide the other.
    view = finder.findRequiredView(source, R.id.ll_not_login, "field 'llNotLogin'");
    target.llNotLogin = finder.castView(view, R.id.ll_not_login, "field 'llNotLogin'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_active_credit, "field 'tvActiveCredit'");
    target.tvActiveCredit = finder.castView(view, R.id.tv_active_credit, "field 'tvActiveCredit'");
    view = finder.findRequiredView(source, R.id.ll_has_login, "field 'llHasLogin'");
    target.llHasLogin = finder.castView(view, R.id.ll_has_login, "field 'llHasLogin'");
    // The three row items from here on all forward to the same onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.ll_mySendOrder, "field 'llMySendOrder' and method 'onClick'");
    target.llMySendOrder = finder.castView(view, R.id.ll_mySendOrder, "field 'llMySendOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_grabOrder, "field 'llGrabOrder' and method 'onClick'");
    target.llGrabOrder = finder.castView(view, R.id.ll_grabOrder, "field 'llGrabOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind stay on the views.
    target.iv = null;
    target.tvSign = null;
    target.tvLogin = null;
    target.tvRegist = null;
    target.llNotLogin = null;
    target.tvName = null;
    target.tvTelephone = null;
    target.tvActiveCredit = null;
    target.llHasLogin = null;
    target.llMySendOrder = null;
    target.llGrabOrder = null;
    target.llSetting = null;
  }
}
