package com.tencent;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
public class TIMTextElem extends TIMElem {
    private String text;

    public TIMTextElem() {
        type = TIMElemType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
