package com.welmerex.nm.anm.operationtree;

import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.platform.services.BuzMenuProvider;

import org.openide.util.Lookup;

/**
 * The client's business menu provider: the menu tree of the business commands (groups, commands,
 * pages per object, device and NE type). Registered both as {@link IBuzMenuProvider} and under its
 * own class name.
 */
public class UNMBuzMenuProvider extends BuzMenuProvider {

    /**
     * The provider to use: the registered UNMBuzMenuProvider, else the registered
     * IBuzMenuProvider (null when none is registered).
     */
    static IBuzMenuProvider source() {
        IBuzMenuProvider provider = Lookup.getDefault().lookup(UNMBuzMenuProvider.class);
        return provider != null ? provider : Lookup.getDefault().lookup(IBuzMenuProvider.class);
    }

    /** The registered instance (a new one when none is registered). */
    public static UNMBuzMenuProvider getDefault() {
        UNMBuzMenuProvider provider = Lookup.getDefault().lookup(UNMBuzMenuProvider.class);
        return provider != null ? provider : new UNMBuzMenuProvider();
    }
}
