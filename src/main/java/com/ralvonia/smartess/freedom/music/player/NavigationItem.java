package com.ralvonia.smartess.freedom.music.player;

/**
 * One drawer entry: its text and the drawable id shown beside it.
 */
public class NavigationItem {
	private String mText;
	private int mDrawable;

	public NavigationItem(String text, int drawable) {
		mText = text;
		mDrawable = drawable;
	}

	public String getText() {
		return mText;
	}

	public int getDrawable() {
		return mDrawable;
	}
}
