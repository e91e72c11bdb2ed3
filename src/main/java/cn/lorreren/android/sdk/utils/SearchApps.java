/*
 * Reports which of four fixed package names appear in the package list read once in the
 * constructor, returning their indexes as strings.
 */
package cn.lorreren.android.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class SearchApps {
    private final String[] suspiciousPackages = {"com.example.android.apis",
            "com.android.customlocale2", "com.android.development_settings",
            "com.android.development"};

    private PackageManager packageManager;
    private Context context;
    private List installedPackages;// 包含应用程序信息的类

    public SearchApps(Context mContext) {
        context = mContext;
        packageManager = context.getPackageManager();
        // The list is taken once here, so packages installed later are not seen by getApkInfo.
        installedPackages = packageManager.getInstalledPackages(0);
    }

    public List getApkInfo() {
        List installedApp = new ArrayList();
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
            String installedPackage = packageInfo.applicationInfo.packageName;
            // Each match adds its index in suspiciousPackages, so a device with the second and
            // fourth installed yields ["1","3"] in install-list order; none gives an empty list.
            if (installedPackage.equals(suspiciousPackages[0]))
                installedApp.add("0");
            if (installedPackage.equals(suspiciousPackages[1]))
                installedApp.add("1");
            if (installedPackage.equals(suspiciousPackages[2]))
                installedApp.add("2");
            if (installedPackage.equals(suspiciousPackages[3]))
                installedApp.add("3");

        }
        return installedApp;
    }
}
