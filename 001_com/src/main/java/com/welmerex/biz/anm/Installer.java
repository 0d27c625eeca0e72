/*
 * When the module is restored, starts one background thread that loads the config-manager static
 * data, calls getCmdItemById(0L) on the menu provider and discards the result, and then loads the
 * common service data, in that order.
 */
package com.welmerex.biz.anm;

import com.welmerex.component.util.ThreadUtil;
import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;

import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;

/**
 * Manages a module's lifecycle.
 */
public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        // Work runs off the calling thread, so restored() returns before loading finishes; a
        // missing provider makes only this thread fail.
        ThreadUtil.createThread(Installer.class, new Runnable() {

            @Override
            public void run() {
                ICfgMgrStaticDataProvider dataProvider = Lookup.getDefault().lookup(ICfgMgrStaticDataProvider.class);
                dataProvider.loadData();

                IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
                menuProvider.getCmdItemById(0L);

                ICommonServiceDataProvider commonServiceDataProvider = Lookup.getDefault().lookup(ICommonServiceDataProvider.class);
                commonServiceDataProvider.loadData();
            }
        }).start();

    }
}
