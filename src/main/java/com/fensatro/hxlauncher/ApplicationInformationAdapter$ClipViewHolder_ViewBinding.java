package com.fensatro.hxlauncher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensatro.svideoplayer.R;

/**
 * View binding for the album row holder. A required view missing from the row layout makes the
 * constructor throw.
 */
public class ApplicationInformationAdapter$ClipViewHolder_ViewBinding implements Unbinder {
  private ApplicationInformationAdapter.ClipViewHolder target;

  private View homeNewsLayoutView;

  private View launchRippleView;

  @UiThread
  public ApplicationInformationAdapter$ClipViewHolder_ViewBinding(final ApplicationInformationAdapter.ClipViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.rightTextoperationMethodactTitletextView2, "field 'mTextView'", TextView.class);
    target.applicationIconrightimageView2 = Utils.findRequiredViewAsType(source, R.id.applicationIconrightimageView2, "field 'applicationIconrightimageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.homeNewsLayout, "method 'launchApplication'");
    homeNewsLayoutView = view;
    // ButterKnife's debouncing listener drops a quick repeat click, so one tap starts only one
    // launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.launchApplication();
      }
    });
    view = Utils.findRequiredView(source, R.id.launchRipple, "method 'launchApplication'");
    launchRippleView = view;
    // This uses the same debouncing, so taps on either view count against each other.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.launchApplication();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationInformationAdapter.ClipViewHolder target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.applicationIconrightimageView2 = null;

    // The listeners hold the holder, so they are cleared to drop that reference.
    homeNewsLayoutView.setOnClickListener(null);
    homeNewsLayoutView = null;
    launchRippleView.setOnClickListener(null);
    launchRippleView = null;
  }
}
