package com.welmerex.component.util;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import javax.swing.UIManager;

/**
 * The font that the program's screens use.
 */
public class UIFontUtils {

    /** The user interface font as [family, style, size]. */
    public static List<String> getFontSetting() {
        Font font = UIManager.getFont("Label.font");
        if (font == null) {
            font = new Font(Font.DIALOG, Font.PLAIN, 12);
        }
        return Arrays.asList(font.getFamily(), String.valueOf(font.getStyle()), String.valueOf(font.getSize()));
    }
}
