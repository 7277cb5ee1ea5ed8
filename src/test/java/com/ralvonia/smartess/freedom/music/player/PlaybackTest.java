/*
 * Tests playback through the service's shared state. StreamService.stream is the media player and
 * StreamService.sItem is the current song, while MainActivity.play_position is the current index
 * in Constant.PLAY_LIST. The tests cover the controls, seeking, ending modes, the song popup,
 * swipes, shaking, the notification and phone calls. click and the other helpers run pending work
 * after acting, so assertions see posted updates. The player field must be set through play or
 * player() before any view helper is used.
 */
package com.ralvonia.smartess.freedom.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import host.Host;

public class PlaybackTest extends PlayerTestCase {

    /**
     * Set by play or directly from player(); text, button and click read their views from it.
     */
    private MainActivity player;

    private void play(int row) {
        player = player();
        tap(list(player, R.id.allMusicRecycler_view), row);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int button(int id) {
        // Returns the resource id a view's background was inflated from, which tells the play
        // image apart from the pause image.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        host.pump();
    }

    @Test
    public void tapPlaysAndTheControlsDriveThePlayer() {
        play(0);
        assertTrue(StreamService.stream.isPlaying());
        assertEquals("Analytical Hum", text(R.id.txtSongTitleBottom));
        assertEquals("Ada Lovelace", text(R.id.txtSongArtistBottom));
        assertEquals("Analytical Hum", text(R.id.txtSongTitlePlayer));
        assertEquals("Ada Lovelace", text(R.id.txtSongArtistPlayer));
        assertEquals(R.drawable.btnpauseselector, button(R.id.imgPlayBottom));
        assertEquals(R.drawable.btnpauseselector, button(R.id.imgPlayFullplayer));

        // After two seconds the clock shows 00:01 of a 00:03 song, and the ring's progress is near
        // 60.
        host.idleFor(2000);
        assertEquals("00:01", text(R.id.txtStartTime));
        assertEquals("00:03", text(R.id.txtEndTime));
        CircularSeekBar seekBar = (CircularSeekBar) player.findViewById(R.id.seekbarProgress);
        assertTrue(seekBar.getProgress() >= 55 && seekBar.getProgress() <= 65);

        // A drag to the bottom of the ring is half way.
        seekBar.layout(0, 0, 200, 200);
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 190, 100, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 190, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 190, 0));
        assertEquals(50, seekBar.getProgress());
        host.pump();
        assertEquals(1500, StreamService.stream.getCurrentPosition());

        click(R.id.imgPlayBottom);
        assertFalse(StreamService.stream.isPlaying());
        assertEquals(R.drawable.btnplayselector, button(R.id.imgPlayBottom));
        click(R.id.imgPlayFullplayer);
        assertTrue(StreamService.stream.isPlaying());

        // Previous on the first song stays at position 0.
        click(R.id.imgpreviousBottom);
        assertEquals(0, MainActivity.play_position);
        // The first wake lock is kept so the test can check it is released once Next takes a new
        // one.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        click(R.id.imgNextBottom);
        assertEquals("Difference Drone", StreamService.sItem.getSongName());
        assertTrue(StreamService.stream.isPlaying());
        assertFalse("One wake lock at a time", first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // From position 1, three Nexts go to 2, then 3, then stay on 3, so Next on the last song
        // does not wrap. Previous then returns to position 2.
        click(R.id.imgNextFullplayer);
        click(R.id.imgNextFullplayer);
        click(R.id.imgNextFullplayer);
        assertEquals("Note G", text(R.id.txtSongTitleBottom));
        click(R.id.imgpreviousFullplayer);
        assertEquals("Long Road", StreamService.sItem.getSongName());
    }

    @Test
    public void aSongThatFailsWhilePreparingIsNotRetriedUntilPlayIsTapped() {
        player = player();
        DataSource road = DataSource.toDataSource(Constant.PLAY_LIST.get(2).getSongUrl());
        ShadowMediaPlayer.MediaInfo length = ShadowMediaPlayer.getMediaInfo(road);
        // Replaces the info so the song does not finish preparing; the error fired next must make
        // the service drop its player and leave it null until Play is tapped.
        ShadowMediaPlayer.addMediaInfo(road, new ShadowMediaPlayer.MediaInfo(5000, -1));
        tap(list(player, R.id.allMusicRecycler_view), 2);
        shadowOf(StreamService.stream).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.pump();
        assertNull(StreamService.stream);

        ShadowMediaPlayer.addMediaInfo(road, length);
        click(R.id.imgPlayBottom);
        assertPlaying(2, "Long Road");
    }

