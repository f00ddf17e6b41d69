/*
 * Names the ad lifecycle events reported through ADBase.jsCallBack.
 */
package com.gallezo.framework.AD.common;

public enum ADEventType {
    Show("Show"),                 // 广告展示
    Close("Close"),               // 广告关闭
    Loaded("Loaded"),                       // 广告加载成功
    Clicked("Clicked"),                     // 广告被点击
    ShowFailed("ShowFailed"),
    LoadFailed("LoadFailed"),               // 广告加载失败
    PlayVideoEnd("PlayVideoEnd"),           // 播放结束
    PlayVideoStart("PlayVideoStart"),       // 开始播放
    PlayVideoFailed("PlayVideoFailed"),
    Reward("Reward");                       // 奖励广告奖励(播放完成)

    private final String text;

    private ADEventType(final String text) {
        this.text = text;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Each text equals its constant's name. jsCallBack uses this string as the lookup key in
        // the callback JSON, so changing a text changes the key JS must supply.
        return text;
    }
}
