/*
 * Thin wrapper over MqRunner that sends a JSON request under one of two fixed request names and
 * returns the raw reply string.
 */
package com.zalrezo.elfin.util;

import com.zalrezo.mq.sdk.MqRunner;

/**
 * 通过消息通道向后台发送请求，返回后台应答的JSON
 */
public class IpcSwap {
    private static final String CHECK_TEMPLATE = "CheckTemplate";
    private static final String APP_STARTUP = "AppStartup";

    public static String checkTemplateReq(String requestJson) {
        return MqRunner.getInstance().sendRequest(CHECK_TEMPLATE, requestJson);
    }

    public static String startAppReq(String requestJson) {
        return MqRunner.getInstance().sendRequest(APP_STARTUP, requestJson);
    }
}
