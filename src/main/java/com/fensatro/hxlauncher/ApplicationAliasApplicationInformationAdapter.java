package com.fensatro.hxlauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.bean.PhonePhoto;
import com.fensatro.svideoplayer.R;
import com.fensatro.svideoplayer.ShipVideoManager;
import com.fensatro.svideoplayer.VideoSourceManager;
import com.fensatro.threeupgrade.DownloadRequestor;

import java.io.File;
import java.util.ArrayList;

/**
* Adapter for the article information.
**/
public class ApplicationAliasApplicationInformationAdapter extends RecyclerView.Adapter<ApplicationAliasApplicationInformationAdapter.ClipViewHolder> 
{
    private final ApplicationAliasSettingsActivity context; ///< The context to use.
  private ArrayList<ArticleInfo> articleInfoArrayList; ///< The list of article info.
  private ShipVideoManager shipVideoManager = null; ///< The video manager.
  private final DownloadRequestor downloadRequestor; ///< The download requestor.
  private VideoSourceManager videoSourceManager = null; ///< The video source manager.

  private static final String TAG = "ApplicationAliasApplicationInformationAdapter"; ///< The tag for the log.

  /**
  * Constructor.
  **/
  public ApplicationAliasApplicationInformationAdapter(ApplicationAliasSettingsActivity context) 
  {
    // Each adapter gets its own requestor and managers, built from the activity passed in.
    downloadRequestor = new DownloadRequestor();
    
    this.context = context; // 保存上下文

    shipVideoManager = new ShipVideoManager(context);

    videoSourceManager = new VideoSourceManager(context); // 视频来源管理器
  } // public ApplicationAliasApplicationInformationAdapter(ApplicationAliasSettingsActivity context)

