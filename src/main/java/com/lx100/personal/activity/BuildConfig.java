package com.lx100.personal.activity;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
