package com.welmerex.cm.port;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Opens the "port properties" tab of an NE (the NE in the action's context) in the NE's frame, or
 * selects it when it is open.
 */
public class PortPropertyAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    private final NEBean neBean;

    public PortPropertyAction() {
        this(null);
    }

    public PortPropertyAction(NEBean neBean) {
        super(NbBundle.getMessage(PortPropertyAction.class, "PortProperty"));
        this.neBean = neBean;
        setEnabled(neBean != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (neBean != null) {
            openPortProperty(neBean);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup context) {
        return new PortPropertyAction(context.lookup(NEBean.class));
    }

    /** Opens (or selects) the NE's port property tab in its frame. */
    public static PortPropertyTopComponent openPortProperty(NEBean ne) {
        AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
        // the NE's own tab, where the workspace is
        frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
        TabbedContainer workSpace = frame.getWorkSpace();
        String title = NbBundle.getMessage(PortPropertyAction.class, "PortProperty");
        int index = TabbConUtil.getTabIndexByTitle(workSpace, title);
        if (index >= 0) {
            Component component = workSpace.getModel().getTab(index).getComponent();
            if (component instanceof PortPropertyTopComponent) {
                frame.selectTabByIndex(index);
                return (PortPropertyTopComponent) component;
            }
        }
        PortPropertyTopComponent tc = new PortPropertyTopComponent(frame.getNEBean());
        frame.openTab(title, tc);
        return tc;
    }
}
