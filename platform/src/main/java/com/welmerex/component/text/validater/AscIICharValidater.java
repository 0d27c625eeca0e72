package com.welmerex.component.text.validater;

/**
 * Accepts texts of ASCII characters only; with {@code printableOnly}, of printable ones
 * (space to '~').
 */
public class AscIICharValidater implements ITextValidater {

    private final boolean printableOnly;

    public AscIICharValidater(boolean printableOnly) {
        this.printableOnly = printableOnly;
    }

    @Override
    public boolean accept(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7F || printableOnly && (c < 0x20 || c == 0x7F)) {
                return false;
            }
        }
        return true;
    }
}
