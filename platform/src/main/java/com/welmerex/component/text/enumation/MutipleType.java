package com.welmerex.component.text.enumation;

/**
 * How the validaters of a field combine: all must accept (AND) or one must (OR).
 */
public enum MutipleType {
    AND, OR
}
