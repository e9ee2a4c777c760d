/*
 * Connects ApplicationAliasSettingsActivity's annotated fields to their views and wires its check
 * box to toggleShowUndownloadedVideos. The one-argument constructor searches the window's decor
 * view; the two-argument one looks up each required view by id and fails, naming the field, if one
 * is missing or of the wrong type. unbind clears the fields and the check box listener and may run
 * only once.
 */
package com.fensatro.hxlauncher;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensatro.svideoplayer.R;

public class ApplicationAliasSettingsActivity_ViewBinding implements Unbinder {
  private ApplicationAliasSettingsActivity target;

  /**
   * Kept here so unbind can detach the listener after the activity's own field has been set to
   * null.
   */
  private View statustextView;

  @UiThread
  public ApplicationAliasSettingsActivity_ViewBinding(ApplicationAliasSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationAliasSettingsActivity_ViewBinding(final ApplicationAliasSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articleListmy_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.videoAmountper = Utils.findRequiredViewAsType(source, R.id.videoAmountper, "field 'videoAmountper'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.statustextView, "field 'statustextView' and method 'toggleShowUndownloadedVideos'");
    target.statustextView = Utils.castView(view, R.id.statustextView, "field 'statustextView'", CheckBox.class);
    statustextView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.toggleShowUndownloadedVideos(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationAliasSettingsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.videoAmountper = null;
    target.progressBar = null;
    target.statustextView = null;

    ((CompoundButton) statustextView).setOnCheckedChangeListener(null);
    statustextView = null;
  }
}
