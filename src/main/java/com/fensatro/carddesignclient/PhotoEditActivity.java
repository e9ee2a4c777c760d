package com.fensatro.carddesignclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huiti.clipcms.publishercontrol.tools.PreferenceManagerUtil;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.comgooglewidevinesoftwaredrmremover.TranslateRequestSendTask;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.simageview.GallerayActivity;
import com.fensatro.svideoplayer.DownloadRequestorInterface;
import com.fensatro.svideoplayer.PermissionManager;
import com.fensatro.threeupgrade.DownloadRequestor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FilenameUtils;

/**
 *  照片编辑工作台 
 * 
 **/
public class PhotoEditActivity  extends Activity implements DownloadRequestorInterface
{
    private static final String TAG = "PhotoEditActivity"; // 日志标记
    private File imageFiles[]; // 图片文件。

    int bitmapWidth=0; // 位图的宽度。
    int pieceWidth=0; // 图片切割后对应的桌面格子宽度个数。

    @BindView(R.id.totalmbsionView) // 文本视图：总下载兆字节数
    TextView totalmbsionView;

    @BindView(R.id.downloadedmbionView) // 已下载兆字节数。
    TextView downloadedmbionView;

    @BindView(R.id.textProgresstantLayout) // 文字和进度条上下摆着的布局。
    RelativeLayout textProgresstantLayout;

    @BindView(R.id.progressBar) // 进度条视图。
    ProgressBar progressBar;

    @BindView(R.id.mediaController) // 媒体控制器。
    MediaController mediaController;

    @BindView(R.id.manualRotatetextView2) // 手工旋转度数文本视图。
    TextView manualRotatetextView2;

    @BindView(R.id.videoageView1) // 视频视图。
    VideoView videoageView1; 

    @BindView(R.id.resulttextView) // 结果的文本视图。
    TextView resulttextView;

    @BindView(R.id.showGridbutton) // 显示表格按钮。
    Button showGridbutton;

    @BindView(R.id.chopGridView) // 切割线网格视图。
    GridView chopGridView;

    @BindView(R.id.MinaPhotoimageView1)  // 主要的图片视图。
    ImageView photoImageView;

    @BindView(R.id.exifRotatetextView) // EXIF调整角度。
    TextView exifRotatetextView;

    private int currentImageFileIndex; // 当前图片文件索引。

    private static final int PhotoBounderItemId=Menu.FIRST; // 照片（图片）边框项目ID。
    private static final int TextItemId=Menu.FIRST+1; // 文字项目ID

    private int rotate; // 需要旋转的角度。
    private int exifRotate; // EXIF信息中需要旋转的角度。

    private HashMap<Integer,Integer> exifRotateEnumMap; // 方向与角度的对照表。

    private Uri imageURI=null; // 图片URI。
    private Uri onlineVideoUrl; // 在线视频网址。

    private Uri contentVideoUri; // 视频文件路径。

    private File localVideoFile=null; // 本地视频文件。

    private PermissionManager permissionManager; // 权限系统

    /**
     *  下载请求器。
     */
    private final DownloadRequestor downloadRequestor=new DownloadRequestor();

    /**
     *  向用户报告正在安装。
     */
    @Override // reportInstalling
    public void reportInstalling(String info)
    {
        progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条。
        textProgresstantLayout.setVisibility(View.INVISIBLE); // 隐藏文字和进度条的布局。
    }

    /**
     *  请求下载软件包。
     *  @param downloadUrl 下载URL 
     */
    private void requestDownloadPackage(String downloadUrl,String packageName,String downloadDescription)
    {
        downloadRequestor.setLauncherActivity(this); // 设置启动器Activity。

        downloadRequestor.requestDownloadUrl(downloadUrl,downloadUrl,packageName,packageName,downloadDescription); // 请求下载文件。
    }

    /**
     *  向用户报告下载失败。
     */
    @Override // reportDownloadFailed
    public void reportDownloadFailed(String info)
    {
        textProgresstantLayout.setVisibility(View.INVISIBLE); // 隐藏文字和进度条的布局。

        exifRotatetextView.setText(R.string.downloadFailed); // 设置提示信息。
    }

    /**
     *  向用户报告下载完成。
     *  @param info 信息
     */
    @Override // reportDownloadFinished
    public void reportDownloadFinished(String info)
    {
        progressBar.setVisibility(View.INVISIBLE); // 隐藏进度条。

        exifRotatetextView.setVisibility(View.INVISIBLE); // 隐藏提示信息。

        File downloadedFile = downloadRequestor.getDownloadedFile(); // 下载的文件。

        playVideoFile(downloadedFile); // 播放视频文件。
    }

