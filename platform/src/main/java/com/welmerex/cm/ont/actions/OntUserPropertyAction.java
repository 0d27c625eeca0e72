package com.welmerex.cm.ont.actions;

import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * Shows the properties (the detail area of the ONU list) of the object chosen in a table inside the
 * ONU list; for an ONU it first selects that ONU in the list.
 */
public class OntUserPropertyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private AbstractBean object;

    private JTable table;

    public OntUserPropertyAction() {
        super(NbBundle.getMessage(OntUserPropertyAction.class, "OntUserPropertyAction"));
    }

    public AbstractBean getObject() {
        return object;
    }

    public void setObject(AbstractBean object) {
        this.object = object;
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (table == null) {
            return;
        }
        OntTopComponent ontTc = MiscUtils.lookupParent(table, OntTopComponent.class);
        if (ontTc == null) {
            return;
        }
        if (object instanceof OntBean) {
            ontTc.getOntListTopComponent().selectOntIntable(((OntBean) object).getId());
        }
        ontTc.showPropertyPanel();
    }
}
