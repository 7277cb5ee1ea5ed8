package com.ralvonia.smartess.freedom.music.player;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
