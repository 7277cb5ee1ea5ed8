/*
 * Drives the playlist screens of MainActivity under Robolectric with the example music: creating,
 * renaming, searching and deleting playlists through their dialogs, adding songs through the
 * add-songs screen, and playing songs from a playlist. Each test launches the player, switches to
 * fragment 4 so the playlists list is shown, and then acts only through the helpers here and in
 * PlayerTestCase. Every action is followed by host.pump, so that work the app posts has run before
 * rows() reads the list back as text.
 */
package com.ralvonia.smartess.freedom.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class PlaylistTest extends PlayerTestCase {

    private MainActivity player;

    private RecyclerView playlists() {
        return list(player, R.id.playlistcRecycler_view);
    }

    /** Types the name into the open name dialog and presses OK. */
    private void name(String text) {
        // Acts on the latest dialog, so it must follow the click that opened the name dialog, and
        // that dialog's view must be the EditText itself.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
    }

    private void menu(int row, int item) {
        // The long press opens a dialog of choices; item is that dialog's index, which the tests
        // use as 0 and 1 for name dialogs and 2 for delete.
        longPress(playlists(), row);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        host.pump();
    }

    private void showPlaylists() {
        player = player();
        player.changeFragment(4);
        host.pump();
    }

    @Test
    public void addRenameSearchAndRemovePlaylists() throws Exception {
        showPlaylists();
        player.findViewById(R.id.addPlaylist).performClick();
        // An empty name must add nothing and only show the toast.
        name("");
        assertEquals("Enter Playlist Name", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(playlists()));

        player.findViewById(R.id.addPlaylist).performClick();
        name("Rock 'n' Roll");
        // The same name is added twice, yet only one row is expected.
        player.findViewById(R.id.addPlaylist).performClick();
        name("Rock 'n' Roll");
        assertEquals("Rock 'n' Roll\n", rows(playlists()));

        menu(0, 0);
        name("Blues");
        ((EditText) player.findViewById(R.id.edtPlaylistSearch)).setText(" BLU");
        assertEquals("Blues\n", rows(playlists()));
        ((EditText) player.findViewById(R.id.edtPlaylistSearch)).setText("");

        menu(1, 1);
        EditText field = (EditText) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        assertEquals("Blues", field.getText().toString());
        name("Swing");
        assertEquals("Rock 'n' Roll\nSwing\n", rows(playlists()));

        int swing = PlayerUtils.getPlaylistId(player, "Swing");
        PlayerUtils.addToPlaylist(player, swing, "1");
        menu(1, 2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        assertEquals("Rock 'n' Roll\n", rows(playlists()));
        Cursor members = player.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", swing), null, null, null, null);
        assertEquals(0, members.getCount());
    }

    @Test
    public void addSongsAppendsInOrderAndPlaysFromThePlaylist() throws Exception {
        showPlaylists();
        player.findViewById(R.id.addPlaylist).performClick();
        name("Mix");
        tap(playlists(), 0);
        assertTrue(shown(player) instanceof PlaylistMusicFragment);

        // Rows 2 and 0 are picked in that order; the expected list shows them as Analytical Hum,
        // then Long Road.
        addSongs(2, 0);
        assertEquals("Analytical Hum / Ada Lovelace\nLong Road / Blind Lemon\n",
                rows(list(player, R.id.allMusicRecycler_view)));
        addSongs(3);
        assertEquals("Analytical Hum / Ada Lovelace\nLong Road / Blind Lemon\nNote G / Ada Lovelace\n",
                rows(list(player, R.id.allMusicRecycler_view)));

        tap(list(player, R.id.allMusicRecycler_view), 1);
        assertTrue(StreamService.stream.isPlaying());
        assertEquals("Long Road", StreamService.sItem.getSongName());
        // The play list holds only the playlist's three songs, not all four.
        assertEquals(3, Constant.PLAY_LIST.size());

        player.onBackPressed();
        host.pump();
        assertTrue(shown(player) instanceof PlaylistFragment);
    }

    @Test
    public void songsWrittenToANewPlaylistPlayUnderTheirOwnIds() throws Exception {
        player = player();
        // Launching fills PLAY_LIST with the four example songs, and index 3 is Note G.
        int noteG = Constant.PLAY_LIST.get(3).getSongId();
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(String.valueOf(noteG));
        PlayerUtils.writePlaylist(player, "Road", ids);
        player.changeFragment(4);
        host.pump();
        tap(playlists(), 0);
        tap(list(player, R.id.allMusicRecycler_view), 0);
        assertEquals("Note G", StreamService.sItem.getSongName());
        // The played item must carry Note G's media id, not one derived from its row.
        assertEquals(noteG, StreamService.sItem.getSongId());
    }

    /** Opens the add-songs screen from the playlist's songs, picks the rows and taps Done. */
    private void addSongs(int... picks) throws Exception {
        player.findViewById(R.id.addSongToPlaylist).performClick();
        host.pump();
        final AddSongToPlaylistFragment add = (AddSongToPlaylistFragment) shown(player);
        // The adapter is set only after background work, so this polls instead of reading it at
        // once.
        until(() -> add.songListAdapter != null);
        RecyclerView songs = list(player, R.id.allAudioSongRecycler_view);
        View done = player.findViewById(R.id.rippleDone);
        // Row 1 is picked and unpicked first: Done shows only while a row is picked.
        assertEquals(4, songs.getChildCount());
        songs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        songs.getChildAt(1).performClick();
        assertEquals(View.GONE, done.getVisibility());
        for (int pick : picks) {
            songs.getChildAt(pick).performClick();
        }
        long t = SystemClock.uptimeMillis();
        // Done gets raw touches and ripple() instead of performClick, because its listener fires
        // only once the ripple has been drawn through.
        done.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        done.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ripple(done);
        // Done returns to the playlist's songs only after background work.
        until(() -> shown(player) instanceof PlaylistMusicFragment);
    }
}
