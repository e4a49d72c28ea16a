/*
 * Runs unbound in the background, controlling MusicPlayer through broadcasts and tracking the
 * current music list. onCreate registers a receiver for four action strings and subscribes to
 * EventBus. Each MusicListEvent replaces the cached list. Pause, play and replay go straight to
 * the MusicPlayer singleton. "nextMusic" marks only the given index as started in the cached list
 * and posts MusicNotifyEvent so subscribers can refresh. onDestroy undoes both registrations and
 * releases the player.
 */
package com.telnolor.audio.bbs.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telnolor.EventBusBean.MusicListEvent;
import com.telnolor.EventBusBean.MusicNotifyEvent;
import com.telnolor.audio.bbs.bean.Music;
import com.telnolor.audio.bbs.util.MusicPlayer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MusicService extends Service
{

    private Context context;
    private MusicServiceReceiver receiver;
    /**
     * Null until the first MusicListEvent arrives; until then "nextMusic" broadcasts do nothing.
     */
    private List<Music> list;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class MusicServiceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Only the four actions added in onCreate reach this receiver, so an unmatched action
            // is silently ignored.
            if(action.equals("pauseMusic"))
            {
                MusicPlayer.getInstance(context).pause();
            }
            else if(action.equals("playMusic"))
            {
                // -1 marks a missing index, and play is then skipped.
                int currentIndex = intent.getIntExtra("currentIndex",-1);
                if(currentIndex != -1)
                {
                    MusicPlayer.getInstance(context).play(currentIndex);
                }
            }
            else if(action.equals("rePlayMusic"))
            {
                MusicPlayer.getInstance(context).replay();
            }
            else if(action.equals("nextMusic"))
            {
                if(list != null)
                {
                    int currentIndex = intent.getIntExtra("currentIndex",-1);
                    if(currentIndex != -1)
                    {
                        // Sets start to 1 on the chosen index and 0 on all others. An index past
                        // the end leaves every item at 0.
                        for(int i = 0; i < list.size(); i++)
                        {
                            if(i == currentIndex)
                            {
                                list.get(i).setStart(1);
                            }
                            else
                            {
                                list.get(i).setStart(0);
                            }
                        }

                        EventBus.getDefault().post(new MusicNotifyEvent());
                    }
                }

            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("pauseMusic");
        myIntentFilter.addAction("playMusic");
        myIntentFilter.addAction("rePlayMusic");
        myIntentFilter.addAction("nextMusic");

        //注册广播
        receiver = new MusicServiceReceiver();
        // Paired with unregisterReceiver in onDestroy; the receiver lives exactly as long as the
        // service.
        registerReceiver(receiver, myIntentFilter);

        // EventBus 2 finds the onEventMainThread method by its name and calls it on the main
        // thread.
        EventBus.getDefault().register(this);
    }


    /**
     * Stores whatever getMusics returns; the receiver reads it on "nextMusic".
     */
    public void onEventMainThread(MusicListEvent listEvent)
    {
        this.list = listEvent.getMusics();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the player is released, so no broadcast can reach
        // the player after release.
        unregisterReceiver(receiver); //取消注册广播
        MusicPlayer.getInstance(context).release();//回收资源

        EventBus.getDefault().unregister(this);
    }
}
