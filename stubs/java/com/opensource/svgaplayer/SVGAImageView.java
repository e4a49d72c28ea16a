/*
 * Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer): the view that plays
 * an SVGA animation. The renderer is not rebuilt (see SVGAParser): it keeps the animation and
 * the frame asked for, and draws nothing of it.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private int frame;
    private boolean playing;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = frame;
        this.playing = andPlay && videoItem != null;
    }
}
