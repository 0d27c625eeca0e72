/*
 * A read-only Swing table model whose rows are [start VLAN, end VLAN] pairs taken from range
 * beans. Rows enter through insertRow and clearData, and getAllVlanMemberList turns them back into
 * beans for encoding.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class BridgeInstanceInfoVlanMemberModel extends DefaultTableModel {

    public BridgeInstanceInfoVlanMemberModel() {
        super();
    }

    public BridgeInstanceInfoVlanMemberModel(List<BridgeInstanceInfoVlanMemberBean> datasBeans, String[] columnNames) {
        // Sets the row and column counts first, because convertVectorToData sizes its array from
        // getRowCount and getColumnCount; setDataVector then replaces these placeholder rows.
        super(datasBeans.size(), columnNames.length);
        Object[][] dataObjects = convertVectorToData(datasBeans);
        this.setDataVector(dataObjects, columnNames);
    }

    private Object[][] convertVectorToData(List<BridgeInstanceInfoVlanMemberBean> vector) {
        int rowCount = this.getRowCount();
        int columnCount = this.getColumnCount();
        Object[][] data = new Object[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            BridgeInstanceInfoVlanMemberBean bean = vector.get(i);
            data[i] = bean.getPropertyObjectArray();
        }
        return data;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is editable, so rows change only through code.
        return false;
    }

    public void clearData() {
        this.getDataVector().clear();
        this.fireTableDataChanged();
    }

    public List<BridgeInstanceInfoVlanMemberBean> getAllVlanMemberList() {
        List<BridgeInstanceInfoVlanMemberBean> dataList = new ArrayList<>();
        Vector v = this.getDataVector();
        for (Iterator iterator = v.iterator(); iterator.hasNext(); ) {
            // Each row is a Vector whose first two cells must be Integer, as
            // getPropertyObjectArray supplies them; any other type throws ClassCastException. The
            // rebuilt beans get the default 8-byte reserved block.
            Vector object = (Vector) iterator.next();
            BridgeInstanceInfoVlanMemberBean bean = new BridgeInstanceInfoVlanMemberBean(
                    (Integer) object.get(0), (Integer) object.get(1));
            dataList.add(bean);
        }
        return dataList;
    }
}
