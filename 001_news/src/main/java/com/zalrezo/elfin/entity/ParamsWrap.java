/*
 * Process-wide singleton holding values from the startup response: ad-free flag, engine token,
 * trial limits, three opaque config lists and the ad list. Ad lookups scan mAdInfos by source and
 * position. The IFLY path turns a match into an IFLYBean; the background path stores the match in
 * mBackgroundSetAdInfo so a later click handler can open its link.
 */
package com.zalrezo.elfin.entity;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.elfin.activity.news.FengLingAdWebViewActivity;
import com.zalrezo.elfin.util.IntentUtils;
import com.zalrezo.share.bean.IFLYBean;
import com.zalrezo.share.bean.response.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动接口返回的参数
 */
public class ParamsWrap {
    /** 广告来源：后台配置的广告 */
    private static final int AD_SOURCE_BACKGROUND = 1;
    /** 广告来源：讯飞广告 */
    private static final int AD_SOURCE_IFLY = 2;

    private static final ParamsWrap sParamsWrap = new ParamsWrap();

    public boolean      isFreeAd;
    public String       engineToken;
    public int          dailyTryTimes;
    public String       feedbackTips;
    public int          onceTryMinute;
    public List<Object> mBuyRegCodeConfigInfos = new ArrayList<>();
    public List<Object> mFlySettingInfos       = new ArrayList<>();
    public List<Object> mRecommendSettingInfos = new ArrayList<>();
    public List<AdInfo> mAdInfos               = new ArrayList<>();
    /** 当前显示的后台配置广告 */
    public AdInfo       mBackgroundSetAdInfo;

    public static ParamsWrap getParamsWrap() {
        return sParamsWrap;
    }

    public boolean isFreeAd() {
        return isFreeAd;
    }

    /**
     * Replaces the four lists with new empty ones instead of clearing them, so any reference still
     * held to an old list keeps its contents.
     */
    public void crateCollect() {
        mBuyRegCodeConfigInfos = new ArrayList<>();
        mFlySettingInfos = new ArrayList<>();
        mRecommendSettingInfos = new ArrayList<>();
        mAdInfos = new ArrayList<>();
    }

    /**
     * 指定位置的讯飞广告是否显示及其广告位ID，未配置广告位ID时使用 defaultKey
     */
    public IFLYBean displayIFLYAd(int position, String defaultKey) {
        // A missing IFLY entry means hidden, still keyed with the default.
        AdInfo adInfo = findAdInfo(AD_SOURCE_IFLY, position);
        if (adInfo == null) {
            return new IFLYBean(false, defaultKey);
        }
        // Example: an entry with IsDisplay true and empty AdKey gives (true, defaultKey); with
        // AdKey "k" it gives (true, "k").
        return new IFLYBean(adInfo.IsDisplay, TextUtils.isEmpty(adInfo.AdKey) ? defaultKey : adInfo.AdKey);
    }

    /**
     * 指定位置是否显示后台配置的广告，显示时记入 mBackgroundSetAdInfo
     */
    public boolean isDisplayBackgroundSetAd(int position) {
        AdInfo adInfo = findAdInfo(AD_SOURCE_BACKGROUND, position);
        // A hidden or missing entry returns false and leaves mBackgroundSetAdInfo at its previous
        // value.
        if (adInfo == null || !adInfo.IsDisplay) {
            return false;
        }
        mBackgroundSetAdInfo = adInfo;
        return true;
    }

    /**
     * 点击后台配置的广告：在落地页打开其链接，返回后由调用页面自行跳转
     */
    public void onClickBackgroundAdOpera(Context context) {
        // Precondition: isDisplayBackgroundSetAd must have returned true earlier, otherwise
        // mBackgroundSetAdInfo is null here.
        IntentUtils.toCallFengLingAdWebViewActivity(context, mBackgroundSetAdInfo.LinkUrl,
                FengLingAdWebViewActivity.NO_JUMP_ACTION);
    }

    /**
     * Linear scan returning the first match, so duplicate source and position pairs resolve to the
     * earliest entry; null when none matches.
     */
    private AdInfo findAdInfo(int adSource, int position) {
        for (AdInfo adInfo : mAdInfos) {
            if (adInfo.AdSource == adSource && adInfo.Position == position) {
                return adInfo;
            }
        }
        return null;
    }
}
