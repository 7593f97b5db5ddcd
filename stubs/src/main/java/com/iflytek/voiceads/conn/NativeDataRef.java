/*
 * Stand-in for the iFlytek SDK's native ad data: the ad's fields, with exposures and clicks
 * counted instead of reported to the ad service.
 */
package com.iflytek.voiceads.conn;

import android.view.View;

public class NativeDataRef {
    private final String mImgUrl;
    private final String mAdSourceMark;
    private final int mActionType;
    public int exposures;
    public int clicks;

    public NativeDataRef(String imgUrl, String adSourceMark, int actionType) {
        mImgUrl = imgUrl;
        mAdSourceMark = adSourceMark;
        mActionType = actionType;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getAdSourceMark() {
        return mAdSourceMark;
    }

    public int getActionType() {
        return mActionType;
    }

    public void onExposure(View view) {
        exposures++;
    }

    public boolean onClick(View view) {
        clicks++;
        return true;
    }
}
