/*
 * Looks up the RecyclerView of ApplicationFrequencySettingsActivity by id and assigns it to
 * mRecyclerView, throwing with the field name if the view is missing or not a RecyclerView. The
 * one-argument constructor searches the window's decor view.
 */
package com.fensatro.hxlauncher;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensatro.svideoplayer.R;

public class ApplicationFrequencySettingsActivity_ViewBinding implements Unbinder {
  private ApplicationFrequencySettingsActivity target;

  @UiThread
  public ApplicationFrequencySettingsActivity_ViewBinding(ApplicationFrequencySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationFrequencySettingsActivity_ViewBinding(ApplicationFrequencySettingsActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articleListmy_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationFrequencySettingsActivity target = this.target;
    // A second unbind throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
