package com.lanmevel.callerhistory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
