// Stand-in for Minecraft 1.21.1's NativeImage: decodes a PNG with javax.imageio to check it is one.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private NativeImage() {
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Bad image: not a readable PNG");
        return new NativeImage();
    }

    @Override
    public void close() {
    }
}
