/*
 * Copies the three TextView references and the call ImageView of an LV_Adapter_Task row holder out
 * of an inflated row, and nulls all four again in unbind. bind resolves each id in source and
 * casts it to the field's type.
 */
package com.norrilia.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrilia.task.R;

public class LV_Adapter_Task$ViewHolder$$ViewBinder<T extends LV_Adapter_Task.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_bounty, "field 'tvBounty'");
    target.tvBounty = finder.castView(view, R.id.tv_bounty, "field 'tvBounty'");
    // The view is cast to the holder's ImageView type. A view of another type under iv_call makes
    // castView throw, with ivCall named in the message.
    view = finder.findRequiredView(source, R.id.iv_call, "field 'ivCall'");
    target.ivCall = finder.castView(view, R.id.iv_call, "field 'ivCall'");
  }

  @Override
  public void unbind(T target) {
    target.tvDescription = null;
    target.tvName = null;
    target.tvBounty = null;
    target.ivCall = null;
  }
}