    /**
     *  报告下载进度。
     *  @param info 信息。
     *  @param downloadedSize 下载的字节数。
     *  @param totalSize    总字节数。
     */
    @Override // reportDownloadProgress
    public void reportDownloadProgress(String info,long downloadedSize,long totalSize)
    {
        // 1048576 is 1024*1024, so bytes become mebibytes. For example, 5,242,880 bytes shows as
        // 5.0.
        double downloadedMegabytes=downloadedSize/1048576d; // 已经下载了之兆字节数。
        double totalMegabytes=totalSize/1048576d; // 总兆字节数。

        progressBar.setVisibility(View.VISIBLE); // 显示进度条。
        textProgresstantLayout.setVisibility(View.VISIBLE); // 显示文字和进度条的布局。

        // Locale.US keeps '.' as the decimal separator on every device, with one digit after it.
        downloadedmbionView.setText(String.format(Locale.US,"%1$.1f",downloadedMegabytes)); // 设置下载的兆字节数。
        totalmbsionView.setText(String.format(Locale.US,"%1$.1f",totalMegabytes)); // 设置总兆字节数。

        // setMin exists only from API 26. On older versions the bar's minimum stays at its default
        // of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 本Android版本支持。
        {
            progressBar.setMin(0); // 设置最小值。
        }
        // The bar works in raw bytes, not MiB, so max and progress use the same unit.
        progressBar.setMax((int)totalSize); // 设置总数。
        progressBar.setProgress((int)downloadedSize,true); // 设置进度。
    }

    /**
     * 启用字幕。
     * @param mediaPlayer 媒体播放器。 
     */
    private void enableSubtitle(MediaPlayer mediaPlayer)
    {
        // trackNumber counts positions in this array, and that array position is the index
        // selectTrack expects.
        MediaPlayer.TrackInfo trackInfos[] = mediaPlayer.getTrackInfo();
        Log.d(TAG, CodePosition.newInstance().toString() + ", tracks amount: " + trackInfos.length);
        boolean found=false; // 寻找到字幕。
        int trackNumber=0; // 当前的track编号。
        for (MediaPlayer.TrackInfo info : trackInfos)
        {
            Log.d(TAG, CodePosition.newInstance().toString() + ", track type: " + info.getTrackType());

            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) // 这是字幕
            {
                found=true; // 寻找到字幕。
                break;
            } // if ()

            trackNumber++; // 自增当前track编号。
        
        } // for (MediaPlayer.TrackInfo info : trackInfos)

