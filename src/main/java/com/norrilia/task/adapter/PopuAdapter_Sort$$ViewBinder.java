/*
 * Finds the choice icon and the category text in a sort popup row and stores them on the
 * PopuAdapter_Sort itself. unbind nulls both.
 */
package com.norrilia.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrilia.task.R;

public class PopuAdapter_Sort$$ViewBinder<T extends PopuAdapter_Sort> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing or mistyped id makes findRequiredView or castView throw, with the quoted field
    // text in the message.
    view = finder.findRequiredView(source, R.id.iv_choice, "field 'ivChoice'");
    target.ivChoice = finder.castView(view, R.id.iv_choice, "field 'ivChoice'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
  }

  @Override
  public void unbind(T target) {
    target.ivChoice = null;
    target.tvCategory = null;
  }
}
