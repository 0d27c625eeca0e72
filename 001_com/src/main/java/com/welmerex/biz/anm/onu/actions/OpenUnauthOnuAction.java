/*
 * Offers to list unauthorized ONUs for a board when the board's status table shows a positive
 * count of them. createContextAwareInstance only binds the status JTable. accept checks the NE,
 * the BoardBean object and the selected status row. actionPerformed repeats the NE, board and
 * permission checks and then hands the work to an UnGrantOntListAction whose business request is
 * narrowed to the board's slot.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.UnauthOnuBoardInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class OpenUnauthOnuAction extends AbstractNmAction {

    /**
     * accept reads the selected row of this table; it stays null unless the context supplies a
     * JTable.
     */
    private JTable table;

    public OpenUnauthOnuAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(),
            "openUnauthOnu"));
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public int getOperationId() {

        return 800166;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OpenUnauthOnuAction action = new OpenUnauthOnuAction();
        if (actionContext != null) {
            JTable statusTable = actionContext.lookup(JTable.class);
            action.setTable(statusTable);
        }
        return action;
    }

    @Override
    public Boolean accept(AbstractBean bean) {

        // Each failed precondition returns null rather than false; only a row with a positive
        // count reaches the true/false result below.
        if (table == null || this.getNe() == null
            || !(this.getObject() instanceof BoardBean)) {
            return null;
        }
        // 判断未授权ONU数是否大于0
        int selectRow = table.getSelectedRow();
        // Guards against a stale selection index and against a table with fewer than two columns
        // before reading columns 0 and 1.
        if (selectRow < 0 || table.getRowCount() <= selectRow || table.getColumnCount() <= 1) {
            return null;
        }
        Object stateName = table.getValueAt(selectRow, 0);// 设备状态列
        Object stateValue = table.getValueAt(selectRow, 1); // 设备状态数据列
        String ungrantOnuNum = ResourceManager.getMessage(
            UnauthOnuBoardInfoFactory.class, "unauthOnuNum");
        // The name cell must equal the localized "unauthOnuNum" text from
        // UnauthOnuBoardInfoFactory's bundle, so only that one status row can enable the action.
        if (stateName == null || !stateName.toString().equals(ungrantOnuNum)
            || stateValue == null) {
            return null;
        }
        int unauthOnuNum = 0;
        try {
            // A value of "3" passes; "0", a negative number or text that is not a number returns
            // null.
            unauthOnuNum = Integer.parseInt(stateValue.toString());
        }
        catch (Exception e) {
            return null;
        }
        if (unauthOnuNum <= 0) {
            return null;
        }

        // 判断当前有权限的用户是否有权限看到这个菜单
        return super.accept(bean)
            && CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getNe() == null || !(this.getObject() instanceof BoardBean)) {
            return;
        }
        // 判断当前有权限的用户是否有权限看到这个菜单
        if (!CurrentUser.isHasPermission(getOperationId())) {
            return;
        }
        UnGrantOntListAction unGrantListAction = new UnGrantOntListAction() {

            @Override
            public Boolean accept(AbstractBean bean) {
                return true;// 避免重复判断
            }

            @Override
            protected BusinessBean getBusinessBean(int neID, int businessType,
                int metaName, String metricName, int operType) {
                // The superclass builds the request first; its ONU list is then replaced by one
                // entry holding the board's slot number and 65535, with multi-select turned off.
                BusinessBean business = super.getBusinessBean(neID, businessType,
                    metaName, metricName, operType);
                List<Integer[]> onuList = new ArrayList<Integer[]>();
                int slotNo = ((BoardBean) this.getObject()).getSlotNo();
                onuList.add(new Integer[] { slotNo, 65535 });// 这里是板卡的ONU列表
                business.setOnuList(onuList);
                business.setIsObjectMutiSelect(false);
                return business;
            }
        };
        // The NE and board must be copied onto the delegate before actionPerformed, because
        // getBusinessBean casts the delegate's own getObject to BoardBean.
        unGrantListAction.setNe(this.getNe());
        unGrantListAction.setObject(this.getObject());
        unGrantListAction.actionPerformed(e);
    }
}
