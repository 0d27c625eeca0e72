package com.welmerex.biz.core.swing;

import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * Model of a nested table: shows the sub-table hanging under the selected main row, and is
 * re-rooted when the main selection changes.
 */
public class PBInteableTableModel extends PBNoramlTableModel {

    private static final long serialVersionUID = 1L;

    public PBInteableTableModel(TableDataBean tableData, TableElement tableElement) {
        super(tableData, tableElement);
    }

    /** Shows the rows under root (the sub-table node of a main row); null shows none. */
    public void setDataRootNode(NodeDataBean root) {
        if (tableData == null) {
            tableData = new TableDataBean();
        }
        tableData.setNodeData(root == null ? new NodeDataBean() : root);
        fireTableDataChanged();
    }
}