    @Test
    public void orderButtonCyclesTheFourModes() {
        player = player();
        // Four taps step through single cycle, order, shuffle and list cycle, so the test expects
        // the mode to start on the one before single cycle.
        String[] toasts = { "Single cycle", "Order", "Shuffle", "List cycle" };
        int[] icons = { R.drawable.singlecycle, R.drawable.order, R.drawable.shuffle, R.drawable.list_cycle };
        int[] modes = { Constant.SINGLECYCLE, Constant.ORDER, Constant.SHUFFLE, Constant.LISTCYCLE };
        for (int i = 0; i < 4; i++) {
            click(R.id.imgPlayOrder);
            assertEquals(modes[i], Constant.repeatActiveState);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ImageView order = (ImageView) player.findViewById(R.id.imgPlayOrder);
            assertEquals(icons[i], shadowOf(order.getDrawable()).getCreatedFromResId());
        }
    }

    private void assertPlaying(int position, String song) {
        assertEquals(position, MainActivity.play_position);
        assertEquals(song, text(R.id.txtSongTitleBottom));
        assertEquals(song, StreamService.sItem.getSongName());
        assertTrue(StreamService.stream.isPlaying());
    }

    /** To a second after the playing song's end, by which the 900 ms loop has moved on. */
    private void idlePastTheEnd() {
        // Waits the song's remaining time plus one second.
        host.idleFor(StreamService.stream.getDuration() - StreamService.stream.getCurrentPosition() + 1000);
    }

    @Test
    public void atATracksEndEachModeMovesOnAndPlays() {
        // Long Road (2) ends within six seconds and Note G (3) plays, then in the starting mode
        // the list wraps to position 0. Order moves 0 to 1, single cycle replays 1, and shuffle
        // keeps something playing. Order on the last song stops there.
        play(2);
        host.idleFor(6000);
        assertPlaying(3, "Note G");
        host.idleFor(3000);
        assertPlaying(0, "Analytical Hum");

        Constant.repeatActiveState = Constant.ORDER;
        host.idleFor(4000);
        assertPlaying(1, "Difference Drone");

        Constant.repeatActiveState = Constant.SINGLECYCLE;
        idlePastTheEnd();
        assertPlaying(1, "Difference Drone");

        Constant.repeatActiveState = Constant.SHUFFLE;
        idlePastTheEnd();
        assertTrue(StreamService.stream.isPlaying());

        Constant.repeatActiveState = Constant.ORDER;
        play(3);
        host.idleFor(3000);
        assertEquals("Order stops at the last", 3, MainActivity.play_position);
        assertFalse(StreamService.stream.isPlaying());
    }

    @Test
    public void aTrackEndAfterSeveralSongChangesMovesOneSongOn() {
        // Two quick Nexts must not queue extra track-end moves, so the end of Long Road moves
        // exactly one song on, to position 3.
        play(0);
        click(R.id.imgNextBottom);
        click(R.id.imgNextBottom);
        assertPlaying(2, "Long Road");
        host.idleFor(6000);
        assertPlaying(3, "Note G");
    }

    @Test
    public void songPopupListsThePlayListAndPlaysThePickedSong() {
        // The popup lists all four songs and marks the playing row 1 with a grey background while
        // other rows have none. Picking row 2 closes the popup and plays that song.
        play(1);
        click(R.id.relBottomPlayerBar);
        click(R.id.imgPlaylist);
        assertTrue(player.popupWindowSongs.isShowing());
        ListView songs = (ListView) player.popupWindowSongs.getContentView().findViewById(R.id.listView1);
        assertEquals(4, songs.getAdapter().getCount());
        TextView current = (TextView) songs.getAdapter().getView(1, null, songs);
        assertEquals("Difference Drone", current.getText().toString());
        assertEquals(0xFFC4C4C4, ((android.graphics.drawable.ColorDrawable) current.getBackground()).getColor());
        assertNull(songs.getAdapter().getView(2, null, songs).getBackground());

        songs.performItemClick(null, 2, 2);
        host.pump();
        assertFalse(player.popupWindowSongs.isShowing());
        assertEquals("Long Road", StreamService.sItem.getSongName());
        assertTrue(StreamService.stream.isPlaying());
    }

