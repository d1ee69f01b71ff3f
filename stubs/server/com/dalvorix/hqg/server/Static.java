/* Stand-in backend (see StandInServer): the files it serves under /static/ (pictures are drawn plain). */
package com.dalvorix.hqg.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Static {
    private Static() {
    }

    /**
     * Non-PNG paths return no bytes; PNGs are flat 360x640 fills, not stored files.
     */
    static byte[] file(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            int color = 0xFF000000 | (path.hashCode() & 0xFFFFFF);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color);
            }
            ImageIO.write(image, "png", out);
        }
        return out.toByteArray();
    }
}
