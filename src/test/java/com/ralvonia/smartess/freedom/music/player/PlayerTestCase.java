package com.ralvonia.smartess.freedom.music.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import host.Host;

/**
 * The app as the host joins it, on the example music: Analytical Hum (3 s), Difference Drone (4 s),
 * Long Road (5 s) and Note G (2 s), by Ada Lovelace (albums Engines, Notes) and Blind Lemon (Delta).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestCase {

    protected Host host;

    @Before
    public void setUpHost() {
        // The app keeps its playback state in statics, which outlive one test.
        Constant.PLAY_LIST = new ArrayList<SongModel>();
        Constant.repeatActiveState = Constant.LISTCYCLE;
        MainActivity.play_position = 0;
        MainActivity.status = "";
        StreamService.stream = null;
        StreamService.mState = StreamService.State.Retrieving;
        StreamService.mShowingNotification = false;
        CallReceiver.callRinging = false;
        Constant.visualizerPosition = 3;
        host = new Host().music(new File("example/music"));
    }

    protected MainActivity player() {
        return host.launch(MainActivity.class, null);
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /** The texts of the rows on screen, a row a line, its texts joined by " / ". */
    protected static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(Host.screen(list.getChildAt(i)).trim().replace("\n", " / ")).append('\n');
        }
        return out.toString();
    }

    /** A touch on the middle of the row at the given position, pressed at down and sent at time. */
    private static MotionEvent touch(RecyclerView list, int position, long down, long time, int action) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return MotionEvent.obtain(down, time, action, row.getX() + row.getWidth() / 2f,
                row.getY() + row.getHeight() / 2f, 0);
    }

    protected void tap(RecyclerView list, int position) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, position, t, t, MotionEvent.ACTION_DOWN));
        list.dispatchTouchEvent(touch(list, position, t, t + 50, MotionEvent.ACTION_UP));
        ripple(list.getLayoutManager().findViewByPosition(position));
        host.pump();
    }

    protected void longPress(RecyclerView list, int position) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, position, t, t, MotionEvent.ACTION_DOWN));
        host.idleFor(1000);
        list.dispatchTouchEvent(touch(list, position, t, t + 1000, MotionEvent.ACTION_UP));
        host.pump();
    }

    /** Waits for work the app does on background threads, running what it posts back. */
    protected void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            host.pump();
        }
        assertTrue(done.call());
    }

    /** A RippleView tells its listener the ripple is over only from draw(), frame by frame. */
    protected static void ripple(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            view.draw(canvas);
        }
    }
}
