package com.torrolin.loveframes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
