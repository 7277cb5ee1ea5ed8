/*
 * Turns play/pause, stop, previous and next action intents into calls on the MainActivity stored
 * by setContext. Play/pause decides between pausing and restarting by comparing the streamed item
 * with the queued song. Stop clears the notification flag and stops StreamService. Every path
 * returns START_STICKY, and exceptions are printed rather than thrown.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {
	
	static String ACTION_PLAYPAUSE = "com.ralvonia.smartess.freedom.music.player.action.play_pause";
	static String ACTION_STOP = "com.ralvonia.smartess.freedom.music.player.action.stop";
	static String ACTION_PREVIOUS = "com.ralvonia.smartess.freedom.music.player.action.previous";
	static String ACTION_NEXT = "com.ralvonia.smartess.freedom.music.player.action.next";
	
	/**
	 * Stays null until setContext runs, and until then every command is ignored.
	 */
	static MainActivity playerMainActivity;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			if (intent == null || playerMainActivity == null) {
				return START_STICKY;
			}
			
			if (intent.getAction().equals(ACTION_PLAYPAUSE)) {
				// Sets PLAY_PAUSE only when a stream exists and its item's id matches the song at
				// play_position. An absent list, an out-of-range index such as -1, or a different
				// song all give PLAY_STOP. setSongToPlayer then acts on that status.
				if (Constant.PLAY_LIST == null || MainActivity.play_position < 0 || MainActivity.play_position > Constant.PLAY_LIST.size() - 1) {
					MainActivity.status = playerMainActivity.PLAY_STOP;
				} else if (StreamService.stream != null && StreamService.sItem != null && StreamService.sItem.getSongId() == Constant.PLAY_LIST.get(MainActivity.play_position).getSongId()) {
					MainActivity.status = playerMainActivity.PLAY_PAUSE;
				} else {
					MainActivity.status = playerMainActivity.PLAY_STOP;
				}
				playerMainActivity.setSongToPlayer();
			} else if (intent.getAction().equals(ACTION_STOP)) {
				// The flag is cleared before the stream service is stopped.
				StreamService.mShowingNotification = false;
				Intent i = new Intent(this, StreamService.class);
				stopService(i);
			} else if (intent.getAction().equals(ACTION_PREVIOUS)) {
				playerMainActivity.playPrevious();
			} else if (intent.getAction().equals(ACTION_NEXT)) {
				playerMainActivity.playNext();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return START_STICKY;
	}

	public static void setContext(Activity a){
		// Throws ClassCastException, uncaught here, for any Activity that is not a MainActivity.
		playerMainActivity = (MainActivity)a;
	}
}