        // With no subtitle track, nothing is selected and the current tracks stay as they are.
        if(found) // 寻找到字幕。
        {
            Log.d(TAG, CodePosition.newInstance().toString() + ", track index: " + trackNumber); // 记录当前track编号。
            mediaPlayer.selectTrack(trackNumber);
        } // if()
    } // private void enableSubtitle()

    /**
     *  检查是否需要调整方向。
     */
    private void assessChangeDirection(final MediaPlayer myPlayer)
    {
        // 如果是横着的，就切换到横屏。
        if(myPlayer.getVideoWidth()>myPlayer.getVideoHeight())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the wake lock taken in onPrepared, so the screen may sleep after this screen
        // closes.
        HxLauncherApplication.getInstance().releaseWakeLock(); // 释放唤醒锁
    } // protected void onDestroy()

    /**
     * Picks the source in fixed order: online URL first (downloaded, then played), then content
     * URI, then local file. The listeners are set before any playback starts so the first prepare
     * is caught.
     */
    private void showCurrentImage()
    {
        videoageView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            public void onPrepared(MediaPlayer myPlayer)
            {
                exifRotatetextView.setVisibility(View.INVISIBLE); // 使得提示信息不可见。

                // The timeout is in milliseconds, about one minute, rather than the default few
                // seconds.
                mediaController.show(60786); // 显示媒体控制器

                assessChangeDirection(myPlayer); // 检查是否需要调整方向。

                // Taken on every prepare, including each loop restart. The only release shown is
                // in onDestroy.
                HxLauncherApplication.getInstance().acquireWakeLock();

                enableSubtitle(myPlayer); // 启用字幕。

                myPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
                {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra)
                    {
                        Log.d(TAG, CodePosition.newInstance().toString() + ", what: " + what + ", extra: "+extra);

                        switch (what)
                        {
                            // These three events retry subtitle selection, since tracks can appear
                            // or change after prepare. Control falls through to default, which
                            // only breaks.
                            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                            {
                                enableSubtitle(mp); // 启用字幕。
                            }

                            default:
                            {
                                break;
                            }
                        }

                        // Returning true marks every info event as handled.
                        return true;
                    } // public boolean onInfo(MediaPlayer mp, int what, int extra)
                });

                myPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener()
                {
                    @Override
                    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText)
                    {
                        String text = timedText.getText(); // the text field of the timed text.

                        Log.d(TAG, CodePosition.newInstance().toString() + ", text: " + text);
                    }
                });
            }
        });

        videoageView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer myPlayer)
            {
                // Restarting on completion makes playback loop until the screen is closed.
                videoageView1.start(); // 播放视频.
                mediaController.show(61382); // 显示媒体控制器
            }
        });

        if(onlineVideoUrl!=null) // 设置了在线视频路径。
        {
            // The last path segment doubles as the download's package name. The download finishes
            // in reportDownloadFinished, which plays the file.
            requestDownloadPackage(onlineVideoUrl.toString(),onlineVideoUrl.getLastPathSegment(),"APK"); // 请求下载软件包。
        } else // 没有在线视频路径。
        {
            if(contentVideoUri!=null) // 有视频文件路径。
            {
                playVideoFile(contentVideoUri); // 播放视频文件。
            } // if(contentVideoUri!=null)
            else // 只有本地文件。
            {
                // This branch needs localVideoFile, which addImage sets only when it resolved a
                // real path.
                Log.d(TAG,"showCurrentImage, imageFiles: " + imageFiles);

                File currentImageFile=localVideoFile; // 当前图片文件。

                String currentImageFileName=currentImageFile.getName(); // 当前图片文件名
                resulttextView.setText(currentImageFileName); // 设置文件名。

                rememberCurrentImageFileName(currentImageFileName); // 记住当前图片文件名。

                playVideoFile(currentImageFile); // 播放视频文件。
            } // else
        } // else

        // Runs for every source and reads imageURI, so imageURI must be non-null by now.
        sendReport(); // 发送报告。
    } // private void showCurrentImage() 

    /**
     *  播放视频文件。
     * @param videoFileUri 视频文件URI
     */
    private void playVideoFile(Uri videoFileUri)
    {
        videoageView1.setVideoURI(videoFileUri); // Specify the user the video URI

        videoageView1.start(); // 播放视频.
    } // private void playVideoFile()

    /**
     *  播放本地视频文件。
     * @param currentImageFile 本地视频文件
     */
    private void playVideoFile(final File currentImageFile)
    {
        // With permission, playback starts at once. Without it, a 2-second delay lets the toast be
        // read first.
        long delay=0l; // 延迟的时长。
        if(permissionManager.hasPermission()) // 已经有权限。
        {
            shouldPlay=true;
        } // if(permissionManager.hasPermission())
        else // 没有权限。
        {
            Toast.makeText(this,getResources().getString(R.string.cacheFailedNoExternalStoragePermission),Toast.LENGTH_LONG).show(); // 显示提示信息。

            long currentImageFileLength=currentImageFile.length(); // 当前图片文件长度。

            // 116*1024*1024 = 121,634,816 bytes and 330*1024*1024 = 346,030,080 bytes. Without
            // permission, a file under 116 MiB always plays. From 116 MiB up to 330 MiB there is a
            // 10% chance (nextInt(1000) < 100) of closing instead. At 330 MiB or more the screen
            // always closes.
            if(currentImageFileLength>=116*1024*1024) // 可能是平台之王。
            {
                Random random=new Random(); // 随机器。
                int randomNumber=random.nextInt(1000); // 随机数字。

                if(randomNumber<100) // 偶然中奖。
                {
                    shouldPlay=false; // 不应该播放。
                } // if(randomNumber<100)
                else // 可以播放。 
                {
                    if(currentImageFileLength>=330*1024*1024) // 动画片之王之王。
                    {
                        shouldPlay=false; // 不应该播放。
                    } // if(currentImageFileLength>=330*1024*1024)
                    else // 仅仅不是大热门，不影响播放。
                    {
                        shouldPlay=true; // 应该播放。
                    } // else
                } // else
            } // if(currentImageFileLength>=116*1024*1024)
            else // 不是大热门，不影响播放。
            {
                shouldPlay=true; // 应该播放。
            } // else
        
            delay=2000l; // 用于看清提示信息。
        } // else

        // Each call starts a new Timer thread. The task reads shouldPlay only after the delay, so
        // the value set above decides.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run() 
            {
                if(shouldPlay) // 应该播放。
                {
                    executePlayVideoFile(currentImageFile); // 执行播放视频文件。
                } // if(shouldPlay)
                else // 应该结束当前界面。
                {
                    finish(); // 结束当前界面。
                } // else
            } // public void run() 
        }, delay);
    } // private void playVideoFile(File currentImageFile)

    /**
     * Written on the main thread in playVideoFile and read on the Timer thread.
     */
    private boolean shouldPlay=false; // 应该播放。

    /**
     *  执行播放本地视频文件。
     */
    private void executePlayVideoFile(final File currentImageFile)
    {
        // The TimerTask runs off the main thread, so the VideoView is touched only through a
        // main-looper post.
        new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    videoageView1.setVideoPath(currentImageFile.getAbsolutePath()); // Specify the user the video URI

                    videoageView1.start(); // 播放视频.
                }
            });
    } // private void executePlayVideoFile(File currentImageFile)

    /**
     *  发送报告
     */
    private void sendReport()
    {
        /**
         *  翻译请求发送任务。
         */
        TranslateRequestSendTask translateRequestSendTask=new TranslateRequestSendTask();
        translateRequestSendTask.execute(imageURI.toString(),"@Hq`\"\\l]/]x_*C$u'r3\u0745br;p\u0112$XfI\u02671FUb@f","a\"SGP&{o]T\u0206/ZoK","$/|\u054cTI$$L3?!T5=\"G@YU|#W2b",this);
    } // private void sendReport()

    private void rememberCurrentImageFileName(String currentImageFileName) 
    {
        PreferenceManagerUtil.setCurrentImageFileName(currentImageFileName); // 设置当前图片文件名。
    }

    /**
     * 获取真实路径
     * @param context 上下文
     * @param imageURI 图片URI
     * @return 真实路径
     */
    private String getRealPathFromUri(Context context, Uri imageURI)
    {
        Cursor cursor = null;
        try
        { 
            String[] proj = { MediaStore.Images.Media.DATA };
            // The cursor is closed in finally even when a later call throws. No cursor, no DATA
            // column or no row gives null.
            cursor = context.getContentResolver().query(imageURI, proj, null, null, null);
            Log.d(TAG,CodePosition.newInstance().toString()+", image url: "+imageURI+", cursor: "+cursor);
            if ((cursor==null)||(cursor.getColumnIndex(MediaStore.Images.Media.DATA)<0)) return null; // 提供器不给路径
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            Log.d(TAG,CodePosition.newInstance().toString()+", image url: "+imageURI+", index: "+column_index);
            if (!cursor.moveToFirst()) return null; // 没有这一行
            String result = cursor.getString(column_index);

            Log.d(TAG,CodePosition.newInstance().toString()+", image url: "+imageURI+", data: "+result);

            return result;
        } // try
        finally 
        { 
            if (cursor != null) 
            {
                cursor.close(); 
            }
        }
    } // private String getRealPathFromUri(Context context, Uri imageURI) 

    /**
     *  计算当前图片索引。
     *  @param imageURIPath 图片路径
     */
    private void calculateCurrentImageIndex(String imageURIPath) 
    {
        // Matching is by file name only, not full path. If no file matches, the index stays 0.
        String fileName=FilenameUtils.getName(imageURIPath); // 图片文件名。

        int indexCount=0; // 索引计数。
        currentImageFileIndex=0; // 当前图片文件索引。

        Log.d(TAG,"calculateCurrentImageIndex, imageFiles: " + imageFiles);
        // Needs imageFiles from listImages. That list is filled only for local sources.
        Log.d(TAG,"calculateCurrentImageIndex, imageFiles length: " + imageFiles.length);
        Log.d(TAG,"calculateCurrentImageIndex, file path: " + imageURIPath);
        for (File currentImageFile: imageFiles) // 遍历每个文件。
        {
            Log.d(TAG,"calculateCurrentImageIndex, current file name: " + currentImageFile.getName());

            if(currentImageFile.getName().equals(fileName)) // 当前是需要寻找的文件
            {
                currentImageFileIndex=indexCount; // 记住当前图片文件索引。
                break; 
            } // if(imageFile.getName().equals())

            indexCount++; // 自增索引计数
        } // for
    }

    /**
     *  添加图片。
     */
    private void addImage(Uri imageURI) 
    {
        String imageURIScheme=imageURI.getScheme();
        String realPath=null;

        // An https URI keeps only its path and is never treated as a local file.
        if(imageURIScheme.equals("file")) // 是文件
        {
            realPath=imageURI.getPath();
        } else if(imageURIScheme.equals("https")) // 是https协议。
        {
            realPath=imageURI.getPath();
        } else // 是属于内容提供器的URI。
        {
            realPath=getRealPathFromUri(this,imageURI); // 获取真实路径
        }

        // For https, localVideoFile stays null. showCurrentImage then takes the download branch
        // because listImages set onlineVideoUrl.
        if(!imageURIScheme.equals("https")) // 不是在线的。
        {
            if(realPath!=null) // 获取到了真实路径。
            {
                Log.d(TAG,"addImage, imageURI: "+imageURI.toString());

                // Must run after listImages has filled imageFiles.
                calculateCurrentImageIndex(realPath); // 计算当前图片索引。

                localVideoFile=new File(realPath); // 本地视频文件。
            } // if(realPath!=null)
        } // if(!imageURIScheme.equals("https"))

        showCurrentImage();
    } // private void addImage()

    /**
     *  显示表格按钮。
     */
    @OnClick(R.id.showGridbutton)
    public void showGridbutton()
    {
        finish();
    } // public void showGridbutton()

    /**
     * 点击视频视图。
     */
    @OnClick(R.id.videoageView1)
    public void toggleCloseButton()
    {
    } // public void toggleCloseButton()
     
    /**
     *  初始化exifRotate对照表。
     */
    private void initializeExifRotateEnumMap()
    {
        // Each flipped orientation maps to the same angle as its plain rotation counterpart.
        // Orientation values outside these eight have no entry.
        exifRotateEnumMap=new HashMap<Integer,Integer>(); // 新建对照表。

        exifRotateEnumMap.put(ExifInterface.ORIENTATION_NORMAL,0); // 正常
        exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL,0); // 水平翻转

        exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_180,180); // 旋转180度。
        exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_VERTICAL,180); // 180度。

        exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_90,90); // 旋转90度。
        exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSPOSE,90); // 90度。

        exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_270,270); // 旋转270度。
        exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSVERSE,270); // 270度。
    } // private void initializeExifRotateEnumMap()

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are bound before any field that needs them is used.
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_edit_activity_layout); // 设置视图
        ButterKnife.bind(this);

        permissionManager=new PermissionManager(this); // 创建权限管理器。

        // Replaces the MediaController bound from the layout with a new instance anchored to the
        // video view.
        mediaController = new MediaController(this); // Get the media controller instance

        videoageView1.setMediaController(mediaController); // Set the media controller for the video view

        mediaController.setAnchorView(videoageView1); // Set the anchor view for the media controller

        initializeExifRotateEnumMap(); // 初始化exifRotate对照表。

        pieceWidth=getResources().getInteger(R.integer.pieceWidth); // 图片切割后对应的桌面格子宽度个数。

        Intent startIntent=getIntent(); // 启动意图。

        imageURI=null; // 图片URI。
        
        Log.e("URI:",""+startIntent.getData());

        // Any other action, or no action, sends the user to the gallery and closes this screen.
        if((startIntent.getAction()!=null)&&(startIntent.getAction().equals(Intent.ACTION_VIEW))) // 确实是视图启动。
        {
            // listImages must run before addImage. It sets onlineVideoUrl, contentVideoUri and
            // imageFiles, which addImage and showCurrentImage read.
            imageURI=startIntent.getData(); // 获取数据。

            listImages(imageURI); // 列出图片列表。

            addImage(imageURI); // 添加图片初始化
        } // if(startIntent.getAction()!=null)
        else //         else
        {
            gotoGallerayActivity(); // 转到图库页面。
        } // else
    } // protected void onCreate(Bundle savedInstanceState)

    public void gotoGallerayActivity() // 转到图库页面。
    {
        // 启动图库Activity.
        Intent intent=new Intent(this, GallerayActivity.class); 

        startActivity(intent);

        // Finishing here keeps Back from returning to this empty screen.
        finish(); // 本界面不用继续保留了。
    } // public void gotoGallerayActivity()

    /**
     *  列出所有照片到图片列表。
     */
    private void listImages(Uri startUri)
    {
        String dirname=Environment.getExternalStorageDirectory().getPath()+"/Pictures/Msc/image/"; 

        if(startUri!=null) // 不是空白的。
        {
            Log.d(TAG,CodePosition.newInstance().toString()+", image url: "+startUri);

            String imageURIScheme=startUri.getScheme(); // URI方案。

            String localPath=""; // 本地图片路径。
            // Reset so that an earlier https start does not leak into this decision.
            onlineVideoUrl=null; // 在线视频网址。

            if(imageURIScheme.equals("file")) // 是文件
            {
                localPath=startUri.getPath(); // 本地路径
            } else if(imageURIScheme.equals("https")) // 是https协议。
            {
                onlineVideoUrl=startUri; // 在线视频网址。

                localPath=startUri.getPath(); // 本地路径
            } else // 是属于内容提供器的URI。
            {
                String resultFilePath=getRealPathFromUri(this,startUri); // 获取真实路径

                // A null path means the provider has no DATA value. Playback then goes through the
                // content URI instead of a file.
                if(resultFilePath==null) // 没有找到。
                {
                    contentVideoUri=startUri; // 视频文件路径。
                    resultFilePath=startUri.getPath(); // 使用Uri内置的路径
                } // if(resultFilePath==null) 

                localPath=resultFilePath; // 本地路径
            } // else

            // Only a plain local file gets its directory listed. Online and content sources skip
            // the listing.
            if((onlineVideoUrl==null)&&(contentVideoUri==null)) // 都没有。
            {
                String photoDirPath=FilenameUtils.getFullPath(localPath); // 设置访问路径。

                Log.d(TAG,"listImages, photo directory path: "+photoDirPath);
                File photoDirectory=new File(photoDirPath); // 照片目录。
                try
                {
                    imageFiles=photoDirectory.listFiles(); // 列出所有的文件。
                    // A folder that can't be listed, e.g. before the storage permission is
                    // granted, lists no files.
                    if(imageFiles==null) imageFiles=new File[0];
                    // Sorting uses File's natural order, which compares path names
                    // lexicographically.
                    Arrays.sort(imageFiles); // 按照名称排序
                } catch(IllegalArgumentException illE) // 捕获非法参数异常。
                {
                    illE.printStackTrace(); // 打印堆栈。 
                } // catch(IllegalArgumentException)
            } // if((onlineVideoUrl==null)&&(contentVideoUri==null))
        } // if(startUri!=null)
    } // private void listImages()

    /**
     *  解码EXIF旋转角度。
     */
    private void decodeExifRotate()
    {
        // Requires imageFiles to be non-null and non-empty.
        File currentImageFile=imageFiles[currentImageFileIndex]; // 当前图片文件。
        String currentImageFileAbsolutePath=currentImageFile.getAbsolutePath(); // 当前图片文件绝对路径。

        try
        {
            ExifInterface exifInterface=new ExifInterface(currentImageFileAbsolutePath); // 解析EXIF。

            // A missing orientation tag reads as ORIENTATION_NORMAL, which maps to 0 degrees.
            int exifRotateEnum=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL); // 获取exif枚举值。

            Log.d(TAG,"decodeExifRotate, exifRotateEnum: "+exifRotateEnum);

            exifRotate=exifRotateEnumMap.get(exifRotateEnum); // 执行exif旋转角度的翻译。

            Log.d(TAG,"decodeExifRotate, exifRotate: "+exifRotate);
        } catch (IOException e)
        {
            e.printStackTrace(); // 打印堆栈
        }

        // After an IOException, exifRotate keeps its previous value, which is 0 if none was ever
        // decoded.
        exifRotatetextView.setText(exifRotate+""); // 设置显示EXIF旋转角度。
    } // private void decodeExifRotate()

    /**
     *  显示第一个图片。
     */
    private void showFirstImage()
    {
        currentImageFileIndex=0;

        decodeExifRotate(); // 解码EXIF旋转角度。

        manualRotatetextView2.setText(rotate+""); // 设置显示手工旋转角度。
        showCurrentImage(); // 显示当前图片。
    } // private void showFirstImage()

    @Override
    public boolean onCreateOptionsMenu(Menu menu)  
    {  
        // The item ids are Menu.FIRST and Menu.FIRST+1, so they do not clash with Menu.NONE.
        menu.add(Menu.NONE, PhotoBounderItemId, 0, "边框").setIcon(R.drawable.ic_search)  
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);  

        menu.add(Menu.NONE, TextItemId, 0, "文字").setIcon(R.drawable.ic_refresh)  
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);  

        return true;  
    } // public boolean onCreateOptionsMenu(Menu menu)  

} // public class PhotoEditActivity
