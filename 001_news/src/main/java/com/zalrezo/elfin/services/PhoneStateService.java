/*
 * Started service that refuses binding; AppContext.initEngine starts it.
 */
package com.zalrezo.elfin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 电话状态服务，随引擎启动，关闭应用时停止
 */
public class PhoneStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
