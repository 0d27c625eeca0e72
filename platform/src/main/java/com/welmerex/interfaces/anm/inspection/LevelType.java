/*
 * Severity of an inspection item; compareTo follows the declared order, hint first.
 */
package com.welmerex.interfaces.anm.inspection;

public enum LevelType {
    HINT_LEVEL, NORMAL_LEVEL, SERIOUS_LEVEL;
}
