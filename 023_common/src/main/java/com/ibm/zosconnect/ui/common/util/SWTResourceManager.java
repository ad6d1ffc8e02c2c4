package com.ibm.zosconnect.ui.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Caches the colours, fonts and images the UI asks for, so each is created once per display session
 * and released together by {@link #dispose()}.
 */
public class SWTResourceManager {

    private static final Map<RGB, Color> colorMap = new HashMap<>();

    private static final Map<String, Font> fontMap = new HashMap<>();

    private static final Map<String, Image> imageMap = new HashMap<>();

    /**
     * Returns the system colour with the given SWT id (for example {@code SWT.COLOR_BLACK}).
     *
     * @param systemColorID the SWT colour constant
     * @return the system colour
     */
    public static Color getColor(int systemColorID) {
        // System colours belong to the display, so they are neither cached nor disposed here.
        return Display.getDefault().getSystemColor(systemColorID);
    }

    /**
     * Returns a cached colour for the given RGB value.
     *
     * @param rgb the red, green and blue components
     * @return the colour
     */
    public static Color getColor(RGB rgb) {
        Color color = colorMap.get(rgb);
        if (color == null) {
            // RGB compares by its components, so equal colour values share one Color.
            color = new Color(Display.getDefault(), rgb);
            colorMap.put(rgb, color);
        }
        return color;
    }

    /**
     * Returns a cached font of the given name, height and style.
     *
     * @param name   the font name
     * @param height the height in points
     * @param style  the SWT style bits ({@code SWT.NORMAL}, {@code SWT.BOLD}, ...)
     * @return the font
     */
    public static Font getFont(String name, int height, int style) {
        // The separators keep keys distinct: name "a" with height 1 and style 10 gives "a|1|10",
        // not the "a|11|0" of height 11 and style 0.
        String key = name + '|' + height + '|' + style;
        Font font = fontMap.get(key);
        if (font == null) {
            font = new Font(Display.getDefault(), new FontData(name, height, style));
            fontMap.put(key, font);
        }
        return font;
    }

    /**
     * Returns a cached image loaded from the class path of the given class: first relative to the
     * class's package, then from the root of its bundle.
     *
     * @param clazz the class whose loader holds the image
     * @param path  the image path
     * @return the image, or {@code null} when no such resource exists
     */
    public static Image getImage(Class<?> clazz, String path) {
        // The class name is part of the key because the same relative path resolves to different
        // resources in different packages.
        String key = clazz.getName() + '|' + path;
        Image image = imageMap.get(key);
        if (image == null) {
            ImageData data = loadImageData(clazz, path);
            // A missing image is not cached, so each later call tries to load it again.
            if (data == null) {
                return null;
            }
            image = new Image(Display.getDefault(), data);
            imageMap.put(key, image);
        }
        return image;
    }

    /**
     * Returns an image descriptor for an image on the class path of the given class.
     *
     * @param clazz the class whose loader holds the image
     * @param path  the image path
     * @return the descriptor, or {@code null} when no such resource exists
     */
    public static ImageDescriptor getImageDescriptor(Class<?> clazz, String path) {
        ImageData data = loadImageData(clazz, path);
        // The descriptor is not cached and reads the resource on each call; only 100% zoom gets
        // image data, any other zoom gets null.
        return data == null ? null : ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? data : null);
    }

    /**
     * Releases every cached colour, font and image.
     */
    public static void dispose() {
        // Every cached resource handed out so far is disposed; later calls create fresh ones
        // because the maps are emptied.
        colorMap.values().forEach(Color::dispose);
        colorMap.clear();
        fontMap.values().forEach(Font::dispose);
        fontMap.clear();
        imageMap.values().forEach(Image::dispose);
        imageMap.clear();
    }

    private static ImageData loadImageData(Class<?> clazz, String path) {
        // A relative path resolves against the class's package; the retry with a leading "/"
        // resolves from the class loader's root.
        InputStream in = clazz.getResourceAsStream(path);
        if (in == null) {
            in = clazz.getResourceAsStream(path.startsWith("/") ? path : "/" + path); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (in == null) {
            return null;
        }
        // The stream is always closed; unreadable or unsupported image data (SWTException is a
        // RuntimeException) gives null, the same as a missing resource.
        try (InputStream stream = in) {
            return new ImageData(stream);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
