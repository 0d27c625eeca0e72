/*
 * Gives localized texts from the Bundle resource of a class's package, and never fails on a
 * missing key or bundle. Bundles are cached by base name and wrapped in KeyBundle, which returns
 * the key itself where no text exists. getMessage formats its arguments into the text, and
 * getResourceMap copies all the texts into a map with the same fallback.
 */
package com.welmerex.component.manager;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the {@code Bundle.properties} beside a class. A key without text gives the key itself.
 */
public class ResourceManager {

    /**
     * There is one entry per package, so the class loader of the first class asking for a package
     * decides which bundle every later caller of that package gets.
     */
    private static final Map<String, ResourceBundle> BUNDLES = new ConcurrentHashMap<>();

    public static ResourceBundle getBundle(Class<?> clazz) {
        String pkg = clazz.getPackage() == null ? "" : clazz.getPackage().getName() + ".";
        // A package without a bundle is cached too, as a KeyBundle around null.
        return BUNDLES.computeIfAbsent(pkg + "Bundle", name -> new KeyBundle(load(name, clazz.getClassLoader())));
    }

    public static String getMessage(Class<?> clazz, String key, Object... args) {
        String text = getBundle(clazz).getString(key);
        // Without arguments the text is returned unformatted, so quotes and braces in it stay as
        // written.
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    /** All texts of the class's bundle; a key without text gives the key itself. */
    public static Map<String, String> getResourceMap(Class<?> clazz) {
        ResourceBundle bundle = getBundle(clazz);
        Map<String, String> map = new HashMap<String, String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String get(Object key) {
                String value = super.get(key);
                // A missing key gives the key itself, as the bundle does, but containsKey and the
                // other map methods still see only the real keys.
                return value == null && key != null ? key.toString() : value;
            }
        };
        for (String key : Collections.list(bundle.getKeys())) {
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    private static ResourceBundle load(String name, ClassLoader loader) {
        try {
            // Classes from the bootstrap loader have a null loader, so this class's loader is used
            // instead.
            return ResourceBundle.getBundle(name, Locale.getDefault(),
                    loader == null ? ResourceManager.class.getClassLoader() : loader);
        } catch (MissingResourceException ex) {
            // Returning null makes the KeyBundle answer every lookup with the key, instead of
            // throwing.
            return null;
        }
    }

    /** Gives the text of the wrapped bundle, or the key where it has none. */
    private static final class KeyBundle extends ResourceBundle {

        private final ResourceBundle bundle;

        KeyBundle(ResourceBundle bundle) {
            this.bundle = bundle;
        }

        @Override
        protected Object handleGetObject(String key) {
            // containsKey also searches parent bundles, so texts from the fallback locale are
            // found.
            if (bundle != null && bundle.containsKey(key)) {
                return bundle.getObject(key);
            }
            return key;
        }

        @Override
        public Enumeration<String> getKeys() {
            // A missing bundle lists no keys, which makes getResourceMap return an empty map.
            return bundle == null ? Collections.emptyEnumeration() : bundle.getKeys();
        }
    }
}
