/*
 * Holds process-wide state in static fields, and starts native and background work when the
 * application starts. The class is loaded before onCreate runs. At that point the drawable-based
 * face and prop lists are built once by reflection in FieldResouce; the adapters later read the
 * face list to pick avatars. onCreate then stores the application context, starts a ReadFile
 * thread, initialises the native layer with the device id, and starts DoService on a separate
 * thread when appNum is 0. The getters return the live shared collections, and the setters swap
 * whole references, so any code holding an old reference keeps seeing the old object.
 */
package com.telnolor.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.telnolor.bean.FaceRecoursBean;
import com.telnolor.bean.PropCateBean;
import com.telnolor.bean.PropRecoursBean;
import com.telnolor.bean.PropVersion;
import com.telnolor.bean.PropXMLBean;
import com.telnolor.bean.VideoRoomBean;
import com.telnolor.bean.VideoUserManagerBean;
import com.telnolor.bean.VideoUserMikeBean;
import com.telnolor.bean.VideoUserOnlineBean;
import com.telnolor.bean.im.GroupsInfo;
import com.telnolor.bean.im.UserInfo;
import com.telnolor.bean.prop.EmotionPropBean;
import com.telnolor.bean.prop.FestivalPropBean;
import com.telnolor.bean.prop.FoodPropBean;
import com.telnolor.bean.prop.MoodPropBean;
import com.telnolor.bean.prop.PropFileStrBean;
import com.telnolor.bean.prop.RecoPropBean;
import com.telnolor.bean.prop.VipPropBean;
import com.telnolor.bean.prop.WealthPropBean;
import com.telnolor.dao.DB;
import com.telnolor.dao.FriendsInfoDao;
import com.telnolor.dao.GroupsInfoDao;
import com.telnolor.dao.UserInfoDao;
import com.telnolor.dao.UserLog;
import com.telnolor.dao.VersionDao;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.service.DoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

public class DoshowApplication extends Application {
	
	/**
	 * onCreate starts the service thread only while this is 0; nothing shown here changes it.
	 */
	public static int appNum = 0;
	
	public static DB db 								= 		null;
	public static UserLog userLog						= 		null;
	public static UserInfoDao userInfoDao 				= 		null;
	public static GroupsInfoDao groupsInfoDao			= 		null;
	public static FriendsInfoDao friendsInfoDao			= 		null;
	public static VersionDao versionDao					= 		null;
	public static Context context 						= 		null;
	public static HashMap<String,UserInfo>  staticUser	= 		new HashMap<String,UserInfo>();
	public static ArrayList<GroupsInfo>		groupListApp= 		new ArrayList<GroupsInfo>();
	
	public static HashMap<String, Integer>USER_UIN		= 		new HashMap<String, Integer>();
	
	/**
	 * Obtained during class loading, so the native instance exists before onCreate calls initInfo
	 * on it.
	 */
	public static IMjniJavaToC iMjniJavaToC 			= 		IMjniJavaToC.GetInstance();
	public static PortraitLodar portraitLodar			= 	    null;
	
	public static HashMap<String,VideoRoomBean> videoRBeanMap	= new HashMap<String,VideoRoomBean>();
	
	/**
	 * Built during class loading and final; the list index is the face index that the user
	 * adapters compare against, so its order is the order in which FieldResouce collects the
	 * fields.
	 */
	private static final ArrayList<FaceRecoursBean> faceBeanListResour = FieldResouce.getImageResource();
	private static final ArrayList<PropRecoursBean> staticPropRBeanList = FieldResouce.getPropResource();
	private static		 ArrayList<VideoUserManagerBean> staticUManagerBeanList = new ArrayList<VideoUserManagerBean>();
	private static		 ArrayList<VideoUserMikeBean> staticUMikeBeanList		= new ArrayList<VideoUserMikeBean>();
	private static		 ArrayList<VideoUserOnlineBean> staticUOnlineBeanList	= new ArrayList<VideoUserOnlineBean>();
	/**
	 * Fixed capacity of 500; once full, add throws IllegalStateException and offer returns false,
	 * while put blocks until space frees up.
	 */
	private static		 ArrayBlockingQueue<VideoUserOnlineBean> staticUOnlineQueue	= new ArrayBlockingQueue<VideoUserOnlineBean>(500);
	private static		 ArrayList<PropXMLBean> staticPropXBeanList	= new ArrayList<PropXMLBean>();
	private static		 ArrayList<PropCateBean> staticPropCBeanList = new ArrayList<PropCateBean>();
	
