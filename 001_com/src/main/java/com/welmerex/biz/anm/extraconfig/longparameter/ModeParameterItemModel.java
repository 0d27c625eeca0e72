/*
 * Table model that holds each item as a row of two SelectItem cells: the mode in column 0 and the
 * profile in column 1. Each cell keeps a name and the id as a decimal string. Beans come in
 * through addBean or setVector. getAllBeans turns the rows back into newly built beans by parsing
 * those strings.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.ModeParameterItemBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ModeParameterItemModel extends DefaultTableModel {
    /**
     * Serves both as the column identifiers and as the row width in convertVectorToData.
     */
    private String[] columnNames = null;

    public ModeParameterItemModel(Vector<ModeParameterItemBean>modeParameterItemBeans,String[] columnNames) {
        // Must be set before setVector, which uses it for the header and the row width.
        this.columnNames = columnNames;
        setVector(modeParameterItemBeans);
    }

    @SuppressWarnings("unchecked")
    public void setVector(Vector<ModeParameterItemBean>modeParameterItemBeans) {
        setDataVector(convertVectorToData(modeParameterItemBeans), columnNames);
    }

    public void addBean(ModeParameterItemBean bean) {
        addRow(getArrayFromBean(bean));
    }
    
    @SuppressWarnings("unchecked")
    public List<ModeParameterItemBean> getAllBeans(){
       // Reads the live data vector, so each call reflects every edit, addition and removal made
       // so far.
       Vector vector = this.getDataVector();
       List<ModeParameterItemBean> modeParameterItemBeans = new ArrayList<ModeParameterItemBean>();
       for(int i=0;i< vector.size();i++){
           Vector v = (Vector)vector.get(i);
           ModeParameterItemBean bean = new ModeParameterItemBean();
           bean.setTransMode(Integer.valueOf(((SelectItem)v.get(0)).getValue().toString()));
           bean.setTransModeName(((SelectItem)v.get(0)).getName());
           // An empty profile cell becomes id -1 with an empty name, which the dialog's validate
           // then rejects.
           if (v.get(1) == null) {
               bean.setPsdProfileId(-1);
               bean.setPsdProfileIdName("");
           }
           else {
               bean.setPsdProfileId(Integer.valueOf(((SelectItem)v.get(1)).getValue().toString()));
               bean.setPsdProfileIdName(((SelectItem)v.get(1)).getName());
           }
           modeParameterItemBeans.add(bean);
       }
       return modeParameterItemBeans;
    }
    
    public void clearData(){
        // Empties the backing vector in place and fires a full data change so the JTable drops the
        // old rows.
        this.getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<ModeParameterItemBean>modeParameterItemBeans) {
        int size = modeParameterItemBeans.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(modeParameterItemBeans.get(i));
        }
        return data;
    }

    /**
     * Each id is stored as its decimal string; mode 3 becomes SelectItem(name, "3"), and
     * getAllBeans parses it back to 3.
     */
    public Object[] getArrayFromBean(ModeParameterItemBean bean) {
        Object[] tempdata =
        {
                
            new SelectItem(bean.getTransModeName(),String.valueOf(bean.getTransMode())),
            new SelectItem(bean.getPsdProfileIdName(),String.valueOf(bean.getPsdProfileId()))
                
        };
        return tempdata;
    }

    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }



}
