package com.zalbelix.runtime;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

/**
 * Every method here does nothing; the boolean methods always return false, so callers get no
 * encoded output and no success signal.
 */
public class AEncoding {

    public AEncoding(){
        
    }

    public void setDelay(int i) {
    }

    public void setDispose(int i) {
    }

    public void setRepeat(int i) {
    }

    public void setTransparent(Color transparent) {
    }

    public boolean addFrame(BufferedImage img) {
        return false;
    }

    public boolean finish() {
        return false;
    }

    public void setFrameRate(float v) {
    }

    public void setQuality(int i) {
    }

    public void setSize(int width, int height) {
    }

    public boolean start(OutputStream fileName) {
        return false;
    }
    public boolean start(String fileName) {
        return false;
    }

}
