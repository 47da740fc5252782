package com.torteren.ghost.game;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
