package com.syrirex.android.facerecog;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.syrirex.android.facerecog.service.InitService;
import com.syrirex.android.facerecog.ui.RecognizeActivity;
import com.syrirex.android.facerecog.uitls.CommonUtils;
import com.syrirex.android.facerecog.uitls.PictureManagerUtils;

import java.io.File;

/**
 * face recognition controller
 */
public class AERecogManager {
    /**
     * Single shared instance, created on the first getAERecogManager call.
     */
    private static AERecogManager instance = null;

    private int m_PictureNum = 1;

    /**
     * No method here changes it, so getAliveTime always returns 1.
     */
    private int m_AliveTime = 1;

    private int m_AliveMotions = 2;

    private int m_RecogTime = 30;

    private Bundle m_Paras;

    private String m_Timemark = null;

    private int m_TopColor = -16715776;

    private int m_BottomColor = -16715776;

    private int m_AliveOff = 0;

    private boolean m_bInitAlive = true;

    private boolean m_OpenReturnBtn = false;

    private int m_AliveLevel=5;

    private AERecogInterface m_finishListener = null;

    /**
     *
     * @return the instance of facerecognition
     */
    public static AERecogManager getAERecogManager() {
        if (instance == null)
            instance = new AERecogManager();

        return instance;
    }

    /**
     * whether or not to initialize living detect
     */
    public boolean getInitControl() {
        return m_bInitAlive;
    }

    /**
     * get the finish listener
     */
    public AERecogInterface getInterface() {
        return m_finishListener;
    }

    /**
     * turn off initialization of living detect
     */
    public void setInitControl() {
        m_bInitAlive = false;
    }

    private AERecogManager() {

    }

    /**
     * set the finish listener
     * @param listener the listener to notify
     * @return always 0
     */
    public int setFinishListener(AERecogInterface listener) {
        m_finishListener = listener;

        return 0;
    }

    /**
     *
     * @return whether to open return button
     */
    public boolean isOpenReturnButton() {
        return m_OpenReturnBtn;
    }

    /**
     *
     * @return get bottom color
     */
    public int getBottomColor() {
        return m_BottomColor;
    }

    /**
     *
     * @return get active living level
     */
    public int getAliveLevel() {
        return m_AliveLevel;
    }

    /**
     *
     * @return get top color
     */
    public int getTopColor() {
        return m_TopColor;
    }

    /**
     * get number of alive motions
     */
    public int getAliveMotions() {
        return m_AliveMotions;
    }

    /**
     * init parameters in face recognition
     * @param paras may include alive motion times, overtime, back button flag,
     *              top and bottom background colors, alive level, timemark, alive off
     * @return always 0
     */
    public int setParameters(Bundle paras) {
        // Keeps this bundle itself, which getParameters returns; a null bundle throws.
        // Out-of-range values are ignored and the earlier setting stays: alivetimes 0 to 9,
        // overtime 4 to 299, showbackbtn only 0 or 1. Colors, alive level, timemark and aliveoff
        // are taken unchecked. Missing keys leave earlier values, which persist across calls on
        // the singleton.
        m_Paras = paras;
        if (m_Paras.containsKey("alivetimes")) {
            int times = m_Paras.getInt("alivetimes");
            if (times >= 0 && times < 10) {
                m_AliveMotions = times;
            }
        }
        if (m_Paras.containsKey("overtime")) {
            int overtime = m_Paras.getInt("overtime");
            if (overtime > 3 && overtime < 300) {
                m_RecogTime = overtime;
            }
        }

        if (m_Paras.containsKey("showbackbtn")) {
            int flag = m_Paras.getInt("showbackbtn");
            if (flag == 1) {
                m_OpenReturnBtn = true;
            } else if (flag == 0) {
                m_OpenReturnBtn = false;
            }
        }

        if (m_Paras.containsKey("topbackgroundcolor")) {
            m_TopColor = m_Paras.getInt("topbackgroundcolor");
        }
        if (m_Paras.containsKey("AliveLevel")) {
            m_AliveLevel = m_Paras.getInt("AliveLevel");
        }

        if (m_Paras.containsKey("bottombackgroundcolor")) {
            m_BottomColor = m_Paras.getInt("bottombackgroundcolor");
        }
        if (m_Paras.containsKey("timemark")) {
            m_Timemark = m_Paras.getString("timemark");
        }
        if (m_Paras.containsKey("aliveoff")) {
            m_AliveOff = m_Paras.getInt("aliveoff");
        }

        return 0;
    }

    /**
     * whether to turn off active living
     */
    public boolean isAliveOff() {
        // Any non-zero aliveoff value turns living detection off.
        return m_AliveOff != 0;
    }

    /**
     * @return the parameters of recognition
     */
    public Bundle getParameters() {
        return m_Paras;
    }

    /**
     *
     * @return time label
     */
    public String getTimeMark() {
        return m_Timemark;
    }

    /**
     *
     * @param picNum is the number of picture, negative values fall back to one
     */
    public void setPictureNumber(int picNum) {
        // Zero is kept as is; only negative values become 1.
        if (picNum < 0) {
            m_PictureNum = 1;
        } else {
            m_PictureNum = picNum;
        }
    }

    /**
     *
     * @return number of pictures
     */
    public int getPictureNumber() {
        return m_PictureNum;
    }

    /**
     *
     * begin face recognition
     * @return 0: means succeed
     * 1: means context or timemark is null
     * -6: means some model file is missing
     *
     */
    public int beginRecog(Context context) {
        // setParameters must have supplied "timemark" before this call, or nothing starts.
        if (context == null || m_Timemark == null) {
            return 1;
        }

        File posefile = CommonUtils.getFile(CommonUtils.FACEPOSE_MODEL);
        File landfile = CommonUtils.getFile(CommonUtils.LANDMARK_MODEL);
        // Both model files must exist; otherwise -6 is returned and no activity starts.
        if (!posefile.exists() || !landfile.exists()) {
            return -6;
        }

        // The picture count reaches the shared picture manager only here, when recognition begins.
        PictureManagerUtils.getPictureManager().setPicNum(m_PictureNum);

        int camdir = 0;
        // Direction 1 is passed only when more than one camera exists; otherwise 0.
        if (Camera.getNumberOfCameras() > 1) {
            camdir = 1;
        }

        PictureManagerUtils.getPictureManager().resetPictureManager();
        Intent intent = new Intent(context, RecognizeActivity.class);
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("Camera_Direction", camdir);
        context.startActivity(intent);

        return 0;
    }

    /**
     * start the initialization service
     * @param context is used to start the service
     * @return 0: means succeed
     * 1: means context is null
     */
    public int initRecog(Context context) {
        if (context == null) {
            return 1;
        }

        context.startService(new Intent(context, InitService.class));

        return 0;
    }

    /**
     * destory Recognition
     * @return 1 if context is null, else 0
     */
    public int destoryRecog(Context context) {
        // Does nothing beyond the null check.
        if (context == null) {
            return 1;
        }

        return 0;
    }

    /**
     *
     * @return alive time, default is 1
     */
    public int getAliveTime() {
        return m_AliveTime;
    }

    /**
     *
     * @return time limit for recognition, default is 30
     */
    public long getRecogTime() {
        // The int limit widens to long.
        return m_RecogTime;
    }

    /**
     *
     * @return always 0
     */
    public int stopRecog() {
        return 0;
    }

}
