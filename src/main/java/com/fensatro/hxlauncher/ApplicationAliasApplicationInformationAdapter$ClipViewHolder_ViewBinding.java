/*
 * Connects a ClipViewHolder to its inflated row. It looks up four required views into the holder's
 * fields and attaches debounced click listeners to two views, both of which call
 * launchApplication. unbind undoes this once, clearing the fields and listeners; a second call
 * throws.
 */
package com.fensatro.hxlauncher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensatro.svideoplayer.R;

public class ApplicationAliasApplicationInformationAdapter$ClipViewHolder_ViewBinding implements Unbinder {
  private ApplicationAliasApplicationInformationAdapter.ClipViewHolder target;

  /**
   * This view and the next are kept only so unbind can detach their click listeners.
   */
  private View homeNewsLayoutView;

  private View launchRippleView;

  public ApplicationAliasApplicationInformationAdapter$ClipViewHolder_ViewBinding(final ApplicationAliasApplicationInformationAdapter.ClipViewHolder target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong class, this throws, and the quoted text names
    // the field in that error.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.rightTextoperationMethodactTitletextView2, "field 'mTextView'", TextView.class);
    target.videoSourceetextView2 = Utils.findRequiredViewAsType(source, R.id.videoSourceetextView2, "field 'videoSourceetextView2'", TextView.class);
    target.videoSizetextView2 = Utils.findRequiredViewAsType(source, R.id.videoSizetextView2, "field 'videoSizetextView2'", TextView.class);
    target.applicationIconrightimageView2 = Utils.findRequiredViewAsType(source, R.id.applicationIconrightimageView2, "field 'applicationIconrightimageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.homeNewsLayout, "method 'launchApplication'");
    homeNewsLayoutView = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap starts the launch
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.launchApplication();
      }
    });
    // The ripple view and the row layout both lead to the same launchApplication call.
    view = Utils.findRequiredView(source, R.id.launchRipple, "method 'launchApplication'");
    launchRippleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.launchApplication();
      }
    });
  }

  @Override
  public void unbind() {
    ApplicationAliasApplicationInformationAdapter.ClipViewHolder target = this.target;
    // target also marks the bound state: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.videoSourceetextView2 = null;
    target.videoSizetextView2 = null;
    target.applicationIconrightimageView2 = null;

    // Clearing the listeners drops the anonymous listeners' references to the holder.
    homeNewsLayoutView.setOnClickListener(null);
    homeNewsLayoutView = null;
    launchRippleView.setOnClickListener(null);
    launchRippleView = null;
  }
}
