/* Stand-in for the iFlytek SDK's native ad listener. */
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;

public interface IFLYNativeListener {
    void onAdLoaded(NativeDataRef adItem);

    void onAdFailed(AdError adError);
}
