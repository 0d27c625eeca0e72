/*
 * Swing table model for tone blackout items, with one row per bean holding a begin and an end tone
 * index. Beans enter through the constructor, setVector or addBean, and getArrayFromBean turns
 * each bean into a two-cell row. getAllBeans rebuilds new beans from the current cell text, which
 * is how ToneBlackoutItemDialog reads edits for validation and serialisation. clearData empties
 * the rows in place and notifies the views.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.ToneBlackoutItemBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * 
 * 频带屏蔽子表
 * 
 */
public class ToneBlackoutItemModel extends DefaultTableModel {

    /**
     * Header names kept so that setVector can rebuild the data with the same column identifiers
     * that the dialog uses for its column lookups.
     */
    private String[] columnNames;

    public ToneBlackoutItemModel(Vector<ToneBlackoutItemBean> data, String[] columnNames) {
        super();
        this.columnNames = columnNames;
        setVector(data);
    }

    public void setVector(Vector<ToneBlackoutItemBean> data) {
        setDataVector(convertVectorToData(data), columnNames);
    }

    public void addBean(ToneBlackoutItemBean bean) {
        addRow(getArrayFromBean(bean));
    }

    
    /**
     * 
     * 获得所有的数据
     * 
     */
    public List<ToneBlackoutItemBean> getAllBeans(){
        Vector vector = this.getDataVector();
        List<ToneBlackoutItemBean>list = new ArrayList<ToneBlackoutItemBean>();
        for(int i = 0; i < vector.size(); i++){
            Vector rowVector = (Vector)vector.get(i);
            ToneBlackoutItemBean bean = new ToneBlackoutItemBean();
            // Empty cell text becomes 65535. For example, the row ["", 20] gives begin 65535 and
            // end 20, which the dialog's validate then rejects because begin exceeds end.
            if (MiscUtils.isNullOrEmpty(rowVector.get(0).toString())) {
                bean.setBeginToneIndex(65535);
            } else {
                bean.setBeginToneIndex(Integer.valueOf(rowVector.get(0).toString()));
            }
            
            if(MiscUtils.isNullOrEmpty(rowVector.get(1).toString())){
                bean.setEndToneIndex(65535);
            } else {
                bean.setEndToneIndex(Integer.valueOf(rowVector.get(1).toString()));
            }
            list.add(bean);
        }
        return list;
    }
    
    
    public void clearData() {
        // The row vector is emptied directly, so the change event must be fired for views to drop
        // their rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<ToneBlackoutItemBean> data) {
        int size = data.size();
        Object[][] objX = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            // Each preallocated row is replaced by the two-element array from getArrayFromBean.
            objX[i] = getArrayFromBean(data.get(i));
        }
        return objX;
    }

    public Object[] getArrayFromBean(ToneBlackoutItemBean bean) {
        return new Object[] { bean.getBeginToneIndex(), bean.getEndToneIndex() };
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column types come from TableUtil, which is given this model to decide them.
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
