package com.welmerex.component.text.validater;

/**
 * Decides whether a text is acceptable input.
 */
public interface ITextValidater {

    boolean accept(String text);
}
