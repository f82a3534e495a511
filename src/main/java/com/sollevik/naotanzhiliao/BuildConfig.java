package com.sollevik.naotanzhiliao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
