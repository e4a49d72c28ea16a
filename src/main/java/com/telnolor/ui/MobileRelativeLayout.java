/*
 * A RelativeLayout that inspects every touch before its children see it. On release it compares
 * the raw Y with the press position: when the game status is "1", a swipe of more than 400 pixels
 * posts a MobilerGameEvent on EventBus, 0 for downward and 1 for upward. Each release point also
 * goes to the PK show layout when one exists. Every event is copied to the registered surface
 * view, and while the game dialog flag is set, events are consumed without reaching the children.
 */
package com.telnolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnolor.EventBusBean.MobilerGameEvent;
import com.telnolor.pk.PkInvitateManager;

import de.greenrobot.event.EventBus;

public class MobileRelativeLayout extends RelativeLayout {
    private Context context;
    /**
     * When true, dispatchTouchEvent returns true and children get no events.
     */
    private boolean isGameDialogShow = false;
    /**
     * Gets onTouchEvent for every event passing through this layout, whatever the children do with
     * it.
     */
    private View surfaceView;
    private View gameView;
    /**
     * Only the string "1" enables the swipe events; null or any other value disables them.
     */
    private String gameStatus;

    public MobileRelativeLayout(Context context) {
        super(context);
    }

    public MobileRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileRelativeLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }


    /**
     * Raw screen Y at press and at release; both are reset on each ACTION_DOWN.
     */
    float downY = 0;
    float upY = 0;
    boolean flag = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is compared without masking, so events for secondary pointers fall to
        // default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = 0;
                upY = 0;
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getRawY();
                // a vertical swipe of more than 400px switches the game view
                if (upY != 0) {
                    if (upY > downY && upY - downY > 400) {
                        if ("1".equals(gameStatus)) {
                            EventBus.getDefault().post(
                                    new MobilerGameEvent(0));
                        }
                    } else if (upY < downY && -upY + downY > 400) {
                        if ("1".equals(gameStatus)) {
                            EventBus.getDefault().post(
                                    new MobilerGameEvent(1));
                        }

                    }
                }
                // The PK layout gets the release point on every ACTION_UP, whether or not a swipe
                // was detected.
                if (PkInvitateManager.getInstance().getPkShowLinearLayout() != null) {
                    PkInvitateManager.getInstance().getPkShowLinearLayout()
                            .onClick(ev.getRawX(), ev.getRawY());
                }
                break;

            default:
                break;
        }
        // The surface view sees each event even when the dialog flag stops normal dispatch.
        if (surfaceView != null) {
            surfaceView.onTouchEvent(ev);
        }

        // Returning true here reports the event as handled, so nothing below this layout receives
        // it.
        if (isGameDialogShow) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public boolean isGameDialogShow() {
        return isGameDialogShow;
    }

    public void setGameDialogShow(boolean isGameDialogShow) {
        this.isGameDialogShow = isGameDialogShow;
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(View surfaceView) {
        this.surfaceView = surfaceView;
    }

    public View getGameView() {
        return gameView;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setGameView(View gameView) {
        this.gameView = gameView;
    }
}
