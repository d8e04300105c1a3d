package com.velterex.icsomething.widget.black;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
