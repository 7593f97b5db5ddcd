/*
 * Result of ParamsWrap.displayIFLYAd: a display flag plus the ad key, which falls back to the
 * caller's default.
 */
package com.zalrezo.share.bean;

/**
 * 讯飞广告是否显示及其广告位ID
 */
public class IFLYBean {
    public boolean isDisplay;
    public String  key;

    public IFLYBean(boolean isDisplay, String key) {
        this.isDisplay = isDisplay;
        this.key = key;
    }
}
