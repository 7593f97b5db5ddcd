package com.zalrezo.share.bean;

/**
 * 讯飞广告是否显示及其广告位ID
 */
public class ILFYBean {
    public boolean isDisplay;
    public String  key;

    public ILFYBean(boolean isDisplay, String key) {
        this.isDisplay = isDisplay;
        this.key = key;
    }
}
