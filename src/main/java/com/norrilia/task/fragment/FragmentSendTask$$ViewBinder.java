/*
 * Fills FragmentSendTask's spinner, text fields, label and button from their views by id, and
 * fails with a message naming the field when any view is missing. The label and the button also
 * get a click listener that forwards to the fragment's onClick, which tells them apart by view id.
 * Unbinding sets every field back to null but leaves the listeners on the views.
 */
package com.norrilia.task.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norrilia.task.R;

public class FragmentSendTask$$ViewBinder<T extends FragmentSendTask> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.tv_sp, "field 'tvSP' and method 'onClick'");
    target.tvSP = finder.castView(view, R.id.tv_sp, "field 'tvSP'");
    // DebouncingOnClickListener ignores further clicks until the re-enable step posted by the
    // first click has run on the main thread, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_description, "field 'etDescription'");
    target.etDescription = finder.castView(view, R.id.et_description, "field 'etDescription'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.et_bounty, "field 'etBounty'");
    target.etBounty = finder.castView(view, R.id.et_bounty, "field 'etBounty'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // The button shares onClick with the label, so the switch on the view id there must cover both
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.spinner = null;
    target.tvSP = null;
    target.etDescription = null;
    target.etName = null;
    target.etTel = null;
    target.etBounty = null;
    target.btn = null;
  }
}
