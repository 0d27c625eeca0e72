package com.welmerex.interfaces.anm.operationtree;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import org.netbeans.swing.tabcontrol.TabbedContainer;

public interface ICommandActionExecutor {
    /** Runs the action a business command names; extra is passed on to the action (may be null). */
    void executeAction(String title, String actionName, NEBean ne, OntBean ont, CmdItemBean cmdItem, Object extra,
            TabbedContainer container);
}
