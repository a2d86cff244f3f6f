/*
 * Binds DPActivity's views for ButterKnife. bind looks up each required view by id in the source,
 * casts it and stores it in the matching field on the target. The category and sort rows also get
 * a debounced click listener that forwards to the target's onClick. unbind nulls the same ten
 * fields so the activity no longer holds the views.
 */
package com.norrilia.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrilia.task.R;

public class DPActivity$$ViewBinder<T extends DPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // each of these ids must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.iv_category, "field 'ivCategory'");
    target.ivCategory = finder.castView(view, R.id.iv_category, "field 'ivCategory'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory' and method 'onClick'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the row cannot open
    // and then close the popup at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort'");
    target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'");
    view = finder.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onClick'");
    target.llSort = finder.castView(view, R.id.ll_sort, "field 'llSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dropdown_location, "field 'llDropdownLocation'");
    target.llDropdownLocation = finder.castView(view, R.id.ll_dropdown_location, "field 'llDropdownLocation'");
    // The layout id lv is stored in the field lvTask; the description string names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.lv, "field 'lvTask'");
    target.lvTask = finder.castView(view, R.id.lv, "field 'lvTask'");
  }

  /**
   * Clears exactly the fields bind set; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
    target.tvCategory = null;
    target.ivCategory = null;
    target.llCategory = null;
    target.tvSort = null;
    target.ivSort = null;
    target.llSort = null;
    target.llDropdownLocation = null;
    target.lvTask = null;
  }
}
