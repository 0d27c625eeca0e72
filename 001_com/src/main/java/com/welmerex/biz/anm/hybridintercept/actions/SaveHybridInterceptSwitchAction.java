/*
 * Sends switch changes from the table to the network elements through
 * IQueryMduPhoneNumHelper.saveNeInterceptSwitchConfig. On success it rebuilds the table from the
 * beans the service returns. Every row's bean goes into neMap, but only rows flagged as changed go
 * into neSwitchMap with their new open state. On failure the table and its flags stay as they are,
 * so the user can try again.
 */
package com.welmerex.biz.anm.hybridintercept.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.hybridintercept.HybridInterceptSwitchTableModel;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;
import com.welmerex.interfaces.anm.onu.IQueryMduPhoneNumHelper;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

public class SaveHybridInterceptSwitchAction extends AbstractAction implements ContextAwareAction {

    /**
     * table.
     */
    private JTable table;

    /**
     * constructor.
     */
    public SaveHybridInterceptSwitchAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "menu.save"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The row count comes from the model, so every loaded row is visited no matter what is
        // selected.
        HybridInterceptSwitchTableModel tableModel = (HybridInterceptSwitchTableModel) TableUtil.getTableActualModel(table);
    	int size = tableModel.getRowCount();
    	
    	Map<Integer, Boolean> neSwitchMap = new HashMap<Integer, Boolean>();
    	// neMap is keyed by neId and holds all rows. When two rows share an neId, the later row's
    	// bean replaces the earlier one in both maps.
    	Map<Integer, HybridInterceptSwitchBean> neMap = new HashMap<Integer, HybridInterceptSwitchBean>();
    	for (int i = 0; i < size; i++) {
    		HybridInterceptSwitchBean bean = tableModel.getObjectByRow(i);
    		neMap.put(bean.getNeId(), bean);
    		if(bean.isIsChanged()){
    			neSwitchMap.put(bean.getNeId(), bean.isIsOpen());
    		}
    	}
    	
        IQueryMduPhoneNumHelper queryMduPhoneNumHelper = Lookup.getDefault()
                .lookup(IQueryMduPhoneNumHelper.class);
        // The service fills this vector with the beans that the table is rebuilt from.
        Vector<HybridInterceptSwitchBean> beans = new Vector<HybridInterceptSwitchBean>();
        ErrorCode errorCode = null;
        try {
        	errorCode = queryMduPhoneNumHelper.saveNeInterceptSwitchConfig(ClientInfoFactory.create(120109), neSwitchMap, neMap, beans);
        	// On a failed result the alert is shown and the model is left untouched, so the
        	// changed flags and the unsaved state remain.
        	if(!ErrorCodeUtil.isSuccess(errorCode)){
        		ErrorCodeUtil.showAlertMsg(errorCode);
        	}else {
                // Rows are replaced wholesale by the returned beans. addRows appends to the data
                // vector without firing events, so the event at 838 is what updates the view.
                tableModel.removeAllObjects();
                tableModel.addRows(beans);
                // Clearing the flag stops the window's close hook from asking to save again.
                tableModel.setDataChanged(false);
                tableModel.fireTableDataChanged();
                JideOptionPaneFactory.createMessageDialog(
                        ResourceManager.getMessage(this.getClass(), "success"),
                        WindowManager.getDefault().getMainWindow());
        	}
        } catch (Exception ex) {
            // Exceptions are logged, and their text is shown to the user.
            LogUtil.error(ex);
            JideOptionPaneFactory.createMessageDialog(ex.toString(),
                    WindowManager.getDefault().getMainWindow());
        }

    }

    /**
     *
     * @param obj .
     */
    private void setArg(final JTable obj) {
        this.table = obj;
    }

    /**
     *
     * @param actionContext .
     * @return action .
     */
    @Override
    public Action createContextAwareInstance(final Lookup actionContext) {
        // Unlike the open and close actions, this one checks no selection. It stays enabled
        // whenever the context holds a JTable, because the save covers every row.
        SaveHybridInterceptSwitchAction action = new SaveHybridInterceptSwitchAction();
        JTable obj = actionContext.lookup(JTable.class);
        if (obj == null) {
            action.setEnabled(false);
            return action;
        }
        action.setArg(obj);
        return action;
    }

}
