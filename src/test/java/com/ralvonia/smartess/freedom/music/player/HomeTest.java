/*
 * Robolectric tests of the app's entry screens and menus. The splash screen asks for permissions
 * and reacts to a refusal. Home has a rate button, an exit screen and a grid of links fetched from
 * a server. The player's drawer opens each screen, and the settings pick a visualizer and store
 * the shake toggle. refusedSplash and opensHome drive the splash screen through a request where
 * one permission is denied. homeWithLinks serves JSON through a LinkServer and publishes its
 * address in the links.host property before Home starts; stopLinks undoes both after each test.
 */
package com.ralvonia.smartess.freedom.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import host.LinkServer;

public class HomeTest extends PlayerTestCase {

    /**
     * The four permissions the splash screen must ask for, in the order refusedSplash answers
     * them, so the fourth, READ_PHONE_STATE, is the one refused.
     */
    private static final String[] PERMISSIONS = { Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };
    /**
     * Prefix of the store link that the rate button and the link grid are expected to open; tests
     * append a package name.
     */
    private static final String STORE = "market://details?id=";

    /**
     * Set only by homeWithLinks and null in every other test, which is why stopLinks checks it
     * first.
     */
    private LinkServer links;

    /**
     * Runs after every test so that a server started by one test neither keeps running nor leaves
     * links.host pointing at it for the next test.
     */
    @After
    public void stopLinks() {
        if (links != null) {
            links.stop();
        }
        System.clearProperty("links.host");
    }

    /**
     * Leaves a fresh splash screen right after READ_PHONE_STATE was refused. rationale sets
     * whether the platform reports that a rationale should be shown, which decides whether the
     * caller sees a dialog (true) or a toast (false).
     */
    private SplashScreen refusedSplash(boolean rationale) {
        shadowOf(host.app).denyPermissions(PERMISSIONS);
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, rationale);
        SplashScreen splash = host.launch(SplashScreen.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(4, asked.requestedPermissions.length);
        // Three seconds pass with the request still unanswered, which checks that the splash
        // screen does not move on to Home on a timer while permissions are pending.
        host.idleFor(3000);
        assertFalse(opensHome(splash));
        // Grants the first three permissions and denies the last, in the order of the request, so
        // only READ_PHONE_STATE is missing.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        host.pump();
        assertFalse(opensHome(splash));
        return splash;
    }

