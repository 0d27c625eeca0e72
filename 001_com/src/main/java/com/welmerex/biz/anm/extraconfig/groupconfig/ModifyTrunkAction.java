/*
 * Edits one trunk row. The action is enabled only while exactly one table row is selected. When
 * run, it turns that row's main-port and other-port strings into port beans for the NE in the
 * table's "neId" client property, preselects them in a trunk dialog and shows it.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class ModifyTrunkAction  extends AbstractFHTableAction {
    public ModifyTrunkAction() {
        super();
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "ModifyTrunkAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The table must carry an Integer "neId" client property. The cast unboxes it, so a
        // missing property throws before any dialog appears.
        TrunkConfigDialog dlg = new TrunkConfigDialog(WindowUtil.getCurrentComponent(), ResourceManager.getMessage(getClass(), "title.modifyTrunk"), (int)getTable().getClientProperty("neId"), new DialogCallBack(getTable(), 1));
        int selectRowIndex = getTable().getSelectedRow();
        // Converts the view index to the model index so the right row is read even when the table
        // is sorted or filtered.
        selectRowIndex = getTable().convertRowIndexToModel(selectRowIndex);
        DefaultTableModel model = (DefaultTableModel)getTable().getModel();
        String mainPort = (String)model.getValueAt(selectRowIndex, 1);
        String otherPorts = (String)model.getValueAt(selectRowIndex, 2);
        dlg.setSelectPorts(getPortsByStr(mainPort), getPortsByStr(otherPorts));
        dlg.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        // Disabling the action for zero or several selected rows is what lets actionPerformed
        // assume one valid selection.
        action.setEnabled(getTable().getSelectedRowCount() == 1);
        return action;
    }
    //字符串以,分隔，形如1:1,1:2，每一项为board:port
    private Vector<ObjectBean> getPortsByStr(String str) {
        // Null or empty input gives an empty vector. For "1:1,1:2" it gives two beans on shelf 1,
        // board 1, ports 1 and 2.
        Vector<ObjectBean> beans = new Vector<ObjectBean>();
        if(str == null || str.isEmpty()) {
            return beans;
        }
        String[] portStrs = str.split(",");
        if(portStrs == null || portStrs.length == 0) {
            return beans;
        }
        for(String portStr : portStrs) {
            String[] nos = portStr.split(":");
            // Items without exactly one colon, such as "3" or "1:2:3", are skipped. Non-numeric
            // parts make Integer.valueOf throw NumberFormatException.
            if(nos == null || nos.length != 2) {
                continue;
            }
            int boardNo = Integer.valueOf(nos[0]);
            int portNo = Integer.valueOf(nos[1]);
            PortObjectBean portBean = new PortObjectBean();
            portBean.setNeId((int)getTable().getClientProperty("neId"));
            portBean.setBoardNo(boardNo);
            portBean.setObjectNo(portNo);
            portBean.setShelfNo(1);
            beans.add(portBean);
        }
        return beans;
    }

}
