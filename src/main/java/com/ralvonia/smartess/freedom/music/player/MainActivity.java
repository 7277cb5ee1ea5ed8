/*
 * Hosts the music library screens and the player controls around them, and drives playback by
 * sending "cmd" intents to StreamService. onCreate finds the views, loads the ads, sets up the
 * drawer, seek bar, swipe handling and image loader, and then shows the first library screen.
 * Taps, swipes, phone shakes and the playlist popup all set play_position and status, then call
 * setSongToPlayer. That method shows the song's data and hands the item to StreamService, and
 * playPauseAudio then turns status into a service command. play_position, status and context are
 * static, so they outlive a recreated activity and are shared with StreamService through
 * setSongItem. While the stream plays, primarySeekBarProgressUpdater reposts itself every 900 ms
 * to move the seek bar and start the next song when one ends.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Receives drawer picks through rippleComplete, taps on every player button through onClick,
 * accelerometer readings for shake control, and search box text that it forwards to the current
 * fragment.
 */
@SuppressLint("NewApi")
public class MainActivity extends ActionBarActivity implements
		NavigationDrawerCallbacks, View.OnClickListener, SensorEventListener, SearchView.OnQueryTextListener {

	/**
	 * Found through the framework fragment manager rather than the support one, then given
	 * drawerLayout and the toolbar in onCreate.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Hidden while the full player is showing and restored when it hides; changeFragment writes
	 * each screen's title into it.
	 */
	public static Toolbar mToolbar;
	/**
	 * Locked closed while the full player is visible and unlocked again by hideFullPlayer.
	 */
	DrawerLayout drawerLayout;
	/**
	 * Set in initializeView. playPauseAudio sends its service commands through it, and
	 * setSongDataToPlayer hands it to StreamService.setSongItem.
	 */
	static MainActivity context;

	// for Media Controller
	ImageView imgpreviousFullplayer,imgVisualization, imgPlayFullplayer, imgpreviousBottom, imgPlayBottom, imgNextBottom, imgNextFullplayer,
			imgPlayOrder, imgPlaylist, imgSongAlbumArtBottom;
	TextView txtStartTime, txtEndTime, txtSongTitleBottom, txtSongArtistBottom,
			txtSongTitlePlayer, txtSongArtistPlayer,txtSwipText;
	CircularSeekBar seekbarProgress;
	RelativeLayout relBottomPlayerBar, reltiveFullPlayer;
	LinearLayout linearAdsBanner;
	RippleView ripple_hidePlayer;
	// Play Status
	static String status = "";
	/**
	 * Written only by primarySeekBarProgressUpdater, and only while it is zero or less and the
	 * stream plays; the seek listener and the percentage maths both divide by it.
	 */
	int mediaFileLengthInMilliseconds;
	/**
	 * Rebuilt on each playlist-button tap; hideFullPlayer and a tap on a list item dismiss it.
	 */
	PopupWindow popupWindowSongs;
	/**
	 * The pending progress-loop runnable, kept so the next updater call can remove it before it
	 * posts a new one.
	 */
	Runnable notification;
	// player position
	static int play_position;
	/**
	 * Initialised with the default configuration at the end of onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the loading drawable as the placeholder for loading, for an empty URI and for failure,
	 * and caches in memory and on disc with RGB_565 bitmaps.
	 */
	DisplayImageOptions display_image_options;

	/**
	 * Shown as soon as it finishes loading, but only while ad_listmusic is still true.
	 */
	InterstitialAd mInterstitialAd;
	private SensorManager mSensorManager;
	private MediaPlayer mSilentPlayer;
	private Sensor mAccelerometer;
	/**
	 * The previous accelerometer reading; each new event is compared against it.
	 */
	private float mLastX, mLastY, mLastZ;
	/**
	 * False until the first sensor event stores a baseline.
	 */
	private boolean mInitialized;
	/**
	 * A change below this on any axis counts as zero movement.
	 */
	private final float NOISE = 2.0f;
	/**
	 * Created with the activity, so the progress loop runs on the main thread and may touch views.
	 */
	Handler handler = new Handler();

	/**
	 * The five values that status takes; playPauseAudio matches them with equals.
	 */
	String NEXT = "next";
	String PREVIOUS = "previous";
	String SPECIFIC = "specific";
	String PLAY_PAUSE = "play_pause";
	String PLAY_STOP = "play_stop";

	/**
	 * Both onCreateView overrides pass through unchanged to the default inflation.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {

		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		return super.onCreateView(name, context, attrs);
	}
/**
 * The last position given to changeFragment; onBackPressed reads it to tell whether the All songs
 * or Albums screen is the drawer root or a nested screen.
 */
int drawerposition;
	/**
	 * The order matters here. The window feature comes before setContentView, the ads need the
	 * inflated banner, listeners need the views found by initializeView, and the drawer setup
	 * needs drawerLayout from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_main_activity);

		// Looks up the banner view, so it has to come after setContentView.
		AdmobLoad();
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// to initialize all view
		initializeView();

		// to set Listener to ui
		setListenerToView();

		// Uses getFragmentManager, the framework manager, while the content screens go through
		// getSupportFragmentManager.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// Set up the drawer.
		mNavigationDrawerFragment.setup(R.id.navigation_drawer, drawerLayout,
				mToolbar);
		// Only the release of the thumb seeks; the start and change callbacks do nothing.
		seekbarProgress
				.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onStartTrackingTouch(CircularSeekBar seekBar) {

					}

					@SuppressWarnings("static-access")
					@Override
					public void onStopTrackingTouch(CircularSeekBar seekBar) {
						System.out.println("onStopTrackingTouch:"
								+ seekBar.getProgress());
						// The seek target comes from a percentage. A length of 245,000 ms gives
						// 2,450 ms per percent, so progress 40 seeks to 98,000 ms. Integer
						// division drops any remainder before the multiply, and a length still at
						// 0 always seeks to 0.
						int totalDuration = mediaFileLengthInMilliseconds;

						// calculating the current position in millisecond by
						// using the percentage value.
						int playPositionInMilliseconds = (totalDuration / 100)
								* seekBar.getProgress();

						// Setting the current position to audio file.
						if (StreamService.stream != null) {
							// Nothing happens when the service holds no player.
							StreamService.stream
									.seekTo(playPositionInMilliseconds);
						}
					}

					@Override
					public void onProgressChanged(
							CircularSeekBar circularSeekBar, int progress,
							boolean fromUser) {

					}
				});

		// Shows All songs, drawer position 0, at start; any exception is printed and the screen
		// stays empty.
		try {
			changeFragment(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On the full player, a right swipe plays the previous song and a left swipe plays the
		// next one; top and bottom swipes are consumed with no action.
		reltiveFullPlayer.setOnTouchListener(new OnSwipeTouchListener() {

			@Override
			public boolean onSwipeTop() {
				return true;
			}

			@Override
			public boolean onSwipeRight() {

				playPrevious();
				final Animation animationFadeIn = AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.fadein);
				final Animation animationFadeOut = AnimationUtils
						.loadAnimation(MainActivity.this, R.anim.fadeout);

				// After playPrevious, the label holds the current song name set by
				// setSongDataToPlayer, which stays the same when already at the first song.
				txtSwipText.setAnimation(animationFadeIn);
				txtSwipText.setVisibility(View.VISIBLE);
				animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hides the label as soon as the fade-in ends.
						txtSwipText.setAnimation(animationFadeOut);
						txtSwipText.setVisibility(View.GONE);
					}
				});

				return true;
			}

			@Override
			public boolean onSwipeLeft() {

				// Does nothing at the last song unless the mode is shuffle.
				playNext();

				final Animation animationFadeIn = AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.fadein);
				final Animation animationFadeOut = AnimationUtils
						.loadAnimation(MainActivity.this, R.anim.fadeout);

				txtSwipText.setAnimation(animationFadeIn);
				txtSwipText.setVisibility(View.VISIBLE);
				animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						txtSwipText.setAnimation(animationFadeOut);
						txtSwipText.setVisibility(View.GONE);
					}
				});
				return true;
			}

			@Override
			public boolean onSwipeBottom() {
				return true;
			}

		});

		// Must run before the loader displays images from a URL.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		display_image_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	// ////////Admob Ads////////////////////////////////
	boolean ad_listmusic = true;
	/**
	 * Loads the banner, then creates the interstitial. Its listener shows the interstitial on load
	 * only if ad_listmusic is still true, so an interstitial that loads after the user picks a
	 * screen that clears the flag stays hidden.
	 */
	private void AdmobLoad() {

		AdView mAdView = (AdView) findViewById(R.id.banner_ad);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(this);
		Toast.makeText(getApplicationContext(), "Please wait ad loading...",
				100).show();
		// The ad unit id comes from the string resource "full".
		mInterstitialAd.setAdUnitId(getString(R.string.full));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (ad_listmusic) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		AdRequest adRequeststart = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(adRequeststart);

	}

	// //////End Admob Ads///////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each change to the search view's text goes to onQueryTextChange.
		getMenuInflater().inflate(R.menu.player_main, menu);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.action_search));
		searchView.setOnQueryTextListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Registers the accelerometer again, since onPause removes it. It also clears
	 * mShowingNotification before asking the service to refresh its notification, so the service
	 * sees the activity in front.
	 */
	@Override
	protected void onResume() {

		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		try 
		{
			// Set before the intent goes out so the service reads the new value when it handles
			// the command.
			StreamService.mShowingNotification = false;
			
			Intent in = new Intent(this, StreamService.class);
			in.putExtra("cmd",
					StreamService.ACTION_UPDATE_NOTIFICATION);
			startService(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	/**
	 * Every control button routes to onClick; the hide ripple calls hideFullPlayer only after its
	 * ripple animation completes.
	 */
	private void setListenerToView() {

		relBottomPlayerBar.setOnClickListener(this);
		imgpreviousBottom.setOnClickListener(this);
		imgpreviousFullplayer.setOnClickListener(this);
		imgPlayBottom.setOnClickListener(this);
		imgPlayFullplayer.setOnClickListener(this);
		imgNextBottom.setOnClickListener(this);
		imgNextFullplayer.setOnClickListener(this);
		imgPlayOrder.setOnClickListener(this);
		imgPlaylist.setOnClickListener(this);
		ripple_hidePlayer.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				hideFullPlayer();
				
			}
		});
	}

	/**
	 * Finds all the views, starts the accelerometer, and restores the play-order icon. If
	 * play_position still points into PLAY_LIST from an earlier activity, it shows that song and
	 * resumes the progress loop when the stream plays.
	 */
	void initializeView() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Must be set before setSongDataToPlayer near the end, which passes context to
		// StreamService.
		context = this;
		linearAdsBanner = (LinearLayout) findViewById(R.id.linearAdsBanner);

		// Makes the next sensor event a baseline rather than a comparison.
		mInitialized = false;
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		imgVisualization=(ImageView) findViewById(R.id.imgVisualization);
		// The bottom bar comes first because initializeFullPlayerView also marks the bottom-bar
		// text views selected.
		initializeBottomBar();
		initializeFullPlayerView();

		// An unknown mode value leaves the icon from the layout.
		if (Constant.repeatActiveState == Constant.SHUFFLE) {
			imgPlayOrder.setImageResource((R.drawable.shuffle));
		} else if (Constant.repeatActiveState == Constant.ORDER) {
			imgPlayOrder.setImageResource((R.drawable.order));
		} else if (Constant.repeatActiveState == Constant.SINGLECYCLE) {
			imgPlayOrder.setImageResource((R.drawable.singlecycle));
		}else if (Constant.repeatActiveState == Constant.LISTCYCLE) {
			imgPlayOrder.setImageResource((R.drawable.list_cycle));
		}
		// Restores only when play_position indexes a real entry, so -1, a null list and a shorter
		// list all skip it.
		if (play_position != -1 && Constant.PLAY_LIST != null &&play_position<Constant.PLAY_LIST.size()) {
			setSongDataToPlayer(Constant.PLAY_LIST.get(play_position));
			// While the stream plays, the buttons show the pause image and the progress loop
			// restarts.
			if (StreamService.stream != null&& StreamService.stream.isPlaying()) {
				// STOP maps to the pause drawable in toggleButtons.
				toggleButtons(imgPlayBottom, StreamService.STOP);
				toggleButtons(imgPlayFullplayer,StreamService.STOP);
				try {
					primarySeekBarProgressUpdater();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	void initializeBottomBar() {
		relBottomPlayerBar = (RelativeLayout) findViewById(R.id.relBottomPlayerBar);
		imgSongAlbumArtBottom=(ImageView) findViewById(R.id.imgSongAlbumArtBottom);
		txtSongTitleBottom = (TextView) findViewById(R.id.txtSongTitleBottom);
		txtSongArtistBottom = (TextView) findViewById(R.id.txtSongArtistBottom);
		imgpreviousBottom = (ImageView) findViewById(R.id.imgpreviousBottom);
		imgPlayBottom = (ImageView) findViewById(R.id.imgPlayBottom);
		imgNextBottom = (ImageView) findViewById(R.id.imgNextBottom);
	}

	void initializeFullPlayerView() {
		reltiveFullPlayer = (RelativeLayout) findViewById(R.id.reltiveFullPlayer);
		txtSongTitlePlayer = (TextView) findViewById(R.id.txtSongTitlePlayer);
		txtSongArtistPlayer = (TextView) findViewById(R.id.txtSongArtistPlayer);
		ripple_hidePlayer = (RippleView) findViewById(R.id.ripple_hidePlayer);
		seekbarProgress = (CircularSeekBar) findViewById(R.id.seekbarProgress);
		txtStartTime = (TextView) findViewById(R.id.txtStartTime);
		txtEndTime = (TextView) findViewById(R.id.txtEndTime);
		imgPlayOrder = (ImageView) findViewById(R.id.imgPlayOrder);
		imgpreviousFullplayer = (ImageView) findViewById(R.id.imgpreviousFullplayer);
		imgPlayFullplayer = (ImageView) findViewById(R.id.imgPlayFullplayer);
		imgNextFullplayer = (ImageView) findViewById(R.id.imgNextFullplayer);
		imgPlaylist = (ImageView) findViewById(R.id.imgPlaylist);
		txtSwipText =(TextView) findViewById(R.id.txtSwipText);

		// A TextView has to be selected for marquee scrolling to run.
		txtSongTitlePlayer.setSelected(true);
		txtSongArtistPlayer.setSelected(true);
		
		txtSongTitleBottom.setSelected(true);
		txtSongArtistBottom.setSelected(true);

	}

	/**
	 * Pops any nested screens, records the position, and then handles it. Positions 0 to 5 swap a
	 * new fragment into the container, 6 opens the more-apps address in a viewer, and 7 starts
	 * Activity_Home and finishes this activity. Any other position leaves header empty, so the
	 * toolbar title becomes empty.
	 */
	public void changeFragment(int position) {

		
		CharSequence header = "";
		final FragmentManager fragmentManager = getSupportFragmentManager();

		// Without this, back from a new drawer screen could return to a nested screen of the
		// previous one.
		clearBackStack();
		
		drawerposition=position;
		
		switch (position) {
		case 0:
			header = getResources().getString(R.string.allSong);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new AllMusicFragment(), "AllMusicFragment")
					.commit();

			break;
		case 1:
			header = getResources().getString(R.string.artist);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new ArtistFragment(), "ArtistFragment")
					.commit();
			
			break;

		case 2:
			header = getResources().getString(R.string.albums);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new AlbumsFragment(), "AlbumsFragment").commit();
			break;

		case 3:

			// Cases 3, 4, 5 and 7 clear the flag so a late interstitial is not shown.
			ad_listmusic = false;

			header = getResources().getString(R.string.folder);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new FolderFragment(), "FolderFragment")
					.commit();
			break;

		case 4:

			ad_listmusic = false;

			header = getResources().getString(R.string.playlist);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new PlaylistFragment(), "PlaylistFragment")
					.commit();

			break;
		case 5:
			ad_listmusic = false;
			header = getResources().getString(R.string.setting);
			fragmentManager.beginTransaction()
					.replace(R.id.container, new SettingFragment(), "SettingFragment")
					.commit();
			
			break;
		case 6:

			// The title changes to the more-apps text, but the container keeps its current
			// fragment.
			header = getResources().getString(R.string.more_app);

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getResources().getString(R.string.more_url))));

			break;
		case 7:

			ad_listmusic = false;
			// Finishing removes this activity, so back from the home screen does not return here.
			Intent i = new Intent(getApplicationContext(),
					Activity_Home.class);
			startActivity(i);
			finish();

			break;
		}

		// Guards against the static toolbar being null.
		if (mToolbar != null) {
			mToolbar.setTitle(header);
		}
	}

	/**
	 * Left empty; drawer picks arrive through rippleComplete.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {

	}

	/**
	 * popBackStack only queues a pop, so the count stays the same during the loop and one pop is
	 * queued per entry: three entries give three pops. Exceptions are printed and ignored.
	 */
	public void clearBackStack() {

		try {
			FragmentManager fm = getSupportFragmentManager();
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				fm.popBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With nested entries, back first hides the full player and otherwise pops one entry. With
	 * none, it hides the full player or maps the current screen to its parent. Only at a root
	 * screen does it leave: it keeps playing in the background through the notification, or goes
	 * home when nothing plays.
	 */
	@Override
	public void onBackPressed() {
		System.out.println("Back stack Entry count "+getSupportFragmentManager().getBackStackEntryCount());
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {
				hideFullPlayer();
			} else {
				
				Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
				
				// With drawerposition 1, an AllMusicFragment here is a nested list, so back
				// replaces it with AlbumsFragment.
				if(f instanceof AllMusicFragment&&drawerposition!=0){
					getSupportFragmentManager().beginTransaction()
							.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out)
							.replace(R.id.container, new AlbumsFragment(), "AlbumsFragment")
							.commit();
				}
				else if(f instanceof AlbumsFragment&&drawerposition!=2){
					getSupportFragmentManager().beginTransaction()
							.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out)
							.replace(R.id.container, new ArtistFragment(), "ArtistFragment")
							.commit();
				}
				else if(f instanceof FolderMusicFragment){
					getSupportFragmentManager().beginTransaction()
							.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out)
							.replace(R.id.container, new FolderFragment(), "FolderFragment")
							.commit();
				}
				else if(f instanceof PlaylistMusicFragment){
					getSupportFragmentManager().beginTransaction()
							.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out)
							.replace(R.id.container, new PlaylistFragment(), "PlaylistFragment")
							.commit();
				}
				else if (f instanceof AddSongToPlaylistFragment) {
					
					 PlaylistMusicFragment frag = new PlaylistMusicFragment(); 
					 Bundle b = new Bundle();
					 // Reopens the playlist from Constant.playlistID, the one songs were being
					 // added to.
					 b.putInt("playlistid", Constant.playlistID);
					 frag.setArguments(b);
					 
					getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out)
					.replace(R.id.container,frag, "PlaylistMusicFragment").commit();
					}
				else{
					
					
					if (StreamService.stream != null&&StreamService.stream.isPlaying()) {

						try {
							// Tells the service to show its notification before the activity goes
							// away.
							StreamService.mShowingNotification = true;
							Intent in = new Intent(this, StreamService.class);
							in.putExtra("cmd",
									StreamService.ACTION_UPDATE_NOTIFICATION);
							startService(in);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Lets the default back handling close the activity while the service
						// keeps playing.
						super.onBackPressed();
						
					} else {

						// With nothing playing, back goes to the home activity instead of closing.
						ad_listmusic = false;
						Intent i = new Intent(getApplicationContext(),
								Activity_Home.class);
						startActivity(i);
						finish();
					}
					
				}

			}
		} else {

			// Hiding the full player takes priority over popping a nested screen.
			if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {
				hideFullPlayer();
			} else {
				getSupportFragmentManager().popBackStack();
			}

		}

	}

	/**
	 * When the activity stops during playback, the service is asked to show its notification.
	 */
	@Override
	protected void onStop() {

		if (StreamService.stream != null
				&& StreamService.stream.isPlaying()) {
			try {
				StreamService.mShowingNotification = true;
				
				Intent in = new Intent(this, StreamService.class);
				in.putExtra("cmd",
						StreamService.ACTION_UPDATE_NOTIFICATION);
				startService(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}

	/**
	 * Returns null when the asset cannot be opened, since the IOException is swallowed, or when
	 * BitmapFactory cannot decode it.
	 */
	public Bitmap getBitmapFromAsset(String filePath) {
		AssetManager assetManager = getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * Routes every control tap: bottom bar opens the full player, previous and next step through
	 * the list, play toggles, the order button cycles the mode, and the playlist button opens the
	 * song popup.
	 */
	@Override
	public void onClick(View v) {
 
		switch (v.getId()) {
		case R.id.relBottomPlayerBar:
			showFullPlayer();
			break;
		case R.id.imgpreviousBottom:
		case R.id.imgpreviousFullplayer:

			playPrevious();

			break;
		case R.id.imgPlayBottom:
		case R.id.imgPlayFullplayer:

			// If the service's current item has the same song id as the selected entry, status
			// becomes PLAY_PAUSE. Otherwise, or when play_position is out of range, it becomes
			// PLAY_STOP, which stops a playing stream or else starts playing.
			if (Constant.PLAY_LIST != null&&play_position>=0&&play_position<=Constant.PLAY_LIST.size()-1) {

				if (StreamService.stream != null
						&& StreamService.sItem != null
						&& StreamService.sItem.getSongId() == Constant.PLAY_LIST
								.get(play_position).getSongId()) {
					status = PLAY_PAUSE;
				} else {
					status = PLAY_STOP;
				}
			} else {
				status = PLAY_STOP;
			}
			setSongToPlayer();

			break;
		case R.id.imgNextBottom:
		case R.id.imgNextFullplayer:

			playNext();

			break;
		case R.id.ripple_imgMoreApp:

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
			break;
		case R.id.imgPlayOrder:
			// The cases match the raw values 0 to 3, while the new value comes from Constant, so
			// the order of the cycle follows the numbers Constant assigns. Any other value leaves
			// the mode as it is.
			switch (Constant.repeatActiveState) {
			case 0:
				Constant.repeatActiveState = Constant.ORDER;
				imgPlayOrder.setImageResource((R.drawable.order));
				showToast("Order");
				break;
			case 1:
				Constant.repeatActiveState = Constant.SHUFFLE;
				imgPlayOrder.setImageResource((R.drawable.shuffle));
				showToast("Shuffle");
				break;
			case 2:
				Constant.repeatActiveState = Constant.LISTCYCLE;
				imgPlayOrder.setImageResource((R.drawable.list_cycle));
				showToast("List cycle");
				break;
			case 3:
				Constant.repeatActiveState = Constant.SINGLECYCLE;
				imgPlayOrder.setImageResource((R.drawable.singlecycle));
				showToast("Single cycle");
				break;
			default:
				break;
			}
			break;

		case R.id.imgPlaylist:

			// Built fresh each time so it lists the current PLAY_LIST, and shown below the button
			// shifted 5 px left.
			popupWindowSongs = popupWindowSongs();
			popupWindowSongs.showAsDropDown(v, -5, 0);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Shared by the play-order cycle to name the new mode.
	 */
	void showToast(String msg){
		Toast.makeText(this, msg, 100).show();
	}

	/**
	 * Hides the toolbar every time, but animates and locks the drawer only when the player was not
	 * already visible.
	 */
	void showFullPlayer() {
		
		mToolbar.setVisibility(View.GONE);
		if (!(reltiveFullPlayer.getVisibility() == View.VISIBLE)) {
			final Animation slid_top = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_top);
			reltiveFullPlayer.setVisibility(View.VISIBLE);
			reltiveFullPlayer.setAnimation(slid_top);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

	}

	/**
	 * Always restores the toolbar and drawer, and also closes the song popup if it is open.
	 */
	void hideFullPlayer() {
		
		mToolbar.setVisibility(View.VISIBLE);
		Animation slid_bottom = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_bottom);
		reltiveFullPlayer.setVisibility(View.GONE);
		reltiveFullPlayer.setAnimation(slid_bottom);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if (popupWindowSongs != null && popupWindowSongs.isShowing()) {
			popupWindowSongs.dismiss();
		}
	}

	// / Seek bar
	public void primarySeekBarProgressUpdater() throws Exception {
		// Re-posts itself every 900 ms while the stream plays. On each call it updates the times
		// and seek bar, and within 5 ms of the end it plays the next song for the current mode.
		// When the stream is stopped but not paused, it resets the bar and stops posting.
		if (StreamService.stream != null) {
			// The length is read only while playing and only once, while the stored value is zero
			// or less.
			if (mediaFileLengthInMilliseconds <= 0
					&& StreamService.stream.isPlaying()) {
				mediaFileLengthInMilliseconds = StreamService.stream
						.getDuration();
			}
			int progUpdate = 0;
			if (StreamService.stream != null) {
				// At 61,250 ms of 245,000 ms this gives 25.0, stored as 25. With a length of 0 the
				// float division gives Infinity, cast to Integer.MAX_VALUE, or NaN at position 0,
				// cast to 0.
				float currentPositionInPercentage = ((float) StreamService.stream
						.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100;
				progUpdate = (int) currentPositionInPercentage;
			}
			txtEndTime.setText(Constant
					.formatDuration(mediaFileLengthInMilliseconds));
			txtStartTime.setText(Constant.formatDuration(StreamService.stream
							.getCurrentPosition()));
			// Within 5 ms of the end counts as finished. The player has stopped by then, so each
			// mode moves on with playSpecific, which plays the song whether or not the stream
			// plays. Single cycle plays the same song again. Order moves one on as playNext does,
			// and stops at the last.
			if (StreamService.stream.getCurrentPosition() > mediaFileLengthInMilliseconds - 5) {
				
				// The buttons switch to the play image before the next song is chosen.
				toggleButtons(imgPlayBottom, StreamService.PLAY);
				toggleButtons(imgPlayFullplayer, StreamService.PLAY);
				if (Constant.repeatActiveState == Constant.SHUFFLE) {
					// The floor of 1 keeps nextInt's argument positive on an empty list. A list of
					// 10 gives positions 1 to 10, and setSongToPlayer turns 10 into 0.
					Random random = new Random();
					int sizeSong=Constant.PLAY_LIST.size();
					if(sizeSong<=0){
						sizeSong=1;
					}
					playSpecific(random.nextInt(sizeSong) + 1);
				}
				else if (Constant.repeatActiveState == Constant.LISTCYCLE){
					// At the last index, list cycle wraps to 0; everywhere else it moves one on.
					if (play_position == Constant.PLAY_LIST.size() - 1) {
						play_position = 0;
						playSpecific(play_position);
					} else {
						playSpecific(play_position + 1);
					}
				}
				
				else if (Constant.repeatActiveState == Constant.SINGLECYCLE) {
					playSpecific(play_position);
				}
				else if (play_position < Constant.PLAY_LIST.size() - 1) {
					playSpecific(play_position + 1);
				}
			}
			// Set after the end handling, so a song change in the same call still shows this
			// call's percentage.
			seekbarProgress.setProgress(progUpdate);
			if (StreamService.stream.isPlaying()) {
				toggleButtons(imgPlayBottom, StreamService.STOP);
				toggleButtons(imgPlayFullplayer, StreamService.STOP);
				// Only one loop runs: the one still pending from an earlier call is dropped.
				handler.removeCallbacks(notification);
				notification = new Runnable() {
					public void run() {
						try {
							primarySeekBarProgressUpdater();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// 900 ms between updates.
				handler.postDelayed(notification, 900);
			} else {
				// A pause keeps the bar where it is; any other stopped state resets it to 0 and
				// shows the play image.
				if (StreamService.mState != StreamService.State.Paused) {
					seekbarProgress.setProgress(0);
					toggleButtons(imgPlayBottom, StreamService.PLAY);
					toggleButtons(imgPlayFullplayer, StreamService.PLAY);
				}

			}
		}
	}

	/**
	 * Compares references, so callers pass the StreamService constants themselves. PLAY shows the
	 * play drawable, both STOP and PAUSE show the pause drawable, and any other value or a null
	 * button changes nothing.
	 */
	public void toggleButtons(ImageView controlButton, String status) {

		if (controlButton != null) {
			if (status == StreamService.PLAY) {
				controlButton.setBackgroundResource(R.drawable.btnplayselector);
			} else if (status == StreamService.STOP) {
				controlButton
						.setBackgroundResource(R.drawable.btnpauseselector);
			} else if (status == StreamService.PAUSE) {
				controlButton
						.setBackgroundResource(R.drawable.btnpauseselector);
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Method for Music //

	public void playSpecific(int pos) {
		// Marks the service state Retrieving before the command goes out. pos is not checked here;
		// setSongToPlayer handles an out-of-range value.
		StreamService.mState = StreamService.State.Retrieving;
		status = SPECIFIC;
		play_position = pos;
		setSongToPlayer();
	}

	/**
	 * Acts only while play_position is below the list size. Shuffle picks from 1 to size, and
	 * other modes stop at the last index without wrapping. playPauseAudio sends the NEXT command
	 * only while the stream plays, so when it is stopped this only changes the shown song and the
	 * service's item.
	 */
	public void playNext() {
		
		if (Constant.PLAY_LIST != null
				&& play_position < Constant.PLAY_LIST.size()) {

			if (Constant.repeatActiveState == Constant.SHUFFLE) {
				Random random = new Random();
				int sizeSong=Constant.PLAY_LIST.size();
				if(sizeSong<=0){
					sizeSong=1;
				}
				play_position = random.nextInt(sizeSong) + 1;
			} else {

				if (play_position == Constant.PLAY_LIST.size() - 1) {
					
					return;
				} else {
					play_position = play_position + 1;
				}
				

			}

			StreamService.mState = StreamService.State.Retrieving;
			status = NEXT;
			
			setSongToPlayer();
		}
		
	}

	/**
	 * A null item is logged and nothing changes. Otherwise it fills both title and artist pairs
	 * and the swipe label, and uses the built-in icons when the image URL is empty or the image
	 * loader when it is not.
	 */
	public void setSongDataToPlayer(SongModel sitem) {

		if (sitem == null) {
			System.out.println("Song Item is Null setSongDataToPlayer");
		} else {
			System.out.println("Song Item" + sitem.getSongUrl());

			txtSongTitleBottom.setText(sitem.getSongName());
			txtSongArtistBottom.setText(sitem.getSongArtistName());
			txtSongTitlePlayer.setText(sitem.getSongName());
			txtSongArtistPlayer.setText(sitem.getSongArtistName());
			txtSwipText.setText(sitem.getSongName());
			
			if (sitem.getImageUrl().equals("")) {
				imgSongAlbumArtBottom
						.setBackgroundResource(R.drawable.music_icon);
				imgVisualization
				.setBackgroundResource(R.drawable.icon128);
			} else {

				imageLoader
						.displayImage(sitem.getImageUrl(), imgSongAlbumArtBottom);
				imageLoader
				.displayImage(sitem.getImageUrl(), imgVisualization);
			}

			// Must come before playPauseAudio, which sends the command for this item.
			StreamService.setSongItem(sitem,context);

			

		}
	}

	/**
	 * Does nothing on a null or empty list. An out-of-range position resets to 0, so a list of 5
	 * turns position 5 into 0, except in single cycle, which returns without playing.
	 */
	void setSongToPlayer() {
		if (Constant.PLAY_LIST != null && Constant.PLAY_LIST.size() > 0) {

			if (play_position < 0 || play_position >= Constant.PLAY_LIST.size()) {
				if (Constant.repeatActiveState == Constant.SINGLECYCLE) {
					return;
				} else {
					play_position = 0;
				}
			}
			System.out.println("SIZE OF PLAY LIST :"
					+ Constant.PLAY_LIST.size());

			// The song data and service item come first so that playPauseAudio's command acts on
			// this song.
			setSongDataToPlayer(Constant.PLAY_LIST.get(play_position));

			playPauseAudio();

		}
	}

	/**
	 * Does nothing at position 0, and ignores shuffle and list cycle.
	 */
	public void playPrevious() {
		if (play_position > 0) {

			play_position = play_position - 1;
			status = PREVIOUS;
			StreamService.mState = StreamService.State.Retrieving;
			
			setSongToPlayer();
		}
	}

	 
	/**
	 * Maps status to a service command. PLAY_STOP stops a playing stream or starts one, PLAY_PAUSE
	 * sends pause, and NEXT or PREVIOUS send next only while playing. SPECIFIC always sends next,
	 * and any other value, including the empty starting status, sends play.
	 */
	void playPauseAudio() {

		System.out.println("Play Status " + status);

		if (status.equals(PLAY_STOP)) {
			if (StreamService.stream != null
					&& StreamService.stream.isPlaying()) {

				Intent in = new Intent(this, StreamService.class);
				in.putExtra("cmd",
						StreamService.ACTION_STOP);
				context.startService(in);
			} else {

				Intent in = new Intent(this, StreamService.class);
				in.putExtra("cmd",
						StreamService.ACTION_PLAY);
				context.startService(in);
			}
		} else if (status.equals(PLAY_PAUSE)) {
			Intent in = new Intent(this, StreamService.class);
			in.putExtra("cmd",
					StreamService.ACTION_PAUSE);
			context.startService(in);

		} else if (status.equals(NEXT) || status.equals(PREVIOUS)) {
			if (StreamService.stream != null
					&& StreamService.stream.isPlaying()) {
				Intent in = new Intent(this, StreamService.class);
				in.putExtra("cmd",
						StreamService.ACTION_NEXT);
				context.startService(in);
				System.out.println("Next Previous Specific");
			}
		} else if (status.equals(SPECIFIC)) {

			Intent in = new Intent(this, StreamService.class);
			in.putExtra("cmd", StreamService.ACTION_NEXT);
			context.startService(in);
			System.out.println("Play Specific");
		} else {
			Intent in = new Intent(this, StreamService.class);
			in.putExtra("cmd", StreamService.ACTION_PLAY);
			context.startService(in);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onPause() {

		// Pairs with the registration in onResume so shake control stops while the activity is in
		// the background.
		super.onPause();

		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Fills a list with every song name in PLAY_LIST order and scrolls to play_position when it is
	 * in range. A tap dismisses the popup, sets the position with status SPECIFIC, and plays that
	 * song.
	 */
	public PopupWindow popupWindowSongs() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.popup_window_listview, null);
		PopupWindow popupWindow = new PopupWindow(this);
		ListView listViewSongs = (ListView) layout.findViewById(R.id.listView1);
		
		String[] listPopup = new String[Constant.PLAY_LIST.size()];

		for (int i = 0; i < Constant.PLAY_LIST.size(); i++) {
			listPopup[i] = Constant.PLAY_LIST.get(i).getSongName();
		}
		ArrayAdapter<String> adapter = songNamesAdapter(listPopup);
		listViewSongs.setAdapter(adapter);
		if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
			listViewSongs.setSelection(play_position);
			listViewSongs.setSelected(true);
		}
		listViewSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses through the field, which holds the popup that onClick showed.
				if (popupWindowSongs != null && popupWindowSongs.isShowing()) {
					popupWindowSongs.dismiss();
				}
				play_position = position;
				status = SPECIFIC;
				setSongToPlayer();
			}
		});
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(getResources().getDimensionPixelOffset(
				R.dimen.twozerozero));
		popupWindow.setHeight(getResources().getDimensionPixelOffset(
				R.dimen.threetwozero));

		// set the list view as pop up window content
		popupWindow.setContentView(layout);
		return popupWindow;

	}

	/**
	 * Wraps the names in SongNameAdapter, so each row is drawn by its getView.
	 */
	private ArrayAdapter<String> songNamesAdapter(String[] songNames) {

		// create an ArrayAdapter from the String Array

		return new SongNameAdapter(this,
				android.R.layout.simple_list_item_1, songNames);
	}

	/**
	 * Builds a new white-on-dark TextView for every row instead of reusing convertView, and marks
	 * the row at play_position with a grey background and black text.
	 */
	class SongNameAdapter extends ArrayAdapter<String> {

		SongNameAdapter(Context context, int resourceId, String[] names) {
			super(context, resourceId, names);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			String text = getItem(position);
			TextView listItem = new TextView(MainActivity.this);
			listItem.setText(text);
			listItem.setTag(position);
			listItem.setTextSize(12);
			listItem.setSingleLine();
			listItem.setPadding(10, 10, 10, 10);
			listItem.setTextColor(Color.WHITE);

			// highlight the song that is currently selected
			if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
				if (play_position == position) {

					listItem.setBackgroundColor(Color.parseColor("#c4c4c4"));
					listItem.setTextColor(Color.BLACK);
				}
			}

			return listItem;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Acceleration along the device's x, y and z axes.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first event only stores a baseline.
		if (!mInitialized) {
			mLastX = x;
			mLastY = y;
			mLastZ = z;
			mInitialized = true;
		} else {
			float deltaX = Math.abs(mLastX - x);
			float deltaY = Math.abs(mLastY - y);
			float deltaZ = Math.abs(mLastZ - z);
			// A change of 1.5 on an axis counts as 0, while 2.5 stays 2.5.
			if (deltaX < NOISE)
				deltaX = 0f;
			if (deltaY < NOISE)
				deltaY = 0f;
			if (deltaZ < NOISE)
				deltaZ = 0f;

			// The stored reading is refreshed only while shake control is on.
			if (Constant.getShakeOnOff(this)) {
				// a shake along the X axis skips forward or backward
				if (deltaX > deltaY) {

					// A fall in X of more than 10 since the last reading plays the next song: from
					// 4 to -7 is 11. A rise of more than 10 plays the previous one.
					if (mLastX - x > 10) {

						playNext();
						final Animation animationFadeIn = AnimationUtils.loadAnimation(
								MainActivity.this, R.anim.fadein);
						final Animation animationFadeOut = AnimationUtils
								.loadAnimation(MainActivity.this, R.anim.fadeout);

						txtSwipText.setAnimation(animationFadeIn);
						txtSwipText.setVisibility(View.VISIBLE);
						animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								txtSwipText.setAnimation(animationFadeOut);
								txtSwipText.setVisibility(View.GONE);
							}
						});
					} else if (mLastX - x < -10) {

						playPrevious();
						final Animation animationFadeIn = AnimationUtils.loadAnimation(
								MainActivity.this, R.anim.fadein);
						final Animation animationFadeOut = AnimationUtils
								.loadAnimation(MainActivity.this, R.anim.fadeout);

						txtSwipText.setAnimation(animationFadeIn);
						txtSwipText.setVisibility(View.VISIBLE);
						animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								txtSwipText.setAnimation(animationFadeOut);
								txtSwipText.setVisibility(View.GONE);
							}
						});

					}

				}

				// The new reading becomes the baseline for the next event.
				mLastX = x;
				mLastY = y;
				mLastZ = z;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * The drawer's item callback; it switches screens and prints any exception.
	 */
	@Override
	public void rippleComplete(int position) {
		try {
			changeFragment(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the text to whichever known screen is in the container; any other screen ignores it.
	 * Returning false leaves the SearchView's default handling on.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		
		final Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
		
		if(f instanceof AllMusicFragment){
			((AllMusicFragment) f).setEditTextVisibility(newText);	
		}
		else if(f instanceof AlbumsFragment){
			((AlbumsFragment) f).setEditTextVisibility(newText);
		}
		else if(f instanceof ArtistFragment){
			((ArtistFragment) f).setEditTextVisibility(newText);
		}
		else if(f instanceof FolderMusicFragment){
			((FolderMusicFragment) f).setEditTextVisibility(newText);
		}
		else if(f instanceof FolderFragment){
			((FolderFragment) f).setEditTextVisibility(newText);
		}
		else if(f instanceof PlaylistFragment){
			((PlaylistFragment) f).setEditTextVisibility(newText);
		}
		else if(f instanceof PlaylistMusicFragment){
			((PlaylistMusicFragment) f).setEditTextVisibility(newText);
		}
		
		return false;
	}

	/**
	 * Returning false lets the SearchView run its default submit action.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
