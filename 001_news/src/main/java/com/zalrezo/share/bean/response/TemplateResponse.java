/*
 * Reply to the template check: template type, heartbeat interval and tolerated misses, status with
 * remark, and the client timestamp.
 */
package com.zalrezo.share.bean.response;

public class TemplateResponse {
    public long   ClientTimestamp;
    public int    TemplateType;
    public int    HeartbeatIntervalSecond;
    public int    HeartbeatInvalidTimes;
    /** 0 关闭，1 正常，2 即将停用 */
    public int    Status;
    public String Remark;
}
