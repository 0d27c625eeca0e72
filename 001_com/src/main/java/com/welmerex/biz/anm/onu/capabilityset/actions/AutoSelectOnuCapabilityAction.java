/*
 * Button action that brings the main window back from a minimized state and opens or activates the
 * capability-set window. It then selects the first visible table row whose template id equals the
 * clicking ONU's type. Rows are walked in view order, and each is mapped through the JIDE wrapper
 * utilities to the underlying OnuCapabilitySetTableModel, whose template vector supplies the bean
 * for that row. If nothing matches, the selection is left as it was.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class AutoSelectOnuCapabilityAction extends AbstractAction {

    private ResourceBundle mapRes = NbBundle.getBundle(AddOnuCapabilitySetAction.class);

    private static final int ONUTYPECOLUMN = 18;

    public AutoSelectOnuCapabilityAction() {
        putValue(Action.NAME, mapRes.getString("SelectOnuCapabilitySet"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Frame frame = WindowManager.getDefault().getMainWindow();
        // restore a minimized main window to the maximized state
        if (frame.getExtendedState() == Frame.ICONIFIED
                || frame.getExtendedState() == (Frame.ICONIFIED | Frame.MAXIMIZED_BOTH)) {
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        }

        TopComponent tc = NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        // A missing or closed window is replaced and opened before the table is read, so the table
        // may be new and empty.
        if (tc == null || !tc.isOpened()) {
            tc = new OnuCapabilitySetTopComponent();
            tc.open();
            tc.requestActive();
        } else {
            tc.requestActive();
        }

        // The source must be a JButton holding the ONU as its onuBaseInfo client property.
        JButton btn = (JButton) e.getSource();
        OnuBaseInfoBean onuInfo = (OnuBaseInfoBean) btn.getClientProperty("onuBaseInfo");
        if (onuInfo == null) {
            return;
        }
        long onuType = onuInfo.getOnuType();

        OnuCapabilitySetTopComponent capTc = (OnuCapabilitySetTopComponent) tc;
        JTable table = capTc.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
        // Counts rows of the view model, which may be a sorting or filtering wrapper around the
        // real model.
        int rowCount = table.getModel().getRowCount();
        if (rowCount == 0) {
            return;
        }
        // Unwraps to the real model; any other model type means no selection is made.
        TableModel tm = TableModelWrapperUtils.getActualTableModel(table.getModel());
        if (tm != null && tm instanceof OnuCapabilitySetTableModel) {
            OnuCapabilitySetTableModel onuCapabilitySetTableModel = (OnuCapabilitySetTableModel) tm;
            Vector<OnuCapabilityTemplateBean> list = onuCapabilitySetTableModel.getTempleVector();
            for (int row = 0; row < rowCount; row++) {
                // getActualRowAt turns a view row into an index of the template vector. Example:
                // if sorting shows actual row 4 at view row 0, list.get(4) is compared and view
                // row 0 is selected. The long onuType is compared directly with the template id.
                if (list.get(TableModelWrapperUtils.getActualRowAt(table.getModel(), row)).getTemplateId() == onuType) {
                    table.setRowSelectionInterval(row, row);
                    // Stops at the first match, so later rows with the same id are never selected.
                    return;
                }
            }
        }

    }

}
