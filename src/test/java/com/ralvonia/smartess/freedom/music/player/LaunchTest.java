/*
 * Follows the launcher path end to end. The splash screen hands over to Home after about two
 * seconds, Home's start button opens the player on the all-songs list, and the player's drawer
 * holds every entry.
 */
package com.ralvonia.smartess.freedom.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;

import host.Host;

public class LaunchTest extends PlayerTestCase {

    @Test
    public void launcherOpensHomeThenStartOpensAllSongsWithDrawer() {
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        Activity splash = host.launch(SplashScreen.class, launcher);
        // Nothing has started at 1900 ms, and Home has started by 2100 ms, which pins the splash
        // delay between those two times.
        host.idleFor(1900);
        assertEquals(null, host.next(splash));
        host.idleFor(200);
        Activity home = host.next(splash);
        assertTrue(home instanceof Activity_Home);
        assertTrue(splash.isFinishing());

        home.findViewById(R.id.btn_start).performClick();
        MainActivity player = (MainActivity) host.next(home);
        assertTrue(home.isFinishing());
        assertTrue(shown(player) instanceof AllMusicFragment);
        // Rows read "title / artist", one per line, in title order.
        assertEquals("Analytical Hum / Ada Lovelace\nDifference Drone / Ada Lovelace\n"
                + "Long Road / Blind Lemon\nNote G / Ada Lovelace\n", rows(list(player, R.id.allMusicRecycler_view)));
        // The toolbar's white title and icons stand on the player's dark colour.
        assertEquals(0xFF263238, ((ColorDrawable) MainActivity.mToolbar.getBackground()).getColor());
        ((DrawerLayout) player.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        host.idleFor(500);
        String drawer = Host.screen(player.findViewById(R.id.navigation_drawer));
        // Each of the eight drawer labels must appear in the drawer's visible text.
        for (int entry : new int[] { R.string.allSong, R.string.artist, R.string.albums, R.string.folder,
                R.string.playlist, R.string.setting, R.string.more_app, R.string.home }) {
            assertTrue(drawer.contains(player.getString(entry)));
        }
    }
}
