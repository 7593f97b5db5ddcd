/*
 * Author section of the startup reply: service pack status and prompt, ad-free flag, engine token
 * and the ad list ParamsWrap searches by source and position.
 */
package com.zalrezo.share.bean.response;

import java.util.List;

public class AuthorRelatedInfo {
    /** 服务包状态：0 未开通，1 正常，2 即将到期 */
    public int          ServicePackStatus;
    public String       ServicePackPrompt;
    public boolean      IsFreeAd;
    public String       EngineToken;
    public List<AdInfo> AdList;
}
