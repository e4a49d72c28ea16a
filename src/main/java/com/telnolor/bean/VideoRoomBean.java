/*
 * Mutable settings record for one video room: layout and media mode, audio and video quality,
 * limits on users, mics, managers, members and muted users, notice text and flag, live address,
 * two publicity levels and three per-mike stream switches. Every field is a primitive or String
 * with a paired getter and setter that stores the value unchanged, so int fields start at 0 and
 * strings at null until a caller fills them.
 */
package com.telnolor.bean;

import com.telnolor.constant.Contants;

public class VideoRoomBean implements Contants{
	
	
	/**
	 * Raw room flag word; no bits of it are decoded in this class.
	 */
	private int flag;
	
	//<自动上麦时间
	private int autoMikeTime;
	//<公告标识
	private int noticeFlag;
	//<房间公告
	private String noticeStr;
	

	//<房间来源码
	private String s_agent_info;
	//界面布局
	private int layout;
	// <媒体布局0：自动,1：独立,2：合屏
	private int mediaFlag;
	//语音质量
	private int audioQuality;
	//视频质量
	private int vedioQuality;
	//<最大用户个数
	private int maxUserNum;
	private int isKy;
	//<房间直播地址
	private String url;
	//<最大麦数
	private int maxMicNum;
	// <管理员最大数
	private int maxMageagerNum;
	// <成员最大数
	private int maxMenberNum;
	// <最大禁言人数
	private int maxDenyNum;
	//<房间名称
	private String videoRoomName;
	//房间描述
	private String videoDescript;
	
	private int bJoniM;
	/** 公开度v1 */
	private int iPublic;
	/** 公开度v3 */
	private int iPublic3;
	private int iMileMode;
	
	//视频流开关标识
	private int b_roomMike1;
	/**
	 * The second and third switches take the same form as b_roomMike1, one int per stream, and any
	 * int value is accepted.
	 */
	private int b_roomMike2;
	private int b_roomMike3;
	
	//视频房间名称
	public String getVideoRoomName() {
		return videoRoomName;
	}
	public void setVideoRoomName(String videoRoomName) {
		this.videoRoomName = videoRoomName;
	}
	//视频房间描述
	public String getVideoDescript() {
		return videoDescript;
	}
	public void setVideoDescript(String videoDescript) {
		this.videoDescript = videoDescript;
	}
	
	//人数
	public int getMaxUserNum() {
		return maxUserNum;
	}
	/**
	 * No check ties maxUserNum to maxMicNum or the other limits; each limit is stored on its own.
	 */
	public void setMaxUserNum(int maxUserNum) {
		this.maxUserNum = maxUserNum;
	}
	//上麦数
	public int getMaxMicNum() {
		return maxMicNum;
	}
	public void setMaxMicNum(int maxMicNum) {
		this.maxMicNum = maxMicNum;
	}
	//标识位
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	/**
	 * The setter below does not check the value against the 0 to 2 modes listed on the field, so
	 * other values pass through.
	 */
	public int getMediaFlag() {
		return mediaFlag;
	}
	public void setMediaFlag(int mediaFlag) {
		this.mediaFlag = mediaFlag;
	}
	//语音
	public int getAudioQuality() {
		return audioQuality;
	}
	public void setAudioQuality(int audioQuality) {
		this.audioQuality = audioQuality;
	}
	//视频
	public int getVedioQuality() {
		return vedioQuality;
	}
	public void setVedioQuality(int vedioQuality) {
		this.vedioQuality = vedioQuality;
	}
	public int getMaxMageagerNum() {
		return maxMageagerNum;
	}
	public void setMaxMageagerNum(int maxMageagerNum) {
		this.maxMageagerNum = maxMageagerNum;
	}
	public int getMaxMenberNum() {
		return maxMenberNum;
	}
	public void setMaxMenberNum(int maxMenberNum) {
		this.maxMenberNum = maxMenberNum;
	}
	public int getMaxDenyNum() {
		return maxDenyNum;
	}
	public void setMaxDenyNum(int maxDenyNum) {
		this.maxDenyNum = maxDenyNum;
	}
	public int getIsKy() {
		return isKy;
	}
	public void setIsKy(int isKy) {
		this.isKy = isKy;
	}
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getNoticeFlag() {
		return noticeFlag;
	}
	public void setNoticeFlag(int noticeFlag) {
		this.noticeFlag = noticeFlag;
	}
	public String getNoticeStr() {
		return noticeStr;
	}
	public void setNoticeStr(String noticeStr) {
		this.noticeStr = noticeStr;
	}
	/**
	 * Accessor names follow the field names exactly, so getbJoniM and getiPublic keep the
	 * lowercase first letter; renaming them breaks callers using these names.
	 */
	public int getbJoniM() {
		return bJoniM;
	}
	public void setbJoniM(int bJoniM) {
		this.bJoniM = bJoniM;
	}
	
	/**
	 * The v1 and v3 publicity values are kept side by side; setting one does not change the other.
	 */
	public int getiPublic3() {
		return iPublic3;
	}
	public void setiPublic3(int iPublic3) {
		this.iPublic3 = iPublic3;
	}
	public int getiPublic() {
		return iPublic;
	}
	public void setiPublic(int iPublic) {
		this.iPublic = iPublic;
	}
	public int getiMileMode() {
		return iMileMode;
	}
	public void setiMileMode(int iMileMode) {
		this.iMileMode = iMileMode;
	}
	public int getLayout() {
		return layout;
	}
	public void setLayout(int layout) {
		this.layout = layout;
	}
	public int getB_roomMike1() {
		return b_roomMike1;
	}
	public void setB_roomMike1(int b_roomMike1) {
		this.b_roomMike1 = b_roomMike1;
	}
	public int getB_roomMike2() {
		return b_roomMike2;
	}
	public void setB_roomMike2(int b_roomMike2) {
		this.b_roomMike2 = b_roomMike2;
	}
	public int getB_roomMike3() {
		return b_roomMike3;
	}
	public void setB_roomMike3(int b_roomMike3) {
		this.b_roomMike3 = b_roomMike3;
	}
	public int getAutoMikeTime() {
		return autoMikeTime;
	}
	public void setAutoMikeTime(int autoMikeTime) {
		this.autoMikeTime = autoMikeTime;
	}
	public String getS_agent_info() {
		return s_agent_info;
	}
	public void setS_agent_info(String s_agent_info) {
		this.s_agent_info = s_agent_info;
	}
}
