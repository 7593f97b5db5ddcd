/*
 * Application subclass that runs once per process. It publishes itself as a static singleton,
 * initializes the LitePal database that holds ad report records, and registers the package-install
 * receiver in code. initEngine starts the message-channel and phone-state services and is left for
 * callers to invoke later.
 */
package com.zalrezo.elfin;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrezo.elfin.receiver.AppInstallReceiver;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.mq.service.IpcService;

import org.litepal.LitePal;

public class AppContext extends Application {
    private static AppContext sInstance;

    /** 是否运行在模拟器上，开屏页启动时检测 */
    public boolean isEmulator;

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for anything the following initialization triggers.
        sInstance = this;
        //初始化上报记录数据库
        LitePal.initialize(this);
        //应用安装广播（Android 8.0 起只能动态注册）
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        registerReceiver(new AppInstallReceiver(), filter);
    }

    /**
     * 启动引擎：消息通道服务与电话状态服务
     */
    public void initEngine() {
        startService(new Intent(this, IpcService.class));
        startService(new Intent(this, PhoneStateService.class));
    }
}
