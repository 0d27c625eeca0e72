package com.welmerex.interfaces.anm.syncmdsavedcfg;

public interface IRefreshSavedConfig {
}
