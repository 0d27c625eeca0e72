/*
 * A context-aware action that opens the ONU list of the NE found in the selection's lookup.
 * openOntList opens the NE's frame, reuses a workspace tab with the ONU list title when it holds
 * an OntTopComponent, and otherwise builds a new list and opens it as a new tab.
 */
package com.welmerex.cm.ont.actions;

import com.welmerex.cm.ont.OntTopComponent;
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
 * Opens the "ONU list" tab of an NE (the NE in the action's context) in the NE's frame, or selects
 * it when it is open.
 */
public class OntListAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    private final NEBean neBean;

    /**
     * Without an NE the action stays disabled; it serves as the template whose
     * createContextAwareInstance makes the copies for each context.
     */
    public OntListAction() {
        this(null);
    }

    public OntListAction(NEBean neBean) {
        super(NbBundle.getMessage(OntListAction.class, "OntList"));
        this.neBean = neBean;
        setEnabled(neBean != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (neBean != null) {
            openOntList(neBean);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup context) {
        // When the context holds no NEBean the copy gets null and is disabled by the constructor.
        return new OntListAction(context.lookup(NEBean.class));
    }

    /** Opens (or selects) the NE's ONU list tab in its frame. */
    public static OntTopComponent openOntList(NEBean ne) {
        AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
        TabbedContainer workSpace = frame.getWorkSpace();
        String title = NbBundle.getMessage(OntListAction.class, "OntList");
        int index = TabbConUtil.getTabIndexByTitle(workSpace, title);
        if (index >= 0) {
            Component component = workSpace.getModel().getTab(index).getComponent();
            // A tab with the same title but another component is not reused; a new tab is opened
            // beside it.
            if (component instanceof OntTopComponent) {
                frame.selectTabByIndex(index);
                return (OntTopComponent) component;
            }
        }
        // The list is built for the frame's own NE bean, not the ne argument, in the NE mode.
        OntTopComponent tc = new OntTopComponent(frame.getNEBean(), OntTopComponent.MODE_NE);
        frame.openTab(title, tc);
        return tc;
    }
}
