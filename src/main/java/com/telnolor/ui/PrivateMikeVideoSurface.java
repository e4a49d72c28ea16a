/*
 * Renders raw video frames onto a SurfaceView, falling back to a shared background drawable when
 * no frame is present. Callers push pixel arrays through setVideoByte, which stores the array and
 * raises the isData flag. While the surface exists, a VideoThread polls onDraw about fifteen times
 * a second, and onDraw repaints only when that flag is set. Each time the surface is created, a
 * replacement thread is started, and a one-off thread calls initDraw after a short sleep to paint
 * the current frame or the background. surfaceDestroyed tells the thread to stop looping.
 */
package com.telnolor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telnolor.R;

import java.nio.ByteBuffer;

public class PrivateMikeVideoSurface extends SurfaceView implements SurfaceHolder.Callback{
	private SurfaceHolder surfaceHolder;
	/**
	 * Static, so every instance shares the drawable loaded from the first context that reaches the
	 * null check.
	 */
	public static Drawable mBackground;
	private byte[] myVideoByte = null;
	/**
	 * Set by setVideoByte and cleared by onDraw, so each pushed frame is painted at most once by
	 * the polling thread.
	 */
	private boolean isData = false;
	
	public PrivateMikeVideoSurface(Context context) {
		super(context);
		initSorfaceView(context);
	}
	public PrivateMikeVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSorfaceView(context);
	}
	public PrivateMikeVideoSurface(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initSorfaceView(context);
	}
	/**
	 * Registers the holder callback only once per instance, then loads the shared background if no
	 * instance has loaded it yet.
	 */
	public void initSorfaceView(Context context) {
		if(surfaceHolder == null){
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
		}
		Log.i("testkang", "initSorfaceView...");
		if (mBackground == null) {
			synchronized (this) {
				if (mBackground == null) {
					Log.i("testkang", "oncreate...");
					mBackground = context.getResources().getDrawable(R.drawable.video_background);
				}
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as they are, whatever the spec mode, so the view fills the space
		// the parent offers.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}
	/**
	 * Stops any earlier polling thread before starting a new one, so the view is left with a
	 * single running VideoThread.
	 */
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			if (mThread != null) {
				mThread.setVideoRun(false);
				mThread = null;
			}

			mThread = new VideoThread();
			mThread.setVideoRun(true);
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Paints once immediately, so the surface shows the background or the last frame before
		// any new frame arrives.
		new Thread() {

			@Override
			public void run() {
				try {
					sleep(10);
				} catch (Exception e) {
				}
				initDraw();
			}
		}.start();
	}
	VideoThread mThread;
	class VideoThread extends Thread {
		private boolean isVideoRun = true;

		public boolean isVideoRun() {
			return isVideoRun;
		}

		public void setVideoRun(boolean isVideoRun) {
			this.isVideoRun = isVideoRun;
		}

		@SuppressLint("WrongCall")
		public void run() {
			// The loop checks the flag only between draws, so a stop request takes effect after
			// the current draw and sleep finish.
			while (isVideoRun) {
				onDraw();
				try {
					// Integer division gives 66 ms per pass, which is roughly 15 passes a second.
					Thread.sleep(1000 / 15L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mThread != null) {
			mThread.setVideoRun(false);
			mThread = null;
		}
	}
	/**
	 * Keeps the caller's array reference; the next polling pass decodes it.
	 */
	public void setVideoByte(byte[] byteData) {
		myVideoByte = byteData;
		isData = true;
	}

	public byte[] getVideoByte() {
		return myVideoByte;
	}

	/**
	 * Discards the stored frame and paints the background, so a later initDraw also shows the
	 * background.
	 */
	public void initOnDraw() {
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			myVideoByte = null;
			if (mBackground != null && canvas != null) {
				mBackground.setBounds(0, 0, getWidth() - 1, getHeight());
				mBackground.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				try {
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	Bitmap default_video = null;

	public void onDraw() {
		try {
			if (!isData)
				return;
			isData = false;
			// A null or empty frame clears the view back to the background.
			if (myVideoByte == null || myVideoByte.length == 0) {

				Canvas canvas = null;

				try {
					canvas = surfaceHolder.lockCanvas();
					mBackground.setBounds(0, 0, getWidth() - 1, getHeight());
					mBackground.draw(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
					if (default_video != null) {
						default_video.recycle();
						default_video = null;
					}
				}

				return;
			}
			Bitmap myBitmap = null;
			Canvas canvas = null;
			// copyPixelsFromBuffer needs at least 240 * 180 * 4 = 172800 bytes; a shorter array
			// throws, and the catch below skips that frame.
			try {
				// frames arrive as raw 240x180 ARGB_8888 pixels
				myBitmap = Bitmap
						.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
				myBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(myVideoByte, 0,
						myVideoByte.length));
				canvas = surfaceHolder.lockCanvas();
				BitmapDrawable myDrawable = new BitmapDrawable(myBitmap);
				// The drawable stretches the 240x180 bitmap to the view's current size.
				myDrawable.setBounds(0, 0, getWidth() - 1, getHeight());
				myDrawable.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				// The bitmap is recycled after posting because it is created fresh for every
				// frame.
				if (myBitmap != null) {
					myBitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same decode and paint as onDraw, but it ignores isData and leaves the flag unchanged.
	 */
	public void initDraw() {
		try {
			if (myVideoByte == null || myVideoByte.length == 0) {
				Canvas canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas();
					mBackground.setBounds(0, 0, getWidth() - 1, getHeight());
					mBackground.draw(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				return;
			}
			Bitmap bmp = null;
			Canvas canvas = null;
			try {
				bmp = Bitmap
						.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
				bmp.copyPixelsFromBuffer(ByteBuffer.wrap(myVideoByte, 0,
						myVideoByte.length));
				canvas = surfaceHolder.lockCanvas();
				BitmapDrawable myDrawable = new BitmapDrawable(bmp);
				myDrawable.setBounds(0, 0, getWidth() - 1, getHeight());
				myDrawable.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				if (bmp != null) {
					bmp.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
