/*
 * Records a video from the device camera into a cache file and returns its path to the calling
 * activity. onResume opens and configures the camera, using the front camera when one exists. When
 * the preview surface is created, the preview starts and a MediaRecorder is prepared on the same
 * camera and surface. The start/stop button toggles on videoTab: the first press starts recording
 * and the second stops it, sets the result and finishes. onPause releases the recorder before the
 * camera, and flash toggling reuses the camParams read in initCamera.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.LogicUtils;

import java.io.File;

/**
 * 录像
 */
public class CameraVideoActivity extends BaseActivity implements
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback {
    private RelativeLayout linear;
    private MediaRecorder mRecorder = null;
    private SurfaceHolder mHolder = null;
    private SurfaceView sufaceview;
    private Button mStartBtn;
    private Button btn_sgd;// 闪光灯
    private Button mPlaycencel;// 取消录像
    /**
     * Set by initRecorder to a fixed name under Constants.CACHEDIR; any older file there is
     * deleted first, so each new recording replaces the last one.
     */
    private String mOutputFileName;

    private Camera mCamera = null;

    private LogicUtils logicUtils = new LogicUtils();

    /**
     * 录制视频
     **/
    private Intent intent;

    /**
     * Read once in initCamera and reused by openLight and offLight, so flash changes are applied
     * on top of the portrait setting made there.
     */
    private Camera.Parameters camParams;

    private int width;
    private int height;

    /**
     * 标示 录像状态 默认为停止
     **/
    private boolean videoTab = false;

    private String msg;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);
        msg = getIntent().getStringExtra("msg");
        mStartBtn = (Button) findViewById(R.id.pd_start_stop_recode);
        btn_sgd = (Button) findViewById(R.id.btn_sgd);
        mPlaycencel = (Button) findViewById(R.id.pd_cencal);
        linear = (RelativeLayout) findViewById(R.id.pd_linear);
        sufaceview = (SurfaceView) findViewById(R.id.pd_surfaceView);

        tip = (TextView) findViewById(R.id.tip);
        tip.setText(msg);
        mStartBtn.setOnClickListener(this);
        mPlaycencel.setOnClickListener(this);
        btn_sgd.setOnClickListener(this);
        // The tag holds the flash state that onClick switches between "0" and "1"; starting at "0"
        // makes the first press turn the torch on.
        btn_sgd.setTag("0");// 1 打开
        mHolder = sufaceview.getHolder();
        mHolder.addCallback(this);
        // Camera preview needed push-buffer surfaces on older Android versions; newer versions
        // ignore this setting.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        intent = getIntent();
        width = 240;
        height = 320;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no camera can be opened, the activity finishes without setting a result, so the
        // caller receives RESULT_CANCELED.
        if (!initCamera()) {
            this.finish();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is released first because it is still using the camera it was given in
        // initRecorder.
        releaseRecorder();
        releaseCamera();
        // A recording cannot continue once its recorder is released, so the screen returns to idle.
        videoTab = false;
        mStartBtn.setBackgroundResource(R.drawable.video_start);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // reconnect takes the camera back from the recorder, which unlocked it; a failure
                // is ignored so that release still runs.
                mCamera.reconnect();
            } catch (Exception e) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }


    private boolean initCamera() {
        try {
            // Gets the index of the first front-facing camera, or -1 if there is none; in that
            // case Camera.open() opens the first back-facing camera.
            int CammeraIndex = FindFrontCamera();
            if (CammeraIndex != -1)
                mCamera = Camera.open(CammeraIndex);
            else
                mCamera = Camera.open();
            // Turns the preview 90 degrees so that it shows upright on a portrait screen.
            mCamera.setDisplayOrientation(90);

            camParams = mCamera.getParameters();

            camParams.set("orientation", "portrait");
            mCamera.setParameters(camParams);

            // Any exception while opening or configuring the camera, such as the camera being in
            // use, returns false, and onResume then finishes the activity.
            mCamera.lock();

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }


    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Preview errors are ignored. initRecorder still runs, and if it fails it leaves
            // mRecorder null, which keeps the start branch in onClick from running.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
        }
        initRecorder();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_sgd:
                if ("0".equals(btn_sgd.getTag())) {
                    // 打开
                    openLight();
                    btn_sgd.setTag("1");
                } else {
                    offLight();
                    btn_sgd.setTag("0");
                }
                break;
            case R.id.pd_start_stop_recode:
                // videoTab is true while a recording is running, so this press stops it.
                if (videoTab) {
                    videoTab = false;
                    // The path is attached before stopping, and the result is RESULT_OK only when
                    // the file is still present after stop.
                    intent.putExtra("videoPath", mOutputFileName);
                    stopRecording();
                    // Blocks further presses between stopping and the end of finish.
                    mStartBtn.setClickable(false);
                    mStartBtn.setBackgroundResource(R.drawable.video_start);
                    this.setResult(new File(mOutputFileName).exists() ? RESULT_OK : RESULT_CANCELED, intent);
                    finish();
                } else if (mCamera != null && mRecorder != null) {
                    // The camera's own preview stops here. The recorder was given the same
                    // surface, and it shows the picture while recording.
                    mCamera.stopPreview();
                    videoTab = true;
                    beginRecording();
                    mStartBtn.setBackgroundResource(R.drawable.video_end);
                }
                break;
            case R.id.pd_cencal:
                finish();

                break;

            default:
                break;
        }
    }

    // 开启录像设置
    private void initRecorder() {
        // A recorder is built only when none exists; onPause sets mRecorder to null, so the next
        // surfaceCreated prepares a new one.
        if (mRecorder == null) {
            mOutputFileName = Constants.CACHEDIR + "media.mp4";
            File outFile = new File(mOutputFileName);
            if (outFile.exists()) {
                outFile.delete();
            }
            try {
                // The camera must be unlocked before setCamera so that MediaRecorder can use it.
                mCamera.unlock();

                mRecorder = new MediaRecorder();
                mRecorder.setCamera(mCamera);
                // MediaRecorder requires this order: sources, then output format, then encoders,
                // then output file, and prepare last; any other order throws
                // IllegalStateException.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mRecorder
                        .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setPreviewDisplay(mHolder.getSurface());

                mRecorder.setOutputFile(mOutputFileName);
                // Stores a rotation of 270 degrees in the MP4 file, which players use to turn the
                // picture when they show it.
                mRecorder.setOrientationHint(270);

                mRecorder.prepare();

            } catch (Exception e) {
                e.printStackTrace();
                // After any setup failure the recorder is released and left null, so onClick never
                // starts recording.
                releaseRecorder();
            }

        }
    }

    // 开始录像
    private void beginRecording() {
        // Both handlers are empty, so recorder errors and info events arrive but are not acted on.
        mRecorder.setOnInfoListener(this);
        mRecorder.setOnErrorListener(this);
        mRecorder.start();


    }

    // 结束录像并输出存储
    private void stopRecording() {
        if (mRecorder != null) {
            // Listeners are removed before stop so that no callbacks arrive while the recording
            // ends.
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            try {
                // stop throws a RuntimeException when no valid data was recorded. The unusable
                // file is then removed here.
                mRecorder.stop();
            } catch (Exception e) {
                new File(mOutputFileName).delete();
            }

        }
    }


    /**
     * 判断前置摄像头位置
     */
    private int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number
        // One CameraInfo object is filled for each index; the loop returns the first front-facing
        // match.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * 打开闪光灯
     */
    public synchronized void openLight() {
        if (mCamera != null) {
            camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            try {
                mCamera.setParameters(camParams);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        if (mCamera != null) {
            camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            try {
                mCamera.setParameters(camParams);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }




}
