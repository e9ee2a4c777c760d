package com.fensatro.carddesignclient;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Attaches the annotated views of a MyAppGlideModule from a source view and wires the grid
 * button's click. unbind then reverses all of this exactly once.
 */
public class MyAppGlideModule_ViewBinding implements Unbinder {
  private MyAppGlideModule target;

  private View showGridbuttonView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * description string names the field in that error.
   */
  public MyAppGlideModule_ViewBinding(MyAppGlideModule target, View source) {
    this.target = target;

    View view;
    target.manualRotatetextView2 = Utils.findRequiredViewAsType(source, R.id.manualRotatetextView2, "field 'manualRotatetextView2'", TextView.class);
    target.resulttextView = Utils.findRequiredViewAsType(source, R.id.resulttextView, "field 'resulttextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showGridbutton, "field 'showGridbutton' and method 'showGridbutton'");
    target.showGridbutton = Utils.castView(view, R.id.showGridbutton, "field 'showGridbutton'", Button.class);
    // The raw view is kept so that unbind can detach the listener after the field has been
    // cleared.
    showGridbuttonView = view;
    // The debouncing listener drops clicks that arrive right after one has been handled and
    // forwards each accepted click to the target's showGridbutton.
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
    MyAppGlideModule target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manualRotatetextView2 = null;
    target.resulttextView = null;
    target.showGridbutton = null;
    target.chopGridView = null;
    target.photoImageView = null;
    target.exifRotatetextView = null;

    showGridbuttonView.setOnClickListener(null);
    showGridbuttonView = null;
  }
}
