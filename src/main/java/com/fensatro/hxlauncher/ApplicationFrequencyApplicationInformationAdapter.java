/*
 * Feeds a RecyclerView in ApplicationFrequencySettingsActivity with one row per ArticleInfo,
 * showing its label and a cover image that Glide loads from the photo URI taken as a file path.
 * onBindViewHolder copies the launch intent, package name, activity name and ArticleInfo into the
 * holder, and a tap on the row passes that ArticleInfo back to the activity's launchApplication.
 * Application icons are looked up in a map held by HxLauncherApplication and filled from
 * PackageManager on a miss. The list is replaced as a whole through setArticleInfoArrayList, and
 * callers must notify the adapter afterwards.
 */
package com.fensatro.hxlauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.huiti.msclearnfootball.AnswerAvailableEvent;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.svideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationFrequencyApplicationInformationAdapter extends RecyclerView.Adapter<ApplicationFrequencyApplicationInformationAdapter.ClipViewHolder> // 应用程序信息适配器。该适配器用于用户提醒频率应用程序。
{
  /**
   * Typed as the settings activity rather than a plain Context so that holders can call its
   * launchApplication.
   */
  private final ApplicationFrequencySettingsActivity context; ///< The context for the adapter.

  private static final String TAG = "ApplicationFrequencyApplicationInformationAdapter";
  private ArrayList<ArticleInfo> articleInfoArrayList; ///< The article info list.\n


  /**
   * Keeps the caller's list object itself; rows change only after the caller notifies the adapter.
   */
  public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList) {
    this.articleInfoArrayList = articleInfoArrayList; // 保存文章信息列表
  }

  public ApplicationFrequencyApplicationInformationAdapter(ApplicationFrequencySettingsActivity context) // 应用程序信息适配器构造函数。
      {
    this.context = context ;

  } // 应用程序信息适配器构造函数结束。

  /**
   * A null list counts as zero rows, so the adapter can be attached before any data is set.
   */
  @Override public int getItemCount() // 获取当前适配器中显示的项目的个数。
  {
    int result = 0;

    if (articleInfoArrayList != null)
    {
      result = articleInfoArrayList.size(); //  数据集中项目的个数。
    }

    return result ;
  } // 获取当前适配器中显示的项目的个数

  @Override
  public void onBindViewHolder(ClipViewHolder holder, int position) // 绑定数据到适配器。
  {
    ArticleInfo articleInfo = articleInfoArrayList.get(position); // 当前文章信息。

    CharSequence applicationName = articleInfo.getApplicationLabel(); // 程序名称。

    // The label must not be null, or toString throws here.
    String applicationNameString = applicationName.toString(); // 应用程序名称字符串。

    Drawable applicationIcon = getApplicationIcon(articleInfo); // 应用程序图标。

    Intent launchIntent = articleInfo.getLaunchIntent(); // 启动意图。

    holder.mTextView.setText(applicationNameString); // 设置文本视图

    String coverImageUrl = articleInfo.getPhoto().getPhotoUri(); // 图片路径。

    Log.d(TAG,  CodePosition.newInstance().toString() + ", cover image url: " + coverImageUrl);

    // The URI is used as a local path; the placeholder shows until Glide has loaded the file.
    File coverImageFile = new File(coverImageUrl); // 图片文件。

    RequestBuilder<Drawable> image = Glide.with(context).load(coverImageFile)
        .placeholder(R.drawable.narrowhousecartooneye);

    image.into(holder.applicationIconrightimageView2) ;

    // Holders are recycled, so every field below is overwritten on each bind to match the current
    // row.
    holder.launchIntent = launchIntent; // Keep this for launching applications.

    String packageName = articleInfo.getPackageName(); // 获取包名。

    String activityName = articleInfo.getActivityName(); // 获取活动名。


    holder.packageName = packageName; // 包名。

    holder.activityName = activityName; // Activity to be launched.

    holder.articleInfo = articleInfo; // 文章信息。

  } // onBindViewHolder()

  @Override
  public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) // 创建新视图。
  {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    final View v = inflater.inflate(R.layout.application_frequency_application_info_row, parent, false);

    return new ClipViewHolder(v, context);
  } // 创建新视图结束。

  public static class ClipViewHolder extends RecyclerView.ViewHolder // This is the template for the clip view holder.
  {
    public Intent launchIntent; // The intent for launching an application.

    public String packageName; // the package name of app.

    public String activityName; // 活动名

    @BindView(R.id.applicationIconrightimageView2) ImageView applicationIconrightimageView2;

    @BindView(R.id.rightTextoperationMethodactTitletextView2)
    TextView mTextView;

    /**
     * clipId and interactiveText belong to each holder; interactiveText collects queued text until
     * applyInteractiveText writes it out.
     */
    public int clipId = 0;

    private String interactiveText = "" ; ///< The interactive text needs to be appended into the text view.\n

      private final ApplicationFrequencySettingsActivity context; ///< The settings activity.

    private ArticleInfo articleInfo; ///< 文章信息。

    public ClipViewHolder(View v, ApplicationFrequencySettingsActivity context) // 构造函数
    {
        super(v);

        // Binds the two views and wires both clickable views to launchApplication.
        ButterKnife.bind(this, v);
        this.context = context;
    } // 构造函数结束

    @OnClick({R.id.homeNewsLayout, R.id.launchRipple}  )
    public void launchApplication()
    {
        launchAsActivity() ;
    } //  launchApplication()

    private void launchAsActivity() // 作为 Activity 打开。
    {
        new AnswerAvailableEvent(this.packageName, this.activityName) ;

        try
        {
          context.launchApplication(articleInfo);
        }
        catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
    } //  launchAsActivity

    /**
     * Appends to interactiveText; nothing is shown until applyInteractiveText writes the collected
     * text and resets it to empty.
     */
    private void enqueueText (String text) // 依次排队显示文字
    {
        interactiveText += text ;
    } // enqueueText


      private void startCallTimer() // 启动拨打计时器
      {
          applyInteractiveText() ; // 应用交互文字
      } // startCallTimer()


      private void applyInteractiveText() // 应用交互文字
      {
        mTextView. setText(interactiveText) ;

        interactiveText = "";

      } // applyInteractiveText()

  } //  ClipViewHolder

  /**
   * Returns the cached icon for the entry's package, or loads it from PackageManager and caches
   * it. Returns null when the package is unknown or memory runs out; in those cases nothing is
   * cached, so the next bind tries again.
   */
  private Drawable getApplicationIcon(ArticleInfo articleInfo) // 获取应用图标。
  {

    Drawable result = null; // 返回结果。

    String packageName = articleInfo.getPackageName(); // 包名。

    HashMap<String, Drawable> launchIconMap = HxLauncherApplication.getInstance().getLaunchIconMap(); // 启动图标表。

    Drawable cachedDrawable = launchIconMap.get(packageName); // 已经缓存的 Drawable。

    if (cachedDrawable == null) // 如果未缓存
    {
      PackageManager packMan = context.getPackageManager();

      try
      {
        PackageInfo packageInfo = packMan.getPackageInfo(packageName, 0); // 软件包信息

        ApplicationInfo applicationInfo = packageInfo.applicationInfo; // 应用程序信息。

        Drawable appIcon = packMan.getApplicationIcon(applicationInfo); // 应用图标。

        launchIconMap.put(packageName, appIcon); // 添加到应用图标表。

        result = appIcon; // 返回结果。

      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (OutOfMemoryError outOfMemoryError)
      {
        outOfMemoryError.printStackTrace();
      }
    }
    else // 如果已经缓存
    {
      result = cachedDrawable; // 返回结果
    } // 如果已经缓存
    return result; // 返回结果。

  } // 获取应用图标结束。

}
