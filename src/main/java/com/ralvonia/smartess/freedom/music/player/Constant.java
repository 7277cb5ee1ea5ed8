/*
 * Holds app-wide state in static fields that other classes read and write directly with no
 * locking: the current play queue, the playlist id, the visualizer choice and the repeat mode. It
 * also provides read and write helpers for the "music_pref" preferences file and a duration
 * formatter.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;

public class Constant {
    public static int playlistID = -1;
     public static String SKIN_BG_PATH = Environment.getExternalStorageDirectory().toString() + "/.skin/";
    public static ArrayList<SongModel> PLAY_LIST = new ArrayList<SongModel>();
    public static int visualizerPosition = 3;
    public static String[] visualizeList = new String[]{"Bar", "Circle", "Circle and Bar", "Line", "All", "Clear All"};

   public static boolean  isSDAvailable(){
       return Environment.getExternalStorageState().equals(
               Environment.MEDIA_MOUNTED);
   }
    public static void setSkinPathToPref(Context context, String skinPath) {

        // A null context falls back to the application context, so these helpers can be called
        // without an Activity.
        if (context == null)
            context = MyApplication.getAppContext();

        SharedPreferences sharedPref = context.getSharedPreferences("music_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("skinPath", skinPath);

        // commit writes the change to storage before it returns.
        editor.commit();
    }

    public static String getSkinPathToPref(Context context) {



        if (context == null)
            context = MyApplication.getAppContext();

        SharedPreferences sharedPref = context.getSharedPreferences("music_pref",
                Context.MODE_PRIVATE);

        // Returns null until a skin path has been saved.
        return sharedPref.getString("skinPath", null);
    }
    public static void setShakeOnOff(Context context, Boolean isShake) {

        if (context == null)
            context = MyApplication.getAppContext();

        SharedPreferences sharedPref = context.getSharedPreferences("music_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("shake", isShake);

        editor.commit();
    }

    public static boolean getShakeOnOff(Context context) {



        if (context == null)
            context = MyApplication.getAppContext();

        SharedPreferences sharedPref = context.getSharedPreferences("music_pref",
                Context.MODE_PRIVATE);

        // Shake defaults to off when it has never been set.
        return sharedPref.getBoolean("shake", false);
    }


    /**
     * Repeat modes. repeatActiveState starts as LISTCYCLE.
     */
    static int SINGLECYCLE = 0;
    static int ORDER = 1;
    static int SHUFFLE = 2;
    static int LISTCYCLE = 3;
    static int repeatActiveState = LISTCYCLE;

    /**
     * Takes milliseconds. For example, 3725000 gives 3725 s, which is 1 hour, 2 minutes and 5
     * seconds, shown as "1:02:05". 185000 gives "03:05". Hours wrap at 24.
     */
    static String formatDuration(int totalDuration) {
        // Convert total duration into time
        long totalSeconds = totalDuration / 1000;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L % 24L;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format("%02d:%02d", minutes, seconds);
    }
}