    /** A fling across the song title, where no control takes the touch. */
    private void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 60, 0));
        // Five even moves over 60 ms make a fast, straight path, which the view reads as a fling.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 160 + dx * i / 5, 60 + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160 + dx, 60 + dy, 0));
        host.pump();
    }

    @Test
    public void swipesOnTheFullPlayerAndBackClosesItFirst() {
        // A left swipe moves from 1 to 2 and a downward swipe changes nothing. Two right swipes go
        // back from 2 to 0. Back then closes the full player instead of the activity.
        play(1);
        click(R.id.relBottomPlayerBar);
        View full = player.findViewById(R.id.reltiveFullPlayer);
        assertEquals(View.VISIBLE, full.getVisibility());
        swipe(full, -200, 0);
        assertEquals("Long Road", StreamService.sItem.getSongName());
        swipe(full, 0, 200);
        assertEquals("Long Road", StreamService.sItem.getSongName());
        swipe(full, 200, 0);
        swipe(full, 200, 0);
        assertEquals("Analytical Hum", StreamService.sItem.getSongName());

        player.onBackPressed();
        host.pump();
        assertEquals(View.GONE, full.getVisibility());
        assertFalse(player.isFinishing());
    }

    private void shake(float x, float y) {
        SensorManager sensors = (SensorManager) player.getSystemService(Context.SENSOR_SERVICE);
        // Sends one accelerometer reading with the given x and y and z of 0, timestamped now.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x, y, 0 }).setTimestamp(SystemClock.uptimeMillis()).build());
        host.pump();
    }

    @Test
    public void shakeSkipsOnlyWhenOnAndPastTheThreshold() {
        // Shaking does nothing until it is turned on. After that, an x change of 11 skips, to the
        // next song going 4 to -7 and to the previous going -7 to 4. A change of 10 does not skip,
        // and a larger y change (0 to 13) outweighs the x change of 12 from -6 to 6.
        play(1);
        shake(4, 0);
        shake(-7, 0);
        assertEquals("Shake is off", 1, MainActivity.play_position);

        Constant.setShakeOnOff(player, true);
        shake(4, 0);
        shake(-7, 0);
        assertEquals("Difference of 11 to the left", 2, MainActivity.play_position);
        shake(4, 0);
        assertEquals("Difference of 11 to the right", 1, MainActivity.play_position);
        shake(-6, 0);
        assertEquals("Difference of 10 is not past it", 1, MainActivity.play_position);
        shake(6, 13);
        assertEquals("Y moved more than X", 1, MainActivity.play_position);
    }

    @Test
    public void leavingWhilePlayingPostsANotificationWhoseButtonsDriveThePlayer() {
        // Back while a song plays finishes the activity but the service keeps playing. It posts
        // notification 13, whose large view shows the title, artist and length and whose buttons
        // drive the player; exit releases the player and removes the notification.
        play(0);
        player.onBackPressed();
        host.pump();
        assertTrue(player.isFinishing());
        assertTrue(StreamService.stream.isPlaying());

        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(13);
        // Inflates the remote views into a real view tree, so its buttons can be clicked like
        // ordinary views.
        View big = notification.bigContentView.apply(host.app, null);
        String shown = Host.screen(big);
        assertTrue(shown, shown.contains("Analytical Hum\nAda Lovelace\n00:03"));

        big.findViewById(R.id.notification_large_imageview_next).performClick();
        host.pump();
        assertEquals("Difference Drone", StreamService.sItem.getSongName());
        big.findViewById(R.id.notification_large_imageview_playpause).performClick();
        host.pump();
        assertFalse(StreamService.stream.isPlaying());
        big.findViewById(R.id.notification_large_imageview_playpause).performClick();
        host.pump();
        assertTrue(StreamService.stream.isPlaying());
        big.findViewById(R.id.notification_large_imageview_previous).performClick();
        host.pump();
        assertEquals("Analytical Hum", StreamService.sItem.getSongName());

        big.findViewById(R.id.notification_large_imageview_exit).performClick();
        host.pump();
        assertNull(StreamService.stream);
        assertNull(shadowOf(manager).getNotification(13));
    }

    private void call(String state) {
        // Broadcasts a phone state change carrying the given state, the way the system announces
        // calls.
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        host.pump();
    }

    @Test
    public void ringingPausesAndIdleResumes() {
        // Ringing pauses the song, off-hook keeps it paused, and idle after a call resumes it.
        call(TelephonyManager.EXTRA_STATE_IDLE);
        play(0);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(StreamService.stream.isPlaying());
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(StreamService.stream.isPlaying());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(StreamService.stream.isPlaying());
    }
}
