package com.welmerex.busclient;

/**
 * The placeholder passed for an unused out-parameter slot of a raw serialization or remote call:
 * whatever is read into it is dropped.
 */
public final class IIntPaddingHolder {

    /** The shared placeholder. */
    public static final IIntPaddingHolder VALUE = new IIntPaddingHolder();

    /** Whatever was read into the slot; no caller uses it. */
    public int value;

    private IIntPaddingHolder() {
    }
}
