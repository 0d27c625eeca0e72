/*
 * Opens the remote business configuration tab for the single ONU selected in a table.
 * createContextAwareInstance stores the table from the lookup on a new instance and enables it
 * only when exactly one row is selected. actionPerformed checks that again, turns the selected row
 * into an OntBean, opens that ONU's element frame and shows the business tab. accept admits only
 * OntBean values.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.vt.VisualTableModel;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntShowBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class OntBizCfgAction extends AbstractNmAction {

    /**
     * Set by createContextAwareInstance; while it is null, actionPerformed does nothing.
     */
    public JTable table;

    public OntBizCfgAction() {
        this.putValue(Action.NAME, ResourceManager.getMessage(OntBizCfgAction.class, "OntBusinessCfg"));
    }

    /**
     * Resolves the selection in one of three ways. A VisualTableModel row holding an OntShowBean
     * is reloaded by id from IDataModel. Otherwise column 1 of the model row is used, then column
     * 0 of the view row, whichever is an OntBean first. Query failures are logged and give null.
     */
    private OntBean getSelectBean(JTable jTable) {
        // Expects exactly one selected row; actionPerformed checks this before calling.
        int row = jTable.convertRowIndexToModel(jTable.getSelectedRow());
        if (jTable.getModel() instanceof VisualTableModel) {
            VisualTableModel visualTableModel = (VisualTableModel) jTable.getModel();
            Object obj = visualTableModel.getRowData(row);
            if (obj != null && obj instanceof OntShowBean) {
                OntShowBean ontShowBean = (OntShowBean) obj;
                try {
                    IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
                    return model.getONT(ClientInfoFactory.create(0),
                            ontShowBean.getId());
                } catch (IceException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                }
            } else {
                return null;
            }
        } else {
            Object obj = jTable.getModel().getValueAt(row, 1);
            if (obj instanceof OntBean) {
                return (OntBean) obj;
            } else {
                // This fallback reads through the view, so it uses the unconverted view row and
                // view column 0.
                obj = jTable.getValueAt(jTable.getSelectedRow(), 0);
                if (obj instanceof OntBean) {
                    return (OntBean) obj;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (table == null || table.getSelectedRowCount() != 1) {
            return;
        }
        OntBean ont = getSelectBean(table);
        if (ont != null) {
            NmWindowManager manager = NmWindowManager.getDefault();
            // The frame is opened for the ONU's element id, and the business tab for the ONU is
            // then opened inside it.
            AbstractNmFrame nmFrame = manager.openNmFrame(ont.getNeId());
            nmFrame.openRemoteBizTab(ont);
        }
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        if (bean instanceof OntBean) {
            return true;
        }
        return false;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OntBizCfgAction action = new OntBizCfgAction();
        if (actionContext != null) {
            JTable actionTable = actionContext.lookup(JTable.class);
            action.table = actionTable;
            // Enabled only for a found table with exactly one selected row; a missing table or
            // context leaves the action disabled.
            action.setEnabled(actionTable != null && actionTable.getSelectedRowCount() == 1 ? true : false);
        } else {
            action.setEnabled(false);
        }
        return action;
    }
}
