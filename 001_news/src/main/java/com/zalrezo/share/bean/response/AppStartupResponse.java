/*
 * Top-level startup reply: author section, app section and the client timestamp.
 */
package com.zalrezo.share.bean.response;

public class AppStartupResponse {
    public AuthorRelatedInfo AuthorInfo;
    public AppRelatedInfo    AppInfo;
    public long              ClientTimestamp;
}
