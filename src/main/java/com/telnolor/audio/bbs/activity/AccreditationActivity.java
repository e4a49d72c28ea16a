package com.telnolor.audio.bbs.activity;

/**
 * 加 V 认证：填写资料、上传证件照（accreditation 布局）。与修改资料（EditUserInfoActivity）是同一个界面。
 */
public class AccreditationActivity extends EditUserInfoActivity {
}
