package com.welmerex.nm.anm.operationtree;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;

import org.openide.util.Lookup;

/**
 * The client's business menu provider (registered under its own class name): it serves the
 * business menu tree of the registered {@link IBuzMenuProvider} that holds the menu data.
 */
public class UNMBuzMenuProvider implements IBuzMenuProvider {

    /** The provider holding the menu data (the first registered one that is not this class). */
    static IBuzMenuProvider source() {
        for (IBuzMenuProvider provider : Lookup.getDefault().lookupAll(IBuzMenuProvider.class)) {
            if (!(provider instanceof UNMBuzMenuProvider)) {
                return provider;
            }
        }
        return null;
    }

    /** The registered instance (a new one when none is registered). */
    public static UNMBuzMenuProvider getDefault() {
        UNMBuzMenuProvider provider = Lookup.getDefault().lookup(UNMBuzMenuProvider.class);
        return provider != null ? provider : new UNMBuzMenuProvider();
    }

    @Override
    public CmdItemBean getCmdItemById(long cmdId) {
        IBuzMenuProvider source = source();
        return source == null ? null : source.getCmdItemById(cmdId);
    }

    @Override
    public List<CmdPageBean> getPagesByCmdId(long cmdId, int objType, int devType, int neType) {
        IBuzMenuProvider source = source();
        return source == null ? Collections.<CmdPageBean>emptyList()
                : source.getPagesByCmdId(cmdId, objType, devType, neType);
    }

    @Override
    public JMenu getMenuByDevType(int neType, int devType, int objType, IBuzMenuFilter filter) {
        IBuzMenuProvider source = source();
        return source == null ? new JMenu() : source.getMenuByDevType(neType, devType, objType, filter);
    }

    @Override
    public List<CmdPageBean> getPagesByDevType(int neType, int devType, int objType, IBuzMenuFilter filter,
            boolean all) {
        IBuzMenuProvider source = source();
        return source == null ? Collections.<CmdPageBean>emptyList()
                : source.getPagesByDevType(neType, devType, objType, filter, all);
    }

    @Override
    public boolean isChildMenuGroup(int parentGroupId, int groupId) {
        IBuzMenuProvider source = source();
        return source != null && source.isChildMenuGroup(parentGroupId, groupId);
    }
}
