package com.ralvonia.smartess.freedom.music.player;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer. Its rows are the entries MainActivity.changeFragment reads, in order; a row's ripple
 * completion closes the drawer, marks the row and hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {

	private NavigationDrawerCallbacks mCallbacks;
	private NavigationDrawerAdapter mAdapter;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ActionBarDrawerToggle mActionBarDrawerToggle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView drawerList = new RecyclerView(getActivity());
		drawerList.setBackgroundColor(0xFFFFFFFF);
		drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new NavigationDrawerAdapter(getMenu());
		mAdapter.setNavigationDrawerCallbacks(this);
		drawerList.setAdapter(mAdapter);
		return drawerList;
	}

	public List<NavigationItem> getMenu() {
		List<NavigationItem> items = new ArrayList<NavigationItem>();
		items.add(new NavigationItem(getString(R.string.allSong), R.drawable.songs_blankart));
		items.add(new NavigationItem(getString(R.string.artist), R.drawable.music_icon));
		items.add(new NavigationItem(getString(R.string.albums), R.drawable.exit_sample_loading));
		items.add(new NavigationItem(getString(R.string.folder), R.drawable.folder_blankart));
		items.add(new NavigationItem(getString(R.string.playlist), R.drawable.playlist_blankart));
		items.add(new NavigationItem(getString(R.string.setting), R.drawable.shake_on));
		items.add(new NavigationItem(getString(R.string.more_app), R.drawable.btn_list));
		items.add(new NavigationItem(getString(R.string.home), R.drawable.icon128));
		return items;
	}

	/**
	 * Joins the drawer to the toolbar's navigation button.
	 */
	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
				R.string.app_name, R.string.app_name);
		mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
		mActionBarDrawerToggle.syncState();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void rippleComplete(int position) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		mAdapter.selectPosition(position);
		if (mCallbacks != null) {
			mCallbacks.rippleComplete(position);
		}
	}
}
