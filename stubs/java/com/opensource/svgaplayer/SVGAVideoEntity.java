/*
 * Stand-in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer): one parsed SVGA
 * animation file. The renderer is not rebuilt (see SVGAParser): it holds the file's bytes.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
