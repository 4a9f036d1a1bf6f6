package com.sysatix.vellator;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
