package com.zalrezo.elfin;

import android.app.Application;
import android.content.Intent;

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
        sInstance = this;
        //初始化上报记录数据库
        LitePal.initialize(this);
    }

    /**
     * 启动引擎：消息通道服务与电话状态服务
     */
    public void initEngine() {
        startService(new Intent(this, IpcService.class));
        startService(new Intent(this, PhoneStateService.class));
    }
}
