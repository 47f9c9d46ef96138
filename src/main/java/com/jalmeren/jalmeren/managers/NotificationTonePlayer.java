package com.jalmeren.jalmeren.managers;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;

import java.io.IOException;

/**
 * A player for notification tones.
 * With this class, you can either provide a Context alone or a Context and an integer resource ID.
 * This player allows only for playback of one notification tone at a time. Calling either version of
 * play, will stop() the previous.
 */
public class NotificationTonePlayer {

    private MediaPlayer mMediaPlayer;

    /**
     * Releases and destroys the main MediaPlayer object.
     */
    public void stop() {
        // Safe to call repeatedly; once released the player is dropped so it cannot be reused.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Given a Context, attempts to first fetch the corresponding Uri for the push_notification,
     * then attempts to play that tone.
     * @param context - Context used to fetch the notification tone
     */
    public void play(Context context) {
        stop();

        // If no raw resource named push_notification exists, the id is 0 and setDataSource fails.
        int resourceId = context.getResources().getIdentifier("push_notification", "raw", context.getPackageName());

        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, uri);
            // prepareAsync() is called once the listeners are set, so the prepared listener
            // starts playback.
            mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });

            mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Given a Context and a resource ID, plays the notification tone with that resource.
     * @param context - Context used to fetch the notification tone
     * @param resourceId - the resource of the notification tone
     */
    public void play(Context context, int resourceId) {
        stop();
        // MediaPlayer.create prepares the player itself, so start can follow directly; it returns
        // null when the resource cannot be loaded.
        mMediaPlayer = MediaPlayer.create(context, resourceId);
        mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });

        mMediaPlayer.start();
    }
}
