package es.sytara.bisite.tallazo.utils.video;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Video player of the activity map (the route's video), as the library's standard player.
 */
public class CustomVideoPlayer extends JCVideoPlayerStandard {

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
