/*
 * Shows the 4G zone screen: an image carousel filled from a /app/getCommonImgInfo.app request,
 * navigation tiles, and an inline video player with custom play, seek and volume controls.
 * Playback begins from the first-play button, after a mobile-data warning when off Wi-Fi, and
 * startPlay prepares the stream on a pool thread, then sends a delayed start message that swaps
 * the overlay for the control bar. The flags needStart, skipResume and validClick are shared by
 * listeners, message handlers and lifecycle callbacks. needStart decides between preparing and
 * resuming, skipResume makes the next onResume reset the video after leaving the screen or
 * pressing home, and validClick gates the taps that reveal the controls. uiHandler alone runs the
 * show-then-auto-hide timers for the control bar.
 */
package cmcc.gz.gz10086.region4g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.threadpool.CommonThreadPool;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.BaseAppActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.region4g.view.NetworkTipDialog;
import cmcc.gz.gz10086.region4g.view.VerticalSeekBar;
import cmcc.gz.gz10086.region4g.view.VideoPlayer;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.Flipper.FlipperGroup;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 4g专区
 */
public class Region4GActivity extends BaseAppActivity {
    /**
     * 重置播放状态
     */
    public static final int MSG_RESET = 10;
    /**
     * 处理点击事件
     */
    public static final int MSG_CLICK = 11;
    /**
     * 显示播放控制面板
     */
    private static final int MSG_SHOW_CONTROLS = 5;
    /**
     * 隐藏播放控制面板
     */
    private static final int MSG_HIDE_CONTROLS = 6;
    /**
     * 开始播放
     */
    private static final int MSG_START_PLAY = 7;
    /**
     * 视频View
     */
    private SurfaceView videoSurface;
    /**
     * 播放视图点击空白控件
     */
    private TextView clickBgView;
    /**
     * 视频播放器
     */
    private VideoPlayer player;
    /**
     * 播放按钮
     */
    private ImageView playControl;
    /**
     * 首次初始化播放按钮
     */
    private ImageView firstPlayControl;
    /**
     * 进度条
     */
    private ProgressBar regionProgressBar;
    /**
     * 视频底部控件区
     */
    private RelativeLayout bottomLayout;
    /**
     * 视频拖动控件
     */
    private SeekBar playSeekBar;
    /**
     * 音量控制
     */
    private VerticalSeekBar voiceSeekBar;
    /**
     * 播放进度
     */
    private TextView progressTimeText;
    /**
     * 总播放时间
     */
    private TextView totalTimeText;
    /**
     * 音量控制图标
     */
    private ImageView voiceControl;
    /**
     * 播放器底板
     */
    private TextView firstPlayBg;
    /**
     * 广播接收器
     */
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * 音频管理器
     */
    private AudioManager audioManager;
    /**
     * 轮播控件
     */
    private FlipperGroup flipperGroup = null;
    /**
     * 系统最大音量
     */
    private int maxVolume = 0;
    /**
     * 当前音量
     */
    private int currentVolume = 0;
    /**
     * 是否需要从头开始播放
     * <p>
     * 开始播放后为false
     * <p>
     * 重置后为true
     */
    private boolean needStart = true;
    /**
     * 是否跳转
     */
    private boolean skipResume = false;
    /**
     * 音量控件是否可见
     */
    private boolean voiceVisible = false;
    /**
     * 是否为有效点击标识，展示控件点击区域标识
     */
    private boolean validClick = false;
    /**
     * Only these three codes are registered through registerMessages in onCreate; show and hide go
     * through uiHandler alone, so they never reach handleMessage.
     */
    private int[] messageIds = {MSG_RESET, MSG_CLICK, MSG_START_PLAY};
    /**
     * 控制面板显示/隐藏
     */
    private Handler uiHandler = new Handler() {
        // A show message makes the control bar visible and queues a hide 5000 ms later. A hide
        // also collapses the volume slider and clears voiceVisible, so the next volume tap opens
        // the slider again.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROLS:
                    bottomLayout.setVisibility(View.VISIBLE);
                    //5秒后自动隐藏
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    break;
                case MSG_HIDE_CONTROLS:
                    bottomLayout.setVisibility(View.GONE);
                    voiceSeekBar.setVisibility(View.GONE);
                    voiceVisible = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理接收的消息
     */
    @Override
    protected boolean handleMessage(Message msg) {
        // MSG_START_PLAY ends the loading phase and enables tap-to-show. MSG_RESET returns the
        // view to the first-play overlay and sets needStart, so the next play prepares the stream
        // again. MSG_CLICK only marks skipResume, so the following onResume resets playback.
        // Pending show and hide timers are dropped on reset so that a queued show cannot reopen
        // the bar over the overlay.
        switch (msg.what) {
            case MSG_START_PLAY:
                //开始播放
                regionProgressBar.setVisibility(View.GONE);
                firstPlayControl.setVisibility(View.GONE);
                firstPlayBg.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                //设置点击区域有效
                validClick = true;
                break;
            case MSG_RESET:
                //重置为初始状态
                firstPlayControl.setVisibility(View.VISIBLE);
                firstPlayBg.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                voiceSeekBar.setVisibility(View.GONE);
                voiceVisible = false;
                //设置点击区域无效
                validClick = false;
                //重置状态
                needStart = true;
                //移除消息
                uiHandler.removeMessages(MSG_SHOW_CONTROLS);
                uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                break;
            case MSG_CLICK:
                //点击事件
                Log.i("chen", "handleMessage:  click");
                //设置是否跳转到其他页面，true：跳转
                skipResume = true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Requests carousel data with the region id and theme id 9 behind a progress dialog that
     * onExcute dismisses; refreshActivity sends the same request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_4g_mian);
        flipperGroup = (FlipperGroup) findViewById(R.id.fg);
        setHeadView(R.drawable.common_return_button, "", "4G专区", 0, "", true, null, null, null);
        progressDialog.showProgessDialog(null, null, true);
        Map<String, Object> parmsMap = new HashMap<String, Object>();
        parmsMap.put("acareacode", RegionUtil.getRegionId());
        parmsMap.put("themeid", 9);
        startAsyncThread("/app/getCommonImgInfo.app", parmsMap);
        //首次进入，需要从头开始播放
        needStart = true;
        //注册事件
        registerMessages(messageIds);
        //初始化
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //获取系统音频管理器
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //获取最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //音量控制控件
        voiceSeekBar = (VerticalSeekBar) findViewById(R.id.play_voice_seekbar);
        //设置最大音量
        voiceSeekBar.setMax(maxVolume);
        //设置音量控制默认值为当前播放值
        voiceSeekBar.setProgress(currentVolume);
        //设置音量控制不可见
        voiceSeekBar.setVisibility(View.GONE);
        //底板
        firstPlayBg = (TextView) findViewById(R.id.first_play_bg);
        //音量控制
        voiceControl = (ImageView) findViewById(R.id.play_control_voice);
        //播放进度
        progressTimeText = (TextView) findViewById(R.id.play_progress_time);
        //总播放时间
        totalTimeText = (TextView) findViewById(R.id.play_total_time);
        //视频底部控件区域
        bottomLayout = (RelativeLayout) findViewById(R.id.play_bottom_layout);
        //设置初始不可见
        bottomLayout.setVisibility(View.GONE);
        //播放控制
        playControl = (ImageView) findViewById(R.id.play_control);
        //播放拖动进度条
        playSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        //播放点击区域控制
        clickBgView = (TextView) findViewById(R.id.click_bg_view);
        //首次进入，屏幕中部显示开始播放按钮
        firstPlayControl = (ImageView) findViewById(R.id.first_play_control);
        //加载进度条
        regionProgressBar = (ProgressBar) findViewById(R.id.region_progressBar);
        //视频播放控件
        videoSurface = (SurfaceView) findViewById(R.id.video_surfceview);
        //设置为半透明格式
        videoSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        //创建播放器
        player = new VideoPlayer(videoSurface, playSeekBar, progressTimeText, totalTimeText);
        //首次播放按钮监听
        firstPlayControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.first_play_control:
                        Log.i("chen", "onClick-->  mPlayer00");
                        //首次进入，点击开始播放
                        if (AndroidUtils.getNetWorkType() != AndroidUtils.NETWORKTYPE_WIFI) {
                            // Off Wi-Fi the user must confirm before streaming: confirming
                            // dismisses the dialog and starts play, while cancelling only
                            // dismisses it and leaves the first-play overlay in place.
                            NetworkTipDialog networkTipDialog = new NetworkTipDialog(Region4GActivity.this, cmcc.app.library.R.style.CustomDialog);
                            networkTipDialog.setListener(new NetworkTipDialog.NetworkTipListener() {
                                @Override
                                public void onConfirm(NetworkTipDialog dialog) {
                                    dialog.dismiss();
                                    startPlay();
                                }

                                @Override
                                public void onCancel(NetworkTipDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            networkTipDialog.show();
                        } else {
                            // On Wi-Fi playback starts without asking.
                            startPlay();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //播放点击区域监听
        clickBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("chen", "regionONclick---?:  isVaildClick:  " + validClick);
                if (validClick) {
                    // Cancelling any pending show and hide before sending a fresh show restarts
                    // the 5000 ms auto-hide from the latest tap, so repeated taps keep the bar
                    // open instead of letting an earlier hide fire early.
                    uiHandler.removeMessages(MSG_SHOW_CONTROLS);
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                }
            }
        });
        //监听系统对话框关闭广播，如点击home键
        homeKeyReceiver = new HomeKeyReceiver();
        // A close-system-dialogs broadcast with reason homekey sets skipResume, so returning from
        // the home screen resets the video just as leaving for another page does; onDestroy
        // unregisters this receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, filter);
        //播放控制监听
        playSeekBar.setOnSeekBarChangeListener(new VideoSeekListener());
        playControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing drops the show and hide timers and disables tap-to-show, so the bar
                // stays on screen while paused. Resuming hides the bar after 2000 ms and
                // re-enables taps.
                if (player == null) {
                    Toast.makeText(Region4GActivity.this, "视频异常", Toast.LENGTH_SHORT).show();
                } else if (player.isPlaying()) {
                    //播放 --> 暂停
                    player.pause();
                    //变换图片为播放
                    playControl.setImageResource(R.drawable.play_control_play);
                    //设置点击区域无效
                    validClick = false;
                    uiHandler.removeMessages(MSG_SHOW_CONTROLS);
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                } else {
                    //暂停 --> 播放
                    player.play();
                    //变换图片为暂停
                    playControl.setImageResource(R.drawable.play_control_pause);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 2000);
                    //设置点击区域有效
                    validClick = true;
                }
            }
        });
        //设置音量控制监听
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //音量值
            int volume;

            /**
             * 停止拖动
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            /**
             * 开始拖动
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /**
             * 进度变化监听
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the slider position to a music-stream volume. initViews sets the slider
                // max to maxVolume, so for example maxVolume 15 and progress 7 give 15 * 7 / 15 =
                // 7, and multiplying before dividing keeps integer precision.
                volume = maxVolume * progress / seekBar.getMax();
                Log.i("chen", "progress: " + progress + "    mProgress: " + volume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, volume);
            }
        });
        //音量调节按钮控制
        voiceControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceVisible mirrors the slider's visibility. The hide timer and MSG_RESET also
                // clear it, which keeps the two in step.
                if (voiceVisible) {
                    voiceSeekBar.setVisibility(View.GONE);
                    voiceVisible = false;
                } else {
                    voiceVisible = true;
                    voiceSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.v_volte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VolTE page in the shared web activity with a full address built on
                // UrlManager.appRemoteWapUrl.
                Intent intent = new Intent(getBaseContext(), ParticipateActWebActivity.class);
                intent.putExtra("name", "VolTE百科");
                intent.putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/volte/index.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 点击播放按钮
     */
    private void startPlay() {
        // Work is done only when the player exists and is idle, so taps while playing do nothing.
        // It runs on a CommonThreadPool thread, and view changes inside it are posted through
        // runOnUiThread because views must be changed on the UI thread.
        regionProgressBar.setVisibility(View.GONE);
        if (player != null && !player.isPlaying()) {
            Log.i("chen", "onClick-->  mPlayer11");
            CommonThreadPool.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // On first play this shows the loading spinner, hides the overlay and prepares
                    // the stream. It then clears needStart and sends MSG_START_PLAY 2000 ms later;
                    // that case hides the spinner and shows the control bar. Later plays skip
                    // preparation, resume, and hide the bar after 2000 ms.
                    if (needStart) {
                        Log.i("chen", "onClick---->startPlay");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                regionProgressBar.setVisibility(View.VISIBLE);
                                firstPlayControl.setVisibility(View.GONE);
                                firstPlayBg.setVisibility(View.GONE);
                            }
                        });
                        player.prepareAndPlay("http://203.0.113.10/10086file/video/video.mp4");
                        Log.i("chen", "onClick---->startPlay1111");
                        needStart = false;
                        HandlerRegistry.send(MSG_START_PLAY, 2000L);
                    } else {
                        //已开始过播放，暂停后直接继续播放
                        player.play();
                        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 2000);
                        validClick = true;
                    }
                    // In both branches the image change is posted to the UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playControl.setImageResource(R.drawable.play_control_pause);
                        }
                    });
                }
            });
        }
    }

    /**
     * 网络数据解析
     */
    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        // Dismisses the dialog from onCreate or refreshActivity, then handles the carousel reply.
        // A successful reply with a responseData list fills the FlipperGroup, a success with no
        // list shows a no-data toast, and a failure shows the message ErrorMessageUtil maps from
        // the status code.
        super.onExcute(data, requestBean);
        progressDialog.dismissProgessBarDialog();
        if (requestBean.getReqUrl().equals("/app/getCommonImgInfo.app")) {
            boolean success = (Boolean) data.get("success");
            Log.d("dxx", "getCommonImgInfo:" + data.toString());
            if (success) {
                List list = (List) (data.get("responseData"));
                if (list == null) {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    flipperGroup.setData(list, "4G专区");
                }
            } else {
                showInfo(ErrorMessageUtil.getErrorMessage(data.get("status") + ""));
            }
        }
    }

    /**
     * 响应按钮点击
     */
    @Override
    public void onClick(View view) {
        // Back finishes and returns before any logging. Each of the other four tiles sets
        // skipResume so that coming back resets the video to its first-play state, then logs the
        // click with the tile name and starts the chosen activity.
        Intent intent = null;
        String name = null;

        switch (view.getId()) {
            case R.id.leftImage:
                finish();
                return;
            case R.id.buyphone:
                intent = new Intent(this, ShopWebViewActivity.class);
                intent.putExtra("iscyc", true);
                intent.putExtra("type", "4G");
                skipResume = true;
                break;
            case R.id.changecard:
                intent = new Intent(this, Region4GFlowComboActivity.class);
                skipResume = true;
                break;
            case R.id.combo:
                name = "套餐";
                intent = new Intent(this, ParticipateActWebActivity.class);
                intent.putExtra("name", "4G主套餐");
                // The main-plan page is given a relative path, unlike the small-class page, which
                // gets a full address.
                intent.putExtra("url", "/10086/wap/x4g/index.jsp");
                skipResume = true;
                break;
            case R.id.class44G:
                name = "4G小课堂";
                intent = new Intent(this, ParticipateActWebActivity.class);
                String url = UrlManager.appRemoteWapUrl + "/10086/wap/4Gketang/index.html";
                // The small-class page gets its name and url extras only when the built address is
                // non-empty and starts with http.
                if (!AndroidUtils.isEmpty(url) && url.startsWith("http")) {
                    intent.putExtra("name", "4G小课堂");
                    intent.putExtra("url", url);
                }
                skipResume = true;
                break;
            default:
                break;
        }
        do_Calnenix_log("4G专区", "4G专区_" + name);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only focus gains reach the base class; focus loss is not passed on.
        if (hasFocus) {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onResume() {
        // Registers this screen with FloatWindowManager, then either resets or resumes the video.
        // After skipResume was set (tile, MSG_CLICK or home key), it stops the player, restores
        // the first-play overlay, sets needStart so the next play prepares again, and cancels
        // control timers. Otherwise, if playback had begun, it shows the control bar and resumes
        // without scheduling a hide.
        super.onResume();
        Log.i("chen", "onResume");
        FloatWindowManager.currentActivity = this;
        regionProgressBar.setVisibility(View.GONE);
        Log.i("chen", "onResume:  isSkip:  " + skipResume);
        if (skipResume) {
            Log.i("chen", "onResume:  isSkip:  + playisSkip");
            bottomLayout.setVisibility(View.GONE);
            voiceSeekBar.setVisibility(View.GONE);
            firstPlayControl.setVisibility(View.VISIBLE);
            firstPlayBg.setVisibility(View.VISIBLE);
            playControl.setImageResource(R.drawable.play_control_play);
            //停止播放
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            validClick = false;
            //重置停止播放
            needStart = true;
            skipResume = false;
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        } else if (!needStart && player != null) {
            Log.i("chen", "onResume:  isSkip:  + pause");
            bottomLayout.setVisibility(View.VISIBLE);
            firstPlayControl.setVisibility(View.GONE);
            firstPlayBg.setVisibility(View.GONE);
            playControl.setImageResource(R.drawable.play_control_pause);
            player.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
        // Pauses only after playback has started. The next onResume continues from that point
        // unless skipResume is set in the meantime.
        if (!needStart && player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowManager.currentActivity = null;
        // The receiver registered in initViews must be unregistered here or it outlives the
        // activity; stopping the player ends the stream with the screen.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void refreshActivity() {
        do_Calnenix_log("刷新");
        // Re-sends the onCreate carousel request behind a progress dialog, and onExcute passes the
        // new list to setData.
        progressDialog.showProgessDialog(null, null, true);
        Map<String, Object> parmsMap = new HashMap<String, Object>();
        parmsMap.put("acareacode", RegionUtil.getRegionId());
        parmsMap.put("themeid", 9);
        startAsyncThread("/app/getCommonImgInfo.app", parmsMap);
    }

    /**
     * Maps slider positions to playback time in the player's MediaPlayer. Each progress change
     * only records the target, and the seek happens once on release, so a drag does not seek at
     * every step. For example, with a max of 100, progress 50 and a 120000 ms duration, the target
     * is 50 * 120000 / 100 = 60000 ms.
     */
    class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
        int seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekPosition = (progress * player.mediaPlayer.getDuration()) / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.mediaPlayer.seekTo(seekPosition);
        }
    }

    /**
     * Marks skipResume only for a close-system-dialogs broadcast whose reason extra is homekey. A
     * missing reason is checked before comparing, and other reasons such as recentapps are
     * ignored.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        static final String REASON_KEY = "reason";

        static final String HOMEKEY_REASON = "homekey";
        static final String RECENTAPPS_REASON = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                if (reason != null && reason.equals(HOMEKEY_REASON)) {
                    skipResume = true;
                    Log.i("chen", "onReceive:  onClick: isSkip " + skipResume);
                }
            }
        }
    }
}
