/*
 * Batch-modify dialog whose column table never offers the type "Custom": that type becomes
 * "String" for row 1 once the column panel is built, and for the selected row before each config
 * panel refresh.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.biz.anm.biz.DefaultBatchModifyDialog;
import com.welmerex.biz.anm.biz.DefaultBizComponent;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class OntWhiteListBatchModifyDialog extends DefaultBatchModifyDialog {

    private static final int TYPE_INDEX = 3;

    private static final int ROW_PHY_ID = 1;

    public OntWhiteListBatchModifyDialog(Window parent, DefaultBizComponent comp) {

        super(parent, comp);
    }

    @Override
    public JPanel createColumnPanel() {

        JPanel p = super.createColumnPanel();
        // The comparison ignores case, so "Custom", "custom" or "CUSTOM" in column 3 are all
        // rewritten.
        String oldType = columnTable.getValueAt(ROW_PHY_ID, TYPE_INDEX)
                        .toString()
                        .toLowerCase();

        if (oldType.equalsIgnoreCase("Custom")) {
            TableModel tm = columnTable.getModel();
            tm.setValueAt("String", ROW_PHY_ID, TYPE_INDEX);
        }
        return p;
    }

    @Override
    protected void updateConfigPanel() {

        int row = columnTable.getSelectedRow();
        // With no row selected there is nothing to rewrite, and the superclass refresh is skipped
        // as well.
        if (row == -1) {
            return;
        }
        String oldType = columnTable.getValueAt(row, TYPE_INDEX)
                        .toString()
                        .toLowerCase();
        if (oldType.equalsIgnoreCase("Custom")) {
            TableModel tm = columnTable.getModel();
            tm.setValueAt("String", row, TYPE_INDEX);
        }
        // The type is rewritten first so that the superclass refresh reads "String" rather than
        // "Custom".
        super.updateConfigPanel();
    }

}
