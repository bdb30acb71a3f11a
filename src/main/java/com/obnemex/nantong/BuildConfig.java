package com.obnemex.nantong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
