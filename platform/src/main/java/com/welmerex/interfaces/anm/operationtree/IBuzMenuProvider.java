package com.welmerex.interfaces.anm.operationtree;

import java.util.List;
import javax.swing.JMenu;

/** The business menu tree: command items, their pages and the menus built from them. */
public interface IBuzMenuProvider {
    CmdItemBean getCmdItemById(long cmdId);

    List<CmdPageBean> getPagesByCmdId(long cmdId, int objType, int devType, int neType);

    JMenu getMenuByDevType(int neType, int devType, int objType, IBuzMenuFilter filter);

    List<CmdPageBean> getPagesByDevType(int neType, int devType, int objType, IBuzMenuFilter filter, boolean all);

    boolean isChildMenuGroup(int parentGroupId, int groupId);
}
