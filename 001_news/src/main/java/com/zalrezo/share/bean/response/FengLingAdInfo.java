/*
 * Ad reply that FengLingAdManager parses from JSON: an image, four tracking URLs, an action code
 * and a click URL. FengLingAdManager treats a reply whose imgs is null as no ad, so imgs is
 * present in every ad a caller receives.
 */
package com.zalrezo.share.bean.response;

/**
 * 蜂灵广告信息
 */
public class FengLingAdInfo {
    private Imgs      imgs;
    private WebTracks webTracks;
    /** 12 下载应用，其余打开落地页 */
    private int       actionName;
    private String    clickUrl;

    public Imgs getImgs() {
        return imgs;
    }

    public WebTracks getWebTracks() {
        return webTracks;
    }

    public int getActionName() {
        return actionName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Only the image source URL is read from this object.
     */
    public static class Imgs {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    /**
     * 曝光、点击、下载完成、安装完成的上报地址
     */
    public static class WebTracks {
        private String imptrackUrls;
        private String ctrackUrls;
        private String dstrackUrls;
        private String istrackUrls;

        public String getImptrackUrls() {
            return imptrackUrls;
        }

        public String getCtrackUrls() {
            return ctrackUrls;
        }

        public String getDstrackUrls() {
            return dstrackUrls;
        }

        public String getIstrackUrls() {
            return istrackUrls;
        }
    }
}
