package com.ralvonia.smartess.freedom.music.player;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for helpers such as Constant that may be handed a null one.
 */
public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
