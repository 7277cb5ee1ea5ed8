/*
 * Lists the songs of one playlist and lets the user search them, play one, or go pick songs to
 * add. The playlist id arrives in the arguments under "playlistid"; without it the id stays -1 and
 * the toolbar keeps the all-songs title. PlayerUtils.getPlaylistSongs fills listSongs, which feeds
 * AllMusicAdapter, the play queue on tap, and the id array handed to AddSongToPlaylistFragment.
 * Playback starts through static fields on MainActivity and Constant rather than through passed
 * data.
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
import android.widget.ImageView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class PlaylistMusicFragment extends Fragment {

    RecyclerView allMusicRecycler_view;
    ImageView addSongToPlaylist;
    EditText edtAllMusicSearch;

    ArrayList<SongModel> listSongs;

    AllMusicAdapter adapter;
    int playlistID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.allmusic_fragmnet, null);
        initializeView(view);

        // Reset before reading the arguments, so a missing bundle or key leaves -1.
        playlistID = -1;

        Bundle b = getArguments();
        // The default title is set first and replaced only when a real playlist id is present.
        MainActivity.mToolbar.setTitle(getResources().getString(R.string.allSong));

        if (b != null) {
            playlistID = b.getInt("playlistid", -1);
            if (playlistID != -1)
                MainActivity.mToolbar.setTitle("Playlist Songs");
        }
        System.out.println("Play list Id +" + playlistID);
        // A failed load is only logged, and listSongs keeps its prior value. On a fresh fragment
        // that value is null, so no adapter is set.
        try {
            listSongs = PlayerUtils.getPlaylistSongs(getActivity(), playlistID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listSongs != null) {
            adapter = new AllMusicAdapter(getActivity(), listSongs);
        }
        if (adapter != null)
            allMusicRecycler_view.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(adapter)));

        addSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the ids of the songs now in listSongs; songs with ids 7 and 12 give [7,
                // 12]. The array is passed under "songids" with the playlist id under
                // "playlistid".
                int id[] = new int[listSongs.size()];
                for (int i = 0; i < listSongs.size(); i++) {
                    id[i] = (listSongs.get(i).getSongId());
                }

                Bundle b = new Bundle();
                b.putInt("playlistid", playlistID);
                b.putIntArray("songids", id);

                AddSongToPlaylistFragment addSongs = new AddSongToPlaylistFragment();
                addSongs.setArguments(b);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.slide_out).replace(R.id.container, addSongs,
                        "AddSongToPlaylistFragment").commit();
            }
        });
        allMusicRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), allMusicRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        System.out.println("All Playlist on Click");
                        MainActivity.play_position = position;
                        // The queue is a new ArrayList copied from listSongs, so later changes to
                        // listSongs do not alter what is queued. play_position indexes into that
                        // copy.
                        Constant.PLAY_LIST = new ArrayList<SongModel>(listSongs);
                        // Status and position are assigned before setSongToPlayer is called on the
                        // shared MainActivity.context.
                        MainActivity.status = "specific";
                        MainActivity.context.setSongToPlayer();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        edtAllMusicSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        addSongToPlaylist = (ImageView) v.findViewById(R.id.addSongToPlaylist);
        addSongToPlaylist.setVisibility(View.VISIBLE);
        allMusicRecycler_view = (RecyclerView) v.findViewById(R.id.allMusicRecycler_view);
        allMusicRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtAllMusicSearch = (EditText) v.findViewById(R.id.edtAllMusicSearch);
    }

    /**
     * Setting the text fires the TextWatcher, so this also filters the songs; valid only after
     * onCreateView.
     */
    public void setEditTextVisibility(String text) {
        edtAllMusicSearch.setText(text);
    }
}
