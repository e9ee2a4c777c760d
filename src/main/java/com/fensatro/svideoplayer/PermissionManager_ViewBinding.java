/*
 * Connects PermissionManager's eight bound fields to views inside a source view for ButterKnife.
 * The constructor looks each one up by id and casts it to the field's type. unbind drops the
 * target reference and sets every field back to null, which is why animateHeart in
 * PermissionManager checks for null.
 */
package com.fensatro.svideoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.douyin.Love2;

public class PermissionManager_ViewBinding implements Unbinder 
{
  private PermissionManager target;

  public PermissionManager_ViewBinding(PermissionManager target, View source) 
  {
    this.target = target;
    
    // Each lookup is required. A missing id or a view of another type makes findRequiredViewAsType
    // throw, and the description string names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articleListmy_recycler_view, "field 'mRecyclerView'",RecyclerView.class);
    
    target.darkBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.darkBackgroundImageView, "field 'darkBackgroundImageView'", ImageView.class);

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
    PermissionManager target = this.target;
    
    // Because target is set to null below, a second unbind throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    this.target = null;
    
    target.mRecyclerView = null;
    
    target.darkBackgroundImageView = null;

    target.loveAnimation = null;

    target.statustextView = null;
    target.xinstatustextView = null;

    target.watchstatustextView = null;

    target.codePositionTracetustextView = null;

    target.voiceAssistantLayout = null;
  }
}
