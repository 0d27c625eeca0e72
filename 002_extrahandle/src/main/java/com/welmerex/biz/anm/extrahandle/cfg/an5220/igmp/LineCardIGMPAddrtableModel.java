/*
 * Swing table model for the line-card rows, turning each bean into a two-cell row and back. Column
 * 0 holds a NameValue pairing the port type's display name with its numeric code as text, and
 * column 1 holds the slot/trunk number as text; getAllBeans parses those cells back into new
 * beans.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class LineCardIGMPAddrtableModel extends DefaultTableModel {

    private String[] columnNames = null;

    public LineCardIGMPAddrtableModel(Vector<LineCardIGMPAddrtableBean> vecDatas, String[] strColumnNames) {
        this.columnNames = strColumnNames;
        setVector(vecDatas);
    }

    public void setVector(Vector<LineCardIGMPAddrtableBean> vecDatas) {
        setDataVector(convertVectorToData(vecDatas), columnNames);
    }

    public void addBean(LineCardIGMPAddrtableBean bean) {
        addRow(getArrayFromBean(bean));
    }

    public List<LineCardIGMPAddrtableBean> getAllBeans() {
        Vector vector = getDataVector();
        List<LineCardIGMPAddrtableBean> beans = new ArrayList<>();
        for (int i = 0; i < vector.size(); i++) {
            Vector v = (Vector) vector.get(i);
            LineCardIGMPAddrtableBean bean = new LineCardIGMPAddrtableBean();
            // Cell text is parsed with Integer.valueOf, so a non-numeric or empty cell throws
            // NumberFormatException; for example, row [NameValue("Port", "1"), "3"] yields
            // porttype 1 and slot/trunk 3.
            bean.setPorttype(Integer.valueOf(((NameValue) v.get(0)).value));
            bean.setSlotTrunk(Integer.valueOf(v.get(1) + ""));
            bean.setPorttypeName(((NameValue) v.get(0)).name);
            beans.add(bean);
        }
        return beans;
    }

    public void clearData() {
        // Rows are removed from the backing vector directly, so the change event is fired by hand
        // to refresh any attached table.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<LineCardIGMPAddrtableBean> vecData) {

        int rows = vecData.size();

        Object[][] datas = new Object[rows][columnNames.length];
        for (int i = 0; i < rows; i++) {
            datas[i] = getArrayFromBean(vecData.get(i));
        }
        return datas;
    }

    public Object[] getArrayFromBean(LineCardIGMPAddrtableBean bean) {
        return new Object[]{
                    new NameValue(bean.getPorttypeName(), String.valueOf(bean.getPorttype())),
                    String.valueOf(bean.getSlotTrunk())
                };
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
