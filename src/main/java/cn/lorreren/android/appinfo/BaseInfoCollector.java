package cn.lorreren.android.appinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.report.DeviceProfile;
import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.HttpHelper;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.Permissions;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public final class BaseInfoCollector implements Callable {
    boolean            finished     = false;

    static DeviceProfile info         = new DeviceProfile();
    public static String reportData = "XX";
    private Thread     workerThread = null;
    private String     sessionId    = "";
    Context            context;

    public BaseInfoCollector(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    static String getTimeZoneInfo() {
        String timezoneInfo = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            if (tz != null) {
                int offSet = tz.getRawOffset() / 60000;
                int dstDiff = tz.getDSTSavings() / 60000;
                timezoneInfo = "dstDiff=" + dstDiff + "," + "gmfOffset=" + offSet;
            }
        } catch (Exception ex) {
            Logger2.logDebug("BaseInfoGatherer", "时区数据获取出现异常！");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
        }

        return timezoneInfo;
    }

    final String getAlbumHash() {
        if (!Permissions.hasPermission(context, Permissions.readExternalStoragePermission))
            return "";
        String[] columns = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.NUMBER_OF_SONGS };
        Cursor c = null;
        try {
            Uri uri; // Uri of album

            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

            c = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.Audio.Albums.ARTIST + ", " + MediaStore.Audio.Albums.ALBUM);

            String mHash = "";

            if (c != null) {
                if (c.moveToFirst())
                    do {
                        String album = c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                        c.getInt(c.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                        mHash += album + ":";

                    } while (c.moveToNext());

                c.close();
            }

            return CipherUtils.md5(mHash);

        } catch (Exception e) {
            Logger2.logDebug("BaseInfoGatherer", "");
            if (Logger2.errorEnabled)
                e.printStackTrace();
            return "";
        } finally {
            if (c != null)
                c.close();
        }

    }

    @Override
    public final Object call() {
        long startTime = System.currentTimeMillis();
        workerThread = new Thread(new BaseInfoWorker(this));
        workerThread.start();
        // wait up to 3 seconds for the worker to finish
        while ((System.currentTimeMillis() - startTime) < 3000L && !finished) {
        }
        if (!finished) {
            workerThread.interrupt();
        }
        String date = System.currentTimeMillis() + "";
        StringBuilder buf = new StringBuilder();
        buf.append(sessionId);
        buf.append(date);
        buf.append(info.toString());
        String encodedData = CipherUtils.xorEncode(buf.toString(), sessionId);
        Logger2.logInfo("BaseInfoGatherer", encodedData);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "4");
        params.put("session_id", sessionId);
        params.put("date", date);
        params.put("data", encodedData);
        params.put("partner", FMAgent.partnerCode);

        String result = HttpHelper.postForm(HttpHelper.toUri(FMAgent.serverUrl), params);
        if (result == null || !result.equals("{\"code\":\"000\",\"result\":\"success\"}")) {
            reportData = CipherUtils.orNullString(info.deviceId);
        }
        Logger2.logDebug("BaseInfoGatherer", "BaseInfo Thread Reslut : " + result);
        Logger2.logDebug("BaseInfoGatherer", "" + (System.currentTimeMillis() - startTime));
        return "4";
    }

}
