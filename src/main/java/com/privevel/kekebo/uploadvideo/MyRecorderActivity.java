/*
 * Records a video from the device camera with a live preview, then runs the clip through EpEditor
 * to write a second file. It registers that file in the MediaStore and hands it to
 * TrimVideoActivity. Granting permissions triggers view setup, which opens the camera and loads an
 * album thumbnail; the SurfaceHolder callbacks then size the preview, chain focus modes and
 * release the hardware when the surface goes away. The start button unlocks the shared camera for
 * a MediaRecorder writing to a timestamped file, and the stop button tears the recorder down,
 * rejects clips under ten seconds and otherwise releases the camera before processing. The camera,
 * recorder, holder and facing id are fields shared by all of these steps.
 */
package com.privevel.kekebo.uploadvideo;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the five buttons and as the SurfaceHolder callback for the
 * preview, so opening, sizing and releasing the camera are tied to surface events.
 */
public class MyRecorderActivity extends BaseActivity implements View.OnClickListener
        , SurfaceHolder.Callback {

    //定义系统所用的照相机
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Path of the raw recording; it is set each time recording starts and read by the stop branch
     * as the input for rotation.
     */
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;
    private ImageView ivStart, ivStop, ivSwitch, ivAlbum;
    private Chronometer chronometer;

    /**
     * Used directly as the id given to Camera.open; the code treats id 0 as the back camera and 1
     * as the front camera.
     */
    private static final int BACK = 0;
    private static final int FRONT = 1;
    private ImageButton ibBack;
    /**
     * Read only by findBestPreviewSize, where zero for either value leaves the target ratio at 0.
     */
    private double viewWidth, viewHeight;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; the record button
     * and changeCamera need it to be non-null.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Shared between doAutoFocus and its focus callback, which overwrites it with fresh parameters
     * before switching modes.
     */
    private Camera.Parameters parameters;
    /**
     * Starts as FRONT to match initCamera; toggled by the switch button and read by
     * surfaceCreated, changeCamera and roateVideo, which rotates only front-camera clips.
     */
    private int currentCameraType = FRONT;
    /**
     * Collects subscriptions so unsubscribe can dispose all of them at once.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recorder);
        // Views and the camera are not touched until the permission result arrives, so onCreate
        // only inflates the layout.
        initPermissions();
    }

    @SuppressLint("CheckResult")
    private void initPermissions() {
        try {
            // RxPermissions emits a single Boolean that is true only when every requested
            // permission is granted; any denial shows a toast and leaves the screen without a
            // camera or click listeners.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            initView();
                        } else {
                            ToastUtils.showLong("请打开相机拍照权限");
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
        }
    }

    private void initView() {
        surfaceView = findViewById(R.id.surfaceview);
        ivStart = findViewById(R.id.record_start);
        ivStop = findViewById(R.id.record_pause);
        ibBack = findViewById(R.id.btn_back);
        ivSwitch = findViewById(R.id.btn_switch);
        chronometer = findViewById(R.id.record_time);
        ivStart.setOnClickListener(this);
        ivStop.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        ivAlbum = findViewById(R.id.btn_album);
        ivAlbum.setOnClickListener(this);
        // Registering the callback here means surfaceCreated runs after initCameraRecoder has
        // already opened the camera, and it then reuses that instance.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 初始化摄像头
        initCameraRecoder();
        initAlbumData();
    }

    /**
     * Called from the album observer's onSubscribe so the video query is tracked together with the
     * activity's other disposables.
     */
    public void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void unsubscribe() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            // dispose cancels everything in the container; once it is disposed, anything added
            // later is disposed immediately.
            mDisposables.dispose();
            mDisposables.clear();
        }
    }

    private void initAlbumData() {
        // Queries local videos asynchronously and shows an image for the first one on the album
        // button.
        VideoUtil.getLocalVideoFiles(this).subscribe(new Observer<ArrayList<LocalVideoModel>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                subscribe(disposable);
            }

            @Override
            public void onNext(ArrayList<LocalVideoModel> list) {
                // A null or empty list falls back to a bundled placeholder image.
                if (null != list && list.size() > 0) {
                    Glide.with(getApplicationContext()).
                            load(VideoUtil.getVideoFilePath(list.get(0).getVideoPath()))
                            .into(ivAlbum);
                } else {
                    Glide.with(getApplicationContext()).load(R.mipmap.recording_background_horizontal).into(ivAlbum);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_album:
                startActivity(new Intent(this, VideoAlbumActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_switch:
                // Flips the id before reopening: 0 becomes 1 and 1 becomes 0.
                if (currentCameraType == BACK) {
                    currentCameraType = FRONT;
                } else {
                    currentCameraType = BACK;
                }
                changeCamera();
                break;
            //结束录屏
            case R.id.record_pause:
                // The idle controls come back before teardown, so even a rejected short clip
                // leaves the screen ready to record again.
                ibBack.setVisibility(View.VISIBLE);
                ivSwitch.setVisibility(View.VISIBLE);
                ivStart.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                chronometer.stop();
                if (mediaRecorder != null) {
                    try {
                        // stop can throw, for example when no data has been recorded yet; the
                        // catch swaps in a fresh recorder so the reset and release below always
                        // act on a usable object.
                        mediaRecorder.stop();
                    } catch (Exception e) {
                        mediaRecorder.release();
                        mediaRecorder = new MediaRecorder();
                    }
                    // The field is nulled after release so the next start builds a new recorder.
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                // The chronometer was reset when recording began, so its text gives the clip
                // length; "00:09" parses to 9 and is rejected, while "00:10" passes.
                int second = Integer.parseInt(getChronometerSeconds(chronometer));
                if (second < 10) {
                    Toast.makeText(getApplicationContext(), "时间不能低于10秒", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the camera open and the preview running, so the user
                    // can record again at once.
                    return;
                }
                // The camera is locked back from the recorder and released before the clip is
                // handed to roateVideo.
                if (camera != null) {
                    camera.stopPreview();
                    camera.lock();
                    camera.release();
                    camera = null;
                }
                roateVideo(videoPath);
                break;
            //开始录屏
            case R.id.record_start:
                // Navigation and the switch button are hidden while recording, since switching
                // would close the camera the recorder is using.
                ibBack.setVisibility(View.GONE);
                ivSwitch.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                ivStart.setVisibility(View.GONE);
                // Resetting the base makes the displayed time start at 00:00 for this clip.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                try {
                    // MediaRecorder can only use a camera this process has unlocked, and setCamera
                    // must come before the sources are set.
                    camera.unlock();
                    if (mediaRecorder == null) {
                        mediaRecorder = new MediaRecorder();
                    }
                    // MediaRecorder's state machine needs this order: camera and sources, then
                    // output format, then encoders and sizes, then output file, prepare and start.
                    mediaRecorder.setCamera(camera);
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    //设置分辨率
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                    mediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                    mediaRecorder.setAudioEncodingBitRate(44100);
                    mediaRecorder.setVideoFrameRate(30);
                    // 5 * 1024 * 1024 = 5,242,880 bits per second.
                    mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
                    // Tags the file with a 90-degree rotation, matching the 90-degree display
                    // orientation set when the camera is opened.
                    mediaRecorder.setOrientationHint(90);

                    mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                        @Override
                        public void onError(MediaRecorder mr, int what, int extra) {
                            Log.e("mediaRecorder", "error");
                        }
                    });
                    // Keeps the screen on during recording; this needs mSurfaceHolder, which
                    // surfaceCreated sets.
                    mSurfaceHolder.setKeepScreenOn(true);
                    // getSDPath ends with a slash, so the name is appended directly, giving
                    // .../RecordVideo/VID_yyyyMMdd_HHmmss.mp4.
                    videoPath = getSDPath(getApplicationContext()) + getVideoName();

                    mediaRecorder.setOutputFile(videoPath);
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("mediaRecorder", "error" + e.getMessage());
                }

                break;

            default:
                break;

        }

    }

    //初始化摄像机
    private void initCameraRecoder() {
        initCamera();
    }

    /**
     * 换算Chronometer时间字符串转换成秒
     *
     * @param mchronometer
     */
    public static String getChronometerSeconds(Chronometer mchronometer) {
        // Expects "MM:SS" (5 characters) or "H:MM:SS" (7 characters). "01:05" gives 65 and
        // "1:02:03" gives 3723, while any other length, including "10:00:00", gives "0".
        String temp = mchronometer.getText().toString();
        String[] tempstring;
        int second;
        int minute;
        int hour;
        if (temp.length() == 7) {
            tempstring = temp.split(":");
            second = (Integer.parseInt(tempstring[0])) * 60 * 60 + (Integer.parseInt(tempstring[1])) * 60
                    + (Integer.parseInt(tempstring[2]));
            return String.valueOf(second);
        } else if (temp.length() == 5) {
            tempstring = temp.split(":");
            second = (Integer.parseInt(tempstring[0])) * 60 + (Integer.parseInt(tempstring[1]));
            return String.valueOf(second);
        } else {
            return String.valueOf(0);
        }

    }


    // 旋转录制视频
    private void roateVideo(String path) {
        // The user cannot dismiss the dialog; only the editor's success or failure callback closes
        // it.
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("正在处理");
        mProgressDialog.setProgress(0);
        mProgressDialog.show();

        EpVideo epVideo = new EpVideo(path);
        // Only front-camera clips get the extra 180-degree rotation; back-camera clips are
        // re-encoded without it.
        if (currentCameraType == FRONT) {
            epVideo.rotation(180, true);
        }
        // A fresh timestamp is taken for the output; since the clip lasted at least ten seconds,
        // it differs from the input's name in the same folder.
        String fName = getVideoName();
        String outputVideoPath = getSDPath(getApplicationContext()) + fName;
        // EpEditor reports through the listener, and the success and failure paths move back to
        // the UI thread before touching views.
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outputVideoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyRecorderActivity.this, "编辑完成:" + outputVideoPath, Toast.LENGTH_SHORT).show();
                        // Reads the new file's duration so the MediaStore row carries it along
                        // with the path and name.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            media.setDataSource(outputVideoPath);
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, outputVideoPath);
                            values.put(MediaStore.Video.Media.DISPLAY_NAME, fName);
                            values.put(MediaStore.Video.Media.DURATION, media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            // Inserting the row makes the edited file visible to gallery queries;
                            // failures here are swallowed and the flow still continues.
                            MyRecorderActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } catch (Exception e) {
                        } finally {
                            try { media.release(); } catch (IOException ignored) { }
                        }
                        // Closes the dialog, opens the trim screen with the edited path, then
                        // finishes so that going back does not return to the camera.
                        mProgressDialog.dismiss();
                        TrimVideoActivity.startActivity(MyRecorderActivity.this, outputVideoPath);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        Toast.makeText(MyRecorderActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress is treated as a fraction, so 0.42 shows as 42 on the 0–100 bar.
                mProgressDialog.setProgress((int) (progress * 100));
            }
        });

    }

    /**
     * 切换前后摄像头
     */
    private void changeCamera() {
        // Only one camera is open at a time: the old one is stopped, released and nulled before
        // the other id is opened.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.lock();
        camera.release();
        camera = null;
        // After reopening with the toggled id, the display orientation, preview surface, preview
        // size and focus mode must all be set again, since none carry over from the released
        // camera.
        camera = Camera.open(currentCameraType);
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // Uses the same sizing as surfaceCreated: the screen size is treated as portrait, so width
        // and height are swapped before matching.
        Camera.Size mPreviewSize = getCloselyPreSize(true, UIUtils.getScreenWidth(), UIUtils.getScreenHeight(),
                mSupportedPreviewSizes);
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        try {
            // A rejected parameter set is ignored, and the preview starts with the camera's
            // defaults.
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
        camera.startPreview();
    }

    private void initCamera() {
        // The guard prevents a second open when the camera already exists.
        if (camera == null) {
            camera = Camera.open(FRONT);// 初始化的时候相机是前置相机
            camera.setDisplayOrientation(90);
        }


    }

    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选取）
     *
     * @param surfaceWidth  需要被进行对比的原宽
     * @param surfaceHeight 需要被进行对比的原高
     * @param isPortrait    是否竖屏（默认为true）
     * @return 得到与原宽高比例最接近的尺寸
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                                List<Camera.Size> preSizeList) {

        // The swap puts the longer screen side first, matching the width-first order of the camera
        // sizes being compared.
        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (isPortrait) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : preSizeList) {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float rI = (float) (ReqTmpWidth) / (float) (ReqTmpHeight);
        float minR = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (android.hardware.Camera.Size size : preSizeList) {
            float rS = (float) (size.width) / (float) (size.height);
            if (Math.abs(rI - rS) < minR) {
                minR = Math.abs(rI - rS);
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * Prefers sizes whose width/height ratio is within 0.1 of w/h and picks the one whose height
     * is closest to h; if none qualify, it ignores ratio and picks the closest height overall. For
     * w=1920 and h=1080, both 1280x720 and 1920x1080 fit the ratio, and 1920x1080 wins with a
     * height difference of 0. A null list returns null.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> preSizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (preSizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : preSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : preSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    //SurfaceView创建时的回调
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // Reuses the camera initCamera opened, or opens the one for currentCameraType if
        // surfaceDestroyed released it earlier.
        if (camera == null) {
            camera = Camera.open(currentCameraType);
            camera.setDisplayOrientation(90);
        }
        Camera.Parameters parameters = camera.getParameters();


        //依照SurfaceView的【实际像素】来适配相机的预览【实际像素】, 避免预览变形
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size mPreviewSize = getCloselyPreSize(true, UIUtils.getScreenWidth(), UIUtils.getScreenHeight(),
                mSupportedPreviewSizes);


        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        // If the camera rejects the preview size or focus mode, the fallback sets a 480p picture
        // size on the parameters object.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            try {
                //如果拍照大小无法设置，那么直接按照照片的图片大小进行处理
                CamcorderProfile profile1 = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                parameters.setPictureSize(profile1.videoFrameWidth, profile1.videoFrameHeight);
            } catch (Exception e2) {
            }
        }
        // The preview starts with the size chosen above, and any autofocus pass still running is
        // cancelled.
        camera.startPreview();
        camera.cancelAutoFocus();
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the raw "preview-size-values" string ("WxH,WxH,...") instead of the typed list; when
     * neither key exists, it returns a size built from the screen dimensions.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        // get available size
        String sizes = parameters.get("preview-size-values");
        // 有些api 没有这个键值，就直接取预览值
        if (sizes == null) {
            sizes = parameters.get("preview-size-value");
        }
        if (sizes == null) {
            return camera.new Size(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
        }

        // 屏幕宽高比
        float cameraRatio = 0;
        if (viewWidth != 0 && viewHeight != 0) {
            cameraRatio = Math.min((float) viewWidth, (float) viewHeight) / Math.max((float) viewWidth, (float) viewHeight);
        }
        float tmp;
        float diff = 0;
        float devWidth = 0;
        float devHeight = 0;
        // Entries without an 'x', or with numbers that cannot be parsed, are skipped.
        for (String size : sizes.split(",")) {
            size = size.trim();
            int pos = size.indexOf('x');
            if (pos == -1)
                continue;


            float width;
            float height;
            try {
                width = Float.parseFloat(size.substring(0, pos));
                height = Float.parseFloat(size.substring(pos + 1));
            } catch (NumberFormatException nfe) {
                continue;
            }

            // 选择比例比较接近的
            tmp = Math.min(width, height) / Math.max(width, height);
            // diff holds the ratio of the kept size, and while it is 0 the first parsed size is
            // taken. With a target of 0.5625 and "1280x720,640x480", 1280x720 (0.5625) is kept and
            // 640x480 (0.75) loses.
            if (diff == 0 || (diff != 0 && Math.abs(tmp - cameraRatio) < Math.abs(diff - cameraRatio))) {
                devHeight = height;
                devWidth = width;
                diff = tmp;
            }
        }

        // Returns null only when no entry parsed into a positive size.
        if (devWidth > 0 && devHeight > 0)
            return camera.new Size((int) devWidth, (int) devHeight);
        return null;
    }

    //SurfaceView大小发生改变时的回调
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        // Each surface change starts a focus chain: a successful autofocus leads to doAutoFocus,
        // which focuses again in auto mode and then settles on continuous video focus.
        camera.autoFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();
                    doAutoFocus();
                }
            }
        });

    }

    private void doAutoFocus() {
        // Fresh parameters are read into the shared field so the mode change applies to the
        // camera's current settings.
        parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            try {
                CamcorderProfile profile1 = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                parameters.setPictureSize(profile1.videoFrameWidth, profile1.videoFrameHeight);
            } catch (Exception e2) {
            }
        }
        // The second autofocus runs with FOCUS_MODE_AUTO, and only on success does it switch to
        // continuous video focus; a failed pass leaves auto mode set.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();
                    parameters = camera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 1连续对焦
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        try {
                            CamcorderProfile profile1 = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                            parameters.setPictureSize(profile1.videoFrameWidth, profile1.videoFrameHeight);
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        });
    }


    //SurfaceView销毁时的回调
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Drops the view and holder references, then releases the recorder and the camera, so the
        // next surfaceCreated reopens the camera with currentCameraType.
        surfaceView = null;
        mSurfaceHolder = null;
        if (mediaRecorder != null) {
            /* 停止拍摄 */
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (camera != null) {
            /* 释放相机 */
            camera.release();
            camera = null;
        }
    }


    /**
     * 获取SD卡上的录像保存目录（不存在时创建）
     *
     * @return 目录路径，SD卡不存在时为null
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public static String getSDPath(Context context) {
        String sdDir = null;
        // Only a mounted external store is used; otherwise the user sees a toast and the caller
        // receives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {

            File sdDir2 = Environment.getExternalStorageDirectory();// 获取根目录

            // The returned string keeps the trailing slash, so callers append a file name
            // directly.
            File file = new File(sdDir2.toString() + "/RecordVideo/");
            if (!file.exists()) {
                file.mkdir();
            }
            sdDir = sdDir2.toString() + "/RecordVideo/";
        } else {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        return sdDir;
    }

    /**
     * 使用系统当前日期加以调整作为视频的名称
     */
    private String getVideoName() {
        // The name has one-second resolution, so two calls within the same second return the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "VID_" + dateFormat.format(new Date()) + ".mp4";
    }

}
