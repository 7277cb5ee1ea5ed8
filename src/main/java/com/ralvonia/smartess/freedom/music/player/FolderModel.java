/*
 * Holds a folder's display name and path as two mutable strings, set together by the constructor
 * and read or replaced one at a time through getters and setters.
 */
package com.ralvonia.smartess.freedom.music.player;

public class FolderModel {
	
	String rootFolderName,rootFolderPath;

	public FolderModel(String rootFolderName, String rootFolderPath) {
		super();
		this.rootFolderName = rootFolderName;
		this.rootFolderPath = rootFolderPath;
	}

	public String getRootFolderName() {
		return rootFolderName;
	}

	public void setRootFolderName(String rootFolderName) {
		this.rootFolderName = rootFolderName;
	}

	public String getRootFolderPath() {
		return rootFolderPath;
	}

	public void setRootFolderPath(String rootFolderPath) {
		this.rootFolderPath = rootFolderPath;
	}

}
