/*
 * Table model that turns each PonPortInfo into a six-value row of board name, port name, used
 * flag, slot, port number and port type, in the order the dialog's column indexes rely on.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.biz.PonPortInfo;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PonPortTableModel extends DefaultTableModel
{
    // 标题集合
    private String[] columnNames = null;

    /**
     * The headers must be stored before setVector, which uses them both as column names and to
     * size each row.
     */
    public PonPortTableModel(Vector<PonPortInfo> vector, String[] strColumnNames)
    {
        super();
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * 统一的设置数据方法
     *
     * @param vector
     */
    public void setVector(Vector<PonPortInfo> vector)
    {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    public void addBean(PonPortInfo bean)
    {
        addRow(getArrayFromBean(bean));
    }
    
    public void clearData()
    {
        // Empties the row vector in place and fires a data change so the table redraws with no
        // rows; the column headers are kept.
        this.getDataVector().clear();
        this.fireTableDataChanged();
    }

    /**
     * 将数据解析成数组
     *
     * @return
     */
    private Object[][] convertVectorToData(Vector<PonPortInfo> vector)
    {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        
        for(int i=0;i<size;i++){
            Object[] rowData = getArrayFromBean(vector.get(i));
            data[i] = rowData;
        }
        
        return data;
    }

    /**
     * 从Bean对象转换成Object[]
     *
     * @param bean
     * @return
     */
    public Object[] getArrayFromBean(PonPortInfo bean)
    {
        return new Object[] {
        		bean.getBoardName(),
        		bean.getPortName(),
        		bean.isIsUsed(),
        		bean.getSlotNo(),
        		bean.getPortNo(),
        		bean.getPortType()
        };
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
