package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;

import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;

/**
 * A window of an NE's pages that follows the device's saved configuration: when the "command saved
 * config" switch is on, the pages are told when the configuration saved on the device changed
 * ({@link #cmdSavedConfigChanged()}) and refresh it when shown ({@link #refreshCmdSavedConfig()}).
 */
public abstract class AnmCmdSynTopComponent extends TopComponent implements IRefreshSavedConfig {

    private static final long serialVersionUID = 1L;

    private static final String SWITCH_KEY = "cmdSavedConfigSwitch";

    private static Preferences preferences() {
        return NbPreferences.forModule(AnmCmdSynTopComponent.class);
    }

    /** Whether the windows follow the device's saved configuration (user setting, off by default). */
    public boolean getCmdSavedConfigSwitchState() {
        return isCmdSavedConfigSwitchOn();
    }

    public static boolean isCmdSavedConfigSwitchOn() {
        return preferences().getBoolean(SWITCH_KEY, false);
    }

    /** Turns following the device's saved configuration on or off (applies to windows opened later). */
    public static void setCmdSavedConfigSwitchOn(boolean on) {
        preferences().putBoolean(SWITCH_KEY, on);
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
