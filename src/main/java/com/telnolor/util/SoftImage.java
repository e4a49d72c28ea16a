/*
 * Caches drawables loaded by resource id behind soft references and wraps them in image spans for
 * text. One shared instance maps each id to a reference registered with a single queue. When the
 * collector clears a drawable, its reference lands in that queue, and cleanInstance drops the
 * matching entry before each insertion. creatSpan reuses a live cached drawable, or loads, caches
 * and sizes a new one.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 *软引用模式，储存图片
 */
public class SoftImage {
	
	private static final String TAG = SoftImage.class.getName();
	private static SoftImage instance = null;
	
	private ReferenceQueue<Drawable> reQueueDraw = null;
	/**
	 * Maps a resource id to its soft reference; an entry stays until its reference is polled from
	 * the queue or the table is cleared, even after the drawable is gone.
	 */
	private Hashtable<Integer, MyImageSoft> hashtIMyIm = null;
	
	private SoftImage(){//在构造函数里初始化Hashtable和Queue对象
		reQueueDraw = new ReferenceQueue<Drawable>();
		hashtIMyIm = new Hashtable<Integer, MyImageSoft>();
	}

	public static synchronized SoftImage getInsstance(){//单例模式
		if(instance == null){
			instance = new SoftImage();
		}
		return instance;
	}
	
	private void cleanInstance(){//清除软引用管理hashlable中被GC回收的条目
		while(true){
			MyImageSoft mImageSoft = (MyImageSoft) reQueueDraw.poll();
			if(mImageSoft == null){
				return;
			}
			
			// Each queued reference carries its own key, which is how the stale entry is found
			// without scanning the table.
			hashtIMyIm.remove(mImageSoft.key);
		}
	}
	
	private void addInstanceDrawable(Integer key, Drawable drawable){//将Drawable对象放入软引用管理实例中   
        cleanInstance(); //清除被GC回收的内存  
        MyImageSoft myImageSoft = new MyImageSoft(drawable,reQueueDraw,(Integer)key);//因为将要插入的值肯定不为空了，所以可以直接这么写  
        hashtIMyIm.put(key, myImageSoft);
    }  
      
    public void clearInstance(){//外部可调用清除所有的Hashtable键值对象  
        cleanInstance();  
        hashtIMyIm.clear();  
//        Call garbage collector to free memory. Must be called before calling finalization method.
        System.gc();
//        Causes the virtual machine to run finalizers of objects on the heap that are ready to be finalized.
        System.runFinalization();
    }  
      
    public SpannableString creatSpan(Context context, int id){  
        SpannableString spaString = null;  
        // The int id is boxed to an Integer to match the table's key type.
        if(hashtIMyIm.containsKey(id)) { 
            MyImageSoft resSri = (MyImageSoft) hashtIMyIm.get(id);  
            // The drawable reused here is the same object that was sized to 20 by 20 when first
            // loaded, so its bounds are already set.
            Drawable cached = resSri.get();
            if(cached != null) {//已被GC回收时重新加载
                spaString = new SpannableString("pics");  
            	ImageSpan imageSpan = new ImageSpan(cached,ImageSpan.ALIGN_BASELINE); 
                spaString.setSpan(imageSpan, 0, spaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            }
        } 
        // Reached on a first request for an id or after its drawable was collected; the new
        // reference then replaces the stale table entry.
        if(spaString==null){
        	 Drawable drawable = context.getResources().getDrawable(id);  
             addInstanceDrawable(id, drawable);
             drawable.setBounds(0, 0, 20, 20);
             spaString = new SpannableString("pics");  
         	ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE); 
             spaString.setSpan(imageSpan, 0, spaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }
        return spaString;  
    } 
    
    private class MyImageSoft extends SoftReference<Drawable>{ 
    	@SuppressWarnings("unused")
        private  Integer key;//这里提供了key，是为了在gc回收后同时将hashtable中的key-value删除掉，不然你hashtable的size会一直增大   
		public MyImageSoft(Drawable r, ReferenceQueue<Drawable> q, Integer key) {  
			super(r, q);
			this.key = key;
		}   
    }
	
}
