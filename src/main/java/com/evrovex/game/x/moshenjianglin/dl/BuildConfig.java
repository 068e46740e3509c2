package com.evrovex.game.x.moshenjianglin.dl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
