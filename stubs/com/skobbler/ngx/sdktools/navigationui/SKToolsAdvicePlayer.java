// Stand-in for the Skobbler/Telenav SKMaps SDKTools: audio advice player. There are no advice
// sound files, so nothing is played; only the mute state is kept.
package com.skobbler.ngx.sdktools.navigationui;

public class SKToolsAdvicePlayer {
    private static final SKToolsAdvicePlayer INSTANCE = new SKToolsAdvicePlayer();
    private boolean muted;

    public static SKToolsAdvicePlayer getInstance() {
        return INSTANCE;
    }

    public void playAdvice(String[] audioFiles, int priority) {
    }

    public void stop() {
    }

    public boolean isMuted() {
        return muted;
    }

    public void enableMute() {
        muted = true;
    }

    public void disableMute() {
        muted = false;
    }
}
