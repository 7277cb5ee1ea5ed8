/*
 * Shows the saved playlists in a searchable, animated list and lets the user open, add, rename or
 * delete one. onCreateView loads the playlists through PlayerUtils into listPlaylist. The inner
 * PlaylistAdapter both displays that list and rewrites it while filtering, so the click handlers
 * index the filtered rows. A tap stores the playlist id in Constant.playlistID and swaps in
 * PlaylistMusicFragment with the id under the key "playlistid"; a long press opens an options
 * dialog. Each add, rename or delete replaces this fragment with a new PlaylistFragment, so the
 * list is rebuilt from storage; building the view also requests an interstitial ad that shows as
 * soon as it loads.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class PlaylistFragment extends Fragment {

    RecyclerView playlistcRecycler_view;
    PlaylistAdapter playlistAdapter;
    ImageView addPlaylist;
    EditText edtPlaylistSearch;
    /**
     * Rows currently shown. The adapter clears and refills this same list when filtering, so click
     * positions refer to the filtered order.
     */
    ArrayList<PlaylistModel> listPlaylist;
    int playlistId;
    InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.playlist_fragment, null);
        initializeView(view);
        // A failed load is only logged, and listPlaylist keeps its previous value. On a fresh
        // fragment that value is null, so no adapter is built and the list stays empty.
        try {
            listPlaylist = PlayerUtils.getPlaylist(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built only once per fragment instance; a recreated view reuses the existing adapter.
        if (playlistAdapter == null && listPlaylist != null) {
            playlistAdapter = new PlaylistAdapter(listPlaylist);
        }
        if (playlistAdapter != null)
            playlistcRecycler_view.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(playlistAdapter)));

        addPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlaylist();
            }
        });

        playlistcRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), playlistcRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // Ids are stored as strings in PlaylistModel and parsed here; a
                        // non-numeric id throws NumberFormatException.
                        openDialog(listPlaylist.get(position).getPlaylistName(), Integer.parseInt(listPlaylist.get(position).getPlaylistId()));
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // The id goes both into the shared Constant.playlistID and into the
                        // arguments under "playlistid", the key PlaylistMusicFragment reads.
                        Constant.playlistID = Integer.parseInt(listPlaylist.get(position).getPlaylistId());
                        Bundle b = new Bundle();
                        b.putInt("playlistid", Integer.parseInt(listPlaylist.get(position).getPlaylistId()));
                        System.out.println("Play list Id " + listPlaylist.get(position).getPlaylistId());
                        PlaylistMusicFragment playlistMusic = new PlaylistMusicFragment();
                        playlistMusic.setArguments(b);
                        // No addToBackStack call is made, so this replacement is not placed on the
                        // back stack.
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.slide_out).replace(R.id.container, playlistMusic,
                                "PlaylistMusicFragment").commit();
                    }
                })
        );

        edtPlaylistSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the trimmed text; for example, "  rock " filters by
                // "rock".
                if (playlistAdapter != null)
                    playlistAdapter.filter(s.toString().trim());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * Shows the options menu for one playlist. The add choice does not use the id or name; rename
     * and remove act on playlistId.
     */
    void openDialog(final String playlistname, final int playlistId) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(playlistname);


        final String[] list = {"Add Playlist", "Rename list", "Remove list"};

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(list[0]);
        arrayAdapter.add(list[1]);
        arrayAdapter.add(list[2]);

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String strName = arrayAdapter.getItem(which);
                // Matches by text, and the adapter holds the three strings in list order, so which
                // 0, 1 and 2 map to add, rename and remove.
                if (strName.equals(list[0])) {
                    addPlaylist();
                } else if (strName.equals(list[1])) {
                    //rename playlist
                    renamePlaylistDialog(playlistId, playlistname);
                } else if (strName.equals(list[2])) {
                    //remove playlist
                    AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                    builderInner.setMessage(strName);
                    builderInner.setTitle("Are you sure to delete playlist?");
                    builderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A failed delete is only logged; the fragment is still replaced, so
                            // the list reloads either way.
                            try {
                                PlayerUtils.deletePlaylist(getActivity(), playlistId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A fresh PlaylistFragment reruns onCreateView and reloads the
                            // playlists from PlayerUtils, showing the change.
                            getFragmentManager().beginTransaction().replace(R.id.container, new PlaylistFragment(),
                                    "PlaylistFragment").commit();
                        }
                    });
                    builderInner.show();
                }
            }
        });
        builderSingle.show();
    }


    private void initializeView(View v) {
        // Runs before the views are looked up, so every view creation requests a new interstitial
        // ad.
        AdmobLoad();
        playlistcRecycler_view = (RecyclerView) v.findViewById(R.id.playlistcRecycler_view);
        playlistcRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        addPlaylist = (ImageView) v.findViewById(R.id.addPlaylist);
        edtPlaylistSearch = (EditText) v.findViewById(R.id.edtPlaylistSearch);
    }

    /**
     * Renders listPlaylist rows and filters that list in place. listAdapter keeps the full set
     * taken at construction, and filter rebuilds listPlaylist from that copy.
     */
    class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {

        ArrayList<PlaylistModel> listAdapter = new ArrayList<PlaylistModel>();

        public PlaylistAdapter(ArrayList<PlaylistModel> playlists) {
            // Snapshots the fragment's listPlaylist into listAdapter. Filter always starts from
            // this snapshot, so playlists added afterwards appear only once a new adapter is made.
            listAdapter.addAll(listPlaylist);
        }

        /**
         * Case-insensitive substring match in the default locale. With "Rock Mix" and "Chill",
         * "ck" keeps only "Rock Mix", while an empty string restores every entry from listAdapter.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            listPlaylist.clear();
            if (charText.length() == 0) {
                listPlaylist.addAll(listAdapter);
            } else {
                for (PlaylistModel si : listAdapter) {
                    if (si.getPlaylistName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listPlaylist.add(si);
                    }
                }
            }
            // Full refresh, because the list contents were replaced wholesale.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Null-safe, so the count is zero rows when loading produced no list.
            return listPlaylist != null ? listPlaylist.size() : 0;
        }

        @Override
        public void onBindViewHolder(PlaylistViewHolder viewholder, int position) {
            // Every row gets the same placeholder art, and the count text is blanked.
            viewholder.img.setImageResource(R.drawable.playlist_blankart);
            viewholder.txtPlaylistName.setText(listPlaylist.get(position).getPlaylistName());
            viewholder.txtNoofSongs.setText("");
        }

        @Override
        public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with a null parent, so the RecyclerView's layout params are not applied to
            // the row root.
            return new PlaylistViewHolder(LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.artist_list_item, null));
        }
    }

    /**
     * Creates the interstitial, shows a short toast and starts loading. onAdLoaded shows the ad at
     * once; close and failure do nothing.
     */
    private void AdmobLoad() {
        mInterstitialAd = new InterstitialAd(getActivity());
        Toast.makeText(getActivity(), "Please wait ad loading...", 100).show();
        mInterstitialAd.setAdUnitId(getString(R.string.full));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Prompts for a name and writes a new playlist, passing null as the third argument. Only the
     * exact empty string is rejected, so a name made of spaces is accepted.
     */
    void addPlaylist() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Add Playlist");
        alertDialog.setMessage("Enter Playlist Name");
        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setHint("Playlist name");
        alertDialog.setView(input);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = input.getText().toString();
                if (playlistName.equals("")) {
                    // The positive button closes the dialog anyway, so after this toast the user
                    // must reopen it.
                    Toast.makeText(getActivity(), "Enter Playlist Name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        PlayerUtils.writePlaylist(getActivity(), playlistName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally, so the list is rebuilt even if writePlaylist throws.
                        getFragmentManager().beginTransaction().replace(R.id.container, new PlaylistFragment(), "PlaylistFragment").commit();
                    }
                }
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Same flow as addPlaylist, but the field is prefilled with the current name and the new name
     * is applied to playlistId.
     */
    void renamePlaylistDialog(final int playlistId, String name) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Rename Playlist");
        alertDialog.setMessage("Enter New Playlist Name");
        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setText(name);
        input.setHint("Playlist name");
        alertDialog.setView(input);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = input.getText().toString();
                if (playlistName.equals("")) {
                    Toast.makeText(getActivity(), "Enter Playlist Name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        PlayerUtils.renamePlaylist(getActivity(), playlistId, playlistName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the catch, so the list reloads even when the rename fails.
                    getFragmentManager().beginTransaction().replace(R.id.container, new PlaylistFragment(), "PlaylistFragment").commit();
                }
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Setting the text fires the TextWatcher, which filters the list; "" shows every playlist.
     * Valid only after onCreateView has assigned edtPlaylistSearch.
     */
    public void setEditTextVisibility(String text) {
        edtPlaylistSearch.setText(text);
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
