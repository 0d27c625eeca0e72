/*
 * Accepts a text only when every given validater does, asking them in order and stopping at the
 * first refusal.
 */
package com.welmerex.component.text.validater;

/**
 * Accepts the texts that all the given validaters accept.
 */
public class MultiAndValidater implements ITextValidater {

    private final ITextValidater[] validaters;

    public MultiAndValidater(ITextValidater... validaters) {
        this.validaters = validaters;
    }

    @Override
    public boolean accept(String text) {
        for (ITextValidater v : validaters) {
            if (!v.accept(text)) {
                return false;
            }
        }
        // An empty list accepts every text.
        return true;
    }
}
