package com.telnolor.audio.bbs.activity;

import com.telnolor.AgreeAC;

/**
 * 使用条款和隐私政策（补充资料页的链接打开它），与注册页的“社区使用条款及隐私政策”
 * 是同一页：AgreeAC。
 */
public class DoshowClauseActivity extends AgreeAC {
}
