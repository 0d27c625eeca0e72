package com.welmerex.core;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The client's shared services: the registry of the free-standing windows the client opened and
 * the local cache manager.
 */
public final class ApplicationContext {

    private static final ApplicationContext INSTANCE = new ApplicationContext();

    private final WindowManager windowManager = new WindowManager();

    private SafCacheManager safCacheManager;

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public synchronized SafCacheManager getSafCacheManager() {
        if (safCacheManager == null) {
            safCacheManager = new SafCacheManager();
        }
        return safCacheManager;
    }

    /** Keeps the client's open dialogs; a window leaves when it is removed or closed. */
    public static final class WindowManager {

        private final Set<Window> windows = new LinkedHashSet<Window>();

        public synchronized void add(Window window) {
            if (windows.add(window)) {
                window.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        remove(e.getWindow());
                    }
                });
            }
        }

        public synchronized void remove(Window window) {
            windows.remove(window);
        }

        /** The client's open windows: those added here and every other window on screen. */
        public synchronized List<Window> getWindowList() {
            Set<Window> open = new LinkedHashSet<Window>(windows);
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    open.add(window);
                }
            }
            return new ArrayList<Window>(open);
        }
    }
}
