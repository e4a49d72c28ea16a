package com.telnolor.audio.bbs.activity;

/**
 * 私聊界面的另一个名字（会员从主页、魅力榜和消息记录打开的私聊）：与 P2PchatActivity 是同一个界面。
 */
public class ChatDetailActivity extends P2PchatActivity {
}
