package com.zenrelix.footballscheduletv;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
