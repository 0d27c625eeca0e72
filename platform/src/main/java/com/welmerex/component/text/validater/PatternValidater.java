package com.welmerex.component.text.validater;

import java.util.regex.Pattern;

/**
 * Accepts the texts that the whole regular expression matches.
 */
public class PatternValidater implements ITextValidater {

    private final Pattern pattern;

    public PatternValidater(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean accept(String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
