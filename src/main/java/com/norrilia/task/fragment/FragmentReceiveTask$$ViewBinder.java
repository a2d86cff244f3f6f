/*
 * Fills FragmentReceiveTask's grid and list fields from the views with ids gv and lv in the given
 * source, and fails with a message naming the field if either view is missing. Unbinding sets both
 * fields back to null.
 */
package com.norrilia.task.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norrilia.task.R;
import com.norrilia.task.widget.NoScrollGridView;

public class FragmentReceiveTask$$ViewBinder<T extends FragmentReceiveTask> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv, "field 'gvTop'");
    target.gvTop = finder.castView(view, R.id.gv, "field 'gvTop'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lvOuter'");
    target.lvOuter = finder.castView(view, R.id.lv, "field 'lvOuter'");
  }

  @Override public void unbind(T target) {
    target.gvTop = null;
    target.lvOuter = null;
  }
}
