/*
 * Operation builder for the single-table global config view. It wraps the inherited delete and add
 * so that the selected table stays valid and table 0 holds a row before an add.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.component.table.NormalTable;

/**
 * 单表格操作
 *
 * 
 */
public class GlobalConfigSingleTableOperationBuilder extends GlobalOperationBuilder {

    /**
     * 单表格操作
     *
     * @param handler 公共配置操作
     */
    public GlobalConfigSingleTableOperationBuilder(GlobalConfigComponent handler) {
        super(handler);
    }

    @Override
    public void delete(DefaultBizComponent component) {
        NormalTable table = component.getSelectTable();

        int rowCount = table.getRowCount();
        int[] selectedRows = table.getSelectedRows();
        if (rowCount == selectedRows.length) {
            //如果选中的都删除的话，会报错
            //如果全部删除了，NormalTable.isSelected(0)会估计不准(删除后就没有第一行了)
            component.setSelectTable(0);
        }
        super.delete(component);

        // Table 1 is selected again after every delete, matching the selection initTablePanel
        // sets.
        component.setSelectTable(1);
    }

    /**
     * initMainTable runs before the inherited add so table 0 has a row; the cast needs a
     * GlobalConfigSingleTableTopCompont.
     */
    @Override
    public void add(DefaultBizComponent component) {
        ((GlobalConfigSingleTableTopCompont) component).initMainTable();
        super.add(component);
    }

}
