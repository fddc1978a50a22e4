/*
 * Background service that turns server push events into alerts. onCreate loads three alarm sounds
 * and builds a handler that shows a notification or plays a sound according to the message code.
 * It then starts a PushThread, which polls the server and posts codes to that handler. onDestroy
 * interrupts the thread.
 */
package com.talbedor.daojiashop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.ordermanage.OrderCacheActivity;

public class PushSelfService extends Service {

    SoundPool mSoundPool;
    /**
     * Ids returned by SoundPool.load and later passed to play; loading runs asynchronously.
     */
    int takeId, refundId, outtimeId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }
    Handler handler;
    PushThread pushThread;
    @Override
    public void onCreate() {
        super.onCreate();
        // One stream at a time on the alarm stream, so alert volume follows the device's alarm
        // volume.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        takeId = mSoundPool.load(this, R.raw.take, 1);
        refundId = mSoundPool.load(this, R.raw.refund, 1);
        outtimeId = mSoundPool.load(this, R.raw.outtime, 1);
        // Created on the thread running onCreate, the main thread, so notifications and sounds run
        // there even though the polling thread sends the messages. Code 1 carries a title and text
        // pair for a notification. Codes 2, 3 and 4 play the sounds in takeId, refundId and
        // outtimeId.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    String[] data = (String[])msg.obj;
                    sendNotification(data[0],data[1]);
                }
                else if (msg.what==2){
                    mSoundPool.play(takeId, 1, 1, 1, 0, 1);
                }
                else if (msg.what==3){
                    mSoundPool.play(refundId, 1, 1, 1, 0, 1);
                }
                else if (msg.what==4){
                    mSoundPool.play(outtimeId, 1, 1, 1, 0, 1);
                }
            }
        };
        // The PushThread constructor starts the thread itself, so polling begins here.
        pushThread = new PushThread(PushSelfService.this,handler,getSharedPreferences("0", MODE_PRIVATE));
    }

    @Override
    public void onDestroy() {
        // A new start creates the service again, with a new polling thread.
        pushThread.interrupt();
        super.onDestroy();
    }

    public void sendNotification(String title,String des) {
        NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(des);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.login_img3);
        Intent itent = new Intent();
        itent.setClass(this,OrderCacheActivity.class);
        itent.putExtra("indexPosition",0);
        builder.setContentIntent(PendingIntent.getActivity(this,0x102,itent,0));
        // A fixed notification id means each new alert replaces the previous one rather than
        // stacking. Tapping it opens OrderCacheActivity with indexPosition 0.
        mManager.notify(0x101,builder.build());
    }
}
