/*
 * A Swing table model whose rows each show a port type, a slot/trunk and a port, converted from
 * beans and back again. The column names given to the constructor are kept and reused whenever
 * setVector replaces all rows. addBean appends one row, and getAllBeans rebuilds fresh beans from
 * whatever rows the table holds now. clearData empties the rows in place. Column classes are
 * resolved by TableUtil.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MainCardIGMPAddrtableModel extends DefaultTableModel {
    private String[] columnNames = null;

    public MainCardIGMPAddrtableModel(Vector<MainCardIGMPAddrtableBean> vector,String[] names) {
        // The names must be stored before setVector runs, because both the row conversion and
        // setDataVector read columnNames.
        columnNames = names;
        setVector(vector);
    }

    public void setVector(Vector<MainCardIGMPAddrtableBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    public void addBean(MainCardIGMPAddrtableBean bean) {
        addRow(getArrayFromBean(bean));
    }

    public List<MainCardIGMPAddrtableBean> getAllBeans() {
        Vector vector = this.getDataVector();
        List<MainCardIGMPAddrtableBean> beans = new ArrayList<MainCardIGMPAddrtableBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            MainCardIGMPAddrtableBean bean = new MainCardIGMPAddrtableBean();
            // Column 0 must hold a NameValue whose value parses as an integer. Columns 1 and 2 are
            // joined with "" so either strings or numbers parse.
            bean.setPorttype(Integer.valueOf(((NameValue) v.get(0)).value));
            bean.setSlotTrunk(Integer.valueOf(v.get(1) + ""));
            bean.setPort(Integer.valueOf(v.get(2) + ""));
            bean.setPorttypeName(((NameValue) v.get(0)).name);
            beans.add(bean);
        }
        return beans;
    }

    public void clearData() {
        Vector vector = this.getDataVector();
        // This clears the model's own data vector directly, so the change event has to be fired by
        // hand for views to repaint.
        vector.clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<MainCardIGMPAddrtableBean> vector) {
        int size = vector.size();
        // Each preallocated row is replaced by the three-element array from getArrayFromBean, so
        // rows end up three cells wide whatever columnNames.length is.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    /**
     * Row layout: a NameValue pairing the type name with porttype as text, then slot/trunk and
     * port as strings. For example, porttype 1, slot 3 and port 7 give
     * {NameValue(name,"1"),"3","7"}, which getAllBeans parses back.
     */
    public Object[] getArrayFromBean(MainCardIGMPAddrtableBean bean) {
        return new Object[]
                {new NameValue(bean.getPorttypeName(), bean.getPorttype() + ""),
                bean.getSlotTrunk() + "",
                bean.getPort() + ""
        };
    }

    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex,this);
    }
}
