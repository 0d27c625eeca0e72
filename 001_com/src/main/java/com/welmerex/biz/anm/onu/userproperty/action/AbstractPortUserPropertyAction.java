/*
 * Base class for the popup actions on the user port property table. createContextAwareInstance
 * builds a fresh instance of the runtime subclass for each invocation. It finds the JTable in the
 * lookup and its enclosing UserPortPropertyManagementComponent, then copies that component, its NE
 * bean and the current row selection into the new instance. It then asks the subclass's accept()
 * whether to offer the action. Subclasses read this per-instance state in actionPerformed through
 * the getters.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.biz.anm.onu.userproperty.UserPortPropertyManagementComponent;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public abstract class AbstractPortUserPropertyAction extends AbstractAction implements ContextAwareAction {

    private UserPropertyBean bean;
    private NEBean neBean;
    private int[] selectedRows;
    private UserPortPropertyManagementComponent comp;

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        AbstractPortUserPropertyAction action = null;
        try {
            // Reflection needs each subclass to keep an accessible no-arg constructor; a fresh
            // instance keeps one popup's selection from leaking into another.
            action = this.getClass().newInstance();
        } catch (InstantiationException ex) {
            LogUtil.error(ex);

        } catch (IllegalAccessException ex) {
            LogUtil.error(ex);
        }
        JTable table = lkp.lookup(JTable.class);
        UserPortPropertyManagementComponent topComp = MiscUtils.lookupParent(table, UserPortPropertyManagementComponent.class);
        action.setComp(topComp);
        action.setNeBean(topComp.getNeBean());
        // These indices are passed straight to the table model's getData, so they must be valid
        // model row indices.
        int[] selected = TableUtil.getActualSelectedRows(table);
        // With no selection selectedRows stays null; bean is set only for exactly one row, e.g.
        // three selected rows give selectedRows of length 3 and bean null.
        if (selected.length > 0) {
            action.setSelectedRows(selected);
            if (selected.length == 1) {
                action.setBean(topComp.getTableModel().getData(selected[0]));
            }
        }
        // accept runs after every field is filled, so a subclass may base its decision on the
        // selection; a false result returns null instead of the action.
        boolean accept = action.accept();
        if (accept) {
            return action;
        }
        return null;
    }

    public abstract boolean accept();

    public UserPropertyBean getBean() {
        return bean;
    }

    public void setBean(UserPropertyBean bean) {
        this.bean = bean;
    }

    public int[] getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(int[] selectedRows) {
        this.selectedRows = selectedRows;
    }

    public UserPortPropertyManagementComponent getComp() {
        return comp;
    }

    public void setComp(UserPortPropertyManagementComponent comp) {
        this.comp = comp;
    }

    public NEBean getNeBean() {
        return neBean;
    }

    public void setNeBean(NEBean neBean) {
        this.neBean = neBean;
    }
}
