/*
 * Popup action that turns the interception switch off for each selected row of the table found in
 * its context. It changes the row beans in place and marks rows and the model as changed. It then
 * puts a renderer on every column that tints changed rows, and fires a full data-change event.
 * Nothing is sent to the network elements here; the change waits for
 * SaveHybridInterceptSwitchAction or the window's close prompt.
 */
package com.welmerex.biz.anm.hybridintercept.actions;

import com.welmerex.biz.anm.hybridintercept.HybridInterceptSwitchTableModel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class CloseHybridInterceptSwitchAction extends AbstractAction implements ContextAwareAction {

    /**
     * Uses the table model's bundle, so the "open" and "close" status words match the ones the
     * model puts in column 3.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(HybridInterceptSwitchTableModel.class);
    /**
     * table.
     */
    private JTable table;

    /**
     * constructor.
     */
    public CloseHybridInterceptSwitchAction() {
        // The menu text comes from this class's own resources under "menu.close".
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "menu.close"));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The table was set by createContextAwareInstance. This instance is meant to run only
        // after that setup.
        int[] selectRows = TableUtil.getActualSelectedRows(table);
        HybridInterceptSwitchTableModel tableModel = (HybridInterceptSwitchTableModel) TableUtil.getTableActualModel(table);
        for (int row : selectRows) {
            HybridInterceptSwitchBean bean = tableModel.getObjectByRow(row);
            boolean isChanged = bean.isIsChanged();
            boolean wasOpen = bean.isIsOpen();
            // isChanged is sticky. An unchanged open row becomes changed and closed, while an
            // unchanged row that was already closed stays unchanged. Closing a row that an earlier
            // open action changed keeps it marked, so the save still sends it.
            bean.setIsChanged(isChanged || wasOpen);
            bean.setIsOpen(false);
            // Set only for a selected row whose switch was open, so a row that was already closed
            // does not mark the model as changed.
            if (wasOpen) {
                tableModel.setDataChanged(true);
            }
        }

        // Column 1 of each row holds the bean itself, so the renderer reads it there to choose the
        // background.
        DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            	HybridInterceptSwitchBean bean = (HybridInterceptSwitchBean) jtable.getValueAt(row, 1);
                if (bean.isIsChanged()) {
                    // One background colour marks rows with unsaved switch changes, and the other
                    // marks untouched rows.
                    setBackground(new Color(0xf0e68c));
                    String status = bean.isIsOpen() ? bundle.getString("open") : bundle.getString("close");
                    jtable.setValueAt(status, row, 3);
                } else {
                    setBackground(new Color(0xe3e8e9));
                }

                return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
            }
        };
        // The same renderer goes on every column, so a whole row is tinted. Each run replaces the
        // renderers set by earlier runs.
        for (int j = 0; j < table.getColumnCount(); j++) {
            table.getColumnModel().getColumn(j).setCellRenderer(defaultTableCellRenderer);
        }
        // A full data-change event makes the table repaint every row with the new renderer.
        tableModel.fireTableDataChanged();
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
        // A new action is built for each context. With no JTable in the context it is returned
        // disabled.
        CloseHybridInterceptSwitchAction action = new CloseHybridInterceptSwitchAction();
        JTable obj = actionContext.lookup(JTable.class);
        if (obj == null) {
            action.setEnabled(false);
            return action;
        }
        action.setArg(obj);
        int[] rows = obj.getSelectedRows();
        // The action is enabled only when at least one row is selected.
        if (rows.length > 0) {
        	action.setEnabled(true);
        } else {
        	action.setEnabled(false);
        }
        return action;
    }

}
