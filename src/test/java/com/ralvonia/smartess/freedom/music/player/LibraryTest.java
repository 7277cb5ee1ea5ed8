/*
 * Tests the song library screens. Both search inputs filter the song list, filtering leaves the
 * play list alone, and a recreated list plays the row that was tapped. Artists lead to albums and
 * then to songs, with back walking up the same path, and folders are built from song paths.
 */
package com.ralvonia.smartess.freedom.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import org.junit.Test;

public class LibraryTest extends PlayerTestCase {

    @Test
    public void searchBoxAndToolbarSearchFilterAllSongs() {
        MainActivity player = player();
        ((EditText) player.findViewById(R.id.edtAllMusicSearch)).setText("  DRONE ");
        assertEquals("Difference Drone / Ada Lovelace\n", rows(list(player, R.id.allMusicRecycler_view)));

        // The toolbar's SearchView filters the same list. An empty query brings back all four
        // rows, counted here as laid-out children.
        SearchView search = (SearchView) MenuItemCompat.getActionView(
                MainActivity.mToolbar.getMenu().findItem(R.id.action_search));
        search.setQuery("note", false);
        assertEquals("Note G / Ada Lovelace\n", rows(list(player, R.id.allMusicRecycler_view)));
        search.setQuery("", false);
        assertEquals(4, list(player, R.id.allMusicRecycler_view).getChildCount());
    }

    @Test
    public void searchingTheListOfThePlayingSongKeepsThePlayList() {
        MainActivity player = player();
        // Tapping row 1 plays "Difference Drone" and fixes the play list. Filtering afterwards
        // must leave its four songs in place, so Next plays "Long Road", the following song in the
        // full list.
        tap(list(player, R.id.allMusicRecycler_view), 1);
        ((EditText) player.findViewById(R.id.edtAllMusicSearch)).setText("note");
        assertEquals(4, Constant.PLAY_LIST.size());
        player.findViewById(R.id.imgNextBottom).performClick();
        host.pump();
        assertEquals("Long Road", StreamService.sItem.getSongName());
    }

    @Test
    public void aRecreatedSongListPlaysTheTappedRow() {
        MainActivity player = player();
        ((EditText) player.findViewById(R.id.edtAllMusicSearch)).setText("note");
        Fragment songs = shown(player);
        // Detaching and reattaching rebuilds the fragment's view while the filter stays. Row 0
        // must then play "Note G", the filtered row, and not the first song of the full list.
        player.getSupportFragmentManager().beginTransaction().detach(songs).commitNow();
        player.getSupportFragmentManager().beginTransaction().attach(songs).commitNow();
        RecyclerView list = list(player, R.id.allMusicRecycler_view);
        assertEquals("Note G / Ada Lovelace\n", rows(list));
        tap(list, 0);
        assertEquals("Note G", StreamService.sItem.getSongName());
    }

    @Test
    public void artistOpensAlbumsOpensSongsAndBackWalksUp() {
        MainActivity player = player();
        player.changeFragment(1);
        host.pump();
        RecyclerView artists = list(player, R.id.allArtistRecycler_view);
        // Artist rows read "name / N Albums", sorted by name.
        assertEquals("Ada Lovelace / 2 Albums\nBlind Lemon / 1 Albums\n", rows(artists));

        tap(artists, 0);
        assertTrue(shown(player) instanceof AlbumsFragment);
        RecyclerView albums = list(player, R.id.allAlbumeRecycler_view);
        assertEquals("Engines / Ada Lovelace / 2 Songs\nNotes / Ada Lovelace / 1 Songs\n", rows(albums));
        ((EditText) player.findViewById(R.id.edtAlbumSearch)).setText("not");
        assertEquals("Notes / Ada Lovelace / 1 Songs\n", rows(list(player, R.id.allAlbumeRecycler_view)));

        tap(list(player, R.id.allAlbumeRecycler_view), 0);
        assertTrue(shown(player) instanceof AllMusicFragment);
        assertEquals("Note G / Ada Lovelace\n", rows(list(player, R.id.allMusicRecycler_view)));

        // Back leaves the album's songs for the albums, then the artists, and from there opens
        // Home and finishes the player.
        player.onBackPressed();
        host.pump();
        assertTrue(shown(player) instanceof AlbumsFragment);
        player.onBackPressed();
        host.pump();
        assertTrue(shown(player) instanceof ArtistFragment);
        player.onBackPressed();
        host.pump();
        assertEquals(Activity_Home.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void foldersComeFromSongPathsAndListTheirFiles() {
        MainActivity player = player();
        player.changeFragment(3);
        host.pump();
        // Songs are read from example/music under the working directory. Each folder row reads
        // "folder name / parent path", sorted by folder name.
        String music = new java.io.File("example/music").getAbsolutePath();
        assertEquals("Engines / " + music + "/Ada Lovelace/\nDelta / " + music + "/Blind Lemon/\nNotes / "
                + music + "/Ada Lovelace/\n", rows(list(player, R.id.allFolderRecycler_view)));
        ((EditText) player.findViewById(R.id.edtFolderSearch)).setText("DEL");
        assertEquals("Delta / " + music + "/Blind Lemon/\n", rows(list(player, R.id.allFolderRecycler_view)));

        tap(list(player, R.id.allFolderRecycler_view), 0);
        assertTrue(shown(player) instanceof FolderMusicFragment);
        String road = music + "/Blind Lemon/Delta/Long Road.wav";
        // The folder's songs are listed by file name with their full path, and the tapped one is
        // played from that path.
        assertEquals("Long Road.wav / " + road + "\n", rows(list(player, R.id.allMusicRecycler_view)));

        tap(list(player, R.id.allMusicRecycler_view), 0);
        assertTrue(StreamService.stream.isPlaying());
        assertEquals(road, StreamService.sItem.getSongUrl());

        player.onBackPressed();
        host.pump();
        assertTrue(shown(player) instanceof FolderFragment);
    }
}
