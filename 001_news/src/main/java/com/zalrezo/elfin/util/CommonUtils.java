/*
 * Static helpers: an emulator check passed through to EmulatorUtils, a public IP lookup over HTTP,
 * and an installed-package test.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalrezo.share.util.EmulatorUtils;

import java.nio.charset.Charset;

public class CommonUtils {
    /** 查询本机公网IP的服务 */
    private static final String PUBLIC_IP_URL = "http://members.3322.org/dyndns/getip";

    /**
     * 是否为模拟器（根据 Build 信息判断）
     */
    public static boolean isSimulator(Context context) {
        return EmulatorUtils.isEmulator(context);
    }

    public static String getPublicInternetIP() throws Exception {
        // Blocking network call, so it must run off the main thread; it throws on network or HTTP
        // errors, and the reply is trimmed of surrounding whitespace.
        return new String(NetworkUtils.httpRequest(PUBLIC_IP_URL, null), Charset.forName("UTF-8")).trim();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Reaching here means the lookup succeeded; NameNotFoundException is the only
            // not-installed signal.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
