// Server replacement: generated file contents (placeholder pictures, a dummy APK) for the static files.
package com.ih.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class Placeholders {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static byte[] apk;

    /** A solid picture whose colour comes from the name's hash; null unless .png/.jpg/.jpeg. */
    public static byte[] picture(String name) {
        String n = name.toLowerCase();
        String fmt = n.endsWith(".png") ? "png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "jpg" : null;
        if (fmt == null) return null;
        int w = 320, h = 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        g.setColor(c.darker());
        g.fillRect(0, 0, w, h);
        g.setColor(c);
        g.fillRect(8, 8, w - 16, h - 16);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, fmt, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A few KB zip shaped like an APK (not installable). */
    public static synchronized byte[] apk() {
        if (apk != null) return apk;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: stub server\r\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.ih.cbswallet\"/>\n".getBytes(StandardCharsets.UTF_8));
            // The classes.dex entry holds 4096 seeded random bytes rather than Dalvik bytecode,
            // and the zip has no signature, so unlike a released app package an Android device
            // will refuse to install it.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] filler = new byte[4096];
            new Random(42).nextBytes(filler);
            zip.write(filler);
            zip.close();
            apk = bytes.toByteArray();
            return apk;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