	private static		 ArrayList<PropVersion> statcicPropVerList	=new ArrayList<PropVersion>();
	private static		 int propVersion						=0;
	
	private static		 ArrayList<EmotionPropBean>   staticEmoProList = new ArrayList<EmotionPropBean>();
	private static		 ArrayList<FestivalPropBean> staticFesProList = new ArrayList<FestivalPropBean>();
	private static 	   ArrayList<FoodPropBean> staticFoodProList	= new ArrayList<FoodPropBean>();
	private static 	   ArrayList<MoodPropBean> staticMoodProList	= new ArrayList<MoodPropBean>();
	private static 	   ArrayList<RecoPropBean> staticRecoProList	= new ArrayList<RecoPropBean>();
	private static 	   ArrayList<VipPropBean> staticVipProList		= new ArrayList<VipPropBean>();
	private static 	   ArrayList<WealthPropBean> staticWealthProList= new ArrayList<WealthPropBean>();
	
	private  static      ArrayList<PropFileStrBean>  staticPropFileStrList = new ArrayList<PropFileStrBean>();
	
	
	
	/**
	 * The getters hand out the shared list itself, so callers that change it change it for every
	 * other reader as well.
	 */
	public static ArrayList<PropFileStrBean> getStaticPropFileStrList() {
		return staticPropFileStrList;
	}
	public static void setStaticPropFileStrList(ArrayList<PropFileStrBean> staticPropFileStrList) {
		DoshowApplication.staticPropFileStrList = staticPropFileStrList;
	}
	public static IMjniJavaToC getiMjniJavaToC() {
		return iMjniJavaToC;
	}
	public static ArrayList<PropRecoursBean> getStaticproprbeanlist() {
		return staticPropRBeanList;
	}
	public static ArrayBlockingQueue<VideoUserOnlineBean> getStaticUOnlineQueue() {
		return staticUOnlineQueue;
	}
	public static void setStaticUOnlineQueue(
			ArrayBlockingQueue<VideoUserOnlineBean> staticUOnlineQueue) {
		DoshowApplication.staticUOnlineQueue = staticUOnlineQueue;
	}
	private static byte[] audioByte;
	
	public static byte[] getAudioByte() {
		return audioByte;
	}
	public static void setAudioByte(byte[] audioByte) {
		DoshowApplication.audioByte = audioByte;
	}
	public static ArrayList<EmotionPropBean> getStaticEmoProList() {
		return staticEmoProList;
	}
	public static void setStaticEmoProList(ArrayList<EmotionPropBean> staticEmoProList) {
		DoshowApplication.staticEmoProList = staticEmoProList;
	}
	public static ArrayList<FestivalPropBean> getStaticFesProList() {
		return staticFesProList;
	}
	public static void setStaticFesProList(
			ArrayList<FestivalPropBean> staticFesProList) {
		DoshowApplication.staticFesProList = staticFesProList;
	}
	public static ArrayList<FoodPropBean> getStaticFoodProList() {
		return staticFoodProList;
	}
	public static void setStaticFoodProList(ArrayList<FoodPropBean> staticFoodProList) {
		DoshowApplication.staticFoodProList = staticFoodProList;
	}
	public static ArrayList<MoodPropBean> getStaticMoodProList() {
		return staticMoodProList;
	}
	public static void setStaticMoodProList(ArrayList<MoodPropBean> staticMoodProList) {
		DoshowApplication.staticMoodProList = staticMoodProList;
	}
	public static ArrayList<RecoPropBean> getStaticRecoProList() {
		return staticRecoProList;
	}
	public static void setStaticRecoProList(ArrayList<RecoPropBean> staticRecoProList) {
		DoshowApplication.staticRecoProList = staticRecoProList;
	}
	public static ArrayList<VipPropBean> getStaticVipProList() {
		return staticVipProList;
	}
	public static void setStaticVipProList(ArrayList<VipPropBean> staticVipProList) {
		DoshowApplication.staticVipProList = staticVipProList;
	}
	public static ArrayList<WealthPropBean> getStaticWealthProList() {
		return staticWealthProList;
	}
	public static void setStaticWealthProList(
			ArrayList<WealthPropBean> staticWealthProList) {
		DoshowApplication.staticWealthProList = staticWealthProList;
	}
	public static ArrayList<PropXMLBean> getStaticPropXBeanList() {
		return staticPropXBeanList;
	}
	public static void setStaticPropXBeanList(
			ArrayList<PropXMLBean> staticPropXBeanList) {
		DoshowApplication.staticPropXBeanList = staticPropXBeanList;
	}
	public static ArrayList<PropCateBean> getStaticPropCBeanList() {
		return staticPropCBeanList;
	}
	public static void setStaticPropCBeanList(
			ArrayList<PropCateBean> staticPropCBeanList) {
		DoshowApplication.staticPropCBeanList = staticPropCBeanList;
	}
	public static int getPropVersion() {
		return propVersion;
	}
	public static void setPropVersion(int propVersion) {
		DoshowApplication.propVersion = propVersion;
	}
	
