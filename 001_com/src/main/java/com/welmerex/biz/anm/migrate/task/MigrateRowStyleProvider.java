/*
 * Gives the migration table's status column one fixed plain, left-aligned style, and leaves every
 * other column to the superclass styling. The status column is found by comparing each header's
 * text with the name of model column 3, which is looked up on the first call and then cached.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * @ClassName: MigrateRowStyleProvider
 * @Description: 数据迁移表格渲染render
 *
 */
public class MigrateRowStyleProvider extends DefaultTableStyleProvider<MigrateTaskBean<Long>, Long> {
    /**
     * Compared against header text rather than column indexes, so the status column is still
     * recognized after the user reorders the view columns.
     */
    protected String colStatusName;
    private CellStyle cell;

    public MigrateRowStyleProvider(DefaultTableTopComponent tableTopComponent) {
        super(tableTopComponent);
        this.cell = new CellStyle();
        this.cell.setFontStyle(Font.PLAIN);
        this.cell.setHorizontalAlignment(SwingConstants.LEFT);
    }

    //状态列使用固定样式
    @Override
    public CellStyle getCellStyleAt(JTable jtable, int rowIndex, int columnIndex) {
        if (colStatusName == null) {
            colStatusName = topComponent.getTableModel().getColumnName(3);
        }
        // Assumes every column's header value is non-null, since toString is called on it
        // directly.
        String colName = jtable.getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
        if (!colName.equals(colStatusName)) {
            return super.getCellStyleAt(jtable, rowIndex, columnIndex);
        }
        // rowIndex is a view index and is unwrapped through the table's model wrappers to the
        // actual row before the bean lookup.
        int actualRow = TableModelWrapperUtils.getActualRowAt(jtable.getModel(), rowIndex);
        DefaultBean defaultBean = defaultTableModel.getObjectByRow(actualRow);
        // Every path for the status column returns the same shared CellStyle instance, whatever
        // the bean is.
        if (!(defaultBean instanceof TaskBean)) {
            return cell;
        }
        TaskBean<Long> taskBean = (TaskBean<Long>) defaultBean;
        if (taskBean == null) {
            return cell;
        }

        return this.cell;

    }
}
