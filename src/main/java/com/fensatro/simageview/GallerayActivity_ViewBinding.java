/*
 * Connects the activity's view fields to views in a layout and clears them again, in the form
 * ButterKnife uses. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root, looking up each id and casting to the field's type.
 * unbind nulls every field the constructor set and may run once per binding.
 */
package com.fensatro.simageview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.douyin.Love2;
import com.fensatro.svideoplayer.R;

public class GallerayActivity_ViewBinding implements Unbinder
{
  private GallerayActivity target;

  public GallerayActivity_ViewBinding(GallerayActivity target)
  {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public GallerayActivity_ViewBinding(GallerayActivity target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change shows up here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articleListmy_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.darkBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.darkBackgroundImageView, "field 'darkBackgroundImageView'", ImageView.class);
      target.hitApplicationIcon = Utils.findRequiredViewAsType(source, R.id.hitApplicationIcon, "field 'hitApplicationIcon'", TextView.class);
      target.loveAnimation = Utils.findRequiredViewAsType(source, R.id.loveAnimation, "field 'loveAnimation'", Love2.class);
      target.statustextView = Utils.findRequiredViewAsType(source, R.id.statustextView, "field 'statustextView'", TextView.class);
      target.xinstatustextView = Utils.findRequiredViewAsType(source, R.id.xinstatustextView, "field 'xinstatustextView'", TextView.class);
      target.watchstatustextView = Utils.findRequiredViewAsType(source, R.id.watchstatustextView, "field 'watchstatustextView'", TextView.class);
      target.codePositionTracetustextView = Utils.findRequiredViewAsType(source, R.id.codePositionTracetustextView, "field 'codePositionTracetustextView'", TextView.class);
      target.voiceAssistantLayout = Utils.findRequiredViewAsType(source, R.id.voiceAssistantLayout, "field 'voiceAssistantLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    GallerayActivity target = this.target;
    // A second unbind throws because the first cleared target; nulling target before the fields
    // keeps the clearing from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
      target.darkBackgroundImageView = null;
      target.hitApplicationIcon = null;
      target.loveAnimation = null;
      target.statustextView = null;
      target.xinstatustextView = null;
      target.watchstatustextView = null;
      target.codePositionTracetustextView = null;
      target.voiceAssistantLayout = null;
  }
}
