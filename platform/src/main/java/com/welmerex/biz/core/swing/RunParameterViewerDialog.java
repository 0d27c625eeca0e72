/*
 * Lists each readable property of the given business as a name/value row of a non-editable table,
 * shown in a plain message dialog with no answer. If introspection or a getter call fails, the
 * rows read so far are kept and one row naming the exception is added.
 */
package com.welmerex.biz.core.swing;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the run parameters of a config page: every readable property of its business.
 */
public class RunParameterViewerDialog {

    private final Frame owner;

    private final BusinessBean business;

    public RunParameterViewerDialog(Frame owner, BusinessBean business) {
        this.owner = owner;
        this.business = business;
    }

    public void showDialog() {
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // Introspecting BusinessBean.class rather than the object's runtime class lists only
            // properties declared up to BusinessBean; stopping at Object leaves out getClass.
            BeanInfo info = Introspector.getBeanInfo(BusinessBean.class, Object.class);
            for (PropertyDescriptor property : info.getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    Object value = property.getReadMethod().invoke(business);
                    // deepToString prints nested arrays by content, e.g. [1, [2, 3]]; a null value
                    // shows as "null".
                    rows.add(new Object[] {property.getName(), value instanceof Object[]
                            ? Arrays.deepToString((Object[]) value) : String.valueOf(value)});
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException e) {
            // An exception thrown inside a getter arrives wrapped as InvocationTargetException, so
            // this row names the wrapper.
            rows.add(new Object[] {e.getClass().getSimpleName(), e.getMessage()});
        }
        JTable table = new JTable(rows.toArray(new Object[0][]), new Object[] {
            ResourceManager.getMessage(RunParameterViewerDialog.class, "parameter"),
            ResourceManager.getMessage(RunParameterViewerDialog.class, "value")});
        // Disabling the table stops cell editing and selection.
        table.setEnabled(false);
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(500, 400));
        JOptionPane.showMessageDialog(owner, pane, ResourceManager.getMessage(RunParameterViewerDialog.class,
                "runParameters"), JOptionPane.PLAIN_MESSAGE);
    }
}
