/*
 * Plays the video URL passed in the Intent in landscape full screen with a VideoView, its own seek
 * bar and time labels, and limits unpaid videos to a free preview length. onCreate reads the
 * extras url, time (preview seconds), ispay and seekTime, then iniview starts playback together
 * with a 500 ms runnable that keeps the seek bar in step and pauses playback once it passes the
 * preview. The start position goes through goSeekPos, both when the player is prepared and on
 * resume, using the "seeknewtime" value that onPause saves in SharedPreferences. Leaving by the
 * back key or the back image returns the current position in seconds as the String extra
 * "seekTime" with result code 1.
 */
package com.privevel.kekebo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.R;

import java.util.Locale;

public class VieoPlayActivity extends Activity {

    private String url;
    VideoView videoPlayer;
    private SeekBar seekBar;
    private TextView textViewTime;
    private TextView textViewCurrentPosition;
    private TextView textViewStatus;
    private ImageView play_btn;
    private ImageView img_back;
    /**
     * Free preview length in seconds; playback positions are in milliseconds, so it is compared as
     * time * 1000.
     */
    private int time;
    /**
     * play() flips this on every call and posts the progress runnable only on calls where it is
     * true.
     */
    private boolean isFristBtn = true;
    /**
     * Requested start position in seconds; 0 or less means no seek.
     */
    private int seekTime;
    /**
     * When false, the preview limit in time is applied.
     */
    private boolean isPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature must come before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vieoplay);
        url = getIntent().getStringExtra("url");
        // time and seekTime default to 0. With time 0 and no ispay extra, any position past 0
        // counts as past the preview.
        time = getIntent().getIntExtra("time", 0);
        isPay = getIntent().getBooleanExtra("ispay", false);
        seekTime = getIntent().getIntExtra("seekTime", 0);
        iniview();
    }

    /**
     * Created while the activity is constructed on the main thread, so runnable runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private int newseektime;

    @Override
    protected void onResume() {
        super.onResume();
        // The key is not tied to url, so a position saved while watching one video is also applied
        // on a later resume of this activity whatever it plays; values of 0 or below skip the
        // seek.
        newseektime = SPStaticUtils.getInt("seeknewtime");
        if (newseektime > 0) {
            seekTime = newseektime;
            goSeekPos();
        }
    }

    /**
     * For an unpaid video, a target past the preview shows the dialog, pauses playback and removes
     * the pending runnable instead of seeking. Example: with time 30, seekTime 45 shows the
     * dialog, while seekTime 20 seeks to 20000 ms. A paid video always seeks to seekTime * 1000.
     */
    private void goSeekPos() {
        // 判断跳转到的位置
        if (seekTime > 0) {
            if (!isPay) {
                // seekTime 和 time 都以秒为单位
                if (seekTime > time) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框
                    builder.setTitle("提示");//设置标题
                    builder.setMessage("您还没有购买该视频，试看时间已结束");//设置提示内容
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    videoPlayer.pause();
                    play_btn.setImageResource(R.mipmap.rxffmpeg_player_play);
                    //关闭定时器
                    handler.removeCallbacks(runnable);
                } else {
                    Log.e("seekTime", seekTime + "---" + videoPlayer.getDuration());
                    videoPlayer.seekTo(seekTime * 1000);
                }
            } else {
                Log.e("seekTime", seekTime + "--" + videoPlayer.getDuration());
                videoPlayer.seekTo(seekTime * 1000);
            }
        }
    }

    private void iniview() {
        videoPlayer = findViewById(R.id.videoPlayer);
        textViewTime = findViewById(R.id.textViewTime);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        textViewCurrentPosition = findViewById(R.id.textViewCurrentPosition);
        play_btn = findViewById(R.id.play_btn);
        img_back = findViewById(R.id.img_back);
        // The url extra must be present; Uri.parse throws on null.
        Uri uri = Uri.parse(url);
        //设置视频控制器
        videoPlayer.setMediaController(new MediaController(this));
        //设置视频路径
        videoPlayer.setVideoURI(uri);

        //开始播放视频
        play();

        // Preparation runs asynchronously, so this listener still fires after setVideoURI and
        // play() above.
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is in milliseconds and becomes the seek bar maximum, so seek bar
                // progress equals the playback position in ms. This label shows the total length.
                textViewCurrentPosition.setText(time(videoPlayer.getDuration()));
                seekBar.setMax(videoPlayer.getDuration());
                Log.e("seekTime", seekTime + "+++" + videoPlayer.getDuration());
                //判断跳转到的位置
                goSeekPos();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setBackData must run before finish so the result reaches the caller.
                setBackData();
                finish();
            }
        });
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(VieoPlayActivity.this, "播放完成", Toast.LENGTH_SHORT).show();
                play_btn.setImageResource(R.mipmap.rxffmpeg_player_play);
            }
        });
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between pause and resume and swaps its icon to show the
                // action it will take next.
                if (videoPlayer.isPlaying()) {
                    play_btn.setImageResource(R.mipmap.rxffmpeg_player_play);
                    stop();
                } else {
                    play_btn.setImageResource(R.mipmap.rxffmpeg_player_pause);
                    play();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        setBackData();
        super.onBackPressed();
    }

    private void setBackData() {
        // Integer division turns milliseconds into whole seconds, for example 65400 becomes 65.
        // The value is sent as the String "65" rather than an int, with result code 1 instead of
        // RESULT_OK.
        int progress = seekBar.getProgress() / 1000;
        Log.e("seekTime", progress + "");
        Intent intent = new Intent();
        intent.putExtra("seekTime", progress + "");
        setResult(1, intent);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is updated while the video is paused or has finished; only the repost at the
            // end runs.
            if (videoPlayer.isPlaying()) {
                int currentPosition = videoPlayer.getCurrentPosition();
                // 判断时长
                if (!isPay) {
                    // Example: with time 30 the limit is 30000 ms, so a position of 30500 shows
                    // the dialog and pauses.
                    if (currentPosition > time * 1000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VieoPlayActivity.this);//创建对话框
                        builder.setTitle("提示");//设置标题
                        builder.setMessage("您还没有购买该视频，试看时间已结束");//设置提示内容
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        videoPlayer.pause();
                        play_btn.setImageResource(R.mipmap.rxffmpeg_player_play);
                        //关闭定时器
                        handler.removeCallbacks(runnable);
                    }
                }
                seekBar.setProgress(currentPosition);
                textViewTime.setText(time(videoPlayer.getCurrentPosition()));
            }
            // The runnable reposts itself at the end of every run, whether or not the video is
            // playing; onDestroy removes the pending post.
            handler.postDelayed(this, 500);
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens only when the thumb is released. Progress is already in
            // milliseconds, so it is passed to seekTo unchanged.
            int progress = seekBar.getProgress();
            textViewTime.setText(time(progress));
            videoPlayer.seekTo(progress);

        }
    };


    /**
     * 开始播放
     */
    protected void play() {
        // Resume path: playback restarts without posting the runnable again.
        if (!isFristBtn) {
            isFristBtn = true;
            //继续播放
            videoPlayer.start();
        } else {
            isFristBtn = false;
            //开启定时器
            handler.postDelayed(runnable, 0);
            //开始播放
            videoPlayer.start();
            isFristBtn = false;
        }


    }

    /**
     * 暂停
     */
    protected void stop() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * Formats milliseconds as H:MM:SS when an hour or more, otherwise MM:SS. For example, 3725000
     * ms becomes 1:02:05 and 65400 ms becomes 01:05. Locale.US keeps ASCII digits.
     */
    protected String time(long millionSeconds) {
        long totalSeconds = millionSeconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭定时器
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (seekBar != null) {
            // Saves the position in whole seconds for onResume to restore; the key is shared by
            // every instance of this activity.
            SPStaticUtils.put("seeknewtime", seekBar.getProgress() / 1000);
        }
    }
}
