package com.belmelio.puzzlegamelegend;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
