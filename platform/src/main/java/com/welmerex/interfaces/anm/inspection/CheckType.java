package com.welmerex.interfaces.anm.inspection;

public enum CheckType {
}
