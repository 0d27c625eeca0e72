package com.welmerex.biz.core.common;

import java.awt.Color;

/**
 * Colours that mark where a config cell's data came from.
 */
public final class ConfigConstants {

    /** Data read from the database. */
    public static final Color DATABASE_COLOR = new Color(255, 255, 225);

    /** Data read from the device. */
    public static final Color DEVICE_COLOR = Color.WHITE;

    /** Data entered in the page and not yet sent. */
    public static final Color NEW_COLOR = new Color(225, 240, 255);

    private ConfigConstants() {
    }
}
