/*
 * A table model that stores each VDSLSpectrumProfileBean as a two-cell row, begin index then end
 * index, and rebuilds beans from those cells on request. Beans are copied into rows on the way in,
 * so editing a cell never changes a bean the caller holds. getAllBeans creates new beans from
 * whatever the cells hold at that moment.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class VDSLDownstreamVDSLSpectrumProfileModel extends DefaultTableModel {

    /**
     * Set before setVector runs, because convertVectorToData sizes its rows from this array and
     * setDataVector uses it as the column identifiers.
     */
    private String[] columnNames = null; 

    public VDSLDownstreamVDSLSpectrumProfileModel(
            Vector<VDSLSpectrumProfileBean> vector, String[] strColumnNames) {
        columnNames = strColumnNames;
        setVector(vector);
    }

    public void setVector(Vector<VDSLSpectrumProfileBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    public void addBean(VDSLSpectrumProfileBean bean) {
        addRow(getArrayFromBean(bean));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<VDSLSpectrumProfileBean> getAllBeans() {
        // A cell may hold an Integer from addBean or a String from a text cell editor, so each
        // value goes through toString and Integer.valueOf; the first cell is the begin index and
        // the second the end index.
        Vector vector = getDataVector();
        List<VDSLSpectrumProfileBean> beans = new ArrayList<VDSLSpectrumProfileBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            VDSLSpectrumProfileBean bean = new VDSLSpectrumProfileBean();

            bean.setVDSLDownstreamBeginToneIndex(
                    Integer.valueOf(v.get(0).toString()));
            bean.setVDSLDownstreamEndToneIndex(
                    Integer.valueOf(v.get(1).toString()));

            beans.add(bean);
        }
        return beans;
    }

    public void clearData() {
        // Empties the row vector in place, then fires a data-changed event so the view drops the
        // old rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<VDSLSpectrumProfileBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            // Each preallocated row is replaced by the two-element array built from the bean.
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    public Object[] getArrayFromBean(VDSLSpectrumProfileBean bean) {
        return new Object[] {
                bean.getVDSLDownstreamBeginToneIndex(),
                bean.getVDSLDownstreamEndToneIndex()
        };
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

}