	/**
	 * The user lists can be replaced by the setters below; any adapter built with the previous
	 * list keeps showing that previous list.
	 */
	public static ArrayList<VideoUserOnlineBean> getStaticUOnlineBeanList() {
		return staticUOnlineBeanList;
	}
	public static void setStaticUOnlineBeanList(
			ArrayList<VideoUserOnlineBean> staticUOnlineBeanList) {
		DoshowApplication.staticUOnlineBeanList = staticUOnlineBeanList;
	}
	public static  ArrayList<VideoUserManagerBean> getStaticUManagerBeanList() {
		return staticUManagerBeanList;
	}
	public static void setStaticUManagerBeanList(
			ArrayList<VideoUserManagerBean> staticUManagerBeanList) {
		DoshowApplication.staticUManagerBeanList = staticUManagerBeanList;
	}
	public static ArrayList<VideoUserMikeBean> getStaticUMikeBeanList() {
		return staticUMikeBeanList;
	}
	public static void setStaticUMikeBeanList(
			ArrayList<VideoUserMikeBean> staticUMikeBeanList) {
		DoshowApplication.staticUMikeBeanList = staticUMikeBeanList;
	}
	
	/**
	 * Read by every user adapter in getView to map a face index to a drawable id.
	 */
	public static ArrayList<FaceRecoursBean> getFacebeanlistresour(){
		return faceBeanListResour;
	}

	public static HashMap<String, VideoRoomBean> getVideoRBeanMap() {
		return videoRBeanMap;
	}

	public static void setVideoRBeanMap(HashMap<String, VideoRoomBean> videoRBeanMap) {
		DoshowApplication.videoRBeanMap = videoRBeanMap;
	}
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		DoshowApplication.context = context;
	}
	/**
	 * Created with the application object, and a Thread can be started only once, so this works
	 * only because onCreate starts it at most one time.
	 */
	public  Thread serThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Intent s = new Intent(DoshowApplication.this, DoService.class);
			
			startService(new Intent(s));
		}
	});
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the application object.
	 */
	public Handler handler = new Handler();

	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because PortraitLodar and the code started below may read the static context.
		context = getApplicationContext();
		portraitLodar = new PortraitLodar(context);
		// ReadFile runs in parallel with the rest of onCreate, so nothing here waits for it to
		// finish.
		Thread thread = new Thread(new ReadFile(getBaseContext()));
		thread.start();
		// The device id is read on the calling thread before the native layer is initialised, so
		// initInfo always receives a non-empty string.
		iMjniJavaToC.initInfo("/mnt/sdcard/doshow/initFile/test.est", getDeviceID(), "/data/data/com.telnolor/audio.txt");
		StaticLog.OutLog("-----------------------", " ----------------- appNum=" + appNum);
		// Starting the service from a separate thread keeps the startService call off the rest of
		// the onCreate sequence.
		if(appNum == 0){
			serThread.start();
		}
	}
	/**
	 * getDeviceId requires the phone-state permission and throws SecurityException without it;
	 * null or empty results are replaced by a fixed default.
	 */
	private String getDeviceID(){
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 	
		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = "000000000000000";
		}
		return deviceId;
		
	}

}
