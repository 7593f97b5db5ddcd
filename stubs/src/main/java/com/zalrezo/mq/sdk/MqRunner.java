/*
 * Stand-in for the maker's MQ SDK (not published): carries a request to the stand-in backend,
 * MqServer, in this process and hands back its answer; keeps the heartbeat it is given.
 */
package com.zalrezo.mq.sdk;

import com.zalrezo.mq.server.MqServer;

public class MqRunner {
    private static final MqRunner sInstance = new MqRunner();

    public int heartBeatInterval;
    public int heartBeatInvalidTimes;

    public static MqRunner getInstance() {
        return sInstance;
    }

    public void setHeartBeat(int interval, int invalidTimes) {
        heartBeatInterval = interval;
        heartBeatInvalidTimes = invalidTimes;
    }

    /** Sends requestJson as the given action and returns the backend's answer JSON. */
    public String sendRequest(String action, String requestJson) {
        return MqServer.answer(action, requestJson);
    }
}
