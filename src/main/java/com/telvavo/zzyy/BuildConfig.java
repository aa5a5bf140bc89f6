package com.telvavo.zzyy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
