/*
 * Binds and releases the recycler view field of OnlineVideoListDownloader for ButterKnife. The
 * constructor finds the view by id in the source view, and unbind clears both the target and the
 * field.
 */
package com.fensatro.svideoplayer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineVideoListDownloader_ViewBinding implements Unbinder 
{
  private OnlineVideoListDownloader target;

  public OnlineVideoListDownloader_ViewBinding(OnlineVideoListDownloader target, View source) 
  {
    this.target = target;
    
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articleListmy_recycler_view, "field 'mRecyclerView'",RecyclerView.class);
  }

  @Override
  public void unbind() 
  {
    OnlineVideoListDownloader target = this.target;
    
    if (target == null) {
      // A second unbind throws, because the target was already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    this.target = null;
    
    target.mRecyclerView = null;
  }
}
