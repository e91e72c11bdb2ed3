/*
 * Reads /system/build.prop to pull three product keys into a map, and checks a fixed list of
 * emulator paths, reporting which exist by index. Both are static and keep no state; getBuildInfo
 * calls readBuildProp anew on each call.
 */
package cn.lorreren.android.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SearchFile {
    // Emulator files
    private static final String[] qemuFiles = {"/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/qemud",
            "/dev/qemu_pipe"};

    private static String readBuildProp() {
        String ret = "";
        try {
            // On an IOException the text read so far is returned, which is empty if opening
            // failed.
            FileInputStream is = new FileInputStream(new File("/system/build.prop"));
            byte[] bs = new byte[1024];
            int len;
            while ((len = is.read(bs)) != -1) {
                String str = new String(bs, 0, len);
                ret = ret + str;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static Map getBuildInfo() {
        Map buildprop = new HashMap();
        String ret = readBuildProp();
        if (ret == null || ret.length() <= 0) {
            return buildprop;
        }
        String[] buidInfos = ret.split("\n");
        for (int i = 0; i < buidInfos.length; i++) {
            // Only the part between the first and second "=" is kept as the value, so "a=b=c"
            // stores "b", and a line without "=" stores "".
            String[] builds = buidInfos[i].split("=");
            if (builds.length == 0) {
                continue;
            }

            String key = builds[0].trim();

            if (key.length() == 0) {
                continue;
            }

            String value = "";
            if (builds.length > 1) {
                value = builds[1].trim();
            }
            // Keys match case-insensitively but are stored in lowercase; a later duplicate line
            // overwrites the earlier value.
            if (key.equalsIgnoreCase("ro.product.device")) {
                buildprop.put("ro.product.device", value);
            }
            if (key.equalsIgnoreCase("ro.product.model")) {
                buildprop.put("ro.product.model", value);
            }
            if (key.equalsIgnoreCase("ro.product.name")) {
                buildprop.put("ro.product.name", value);
            }

        }
        return buildprop;
    }

    public static String getFile() {
        String qemuinfo = "";
        int num = 0;
        for (int i = 0; i < qemuFiles.length; i++) {
            File file = new File(qemuFiles[i]);
            // Existing paths are joined by index with commas, e.g. the second and fifth give
            // "1,4"; none gives "".
            if (file.exists()) {
                if (num != 0) {
                    qemuinfo += ",";
                }
                qemuinfo += i;
                num++;
            }
        }
        return qemuinfo;
    }
}
