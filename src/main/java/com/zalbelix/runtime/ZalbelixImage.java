/*
 * Holds either a still picture or encoded GIF bytes, and reads or writes them under the images
 * directory. The two are exclusive: setImage clears the GIF stream, and setGifOutputstream clears
 * the picture. writeImageToDisk chooses the format from whichever of the two is set.
 */
package com.zalbelix.runtime;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ZalbelixImage {
    private BufferedImage image = null;
    private ByteArrayOutputStream gifStream = null;

    public ZalbelixImage() {
    }

    public void readImageFromDisk(String name) {
        try {
            // The name is tried as given first, then with .png appended; "cat" tries images/cat
            // and then images/cat.png.
            image = ImageIO.read(new File("images/" + name));
        } catch (IOException e) {
            try {
                image = ImageIO.read(new File("images/" + name + ".png"));
            } catch (IOException e1) {
                System.out
                        .println("Systemnachricht: Die Image Datei images/"
                                + name + " ist nicht vorhanden!");
            }
        }
    }

    public void writeImageToDisk(String name) {
        // A GIF stream takes precedence and is written raw as images/<name>.gif. Otherwise the
        // picture is encoded as images/<name>.png, and with neither set nothing is written.
        if (gifStream != null) {
            try {
                if (gifStream != null) {
                    try (OutputStream out = new FileOutputStream("images/" + name
                            + ".gif")) {
                        out.write(gifStream.toByteArray());
                    }
                }

            } catch (IOException e) {
                System.out.println("Systemnachricht: Die Image Datei images/"
                        + name + " konnte nicht geschrieben werden!");
                e.printStackTrace();
            }
        } else if (image != null) {

            try {
                File out = new File("images/" + name + ".png");
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                System.out.println("Systemnachricht: Die Image Datei images/"
                        + name + " konnte nicht geschrieben werden!");
                e.printStackTrace();
            }
        }
    }

    public void setImage(ZalbelixImage image) {
        // Only the BufferedImage reference is taken, so both objects then share one picture. A
        // source holding only GIF bytes yields null here.
        this.image = image.getImage();
        gifStream = null;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        gifStream = null;
    }

    public BufferedImage getImage() {
        return image;
    }

    /**
     * The stream is kept by reference, so later writes to it change what writeImageToDisk saves.
     */
    public void setGifOutputstream(ByteArrayOutputStream gif) {
        gifStream = gif;
        image = null;
    }

}
