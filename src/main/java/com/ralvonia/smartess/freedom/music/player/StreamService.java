/*
 * Streams one track through a static MediaPlayer and mirrors its state in an ongoing notification
 * and in the play buttons and seek bar of a MainActivity kept in a static field. Callers first
 * hand over the track and activity with setSongItem, then start the service with an intent whose
 * "cmd" extra names an action. onStartCommand passes that string to setCommand, which builds and
 * asynchronously prepares a new player for play and next, toggles pause, stops, or refreshes the
 * notification. onPrepared then starts playback, takes a wake lock and updates the notification
 * and the activity. Player, state, track and activity are all static, so every instance and caller
 * shares them.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

@SuppressLint("NewApi")
public class StreamService extends Service implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Static so other components can reach it. It is null before the first play, after onDestroy,
	 * a stop, a failed prepare and streamErrorHandler.
	 */
	public static MediaPlayer stream;
	/**
	 * Replaced on each successful prepare and released in onDestroy.
	 */
	public static PowerManager.WakeLock wl;
	/**
	 * Set to 0 by streamErrorHandler.
	 */
	public static int serviceAvailable;
	/**
	 * Starts as Retrieving, in which startMusic refuses to start playback.
	 */
	static State mState = State.Retrieving;

	/**
	 * Shared library singleton, initialised with the default configuration on each non-null start
	 * command.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions display_image_options;
	/**
	 * Set in onCreate so onPrepared can reach the service's context through this static field.
	 */
	static StreamService mInstance = null;
	/**
	 * Gates notification work: while false, updateNotification does nothing, and the update and
	 * pause paths cancel the notification instead.
	 */
	static boolean mShowingNotification;
	/**
	 * Read by getBufferPercentage and written only through setBufferPosition.
	 */
	private int mBufferPosition;
	private Notification mNotification;
	private RemoteViews mSmallNotificationView;
	private RemoteViews mLargeNotificationView;
	/**
	 * The same id is used for notify and cancel, so each update replaces the shown notification
	 * and gotoIdleState removes it.
	 */
	private static final int PLAYBACKSERVICE_NOTIFICATION_ID = 13;
	Handler mNotificationHandler = new Handler();
	private String TAG = "Notification Player";

	/**
	 * Set by setSongItem; the button, duration and seek bar calls below dereference it, so it must
	 * be set before playback commands arrive.
	 */
	static MainActivity playerMainActivity;
	
	// Intent Actions
	static String ACTION_PLAY = null,
			ACTION_PAUSE = null,
			ACTION_STOP = null,
			ACTION_NEXT = null,
			ACTION_PREVIOUS = null,
			ACTION_UPDATE_NOTIFICATION = null;
	private static String songTitle = "";
	/**
	 * Begins as an empty model, so the audio address is "" until setSongItem copies a real track
	 * in.
	 */
	static SongModel sItem = new SongModel();
	static {
		// setCommand compares the incoming "cmd" extra against these strings with equals.
		ACTION_PLAY = "com.ralvonia.smartess.freedom.music.player.action.PLAY";
		ACTION_PAUSE = "com.ralvonia.smartess.freedom.music.player.action.PAUSE";
		ACTION_STOP = "com.ralvonia.smartess.freedom.music.player.action.STOP";
		ACTION_NEXT = "com.ralvonia.smartess.freedom.music.player.action.NEXT";
		ACTION_PREVIOUS = "com.ralvonia.smartess.freedom.music.player.action.PREVIOUS";
		ACTION_UPDATE_NOTIFICATION = "com.ralvonia.smartess.freedom.music.player.action.UPDATE";
	}
	

	/**
	 * Preparing is set by initMediaPlayer, Playing by onPrepared and startMusic, Paused by
	 * pauseMusic, and Stopped by stop, onDestroy, streamErrorHandler and onError.
	 */
	enum State {
		Retrieving, // no song prepared yet
		Stopped, // media player is stopped and not prepared to play
		Preparing, // media player is preparing...
		Playing, // playback active (media player ready!)
		Paused // playback paused (media player ready!)
	}

	@Override
	public void onCreate() {
		// Runs before the first onStartCommand, so mInstance is set whenever onPrepared can fire.
		mInstance = this;
	}

	public void toggleButtons(ImageView button, String state) {
		playerMainActivity.toggleButtons(button, state);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android passes a null intent when it recreates a sticky service, so a restart does
		// nothing until a new command arrives.
		if (intent != null) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));

			// The loading, empty-address and failure placeholders all use the same drawable;
			// images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
			display_image_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			try {
				// The command is kept in cmdStr before dispatch so onError can replay it later.
				cmdStr = intent.getStringExtra("cmd");
				if (cmdStr != null)
					setCommand(cmdStr);
			} catch (Exception e) {
				e.printStackTrace();
				gotoIdleState();
			}
		}
		// START_STICKY asks Android to recreate the service after it is killed, with the null
		// intent handled above.
		return START_STICKY;
	}

	String cmdStr;
	/**
	 * Each branch compares the command by equals, so an unknown string does nothing; exceptions
	 * are printed and swallowed, leaving state as the failing step left it.
	 */
	public void setCommand(String cmd) {

		try {
			if (cmd.equals(ACTION_UPDATE_NOTIFICATION)) {
				if (mShowingNotification) {
					updateNotification();
				} else {
					gotoIdleState();
				}

			} else if (cmd.equals(ACTION_PLAY)) {
				System.out.println("ACTION_ PLAY Service");

				// PLAY always builds a new player, even during playback, so whatever sItem holds
				// replaces the current stream.
				createMediaPlayer();
				initMediaPlayer();

			} else if (cmd.equals(ACTION_STOP)) {
				System.out.println("ACTION_STOP Service");
				// STOP acts only while audio is playing, so a paused player is kept as it is.
				if (stream != null && stream.isPlaying()) {
					stop(true);
				}

			} else if (cmd.equals(ACTION_PAUSE)) {

				// PAUSE works as a toggle: Paused resumes, Playing pauses, and any other state
				// (Retrieving, Stopped, Preparing) builds and prepares a new player.
				if (mState.equals(State.Paused)) {
					System.out.println("Music start");
					startMusic();
					if (mShowingNotification) {
						updateNotification();
					} else {
						gotoIdleState();
					}
				} else if (mState.equals(State.Playing)) {
					System.out.println("Music Pause");
					pauseMusic();
					if (mShowingNotification) {
						updateNotification();
					} else {
						gotoIdleState();
					}
				} else {
					System.out.println("music is restarted");
					createMediaPlayer();
					initMediaPlayer();

				}

			} else if (cmd.equals(ACTION_NEXT)) {

				// NEXT does the same as PLAY; it plays whatever sItem holds, so the caller must
				// pass the next track through setSongItem first.
				createMediaPlayer();
				initMediaPlayer();

			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies field by field into the shared sItem instead of keeping the caller's object, so later
	 * edits to item do not change the queued track. The cast requires a MainActivity and throws
	 * ClassCastException for any other activity.
	 */
	public static void setSongItem(SongModel item, Activity activity) {
		sItem.setSongId(item.getSongId());
		sItem.setSongName(item.getSongName());
		sItem.setSongArtistName(item.getSongArtistName());
		sItem.setImageUrl(item.getImageUrl());
		sItem.setSongUrl(item.getSongUrl());
		sItem.setInList(item.getIsInList());
		
		playerMainActivity = (MainActivity) activity;
	}

	void createMediaPlayer() {
		// The old player is released before the reference is replaced, so its native resources are
		// freed.
		if (stream != null) {
			stream.release();
		}

		stream = new MediaPlayer();
		stream.setOnPreparedListener(this);
		stream.setOnErrorListener(this);
		stream.setOnBufferingUpdateListener(this);
		// Plays through the music volume stream.
		stream.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/**
	 * reset returns the player to the idle state so a data source can be set. prepareAsync returns
	 * at once, and the outcome arrives through onPrepared or onError. mState becomes Preparing
	 * after these steps in every case, which keeps startMusic from starting a player that is not
	 * ready.
	 */
	private void initMediaPlayer() {
		try {
			stream.reset();

			// A data source is set only for a non-empty address; the empty default from the
			// SongModel constructor is skipped.
			if (!sItem.getSongUrl().equals("")) {
				System.out.println((sItem.getSongUrl()));
				stream.setDataSource(sItem.getSongUrl());
			}

		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		try {
			stream.prepareAsync();
		} catch (IllegalStateException e) {
		}
		mState = State.Preparing;
	}

	@Override
	public void onDestroy() {
		System.out.println("service is destroy");
		// The player is released before the wake lock, and gotoIdleState then cancels the
		// notification.
		if (stream != null) {
			stream.release();
			stream = null;
			mState = State.Stopped;
		}

		if (wl != null && wl.isHeld()) {
			wl.release();
			wl = null;
		}

		gotoIdleState();
	}

	/**
	 * Needs both stream and playerMainActivity set, since it dereferences both. It shows the toast
	 * near the top (100 pixels down), resets both buttons to the play state, then stops, releases
	 * and drops the player.
	 */
	public void streamErrorHandler() {
		Toast t = Toast.makeText(this, "Network error", Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 100);
		t.show();

		toggleButtons(playerMainActivity.imgPlayBottom, PLAY);
		toggleButtons(playerMainActivity.imgPlayFullplayer, PLAY);
		serviceAvailable = 0;
		stream.stop();
		stream.release();
		stream = null;
		mState = State.Stopped;

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A dim-screen wake lock is taken on each successful prepare, in place of the one held
		// before, and the last is released in onDestroy.
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
		wl = ((PowerManager) mInstance.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK, mInstance
								.getResources().getString(R.string.app_name));
		wl.acquire();
		// Playback starts only once preparation has finished, which is why it is called from this
		// callback rather than from initMediaPlayer.
		stream.start();
		mState = State.Playing;
		updateNotification();

        // The duration is stored on the activity, where updateNotification later reads it for the
        // expanded layout.
        playerMainActivity.mediaFileLengthInMilliseconds = stream.getDuration();
        System.out.println("Song Duration =" + playerMainActivity.mediaFileLengthInMilliseconds);
		toggleButtons(playerMainActivity.imgPlayBottom, STOP);
		toggleButtons(playerMainActivity.imgPlayFullplayer, STOP);
		// A failure in the seek bar update is caught so it does not escape this callback once
		// playback has started.
		try {
			playerMainActivity.primarySeekBarProgressUpdater();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Releases the player and replays the last command; for PLAY or NEXT that builds a fresh
		// player. A player that fails while still preparing is dropped instead, so a lasting
		// failure is not retried without end.
		stream.release();
		if (mState == State.Preparing) {
			stream = null;
			mState = State.Stopped;
		} else {
			setCommand(cmdStr);
		}
		// Returning false tells MediaPlayer the error was not handled, which makes it call a
		// completion listener if one is set.
		return false;
	}

	/**
	 * Has an effect only in Playing; in any other state it does nothing.
	 */
	public void pauseMusic() {
		if (mState.equals(State.Playing)) {
			stream.pause();

			mState = State.Paused;
			updateNotificationPlayState();

			toggleButtons(playerMainActivity.imgPlayBottom, PLAY);
			toggleButtons(playerMainActivity.imgPlayFullplayer, PLAY);

		}

	}

	public void startMusic() {
		// Refuses while no track has been prepared (Retrieving) or preparation is still pending
		// (Preparing); from Paused it resumes at the paused position.
		if (!mState.equals(State.Preparing) && !mState.equals(State.Retrieving)) {
			stream.start();
			mState = State.Playing;
			updateNotificationPlayState();

			toggleButtons(playerMainActivity.imgPlayBottom, STOP);
			toggleButtons(playerMainActivity.imgPlayFullplayer, STOP);

			try {
				playerMainActivity.primarySeekBarProgressUpdater();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Stops, releases and drops the player, marks it Stopped, resets both buttons and removes the
	 * notification.
	 */
	private void stop(boolean remove_status_icon) {
		// The null check makes a second call do nothing.
		if (stream != null) {
			stream.stop();
			stream.release();
			stream = null;
			mState = State.Stopped;

			toggleButtons(playerMainActivity.imgPlayBottom, PLAY);
			toggleButtons(playerMainActivity.imgPlayFullplayer, PLAY);

			gotoIdleState();
		}
	}

	/**
	 * Labels passed to MainActivity.toggleButtons: STOP is sent once playback runs and PLAY once
	 * it is paused, stopped or has failed.
	 */
	static String PLAY = "play", STOP = "stop", PAUSE = "pause";

	public int getMusicDuration() {
		// Needs a prepared, non-null player.
		return stream.getDuration();
	}

	public int getBufferPercentage() {
		return mBufferPosition;
	}

	protected void setBufferPosition(int progress) {
		mBufferPosition = progress;
	}

	/**
	 * Builds the small layout (a compat layout below JellyBean) and, from JellyBean on, an
	 * expanded layout with the duration. Both get texts, a play or pause icon chosen from mState,
	 * and buttons that start NotificationService. The result is posted under id 13 as an ongoing,
	 * max-priority notification.
	 */
	public void updateNotification() {
		if (mShowingNotification) {
			Log.d(TAG, "updateNotification");
			String artistName = "Untitle";
			String songName = "Untitle";

			if (sItem != null) {
				artistName = sItem.getSongArtistName();
				songName = sItem.getSongName();
			}

			NotificationService.setContext(playerMainActivity);
			// All four PendingIntents use request code 0 but different actions, so Android keeps
			// them distinct; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			PendingIntent previousPendingIntent = PendingIntent
					.getService(
							this,
							0,
							new Intent(
									NotificationService.ACTION_PREVIOUS,
									null, this, NotificationService.class),
							PendingIntent.FLAG_UPDATE_CURRENT);

			PendingIntent playPausePendingIntent = PendingIntent
					.getService(
							this,
							0,
							new Intent(
									NotificationService.ACTION_PLAYPAUSE,
									null, this, NotificationService.class),
							PendingIntent.FLAG_UPDATE_CURRENT);

			PendingIntent nextPendingIntent = PendingIntent
					.getService(
							this,
							0,
							new Intent(
									NotificationService.ACTION_NEXT,
									null, this, NotificationService.class),
							PendingIntent.FLAG_UPDATE_CURRENT);

			Intent intent = new Intent(NotificationService.ACTION_STOP,
					null, this, NotificationService.class);
			PendingIntent exitPendingIntent = PendingIntent.getService(
					this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mSmallNotificationView = new RemoteViews(getPackageName(),
						R.layout.notification_small);
			} else {
				mSmallNotificationView = new RemoteViews(getPackageName(),
						R.layout.notification_small_compat);
			}
			mSmallNotificationView.setTextViewText(
					R.id.notification_small_textview, songName);

			if (TextUtils.isEmpty(songName)) {
				mSmallNotificationView.setTextViewText(
						R.id.notification_small_textview2, artistName);
			} else {
				mSmallNotificationView.setTextViewText(
						R.id.notification_small_textview2, artistName);
			}

			// While playing the button shows the pause icon, otherwise the play icon.
			if (mState == State.Playing) {
				mSmallNotificationView.setImageViewResource(
						R.id.notification_small_imageview_playpause,
						R.drawable.btnpauseselector);
			} else {
				mSmallNotificationView.setImageViewResource(
						R.id.notification_small_imageview_playpause,
						R.drawable.btnplayselector);

			}
			mSmallNotificationView.setOnClickPendingIntent(
					R.id.notification_small_imageview_playpause,
					playPausePendingIntent);
			mSmallNotificationView.setOnClickPendingIntent(
					R.id.notification_small_imageview_next,
					nextPendingIntent);

			mSmallNotificationView.setOnClickPendingIntent(
					R.id.notification_small_imageview_exit,
					exitPendingIntent);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.icon128).setContentTitle(songName)
					.setContentText("Content Name").setOngoing(true)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setContent(mSmallNotificationView);
			// Tapping the notification opens Activity_Home; FLAG_ACTIVITY_SINGLE_TOP reuses an
			// instance already on top of its task instead of stacking a new one.
			Intent notificationIntent = new Intent(this, Activity_Home.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			builder.setContentIntent(PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			mNotification = builder.build();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mLargeNotificationView = new RemoteViews(getPackageName(),
						R.layout.notification_large);
				mLargeNotificationView.setTextViewText(
						R.id.notification_large_textview, songName);

				mLargeNotificationView.setTextViewText(
						R.id.notification_large_textview2, artistName);

				// Uses the duration that onPrepared stored on the activity.
				mLargeNotificationView.setTextViewText(
						R.id.notification_large_textview3,
						Constant.formatDuration(playerMainActivity.mediaFileLengthInMilliseconds));

				if (mState == State.Playing) {
					mLargeNotificationView.setImageViewResource(
							R.id.notification_large_imageview_playpause,
							R.drawable.btnpauseselector);
				} else {
					mLargeNotificationView.setImageViewResource(
							R.id.notification_large_imageview_playpause,
							R.drawable.btnplayselector);
				}
				mLargeNotificationView.setOnClickPendingIntent(
						R.id.notification_large_imageview_previous,
						previousPendingIntent);
				mLargeNotificationView.setOnClickPendingIntent(
						R.id.notification_large_imageview_playpause,
						playPausePendingIntent);
				mLargeNotificationView.setOnClickPendingIntent(
						R.id.notification_large_imageview_next,
						nextPendingIntent);
				mLargeNotificationView.setOnClickPendingIntent(
						R.id.notification_large_imageview_exit,
						exitPendingIntent);

				mNotification.bigContentView = mLargeNotificationView;

				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Reusing the same id replaces any notification this service posted earlier.
			notificationManager.notify(PLAYBACKSERVICE_NOTIFICATION_ID,
					mNotification);
		}

	}

	public void updateNotificationPlayState() {
		if (mShowingNotification) {
			Log.d(TAG, "updateNotificationPlayState()");
			if (mState == State.Playing) {
			}
		}

	}



	/**
	 * Only removes the notification; the player and mState are left untouched.
	 */
	private void gotoIdleState() {
		System.out.println("Notification go to idle state");

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(PLAYBACKSERVICE_NOTIFICATION_ID);

	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		gotoIdleState();
	}

}
