/*
 * Table model for PVC VLAN member rows that fills itself from member beans and can never be edited
 * from the table; clearData empties it in place.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PVCVlanMemberModel extends DefaultTableModel
{
    public PVCVlanMemberModel()
    {
        super();
    }

    public PVCVlanMemberModel(List<PVCVlanMemberBean> datasBeans, String[] columnNames)
    {
        // Sizing the super model first lets convertVectorToData use getRowCount and getColumnCount
        // as the list size and column count before setDataVector replaces the contents.
        super(datasBeans.size(), columnNames.length);

        Object[][] dataObjects = convertVectorToData(datasBeans);
        setDataVector(dataObjects, columnNames);
    }

    private Object[][] convertVectorToData(List<PVCVlanMemberBean> vector)
    {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();

        Object[][] data = new Object[rowCount][columnCount];
        PVCVlanMemberBean bean = null;
        for (int i = 0; i < rowCount; i++)
        {
            bean = vector.get(i);
            data[i] = bean.getPropertyObjectArray();
        }

        return data;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public void clearData()
    {
        @SuppressWarnings("unchecked")
        Vector<PVCVlanMemberBean> dataVector = (Vector<PVCVlanMemberBean>) (Vector) this.getDataVector();
        // Clears the live data vector and notifies listeners so that an attached table repaints
        // empty.
        dataVector.clear();
        this.fireTableDataChanged();
    }
}
