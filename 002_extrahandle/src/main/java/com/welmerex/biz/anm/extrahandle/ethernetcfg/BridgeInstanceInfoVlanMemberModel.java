/*
 * A Swing table model with one VLAN id per row and no editable cells, which can be cleared and
 * turned back into member beans.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * MSTP Vlan SelectTableModel
 * */
public class BridgeInstanceInfoVlanMemberModel extends DefaultTableModel {

    public BridgeInstanceInfoVlanMemberModel() {
    }
    /**
     * 构造函数 
     * @param datasBeans List 要显示的数据
     * @param columnNames String[] 显示的列名
     */
    public BridgeInstanceInfoVlanMemberModel(List<BridgeInstanceInfoVlanMemberBean> datasBeans ,String[] columnNames)
    {
        // The super call sizes the model first, so convertVectorToData reads a row count equal to
        // the list size.
        super(datasBeans.size(),columnNames.length);

        Object[][] dataObjects = convertVectorToData(datasBeans);
        setDataVector(dataObjects, columnNames);
    }

    /**
     * Each row is the bean's one-element property array, whatever the column count.
     */
    private Object[][] convertVectorToData(List<BridgeInstanceInfoVlanMemberBean> vector) {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        Object[][] data = new Object[rowCount][columnCount];

        for (int i = 0; i < rowCount; i++) {
            BridgeInstanceInfoVlanMemberBean bean = vector.get(i);
            data[i] = bean.getPropertyObjectArray();
        }
        return data;
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        return false;
    }
    
    public void clearData() {
        // Clearing the data vector alone doesn't update the view; fireTableDataChanged makes
        // attached tables repaint.
        getDataVector().clear();
        fireTableDataChanged();
    }
    
    public List<BridgeInstanceInfoVlanMemberBean> getAllVlanMemberList() {
        List<BridgeInstanceInfoVlanMemberBean> dataList = new ArrayList<BridgeInstanceInfoVlanMemberBean>();
        @SuppressWarnings("unchecked")
        Vector<Vector> v = getDataVector();
        for (Vector object : v) {
            // Column 0 must hold an Integer, or the cast throws ClassCastException; the rebuilt
            // beans get 32 zero reserved bytes.
            BridgeInstanceInfoVlanMemberBean bean = new BridgeInstanceInfoVlanMemberBean((Integer)object.get(0));
            dataList.add(bean);
        }
        return dataList;
    }

}
