/*
 * Receives a drawer row's position on click and when its ripple ends.
 */
package com.ralvonia.smartess.freedom.music.player;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
    
    void rippleComplete(int position);
}
