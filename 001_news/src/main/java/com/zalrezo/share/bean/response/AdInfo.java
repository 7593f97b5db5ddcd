package com.zalrezo.share.bean.response;

/**
 * 启动接口返回的广告配置（AdList 的一项）
 */
public class AdInfo {
    /** 1 后台配置的广告，2 讯飞广告 */
    public int     AdSource;
    /** 1 开屏页，2 第二个全屏广告页 */
    public int     Position;
    public boolean IsDisplay;
    /** 讯飞广告位ID */
    public String  AdKey;
    public long    Id;
    public String  ImageUrl;
    /**
     * Opened in FengLingAdWebViewActivity when a background ad is clicked.
     */
    public String  LinkUrl;
}
