/*
 * App section of the startup reply: trial limits, feedback tips and three config lists kept as
 * untyped objects, matching fields in ParamsWrap.
 */
package com.zalrezo.share.bean.response;

import java.util.List;

public class AppRelatedInfo {
    public int          DailyTryTimes;
    public String       FeedbackTips;
    public int          OnceTryMinute;
    public List<Object> BuyRegCodeConfig;
    public List<Object> FlySetting;
    public List<Object> RecommendSetting;
}
