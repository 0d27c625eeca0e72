/*
 * Loads each class-path icon once and caches it by the path string, so repeated requests for one
 * path return the same ImageIcon.
 */
package com.welmerex.component.factory;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.ImageIcon;

/**
 * Icons from the class path; a missing image gives a blank 16x16 placeholder.
 */
public class IconFactory {

    private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<>();

    public static ImageIcon getImageIcon(String path) {
        return ICONS.computeIfAbsent(path, IconFactory::load);
    }

    private static ImageIcon load(String path) {
        // A leading slash is dropped because ClassLoader.getResource takes names without one.
        String name = path.startsWith("/") ? path.substring(1) : path;
        URL url = IconFactory.class.getClassLoader().getResource(name);
        if (url != null) {
            return new ImageIcon(url);
        }
        // The placeholder is cached like a real icon, so a missing image is looked up only once.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
