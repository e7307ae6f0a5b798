package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** The file server's pictures that the data names (/img/NAME.png: banners, tiles, pop-ups): a plain one-colour placeholder each. */
public final class FilesPaths {

    public static void register(StubServer s) throws Exception {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        s.context("/img/", ex -> {
            boolean named = ex.getRequestURI().getPath().matches("/img/[\\w-]+\\.png");
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(named ? 200 : 404, named ? bytes.length : -1);
            OutputStream out = ex.getResponseBody();
            if (named) {
                out.write(bytes);
            }
            out.close();
        });
    }
}
