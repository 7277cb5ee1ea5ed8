/*
 * Lists songs, either all of them or one album's when an "albumid" argument is given, in an
 * animated RecyclerView with a search box. onCreateView loads the list through PlayerUtils and may
 * seed the shared Constant.PLAY_LIST. It then wires a text watcher that filters the adapter, and a
 * tap handler that hands the list and position to MainActivity to start playback. initializeView
 * must run first, because every later step uses the views it finds.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AllMusicFragment extends Fragment {

    RecyclerView allMusicRecycler_view;
    AllMusicAdapter adapter;
    /**
     * The search box of this fragment's view; setEditTextVisibility writes to it.
     */
    EditText edtSearch;
    ArrayList<SongModel> listSongs;


    public AllMusicFragment() {
       

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.allmusic_fragmnet, null);
        initializeView(view);
        // -1 means no album was chosen. It is also the default when the argument is missing, and
        // in that case the toolbar keeps the all-songs title.
        int albumID = -1;
        Bundle args = this.getArguments();
        MainActivity.mToolbar.setTitle(getResources().getString(R.string.allSong));
        if (args != null) {
            albumID = args.getInt("albumid", -1);
            if (albumID != -1)
                MainActivity.mToolbar.setTitle("Album Songs");
        }
        try {
            // If loading throws, listSongs stays null and no adapter is built, so the list shows
            // nothing. The search box and the click listener are still attached.
            listSongs = PlayerUtils.getAllSongList(getActivity(), albumID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeds the shared play list only when it is still empty, so opening this screen does not
        // replace a list chosen earlier. It gets a copy, so a search here does not shrink it.
        if (Constant.PLAY_LIST != null && Constant.PLAY_LIST.size() == 0 && listSongs != null) {
            Constant.PLAY_LIST = new ArrayList<SongModel>(listSongs);

        }
        // Built for each view from the list just loaded, so rows and taps index the same list.
        if (listSongs != null)
            adapter = new AllMusicAdapter(getActivity(), listSongs);


        if (adapter != null)
            allMusicRecycler_view.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(adapter)));
        allMusicRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), allMusicRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                System.out.println("All music on Click");
                // The global position, queue and status are all written before setSongToPlayer is
                // called.
                MainActivity.play_position = position;
                // Unlike the seeding above, a tap always replaces the queue, even a non-empty one,
                // with a fresh copy of this screen's list.
                Constant.PLAY_LIST = new ArrayList<SongModel>(listSongs);
                MainActivity.status = "specific";
                MainActivity.context.setSongToPlayer();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is null when loading failed. The trimmed text is passed, so surrounding
                // spaces are dropped before filtering.
                if (adapter != null)
                    adapter.filter(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void initializeView(View v) {
        allMusicRecycler_view = (RecyclerView) v.findViewById(R.id.allMusicRecycler_view);
        allMusicRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtSearch = (EditText) v.findViewById(R.id.edtAllMusicSearch);

    }

    /**
     * Setting the text fires the watcher added in onCreateView, so this also re-filters the list.
     * Call it only after the view exists, because edtSearch is set in initializeView.
     */
    public void setEditTextVisibility(String text) {
        edtSearch.setText(text);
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
