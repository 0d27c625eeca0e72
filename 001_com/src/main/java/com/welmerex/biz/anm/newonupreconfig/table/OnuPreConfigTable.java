/*
 * Sortable table for the pre-configuration views. The constructor applies row height, grid lines,
 * left alignment for every cell and local sorting, then locks column order and turns off
 * auto-resize. Callers attach a right-click menu with setPopuMenu, and the adapter it creates is
 * what LableCellEditor removes and re-adds while the pointer is over its column.
 * getActualTableModel and getRealRow unwrap the sort wrapper, so callers reach the
 * OnuPreConfigTableModel and its beans by model row.
 */
package com.welmerex.biz.anm.newonupreconfig.table;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.util.MiscUtils;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 *
 * @description 未上报表格
 */
public class OnuPreConfigTable extends SortableTable {

    /**
     * Null until setPopuMenu is called; getMouseAdapter returns null before then.
     */
    private TreeTableMouseAdapter mouseAdapter;// 表格鼠标监听器

    /**
     * 构造方法
     */
    public OnuPreConfigTable() {
        initTableSetting();//初始化表格样式
        getTableHeader().setReorderingAllowed(false);//设置表格的列不可拖动
        setAutoResizeMode(AUTO_RESIZE_OFF);//表格内容超过宽度时不自动调整宽度
    }

    /**
     * 表格设置右键自定义菜单
     *
     * @param menuPath 菜单地址
     */
    public void setPopuMenu(String menuPath) {
        // Each call adds another listener, and only the latest one is kept in the field.
        mouseAdapter = new TreeTableMouseAdapter(this, menuPath, true);
        this.addMouseListener(mouseAdapter);
    }

    /**
     * @return 右键鼠标监听器对象
     */
    public TreeTableMouseAdapter getMouseAdapter() {
        return mouseAdapter;
    }
    
    /**
     * 隐藏显示列
     * 
     * @param column 隐藏列
     */
    public void setHideColumn(int column) {
        TableUtil.hideColumn(this, column);
    }


    /**
     * @return 真实数据模型类
     */
    public OnuPreConfigTableModel getActualTableModel() {
        // The cast requires the unwrapped model to be an OnuPreConfigTableModel.
        return (OnuPreConfigTableModel) TableModelWrapperUtils.getActualTableModel(this.getModel());
    }

    /**
     * @return 返回真实行数
     */
    public int getRealRow(int row) {
        // Maps a view row, which sorting may reorder, to its model row.
        return TableUtil.getTableActualRow(this, row);
    }
    
    /**
     * 设置列宽
     */
    public void setDefaultColWidth() {
        OnuPreConfigTableModel tableModel = getActualTableModel();
        // Iterates over model columns and reads the width list by the same index, so getColWidth
        // needs an entry for every model column; each column also gets a 100 minimum.
        for (int col = 0; col < tableModel.getColumnCount(); col++) {
            getColumnModel().getColumn(col).setMinWidth(100);
            getColumnModel().getColumn(col).setPreferredWidth(tableModel.getColWidth().get(col));
        }
    }

    /**
     * 设置列宽
     *
     * @param cols   列索引
     * @param widths 列宽
     */
    public void setColsWidth(int[] cols, int[] widths) {
        for (int colIndex = 0; colIndex < cols.length; colIndex++) {
            // cols and widths pair by position, so widths must be at least as long as cols.
            getColumnModel().getColumn(cols[colIndex]).setPreferredWidth(widths[colIndex]);
        }
    }

    /**
     * 初始化表格样式
     */
    private void initTableSetting() {
        MiscUtils.setTableHeight(this);
        setShowVerticalLines(false);
        setGridColor(new Color(0xd6d3ce));
        setTableStyleProvider(new TableStyleProvider() {
            @Override
            public CellStyle getCellStyleAt(JTable jtable, int row, int column) {
                // Builds a new style for each cell, always left-aligned.
                return new CellStyle() {
                    @Override
                    public int getHorizontalAlignment() {
                        return SwingConstants.LEFT;
                    }
                };
            }
        });
        TableFactory.installLocalSort(this);//设置表格排序
    }
}
