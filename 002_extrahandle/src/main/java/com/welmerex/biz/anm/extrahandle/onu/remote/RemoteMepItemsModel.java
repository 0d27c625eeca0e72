/*
 * Adds a parallel Vector of RemoteMepItemsBean to a Swing table model, with one bean per row in
 * the same order. addBean and removeRow change both lists together. Cell edits change only the row
 * data until updateBeans copies a row into its bean. getAllBeans returns the bean vector itself,
 * which the dialog encodes.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 远程 MEP (对等 MEP mac) 表格模型。
 */
public class RemoteMepItemsModel extends DefaultTableModel {
    private String [] columnNames = null;
    /**
     * Bean i corresponds to row i, so every row insertion or removal must be mirrored here to keep
     * the indices aligned.
     */
    private Vector<RemoteMepItemsBean> beans = new Vector<RemoteMepItemsBean>();


    public RemoteMepItemsModel(Vector<RemoteMepItemsBean> inBeans, String[] columns) {
        this.columnNames = columns;
        // setVector keeps the passed vector itself as the bean list, so later adds and removals
        // change the caller's vector too.
        setVector(inBeans);
    }

    public void setVector(Vector<RemoteMepItemsBean> vector) {
        this.beans = vector;
        setDataVector(convertVectorToData(vector), columnNames);
    }

    public void addBean(RemoteMepItemsBean bean){
        this.addRow(getArrayFromBean(bean));
        this.beans.add(bean);
    }

    @Override
    public void removeRow(int row) {
        // The bean is removed before super.removeRow fires its event, so listeners see both lists
        // at the same length.
        this.beans.remove(row);
        super.removeRow(row);
    }

    //在编辑一行表格后，调用此函数以保存编辑的数据
    public void updateBeans(int row){
        // Column 0 is parsed through its string form, so a non-numeric cell throws
        // NumberFormatException. The existing bean is updated in place, so every holder of that
        // bean sees the new values.
        Vector v = this.getDataVector().get(row);
        RemoteMepItemsBean bean = new RemoteMepItemsBean();
        //rowData set property begin<<
        bean.setRemoteMepId(Integer.valueOf(v.get(0).toString()));
        bean.setRemoteMepMac(v.get(1).toString());
        //rowData set property end>>

        RemoteMepItemsBean oldBean = beans.get(row);
        //old set property begin<<
        oldBean.setRemoteMepId(bean.getRemoteMepId());
        oldBean.setRemoteMepMac(bean.getRemoteMepMac());
        //old set property end>>
    }

    public List<RemoteMepItemsBean> getAllBeans(){
        return this.beans;
    }

    public RemoteMepItemsBean getBeanByRow(int row){
        // Returns null for any row at or past the bean count instead of throwing.
        if(beans.size()>row){
            return beans.get(row);
        }else{
            return null;
        }
    }

    public void clearData(){
        this.beans.clear();
        // Both lists are emptied, then a single data-changed event refreshes the view.
        this.getDataVector().clear();
        this.fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<RemoteMepItemsBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        int i = 0;
        while (i < size) {
            data[i] = getArrayFromBean(vector.get(i));
            i++;
        }
        return data;
    }

    /**
     * The order here, id then MAC, must match the header order and the indices 0 and 1 read by
     * updateBeans.
     */
    public Object[] getArrayFromBean(RemoteMepItemsBean bean) {
        //rowData set property begin<<
        Object data[] = {
                bean.getRemoteMepId(),
                bean.getRemoteMepMac()
        };
        //rowData set property end>>
        return data;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex,this);
    }

}
