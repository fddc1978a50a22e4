/*
 * Turns pushed order events into system notifications and alert sounds. onCreate loads three clips
 * into a SoundPool on the alarm stream and builds a Handler. It then starts a PushThread that
 * posts messages to that Handler, storing its state in the private preferences file "0". The
 * Handler is created in onCreate, so notification and playback work runs on the thread that called
 * onCreate.
 */
package com.ralsario.shop.daojiashop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

public class PushService extends Service {
    Handler handler;
    int takeId;
    int outtimeId;
    int refundId;
    SoundPool mSoundPool;

    @Override
    public void onCreate() {
        super.onCreate();

        // With one stream allowed, only one clip sounds at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        // load returns the sample ids that play uses later; loading is asynchronous, so a play
        // issued before loading completes may be silent.
        takeId = mSoundPool.load(this, R.raw.take, 1);
        refundId = mSoundPool.load(this, R.raw.refund, 1);
        outtimeId = mSoundPool.load(this, R.raw.outtime, 1);

        // 1 shows a notification; 2, 3 and 4 play the new order, refund and timeout sounds
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // obj must be a two-element String array holding the title, then the
                    // description, as PushThread sends it.
                    String[] strings = (String[]) msg.obj;
                    sendNotification(strings[0], strings[1]);
                } else if (msg.what == 2) {
                    // Arguments are full left and right volume, priority 1, no loop and normal
                    // rate.
                    mSoundPool.play(takeId, 1, 1, 1, 0, 1);
                } else if (msg.what == 3) {
                    mSoundPool.play(refundId, 1, 1, 1, 0, 1);
                } else if (msg.what == 4) {
                    mSoundPool.play(outtimeId, 1, 1, 1, 0, 1);
                }
            }
        };

        // The thread starts itself in its constructor, so no reference to it is kept.
        new PushThread(this, handler, getSharedPreferences("0", MODE_PRIVATE));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only when started.
        return null;
    }

    public void sendNotification(String title, String des) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(des);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        // Request code 2 * 128 + 2 is 258; tapping the notification opens MainActivity.
        builder.setContentIntent(PendingIntent.getActivity(this, 2 * 128 + 2, new Intent(this, MainActivity.class), 0));
        Notification notification = builder.build();
        // The fixed id 257 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(257, notification);
    }
}
