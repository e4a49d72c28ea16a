/*
 * Shows up to three on-mike video streams, keeps each drawing surface bound to the right user as
 * seats change, and turns taps, swipes and drags into page changes, collapse/expand of the small
 * views and numbered messages for the host. The three seat uins live in mike; onRcvVideo copies
 * each decoded frame from the VideoBean buffer for that seat into every surface currently showing
 * that uin. Surfaces come in three trios: a grid (bigVideo, smallOneVideo, smallTwoVideo), the
 * main pager pages (bigVideo2, smallOneVideo2, smallTwoVideo2) and a full-screen pager
 * (oneBigVideo, twoBigVideo, threeBigVideo). mCountVideo is the main pager position and
 * mCountVideo % 3 selects the current seat, shared by nearly every method. onFinishInflate must
 * bind the first two trios before frames, clicks or seat changes arrive, and initFullScreenVideo
 * must run before showBigVideo or any full-screen branch.
 */
package com.telnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.adapter.ViewPagerAdapter;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.dao.SimpleData;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.SharedPreUtil;
import com.telnolor.util.WindowParamsUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频页面控件
 */
public class VideoView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener,
		RoomListener.RoomVideoListener {

	/**
	 * Layout mode: ONE_VIDEO pages through three full-width surfaces, THREE_VIDEO puts the pager
	 * above two half-width small surfaces. setWindowVideoState stores it as "3" or "1" under the
	 * key mOneOrThreeState.
	 */
	public enum VIDEO_STATE {
		ONE_VIDEO, THREE_VIDEO
	}
	/**
	 * Host-supplied layout, set through setRl_mikeinfo; the full-screen click path reads its
	 * visibility, so it must be set before a full-screen surface can be tapped.
	 */
	RelativeLayout rl_mikeinfo;
	RelativeLayout rl_bottom;

	/** 上下切换**/
	public int bigViedoWidth;
	/**
	 * Sizes are derived in initView from the window width: the big area is full width at 4:3 and
	 * each small view is half of that in both directions. For a 1080 px wide window: big 1080x810,
	 * small 540x405, open grid height 1215. msgTittleHieght is 0, so it adds nothing to these
	 * heights.
	 */
	public  int bigViedoHieght;
	public int smallVideoWidth;
	public int smallVideoHieght;
	public int msgTittleHieght;



	/** 上麦顺序 1 */
	public static final int FIRST_MIKE = 1;
	/** 上麦顺序 2 */
	public static final int SECOND_MIKE = 2;
	/** 上麦顺序 3 */
	public static final int THIRD_MIKE = 3;
	/** 上麦顺序 4 */
	public static final int SINGLE_MIKE = 4;
	/** 切换小视频和大视频需要的标识,切换1s内,不能再切换 */
	public static final int SWITCH_FLAG = 999;
	/** 处理手势滑动翻页 **/
	public static final int TO_NEXT_VIDEO = 6;

	/**
	 * Handled by the internal handler, which restarts the three full-screen surfaces; SWITCH_FLAG
	 * and TO_NEXT_VIDEO are the other two codes it handles.
	 */
	public static final int UPDATE_BIG_VIDEO_VIEW = 5;

	/**
	 * True only between showBigVideo and hideBigVideo; while set, onRcvVideo also feeds the
	 * full-screen trio, setTitle updates full-screen titles and setMikeLineChange reports to the
	 * host handler.
	 */
	public boolean isOneBigVideo = false;// 是否是全屏看视频

	/**
	 * initView replaces this default before any layout is inflated.
	 */
	VIDEO_STATE nowVideoState = VIDEO_STATE.ONE_VIDEO;

	/**
	 * Seat uins in seat order, index 0 = first seat; 0 marks an empty seat. Null until
	 * setMikeChange and again after clearMike; mikeOrder, changeMike and the click handlers index
	 * it directly.
	 */
	int[] mike;// 视频对象id

	/**
	 * Pages of the main pager. Index 0..2 must keep holding the views of bigVideo2, smallOneVideo2
	 * and smallTwoVideo2 in that order, because setTitle looks titles up by that position.
	 */
	List<View> mListViews = new ArrayList<View>();

	/**
	 * bigVideo2 and the other "2" surfaces live inside the pager pages; the unsuffixed trio is the
	 * grid. In ONE_VIDEO only the unsuffixed trio is bound, and those are the pager pages
	 * themselves.
	 */
	public DoshowVideoSurface bigVideo, bigVideo2;
	/**
	 * Created only by initFullScreenVideo; before that these three stay null and the code paths
	 * that touch them directly expect that call to have run.
	 */
	private DoshowVideoSurface oneBigVideo;// oneBigVideo、twoBigVideo、threeBigVideo是视频处于全屏时显示的视频，需要单独处理
	private DoshowVideoSurface twoBigVideo, threeBigVideo;
	public  DoshowVideoSurface smallOneVideo, smallOneVideo2;
	public DoshowVideoSurface smallTwoVideo, smallTwoVideo2;

	LinearLayout one_video, ll_video_bottom;
	RelativeLayout three_video;
	/**
	 * Pager position. It starts at 300, a multiple of 3, so 300 maps to seat index 0, 301 to seat
	 * 1 and 302 to seat 2, with room to page either way; moveNextVideo caps it at 600.
	 */
	int mCountVideo = 300;// 控制视频当前播放索引
	/**
	 * Cleared when a small view is tapped in THREE_VIDEO and set again by the internal handler
	 * 1000 ms later; taps arriving in between are ignored, so a second swap cannot start while the
	 * first is still settling.
	 */
	public boolean switchFlag = true;// 防止点击大视频,切换过快时,不能连续切换
	/**
	 * Gate for changeSurfaceSize; while false, that call leaves the full-screen pager size
	 * untouched.
	 */
	private boolean isFilledScreen = true;
	/**
	 * Touch bookkeeping shared by onInterceptTouchEvent and onTouchEvent; the intercept pass
	 * writes downY and downTime first, and onTouchEvent overwrites them when it receives the DOWN
	 * itself.
	 */
	long downTime;
	long upTime;
	int downY;
	int upY;
	int downX;
	int upX;
	/**
	 * Captured on ACTION_DOWN: height is the small-view height used as the open/close swipe
	 * threshold, width splits tap regions into halves and quarters.
	 */
	int height;
	int width;
	int top;

	/**
	 * Reads the grid surface, so it needs onFinishInflate to have bound bigVideo first.
	 */
	public int getBigVideoUin() {
		return bigVideo.getUin();
	}

	public int getSmallOneVideoUin() {
		return smallOneVideo.getUin();
	}

	public int getSmallTwoVideoUin() {
		return smallTwoVideo.getUin();
	}

	Context mContext;
	ImageView to_left_video, to_right_right;
	/**
	 * Host handler set with setHandler. Messages with what codes 4, 7, 13 to 17, 20 to 22, 39 and
	 * 400 go here; every send checks for null, except where noted, and is skipped when no handler
	 * is set.
	 */
	Handler mHandler;
	/**
	 * Last position seen by onPageScrolled, used to notice when scrolling has settled on a
	 * different page.
	 */
	int mCurrentPage;

	/**
	 * Singleton holding one ByteBuffer per seat; onRcvVideo reads it with the 1-based order
	 * returned by mikeOrder.
	 */
	VideoBean videoBean = VideoBean.getInstance();

	/**
	 * ticks marks the start of the current frame-rate window and fps counts frames received in it.
	 */
	private long ticks = System.currentTimeMillis();
	private int fps = 0;
	
	/**
	 * Lets the first frame from a non-zero uin post VideoRoomEvent(0) exactly once for this view
	 * instance.
	 */
	private boolean firstRcv = true;
	
	/**
	 * Called for each decoded frame of uin. The one-time event is posted before any buffer or
	 * finish check, so it fires even when no frame gets drawn. After that, the seat's buffer is
	 * fetched and its backing array handed to each surface whose uin matches. Within each trio an
	 * else-if chain is used, so at most one surface per trio receives a given frame.
	 */
	@Override
	public void onRcvVideo(int uin, int ret) {
		if(uin != 0 && firstRcv) {
			firstRcv = false;
			EventBus.getDefault().post(new VideoRoomEvent(0));
		}
		// A uin that is not on a seat gives order 0; the method continues only if VideoBean
		// returns a buffer for that index.
		if (videoBean.getBuffer(mikeOrder(uin)) == null) {
			return;
		}
		// Set by clear(), so frames that arrive after teardown are dropped before any surface is
		// touched.
		if(finish) {
			return;
		}
		
		// 每5秒输出一次解码帧率
		fps++;
		// Rate is frames times 1000 divided by elapsed ms; for example 150 frames over 5000 ms
		// logs 30. The counter and window then restart.
		long timeDura = System.currentTimeMillis() - ticks;
		if (timeDura > 5 * 1000L) {
			ticks = System.currentTimeMillis();
			Log.i("FPS", "video decode fps:" + (fps * 1000) / timeDura);
			fps = 0;
		}

		// Full-screen mode updates all three trios, pager, grid and full-screen, and relies on
		// initFullScreenVideo having created the full-screen surfaces.
		if (isOneBigVideo) {
			if (uin == bigVideo2.getUin()) {
				bigVideo2.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == smallOneVideo2.getUin()) {
				smallOneVideo2.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == smallTwoVideo2.getUin()) {
				smallTwoVideo2.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			}

			if (uin == bigVideo.getUin()) {
				bigVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == smallOneVideo.getUin()) {
				smallOneVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == smallTwoVideo.getUin()) {
				smallTwoVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			}
			if (uin == oneBigVideo.getUin()) {
				oneBigVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == twoBigVideo.getUin()) {
				twoBigVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == threeBigVideo.getUin()) {
				threeBigVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			}
		} else {

			// Outside full screen, only the pager and grid trios are fed; each branch re-checks
			// the buffer before calling array() on it.
			if (uin == bigVideo2.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				bigVideo2
						.setVideoByte(videoBean.getBuffer(mikeOrder(uin)).array());
			} else if (uin == smallOneVideo2.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				smallOneVideo2.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			} else if (uin == smallTwoVideo2.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				smallTwoVideo2.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			}

			if (uin == bigVideo.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				// The buffer is read once into a local so the null check and the array() call use
				// the same reference.
				ByteBuffer bb = videoBean.getBuffer(mikeOrder(uin));
				if(bb != null) {
					bigVideo.setVideoByte(bb.array());
				}
				
			} else if (uin == smallOneVideo.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				ByteBuffer bb = videoBean.getBuffer(mikeOrder(uin));
				if(bb != null) {
					smallOneVideo.setVideoByte(bb.array());
				}
			} else if (uin == smallTwoVideo.getUin() && videoBean != null
					&& videoBean.getBuffer(mikeOrder(uin)) != null) {
				smallTwoVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uin))
						.array());
			}
			
		}
	}

	/**
	 * With mike null, the next setMikeChange posts no up or down notices, because the
	 * old-versus-new comparison only runs against a previous array.
	 */
	public void clearMike() {
		mike = null;
	}

	/**
	 * Applies a new seat list. It keeps the room for chat notices, posts a notice for each uin
	 * that left or joined, stores the array, rebinds the surfaces and tells the native layer which
	 * seat is active. In ONE_VIDEO it then skips past an empty current page. Arrays shorter than
	 * three are ignored entirely, and updateCurrentMikeInfo(1) runs whether or not the rebind
	 * threw.
	 */
	public void setMikeChange(int[] mike, Room room) {
		this.room = room;
		// Only indexes 0..2 are ever read, so a shorter array would fail on the comparisons below.
		if (mike.length < 3) {
			return;
		}
		Log.e("VideoView", "setMikeChange::mike[0]::" + mike[0] + "mike[1]::"
				+ mike[1] + "mike[2]::" + mike[2]);

		if (this.mike != null
				&& !((this.mike[0] == 0 && this.mike[1] == 0 && this.mike[2] == 0))) {
			if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {
				if (mHandler != null) {
				}
			} else {
				if (mike != null && mike.length == 3) {
		
				}
			}
		}

		if (mike == null) {
			return;
		}
		try {
			// Compares old and new seats. An old uin missing from the new list gets a release
			// notice (type 2), and a new uin missing from the old list gets an up notice (type 0);
			// zero entries are skipped. Example: old {5,7,0}, new {5,0,9} posts a release for 7
			// and an up for 9.
			if (this.mike != null) {
				/** 下麦提示 */
				for (int i = 0; i < this.mike.length; i++) {
					if (this.mike[i] != 0) {
						if (this.mike[i] != mike[0] && this.mike[i] != mike[1]
								&& this.mike[i] != mike[2]) {
							upDownMike(this.mike[i], room, 2);// 代传下麦状态
						}
					}
				}
				/** 上麦 */
				for (int i = 0; i < mike.length; i++) {
					if (mike[i] != 0) {
						if (mike[i] != this.mike[0] && mike[i] != this.mike[1]
								&& mike[i] != this.mike[2]) {
							upDownMike(mike[i], room, 0);
						}
					}
				}
			}
			this.mike = mike;

			// Positional rebind happens when the whole grid is empty or in ONE_VIDEO; otherwise,
			// slots are filled one by one below so people already on screen keep their place.
			if (((bigVideo.getUin() == 0 && smallOneVideo.getUin() == 0 && smallTwoVideo
					.getUin() == 0) || nowVideoState == VIDEO_STATE.ONE_VIDEO)) {

				// With an empty grid in THREE_VIDEO, changeMike rotates the seats by the current
				// index into both the grid and pager trios.
				if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
				
					changeMike(bigVideo, smallOneVideo, smallTwoVideo);
					changeMike(bigVideo2, smallOneVideo2, smallTwoVideo2);
				} else {
					// ONE_VIDEO maps seats straight onto the three pages, first seat to page 0,
					// and redraws them so empty seats show their idle picture.
					bigVideo.setUin(mike[0]);
					smallOneVideo.setUin(mike[1]);
					smallTwoVideo.setUin(mike[2]);

					bigVideo.initOnDraw();
					smallOneVideo.initOnDraw();
					smallTwoVideo.initOnDraw();

				}

			} else {

				/** 处理大视频 */
				if (bigVideo.getUin() == 0
						|| isEmptyVideo(bigVideo.getUin(), mike)) {

					// A big slot that is empty or whose user left is cleared and then takes the
					// first seat uin not already on screen. Seats 2 and 3 are taken here only
					// while the matching small slot is occupied, so a newcomer lands in an empty
					// small slot instead of displacing the big picture.
					bigVideo.setUin(0);
					bigVideo.initOnDraw();

					if (mike[0] != 0
							&& isEmptyUin(mike[0], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						bigVideo.setUin(mike[0]);
					} else if (mike[1] != 0
							&& isEmptyUin(mike[1], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())
							&& smallOneVideo.getUin() != 0) {
						bigVideo.setUin(mike[1]);
					} else if (mike[2] != 0
							&& isEmptyUin(mike[2], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())
							&& smallTwoVideo.getUin() != 0) {
						bigVideo.setUin(mike[2]);
					}

				}
				/** 处理小视频1 */
				if (smallOneVideo.getUin() == 0
						|| isEmptyVideo(smallOneVideo.getUin(), mike)) {
					// Same refill for the first small slot. It reads the big slot's updated uin,
					// so a uin just placed there is not picked twice.
					smallOneVideo.setUin(0);
					smallOneVideo.initOnDraw();
					if (mike[0] != 0
							&& isEmptyUin(mike[0], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						smallOneVideo.setUin(mike[0]);

					} else if (mike[1] != 0
							&& isEmptyUin(mike[1], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						smallOneVideo.setUin(mike[1]);

					} else if (mike[2] != 0
							&& isEmptyUin(mike[2], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())
							&& smallTwoVideo.getUin() != 0) {
						smallOneVideo.setUin(mike[2]);
					}
				}
				/** 处理小视频2 */
				if (smallTwoVideo.getUin() == 0
						|| isEmptyVideo(smallTwoVideo.getUin(), mike)) {
					// The last slot takes any seat uin still unshown. Example: grid {5,7,0} with
					// seats {5,7,9}: 5 and 7 are already shown, so 9 fills this slot.
					smallTwoVideo.setUin(0);
					smallTwoVideo.initOnDraw();
					if (mike[0] != 0
							&& isEmptyUin(mike[0], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						smallTwoVideo.setUin(mike[0]);
					} else if (mike[1] != 0
							&& isEmptyUin(mike[1], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						smallTwoVideo.setUin(mike[1]);
					} else if (mike[2] != 0
							&& isEmptyUin(mike[2], bigVideo.getUin(),
									smallOneVideo.getUin(),
									smallTwoVideo.getUin())) {
						smallTwoVideo.setUin(mike[2]);
					}
				}

				// The pager and full-screen trios are refilled by the same rules through
				// changeMikeUin, which returns at once while the full-screen surfaces do not exist
				// yet.
				changeMikeUin(bigVideo2, smallOneVideo2, smallTwoVideo2);
				changeMikeUin(oneBigVideo, twoBigVideo, threeBigVideo);
			}

			// In THREE_VIDEO the native layer gets index -1; in ONE_VIDEO it gets the seat of the
			// uin on the current page.
			if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
				showSomeOneVideo();
			} else {
				switch (mCountVideo % 3) {
				case 0:
					showSomeOneVideo(bigVideo.getUin());
					break;
				case 1:
					showSomeOneVideo(smallOneVideo.getUin());
					break;
				case 2:
					showSomeOneVideo(smallTwoVideo.getUin());
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			// A failure here is only logged; the page-skip block and the mike-info event below
			// still run.
			e.printStackTrace();
		}

		try {
			/**
			 * 当有人上麦时,现在1视频屏幕时,并且其中的2对象消失，这种情况不显示onlineuser,直接显示下一麦的对象视频
			 * */
			if (nowVideoState == VIDEO_STATE.ONE_VIDEO
					&& (mike[0] != 0 || mike[1] != 0 || mike[2] != 0)) {

				// ONE_VIDEO with at least one seat occupied: if the current page is empty,
				// TO_NEXT_VIDEO goes to the internal handler with arg1 1, or 2 when the next page
				// is also empty. Example: at 300 with big and first small both 0, arg1 2 moves to
				// 302. Only the first case checks mHandler before sending.
				switch (mCountVideo % 3) {
				case 0:
					if (bigVideo.getUin() == 0) {
						if (smallOneVideo.getUin() == 0) {
							if (mHandler != null) {
								Message m = Message.obtain();
								m.what = TO_NEXT_VIDEO;
								m.arg1 = 2;
								handler.sendMessage(m);
							}
						} else {
							Message m = Message.obtain();
							m.what = TO_NEXT_VIDEO;
							m.arg1 = 1;
							handler.sendMessage(m);
						}
					}
					break;
				case 1:
					if (smallOneVideo.getUin() == 0) {
						if (smallTwoVideo.getUin() == 0) {
							Message m = Message.obtain();
							m.what = TO_NEXT_VIDEO;
							m.arg1 = 2;
							handler.sendMessage(m);
						} else {
							Message m = Message.obtain();
							m.what = TO_NEXT_VIDEO;
							m.arg1 = 1;
							handler.sendMessage(m);
						}
					}
					break;
				case 2:
					if (smallTwoVideo.getUin() == 0) {
						if (bigVideo.getUin() == 0) {
							Message m = Message.obtain();
							m.what = TO_NEXT_VIDEO;
							m.arg1 = 2;
							handler.sendMessage(m);
						} else {
							Message m = Message.obtain();
							m.what = TO_NEXT_VIDEO;
							m.arg1 = 1;
							handler.sendMessage(m);
						}
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateCurrentMikeInfo(1);
	}

	/**
	 * Returns the 1-based seat of uin, or 0 when mike is null or uin is on no seat; the first
	 * match wins. Example: seats {5,7,9} and uin 9 give 3. Because empty seats hold 0, uin 0 with
	 * seats {5,0,0} gives 2.
	 */
	private int mikeOrder(int uin) {
		if (null != mike) {
			for (int i = 0; i < mike.length; i++) {
				if (uin == mike[i]) {
					return i + 1;
				}

			}
		}

		return 0;
	}

	/** 屏幕较短边的宽度 */
	int screenWidth = 768;

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Each constructor runs initView, so the state, sizes and child layout are set before
	 * inflation finishes.
	 */
	public VideoView(Context context) {
		super(context);
		initView(context);
	}

	public void setRl_bottom(RelativeLayout rl_bottom) {
		this.rl_bottom = rl_bottom;
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RelativeLayout getRl_mikeinfo() {
		return rl_mikeinfo;
	}

	public void setRl_mikeinfo(RelativeLayout rl_mikeinfo) {
		this.rl_mikeinfo = rl_mikeinfo;
	}

	/**
	 * Computes the surface sizes from the window width, chooses the layout mode from the stored
	 * preference, inflates the matching child layout and resets the pager position. Example for a
	 * 720 px width: big 720x540, small 360x270, and in THREE_VIDEO the view's own height is set to
	 * 810. Inflation and measuring run inside a try, so a failure leaves the default screenWidth.
	 */
	public void initView(Context context) {
		this.mContext = context;

		bigViedoHieght = WindowParamsUtil.getWindowWidth(mContext) * 3 / 4;
		smallVideoHieght = bigViedoHieght/2;
		bigViedoWidth = WindowParamsUtil.getWindowWidth(mContext);
		smallVideoWidth = bigViedoWidth/2;
		msgTittleHieght = 0;
		String aa = new SimpleData().getData("mOneOrThreeState", mContext);
		if ("1".equals(aa)) {
			nowVideoState = VIDEO_STATE.THREE_VIDEO;
		} else {
			nowVideoState = VIDEO_STATE.THREE_VIDEO;
		}

		try {
			// Clears earlier children so that calling initView again does not stack a second
			// layout.
			removeAllViews();

			if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {
				View root = View.inflate(context, R.layout.one_video_view_layout,
						null);
				addView(root);
			} else if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
				View root2 = View.inflate(context,
						R.layout.three_video_view_layout1, null);
				addView(root2);
				// These parameters are RelativeLayout ones, so they take effect only while the
				// parent is a RelativeLayout.
				RelativeLayout.LayoutParams parmars = new RelativeLayout.LayoutParams(bigViedoWidth,bigViedoHieght+smallVideoHieght+msgTittleHieght);
				parmars.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				setLayoutParams(parmars);
			}
			// 设置一次默认播放索引300
			mCountVideo = 300;
			// screenWidth becomes the shorter display side, read through the current
			// VideoRoomActivity window, so rotation does not change it. If that lookup throws, the
			// 768 default stays.
			DisplayMetrics dm = new DisplayMetrics();
			VideoRoomActivity.getInstance().getWindowManager()
					.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels > dm.heightPixels) {
				screenWidth = dm.heightPixels;
			} else {
				screenWidth = dm.widthPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Get activity from context object
	 *
	 * @param context
	 *            something
	 * @return object of Activity or null if it is not Activity
	 */
	private static Activity scanForActivity(Context context) {
		// Follows the ContextWrapper chain through getBaseContext until an Activity is found;
		// returns null for null input or when the chain ends without one.
		if (context == null)
			return null;

		if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			return scanForActivity(((ContextWrapper) context).getBaseContext());
		}

		return null;
	}

	/**
	 * Android calls this only when the view is inflated from XML, after the constructor has
	 * already added the child layout, so the lookups below find the inflated children. Each mode
	 * binds its own surfaces inside a try. The flags and listeners after the try are guarded by
	 * null checks because binding may have stopped partway.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {

				// ONE_VIDEO: the pager holds three page layouts, and the big_video surface of each
				// page becomes bigVideo, smallOneVideo and smallTwoVideo respectively.
				viewpager = (ViewPager) findViewById(R.id.viewpager);
				viewpager.setOnPageChangeListener(this);

				to_left_video = (ImageView) findViewById(R.id.to_left_video);
				to_right_right = (ImageView) findViewById(R.id.to_right_right);
				to_left_video.setOnClickListener(this);
				to_right_right.setOnClickListener(this);

				View one_video = View.inflate(mContext, R.layout.one_video_item_layout, null);
				bigVideo = (DoshowVideoSurface) one_video.findViewById(R.id.big_video);
				bigVideo.setBackgroundColor(Color.TRANSPARENT);

				View two_video = View.inflate(mContext, R.layout.two_video_item_layout, null);
				smallOneVideo = (DoshowVideoSurface) two_video.findViewById(R.id.big_video);
				smallOneVideo.setBackgroundColor(Color.TRANSPARENT);

				View three_video = View.inflate(mContext,	R.layout.three_video_item_layout, null);
				smallTwoVideo = (DoshowVideoSurface) three_video.findViewById(R.id.big_video);
				smallTwoVideo.setBackgroundColor(Color.TRANSPARENT);

				 // 适配三个摄像头大小
				int height = screenWidth * 3 / 4;// 默认
				
				// 三个surfaceView一样大
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
				// All three pages get the same 4:3 size from the shorter screen side, for example
				// 768x576, and are laid out immediately so they are sized before the first measure
				// pass.
				bigVideo.setLayoutParams(params);
				bigVideo.layout(0, 0, screenWidth, height);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, height);
				smallOneVideo.setLayoutParams(params2);
				smallOneVideo.layout(0, 0, screenWidth, height);

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth, height);
				smallTwoVideo.setLayoutParams(params3);
				smallTwoVideo.layout(0, 0, screenWidth, height);

				mListViews.add(one_video);
				mListViews.add(two_video);
				mListViews.add(three_video);

				viewpager.setAdapter(new ViewPagerAdapter(mListViews));
				// Item 300 is requested so the pager position starts in step with mCountVideo; how
				// item numbers map onto the three views is up to ViewPagerAdapter.
				viewpager.setCurrentItem(mCountVideo);

				// 判断是谁，是大视频，对应显示视频名字。
				showSomeOneVideo(bigVideo.getUin());

				
			} else if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {

				// THREE_VIDEO: the grid surfaces and watermarks come from this view's layout,
				// while the pager pages are inflated separately below.
				ll_video_bottom = (LinearLayout) findViewById(R.id.ll_video_bottom);
				bigVideo = (DoshowVideoSurface) findViewById(R.id.big_video);
				smallOneVideo = (DoshowVideoSurface) findViewById(R.id.small_video_one);
				smallTwoVideo = (DoshowVideoSurface) findViewById(R.id.small_video_two);
				iv_watermark1 = (ImageView) findViewById(R.id.iv_watermark1);
				iv_watermark2 = (ImageView) findViewById(R.id.iv_watermark2);
				iv_watermark3 = (ImageView) findViewById(R.id.iv_watermark3);
				smallOneVideo.setBackgroundColor(Color.TRANSPARENT);
				smallTwoVideo.setBackgroundColor(Color.TRANSPARENT);
				bigVideo.setBackgroundColor(Color.TRANSPARENT);
				// Transparent pixel format on the small surfaces lets views behind them show
				// through where nothing has been drawn.
				smallOneVideo.getHolder().setFormat(PixelFormat.TRANSPARENT);
				smallTwoVideo.getHolder().setFormat(PixelFormat.TRANSPARENT);

				// The pager is sized to the big area, so each page fills exactly the space above
				// the small views.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bigViedoWidth,bigViedoHieght);

				View one_video = View.inflate(mContext,
						R.layout.one_video_item_layout, null);
				bigVideo2 = (DoshowVideoSurface) one_video
						.findViewById(R.id.big_video);

				viewpager = (ViewPager) findViewById(R.id.viewpager);
				viewpager.setOnPageChangeListener(this);
				viewpager.setLayoutParams(params);

				View two_video = View.inflate(mContext,
						R.layout.two_video_item_layout, null);
				smallOneVideo2 = (DoshowVideoSurface) two_video
						.findViewById(R.id.big_video);

				View three_video = View.inflate(mContext,
						R.layout.three_video_item_layout, null);
				smallTwoVideo2 = (DoshowVideoSurface) three_video
						.findViewById(R.id.big_video);

				bigVideo2.setBackgroundColor(Color.TRANSPARENT);
				smallOneVideo2.setBackgroundColor(Color.TRANSPARENT);
				smallTwoVideo2.setBackgroundColor(Color.TRANSPARENT);

				mListViews.add(one_video);
				mListViews.add(two_video);
				mListViews.add(three_video);

				// Media-overlay z-order puts the page surfaces above other surfaces in the window
				// while still behind the window itself, so they draw over the hidden grid surface.
				smallTwoVideo2.setZOrderMediaOverlay(true);
				smallOneVideo2.setZOrderMediaOverlay(true);
				bigVideo2.setZOrderMediaOverlay(true);
				smallOneVideo2.getHolder().setFormat(PixelFormat.TRANSPARENT);
				smallTwoVideo2.getHolder().setFormat(PixelFormat.TRANSPARENT);
				bigVideo2.getHolder().setFormat(PixelFormat.TRANSPARENT);

				viewpager.setAdapter(new ViewPagerAdapter(mListViews));
				viewpager.setCurrentItem(mCountVideo);
				// Message 1 opens the grid: it shows the small views and sets the full open
				// height.
				viewHandler.sendEmptyMessage(1);

				// The pager page shows the big picture in this mode; bigVideo stays bound and
				// keeps its uin, which the swap logic uses to track the seat on the big area.
				bigVideo.setVisibility(View.GONE);

				/*** 大视频 **/
				RelativeLayout.LayoutParams bigVideoParams = new RelativeLayout.LayoutParams(
						bigViedoWidth, bigViedoHieght);
				bigVideo2.setLayoutParams(bigVideoParams);

				/** 小视频一 **/
				RelativeLayout.LayoutParams smallOneParams = new RelativeLayout.LayoutParams(
						bigViedoWidth, bigViedoHieght);
				smallOneVideo2.setLayoutParams(smallOneParams);

				RelativeLayout.LayoutParams smallOneParams3 = new RelativeLayout.LayoutParams(
						bigViedoWidth, bigViedoHieght);
				smallTwoVideo2.setLayoutParams(smallOneParams3);

				RelativeLayout.LayoutParams smallOneParams2 = new RelativeLayout.LayoutParams(smallVideoWidth,smallVideoHieght);
				smallOneVideo.setLayoutParams(smallOneParams2);

				RelativeLayout.LayoutParams smallOneParams4 = new RelativeLayout.LayoutParams(smallVideoWidth,smallVideoHieght);
				smallTwoVideo.setLayoutParams(smallOneParams4);

				showSomeOneVideo();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The big flag and the click listener decide how each grid surface behaves; the pager
		// surfaces only get the flag, because their taps reach onClick through the shared id.
		if (bigVideo != null) {
			bigVideo.setVideoIsBigVideo(true);
			bigVideo.setOnClickListener(this);
		}

		if (smallOneVideo != null) {
			smallOneVideo.setVideoIsBigVideo(false);
			smallOneVideo.setOnClickListener(this);
		}

		if (smallTwoVideo != null) {
			smallTwoVideo.setVideoIsBigVideo(false);
			smallTwoVideo.setOnClickListener(this);
		}
		if (bigVideo2 != null) {
			bigVideo2.setVideoIsBigVideo(false);
		}

		if (smallOneVideo2 != null) {
			smallOneVideo2.setVideoIsBigVideo(false);
		}
		if (smallTwoVideo2 != null) {
			smallTwoVideo2.setVideoIsBigVideo(false);
		}
	}

	/**
	 * Re-aligns the grid to the current seat and redraws it. The big slot takes seat mCountVideo %
	 * 3, and the other two keep seat order; the pager jumps there without animation. Example:
	 * position 301 with seats {5,7,9} gives big 7, first small 5, second small 9, and item 301. It
	 * does nothing to the grid while mike or a grid surface is null, but it always touches the
	 * pager surfaces at the end, so those must exist.
	 */
	public void initViewPager() {

		if (bigVideo != null && smallOneVideo != null
				&& smallTwoVideo != null && mike != null) {
			if (mCountVideo % 3 == FIRST_MIKE - 1) {
				// 握麦为1

				viewpager.setCurrentItem(300, false);
				bigVideo.setUin(mike[0]);
				smallOneVideo.setUin(mike[1]);
				smallTwoVideo.setUin(mike[2]);

				// Service codes 13 and 15, set through setService, also set the big flag on the
				// surfaces in this layout.
				if (service == 13 || service == 15) {
					{
						bigVideo.setBig(true);
						smallOneVideo.setBig(false);
						smallTwoVideo.setBig(false);
					}
				}

			} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
				// 握麦为2

				viewpager.setCurrentItem(301, false);
				bigVideo.setUin(mike[1]);
				smallOneVideo.setUin(mike[0]);
				smallTwoVideo.setUin(mike[2]);

				if (service == 13 || service == 15) {
					{
						bigVideo.setBig(false);
						smallOneVideo.setBig(true);
						smallTwoVideo.setBig(false);
					}
				}

			} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
				// 握麦为3

				viewpager.setCurrentItem(302, false);
				bigVideo.setUin(mike[2]);
				smallOneVideo.setUin(mike[0]);
				smallTwoVideo.setUin(mike[1]);

				if (service == 13 || service == 15) {
					{
						bigVideo.setBig(false);
						smallOneVideo.setBig(true);
						smallTwoVideo.setBig(false);
					}
				}
			}

			// 初始化显示视频SurfaceView
			showSomeOneVideo();

			bigVideo.initOnDraw();
			smallOneVideo.initOnDraw();
			smallTwoVideo.initOnDraw();

			// The grid drops to normal z-order while the pager surfaces stay as media overlays, so
			// the pages are drawn above the grid.
			bigVideo.setZOrderMediaOverlay(false);
			smallOneVideo.setZOrderMediaOverlay(false);
			smallTwoVideo.setZOrderMediaOverlay(false);
		}

		bigVideo2.setZOrderMediaOverlay(true);
		smallOneVideo2.setZOrderMediaOverlay(true);
		smallTwoVideo2.setZOrderMediaOverlay(true);
	}

	

	/**
	 * 重初始化一麦视频
	 */
	public void reinitOneSmailVideo() {
		ViewPager viewPager = viewpager;
		// Realigns the grid, then makes the pager and all six surfaces visible again; this is the
		// counterpart of removeAllOneSmailVideo.
		initViewPager();

		viewpager.setVisibility(View.VISIBLE);
		smallOneVideo.setVisibility(View.VISIBLE);
		smallTwoVideo.setVisibility(View.VISIBLE);

		bigVideo2.setVisibility(View.VISIBLE);
		smallOneVideo2.setVisibility(View.VISIBLE);
		smallTwoVideo2.setVisibility(View.VISIBLE);
	}

	/** 去除视频 **/
	public void removeAllOneSmailVideo() {
		// Before onFinishInflate has bound the pager, nothing is hidden; once it has, all six
		// surfaces are touched.
		if (viewpager != null) {
			viewpager.setVisibility(View.GONE);


			bigVideo.setVisibility(View.GONE);
			smallOneVideo.setVisibility(View.GONE);
			smallTwoVideo.setVisibility(View.GONE);

			bigVideo2.setVisibility(View.GONE);
			smallOneVideo2.setVisibility(View.GONE);
			smallTwoVideo2.setVisibility(View.GONE);
		}
	}

	public VIDEO_STATE getWindowVideoState() {
		return nowVideoState;
	}

	/**
	 * Saves the choice for the next initView and updates the field, but does not rebuild the
	 * current layout.
	 */
	public void setWindowVideoState(VIDEO_STATE nowVideoState) {

		SimpleData data=new SimpleData();
		data.saveData("mOneOrThreeState", nowVideoState==VIDEO_STATE.THREE_VIDEO?"3":"1", mContext);
		this.nowVideoState = nowVideoState;
	}

	/**
	 * 设置TitleName
	 *
	 * @param userName
	 */
	public void setTitle(HallUser user, String userName, int userId, int mobileType) {
		/** 前缀修改 */
		if (mike != null && !(userId==0)) {
			// A seat label prefixes the name when the user is on a seat. Example: seats {5,7,9}
			// and userId 7 give the second-seat label followed by the name. userId 0 never gets a
			// label, because empty seats also hold 0.
			if (mike[0] == userId) {
				userName = mContext.getString(R.string.one_mike) + userName;
			} else if (mike[1] == userId) {
				userName = mContext.getString(R.string.two_mike) + userName;
			} else if (mike[2] == userId) {
				userName = mContext.getString(R.string.three_mike) + userName;
			}
		}

		// A missing HallUser is replaced by a new one so that the tags and surfaces below always
		// receive an object carrying the title.
		if (user != null) {
			user.setTittle(userName);
		} else {
			user=new HallUser();
			user.setTittle(userName);
		}
		// viewPagerList pages 0..2 line up with oneBigVideo, twoBigVideo and threeBigVideo.
		if (isOneBigVideo) {

			// Full-screen titles are written as text, by page index, onto the pages built in
			// initFullScreenVideo; while that list is empty, the method stops here.
			if (viewPagerList.size() == 0) {
				return;
			}
			TextView tv_needuser;
			if (oneBigVideo.getUin() == userId) {
				tv_needuser = (TextView) viewPagerList.get(0).findViewById(R.id.username);
				tv_needuser.setText(userName);

			} else if (twoBigVideo.getUin() == userId) {
				tv_needuser = (TextView) viewPagerList.get(1).findViewById(R.id.username);
				tv_needuser.setText(userName);

			} else if (threeBigVideo.getUin() == userId) {

				tv_needuser = (TextView) viewPagerList.get(2).findViewById(R.id.username);
				tv_needuser.setText(userName);

			}
		}

		// The HallUser is stored as the tag of the first username view found in this view's own
		// hierarchy when the grid's big slot shows this user.
		if (nowVideoState == VIDEO_STATE.THREE_VIDEO
				&& bigVideo != null && bigVideo.getUin() == userId) {

			TextView tv_needuser = (TextView) findViewById(R.id.username);
			tv_needuser.setTag(user);


		}

		// The pager pages get the HallUser as a tag on the page whose surface shows userId,
		// relying on mListViews keeping the order bigVideo2, smallOneVideo2, smallTwoVideo2.
		if( nowVideoState == VIDEO_STATE.THREE_VIDEO || nowVideoState == VIDEO_STATE.ONE_VIDEO) {
			if(mListViews.size() == 0) {
				return;
			}
			
			TextView tv_needuser;
			if (bigVideo2.getUin() == userId) {
				tv_needuser = (TextView) mListViews.get(0).findViewById(R.id.username);
				tv_needuser.setTag(user);
			} else if (smallOneVideo2.getUin() == userId) {
				tv_needuser = (TextView) mListViews.get(1).findViewById(R.id.username);
				tv_needuser.setTag(user);
			} else if (smallTwoVideo2.getUin() == userId) {

				tv_needuser = (TextView) mListViews.get(2).findViewById(R.id.username);
				tv_needuser.setTag(user);
			}

		}
		// Finishes by pushing the user and device type to the matching grid surfaces and their
		// full-screen twins.
		initNotMobleVideo(user, userId, mobileType);
	}

	/**
	 * Pairs each grid slot with a full-screen twin: big with oneBigVideo, first small with
	 * twoBigVideo, second small with threeBigVideo. A slot showing userId with a non-zero
	 * mobileType draws the mobile picture on both. An empty slot is reset with type 0 and redrawn,
	 * while its twin is given the passed mobileType. Slots showing someone else are left
	 * untouched.
	 */
	private void initNotMobleVideo(HallUser user, int userId, int mobileType) {
		if (bigVideo != null && bigVideo.getUin() == userId && mobileType != 0) {
			bigVideo.setHallUser(user);
			bigVideo.setIsMobileUser(mobileType);
			bigVideo.drawMoblePic(mobileType);
			if (oneBigVideo != null) {
				oneBigVideo.setHallUser(user);
				oneBigVideo.setIsMobileUser(mobileType);
				oneBigVideo.drawMoblePic(mobileType);
			}
		} else if (bigVideo != null && bigVideo.getUin() == 0) {
			bigVideo.setHallUser(user);
			bigVideo.setIsMobileUser(0);
			bigVideo.initOnDraw();
			if (oneBigVideo != null) {
				oneBigVideo.setHallUser(user);
				oneBigVideo.setIsMobileUser(mobileType);
				oneBigVideo.initOnDraw();
			}
		}
		if (smallOneVideo != null && smallOneVideo.getUin() == userId && mobileType != 0) {
			smallOneVideo.setHallUser(user);
			smallOneVideo.setIsMobileUser(mobileType);
			smallOneVideo.drawMoblePic(mobileType);
			if (twoBigVideo != null) {
				twoBigVideo.setHallUser(user);
				twoBigVideo.setIsMobileUser(mobileType);
				twoBigVideo.drawMoblePic(mobileType);
			}
		} else if (smallOneVideo != null && smallOneVideo.getUin() == 0) {
			smallOneVideo.setHallUser(user);
			smallOneVideo.setIsMobileUser(0);
			smallOneVideo.initOnDraw();
			if (twoBigVideo != null) {
				twoBigVideo.setHallUser(user);
				twoBigVideo.setIsMobileUser(mobileType);
				twoBigVideo.initOnDraw();
			}
		}
		if (smallTwoVideo != null && smallTwoVideo.getUin() == userId && mobileType != 0) {
			smallTwoVideo.setHallUser(user);
			smallTwoVideo.setIsMobileUser(mobileType);
			smallTwoVideo.drawMoblePic(mobileType);
			if (threeBigVideo != null) {
				threeBigVideo.setHallUser(user);
				threeBigVideo.setIsMobileUser(mobileType);
				threeBigVideo.drawMoblePic(mobileType);
			}
		}else if (smallTwoVideo != null && smallTwoVideo.getUin() == 0) {
			smallTwoVideo.setHallUser(user);
			smallTwoVideo.setIsMobileUser(0);
			smallTwoVideo.initOnDraw();
			if (threeBigVideo != null) {
				threeBigVideo.setHallUser(user);
				threeBigVideo.setIsMobileUser(mobileType);
				threeBigVideo.initOnDraw();
			}
		}
	}



	/**
	 *
	 * 去除视频标题
	 */
	public void setFullScreenTittleGone() {
		// Needs the three full-screen pages from initFullScreenVideo; with fewer entries, the get
		// calls throw.
		TextView username1 = (TextView) viewPagerList.get(0).findViewById(
				R.id.username);
		TextView username2 = (TextView) viewPagerList.get(1).findViewById(
				R.id.username);
		TextView username3 = (TextView) viewPagerList.get(2).findViewById(
				R.id.username);

		username1.setVisibility(View.GONE);
		username2.setVisibility(View.GONE);
		username3.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		try {
			// Dispatch is by view id. Pager pages reuse the big_video id, so taps on them take the
			// big-video case too.
			switch (v.getId()) {
			// 点击大视频
			case R.id.big_video:
				// In THREE_VIDEO, the host gets what 7 with the uin on the current pager page; in
				// ONE_VIDEO, arg1 stays 0. The grid is then reopened and the method returns,
				// skipping the message 4 sent at the end.
				updateCurrentMikeInfo(0);
				if (mHandler != null) {
					Message bigMsg = Message.obtain();
					bigMsg.what = 7;
					if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
						if (mCountVideo % 3 == FIRST_MIKE - 1) {
							bigMsg.arg1 = bigVideo2.getUin();
						} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
							bigMsg.arg1 = smallOneVideo2.getUin();
						} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
							bigMsg.arg1 = smallTwoVideo2.getUin();
						}
					}
					mHandler.sendMessage(bigMsg);
				}
				viewHandler.sendEmptyMessage(1);
				return;

			// 点击居中视频全屏
			case R.id.one_big_video:

				// Full-screen tap: when the mike info panel is hidden, the host gets 17 with the
				// uin of the current full-screen page, otherwise 16. A queued 16 is removed first
				// so only the latest request remains.
				updateCurrentMikeInfo(0);
				if (rl_mikeinfo.getVisibility() == View.GONE) {
					if (mHandler != null) {
						mHandler.removeMessages(16);
						Message fullScreenLeftMsg = Message.obtain();
						if (mCountVideo % 3 == FIRST_MIKE - 1) {
							fullScreenLeftMsg.arg1 = oneBigVideo.getUin();
						} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
							fullScreenLeftMsg.arg1 = twoBigVideo.getUin();
						} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
							fullScreenLeftMsg.arg1 = threeBigVideo.getUin();
						}
						fullScreenLeftMsg.what = 17;
						mHandler.sendMessage(fullScreenLeftMsg);
					}
				} else if (mHandler != null) {
					mHandler.removeMessages(16);
					Message fullScreenleftMsg = Message.obtain();
					fullScreenleftMsg.what = 16;
					mHandler.sendMessage(fullScreenleftMsg);
				}
				return;

			// 点击小视频一
			case R.id.small_video_one:

				// 一麦两视频
				if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {

					// The debounce starts before the swap; the internal handler clears it one
					// second later.
					if (bigVideo == null || !switchFlag) {
						return;
					}

					switchFlag = false;
					handler.sendEmptyMessageDelayed(SWITCH_FLAG, 1 * 1000);

					// After the swap, mCountVideo is reset to 300 plus the seat index of the new
					// big uin and persisted. Example: seats {5,7,9}, big 5 and first small 7
					// become big 7, so the position becomes 301.
					switchDoubleVideo(bigVideo, smallOneVideo);

					if (bigVideo.getUin() != 0) {
						if (bigVideo.getUin() == mike[0]) {
							mCountVideo = (100 * 3);
							SharedPreUtil.saveVideoCurrentMike(mContext,
									mCountVideo);
						} else if (bigVideo.getUin() == mike[1]) {
							mCountVideo = (100 * 3) + 1;
							SharedPreUtil.saveVideoCurrentMike(mContext,
									mCountVideo);
						} else if (bigVideo.getUin() == mike[2]) {
							mCountVideo = (100 * 3) + 2;
							SharedPreUtil.saveVideoCurrentMike(mContext,
									mCountVideo);
						}
					} else {
						// When the big slot ends up empty, the index is chosen from which seat the
						// other small slot holds and the previous index, so it never lands on that
						// seat. Example: the second small slot holds seat 0 and the old index is
						// 1, so the new position is 302.
						if (smallOneVideo.getUin() != 0) {
							if (smallTwoVideo.getUin() != 0) {
								if (smallTwoVideo.getUin() == mike[0]) {
									if (mCountVideo % 3 == 1) {
										mCountVideo = (100 * 3) + 2;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3) + 1;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								} else if (smallTwoVideo.getUin() == mike[1]) {
									if (mCountVideo % 3 == 0) {
										mCountVideo = (100 * 3) + 2;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								} else if (smallTwoVideo.getUin() == mike[2]) {
									if (mCountVideo % 3 == 0) {
										mCountVideo = (100 * 3) + 1;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								}

							} else {
								if (mCountVideo % 3 == 0) {
									mCountVideo = (100 * 3) + 1;
									SharedPreUtil.saveVideoCurrentMike(
											mContext, mCountVideo);
								} else if (mCountVideo % 3 == 1) {
									mCountVideo = (100 * 3) + 2;
									SharedPreUtil.saveVideoCurrentMike(
											mContext, mCountVideo);
								} else {
									mCountVideo = (100 * 3);
									SharedPreUtil.saveVideoCurrentMike(
											mContext, mCountVideo);
								}
							}

						} else {
							if (smallTwoVideo.getUin() != 0) {
								if (smallTwoVideo.getUin() == mike[0]) {
									if (mCountVideo % 3 == 1) {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3) + 2;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								} else if (smallTwoVideo.getUin() == mike[1]) {
									if (mCountVideo % 3 == 0) {
										mCountVideo = (100 * 3) + 2;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								} else if (smallTwoVideo.getUin() == mike[2]) {
									if (mCountVideo % 3 == 0) {
										mCountVideo = (100 * 3) + 1;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}
								}
							} else {
								mCountVideo = (100 * 3);
								SharedPreUtil.saveVideoCurrentMike(mContext,
										mCountVideo);
							}
						}
					}

					// The host gets what 14 with arg1 142, and the internal handler is sent what 2
					// with arg1 22, after dropping any earlier copies.
					if (mHandler != null) {
						mHandler.removeMessages(14);
						Message tobigMsg = Message.obtain();
						tobigMsg.arg1 = 142;
						tobigMsg.what = 14;
						mHandler.sendMessage(tobigMsg);
					}
					handler.removeMessages(2);
					Message tinyoneMsg = Message.obtain();
					tinyoneMsg.what = 2;
					tinyoneMsg.arg1 = 22;
					handler.sendMessage(tinyoneMsg);

				} else {
					// 单麦视频
					if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {

					}
				}

				updateCurrentMikeInfo(1);

				break;
			// 点击小视频二
			case R.id.small_video_two:

				// 一麦两视频
				if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {


					if (bigVideo == null || !switchFlag) {
						return;
					}

					switchFlag = false;
					// Same debounce as the first small view, with the second small view swapped
					// into the big slot.
					handler.sendEmptyMessageDelayed(SWITCH_FLAG, 1 * 1000);

					// 交换两个数据源的数据
					switchDoubleVideo(bigVideo, smallTwoVideo);
					if (bigVideo != null) {
						if (bigVideo.getUin() != 0) {
							if (bigVideo.getUin() == mike[0]) {
								mCountVideo = (100 * 3);
								SharedPreUtil.saveVideoCurrentMike(mContext,
										mCountVideo);
							} else if (bigVideo.getUin() == mike[1]) {
								mCountVideo = (100 * 3) + 1;
								SharedPreUtil.saveVideoCurrentMike(mContext,
										mCountVideo);
							} else if (bigVideo.getUin() == mike[2]) {
								mCountVideo = (100 * 3) + 2;
								SharedPreUtil.saveVideoCurrentMike(mContext,
										mCountVideo);
							}

						} else {
							// The big slot is empty after the swap, so the index is chosen from
							// the seat of the first small view; a null mike stops the click here.
							if (smallTwoVideo.getUin() != 0) {
								if (smallOneVideo.getUin() != 0) {
									if(mike==null) {
										return;
									}
									if (smallOneVideo.getUin() == mike[0]) {
										if (mCountVideo % 3 == 1) {
											mCountVideo = (100 * 3) + 2;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3) + 1;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									} else if (smallOneVideo.getUin() == mike[1]) {
										if (mCountVideo % 3 == 0) {
											mCountVideo = (100 * 3) + 2;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3);
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									} else if (smallOneVideo.getUin() == mike[2]) {
										if (mCountVideo % 3 == 0) {
											mCountVideo = (100 * 3) + 1;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3);
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									}
								} else {
									if (mCountVideo % 3 == 0) {
										mCountVideo = (100 * 3) + 1;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else if (mCountVideo % 3 == 1) {
										mCountVideo = (100 * 3) + 2;
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									} else {
										mCountVideo = (100 * 3);
										SharedPreUtil.saveVideoCurrentMike(
												mContext, mCountVideo);
									}

								}
							} else {
								if (smallOneVideo.getUin() != 0) {
									if (smallOneVideo.getUin() == mike[0]) {
										if (mCountVideo % 3 == 1) {
											mCountVideo = (100 * 3);
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3) + 2;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									} else if (smallOneVideo.getUin() == mike[1]) {
										if (mCountVideo % 3 == 0) {
											mCountVideo = (100 * 3) + 2;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3);
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									} else if (smallOneVideo.getUin() == mike[2]) {
										if (mCountVideo % 3 == 0) {
											mCountVideo = (100 * 3) + 1;
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										} else {
											mCountVideo = (100 * 3);
											SharedPreUtil
													.saveVideoCurrentMike(
															mContext,
															mCountVideo);
										}
									}
								} else {
									mCountVideo = (100 * 3);
									SharedPreUtil.saveVideoCurrentMike(mContext,
											mCountVideo);
								}

							}
						}
					}

					// The host gets what 15 with arg1 152, again replacing any queued copy.
					if (mHandler != null) {
						mHandler.removeMessages(15);
						Message bottomMsg = Message.obtain();
						bottomMsg.arg1 = 152;
						bottomMsg.what = 15;
						mHandler.sendMessage(bottomMsg);
					}
					handler.removeMessages(3);
					Message tinytwoMsg = Message.obtain();
					tinytwoMsg.what = 3;
					tinytwoMsg.arg1 = 32;
					handler.sendMessage(tinytwoMsg);

				} else {
					// 单麦视频
					if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {

					}
				}
				updateCurrentMikeInfo(1);
				break;
			default:
				break;
			}

			// Reached after the small-view cases and unknown ids. In THREE_VIDEO it sends what 4
			// with the big uin and the big surface's mobile type minus one.
			if (mHandler == null) {
				return;
			}

			if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.arg1 = getBigVideoUin();
				msg.arg2 = bigVideo.getIsMobileUser()-1;
				mHandler.sendMessage(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the device type, uin, big flag and last frame between the two surfaces, so the swapped
	 * views show the right picture before the next frame arrives. It then moves the pager, without
	 * animation, to the page showing the new big uin. When that position differs from mCountVideo,
	 * onPageSelected fires and rotates the grid from the pager trio. The host is sent 39 with the
	 * new big uin.
	 */
	public void switchDoubleVideo(DoshowVideoSurface bigVideo, DoshowVideoSurface smallVideo) {
		if (bigVideo != null
				&& smallVideo != null) {
			// 交换两个数据源的数据
			int s_isMobile = bigVideo.getIsMobileUser(); 
			bigVideo.setIsMobileUser(smallVideo.getIsMobileUser()); 
			smallVideo.setIsMobileUser(s_isMobile);
			
			int s_uin = bigVideo.getUin();
			bigVideo.setUin(smallVideo.getUin());
			smallVideo.setUin(s_uin);

			boolean s_big = bigVideo.getBig();
			bigVideo.setBig(smallVideo.getBig());
			smallVideo.setBig(s_big);

			byte[] s_data = bigVideo.getVideoByte();
			bigVideo.setVideoByte(smallVideo.getVideoByte());
			smallVideo.setVideoByte(s_data);

			if (bigVideo2.getUin() == bigVideo.getUin()) {
				viewpager.setCurrentItem(300, false);
			} else if (smallOneVideo2.getUin() == bigVideo.getUin()) {
				viewpager.setCurrentItem(301, false);

			} else if (smallTwoVideo2.getUin() == bigVideo.getUin()) {
				viewpager.setCurrentItem(302, false);
			}
		}
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 39;
			msg.arg1 = bigVideo.getUin();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Builds the three full-screen pages and copies device type, last frame and uin from the
	 * matching pager surfaces, so they start with the current picture. It registers this view as
	 * click and page listener on the given pager and opens it at mCountVideo, so the same seat is
	 * shown. Calling it again replaces the pages and the surfaces.
	 */
	public void initFullScreenVideo(ViewPager viewPager, Activity activity) {
		viewPagerList = new ArrayList<View>();

		View one_video = View.inflate(mContext,
				R.layout.item_full_viewpager, null);
		oneBigVideo = (DoshowVideoSurface) one_video
				.findViewById(R.id.one_big_video);
		iv_watermarkBig1 = (ImageView) one_video
				.findViewById(R.id.iv_watermark);

		View two_video = View.inflate(mContext, R.layout.item_full_viewpager,
				null);
		twoBigVideo = (DoshowVideoSurface) two_video
				.findViewById(R.id.one_big_video);
		iv_watermarkBig2 = (ImageView) two_video
				.findViewById(R.id.iv_watermark);

		View three_video = View.inflate(mContext,
				R.layout.item_full_viewpager, null);
		threeBigVideo = (DoshowVideoSurface) three_video
				.findViewById(R.id.one_big_video);
		iv_watermarkBig3 = (ImageView) three_video
				.findViewById(R.id.iv_watermark);

		oneBigVideo.isLand = true;
		oneBigVideo.setIsMobileUser(bigVideo2.getIsMobileUser());
		oneBigVideo.setVideoByte(bigVideo2.getVideoByte());
		oneBigVideo.setUin(bigVideo2.getUin());
		oneBigVideo.setBig(bigVideo2.getBig());
		twoBigVideo.isLand = true;
		twoBigVideo.setIsMobileUser(smallOneVideo2.getIsMobileUser());
		twoBigVideo.setVideoByte(smallOneVideo2.getVideoByte());
		twoBigVideo.setUin(smallOneVideo2.getUin());
		threeBigVideo.isLand = true;
		threeBigVideo.setIsMobileUser(smallTwoVideo2.getIsMobileUser());
		threeBigVideo.setVideoByte(smallTwoVideo2.getVideoByte());
		threeBigVideo.setUin(smallTwoVideo2.getUin());
		oneBigVideo.name = "oneBigVideo";
		twoBigVideo.name = "twoBigVideo";
		threeBigVideo.name = "threeBigVideo";

		oneBigVideo.setBackgroundColor(Color.TRANSPARENT);
		twoBigVideo.setBackgroundColor(Color.TRANSPARENT);
		threeBigVideo.setBackgroundColor(Color.TRANSPARENT);

		oneBigVideo.setOnClickListener(this);
		twoBigVideo.setOnClickListener(this);
		threeBigVideo.setOnClickListener(this);

		oneBigVideo.setZOrderMediaOverlay(true);
		twoBigVideo.setZOrderMediaOverlay(true);
		threeBigVideo.setZOrderMediaOverlay(true);

		viewPagerList.add(one_video);
		viewPagerList.add(two_video);
		viewPagerList.add(three_video);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter(viewPagerList));
		viewPager.setCurrentItem(mCountVideo);
	}

	/**
	 * 全屏显示视频
	 */
	public void showBigVideo(Activity activity, ViewPager viewPager) {
		// For THREE_VIDEO, the helper only sets the native active index to -1. It then marks
		// full-screen mode, shows the pager and tells the host (what 17) which uin is on the
		// current full-screen page.
		initViewPager(viewPager);
		viewpager_full = viewPager;
		isOneBigVideo = true;
		viewpager_full.setVisibility(View.VISIBLE);
		if (mHandler != null) {
			Message fullScreenleftMsg = Message.obtain();
			fullScreenleftMsg.what = 17;
			if (mCountVideo % 3 == FIRST_MIKE - 1) {
				fullScreenleftMsg.arg1 = oneBigVideo.getUin();
			} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
				fullScreenleftMsg.arg1 = twoBigVideo.getUin();
			} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
				fullScreenleftMsg.arg1 = threeBigVideo.getUin();
			}
			mHandler.sendMessage(fullScreenleftMsg);
		}
	}

	/**
	 * 关闭大视频
	 */
	public void hideBigVideo(ViewPager viewPager) {
		// Detaching the adapter releases the full-screen pages. In ONE_VIDEO, mCountVideo is
		// re-read from the main pager and the native layer is told the uin on that page;
		// THREE_VIDEO sends -1. Queued 16 messages are dropped, and viewpager_full is cleared so
		// later size changes need a new showBigVideo.
		viewPager.setAdapter(null);
		isOneBigVideo = false;

		viewPager.setVisibility(View.GONE);

		if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
			showSomeOneVideo();

		} else {

			mCountVideo = viewpager.getCurrentItem();
			switch (mCountVideo % 3) {
			case 0:

				showSomeOneVideo(bigVideo.getUin());
				break;
			case 1:
				showSomeOneVideo(smallOneVideo.getUin());
				break;
			case 2:
				showSomeOneVideo(smallTwoVideo.getUin());
				break;
			default:
				break;
			}

		}

		if (mHandler != null) {
			mHandler.removeMessages(16);
		}
		viewpager_full = null;
	}

	/**
	 * Fits a 4:3 picture to the display height and centres it. Example: height 1080 gives width
	 * 1440; on a 2340-wide display the host gets 21 with a side margin of (2340 - 1440) / 2 = 450.
	 * It casts mContext to Activity and needs viewpager_full and the full-screen surfaces to be
	 * set.
	 */
	private void setFullScreen2Suitable() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int screenWidth = dm.heightPixels;
		int statusBarHeight = rect.top;
		int contentTop = dm.heightPixels;
		int screenHeight = contentTop;

		int fullScreenWidth = (int) (screenHeight * 4 / 3.0);

		RelativeLayout.LayoutParams big_params = new RelativeLayout.LayoutParams(
				fullScreenWidth, screenHeight);
		big_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewpager_full.setLayoutParams(big_params);

		// 三个surfaceView一样大
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullScreenWidth, screenHeight);
		oneBigVideo.setLayoutParams(params);
		oneBigVideo.layout(0, 0, fullScreenWidth, screenHeight);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(fullScreenWidth, screenHeight);
		twoBigVideo.setLayoutParams(params2);
		twoBigVideo.layout(0, 0, fullScreenWidth, screenHeight);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(fullScreenWidth, screenHeight);
		threeBigVideo.setLayoutParams(params3);
		threeBigVideo.layout(0, 0, fullScreenWidth, screenHeight);

		viewpager_full.requestLayout();

		oneBigVideo.initOnDraw();
		twoBigVideo.initOnDraw();
		threeBigVideo.initOnDraw();

		if (mHandler != null) {
			Message m = Message.obtain();
			m.what = 21;
			m.arg1 = (dm.widthPixels - fullScreenWidth) / 2;
			mHandler.sendMessage(m);
		}

	}

	/**
	 * Stretches the pager and the three full-screen surfaces to the whole display width and to the
	 * display height minus the visible frame's top offset, then tells the host with 20 and arg1 0.
	 */
	private void setSuitable2FullScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		Rect rect = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);

		RelativeLayout.LayoutParams big_params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels - rect.top);
		viewpager_full.setLayoutParams(big_params);
		viewpager_full.layout(0, 0, dm.widthPixels, dm.heightPixels - rect.top);
		// 三个surfaceView一样大
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels - rect.top);
		oneBigVideo.setLayoutParams(params);
		oneBigVideo.layout(0, 0, dm.widthPixels, dm.heightPixels - rect.top);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels - rect.top);
		twoBigVideo.setLayoutParams(params2);
		twoBigVideo.layout(0, 0, dm.widthPixels, dm.heightPixels - rect.top);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels - rect.top);
		threeBigVideo.setLayoutParams(params3);
		threeBigVideo.layout(0, 0, dm.widthPixels, dm.heightPixels - rect.top);

		viewpager_full.requestLayout();

		oneBigVideo.initOnDraw();
		twoBigVideo.initOnDraw();
		threeBigVideo.initOnDraw();

		if (mHandler != null) {
			Message m = Message.obtain();
			m.what = 20;
			m.arg1 = 0;
			mHandler.sendMessage(m);
		}
	}

	/** 全屏切换 **/
	public void changeSurfaceSize() {

		// Only the fitted 4:3 size is applied here, and only while isFilledScreen is true.
		if (isFilledScreen) {
			setFullScreen2Suitable();
		}
	}

	/**
	 * Full-screen pages, where index 0..2 line up with oneBigVideo, twoBigVideo and threeBigVideo;
	 * setTitle and setFullScreenTittleGone read them by index.
	 */
	private List<View> viewPagerList = new ArrayList<View>();
	/**
	 * Non-null only between showBigVideo and hideBigVideo.
	 */
	ViewPager viewpager_full;

	/**
	 * 填充viewpageradapter
	 *
	 * @param viewPager
	 */
	private void initViewPager(ViewPager viewPager) {
		// Only THREE_VIDEO has work here: it resets the native active index to -1.
		if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
			showSomeOneVideo();
		}
	}

	/**
	 * Composes a share image and writes JPEG-compressed bytes into a file in the app cache
	 * directory. ONE_VIDEO scales the current page's frame to two thirds of the short screen side
	 * at 4:3. THREE_VIDEO places the big frame on the left two thirds and the two small frames
	 * stacked on the right. White text is drawn on top in both cases. Write errors are only
	 * logged.
	 */
	public void captureScreen() {
		if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {
			// Example for a 768 px short side: 512x384 output, with text sizes 38 and 25 px.
			int qrcode_width = (int) (screenWidth * 2 / 3);
			int qrcode_height = qrcode_width * 3 / 4;
			Bitmap bigVideo_bitmap = Bitmap.createBitmap(240, 180,
					Bitmap.Config.ARGB_8888);

			switch (mCountVideo % 3) {
			case 0:
				bigVideo_bitmap = getBitmap(bigVideo);
				break;
			case 1:
				bigVideo_bitmap = getBitmap(smallOneVideo);
				break;
			case 2:
				bigVideo_bitmap = getBitmap(smallTwoVideo);
				break;
			default:
				break;
			}
			try {
				Bitmap share_bitmap = Bitmap.createScaledBitmap(bigVideo_bitmap,
						qrcode_width, qrcode_height, true);
				Canvas share_canvas = new Canvas(share_bitmap);

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(qrcode_height / 10);
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.LEFT);

				share_canvas.drawText("星光直播", qrcode_width / 20, qrcode_height / 8, paint);
				paint.setTextSize(qrcode_height / 15);
				share_canvas.drawText("m.livecast.example", qrcode_width / 20,
						qrcode_height / 5, paint);

				share_canvas.save();
				share_canvas.restore();

				FileOutputStream outputStream = new FileOutputStream(new File(
						mContext.getCacheDir() + "/doshowSharedPic.png"));
				outputStream.write(getBitmapByte(share_bitmap));
				share_bitmap.recycle();
				outputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (nowVideoState == VIDEO_STATE.THREE_VIDEO) {
			// Example for 768: small width 256, big width 512, small height 192, big height 384,
			// on a 768x384 canvas.
			int qrcode_width_small = Math.round((float) (screenWidth / 3.0));// 宽
			int qrcode_width_big = qrcode_width_small * 2;
			Bitmap bigVideo_bitmap = Bitmap.createBitmap(240, 180,
					Bitmap.Config.ARGB_8888);
			Bitmap small1_bitmap = Bitmap.createBitmap(240, 180,
					Bitmap.Config.ARGB_8888);
			Bitmap small2_bitmap = Bitmap.createBitmap(240, 180,
					Bitmap.Config.ARGB_8888);
			bigVideo_bitmap = getBitmap(bigVideo);
			byte[] small1_buffer = smallOneVideo.getVideoByte();
			byte[] small2_buffer = smallTwoVideo.getVideoByte();
			// Small frames are copied as raw pixels into a 240x180 ARGB_8888 bitmap; an empty seat
			// or missing frame uses the background drawable instead.
			if (smallOneVideo.getUin() != 0 && small1_buffer != null
					&& small1_buffer.length > 0) {
				small1_bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(small1_buffer, 0,
						small1_buffer.length));
			} else {
				small1_bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.video_background);
			}
			if (smallTwoVideo.getUin() != 0 && small2_buffer != null
					&& small2_buffer.length > 0) {
				small2_bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(small2_buffer, 0,
						small2_buffer.length));
			} else {
				small2_bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.video_background);
			}
			// 主屏宽度留出分界线的空间
			int big_video_width = qrcode_width_big - 4;
			float height = (float) (qrcode_width_small * 3 / 4.0);
			int qrcode_height_small = Math.round(height);
			int qrcode_height_big = qrcode_height_small * 2;
			try {
				Bitmap bitmap_big_video = Bitmap.createScaledBitmap(bigVideo_bitmap,
						big_video_width, qrcode_height_big, true);

				Bitmap bitmap_small1_video = Bitmap.createScaledBitmap(small1_bitmap,
						qrcode_width_small, qrcode_height_small - 2, true);
				Bitmap bitmap_small2_video = Bitmap.createScaledBitmap(small2_bitmap,
						qrcode_width_small, qrcode_height_small - 2, true);

				Bitmap share_bitmap = Bitmap.createBitmap(qrcode_width_small
						+ qrcode_width_big, qrcode_height_small * 2, Bitmap.Config.ARGB_8888);
				Canvas share_canvas = new Canvas(share_bitmap);
				share_canvas.drawColor(mContext.getResources().getColor(R.color.white));
				share_canvas.drawBitmap(bitmap_big_video, 0, 0, null);
				share_canvas.drawBitmap(bitmap_small1_video, qrcode_width_big, 0,
						null);
				share_canvas.drawBitmap(bitmap_small2_video, qrcode_width_big,
						qrcode_height_small, null);

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(qrcode_height_small / 5);
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.LEFT);

				share_canvas.drawText("星光直播",
						(qrcode_width_small + qrcode_width_big) / 20,
						qrcode_height_small * 5 / 20, paint);
				paint.setTextSize(qrcode_height_small / 10);
				share_canvas.drawText("m.livecast.example",
						(qrcode_width_small + qrcode_width_big) / 20,
						qrcode_height_small * 2 / 5, paint);

				share_canvas.save();
				share_canvas.restore();

				FileOutputStream outputStream = new FileOutputStream(new File(
						mContext.getCacheDir() + "/doshowSharedPic.png"));
				outputStream.write(getBitmapByte(share_bitmap));
				share_bitmap.recycle();
				bitmap_big_video.recycle();
				bitmap_small1_video.recycle();
				bitmap_small2_video.recycle();
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Interprets the surface's last frame as raw 240x180 ARGB_8888 pixels. Android's
	 * copyPixelsFromBuffer throws if the buffer holds fewer than 240*180*4 = 172800 bytes. A
	 * mobile user gets the full-screen placeholder, and an empty slot or missing frame gets the
	 * background drawable.
	 */
	private Bitmap getBitmap(DoshowVideoSurface video) {
		byte[] buffer;
		Bitmap video_bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
		buffer = video.getVideoByte();
		if (video.getUin() != 0 && buffer != null
				&& buffer.length > 0) {
			if(video.getIsMobileUser() != 0) {
				video_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_fullscreen_mike);
			} else {
				video_bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer, 0,
						buffer.length));
			}

		}

		else {
			video_bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_background);
		}

		return video_bitmap;
	}

	/**
	 * Compresses at JPEG quality 100 into memory; toByteArray still returns the data after close
	 * on a ByteArrayOutputStream.
	 */
	private byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

		// Sends 22 to the host on every scroll state change; the argument is the scroll state, not
		// a page.
		initMikeLine();
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 22;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Copies device type, uin, big flag and last frame from the pager trio into the given trio,
	 * rotated by mCountVideo % 3 so the current page's surface becomes the big one. Example: index
	 * 1 puts s1 in big, s2 in the first small slot and b in the second. All values are read before
	 * any is written, so the result holds even when the two trios share surfaces.
	 */
	public void switchThreeVideo(DoshowVideoSurface bgBigVideo,
			DoshowVideoSurface bgSmallOneVideo, DoshowVideoSurface bgSmallTwoVideo) {
		if (bgBigVideo == null ||
				bgSmallOneVideo == null
				|| bgSmallTwoVideo == null) {
			return;
		}

		int b_IsMobile = bigVideo2.getIsMobileUser();
		int s1_IsMobile = smallOneVideo2.getIsMobileUser();
		int s2_IsMobile = smallTwoVideo2.getIsMobileUser();
		int b_uin = bigVideo2.getUin();
		int s1_uin = smallOneVideo2.getUin();
		int s2_uin = smallTwoVideo2.getUin();
		boolean b_big = bigVideo2.getBig();
		boolean s1_big = smallOneVideo2.getBig();
		boolean s2_big = smallTwoVideo2.getBig();
		byte[] b_data = bigVideo2.getVideoByte();
		byte[] s1_data = smallOneVideo2.getVideoByte();
		byte[] s2_data = smallTwoVideo2.getVideoByte();
		int currentVideoIndex = mCountVideo % 3;

		switch (currentVideoIndex) {
			case 0:
				bgBigVideo.setIsMobileUser(b_IsMobile);
				bgSmallOneVideo.setIsMobileUser(s1_IsMobile);
				bgSmallTwoVideo.setIsMobileUser(s2_IsMobile);
				bgBigVideo.setUin(b_uin);
				bgSmallOneVideo.setUin(s1_uin);
				bgSmallTwoVideo.setUin(s2_uin);
				bgBigVideo.setBig(b_big);
				bgSmallOneVideo.setBig(s1_big);
				bgSmallTwoVideo.setBig(s2_big);
				bgBigVideo.setVideoByte(b_data);
				bgSmallOneVideo.setVideoByte(s1_data);
				bgSmallTwoVideo.setVideoByte(s2_data);
				break;
			case 1:
				bgBigVideo.setIsMobileUser(s1_IsMobile);
				bgSmallOneVideo.setIsMobileUser(s2_IsMobile);
				bgSmallTwoVideo.setIsMobileUser(b_IsMobile);
				bgBigVideo.setUin(s1_uin);
				bgSmallOneVideo.setUin(s2_uin);
				bgSmallTwoVideo.setUin(b_uin);
				bgBigVideo.setBig(s1_big);
				bgSmallOneVideo.setBig(s2_big);
				bgSmallTwoVideo.setBig(b_big);
				bgBigVideo.setVideoByte(s1_data);
				bgSmallOneVideo.setVideoByte(s2_data);
				bgSmallTwoVideo.setVideoByte(b_data);
				break;
			case 2:
				bgBigVideo.setIsMobileUser(s2_IsMobile);
				bgSmallOneVideo.setIsMobileUser(b_IsMobile);
				bgSmallTwoVideo.setIsMobileUser(s1_IsMobile);
				bgBigVideo.setUin(s2_uin);
				bgSmallOneVideo.setUin(b_uin);
				bgSmallTwoVideo.setUin(s1_uin);
				bgBigVideo.setBig(s2_big);
				bgSmallOneVideo.setBig(b_big);
				bgSmallTwoVideo.setBig(s1_big);
				bgBigVideo.setVideoByte(s2_data);
				bgSmallOneVideo.setVideoByte(b_data);
				bgSmallTwoVideo.setVideoByte(s1_data);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Acts once per settle: only when scrolling stops at zero offset on a position different
		// from the last one recorded.
		if (mCurrentPage != position && positionOffsetPixels == 0) {

			if (isOpen) {
				if (isOneBigVideo) {
				}
			}
			// The host gets 400 with the uin on the pager surface for the current index; arg1
			// stays 0 when that surface is null.
			Message msg = Message.obtain();
			msg.what = 400;

			if (mCountVideo % 3 == FIRST_MIKE - 1) {
				if (bigVideo2 != null) {
					msg.arg1 = bigVideo2.getUin();
				}
			} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
				if (smallOneVideo2 != null) {
					msg.arg1 = smallOneVideo2.getUin();
				}

			} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
				if (smallTwoVideo2 != null) {
					msg.arg1 = smallTwoVideo2.getUin();
				}

			}

			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}

			showSomeOneVideo();
		}

		mCurrentPage = position;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions already equal to mCountVideo are ignored; moveNextVideo relies on this by
		// setting mCountVideo before it moves the pager.
		if (position == mCountVideo) {
			return;
		}

		mCountVideo = position;
		updateCurrentMikeInfo(1);
		SharedPreUtil.saveVideoCurrentMike(mContext, mCountVideo);
		// The new position is reported and persisted, and then the grid is rotated to match the
		// pager trio.
		switchThreeVideo(bigVideo, smallOneVideo, smallTwoVideo);

	}
	
	/**
	 * Posts VideoRoomEvent(2, uin, arg1) with the uin on the pager surface for the current index,
	 * so the pager surfaces must exist. Callers pass 0 after a big or full-screen tap and 1
	 * otherwise.
	 */
	private void updateCurrentMikeInfo(int arg1) {
			switch (mCountVideo % 3) {
			case 0:
				EventBus.getDefault().post(new VideoRoomEvent(2, bigVideo2.getUin(), arg1));				
				break;
			case 1:
				EventBus.getDefault().post(new VideoRoomEvent(2, smallOneVideo2.getUin(), arg1));				
				break;
			case 2:
				EventBus.getDefault().post(new VideoRoomEvent(2, smallTwoVideo2.getUin(), arg1));
				break;
			default:
				break;
			}
	}

	/**
	 * Reacts when uin's seat changes. In full screen, the host gets 13, 14 or 15 for the current
	 * index: arg1 131, 141 or 151 at once when that slot shows uin, or 132, 142 or 152 after 500
	 * ms when it does not. Earlier messages with the same what are removed first, so only the
	 * latest stays queued. Outside full screen, the same pattern goes to the internal handler,
	 * keyed by index in ONE_VIDEO or on the big slot in THREE_VIDEO.
	 */
	public void setMikeLineChange(int uin) {

		if (isOneBigVideo) {
			if (mCountVideo % 3 == FIRST_MIKE - 1) {

				if (bigVideo.getUin() == uin) {
					// 有人,直接一麦显示获取焦点
					if (mHandler != null) {
						mHandler.removeMessages(13);
						Message bigPosition = Message.obtain();
						bigPosition.arg1 = 131;
						bigPosition.what = 13;
						mHandler.sendMessage(bigPosition);

					}
				} else {// 没有人是显示空麦等待，如果是ONlINE则显示ONLINE
					if (mHandler != null) {
						mHandler.removeMessages(13);
						Message animMsg = Message.obtain();
						animMsg.arg1 = 132;
						animMsg.what = 13;
						mHandler.sendMessageDelayed(animMsg, 500);
					}
				}
			} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
				if (smallOneVideo.getUin() == uin) {
					// 有人,直接二麦显示获取焦点
					if (mHandler != null) {
						mHandler.removeMessages(14);
						Message bigPosition = Message.obtain();
						bigPosition.arg1 = 141;
						bigPosition.what = 14;
						mHandler.sendMessage(bigPosition);

					}
				} else {// 没有人是显示空麦等待，如果是ONlINE则显示ONLINE
					if (mHandler != null) {
						mHandler.removeMessages(14);
						Message animMsg = Message.obtain();
						animMsg.arg1 = 142;
						animMsg.what = 14;
						mHandler.sendMessageDelayed(animMsg, 500);
					}
				}

			} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
				if (smallTwoVideo.getUin() == uin) {
					// 有人,直接三麦显示获取焦点
					if (mHandler != null) {
						mHandler.removeMessages(15);
						Message bottomPosition = Message.obtain();
						bottomPosition.arg1 = 151;
						bottomPosition.what = 15;
						mHandler.sendMessage(bottomPosition);

					}
				} else {// 没有人是显示空麦等待，如果是ONlINE则显示ONLINE
					if (mHandler != null) {
						mHandler.removeMessages(15);
						Message animMsg = Message.obtain();
						animMsg.arg1 = 152;
						animMsg.what = 15;
						mHandler.sendMessageDelayed(animMsg, 500);
					}
				}

			}

		} else {
			if (nowVideoState == VIDEO_STATE.ONE_VIDEO) {
				if (mCountVideo % 3 == FIRST_MIKE - 1) {
					if (bigVideo.getUin() == uin) {
						// 有人,直接一麦显示获取焦点
						handler.removeMessages(1);
						Message fir = Message.obtain();
						fir.what = FIRST_MIKE;
						fir.arg1 = 11;
						handler.sendMessage(fir);
					} else {
						// 没有人是显示空麦等待，如果是ONlINE则显示ONLINE
						handler.removeMessages(1);
						Message first = Message.obtain();
						first.what = 1;
						first.arg1 = 12;
						handler.sendMessageDelayed(first, 500);
					}
				} else if (mCountVideo % 3 == SECOND_MIKE - 1) {
					if (smallOneVideo.getUin() == uin) {
						// 第二麦获取焦点
						handler.removeMessages(2);
						Message second = Message.obtain();
						second.what = 2;
						second.arg1 = 21;
						handler.sendMessage(second);
					} else {
						handler.removeMessages(2);
						Message first = Message.obtain();
						first.what = 2;
						first.arg1 = 22;
						handler.sendMessageDelayed(first, 500);
					}

				} else if (mCountVideo % 3 == THIRD_MIKE - 1) {
					if (smallTwoVideo.getUin() == uin) {
						// 第三麦获取焦点
						handler.removeMessages(3);
						Message third = Message.obtain();
						third.what = 3;
						third.arg1 = 31;
						handler.sendMessage(third);

					} else {
						handler.removeMessages(3);
						Message first = Message.obtain();
						first.what = 3;
						first.arg1 = 32;
						handler.sendMessageDelayed(first, 500);
					}
				}
			} else {
				if (bigVideo != null) {
					if (uin == bigVideo.getUin()) {
						handler.removeMessages(4);
						Message single = Message.obtain();
						single.what = 4;
						single.arg1 = 41;
						handler.sendMessage(single);

					} else {
						handler.removeMessages(4);
						Message single = Message.obtain();
						single.what = 4;
						single.arg1 = 42;
						handler.sendMessageDelayed(single, 500);
					}
				}
			}
		}
	}

	// 通知底层当前激活的视频麦序,不在麦上则为-1
	private void showSomeOneVideo(int uin) {
		// Needs exactly three seats. Matching is first-seat-first, so uin 0 with seats {5,0,9}
		// selects index 1. The -1 passed by showSomeOneVideo() matches no seat unless a seat holds
		// -1, giving index -1.
		try {
			if (mike == null || mike.length != 3) {
				return;
			}
			if (uin == mike[0]) {
				IMjniJavaToC.GetInstance().activeVideoIndex(0);
				return;
			} else if (uin == mike[1]) {
				IMjniJavaToC.GetInstance().activeVideoIndex(1);
				return;
			} else if (uin == mike[2]) {
				IMjniJavaToC.GetInstance().activeVideoIndex(2);
				return;
			} else {
				IMjniJavaToC.GetInstance().activeVideoIndex(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFilledScreen() {
		return isFilledScreen;
	}

	public void setFilledScreen(boolean isFilledScreen) {
		this.isFilledScreen = isFilledScreen;
	}

	/** 控制拖动 **/
	int scrollV = 2;
	/**
	 * Tap counter for double-tap detection in viewHandler; reset after every second tap.
	 */
	int count;// 点击次数
	/**
	 * True while the small views are shown. The touch handlers and viewHandler cases 0, 1 and 4
	 * update it.
	 */
	boolean isOpen = true;// 是否是打开状态,true打开,false关闭
	boolean isScrollToUP = true;// 默认是向上,false向下
	/**
	 * Set during a drag move; cleared when an open or close is applied.
	 */
	boolean isScroll = false;// 是否是拖动,否则点击
	/**
	 * Result of onInterceptTouchEvent, recomputed on every call.
	 */
	boolean is_retrun = false;
	// TouchEvent事件返回是否确定继续进行
	boolean isScrollLeft = false;// 是否向下滑动无效,点击无效,true无效

	int distanceX;
	// 定义手指移动到的y点位置
	int moveY;
	int moveX;
	// 定义移动距离
	int distanceY;
	/**
	 * Time of the first and second tap; two taps less than 500 ms apart count as a double tap.
	 */
	private long firClick;// 双击事件，第一次
	private long secClick;// 双击时间，第二次

	// 点击变换view动作
	public Handler viewHandler = new Handler() {
		// Runs on the thread that created the view. Code 0 collapses the grid, 1 expands it, 2
		// dispatches a tap region given in arg1, 3 performs a small-view tap and realigns the
		// pager, and 4 collapses the grid step by step.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//关闭操作
			case 0:
				// Collapsed height is the big area plus the title height, for example 810 for a
				// 1080 px width.
				smallOneVideo.setVisibility(View.GONE);
				smallTwoVideo.setVisibility(View.GONE);

				RelativeLayout.LayoutParams parmnas = new RelativeLayout.LayoutParams(
						bigViedoWidth, bigViedoHieght + msgTittleHieght);

				setLayoutParams(parmnas);
				isScroll = false;
				VideoView.this.isOpen = false;


				showSomeOneVideo();

				if (iv_watermark2 != null) {
					iv_watermark2.setVisibility(View.GONE);
				}
				if (iv_watermark3 != null) {
					iv_watermark3.setVisibility(View.GONE);
				}
				break;
				//打开操作
			case 1:
				smallOneVideo.setVisibility(View.VISIBLE);
				smallTwoVideo.setVisibility(View.VISIBLE);
				
				DoShowLog.liuOutLog("bigViedoHieght + smallVideoHieght + msgTittleHieght::"+ (bigViedoHieght + smallVideoHieght + msgTittleHieght) );

				RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(bigViedoWidth, (bigViedoHieght + smallVideoHieght + msgTittleHieght) );
				setLayoutParams(paramsR);

				isScroll = false;
				VideoView.this.isOpen = true;

				showSomeOneVideo();

				if (iv_watermark2 != null) {
					iv_watermark2.setVisibility(View.VISIBLE);
				}
				if (iv_watermark3 != null) {
					iv_watermark3.setVisibility(View.VISIBLE);
				}
				break;
				//标识为点击
			case 2:
				// arg1 0 clicks the big surface and counts taps; 1 and 2 click a small view unless
				// a swap is still debouncing; 3 to 6 click buttons of the current
				// VideoRoomActivity when one exists.
				switch (msg.arg1) {
				case 0:
					if (bigVideo != null) {
						bigVideo.performClick();
					}
					// Example: taps at t and t+300 ms give count 2 and a 300 ms gap, which
					// triggers the screen-change button. A single earlier tap stays counted, so a
					// tap long after it is measured against that old time and fails the 500 ms
					// test.
					count++;
					if (count == 1) {// 第一次点击
						firClick = System.currentTimeMillis();
					} else if (count == 2) {// 第二次点击
						secClick = System.currentTimeMillis();
						if ((secClick - firClick) < 500) {// 双击事件
							if(VideoRoomActivity.getInstance()!=null) {
								VideoRoomActivity.getInstance().iv_icon_changescreen
								.performClick();
							}
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}
					break;
				case 1:
					if (switchFlag) {
						smallOneVideo.performClick();
					}
					break;
				case 2:
					if (switchFlag) {
						smallTwoVideo.performClick();
					}
					break;
				case 3:
					if(VideoRoomActivity.getInstance()!=null) {
						VideoRoomActivity.getInstance().iv_tochat.performClick();
					}
					break;
				case 4:
					if(VideoRoomActivity.getInstance()!=null) {
						VideoRoomActivity.getInstance().iv_tomessage.performClick();
					}
					break;
				case 5:
					if(VideoRoomActivity.getInstance()!=null) {
						VideoRoomActivity.getInstance().iv_toprivatemike.performClick();
					}
					break;
				case 6:
					if(VideoRoomActivity.getInstance()!=null) {
						VideoRoomActivity.getInstance().iv_touserlist.performClick();
					}
					break;
				default:
					break;
				}
				break;
				//点击小视频后同步翻页
			case 3:
				// After the tap swaps a small view into the big slot, the pager jumps without
				// animation to the page showing the new big uin.
				if (msg.arg1 == 1) {
					smallOneVideo.performClick();
					if (bigVideo.getUin() == bigVideo2.getUin()) {
						viewpager.setCurrentItem(300, false);
					} else if (bigVideo.getUin() == smallOneVideo2.getUin()) {
						viewpager.setCurrentItem(301, false);
					} else if (bigVideo.getUin() == smallTwoVideo2.getUin()) {
						viewpager.setCurrentItem(302, false);
					}
				} else if (msg.arg1 == 2) {
					smallTwoVideo.performClick();
					if (bigVideo.getUin() == bigVideo2.getUin()) {
						viewpager.setCurrentItem(300, false);
					} else if (bigVideo.getUin() == smallOneVideo2.getUin()) {
						viewpager.setCurrentItem(301, false);
					} else if (bigVideo.getUin() == smallTwoVideo2.getUin()) {
						viewpager.setCurrentItem(302, false);
					}
				}
				break;
				//逐步收起小视频
			case 4:
				// Shrinks the height by smallVideoHieght * closeI / 20 every 100 ms over 21 steps.
				// Example: small 405 at step 10 removes 202 px. Once closeI passes 20, or the grid
				// is no longer open, the small views are hidden and the step counter resets.
				if (closeI <= 20 && VideoView.this.isOpen) {
					float offset = smallVideoHieght * (closeI / 20.0f);
					RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(bigViedoWidth,
							bigViedoHieght + smallVideoHieght + msgTittleHieght - (int) offset);
					setLayoutParams(closeParams);
					closeI++;
					Message next = Message.obtain();
					next.what = 4;
					sendMessageDelayed(next, 100);
					if (iv_watermark2 != null) {
						iv_watermark2.setVisibility(View.GONE);
					}
					if (iv_watermark3 != null) {
						iv_watermark3.setVisibility(View.GONE);
					}
				} else {
					smallOneVideo.setVisibility(View.GONE);
					smallTwoVideo.setVisibility(View.GONE);
					isScroll = false;
					VideoView.this.isOpen = false;
					closeI = 0;
				}
				break;

			default:
				break;
			}

		};
	};

	boolean first = true;
	/**
	 * Step counter for the animated collapse in viewHandler case 4; it returns to 0 when the
	 * collapse finishes.
	 */
	int closeI = 0;
	int closeV = 2;
	/**
	 * Internal handler: ends the swap debounce, restarts the full-screen surfaces, or pages
	 * forward by arg1.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SWITCH_FLAG:
				switchFlag = true;
				break;
			case UPDATE_BIG_VIDEO_VIEW:
				// The full-screen surfaces must exist, which means initFullScreenVideo has run.
				oneBigVideo.restartInit();
				twoBigVideo.restartInit();
				threeBigVideo.restartInit();
				break;
			case TO_NEXT_VIDEO:
				moveNextVideo(msg.arg1);
				break;

			default:
				break;
			}

		}
	};

	/*** 是否已经结束 **/
	private boolean finish = false;
	/**
	 * Redraws the pager trio and the two small grid surfaces, each only if bound; the grid's big
	 * surface is not included.
	 */
	public void restartInit() {
			if(bigVideo2!=null) {
				bigVideo2.initOnDraw();
			}
			if(smallOneVideo2!=null) {
				smallOneVideo2.initOnDraw();
			}
			if(smallTwoVideo2!=null) {
				smallTwoVideo2.initOnDraw();
			}

			if(smallOneVideo!=null) {
				smallOneVideo.initOnDraw();
			}
			if(smallTwoVideo!=null) {
				smallTwoVideo.initOnDraw();
			}
	}

	public void showSomeOneVideo() {
		// -1 matches no real seat, so the native layer is told that no seat is active.
		showSomeOneVideo(-1);
	}

	private int service;

	/**
	 * Codes 13 and 15 set the big flag on the pager and grid big surfaces; initViewPager reapplies
	 * the flags per index for these codes.
	 */
	public void setService(int service) {
		this.service = service;

		if (service == 13 || service == 15) {

			if (null != bigVideo2) {
				bigVideo2.setBig(true);
			}

			if (null != bigVideo) {
				bigVideo.setBig(true);
			}
		}
	}

	/**
	 * Sets finish so onRcvVideo drops later frames, then clears all six surfaces with a
	 * transparent drawable, so both the grid and pager trios must be bound.
	 */
	public void clear() {
		finish = true;
		bigVideo.clear(mContext.getResources().getDrawable(R.drawable.transparent));
		smallOneVideo.clear(mContext.getResources().getDrawable(R.drawable.transparent));
		smallTwoVideo.clear(mContext.getResources().getDrawable(R.drawable.transparent));
		bigVideo2.clear(mContext.getResources().getDrawable(R.drawable.transparent));
		smallOneVideo2.clear(mContext.getResources().getDrawable(R.drawable.transparent));
		smallTwoVideo2.clear(mContext.getResources().getDrawable(R.drawable.transparent));
	}

	/**
	 * 向后翻页,arg1为2时翻两页
	 */
	public void moveNextVideo(int arg1) {
		// Advances one page, or two when arg1 is 2, never past 600. Example: 300 with arg1 2 goes
		// to 301 and then 302. Because mCountVideo is updated before each setCurrentItem,
		// onPageSelected returns early and does not rotate the grid. The final position is
		// persisted.
		try {
			mCountVideo = mCountVideo + 1;
			if (mCountVideo > 100 * 6) {
				mCountVideo = 100 * 6;
			}
			viewpager.setCurrentItem(mCountVideo);
			if (arg1 == 2) {
				mCountVideo = mCountVideo + 1;
				if (mCountVideo > 100 * 6) {
					mCountVideo = 100 * 6;
				}
				viewpager.setCurrentItem(mCountVideo);
			}
			SharedPreUtil.saveVideoCurrentMike(mContext, mCountVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Room from the last setMikeChange; upDownMike posts chat notices to it.
	 */
	Room room;

	/**
	 * @param type
	 *            0上麦 1下麦 2释放
	 */
	private void upDownMike(int userID, Room room, int type) {
		// String concatenation turns a missing name into "null:", which is then replaced by the
		// numeric id so the notice still names someone.
		String name = getUserNameByID(userID, room) + ":";

		// 如果拿不到名字 用userID代替，防止聊天框上麦信息丢失
		if (name.equals("null:")) {
			name = userID + ":";
		}
		// Message type 2 carries an HTML font-wrapped line; the type argument picks the up, down
		// or release text, and any other value sends the bean with no text set.
		HallChatMessageBean hxcmb = new HallChatMessageBean();
		hxcmb.setMessage_type(2);
		if (type == 0) {// 上麦
			if (name != null) {
				hxcmb.setMessage("<font color=\"#333333\">" + name
						+ getResources().getString(R.string.up_mike)
						+ "</font>");
			}
		}
		else if (type == 1) {// 下麦
			if (name != null) {
				hxcmb.setMessage("<font color=\"#333333\">" + name
						+ getResources().getString(R.string.down_mike)
						+ "</font>");
			}
		}
		else if (type == 2) {// 释放
			if (name != null) {
				hxcmb.setMessage("<font color=\"#333333\">" + name
						+ getResources().getString(R.string.release_mike)
						+ "</font>");
			}
		}
		room.sentMessage(hxcmb, false);
	}

	/**
	 * Linear search of the room's online list; returns null when the list is null or no user has
	 * that id.
	 */
	private String getUserNameByID(int id, Room mCurrentRoom) {
		List<HallUser> allUserList = mCurrentRoom.getHallALlOnlineUser();
		if (null == allUserList) {
			return null;
		}
		for (int i = 0; i < allUserList.size(); i++) {
			if (allUserList.get(i).getUser_id() == id) {
				return allUserList.get(i).getName();
			}
		}
		return null;
	}


	/**
	 * True when userId sits on none of the three seats; mikes must hold at least three entries.
	 */
	private boolean isEmptyVideo(int userId, int[] mikes) {
		if (userId != mikes[0] && userId != mikes[1] && userId != mikes[2]) {
			return true;
		}
		return false;
	}

	ImageView iv_watermark1, iv_watermark2, iv_watermark3,
			iv_watermarkBig1, iv_watermarkBig2, iv_watermarkBig3;

	/**
	 * 控制麦序变换
	 *
	 * @param videoFir
	 *            第一个视频
	 * @param videoSec
	 *            第二个视频
	 * @param videoThi
	 *            第三个视频
	 */
	public void changeMikeUin(DoshowVideoSurface videoFir,
			DoshowVideoSurface videoSec, DoshowVideoSurface videoThi) {
		// Same fill rules as the grid refill in setMikeChange, applied to any trio against
		// this.mike. Example: trio {0,7,9} with seats {5,7,9}: the first slot is cleared and takes
		// 5, which is on no slot; the other two are kept.
		if (videoFir == null
				|| videoSec == null
				|| videoThi == null) {
			return;
		}
		if (videoFir.getUin() == 0
				|| isEmptyVideo(videoFir.getUin(), mike)) {
			videoFir.setUin(0);
			videoFir.initOnDraw();

			if (mike[0] != 0
					&& isEmptyUin(mike[0], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoFir.setUin(mike[0]);
			} else if (mike[1] != 0
					&& isEmptyUin(mike[1], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())
					&& videoSec.getUin() != 0) {
				videoFir.setUin(mike[1]);
			} else if (mike[2] != 0
					&& isEmptyUin(mike[2], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())
					&& videoThi.getUin() != 0) {
				videoFir.setUin(mike[2]);
			}
		}

		if (videoSec.getUin() == 0
				|| isEmptyVideo(videoSec.getUin(), mike)) {
			videoSec.setUin(0);
			videoSec.initOnDraw();
			if (mike[0] != 0
					&& isEmptyUin(mike[0], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoSec.setUin(mike[0]);
			} else if (mike[1] != 0
					&& isEmptyUin(mike[1], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoSec.setUin(mike[1]);
			} else if (mike[2] != 0
					&& isEmptyUin(mike[2], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())
					&& videoThi.getUin() != 0) {
				videoSec.setUin(mike[2]);
			}

		}
		if (videoThi.getUin() == 0
				|| isEmptyVideo(videoThi.getUin(), mike)) {
			videoThi.setUin(0);
			videoThi.initOnDraw();
			if (mike[0] != 0
					&& isEmptyUin(mike[0], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoThi.setUin(mike[0]);
			} else if (mike[1] != 0
					&& isEmptyUin(mike[1], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoThi.setUin(mike[1]);
			} else if (mike[2] != 0
					&& isEmptyUin(mike[2], videoFir.getUin(),
							videoSec.getUin(), videoThi.getUin())) {
				videoThi.setUin(mike[2]);
			}

		}

	}

	/**
	 * True when userId appears in none of the three slots; callers check for a non-zero uin first,
	 * because empty slots hold 0.
	 */
	private boolean isEmptyUin(int userId, int vuin, int vuin2, int vuin3) {
		if (userId != vuin && userId != vuin2 && userId != vuin3) {
			return true;
		}
		return false;
	}

	/**
	 * Rotates seats into the trio by the current index: the current seat goes big and the rest
	 * keep seat order. Example: index 2 with seats {5,7,9} gives big 9, small 5 and 7. It reads
	 * this.mike without a null check.
	 */
	public void changeMike(DoshowVideoSurface bigVideo,
			DoshowVideoSurface smallOneVideo,
			DoshowVideoSurface smallTwoVideo) {
		if (bigVideo == null
				|| smallOneVideo == null
				|| smallTwoVideo == null) { 
			return;
		}

		if (mCountVideo % 3 == FIRST_MIKE - 1) {

			bigVideo.setUin(mike[0]);
			smallOneVideo.setUin(mike[1]);
			smallTwoVideo.setUin(mike[2]);
		} else if (mCountVideo % 3 == SECOND_MIKE - 1) {

			bigVideo.setUin(mike[1]);
			smallOneVideo.setUin(mike[0]);
			smallTwoVideo.setUin(mike[2]);
		} else if (mCountVideo % 3 == THIRD_MIKE - 1) {

			bigVideo.setUin(mike[2]);
			smallOneVideo.setUin(mike[0]);
			smallTwoVideo.setUin(mike[1]);
		}

		bigVideo.initOnDraw();
		smallOneVideo.initOnDraw();
		smallTwoVideo.initOnDraw();

	}

	/**
	 * 处理上下拖动收起/展开小视频,以及各区域的点击
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag changes the view height to collapse or expand the small views, and a short tap is
		// turned into a region code for viewHandler. Every event is consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getRawY();
			downTime = System.currentTimeMillis();

			// 获得到移动的layout大小，为显示大小，加快显示速度
			width = this.getMeasuredWidth();
			// 获取小视频1或2的高度
			height = smallVideoHieght;
			top = bigViedoHieght;
			break;
		case MotionEvent.ACTION_MOVE:

			// While open, only upward drags up to scrollV times
			// DensityUtil.dip2px(smallVideoHieght) count; while closed, only downward drags do.
			// Small watermarks hide once the upward drag passes 15 dp.
			moveY = (int) event.getRawY();
			distanceY = moveY - downY;
			// 限制滑动距离
			if (isOpen) {
				if (distanceY < -scrollV * DensityUtil.dip2px(mContext, smallVideoHieght)) {
					distanceY = -scrollV * DensityUtil.dip2px(mContext, smallVideoHieght);
				}
				if (distanceY > 0) {
					distanceY = 0;
				}

				if (distanceY < -DensityUtil.dip2px(mContext, 15)) {
					if (iv_watermark2 != null) {
						iv_watermark2.setVisibility(View.GONE);
					}
					if (iv_watermark3 != null) {
						iv_watermark3.setVisibility(View.GONE);
					}
				}

			} else {
				if (distanceY > scrollV * DensityUtil.dip2px(mContext, smallVideoHieght)) {
					distanceY = scrollV * DensityUtil.dip2px(mContext, smallVideoHieght);
				}
				if (distanceY < 0) {
					distanceY = 0;
				}
			}

			isScroll = true;
			// 进行移动动作
			RelativeLayout.LayoutParams params = null;

			if (isOpen) {

				// Height moves by half the finger distance (scrollV is 2). Example: open at 1215
				// with a 200 px upward drag gives 1115.
				params = new RelativeLayout.LayoutParams(bigViedoWidth, (bigViedoHieght + smallVideoHieght + msgTittleHieght )
						 + distanceY / scrollV);

			} else {
				params = new RelativeLayout.LayoutParams(bigViedoWidth, (bigViedoHieght + msgTittleHieght ) +distanceY / scrollV);

			}

			// Small views are shown as soon as a closed grid starts being dragged, so they appear
			// while it grows.
			if (!isOpen && isScroll) {
				smallOneVideo.setVisibility(View.VISIBLE);
				smallTwoVideo.setVisibility(View.VISIBLE);
			}

			setLayoutParams(params);
			break;
		case MotionEvent.ACTION_UP:
			upY = (int) event.getRawY();
			// Positive distance means the finger moved up.
			distanceY = downY - upY;

			/** 判断点击的是哪个surface */
			upTime = System.currentTimeMillis();

			// A tap is under 10 px of vertical travel and under one second. Raw screen coordinates
			// are compared with the layout heights, and a point that hits no branch leaves arg1 at
			// 0, the big-video code.
			if (Math.abs(distanceY) < 10 && upTime - downTime < 1000) {

				Message msg = Message.obtain();

				if (isOpen) {// 如果是打开状态
					if (event.getRawY() < bigViedoHieght) {
						// 点在了大视频范围内
						msg.arg1 = 0;
					} else if (event.getRawY() < bigViedoHieght + smallVideoHieght) {
						// 点在了第一个小surface内
						if (event.getRawX() < width / 2) {
							msg.arg1 = 1;
						} else {// 点在第二个小surface内
							msg.arg1 = 2;
						}
					} else if (event.getRawY() > bigViedoHieght + smallVideoHieght) {
						// 点击底部区域
						if (event.getRawX() < width / 4) {// 第一麦下方
							msg.arg1 = 3;
						} else if (event.getRawX() < width / 2) {// 第二麦下方
							msg.arg1 = 4;
						} else if (event.getRawX() < width * 3 / 4) {// 第三麦下方
							msg.arg1 = 5;
						} else {// 空麦排队
							msg.arg1 = 6;
						}

					}
				} else {// 关闭状态
					if (event.getRawY() < bigViedoHieght) {// 大视频点击
						msg.arg1 = 0;
					} else if (event.getRawY() > bigViedoHieght) {
						if (event.getRawX() < width / 4) {// 第一麦下方
							msg.arg1 = 3;
						} else if (event.getRawX() < width / 2) {// 第二麦下方
							msg.arg1 = 4;
						} else if (event.getRawX() < width * 3 / 4) {// 第三麦下方
							msg.arg1 = 5;
						} else {// 空麦排队
							msg.arg1 = 6;
						}

					}

				}
				msg.what = 2;
				viewHandler.sendMessage(msg);
			}


			if (isOpen) {// 判断是否是打开状态

				// Open and swiped up by more than half a small view (for example over 202 px for
				// 405) closes; anything less reopens. While closed, a downward swipe past the same
				// threshold opens.
				if (distanceY > height / 2) {// 向上滑动大于视频的一半,需要关闭状态

					isScrollToUP = true;
					viewHandler.sendEmptyMessage(3);
				} else {
					isScrollToUP = false;
				}

			} else {// 如果是关闭状态

				if (distanceY < -height / 2) {// 向下滑动大于视频的一半,需要打开状态
					isScrollToUP = false;
					viewHandler.sendEmptyMessage(3);
				} else {
					isScrollToUP = true;

				}

			}

			// The final state is applied through viewHandler 0 or 1, and isScrollLeft records that
			// the view is now closed, which changes how later touches are intercepted.
			if (isScrollToUP) {
				viewHandler.sendEmptyMessage(0);
				VideoView.this.isOpen = false;
				isScrollLeft = true;
			} else {
				viewHandler.sendEmptyMessage(1);
				VideoView.this.isOpen = true;
				isScrollLeft = false;
			}
			break;
		}

		return true;
	}

	/**
	 * 返回true时由当前控件的onTouchEvent处理事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {


		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		is_retrun = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			downY = (int) ev.getRawY();
			downX = (int) ev.getRawX();

			// DOWN is intercepted unless the grid is closed and the touch is more than 100 px
			// above the bottom of the big area, so while open every gesture goes to onTouchEvent.
			if (!(ev.getRawY() < bigViedoHieght - 100) || !isScrollLeft) {
				is_retrun = true;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// MOVE is intercepted for vertical drags over 10 px, but never while closed, so the
			// pager can still be swiped.
			int localMoveDrag = Math.abs(downY - (int) ev.getRawY());
			if (10 >= localMoveDrag) {
				is_retrun = false;
			} else {
				is_retrun = true;
			}
			if (isScrollLeft) {
				is_retrun = false;
			}
			break;
		case MotionEvent.ACTION_UP:

			upTime = System.currentTimeMillis();

			// UP is intercepted while open. While closed, a release within 500 ms posts a tap with
			// arg1 0 to viewHandler and is intercepted too; slower releases stay with the
			// children.
			if (!isScrollLeft) {// 拖动状态
				is_retrun = true;
			} else {// 点击状态,防止视频运动状态也会出发点击事件
				is_retrun = false;
				if (upTime - downTime < 500) {
					Message msg = Message.obtain();
					// 点击了中间视频
					if (ev.getRawY() < bigViedoHieght - 50) {
						msg.arg1 = 0;
					}
					msg.what = 2;
					viewHandler.sendMessage(msg);
					is_retrun = true;
				}
			}
			break;
		}



		return is_retrun;
	}

	public ViewPager viewpager;

	public void initMikeLine() {
	}
}
