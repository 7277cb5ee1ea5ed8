/*
 * Shows the device's artists in an animated RecyclerView with a search box, and opens
 * AlbumsFragment for the tapped artist. onCreateView loads the list through PlayerUtils, wraps it
 * in the inner ArtistAdapter and wires the search box to the adapter's filter. The fragment's
 * listArtist is the list on screen: the adapter keeps its own full copy and rebuilds listArtist
 * from it on every search. Positions reported by taps therefore index the filtered list.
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

public class ArtistFragment extends Fragment {

    RecyclerView allArtistRecycler_view;
    EditText edtArtistSearch;
    ArrayList<ArtistsModel> listArtist;
    ArtistAdapter artistAdapter;

    public ArtistFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.artist_fragment, null);
        initializeView(view);
        MainActivity.mToolbar.setTitle(getResources().getString(R.string.artist));
        try {
            listArtist = PlayerUtils.getArtistList(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is kept across view recreation and is built only the first time a list
        // loads, so its full copy is the one taken then.
        if (artistAdapter == null && listArtist != null)
            artistAdapter = new ArtistAdapter(listArtist);

        if (artistAdapter != null)
            allArtistRecycler_view.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(artistAdapter)));
        allArtistRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), allArtistRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                ((RippleView) view).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // This runs after the ripple animation ends, not on the touch itself. The
                        // tapped row's root view must be a RippleView for the cast above to
                        // succeed. position was captured at tap time and indexes listArtist as it
                        // was filtered then.
                        Bundle bundle = new Bundle();
                        // The artist id travels as the "artistid" argument, and replacing the
                        // container swaps this screen for AlbumsFragment.
                        bundle.putInt("artistid", listArtist.get(position).getArtistID());
                        AlbumsFragment albums = new AlbumsFragment();
                        albums.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
                                .replace(R.id.container, albums, "AlbumsFragment")
                                .commit();
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        edtArtistSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (artistAdapter != null)
                    artistAdapter.filter(s.toString().trim());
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
        allArtistRecycler_view = (RecyclerView) v.findViewById(R.id.allArtistRecycler_view);
        allArtistRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtArtistSearch = (EditText) v.findViewById(R.id.edtArtistSearch);
    }

    /**
     * Setting the text triggers the search watcher, so this also re-filters the artist list.
     */
    public void setEditTextVisibility(String text) {
        edtArtistSearch.setText(text);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    class ArtistAdapter extends RecyclerView.Adapter<ArtistViewHolder> {

        /**
         * Full, unfiltered artist list. filter reads from it and never changes it.
         */
        ArrayList<ArtistsModel> listAdapter = new ArrayList<>();


        /**
         * Copies the given list, so later clearing of the fragment's listArtist leaves this copy
         * intact.
         */
        public ArtistAdapter(ArrayList<ArtistsModel> listArtist) {
            listAdapter.addAll(listArtist);

        }

        @Override
        public int getItemCount() {
            // Counts the fragment's listArtist, which is the filtered list, not listAdapter.
            return (listArtist != null ? listArtist.size() : 0);
        }

        @Override
        public void onBindViewHolder(ArtistViewHolder artistViewHolder, int i) {
            artistViewHolder.txtArtistName.setText(listArtist.get(i).getArtistName());
            // Appends " Albums" to the count, e.g. 3 becomes "3 Albums".
            artistViewHolder.txtNoofAlbums.setText(listArtist.get(i).getNoOFAlbums() + " Albums");

        }

        @Override
        public ArtistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ArtistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list_item, null));
        }

        //Filter class
        public void filter(String charText) {
            // Matching is a case-insensitive substring test in the default locale, so "ban"
            // matches "Some Band".
            charText = charText.toLowerCase(Locale.getDefault());
            listArtist.clear();
            // An empty query restores the full list.
            if (charText.length() == 0) {
                listArtist.addAll(listAdapter);
            } else {
                for (ArtistsModel a : listAdapter) {
                    if (a.getArtistName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listArtist.add(a);
                    }
                }
            }
            // Refreshes the whole RecyclerView, because rows may have been added or removed
            // anywhere.
            notifyDataSetChanged();
        }


    }
}
