/*
 * Lets the user pick songs from the device's music library and add them to one playlist.
 * GetSongsList reads the MediaStore audio tables on a background thread into listSongs: external
 * storage when it is available, then internal storage. It then attaches SetSongListAdapter, and
 * tapping a row toggles its selection and shows or hides the done button. When the done ripple
 * finishes, the selection is copied into each SongModel's inList flag. AddSongToPlayList then
 * inserts the flagged songs in the background and replaces the container with
 * PlaylistMusicFragment for the same playlist id. listSongs is shared by the loader, the adapter
 * and the add task, and its indices are the adapter positions.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AddSongToPlaylistFragment extends Fragment {

    RecyclerView allAudioSongRecycler_view;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions display_image_options;

    String selection = null;
    String[] selectionArgs = null;
    /**
     * Filled once by initLayout, external songs first and then internal ones. Index i here is
     * adapter position i, which the selection array and the done handler both rely on.
     */
    ArrayList<SongModel> listSongs = new ArrayList<SongModel>();
    SetSongListAdapter songListAdapter;
    /**
     * Ids passed in as the "songids" argument; stays null when the fragment has no arguments.
     */
    int[] songIDs;
    /**
     * Target playlist from the "playlistid" argument: -1 when that key is absent, and the field
     * default 0 when there are no arguments at all.
     */
    int playlistid;

    RippleView rippleDone;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.addsongtoplaylist_fragment_activity, null);
        initializeView(view);
        setOnListenerToView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            songIDs = bundle.getIntArray("songids");
            playlistid = bundle.getInt("playlistid", -1);
        }

        // The adapter is created only in GetSongsList.onPostExecute, so songListAdapter is null
        // until loading finishes.
        new GetSongsList().execute();

        rippleDone.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Copies the adapter's selection into each SongModel, because addSongToPlayList
                // reads only the inList flags. Nothing happens while no row is selected.
                if (songListAdapter.getSelectedItemCount() > 0) {
                    for (int i = 0; i < listSongs.size(); i++) {
                        listSongs.get(i).setInList(songListAdapter.isSelected(i));
                    }
                    new AddSongToPlayList().execute();
                }
            }
        });
        return view;
    }

    private void initializeView(View view) {
        allAudioSongRecycler_view = (RecyclerView) view
                .findViewById(R.id.allAudioSongRecycler_view);
        allAudioSongRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        rippleDone = (RippleView) view.findViewById(R.id.rippleDone);
    }

    private void setOnListenerToView() {
    }

    private boolean isCheckedItem() {
        boolean isChecked = false;
        for (int i = 0; i < listSongs.size(); i++) {
            System.out.println("listSong is Checked [" + i + "]" + listSongs.get(i).getIsInList());
            if (listSongs.get(i).getIsInList()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Runs the inserts off the UI thread and then navigates to the playlist screen. onPostExecute
     * runs even when an insert failed, since doInBackground catches every exception.
     */
    class AddSongToPlayList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                addSongToPlayList();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Bundle b = new Bundle();
            b.putInt("playlistid", playlistid);
            PlaylistMusicFragment playlistMusic = new PlaylistMusicFragment();
            playlistMusic.setArguments(b);
            // Uses replace rather than add, so this picker leaves the container and the playlist
            // view for the same id takes its place.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
                    .replace(R.id.container, playlistMusic, "PlaylistMusicFragment").commit();

        }
    }

    /**
     * Walks listSongs in order and inserts each flagged song by its MediaStore id, passed as a
     * string. Each insert has its own try, so one failing song does not stop the rest.
     */
    private void addSongToPlayList() {
        for (int i = 0; i < listSongs.size(); i++) {
            if (listSongs.get(i).getIsInList()) {

                // Scan the ids passed in for this song; the result is not used
                if (songIDs != null) {
                    for (int j = 0; j < songIDs.length; j++) {
                        if (listSongs.get(i).getSongId() == songIDs[j]) {
                            break;
                        }
                    }

                }
                {
                    try {
                        PlayerUtils.addToPlaylist(getActivity(), playlistid,
                                String.valueOf(listSongs.get(i).getSongId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads the song list in the background behind a progress dialog, then builds the adapter on
     * the UI thread once loading ends.
     */
    private class GetSongsList extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Wait...");
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean is_Done = false;
            try {
                initLayout();
                is_Done = true;
            } catch (Exception exc) {
                exc.printStackTrace();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            return is_Done;
        }

        /**
         * Runs whether or not loading succeeded, so after a failure the list shows whatever rows
         * were added before the error. The adapter is wrapped twice so that rows fade and scale
         * in.
         */
        protected void onPostExecute(Boolean result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            songListAdapter = new SetSongListAdapter();
            allAudioSongRecycler_view.setAdapter(new ScaleInAnimationAdapter(
                    new AlphaInAnimationAdapter(songListAdapter)));
        }

    }

    /**
     * Queries MediaStore for audio rows flagged as music, sorted by display name, and appends one
     * SongModel per row with inList set to false. GetSongsList calls it on a background thread.
     */
    private void initLayout() {
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA};

        selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
        Cursor cur = null;
        // External storage is read only when Constant.isSDAvailable() returns true. The internal
        // table below is always read, so external songs come first and each block is sorted on its
        // own.
        if (Constant.isSDAvailable()) {
            System.out.println("Sd Card is available");
            cur = getActivity().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                    sortOrder);
            System.out.println("Songs List " + cur.getCount() + "External Storage");
            while (cur.moveToNext()) {
                String title = cur.getString(cur
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long id_song = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                System.out.println(id_song + "");
                long album_id = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                String artist = cur
                        .getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri sUri = ContentUris.withAppendedId(sArtworkUri, album_id);
                // Strips the extension, so "track.mp3" becomes "track". The dotIndex > 0 test
                // keeps a name like ".hidden" whole, and a name with no dot (-1) is left
                // unchanged.
                int dotIndex = title.lastIndexOf('.');
                if (dotIndex > 0) {
                    title = title.substring(0, dotIndex);
                }
                listSongs.add(new SongModel((int) id_song, title, artist, path, sUri
                        .toString(), false));
            }
            cur.close();
        } else {
            System.out.println("Sd card is not available");
        }

        cur = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                sortOrder);
        System.out.println("Songs List " + cur.getCount() + "External Storage");
        while (cur.moveToNext()) {
            String title = cur.getString(cur
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            long id_song = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            System.out.println(id_song + "");
            long album_id = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            String artist = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // Same steps as the external loop, but with the internal album art base.
            Uri sArtworkUri = Uri.parse("content://media/internal/audio/albumart");
            Uri sUri = ContentUris.withAppendedId(sArtworkUri, album_id);
            int dotIndex = title.lastIndexOf('.');
            if (dotIndex > 0) {
                title = title.substring(0, dotIndex);
            }
            listSongs.add(new SongModel((int) id_song, title, artist, path, sUri.toString(), false));
        }
        cur.close();
    }

    /**
     * Tracks selection by adapter position in a SparseBooleanArray and mirrors it into each
     * SongModel's inList flag, which drives the checkbox.
     */
    class SetSongListAdapter extends
            RecyclerView.Adapter<AllAudioSongViewHolder> {

        private SparseBooleanArray selectedItems;

        public SetSongListAdapter() {
            selectedItems = new SparseBooleanArray();
        }

        /**
         * Builds the full key list on every call, so the cost grows with the number of selected
         * rows.
         */
        public boolean isSelected(int pos) {
            return getSelectedItems().contains(pos);
        }

        /**
         * Keeps both records in step. A newly selected position is put with true, and a deselected
         * one is deleted rather than set to false, so the array's size equals the selection count.
         */
        public void toggleSelection(int pos) {
            if (selectedItems.get(pos, false)) {
                selectedItems.delete(pos);
                listSongs.get(pos).setInList(false);
            } else {
                selectedItems.put(pos, true);
                listSongs.get(pos).setInList(true);
            }
            notifyItemChanged(pos);
        }

        /**
         * Positions are collected before clearing so that each formerly selected row can still be
         * redrawn.
         */
        public void clearSelection() {
            List<Integer> selection = getSelectedItems();
            selectedItems.clear();
            for (Integer i : selection) {
                notifyItemChanged(i);
            }
        }

        /**
         * Returns the selected positions in ascending order, because SparseBooleanArray keeps its
         * keys sorted.
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items =
                    new ArrayList<Integer>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        @Override
        public int getItemCount() {
            return (listSongs != null ? listSongs.size() : 0);
        }

        @Override
        public void onBindViewHolder(AllAudioSongViewHolder viewHolder, final int position) {

            // Initialises the image loader and rebuilds the display options on every bind.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            display_image_options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.exit_sample_loading)
                    .showImageForEmptyUri(R.drawable.exit_sample_loading)
                    .showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The checkbox follows the SongModel flag and the overlay follows the selection array;
            // toggleSelection keeps the two in agreement.
            if (listSongs.get(position).getIsInList()) {
                viewHolder.imgAddToList.setChecked(true);
            } else {
                viewHolder.imgAddToList.setChecked(false);
            }
            if (listSongs.get(position).getImageUrl().equals("")) {
                viewHolder.img.setImageResource(R.drawable.songs_blankart);
            } else {
                imageLoader.displayImage(listSongs.get(position).getImageUrl(), viewHolder.img);
            }
            viewHolder.txtTitle.setText(listSongs.get(position).getSongName());
            viewHolder.txtArtist.setText(listSongs.get(position).getSongArtistName());
            viewHolder.imgAddToList.setChecked(listSongs.get(position).getIsInList());
            viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
            // The listener captures the position at bind time. After toggling, it shows the done
            // button only while at least one row is selected.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleSelection(position);
                    if (songListAdapter.getSelectedItemCount() > 0) {
                        rippleDone.setVisibility(View.VISIBLE);
                    } else {
                        rippleDone.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public AllAudioSongViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new AllAudioSongViewHolder(LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.playlist_select_songitem, null));
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
