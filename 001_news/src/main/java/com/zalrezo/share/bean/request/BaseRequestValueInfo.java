/*
 * Common request fields, all filled by VariableAndConstantsManager before each request.
 */
package com.zalrezo.share.bean.request;

/**
 * 请求后台的公共参数
 */
public class BaseRequestValueInfo {
    /** 请求时间戳，后台应答中原样返回 */
    public long   ClientTimestamp;
    public String PackageName;
    public int    TemplateType;
}
