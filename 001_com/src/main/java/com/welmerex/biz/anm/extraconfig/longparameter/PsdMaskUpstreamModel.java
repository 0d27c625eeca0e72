/*
 * Swing table model for the upstream PSD mask, with one row per bean holding a tone index and a
 * PSD value. Beans enter through the constructor, setVector or addBean, and getArrayFromBean turns
 * each bean into a two-cell row. getAllBeans rebuilds fresh beans from the current cell text, so
 * cell edits made in a table show up there. clearData empties the rows in place and notifies the
 * views.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.PsdMaskBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 上行PSD掩饰子表
 *
 */
public class PsdMaskUpstreamModel extends DefaultTableModel {

    /**
     * Header names kept so that setVector can rebuild the data with the same column identifiers
     * each time.
     */
    private String[] columnNames;

    public PsdMaskUpstreamModel(Vector<PsdMaskBean> data, String[] columnNames) {
        super();
        this.columnNames = columnNames;
        setVector(data);
    }

    public void setVector(Vector<PsdMaskBean> data) {
        setDataVector(convertVectorToData(data), columnNames);
    }

    public void addBean(PsdMaskBean bean) {
        addRow(getArrayFromBean(bean));
    }

    /**
     *
     * 获得所有的数据
     *
     */
    public List<PsdMaskBean> getAllBeans() {
        Vector vector = this.getDataVector();
        List<PsdMaskBean> list = new ArrayList<PsdMaskBean>();
        for (int i = 0; i < vector.size(); i++) {
            Vector rowVector = (Vector) vector.get(i);
            PsdMaskBean bean = new PsdMaskBean();
            // Empty cell text is stored as -1 rather than left unset. For example, the row ["",
            // 12] becomes tone index -1 and PSD value 12.
            if (MiscUtils.isNullOrEmpty(rowVector.get(0).toString())) {
                bean.setToneIndexUpstream(-1);
            } else {
                bean.setToneIndexUpstream(Integer.valueOf(rowVector.get(0).toString()));
            }

            if (MiscUtils.isNullOrEmpty(rowVector.get(1).toString())) {
                bean.setPsdValueUpstream(-1);
            } else {
                bean.setPsdValueUpstream(Integer.valueOf(rowVector.get(1).toString()));
            }
            list.add(bean);
        }
        return list;
    }

    public void clearData() {
        // The row vector is emptied directly, which the model does not report on its own, so the
        // change event must be fired for views to drop their rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<PsdMaskBean> data) {
        int size = data.size();
        // Each row array is replaced below by the two-element array from getArrayFromBean.
        Object[][] objX = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            objX[i] = getArrayFromBean(data.get(i));
        }
        return objX;
    }

    public Object[] getArrayFromBean(PsdMaskBean bean) {
        return new Object[] { bean.getToneIndexUpstream(), bean.getPsdValueUpstream() };
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column types come from TableUtil, which is given this model to decide them.
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
