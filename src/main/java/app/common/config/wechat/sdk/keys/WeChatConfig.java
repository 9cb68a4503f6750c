package app.common.config.wechat.sdk.keys;

/**
 * WeChat open-platform app ids used by the in-app browser for sharing and paying. They are the
 * same placeholders the WeChat login entry uses; the build fills in the real ids.
 */
public final class WeChatConfig {
    private WeChatConfig() {
    }

    public static final String SHARE_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PAY_APP_ID = "YOUR_WECHAT_APP_ID";
}
