package com.welmerex.component.text.enumation;

/**
 * The case that typed letters are turned to.
 */
public enum CaseType {
    NONE, UPPERCASE, LOWERCASE
}
