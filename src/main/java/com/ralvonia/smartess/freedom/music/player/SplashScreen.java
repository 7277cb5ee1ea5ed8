/*
 * Shows a splash layout and then opens Activity_Home, finishing itself so Back does not return to
 * it. Below API 23 it simply waits two seconds. From API 23 on it first checks four runtime
 * permissions and schedules the same delayed jump only when all are already granted. Otherwise it
 * asks for the missing ones, and onRequestPermissionsResult either opens the home screen at once,
 * shows a dialog that can ask again, or leaves a toast and stays on the splash.
 */
package com.ralvonia.smartess.freedom.music.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends Activity   {

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		setContentView(R.layout.activity_splashscreen);
		
		 int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		 
		 // Runtime permission prompts exist only from API 23; older devices grant the manifest
		 // permissions at install, so no check is needed.
		 if (currentapiVersion < android.os.Build.VERSION_CODES.M) {
			 // The Handler belongs to the main thread's looper, so the runnable runs on the UI
			 // thread after 2000 ms.
			 new Handler().postDelayed(new Runnable() {
		 		@Override
		 	 	public void run() {

		         	Intent localIntent = new Intent(SplashScreen.this,
		           Activity_Home.class);
		         	SplashScreen.this.startActivity(localIntent);
		         	SplashScreen.this.finish();
		 	 	}
		 	}, 2000L);
		 } else {
			 // A false result means a permission prompt is open; navigation then waits for the
			 // result callback and no delay is scheduled.
			 if (checkAndRequestMultiplePermissions()) {
				 new Handler().postDelayed(new Runnable() {
			 		@Override
			 	 	public void run() {

			         	Intent localIntent = new Intent(SplashScreen.this,
			           Activity_Home.class);
			         	SplashScreen.this.startActivity(localIntent);
			         	SplashScreen.this.finish();
			 	 	}
			 	}, 2000L);
			 }
		 }
	}
	
	 /**
	  * Returns true only when all four permissions are already granted. Otherwise it requests just
	  * the missing ones under request code 100 and returns false; for example, if only
	  * READ_PHONE_STATE is denied, the request array holds that one name.
	  */
	 public boolean checkAndRequestMultiplePermissions() {
	        int checkRecordAudio = ContextCompat.checkSelfPermission(SplashScreen.this,
	                    Manifest.permission.RECORD_AUDIO);
	        int checkwritestorage = ContextCompat.checkSelfPermission(SplashScreen.this,
	                Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        int checkreadstorage = ContextCompat.checkSelfPermission(SplashScreen.this,
	                Manifest.permission.READ_EXTERNAL_STORAGE);
	        int checkReadPhoneState = ContextCompat.checkSelfPermission(SplashScreen.this,
	                Manifest.permission.READ_PHONE_STATE);
	      
	        List<String> lstPermissionsNeeded = new ArrayList<>();

	        if (checkRecordAudio != PackageManager.PERMISSION_GRANTED) {
	        	lstPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
	        }
	        if (checkwritestorage != PackageManager.PERMISSION_GRANTED) {
	            lstPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        }
	        if (checkreadstorage != PackageManager.PERMISSION_GRANTED) {
	            lstPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	        }
	        if (checkReadPhoneState != PackageManager.PERMISSION_GRANTED) {
	            lstPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
	        }

	        if (!lstPermissionsNeeded.isEmpty()) {
	        	ActivityCompat.requestPermissions(SplashScreen.this, lstPermissionsNeeded.toArray(new String[lstPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
	            return false;
	        }
	        return true;
	    }
	
	    /**
	     * Both buttons share one listener, which tells them apart by the which argument it
	     * receives.
	     */
	    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
	        new AlertDialog.Builder(SplashScreen.this)
	                .setMessage(message)
	                .setPositiveButton("OK", okListener)
	                .setNegativeButton("Cancel", okListener)
	                .create()
	                .show();
	    }

	    @Override
	    @SuppressLint("Override")
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        // Only request code 100 is handled; results for any other code are ignored.
	        switch (requestCode) {
	        
	            case REQUEST_ID_MULTIPLE_PERMISSIONS:{

	            // Every key starts as granted, so a permission that was not in this request,
	            // because it was already granted, still passes the check below. For example, if
	            // only RECORD_AUDIO was asked for, the results carry one entry and the other three
	            // keep their preset value.
	            Map<String, Integer> perms = new HashMap<>();
	          
	            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
	            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
	            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
	            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

	            // An empty result array, which Android reports when the prompt is interrupted,
	            // changes nothing and leaves the splash on screen.
	            if (grantResults.length > 0) {
	                // Names and results are paired by index, overwriting the preset values for the
	                // permissions that were asked for.
	                for (int i = 0; i < permissions.length; i++)
	                    perms.put(permissions[i], grantResults[i]);
	                
	                // All four keys are present in the map, so each get returns a value that is
	                // unboxed for the comparison.
	                if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
	            			&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	            			&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	            			&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
		                    
	            		// Navigation here is immediate, without the two-second delay used on the
	            		// other paths.
	            		Intent localIntent = new Intent(SplashScreen.this,
	            				Activity_Home.class);
	            		SplashScreen.this.startActivity(localIntent);
	            		SplashScreen.this.finish();
	            	} else {
	                    //permission is denied (and never ask again is  checked)
	                    //shouldShowRequestPermissionRationale will return false
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
	                        // Reached when at least one denied permission may still be prompted
	                        // for; the dialog's answer decides whether to ask again or close the
	                        // app.
	                        showDialogOK("Permission required for this app",
	                                new DialogInterface.OnClickListener() {
										@Override
	                                    public void onClick(DialogInterface dialog, int which) {
	                                        switch (which) {
	                                            case DialogInterface.BUTTON_POSITIVE:
	                                                // Asks again only for the permissions still missing;
	                                                // the return value is ignored because the outcome
	                                                // arrives through this same callback.
	                                                checkAndRequestMultiplePermissions();
	                                                break;
	                                            case DialogInterface.BUTTON_NEGATIVE:
	                                            	// System.gc is only a hint to the runtime; finish
	                                            	// then closes the splash without opening the home
	                                            	// screen.
	                                            	System.gc();
	                                            	finish();
	                                                break;
	                                        }
	                                    }
	                                });
	                    } else {
	                        // No denied permission can be prompted for again, so the user is told
	                        // to change them in settings and the splash stays open.
	                        Toast.makeText(SplashScreen.this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
	                                .show();
	                    }
	                }
	            }
	        }
	        }
	    }
	    
}
