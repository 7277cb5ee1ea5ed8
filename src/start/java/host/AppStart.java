// The start: launches the app under Robolectric as a user would and prints each screen it reaches.
// mvn -q test -Dtest=AppStart -Dmusic=DIR [-Dlinks=FILE]; see README.md.
package host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvonia.smartess.freedom.music.player.R;
import com.ralvonia.smartess.freedom.music.player.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server's host goes into a system property before the app starts, and the finally
        // block stops the server however the run ends.
        LinkServer links = new LinkServer(new File(System.getProperty("links", "example/links/links.json")));
        System.setProperty("links.host", links.host());
        try {
            // Music is scanned before launch, so the song list is already filled when the player
            // screen is built.
            Host host = new Host().music(new File(System.getProperty("music", "example/music")));

            Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
            Activity splash = host.launch(SplashScreen.class, launcher);
            show(splash);

            // Two seconds of main-thread time lets the splash screen start the home activity; next
            // returns null if it has not.
            host.idleFor(2000);
            Activity home = host.next(splash);
            // The links come from the link server on background threads.
            for (int i = 0; i < 50 && home.findViewById(R.id.link_layout).getVisibility() != View.VISIBLE; i++) {
                // The wait is capped at 50 rounds of 100 ms, about five seconds; after that the
                // home screen is printed whatever the link layout shows.
                Thread.sleep(100);
                host.pump();
            }
            // A real sleep lets background threads finish, then idleFor runs what they posted to
            // the main thread.
            Thread.sleep(500);
            host.idleFor(500);
            show(home);

            home.findViewById(R.id.btn_start).performClick();
            Activity player = host.next(home);
            RecyclerView songs = (RecyclerView) player.findViewById(R.id.allMusicRecycler_view);
            System.out.println(songs.getAdapter().getItemCount() + " songs listed");
            show(player);

            ((DrawerLayout) player.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            // The drawer opens without animation, and 300 ms more lets it settle before only its
            // texts are printed.
            host.idleFor(300);
            System.out.println("==== drawer ====");
            System.out.print(Host.screen(player.findViewById(R.id.navigation_drawer)));
        } finally {
            links.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.print(Host.screen(activity));
    }
}
