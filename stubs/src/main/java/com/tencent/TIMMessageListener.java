package com.tencent;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/** Told of messages that arrive for the logged-in user; true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}
