/*
 * Collects ZalbelixImage frames and encodes them in memory as an animated GIF with
 * AnimatedGifEncoder, then hands the bytes to a target ZalbelixImage. Frames are encoded at
 * capture time, in the order they were added, so an image changed between addImage and captureGif
 * appears in its changed state.
 */
package com.zalbelix.runtime;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZalbelixGifCreator {
    private List images = new ArrayList();
    /**
     * Delay between frames, in milliseconds; the default of 1000 gives one second per frame.
     */
    private int delay = 1000;

    public void addImage(ZalbelixImage image) {
        images.add(image);
    }

    public void setDelay(int delay) {
        this.delay = delay;
        
    }

    public void removeAllImages() {
        images = new ArrayList();
    }

    public void captureGif(ZalbelixImage image) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();

        encoder.setDelay(delay);
        // A repeat count of 0 makes the animation loop endlessly.
        encoder.setRepeat(0);
        encoder.start(output);
        for (Iterator iter = images.iterator(); iter.hasNext();) {
            ZalbelixImage img = (ZalbelixImage) iter.next();
            encoder.addFrame(img.getImage());
        }

        encoder.finish();
        try {
            output.close();
            // The target drops its still picture and keeps only these GIF bytes, so its
            // writeImageToDisk saves a .gif.
            image.setGifOutputstream(output);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
