// Stand-in for the social share SDK's target list (WeChat chat and Moments).
package io.bhex.app.share;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