  /**
  * Set the article information list to show.
  **/ 
  public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList)
  {
    this.articleInfoArrayList = articleInfoArrayList; // 保存

  } // public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList)

  @Override
  public int getItemCount() 
  {
    // With no list set the adapter reports zero rows, so onBindViewHolder is never asked to read
    // the missing list.
    int ret = 0; // 返回值，默认为零
    
    if (articleInfoArrayList != null) //存在
    {
      ret = articleInfoArrayList.size(); // 获取长度
    } // if (articleInfoArrayList != null) //存在
    
    return ret; // 返回
  } 

  /**
  * Check whether the builtin video exists.
  **/
  private boolean builtinVideoExists(ArticleInfo clipInfo) 
  {
    Boolean ret = false; // 返回值，默认没有

    PhonePhoto photo = clipInfo.getPhoto(); // 获取图片
    String builtinVideoUri = photo.getBuiltinVideoUri(); // 获取内置的视频链接

    ret = shipVideoManager.isVideoFileAvailable(builtinVideoUri); // 调用底层的方法

    return ret; // 返回
  } // private boolean builtinVideoExists(ArticleInfo clipInfo)
  
  /**
  * Check whether the local cache exists.
  **/
  private boolean localCacheExists(ArticleInfo clipInfo) 
  {
    Boolean ret = false; // 返回值，默认没有

    PhonePhoto photo = clipInfo.getPhoto(); // 获取图片
    String pictureUri = photo.getPhotoUri();  // 获取网络图片的URL
    Uri uri = Uri.parse(pictureUri); // 解析URI
    String fileName = uri.getLastPathSegment(); // 获取图片名字
    
    ret = downloadRequestor.isLocalFileAvailable(fileName);  // 本地文件是否存在
    
    return ret; // 返回
  } // private boolean localCacheExists(ArticleInfo clipInfo)
  
  @Override
  public void onBindViewHolder(ClipViewHolder holder, int position)
  {
    // Assumes the list is set; getItemCount returns zero otherwise, so no position reaches this
    // line.
    ArticleInfo clipInfo = articleInfoArrayList.get(position); // 取出对象

    // The holder keeps the bound item so a click launches the app shown in this row; recycling a
    // holder replaces it on the next bind.
    holder.articleInfo = clipInfo; // 设置

    String applicationLabel = clipInfo.getApplicationLabel().toString(); // 获取应用名称
    Intent launchIntent = clipInfo.getLaunchIntent(); // 获取启动Intent
    
    holder.mTextView.setText(applicationLabel); // 设置标题文本
    
    PhonePhoto photo = clipInfo.getPhoto(); // 获取图片
    String pictureUri = photo.getPhotoUri();  // 获取封面图片的URL

    Log.d(TAG, CodePosition.newInstance().toString() + ", cover image url: " + pictureUri);

    String size = photo.getSize(); // 视频大小
	holder.videoSizetextView2.setText(size); // 设置

    // Any URI with this prefix, "https" included, is treated as network content; everything else
    // is resolved as a local file through shipVideoManager.
    if (pictureUri.startsWith("http"))  // 以HTTP开头的
    {
      String thumbnailUri = photo.getThumbnailUri(); // 缩略图的URL
      // Network rows show the thumbnail URI rather than the full picture URI.
      Glide.with(context).load(thumbnailUri).placeholder(R.drawable.narrowhousecartooneye).into(holder.applicationIconrightimageView2); // 显示图标
      
      if (videoSourceManager.isLocalFileAvailable(clipInfo)) // 存在本地文件
      {
	  holder.videoSourceetextView2.setText(R.string.local); // 设置文本
      } // if (videoSourceManager.isLocalFileAvailable(clipInfo)) // 存在本地文件
      else // 不存在本地文件
      {
	  holder.videoSourceetextView2.setText(R.string.online); // 设置文本

	  holder.applicationIconrightimageView2.setVisibility(View.VISIBLE); // 设置可见，如果是隐藏的
      } // else // 不存在本地文件

    } // if (pictureUri.startsWith("http"))  // 以HTTP开头的
    else // 本地文件
    {
      // Local rows load the file shipVideoManager resolves for the picture URI, and their source
      // label is always "local".
      File imageFile = shipVideoManager.getVideoFile(pictureUri); // 获取文件对象
      Glide.with(context).load(imageFile).placeholder(R.drawable.narrowhousecartooneye).into(holder.applicationIconrightimageView2); // 显示图标
      
      holder.videoSourceetextView2.setText(R.string.local); // 设置文本
    } // else // 本地文件

    // Set last, after the views are filled, from the same item stored in holder.articleInfo.
    holder.launchIntent = launchIntent; // 设置
    holder.packageName = clipInfo.getPackageName(); // 设置
    holder.activityName = clipInfo.getActivityName(); // 设置
  } // public void onBindViewHolder(ClipViewHolder holder, int position)
  
  /**
  * Resolve the video file for the specified view holder.
  **/
  private void playVideo(ClipViewHolder holder) 
  {
    Log.d(TAG,  CodePosition.newInstance().toString()); 

    ArticleInfo clipInfo = holder.articleInfo;

    PhonePhoto photo = clipInfo.getPhoto(); // 获取图片
    String pictureUri = photo.getPhotoUri();  // 获取图片的URL
    
    if (pictureUri.startsWith("http")) // 以http开头
    {
      Log.d(TAG, CodePosition.newInstance().toString());

      String builtinVideoUri = photo.getBuiltinVideoUri(); // 获取内置的视频链接

      Boolean builtinVideoAvailable = shipVideoManager.isVideoFileAvailable(builtinVideoUri);
      
      Log.d(TAG, CodePosition.newInstance().toString()); 

      if (builtinVideoAvailable)
      {
	shipVideoManager.getVideoFile(builtinVideoUri); // 获取本地文件

	Log.d(TAG, CodePosition.newInstance().toString()); 
      } // if (builtinVideoAvailable)
      else // 内置的不存在
      {
	Log.d(TAG, CodePosition.newInstance().toString()); 
	
	Uri uri = Uri.parse(pictureUri); // 解析URI
  String fileName = uri.getLastPathSegment(); // 获取图片名字


	Log.d(TAG, CodePosition.newInstance().toString() + ", file name: " + fileName);

	downloadRequestor.getCacheLocalFile(fileName); // 先获取网络文件对象
      } // else // 内置的不存在

    } // if (pictureUri.startsWith("http")) // 以http开头
    else // 非网络文件，本地文件
    {
      Log.d(TAG, CodePosition.newInstance().toString());
      shipVideoManager.getVideoFile(pictureUri);      
    } // else // 非网络文件，本地文件

    Log.d(TAG, CodePosition.newInstance().toString()); 
    Log.d(TAG, CodePosition.newInstance().toString()); 

  } // private void playVideo(ClipViewHolder holder)

  @Override
  public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
  {
    // The row is inflated against the parent with attachToRoot false: the parent's layout params
    // apply, and RecyclerView attaches the view itself.
    LayoutInflater	inflater = LayoutInflater.from(parent.getContext());
    View	itemView = inflater.inflate(R.layout.application_alias_application_info_row, parent, false);
    
    // The holder receives the activity so a click on the row can hand the item to it.
    ClipViewHolder ret = new ClipViewHolder(itemView, context); // Create the new item holder for showing the item to the list.
    
    return ret; // 返回
  } 

  /**
   * Static, so it holds no adapter reference; its public fields are filled on every bind.
   */
  public static class ClipViewHolder extends RecyclerView.ViewHolder
  {
    public  Intent launchIntent; // 启动用的Intent对象
    public String packageName; ///< The package name of the application.
    public String activityName; ///< The activity name of the application.
    
    private ArticleInfo articleInfo; ///< The article info.
    @BindView(R.id.rightTextoperationMethodactTitletextView2) TextView mTextView; // 输出框
    @BindView(R.id.videoSourceetextView2) TextView videoSourceetextView2; ///< The video source.
    @BindView(R.id.videoSizetextView2) TextView videoSizetextView2; ///< The video size.
    @BindView(R.id.applicationIconrightimageView2) ImageView applicationIconrightimageView2; ///< The application icon.

    public int clipId = 0; ///< 播放片段的编号
    private final ApplicationAliasSettingsActivity context;
    private String interactiveText = ""; // 要显示的文本
    
    public ClipViewHolder(View itemView, ApplicationAliasSettingsActivity context) 
    {
      super(itemView);

      // Must follow super so itemView is set; this fills the annotated views and wires both click
      // ids through the generated binding.
      ButterKnife.bind(this, itemView);
      
      this.context = context; // 保存上下文
    } // public ClipViewHolder(View itemView, ApplicationAliasSettingsActivity context)

    /**
     * Tapping either the whole row or the ripple area starts the same launch.
     */
    @OnClick({R.id.homeNewsLayout, R.id.launchRipple})
    public void launchApplication() // 启动应用
    {
	launchAsActivity(); // 启动Activity
    } // public void launchApplication()
    
    /**
    * Launch as activity.
    **/
    private void launchAsActivity() // 以Activity启动
    {
      // A launch whose target activity no longer exists only prints the stack trace instead of
      // crashing the list.
      try 
      {
        context.launchApplication(articleInfo); // 启动应用
      } 
      catch (ActivityNotFoundException e) 
      {
        e.printStackTrace();
      }
    } // private void launchAsActivity()

    private void enqueueText(String appendText) 
    {
	interactiveText += appendText; // 只是暂时存着
    } // private void enqueueText(String appendText)
    
    private void startCallTimer()
    {
	applyInteractiveText();
    } // private void startCallTimer()

    private void applyInteractiveText() // 输出内容
    {
	mTextView.setText(interactiveText); // 设置文本

	interactiveText = ""; // 清空

    } // private void applyInteractiveText()

  } // public static class ClipViewHolder extends RecyclerView.ViewHolder

} // public class ApplicationAliasApplicationInformationAdapter extends RecyclerView.Adapter<ApplicationAliasApplicationInformationAdapter.ClipViewHolder>
