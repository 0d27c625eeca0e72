package com.welmerex.interfaces.anm.syncmdsavedcfg;

/** A view of the commands' saved config, refreshed when it changes. */
public interface IRefreshSavedConfig {
    void cmdSavedConfigChanged();

    void refreshCmdSavedConfig();
}
