package com.zalrezo.elfin.entity;

/**
 * 广告APK下载完成事件
 */
public class AdEvent {
}
