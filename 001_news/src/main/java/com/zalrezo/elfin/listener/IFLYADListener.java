package com.zalrezo.elfin.listener;

import com.iflytek.voiceads.listener.IFLYNativeListener;

/**
 * 讯飞原生广告监听（onAdLoaded, onAdFailed）
 */
public interface IFLYADListener extends IFLYNativeListener {
}
