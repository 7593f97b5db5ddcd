/* Stand-in for the iFlytek SDK's ad error. */
package com.iflytek.voiceads.config;

public class AdError {
    private final String mMessage;
    private final String mDescription;

    public AdError(String message, String description) {
        mMessage = message;
        mDescription = description;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
