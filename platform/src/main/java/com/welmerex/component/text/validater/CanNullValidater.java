package com.welmerex.component.text.validater;

/**
 * Accepts the empty text (added beside other validaters, it lets a field stay empty).
 */
public class CanNullValidater implements ITextValidater {

    @Override
    public boolean accept(String text) {
        return text == null || text.isEmpty();
    }
}
