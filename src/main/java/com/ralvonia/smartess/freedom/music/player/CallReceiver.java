/*
 * Pauses playback when a phone call starts ringing and acts again when the phone goes idle. On
 * ringing, if StreamService's player is playing, it sets the static callRinging flag, sets
 * MainActivity.status to "play_pause" and sends an ACTION_PAUSE command to StreamService. On idle,
 * and only if that flag is set, it sends the same command again and then clears the flag.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {

    Context context;
    TelephonyManager telManager;
    /**
     * Static, so the ringing state carries from one broadcast to the next, which may reach a
     * different receiver object.
     */
    static boolean callRinging = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        System.out.println("Call state" + " " + phoneState);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String phoneNumber = bundle.getString("incoming_number");
            System.out.println("Incomming Number :...." + phoneNumber);
        }

        if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            System.out.println("Ringing statte");

            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                callRinging = true;
                MainActivity.status = "play_pause";
                Intent in = new Intent(context, StreamService.class);
                in.putExtra("cmd", StreamService.ACTION_PAUSE);
                context.startService(in);
            }
        } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

        } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (callRinging) {
                System.out.println("call idel state");
                // Acts only if MainActivity.status still reads "play_pause" as set on ringing and
                // a player still exists.
                if (StreamService.stream != null && MainActivity.status == "play_pause") {
                    MainActivity.status = "play_pause";
                    Intent in = new Intent(context, StreamService.class);
                    in.putExtra("cmd", StreamService.ACTION_PAUSE);
                    context.startService(in);
                }
                // Cleared whether or not a command was sent, so later idle broadcasts do nothing.
                callRinging = false;
            }

        }

    }

}