    /** Whether the activity started Home, past the permission requests it started. */
    private static boolean opensHome(Activity activity) {
        Intent started;
        // Each call consumes the started intents it reads, so a later call only sees activities
        // started after this one returned.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(Activity_Home.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedPermissionAsksAgainOrCloses() {
        // With a rationale, the refusal shows a dialog. Its positive button asks again, and
        // granting then opens Home. On a second splash, the negative button closes the screen
        // instead.
        SplashScreen splash = refusedSplash(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage());
        // The first three permissions become granted in the shadow app, so the repeated request
        // can be checked to hold only the one still missing.
        shadowOf(host.app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, again.requestedPermissions[0]);
        assertEquals(1, again.requestedPermissions.length);

        splash.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(opensHome(splash));

        // A new splash screen shows its own dialog, and getLatestDialog now returns that one
        // rather than the first.
        SplashScreen other = refusedSplash(true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.pump();
        assertTrue(other.isFinishing());
    }

    @Test
    public void refusedPermissionWithoutRationaleToasts() {
        // With no rationale, only a toast pointing to the settings appears, and the splash screen
        // stays open.
        SplashScreen splash = refusedSplash(false);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageAndBackOpensTheExitScreen() {
        Activity home = host.launch(Activity_Home.class, null);
        home.findViewById(R.id.rateapp).performClick();
        // Activity checking is off here, so the store link starts even though no app handles it.
        assertEquals(STORE + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // Without a store app the web page opens instead.
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(host.app).checkActivities(true);
        home.findViewById(R.id.rateapp).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(host.app).checkActivities(false);

        // Back on Home finishes it and opens the exit screen. "No" returns to Home, while "Yes" on
        // a directly launched exit screen finishes without starting anything.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Activity exit = host.next(home);
        assertTrue(exit instanceof Activity_Exit);
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(host.next(exit) instanceof Activity_Home);

        Activity exitAgain = host.launch(Activity_Exit.class, null);
        exitAgain.findViewById(R.id.btn_yes).performClick();
        assertTrue(exitAgain.isFinishing());
        assertNull(shadowOf(exitAgain).getNextStartedActivity());
    }

    /**
     * Writes the answer to a temporary file, starts a LinkServer on it and sets links.host before
     * launching Home, so Home's request reaches this server. The server is kept in links so
     * stopLinks can stop it.
     */
    private Activity homeWithLinks(String data) throws Exception {
        File file = File.createTempFile("links", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes("UTF-8"));
        links = new LinkServer(file);
        System.setProperty("links.host", links.host());
        return host.launch(Activity_Home.class, null);
    }

    private static String app(String name, String pkg) {
        // The name and package are inserted without escaping, so they must not contain quotes or
        // backslashes.
        return "{\"AppName\":\"" + name + "\",\"PkgName\":\"" + pkg + "\",\"AppIcon\":\"none.png\"}";
    }

    @Test
    public void homeShowsFourDistinctLinksButItsOwnAndATopLink() throws Exception {
        // Six front links, one carrying the app's own package, and one static link. The grid must
        // show four distinct names and never the app itself, and the static entry fills the
        // top-link slot.
        final Activity home = homeWithLinks("{\"front\":[" + app("A", "a") + "," + app("Me", "com.ralvonia.smartess.freedom.music.player")
                + "," + app("B", "b") + "," + app("C", "c") + "," + app("D", "d") + "," + app("E", "e") + "],"
                + "\"static\":[" + app("Top", "top") + "]}");
        // The links arrive asynchronously, so the test polls until the grid exists and the
        // top-link layout has become visible.
        until(() -> home.findViewById(R.id.bottom_gridview) != null
                && home.findViewById(R.id.new_app_icon_layout).getVisibility() == View.VISIBLE);
        GridView grid = (GridView) home.findViewById(R.id.bottom_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        // A set holds the four cell names, so a size of 4 proves that no link repeats.
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.bottom_name)).getText().toString());
        }
        assertEquals(4, names.size());
        assertFalse(names.contains("Me"));

        grid.performItemClick(null, 0, 0);
        String opened = shadowOf(home).getNextStartedActivity().getDataString();
        // Which link lands in cell 0 is not fixed, so the test only checks that the store link
        // points at one of the front packages a to e.
        assertTrue(opened, opened.matches("market://details\\?id=[abcde]"));
        home.findViewById(R.id.new_app_icon_layout).performClick();
        assertEquals(STORE + "top", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(((ImageView) home.findViewById(R.id.app_icon)).getAnimation() != null);
    }

    @Test
    public void aBadAnswerShowsNoLinks() throws Exception {
        Activity home = homeWithLinks("not json");
        // Waits in real time and then runs pending work, giving the unparseable answer time to
        // arrive and be handled before both link areas are checked as hidden.
        Thread.sleep(1500);
        host.pump();
        assertEquals(View.GONE, home.findViewById(R.id.link_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.new_app_icon_layout).getVisibility());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Drawer rows 0 to 5 open the screens listed in screens, in that order. Row 6 opens the
        // more_url address, and row 7 opens Home and finishes the player.
        MainActivity player = player();
        Class<?>[] screens = { AllMusicFragment.class, ArtistFragment.class, AlbumsFragment.class,
                FolderFragment.class, PlaylistFragment.class, SettingFragment.class };
        // Walks from row 5 down to 0, so the walk ends back on the all-songs screen.
        for (int i = 5; i >= 0; i--) {
            tap(list(player, R.id.navigation_drawer), i);
            assertTrue(screens[i].isInstance(shown(player)));
        }
        tap(list(player, R.id.navigation_drawer), 6);
        assertEquals(player.getString(R.string.more_url), shadowOf(player).getNextStartedActivity().getDataString());
        tap(list(player, R.id.navigation_drawer), 7);
        assertEquals(Activity_Home.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void settingsChooseAVisualizerAndKeepShake() {
        // Settings is drawer entry 5. Visualizer item 1 is "Circle" and item 5 is "Clear All",
        // whose index is stored in Constant.visualizerPosition. The shake toggle swaps its icon
        // and saves "shake" in music_pref.
        MainActivity player = player();
        player.changeFragment(5);
        host.pump();
        TextView chosen = (TextView) player.findViewById(R.id.changeSkin);
        assertEquals("Line", chosen.getText().toString());
        player.findViewById(R.id.relChangePlayerVisualizer).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Circle", chosen.getText().toString());
        player.findViewById(R.id.relChangePlayerVisualizer).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(5);
        assertEquals("Clear All", chosen.getText().toString());
        assertEquals(5, Constant.visualizerPosition);

        ImageView shake = (ImageView) player.findViewById(R.id.imgShakeOnOff);
        assertEquals(R.drawable.shake_off, shadowOf(shake.getDrawable()).getCreatedFromResId());
        shake.performClick();
        assertEquals(R.drawable.shake_on, shadowOf(shake.getDrawable()).getCreatedFromResId());
        assertTrue(player.getSharedPreferences("music_pref", 0).getBoolean("shake", false));

        // Leaving settings and coming back rebuilds its view, so the shake icon must be restored
        // from the saved preference rather than from the old view.
        player.changeFragment(0);
        player.changeFragment(5);
        host.pump();
        shake = (ImageView) player.findViewById(R.id.imgShakeOnOff);
        assertEquals(R.drawable.shake_on, shadowOf(shake.getDrawable()).getCreatedFromResId());
    }
}
