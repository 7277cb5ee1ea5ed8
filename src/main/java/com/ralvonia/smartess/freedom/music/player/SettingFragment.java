/*
 * Settings screen for choosing the player visualizer and toggling shake control. The visualizer
 * choice lives only in the static Constant.visualizerPosition. The shake flag is read and written
 * through Constant.getShakeOnOff and setShakeOnOff with the activity. The changeSkin label and the
 * shake icon are refreshed right after each change so they match the stored values, and creating
 * the view also loads an interstitial ad, shown on load while ad_setting is true.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SettingFragment extends Fragment {

    RelativeLayout relChangePlayerVisualizer;
    TextView changeSkin;
    ImageView imgShakeOnOff;
    InterstitialAd mInterstitialAd;
    /**
     * Gate checked in onAdLoaded before showing the interstitial; it starts true.
     */
    boolean ad_setting = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment, null);
        initializeView(v);

        relChangePlayerVisualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisualizerAlert();
            }
        });
        imgShakeOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and swaps the icon to match; a stored true becomes false
                // and shows shake_off.
                if (Constant.getShakeOnOff(getActivity())) {
                    Constant.setShakeOnOff(getActivity(), false);
                    imgShakeOnOff.setImageResource(R.drawable.shake_off);
                } else {
                    Constant.setShakeOnOff(getActivity(), true);
                    imgShakeOnOff.setImageResource(R.drawable.shake_on);
                }
            }
        });
        // visualizerPosition must stay within visualizeList bounds or this throws.
        changeSkin.setText(Constant.visualizeList[Constant.visualizerPosition]);
        return v;
    }

    void initializeView(View v) {
        relChangePlayerVisualizer = (RelativeLayout) v.findViewById(R.id.relChangePlayerVisualizer);
        changeSkin = (TextView) v.findViewById(R.id.changeSkin);
        imgShakeOnOff = (ImageView) v.findViewById(R.id.imgShakeOnOff);
        // Sets the icon from the stored flag at creation, so the toggle starts in step with it.
        if (Constant.getShakeOnOff(getActivity())) {
            imgShakeOnOff.setImageResource(R.drawable.shake_on);
        } else {
            imgShakeOnOff.setImageResource(R.drawable.shake_off);
        }
        // Errors during ad setup are logged, so the settings view still builds.
        try {
            AdmobLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVisualizerAlert() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Visualizer");

        // Holds exactly six entries, indices 0 to 5, so visualizeList must have at least six.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(Constant.visualizeList[0]);
        arrayAdapter.add(Constant.visualizeList[1]);
        arrayAdapter.add(Constant.visualizeList[2]);
        arrayAdapter.add(Constant.visualizeList[3]);
        arrayAdapter.add(Constant.visualizeList[4]);
        arrayAdapter.add(Constant.visualizeList[5]);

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
                // Maps the pick back by text, checking indices in order. If two entries had equal
                // text the lower index wins, so identical [1] and [3] both give position 1.
                if (strName.equals(Constant.visualizeList[0])) {
                    Constant.visualizerPosition = 0;

                } else if (strName.equals(Constant.visualizeList[1])) {
                    Constant.visualizerPosition = 1;
                } else if (strName.equals(Constant.visualizeList[2])) {
                    Constant.visualizerPosition = 2;
                } else if (strName.equals(Constant.visualizeList[3])) {
                    Constant.visualizerPosition = 3;
                } else if (strName.equals(Constant.visualizeList[4])) {
                    Constant.visualizerPosition = 4;
                } else if (strName.equals(Constant.visualizeList[5])) {
                    Constant.visualizerPosition = 5;
                }
                // Refreshes the label from the new position so it names the chosen visualizer.
                changeSkin.setText(Constant.visualizeList[Constant.visualizerPosition]);
            }
        });
        builderSingle.show();
    }

    /**
     * Shows a toast, sets the unit id from R.string.full and loads; the ad is shown once loaded,
     * but only while ad_setting is true.
     */
    private void AdmobLoad() {
        mInterstitialAd = new InterstitialAd(getActivity());
        Toast.makeText(getActivity(), "Please wait ad loading...", 100).show();
        mInterstitialAd.setAdUnitId(getString(R.string.full));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (ad_setting)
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
