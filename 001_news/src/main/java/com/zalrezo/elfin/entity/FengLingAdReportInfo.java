/*
 * LitePal-persisted record of one ad's tracking data: the ad pid used as lookup key, four tracking
 * URLs, the downloaded APK's package name, a progress state and two int flags for the download and
 * install tracking posts. Extending LitePalSupport gives it save and the where/find queries that
 * ApkDownloadHelper uses to look records up by adPid.
 */
package com.zalrezo.elfin.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 蜂灵广告上报记录
 */
public class FengLingAdReportInfo extends LitePalSupport {
    /**
     * Lookup key: ApkDownloadHelper queries this column and updates only the first match, so
     * duplicate pids leave later rows untouched.
     */
    private String adPid;
    /**
     * Impression, click, download-complete and install-complete tracking URLs, matching the four
     * WebTracks fields of the ad reply.
     */
    private String imptrackUrl;
    private String ctrackUrl;
    private String dstrackUrl;
    private String istrackUrl;
    /** 下载的APK的包名 */
    private String apkPageName;
    /** 0 未下载，1 已下载，2 已安装 */
    private int    state;
    /**
     * Int flags for the download and install tracking posts; this class only stores them and fixes
     * no value scale for them.
     */
    private int    postDstrackUrlState;
    private int    postIstrackUrlState;

    public FengLingAdReportInfo() {
    }

    /**
     * Builds a record in field order; nothing reaches the database until save() is called on it.
     */
    public FengLingAdReportInfo(String adPid, String imptrackUrl, String ctrackUrl, String dstrackUrl,
                                String istrackUrl, String apkPageName, int state,
                                int postDstrackUrlState, int postIstrackUrlState) {
        this.adPid = adPid;
        this.imptrackUrl = imptrackUrl;
        this.ctrackUrl = ctrackUrl;
        this.dstrackUrl = dstrackUrl;
        this.istrackUrl = istrackUrl;
        this.apkPageName = apkPageName;
        this.state = state;
        this.postDstrackUrlState = postDstrackUrlState;
        this.postIstrackUrlState = postIstrackUrlState;
    }

    public void setImptrackUrl(String imptrackUrl) {
        this.imptrackUrl = imptrackUrl;
    }

    public void setCtrackUrl(String ctrackUrl) {
        this.ctrackUrl = ctrackUrl;
    }

    public String getDstrackUrl() {
        return dstrackUrl;
    }

    public void setDstrackUrl(String dstrackUrl) {
        this.dstrackUrl = dstrackUrl;
    }

    public String getIstrackUrl() {
        return istrackUrl;
    }

    public void setIstrackUrl(String istrackUrl) {
        this.istrackUrl = istrackUrl;
    }

    public String getApkPageName() {
        return apkPageName;
    }

    public void setApkPageName(String apkPageName) {
        this.apkPageName = apkPageName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPostDstrackUrlState() {
        return postDstrackUrlState;
    }

    public void setPostDstrackUrlState(int postDstrackUrlState) {
        this.postDstrackUrlState = postDstrackUrlState;
    }

    public int getPostIstrackUrlState() {
        return postIstrackUrlState;
    }
}
