package com.welmerex.platform.services;

import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * Runs the action that a business command names: the action's class is made, given the command's
 * context (the ONU, the NE, the command item, the extra object and the tab container, as far as
 * given) when it is context aware, titled with the menu text, and performed. An
 * {@link AbstractNmAction} that did not take them from the context runs on the ONU (or the NE).
 */
public class CommandActionExecutor implements ICommandActionExecutor {

    private static final Logger LOG = Logger.getLogger(CommandActionExecutor.class);

    @Override
    public void executeAction(String title, String actionName, NEBean ne, OntBean ont, CmdItemBean cmdItem,
            Object extra, TabbedContainer container) {
        try {
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> type = Class.forName(actionName, true,
                    loader != null ? loader : CommandActionExecutor.class.getClassLoader());
            Action action = (Action) type.getDeclaredConstructor().newInstance();
            if (action instanceof ContextAwareAction) {
                List<Object> context = new ArrayList<Object>();
                for (Object o : new Object[] {ont, ne, cmdItem, extra, container}) {
                    if (o != null) {
                        context.add(o);
                    }
                }
                action = ((ContextAwareAction) action).createContextAwareInstance(Lookups.fixed(context.toArray()));
            }
            if (action == null) {
                return;
            }
            if (action instanceof AbstractNmAction && ((AbstractNmAction) action).getNe() == null) {
                ((AbstractNmAction) action).setNe(ne);
                ((AbstractNmAction) action).setObject(ont != null ? ont : ne);
            }
            if (title != null) {
                action.putValue(Action.NAME, title);
            }
            action.actionPerformed(new ActionEvent(container != null ? container : this,
                    ActionEvent.ACTION_PERFORMED, actionName));
        } catch (ReflectiveOperationException | ClassCastException ex) {
            LOG.error("cannot run the command action " + actionName, ex);
        }
    }
}
