/*
 * Receiver that AppContext registers for package-added broadcasts; it forwards the installed
 * package name as an InstallAppSuccessEvent on EventBus.
 */
package com.zalrezo.elfin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.entity.AbNormalGameEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用安装成功广播：发送 InstallAppSuccessEvent
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For a data URI such as package:com.example.app, getSchemeSpecificPart yields
            // com.example.app.
            EventBus.getDefault().post(new AbNormalGameEvent.InstallAppSuccessEvent(
                    intent.getData().getSchemeSpecificPart()));
        }
    }
}
