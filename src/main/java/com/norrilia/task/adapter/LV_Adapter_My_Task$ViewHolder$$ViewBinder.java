/*
 * Copies the four TextView references of an LV_Adapter_My_Task row holder out of an inflated row,
 * and clears them again. bind looks up each id in source and casts it into the matching holder
 * field. unbind nulls the same four fields so the holder keeps no views.
 */
package com.norrilia.task.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrilia.task.R;

public class LV_Adapter_My_Task$ViewHolder$$ViewBinder<T extends LV_Adapter_My_Task.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks this id, and the quoted text names the field
    // in that message.
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_bounty, "field 'tvBounty'");
    target.tvBounty = finder.castView(view, R.id.tv_bounty, "field 'tvBounty'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
  }

  @Override
  public void unbind(T target) {
    target.tvDescription = null;
    target.tvName = null;
    target.tvBounty = null;
    target.tvState = null;
  }
}
