package com.fensatro.carddesignclient;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the activity's annotated view fields and click handlers to views found under a root, and
 * clears them again in unbind.
 */
public class PhotoEditActivity_ViewBinding implements Unbinder {
  private PhotoEditActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View videoageView1;

  private View showGridbutton;

  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The text names the field in that
    // error.
    target.totalmbsionView = Utils.findRequiredViewAsType(source, R.id.totalmbsionView, "field 'totalmbsionView'", TextView.class);
    target.downloadedmbionView = Utils.findRequiredViewAsType(source, R.id.downloadedmbionView, "field 'downloadedmbionView'", TextView.class);
    target.textProgresstantLayout = Utils.findRequiredViewAsType(source, R.id.textProgresstantLayout, "field 'textProgresstantLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // This instance is later replaced by the one PhotoEditActivity.onCreate creates.
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.mediaController, "field 'mediaController'", MediaController.class);
    target.manualRotatetextView2 = Utils.findRequiredViewAsType(source, R.id.manualRotatetextView2, "field 'manualRotatetextView2'", TextView.class);
    // One lookup serves both the field and the click method, so the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.videoageView1, "field 'videoageView1' and method 'toggleCloseButton'");
    target.videoageView1 = Utils.castView(view, R.id.videoageView1, "field 'videoageView1'", VideoView.class);
    videoageView1 = view;
    // Debouncing drops clicks that arrive before the previous click's handling is re-enabled on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleCloseButton();
      }
    });
    target.resulttextView = Utils.findRequiredViewAsType(source, R.id.resulttextView, "field 'resulttextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showGridbutton, "field 'showGridbutton' and method 'showGridbutton'");
    target.showGridbutton = Utils.castView(view, R.id.showGridbutton, "field 'showGridbutton'", Button.class);
    showGridbutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showGridbutton();
      }
    });
    target.chopGridView = Utils.findRequiredViewAsType(source, R.id.chopGridView, "field 'chopGridView'", GridView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.MinaPhotoimageView1, "field 'photoImageView'", ImageView.class);
    target.exifRotatetextView = Utils.findRequiredViewAsType(source, R.id.exifRotatetextView, "field 'exifRotatetextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoEditActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalmbsionView = null;
    target.downloadedmbionView = null;
    target.textProgresstantLayout = null;
    target.progressBar = null;
    target.mediaController = null;
    target.manualRotatetextView2 = null;
    target.videoageView1 = null;
    target.resulttextView = null;
    target.showGridbutton = null;
    target.chopGridView = null;
    target.photoImageView = null;
    target.exifRotatetextView = null;

    // Removing the listeners stops the views from holding the activity through the click handlers.
    videoageView1.setOnClickListener(null);
    videoageView1 = null;
    showGridbutton.setOnClickListener(null);
    showGridbutton = null;
  }
}
