/*
 * Looks up the three views of a ShipVideoManager.ClipViewHolder in an item view and later releases
 * them. The constructor fails when a view with the expected id and type is missing. unbind clears
 * the holder's fields and drops the stored holder, so the binding can be cleared only once.
 */
package com.fensatro.svideoplayer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShipVideoManager$ClipViewHolder_ViewBinding implements Unbinder
{
  private ShipVideoManager.ClipViewHolder target;

  public ShipVideoManager$ClipViewHolder_ViewBinding(ShipVideoManager.ClipViewHolder target, View source)
  {
    this.target = target;

    target.aliaseditText = Utils.findRequiredViewAsType(source, R.id.aliaseditText, "field 'aliaseditText'", EditText.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.rightTextoperationMethodactTitletextView2, "field 'mTextView'", TextView.class);
    target.applicationIconrightimageView2 = Utils.findRequiredViewAsType(source, R.id.applicationIconrightimageView2, "field 'applicationIconrightimageView2'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    ShipVideoManager.ClipViewHolder target = this.target;
    // A second unbind call finds target already set to null by the first and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aliaseditText = null;
    target.mTextView = null;
    target.applicationIconrightimageView2 = null;
  }
}
