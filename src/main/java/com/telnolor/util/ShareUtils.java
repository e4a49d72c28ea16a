/*
 * Wraps ShareSDK sharing to WeChat chat and WeChat Moments. Each share method fills a ShareParams,
 * either as a webpage with an image URL or as an image with bitmap data, and falls back to a fixed
 * default image address when none is given. Each method registers this object as the platform's
 * action listener. ShareSDK's completion, error and cancel callbacks become Handler messages, so
 * the ShareListener methods run on the thread the Handler is bound to.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.audio.bbs.classInteface.ShareListener;
import com.telnolor.audio.bbs.log.DoShowLog;

import java.io.IOException;
import java.util.HashMap;

public class ShareUtils implements PlatformActionListener{
	
	private Context context;
	private ShareListener shareListener;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the constructing
	 * thread. The object must therefore be created on a thread that has a Looper, such as the main
	 * thread, or Handler creation throws.
	 */
	private Handler handler;
	
	/**
	 * Holds the last bitmap decoded by getShareImageBitmap.
	 */
	private Bitmap bitmap;
	
	/**
	 * Message codes that the callbacks send and handleMessage dispatches on.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILE = 2;
	public static final int CANCLE = 3;
	public ShareUtils(final Context context,final ShareListener shareListener) {
		super();
		this.context = context;
		this.shareListener = shareListener;
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// The listener used here is the one passed to the constructor, and a null listener
				// simply drops the result.
				switch (msg.what) {
				case SUCCESS:
					if (shareListener != null) {
						shareListener.shareSuccess();
					}
					break;
				case FAILE:
					if (shareListener != null) {
						shareListener.shareFaile();
					}
					break;
				case CANCLE:
					if (shareListener != null) {
						shareListener.shareCancle();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public Bitmap getShareImageBitmap() {
		try {
			// Decodes the bundled asset on every call and caches it in the field. On an
			// IOException the field's previous value is returned, which is null if nothing was
			// decoded before.
			bitmap = BitmapFactory.decodeStream(context.getAssets().open("shared_weixin.JPG"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private void destroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		shareListener = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * @param title 标题
	 * @param url_image 图片链接
	 * @param url 链接
	 */
	public void shareWechat(String title,String url_image, String url) {
		    /** 生成一个自己的ShareParams对象，也可以重新创建另外一个对象，对ShareParams  对象各个字段进行赋值 */    
		    cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();   
		    sp.setTitle(title);
		    // Webpage type: the share carries the link in url and an image given by address.
		    sp.setShareType(Platform.SHARE_WEBPAGE); 
		    // A null url_image falls back to a fixed default image address.
		    if (url_image != null) {
		    	sp.setImageUrl(url_image); // 设置分享图片
		    } else {
		    	//默认
		    	sp.setImageUrl("http://www.share-site.example/assets/images/mobile03.jpg"); // 设置分享图片
		    }
		   
		    sp.setUrl(url); // 设置分享链接
		    sp.setSite("示例网络");
		    sp.setSiteUrl("http://www.share-site.example/");
		    /* 获取要分享到的平台并赋值给Platform对象 */    
		    Platform pf = ShareSDK.getPlatform(Wechat.NAME);   
		    // Registering this object routes the platform's result to onComplete, onError or
		    // onCancel below.
		    pf.setPlatformActionListener(this);  
		    pf.share(sp);    
	}
	
	/**
	 * @param title 标题
	 * @param bitmap 图片
	 * @param url 链接
	 */
	public void shareWechat(String title,Bitmap bitmap, String url) {
		    /** 生成一个自己的ShareParams对象，也可以重新创建另外一个对象，对ShareParams  对象各个字段进行赋值 */    
		    final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();   
		    sp.setTitle(title);
		    // Image type: the bitmap is sent as raw data, and a null bitmap switches to the
		    // default image address instead.
		    sp.setShareType(Platform.SHARE_IMAGE); 
		    if (bitmap != null) {
		    	sp.setImageData(bitmap); // 设置分享图片
		    } else {
		    	//默认
		    	sp.setImageUrl("http://www.share-site.example/assets/images/mobile03.jpg"); // 设置分享图片
		    }
		   
		    sp.setUrl(url); // 设置分享链接
		    sp.setSite("示例网络");
		    sp.setSiteUrl("http://www.share-site.example/");
		    /* 获取要分享到的平台并赋值给Platform对象 */    
		    Platform pf = ShareSDK.getPlatform(Wechat.NAME);   
		    pf.setPlatformActionListener(this);  
		    pf.share(sp);    
	}
	
	/**
	 * @param title 标题
	 * @param bitmap 图片
	 * @param url 链接
	 */
	public void shareWechatMoment(final String title,Bitmap bitmap, String url) {
		    /** 生成一个自己的ShareParams对象，也可以重新创建另外一个对象，对ShareParams  对象各个字段进行赋值 */    
		    final cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();   
		    sp.setTitle(title);
		    sp.setShareType(Platform.SHARE_IMAGE); 
		    if (bitmap != null) {
		    	sp.setImageData(bitmap); // 设置分享图片
		    } else {
		    	//默认
		    	sp.setImageUrl("http://203.0.113.10:8080/source/erwem.png"); // 设置分享图片
		    }
		   
		    sp.setUrl(url); // 设置分享链接
		    sp.setSite("示例网络");
		    sp.setSiteUrl("http://www.share-site.example/");
		    /* 获取要分享到的平台并赋值给Platform对象 */    
		    Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);   
		    pf.setPlatformActionListener(this);  
		    pf.share(sp);    
	}
	
	/**
	 * @param title 标题
	 * @param url_image 图片链接
	 * @param url 链接
	 */
	public void shareWechatMoment(final String title,String url_image, String url) {
		    /** 生成一个自己的ShareParams对象，也可以重新创建另外一个对象，对ShareParams  对象各个字段进行赋值 */    
		    cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();   
		    sp.setTitle(title);
		    sp.setShareType(Platform.SHARE_WEBPAGE); 
		    if (url_image != null) {
		    	sp.setImageUrl(url_image); // 设置分享图片
		    } else {
		    	//默认
		    	sp.setImageUrl("http://203.0.113.10:8080/source/erwem.png"); // 设置分享图片
		    }
		   
		    sp.setUrl(url); // 设置分享链接
		    sp.setSite("示例网络");
		    sp.setSiteUrl("http://www.share-site.example/");
		    /* 获取要分享到的平台并赋值给Platform对象 */    
		    Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);   
		    pf.setPlatformActionListener(this);  
		    pf.share(sp);    
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posting a message instead of calling the listener directly moves the call onto the
		// Handler's thread.
		if (handler != null) {
			handler.sendEmptyMessage(CANCLE);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// The action and the result map are ignored; only the fact of success is passed on.
		DoShowLog.fanOutLog("utils share success");
		if (handler != null) {
			handler.sendEmptyMessage(SUCCESS);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The throwable is not passed on; the listener only learns that sharing failed.
		DoShowLog.fanOutLog("utils share error");
		if (handler != null) {
			handler.sendEmptyMessage(FAILE);
		}
	}
	
	private void shareQzone() {
	}
	
	
	private void shareQQ() {
	}
	
	

}
