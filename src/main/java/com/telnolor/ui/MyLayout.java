/*
 * Places five image views on a circular arc that the user drags sideways, lets a fling coast, then
 * snaps the nearest view to centre and reports it to a QTScrollListener. Each SignView keeps one
 * child's centre: touch moves and Handler ticks shift every centX by the same amount and rebuild
 * centY on the arc, while onDraw calls flush to lay out and scale each child and to update
 * chooseView. Releasing a drag posts message 1 (fling); when that runs out, resetView posts
 * message 0 (snap), which ends by firing onSelect. setWidthAndHeight must be called before the
 * view is measured.
 */
package com.telnolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.WindowParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLayout extends RelativeLayout {
	private int[] src = new int[] { R.drawable.noble5, R.drawable.noble4,
			R.drawable.noble3, R.drawable.noble2, R.drawable.noble1 };
	private List<SignView> views = new ArrayList<MyLayout.SignView>();
	private VelocityTracker mVelocityTracker;

	/**
	 * left and right are set when a selection lands on index 4 or index 0, and they block further
	 * drags past that end.
	 */
	boolean left = false, right = false;
	boolean isSeven = false;boolean isLetv = false;

	int width;
	int height;
	boolean canScroll = true;

	/**
	 * Lifts both the drawn circle and every child; only the two-argument constructor sets it, so
	 * the others leave it at 0.
	 */
	private int viewTopChange;
	/**
	 * Snap step in pixels per tick; handleMessage flips its sign for leftward snaps.
	 */
	private int SPEED = 30;
	private boolean isAnimated = false;
	private int CentX;
	private int RADIUS;
	private SignView chooseView, lastChooseView;
	private boolean isClick = false;

	public MyLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		DoShowLog.fanOutLog("widthAndHeight==" + WindowParamsUtil.getWindowWidth(context) + "****" + WindowParamsUtil.getWindowHeight(context) + Build.BRAND);
		if (WindowParamsUtil.getWindowWidth(context) < 1080) {
			isSeven = true;
		}
		if(Build.BRAND.contains("LeEco")){
			isLetv = true;
		}
		if (isSeven) {
			viewTopChange = DensityUtil.dip2px(context, 120);
		} else if(isLetv){
			viewTopChange = DensityUtil.dip2px(context, 153);
		}else {
			viewTopChange = DensityUtil.dip2px(context, 130);
		}

		// init() reads isSeven, isLetv and context, so it must run after they are set. The other
		// constructors set only context before init() runs.
		init();
	}

	public MyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size comes only from setWidthAndHeight, so without that call the layout
		// measures as 0 by 0.
		setMeasuredDimension(width, height);
	}

	public void setWidthAndHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GREEN);
		mPaint.setTextSize(50);
		// The guide circle is centred above the top edge, so only its lower arc shows; flush then
		// lays out each child at its current centre.
		canvas.drawCircle(CentX, -viewTopChange, RADIUS, mPaint);
		for (SignView view : views) {
			view.flush();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Keeps a scrolling parent from taking over horizontal drags.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isAnimated) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPointId = event.getPointerId(0);
			lastX = (int) event.getX();
			downX = (int) event.getX();
			downY = (int) event.getY();
			// Returning true on DOWN is what lets this view receive the MOVE and UP events.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (canScroll) {
				int scrollX = (int) event.getX() - lastX;
				// At an end of the row a drag further out is swallowed, and stop makes the UP that
				// follows skip the fling.
				if ((right && scrollX > 0) || (left && scrollX < 0)) {
					stop = true;
					return true;
				} else {
					stop = false;
				}
				flushViews(scrollX);
				lastX = (int) event.getX();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			DoShowLog.fanOutLog("ACTION_UPstop==" + stop);
			if (stop) {
				return true;
			}
			VelocityTracker velocityTracker = mVelocityTracker;
			// 1000毫秒内的速度
			velocityTracker.computeCurrentVelocity(1, (float) 0.01);
			// Only this second call takes effect, giving pixels per second; autoTime is a fifth of
			// it, e.g. 5000 px/s gives 1000, clamped to ±1500.
			velocityTracker.computeCurrentVelocity(1000);
			DoShowLog.fanOutLog("velocityTracker==" + velocityTracker.getXVelocity());
			autoTime = (int) (velocityTracker.getXVelocity() / 1000f * 200);
			DoShowLog.fanOutLog("autoTime==" + autoTime);
			autoTime = autoTime > 1500 ? 1500 : autoTime;
			autoTime = autoTime < -1500 ? -1500 : autoTime;
			isAnimated = true;
			handler.sendEmptyMessageDelayed(1, 10);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private boolean stop;
	int autoTime;

	 int veSpeed=0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Snap: autoScrollX is the distance left, e.g. 70 moves by 30, 30 and then 10.
				if (autoScrollX != 0) {
					if (Math.abs(autoScrollX) > SPEED) {

						SPEED = Math.abs(SPEED);

						if (autoScrollX > 0) {
							autoScrollX -= SPEED;
						} else {
							autoScrollX += SPEED;
							SPEED *= -1;
						}
						for (SignView view : views) {
							view.scroll(SPEED);
						}
					} else {

						for (SignView view : views) {
							view.scroll(autoScrollX);
						}
						autoScrollX = 0;
						isAnimated = false;

						DoShowLog.fanOutLog("chooseView==" + chooseView + (lastChooseView == chooseView) + "qtScrollListener==" + qtScrollListener);
						// onSelect fires only when the snapped view differs from the last one
						// reported; if isClick is set, it suppresses this one report instead. The
						// reported index also sets the end flags.
						if (chooseView != null && lastChooseView != chooseView && qtScrollListener != null) {
							DoShowLog.fanOutLog("chooseView.index==" + chooseView.index + "isClick==" + isClick);
							if (!isClick) {
								qtScrollListener.onSelect(chooseView.view, chooseView.index);
								lastChooseView = chooseView;
								if (chooseView.index == 4) {
									left = true;
								} else {
									left = false;
								}
								if (chooseView.index == 0) {
									right = true;
								} else {
									right = false;
								}
							} else {
								isClick = false;
							}
							DoShowLog.fanOutLog("left==" + left + "right==" + right);
						}
					}

					invalidate();
					// Reposted even after the last step; the next tick finds autoScrollX at 0,
					// clears isAnimated and stops posting.
					handler.sendEmptyMessageDelayed(0, 10);
				} else {
					isAnimated = false;
				}
				break;

			case 1:
				
				// Fling: each 20 ms tick moves every view by a step chosen from autoTime's band
				// and moves autoTime 20 toward 0. From 1000 that is 25 ticks of 40, 15 of 20 and
				// 10 of 10, 1400 px in all, after which autoTime is 0 and the next tick snaps.
				if (autoTime > 0) {
					if(autoTime > 1500){
						veSpeed=80;
					}else if (autoTime > 1000) {
						veSpeed=80;
					} else if (autoTime > 500) {
						veSpeed=40;
					}else if (autoTime > 200) {
						veSpeed=20;
					}else{
						veSpeed=10;
					}
					for (SignView view : views) {
						view.scroll(veSpeed);
					}
					autoTime -= 20;
					// Overshooting zero only clamps it to 0; the tick already posted then reaches
					// resetView.
					if (autoTime < 0) {
						isAnimated = false;
						autoTime = 0;
					}
					invalidate();
					handler.sendEmptyMessageDelayed(1, 20);
				} else if (autoTime < 0) {
					if (autoTime < -1500){
						veSpeed=-80;
					}else if (autoTime < -1000) {
						veSpeed=-60;
					} else if (autoTime < -500) {
						veSpeed=-40;
					}else if (autoTime < -200) {
						veSpeed=-20;
					}else{
						veSpeed=-10;
					}
					for (SignView view : views) {
						view.scroll(veSpeed);
					}
					autoTime += 20;
					if (autoTime > 0) {
						isAnimated = false;
						autoTime = 0;
					}
					invalidate();
					handler.sendEmptyMessageDelayed(1, 20);
				} else {
					resetView();
					
					invalidate();
				}
				break;

			default:
				break;
			}
		};
	};

	int lastX;
	int autoScrollX = 0;// 自动运行的距离
	int downX;
	int downY;
	int downPointId;
	Context context;

	private void init() {
		// The radius is half the dialog width plus a margin that depends on the screen flags.
		CentX = WindowParamsUtil.getDialogWidth(context) / 2;
		if (isSeven) {
			RADIUS = CentX + DensityUtil.dip2px(context, 35);
		} else if(isLetv){
			RADIUS = CentX + DensityUtil.dip2px(context, 45);
		}else {
			RADIUS = CentX + DensityUtil.dip2px(context, 40);
		}

		int size = src.length;
		// Each child's position in views is its index, which fixes its starting slot and is what
		// onSelect reports.
		for (int i = 0; i < size; i++) {
			View view = new View(getContext());
			view.setBackgroundResource(src[i]);
			SignView sign = new SignView(view, i);
			views.add(sign);
			addView(view);
		}
		setBackgroundColor(getResources().getColor(android.R.color.transparent));
		setClickable(true);
	}

	private void flushViews(int scroll) {
		for (SignView view : views) {
			view.scroll(scroll);
		}
	}

	QTScrollListener qtScrollListener;

	/**
	 * 停止后的回调
	 * 
	 * @param listener
	 */
	public void setQtScrollListener(QTScrollListener listener) {
		qtScrollListener = listener;
	}

	public interface QTScrollListener {
		void onSelect(View view, int index);
	}

	private class SignView {
		private View view;
		// 坐标
		private int index;
		/**
		 * centX and centY are the child's centre before the viewTopChange lift; size is the
		 * child's square edge, and width is the slot spacing, a fifth of the window width.
		 */
		private int centX;
		private int centY;
		private int size;
		private int width;
		private float normalScale = 0.8f;
		private float maxScale = 0.5f;
		private boolean isChoose = false;

		public SignView(View view, int index) {
			size = DensityUtil.dip2px(context, 40);
			width = WindowParamsUtil.getWindowWidth(context) / 5;
			this.index = index;
			this.view = view;
			// Index 2 starts as the selection.
			if (index == 2) {
				isChoose = true;
				chooseView = this;
			}
			initView();
		}

		private void initView() {
			// Slot i starts centred at (i + 0.5) slots, e.g. 540 for index 2 with width 216. centY
			// is the height of the lower arc of a circle of RADIUS around (CentX, 0), raised by 40
			// or 60 px. Farther than RADIUS from CentX, the square root is NaN and the int cast
			// gives 0.
			centX = width / 2 + index * width;
			if (isSeven) {
				centY = (int) Math.sqrt(Math.pow(RADIUS, 2) - Math.pow(centX - CentX, 2)) - 40;
			} else {
				centY = (int) Math.sqrt(Math.pow(RADIUS, 2) - Math.pow(centX - CentX, 2)) - 60;// 得到y轴坐标，60为坐标偏差
			}
			DoShowLog.fanOutLog("centX==" + centX + "centY==" + centY);
		}

		public void scroll(int dx) {
			// Only centX accumulates; centY is rebuilt from it each time, so every move follows
			// the arc.
			centX += dx;
			if (isSeven) {
				centY = (int) Math.sqrt(Math.pow(RADIUS, 2) - Math.pow(centX - CentX, 2)) - 40;
			} else {
				centY = (int) Math.sqrt(Math.pow(RADIUS, 2) - Math.pow(centX - CentX, 2)) - 60;
			}
		}

		public void flush() {

			view.layout(centX - size / 2, centY - size / 2 - viewTopChange, centX + size / 2, centY + size / 2 - viewTopChange);
			float scale;
			// When CentX is 2.5 slots, a view shrinks from 1.3 at centre to 0.8 one slot right,
			// and grows from 0.8 one slot left to 1.3 at centre. E.g. width 216 and centX 594 give
			// scale 0.25 and a factor of 1.175.
			if (centX >= CentX && centX - CentX <= width) {
				scale = (float) (centX - width - width / 2) / width - 1;
				view.setScaleX(normalScale + maxScale - maxScale * scale);
				view.setScaleY(normalScale + maxScale - maxScale * scale);
				// Half a slot or more right of centre, a view loses the selection.
				if (scale >= 0.5)
					isChoose = false;
			} else if (centX <= CentX && CentX - centX <= width) {
				scale = (float) (centX - width - width / 2) / width;
				view.setScaleX(normalScale + maxScale * scale);
				view.setScaleY(normalScale + maxScale * scale);
				DoShowLog.fanOutLog("scale==" + scale + "index==" + index);
				if (scale >= 0)
					isChoose = true;
			} else {
				isChoose = false;
				view.setScaleX(normalScale);
				view.setScaleY(normalScale);
			}
			// flush runs in index order, so chooseView ends as the highest-index view still
			// marked; when none is marked, it keeps its previous value.
			if (isChoose)
				chooseView = this;
		}
	}

	public void resetView() {
		// Overscroll first: view 0 a full slot or more right of centre is pulled back to centre,
		// and view 4 left of centre is pushed to centre.
		if (views.get(0).centX > CentX && views.get(0).centX - CentX >= views.get(0).width) {
			autoScrollX = (views.get(0).centX - CentX) * -1;
		} else if (views.get(4).centX < CentX) {
			autoScrollX = Math.abs(views.get(4).centX - CentX);
		}
		for (SignView view : views) {
			// The first view lying within a slot right of centre decides. Past half a slot, the
			// row moves right by the rest of the slot, so its left neighbour lands on centre;
			// otherwise it moves left onto centre. E.g. width 216 and 150 px right gives +66.
			if (view.centX > CentX && view.centX - CentX < view.width) {
				int centSpace = view.centX - CentX;
				if (centSpace > view.width / 2) {
					autoScrollX = view.width - centSpace;
				} else {
					autoScrollX = centSpace * -1;
				}
				break;
			}
		}
		DoShowLog.fanOutLog("autoScrollX==" + autoScrollX);
		// Starts the snap loop; with autoScrollX at 0, it only ends the animation.
		handler.sendEmptyMessageDelayed(0, 10);
	}
}
