/*
 * Groups every song by the folder that contains it and lists those folders in an animated,
 * searchable RecyclerView; tapping a folder opens FolderMusicFragment. onCreateView derives one
 * FolderModel per folder name from the song paths, builds the inner FolderAdapter over folderlist,
 * and wires search and taps. Creating the view also starts an interstitial ad load through
 * AdmobLoad, which shows the ad as soon as it loads. folderlist is both the build target and the
 * on-screen list: the adapter keeps a full copy, and filter rebuilds folderlist from it.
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
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Builds the folder list from song paths. Tapping a folder opens FolderMusicFragment with
 * a "folderpath" argument.
 */
public class FolderFragment extends Fragment {

    RecyclerView allFolderRecycler_view;
    EditText edtFolderSearch;

    /**
     * Lives as long as the fragment object, so a recreated view appends to it; the name check
     * below stops repeated entries.
     */
    ArrayList<FolderModel> folderlist = new ArrayList<FolderModel>();
    FolderAdapter adapter;
    InterstitialAd mInterstitialAd;
    ArrayList<SongModel> songList;

    public FolderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.folder_fragment, null);
        initializeView(view);
        MainActivity.mToolbar.setTitle(getResources().getString(R.string.folder));
        try {
            songList = PlayerUtils.getAllSongList(getActivity(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (songList != null && songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                // Example: "/storage/emulated/0/Music/a.mp3" splits into 6 parts, the first one
                // empty, so index 4, "Music", is the folder name.
                int rootFolderLength = songList.get(i).getSongUrl().split("/").length;

                String rootFolder = songList.get(i).getSongUrl().split("/")[(rootFolderLength > 1 ? rootFolderLength - 2 : 0)];
                String rootFolderPath = "";
                if (rootFolderLength > 1) {

                    // Joins the parts before the folder name, giving "/storage/emulated/0/" for
                    // the example. A path with no slash uses the song's own name as the folder and
                    // that name plus "/" as the path.
                    for (int k = 0; k < rootFolderLength - 2; k++) {
                        rootFolderPath += songList.get(i).getSongUrl().split("/")[k] + "/";

                    }
                } else {
                    rootFolderPath = songList.get(i).getSongUrl().split("/")[0] + "/";

                }
                System.out.println(rootFolderPath);
                boolean isFound = false;
                // Folders are deduplicated by name alone, so two folders called "Music" under
                // different parents produce one entry: the first one found.
                for (int j = 0; j < folderlist.size(); j++) {
                    if (folderlist.get(j).getRootFolderName().equals(rootFolder)) {
                        isFound = true;
                        break;
                    } else {
                        isFound = false;
                    }
                }
                if (!isFound)
                    folderlist.add(new FolderModel(rootFolder, rootFolderPath));

            }
        }

        // Built only once per fragment. folderlist is never null here, so the first view always
        // gets an adapter.
        if (adapter == null && folderlist != null)
            adapter = new FolderAdapter(folderlist);


        allFolderRecycler_view.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(adapter)));
        allFolderRecycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), allFolderRecycler_view, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                ((RippleView) view).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {

                        // Runs when the ripple finishes, so the row's root must be a RippleView.
                        // position indexes folderlist as it was filtered at tap time.
                        Bundle args = new Bundle();
                        // Path plus name plus "/" rebuilds the folder's full path, e.g.
                        // "/storage/emulated/0/Music/", which is passed as "folderpath".
                        args.putString("folderpath", folderlist.get(position).getRootFolderPath() + folderlist.get(position).getRootFolderName() + "/");
                        System.out.println(folderlist.get(position).getRootFolderPath() + folderlist.get(position).getRootFolderName() + "/");
                        FolderMusicFragment folderMusic = new FolderMusicFragment();
                        folderMusic.setArguments(args);
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
                                .replace(R.id.container, folderMusic, "FolderMusicFragment")
                                .commit();
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        edtFolderSearch.addTextChangedListener(new TextWatcher() {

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
        AdmobLoad();
        allFolderRecycler_view = (RecyclerView) v.findViewById(R.id.allFolderRecycler_view);
        allFolderRecycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtFolderSearch = (EditText) v.findViewById(R.id.edtFolderSearch);

    }

    /**
     * Setting the text fires the search watcher, which re-filters the folders.
     */
    public void setEditTextVisibility(String text) {
        edtFolderSearch.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }


    class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        ArrayList<FolderModel> listAdapter = new ArrayList<FolderModel>();

        public FolderAdapter(ArrayList<FolderModel> list) {
            // The full copy is taken from the fragment's folderlist, so filter can later clear
            // folderlist and refill it.
            listAdapter.addAll(folderlist);

        }

        @Override
        public int getItemCount() {
            // Counts the filtered folderlist, which matches the indexes that taps use.
            return (folderlist != null ? folderlist.size() : 0);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
            // Every row gets the same blank folder image. Rows reuse the artist layout: the folder
            // name goes where the artist name goes, and the parent path goes in the albums-count
            // slot.
            folderViewHolder.img.setImageResource(R.drawable.folder_blankart);
            folderViewHolder.txtFolderName.setText(folderlist.get(i).getRootFolderName());
            System.out.println(folderlist.get(i).getRootFolderName());
            folderViewHolder.txtFolderPath.setText(folderlist.get(i).getRootFolderPath());


        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list_item, null));
        }

        //Filter class
        public void filter(String charText) {
            // Case-insensitive substring match on the folder name only, not its path. An empty
            // query restores every folder.
            charText = charText.toLowerCase(Locale.getDefault());
            folderlist.clear();
            if (charText.length() == 0) {
                folderlist.addAll(listAdapter);
            } else {
                for (FolderModel a : listAdapter) {
                    if (a.getRootFolderName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        folderlist.add(a);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private void AdmobLoad() {
        // A new ad object is made each time the view is created.
        mInterstitialAd = new InterstitialAd(getActivity());
        Toast.makeText(getActivity(), "Please wait ad loading...", 100).show();

        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.full));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as loading finishes, with no further check.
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

}
