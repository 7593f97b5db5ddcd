/*
 * Stand-in for the maker's MQ service, which holds the link to the backend open while the app
 * runs. The stand-in link (MqRunner) needs no connection, so the service only runs.
 */
package com.zalrezo.mq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IpcService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
