/*
 * Singleton that builds the common request fields for each backend call, stamping the current
 * time, the package name and the stored template type.
 */
package com.zalrezo.share.manager;

import android.content.Context;

import com.zalrezo.share.bean.request.BaseRequestValueInfo;

public class VariableAndConstantsManager {
    private static final VariableAndConstantsManager sInstance = new VariableAndConstantsManager();

    /** 最近一次请求的时间戳 */
    public static long sCurrentTimestamp;

    /** 模板校验返回的模板类型 */
    public int templateType;

    public static VariableAndConstantsManager getInstance() {
        return sInstance;
    }

    public BaseRequestValueInfo getBaseRequestParams(Context context) {
        BaseRequestValueInfo requestValueInfo = new BaseRequestValueInfo();
        // Static field overwritten on every build, so it reflects the latest request from any
        // caller.
        sCurrentTimestamp = System.currentTimeMillis();
        requestValueInfo.ClientTimestamp = sCurrentTimestamp;
        requestValueInfo.PackageName = context.getPackageName();
        // 0 until something assigns templateType.
        requestValueInfo.TemplateType = templateType;
        return requestValueInfo;
    }
}
