package com.fensatro.hxlauncher;

import android.content.ActivityNotFoundException;
import android.content.pm.ShortcutInfo;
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
import com.fensatro.simageview.GallerayActivity;
import com.fensatro.svideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the album screen: the built-in shortcuts while they are visible, then the albums, then
 * the added shortcuts. A row shows the album's name and cover; a tap launches it.
 */
public class ApplicationInformationAdapter extends RecyclerView.Adapter<ApplicationInformationAdapter.ClipViewHolder> // 相册列表适配器。
{
  private static final String TAG = "ApplicationInformationAdapter";

  private final GallerayActivity context; ///< The album screen.
  private ArrayList<ArticleInfo> articleInfoArrayList; ///< The albums.
  private ArrayList<ArticleInfo> builtinShortcuts; ///< 内置的快捷方式。
  private boolean builtinShortcutsVisible = true; ///< 内置的快捷方式是否显示。
  private final ArrayList<ArticleInfo> shortcuts = new ArrayList<>(); ///< 添加的快捷方式。

  public ApplicationInformationAdapter(GallerayActivity context)
  {
    this.context = context;
  }

  public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList)
  {
    this.articleInfoArrayList = articleInfoArrayList;
  }

  public void setBuiltinShortcuts(ArrayList<ArticleInfo> builtinShortcuts)
  {
    this.builtinShortcuts = builtinShortcuts;
  }

  public void toggleBuiltinShortcutsVisible(boolean builtinShortcutsVisible)
  {
    this.builtinShortcutsVisible = builtinShortcutsVisible;
  }

  /**
   * 把应用快捷方式加为一个条目。
   */
  public void addShortcut(ShortcutInfo shortcutInfo)
  {
    ArticleInfo articleInfo = new ArticleInfo();

    articleInfo.setApplicationLabel(shortcutInfo.getShortLabel());
    articleInfo.setPackageName(shortcutInfo.getPackage());
    articleInfo.setLaunchIntent(shortcutInfo.getIntent());

    shortcuts.add(articleInfo);
  }

  /**
   * Hands the position of each row, by package name and by package and label, to the album
   * screen.
   */
  public void updateItemPositionMap()
  {
    HashMap<String, Integer> packageNamePositionMap = new HashMap<>();
    HashMap<String, Integer> packageNameItemNamePositionMap = new HashMap<>();
    ArrayList<ArticleInfo> items = getItems();

    for (int position = 0; position < items.size(); position++)
    {
      ArticleInfo articleInfo = items.get(position);

      packageNamePositionMap.put(articleInfo.getPackageName(), position);
      packageNameItemNamePositionMap.put(articleInfo.getPackageName() + "/" + articleInfo.getApplicationLabel(), position);
    }

    context.setPackageNamePositionMap(packageNamePositionMap);
    context.setPackageNameItemNamePositionMap(packageNameItemNamePositionMap);
  }

  private ArrayList<ArticleInfo> getItems() // 当前显示的全部条目。
  {
    ArrayList<ArticleInfo> items = new ArrayList<>();

    if (builtinShortcutsVisible && builtinShortcuts != null)
    {
      items.addAll(builtinShortcuts);
    }

    if (articleInfoArrayList != null)
    {
      items.addAll(articleInfoArrayList);
    }

    items.addAll(shortcuts);

    return items;
  }

  @Override
  public int getItemCount()
  {
    return getItems().size();
  }

  @Override
  public void onBindViewHolder(ClipViewHolder holder, int position)
  {
    ArticleInfo articleInfo = getItems().get(position);

    holder.articleInfo = articleInfo;
    holder.mTextView.setText(articleInfo.getApplicationLabel());

    if (articleInfo.getPhoto() != null) // 有封面
    {
      Log.d(TAG, CodePosition.newInstance().toString() + ", cover image url: " + articleInfo.getPhoto().getPhotoUri());

      Glide.with(context).load(new File(articleInfo.getPhoto().getPhotoUri())).placeholder(R.drawable.narrowhousecartooneye).into(holder.applicationIconrightimageView2);
    }
    else // 没有封面
    {
      holder.applicationIconrightimageView2.setImageResource(R.drawable.narrowhousecartooneye);
    }
  }

  @Override
  public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_information_row, parent, false);

    return new ClipViewHolder(itemView, context);
  }

  public static class ClipViewHolder extends RecyclerView.ViewHolder
  {
    @BindView(R.id.rightTextoperationMethodactTitletextView2) TextView mTextView; ///< 相册名称。
    @BindView(R.id.applicationIconrightimageView2) ImageView applicationIconrightimageView2; ///< 封面。

    private final GallerayActivity context;
    private ArticleInfo articleInfo; ///< 当前条目。

    public ClipViewHolder(View itemView, GallerayActivity context)
    {
      super(itemView);

      ButterKnife.bind(this, itemView);

      this.context = context;
    }

    @OnClick({R.id.homeNewsLayout, R.id.launchRipple})
    public void launchApplication()
    {
      try
      {
        context.launchApplication(articleInfo);
      }
      catch (ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
    }
  }
}
