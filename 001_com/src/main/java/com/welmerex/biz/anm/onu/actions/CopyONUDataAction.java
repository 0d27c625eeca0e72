/*
 * Copies the ONU selected in a table into the public static field copyedONT, where other code can
 * read it. createContextAwareInstance builds a new action bound to the context's table. It enables
 * that action only when the user has permission 800297 and exactly one row is selected.
 * actionPerformed then resolves the selected row to an OntBean and stores it. For a
 * VisualTableModel the row's OntShowBean id is used to query the full ONT; for any other model the
 * OntBean is read directly from column 1.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.vt.VisualTableModel;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntShowBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class CopyONUDataAction extends AbstractNmAction {

    public CopyONUDataAction () {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "CopyONUData"));
    }

    /**
     * Shared by all instances: a later copy overwrites an earlier one, and a failed lookup leaves
     * the previous value in place.
     */
    public static OntBean copyedONT = null;

    private JTable table;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Checked again when the action runs, because the selection can change after the instance
        // was enabled.
        if (table == null || table.getSelectedRowCount() != 1) {
            return;
        }
        
        OntBean ont = getSelectBean(table);
        if (ont == null) {
        	return;
        }
        copyedONT = ont;
    }
    
    private OntBean getSelectBean(JTable tableView){
        OntBean selectOnt = null;

        // The view row is converted to the model row so that a sorted or filtered table still
        // yields the right ONU.
        int row = tableView.convertRowIndexToModel(tableView.getSelectedRow());
        if (tableView.getModel() instanceof VisualTableModel) {
            VisualTableModel visualTableModel = (VisualTableModel)tableView.getModel();
            // The row data must be an OntShowBean; only its id is used, to fetch the full OntBean
            // from the IDataModel service.
            Object obj = visualTableModel.getRowData(row);
            if (obj == null || !(obj instanceof OntShowBean)) {
                return  null;
            }
            OntShowBean ontShowBean = (OntShowBean)obj;
			try {
				IDataModel onTreeService = Lookup.getDefault().lookup(IDataModel.class);
                    selectOnt = onTreeService.getONT(ClientInfoFactory.create(0), ontShowBean.getId());

			} catch (IceException ex) {
				LogUtil.error(ex);
				return null;
			} catch (QueryException ex) {
				LogUtil.error(ex);
				return null;
			}
        } else {
            Object obj = tableView.getModel().getValueAt(row, 1);
            if (obj == null || !(obj instanceof OntBean)) {
                return null;
            }
            selectOnt = (OntBean)obj;
        }
        return selectOnt;
    }
    
    @Override
    public Boolean accept(AbstractBean node) {
        if (node instanceof OntBean) {
            return true;
        }
        return false;
    }

    public int getOperationId() {
        return  800297;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each context gets a new action, so the table set here belongs to that instance only; a
        // null context always gives a disabled action.
        CopyONUDataAction action = new CopyONUDataAction();
        if (actionContext != null) {
            JTable selectedTable = actionContext.lookup(JTable.class);
            action.table = selectedTable;
            boolean hasPermission = CurrentUser.isHasPermission(getOperationId());
            action.setEnabled(hasPermission && selectedTable != null && selectedTable.getSelectedRowCount() == 1);
        } else {
            action.setEnabled(false);
        }
        return action;
    }

}
