/*
 * Shows the device's albums in a searchable list, or one artist's albums when an "artistid"
 * argument is given. The list is loaded synchronously through PlayerUtils.getAlbumsList into
 * listAlbums, which AlbumsAdapter both displays and rewrites when filtering. The search box
 * filters on every keystroke. Tapping an album waits for the row's ripple to finish, then replaces
 * the container with AllMusicFragment for that album's id.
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

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class AlbumsFragment extends Fragment {

    RecyclerView allAlbumeRecycler_view;
    ArrayList<AlbumsModel> listAlbums;
    AlbumsAdapter albumsAdapter;
    EditText edtAlbumSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.albums_fragment, null);
        initializeView(view);

        Bundle bundle = getArguments();
        // -1 means no artist and is also what getInt returns when the key is missing; it is passed
        // to getAlbumsList unchanged.
        int artistID = -1;
        MainActivity.mToolbar.setTitle(getResources().getString(R.string.albums));
        if (bundle != null) {
            artistID = bundle.getInt("artistid", -1);
            if (artistID != -1) {
                MainActivity.mToolbar.setTitle("Artist Albums");
            }
        }
        // Loaded on the UI thread. If this fails, listAlbums stays null, no adapter is set and the
        // search box does nothing.
        try {
            listAlbums = PlayerUtils.getAlbumsList(getActivity(), artistID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created only once per fragment instance; later onCreateView calls reuse it, and it reads
        // the listAlbums field directly.
        if (albumsAdapter == null) {
            if (listAlbums != null) {
                albumsAdapter = new AlbumsAdapter(listAlbums);
            }
        }

        if (albumsAdapter != null)
            allAlbumeRecycler_view.setAdapter(new ScaleInAnimationAdapter(
                    new AlphaInAnimationAdapter(albumsAdapter)));

        // The tapped row view is cast to RippleView, so the root of album_list_item must be one.
        // The listener is attached on tap and fires when the ripple animation ends.
        allAlbumeRecycler_view
                .addOnItemTouchListener(new RecyclerItemClickListener(
                        getActivity(), allAlbumeRecycler_view,
                        new RecyclerItemClickListener.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, final int position) {
                                ((RippleView) view)
                                        .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                                            @Override
                                            public void onComplete(RippleView rippleView) {

                                                Bundle b = new Bundle();
                                                // position indexes the current, possibly filtered
                                                // listAlbums. This matches what is on screen,
                                                // because filter rewrites that same list.
                                                b.putInt("albumid", listAlbums.get(position).getAlbumID());
                                                AllMusicFragment allMusic = new AllMusicFragment();
                                                allMusic.setArguments(b);
                                                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.slide_out).replace(R.id.container, allMusic, "AllMusicFragment").commit();

                                            }
                                        });
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        }));

        edtAlbumSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (albumsAdapter != null) {
                    // The text is trimmed, so a query made only of spaces shows the full list.
                    albumsAdapter.filter(s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void initializeView(View v) {
        allAlbumeRecycler_view = (RecyclerView) v
                .findViewById(R.id.allAlbumeRecycler_view);
        allAlbumeRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtAlbumSearch = (EditText) v.findViewById(R.id.edtAlbumSearch);
    }

    /**
     * Setting the text fires the TextWatcher, so this also filters the list by s.
     */
    public void setEditTextVisibility(String s) {
        edtAlbumSearch.setText(s);
    }

    /**
     * Keeps an unfiltered copy in listAdapter and displays listAlbums, the fragment's field, which
     * filter rebuilds from that copy.
     */
    class AlbumsAdapter extends
            RecyclerView.Adapter<AlbumViewHolder> {

        ArrayList<AlbumsModel> listAdapter = new ArrayList<AlbumsModel>();

        /**
         * Snapshots the fragment's listAlbums as the master list that filter restores from.
         */
        public AlbumsAdapter(ArrayList<AlbumsModel> fillList) {
            listAdapter.addAll(listAlbums);
        }

        /**
         * Does a case-insensitive substring match on the album name in the default locale, e.g.
         * "rock" keeps "Soft Rock Hits" and drops "Jazz Nights". An empty query restores every
         * album in its original order.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            listAlbums.clear();
            if (charText.length() == 0) {
                listAlbums.addAll(listAdapter);
            } else {
                for (AlbumsModel si : listAdapter) {
                    if (si.getAlbumName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listAlbums.add(si);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (listAlbums != null ? listAlbums.size() : 0);
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder albumViewHolder, int position) {
            albumViewHolder.txtAlbumsName.setText(listAlbums.get(position).getAlbumName());
            albumViewHolder.txtAlbumsArtist.setText(listAlbums.get(position).getAlbumArtist());
            // Shows the count as, for example, "12 Songs".
            albumViewHolder.txtNoofSongs.setText(listAlbums.get(position).getNoOfSongs() + " Songs");

        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new AlbumViewHolder(LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.album_list_item,
                    null));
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
