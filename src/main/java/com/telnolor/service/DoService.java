/*
 * Unpacks bundled assets onto external storage when the service is created, then indexes the
 * copied prop images. onCreate starts two threads at once. initThread copies the config and
 * database files and flips the shared DoshowApplication.appNum flag from 0 to 1. Meanwhile a
 * second thread repeats a copy of every .bmp asset into /proppic for as long as that flag is still
 * 0. Once the flag changes, the second thread starts getPropThread, which turns the /proppic
 * listing into PropFileStrBean entries held in shared preferences and in DoshowApplication.
 * mergeFile is a separate static helper that joins asset parts into one file.
 */
package com.telnolor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;

import com.telnolor.bean.prop.PropFileStrBean;
import com.telnolor.conn.constant.Contants;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.DoshowApplication;
import com.telnolor.util.FileUtil;
import com.telnolor.util.SharedPreUtil;
import com.telnolor.util.StaticLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoService extends Service
{
    private static final String TAG = "com.telnolor.service.DoService";
    /**
     * Absolute paths of the files in /proppic, filled by getPropThread.
     */
    private List<String> filePropList;
    private PropFileStrBean propFStrBean;
    /**
     * Counts passes of the .bmp copy loop; it is static, so it is shared by every instance of the
     * service and is not reset here.
     */
    static int runNum = 0;
    private IMjniJavaToC iMjniJavaToC = DoshowApplication.getiMjniJavaToC();
    /**
     * Lists the proppic directory (made first if missing) and records each file under its name; it
     * starts when the .bmp copy loop below has ended, so it sees every copied file.
     */
    private Thread getPropThread = new Thread(new Runnable()
    {

        @Override
        public void run()
        {
            FileUtil.creatDir("/proppic");
            filePropList = FileUtil.getFileAbPath(new File(
                    Contants.SD_PATH + "/proppic"));
            // Sorting by the whole path string fixes the order in which beans are added to the
            // list and saved.
            Collections.sort(filePropList);
            for (int i = 0; i < filePropList.size(); i++)
            {
                // The key is the sixth piece of the path split on '/'; a path with fewer pieces
                // throws ArrayIndexOutOfBoundsException and ends the thread before the list is
                // published.
                String strNa = filePropList.get(i).split("/")[5];
                String fileAb = filePropList.get(i);
                propFStrBean = new PropFileStrBean(strNa, fileAb);
                propFStrList.add(propFStrBean);
                // Each key is also saved through SharedPreUtil with the file's absolute path as
                // its value.
                SharedPreUtil.savePropInitInfo(getBaseContext(), strNa,
                        filePropList.get(i));
            }
            StaticLog.OutLog(TAG, "王小明——————————" + propFStrList.size());
            DoshowApplication.setStaticPropFileStrList(propFStrList);
        }
    });
    /**
     * Copies the bundled config and database assets to external storage once, then sets appNum
     * to 1, which also ends the .bmp copy loop below.
     */
    private Thread initThread = new Thread(new Runnable()
    {

        @Override
        public void run()
        {
            while (true)
            {
                // If appNum is already non-zero, the thread ends at once and no file is copied.
                if (DoshowApplication.appNum != 0)
                {
                    break;
                }

                StaticLog.OutLog(TAG, "服务启动");
                FileUtil.creatDir("/initFile");
                FileUtil.creatDir("/res");
                FileUtil.creatDir("/proppic");
                FileUtil.creatDir("/db");

                // All three assets are opened before any is written, so a failure opening a later
                // asset means none of the three files is written in that run.
                InputStream in = null, ins = null, dbin = null;
                try
                {
                    in = getResources().getAssets().open("eph.cfg");
                    ins = getResources().getAssets().open("test.est");
                    dbin = getResources().getAssets().open("doshow.db");
                    FileUtil.writeToSDFromInputVoid(Contants.SD_PATH
                            + "/initFile", "/eph.cfg", in);
                    FileUtil.writeToSDFromInputVoid(Contants.SD_PATH
                            + "/initFile", "/test.est", ins);
                    FileUtil.writeToSDFromInputVoid(Contants.SD_PATH + "/db",
                            "/doshow.db", dbin);

                } catch (IOException e)
                {
                    e.printStackTrace();
                } finally
                {
                    try
                    {
                        dbin.close();
                        ins.close();
                        in.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Set whether or not the copy threw, so the loop body runs at most once and the
                // waiting .bmp thread leaves its loop.
                DoshowApplication.appNum = 1;
            }
        }
    });

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        StaticLog.OutLog(TAG, "服务开始");
        super.onStart(intent, startId);
    }

    /**
     * Set to false by the .bmp copy thread after each pass; isCopy lets callers see whether a pass
     * has finished.
     */
    boolean copy = true;

    public boolean isCopy()
    {
        return copy;
    }

    public void setCopy(boolean copy)
    {
        this.copy = copy;
    }

    /**
     * Collects one bean per /proppic file in sorted path order; getPropThread hands it to
     * DoshowApplication once it has been filled.
     */
    private ArrayList<PropFileStrBean> propFStrList = new ArrayList<PropFileStrBean>();

    @Override
    public void onCreate()
    {
        StaticLog.OutLog(TAG, "DoshowApplication appNum ="
                + DoshowApplication.appNum);
        // The asset copy and the .bmp copy run concurrently; the .bmp copy starts the listing
        // when it ends.
        initThread.start();
        new Thread()
        {

            @Override
            public void run()
            {
                // Read once before the loop, so the 110 written below does not change this run's
                // version check.
                int version = DoshowApplication.getPropVersion();
                // Repeats the whole .bmp copy while initThread is still working; if appNum is
                // already non-zero, no pass runs and the listing starts at once.
                while (DoshowApplication.appNum == 0)
                {
                    StaticLog.OutLog(TAG, "_________ runNum=" + runNum);
                    runNum++;
                    try
                    {
                        AssetManager assetManagers = getAssets();
                        long touch_time = System.currentTimeMillis();
                        String fileNames[] = assetManagers.list("");// 获取assets目录下的所有文件及目录名

                        for (String i : fileNames)
                        {
                            // Only top-level asset names ending in .bmp are copied, each to
                            // /proppic under the same name; an IOException on one file abandons
                            // the rest of that pass.
                            if (i.endsWith(".bmp"))
                            {
                                InputStream in = getBaseContext()
                                        .getResources().getAssets().open(i);
                                FileUtil.writeToSDFromInputVoid(Contants.SD_PATH
                                        + "/proppic", "/" + i, in);
                            }
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    copy = false;
                    DoshowApplication.setPropVersion(110);

                    if (version > 100)
                    {
                        setCopy(false);
                    }

                }
                getPropThread.start();
            }
        }.start();
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        StaticLog.OutLog(TAG, "DoshowApplication   尼玛内存不足了！！！   被   onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        StaticLog.OutLog(TAG, "DoshowApplication   尼玛内存不足了！！！");
        super.onLowMemory();
    }

    /**
     * Joins the named assets, in array order, into dst through a 1024-byte buffer; if dst already
     * exists it returns without reading anything, so an existing file is never replaced. For
     * example, parts of 1500 and 800 bytes are read as 1024, 476 and 800 bytes and give a
     * 2300-byte file; an empty array creates an empty file.
     */
    public static void mergeFile(Context context, String[] partFileList,
            String dst) throws IOException
    {
        if (new File(dst).exists())
        {
            return;
        }
        OutputStream out = new FileOutputStream(dst);
        int len = -1;
        byte[] buffer = new byte[1024];
        for (int i = 0; i < partFileList.length; i++)
        {
            InputStream in = context.getAssets().open(partFileList[i]);
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
            in.close();
        }
        out.close();
    }
}
