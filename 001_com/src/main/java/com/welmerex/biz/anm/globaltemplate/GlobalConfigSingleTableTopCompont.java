/*
 * Global config component that shows one table: initTablePanel hides the west component and
 * selects table 1, while table 0 holds the profile row. Before each add, initMainTable gives table
 * 0 a row, either a new one named init_1 or the existing first row with a blank name filled in.
 * refreshTable then reselects the last row on the event thread. Tip and error output are adjusted
 * because only one table is shown.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeNodeUserObject;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.table.NormalTable;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * 只有一个表格显示
 *
 * 
 */
public class GlobalConfigSingleTableTopCompont extends GlobalConfigComponent {

    /**
     * 一般为0
     */
    private static final int TABLE_INDEX = 0;

    /**
     * 配置模板名称列
     */
    private static final int PROFILE_NAME_INDEX = 1;

    /**
     * 创建组件
     *
     * @param controller 公共controller
     * @param userObject 树节点
     */
    public GlobalConfigSingleTableTopCompont(GlobalController controller, GlobalTemplateTreeNodeUserObject userObject) {
        super(controller, userObject);
    }

    @Override
    protected void initTablePanel() {
        super.initTablePanel();

        getContent().setShowFocusBorder(false);
        getContent().getWestComponent().setVisible(false);
        // Table 1 is the table users see, and updateTipLable and the operation builder's delete
        // both rely on this selection.
        setSelectTable(1);
    }

    /**
     * GlobalConfigSingleTableOperationBuilder
     *
     * @return GlobalConfigSingleTableOperationBuilder
     */
    @Override
    protected DefaultBizOperactionBuilder createOperactionBuilder() {
        // initMainTable casts the builder back to this type and the builder casts the component
        // back, so these two classes are used together.
        return new GlobalConfigSingleTableOperationBuilder(this);
    }

    /**
     * 绑定时，即使表格中没有数据，也要新增一条，否则左右绑定的左边表格不能配置
     */
    protected void initMainTable() {
        PageDataBean pageData = getPageData();
        TableDataBean tableDataBean = pageData.getTableData(TABLE_INDEX);
        //表格中没有数据时主动填入一条数据，否则补全默认名称
        TableElement tableElement = getPageElement().getTableElement(TABLE_INDEX);
        if (tableDataBean != null) {
            int rowCount = tableDataBean.getRowCount();
            // With no rows, a row is added through the operation builder with the profile name
            // column set to init_1.
            if (rowCount < 1) {
                GlobalConfigSingleTableOperationBuilder operationBuilder = (GlobalConfigSingleTableOperationBuilder) operactionBuilder;
                Map<Integer, Object> dataMap = new HashMap<>();
                dataMap.put(-1, 1);
                dataMap.put(PROFILE_NAME_INDEX, "init_1");
                operationBuilder.addNewRowDataBean(this, TABLE_INDEX, tableElement, tableDataBean, dataMap);
            } else {
                // With rows present, only row 0's name is checked.
                addDefaultProfileName(tableDataBean);
            }
        }
        refreshTable();
    }

    /**
     * 表格下标减一后再更新提示信息
     *
     * @param tableIndex 表格下标
     * @param selectRow 选中行
     * @param selectRows 选中行数
     * @param rowCount 行数
     */
    @Override
    public void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        //可能有多个表格，但每次值显示一个时，需要进行转换
        tableIndex--;
        // Example: selected table 1 is reported to the base class as table 0.
        super.updateTipLable(tableIndex, selectRow, selectRows, rowCount);
    }

    /**
     * 默认名称为init_1
     *
     * @param tableDataBean 表格数据
     */
    private void addDefaultProfileName(TableDataBean tableDataBean) {
        NodeDataBean rowData = tableDataBean.getNodeData(0);
        Object name = rowData.getChildAt(PROFILE_NAME_INDEX).getValue();
        // Null, empty or whitespace-only names are replaced and any other value stays; this needs
        // row 0 with at least two cells.
        if (name == null || "".equals(name.toString().trim())) {
            rowData.getChildAt(PROFILE_NAME_INDEX).setValue("init_1");
        }
    }

    /**
     * 刷新表格数据
     */
    protected void refreshTable() {
        // Runs later on the Swing event thread, after initMainTable returns. With three rows, row
        // 2 is selected; an empty table is left as is.
        SwingUtilities.invokeLater(() -> {
            // 重新设置模型以刷新表格显示，并选中最后一行
            NormalTable table = getTable(TABLE_INDEX);
            TableModel model = table.getModel();
            table.setModel(model);
            int tableRowCount = table.getRowCount();
            if (tableRowCount > 0) {
                table.changeSelection(tableRowCount - 1, 0, false, false);
            }
        });
    }

    /**
     * 清除错误信息中的表格定位后再输出
     *
     * @param errorInfos 错误信息
     */
    @Override
    public void printErrorMessage(List<ErrorInfo> errorInfos) {
        // Changes the given ErrorInfo objects by nulling the table index and main selected row
        // before the inherited printing.
        errorInfos.forEach(errorInfo -> {
            errorInfo.setTableIndex(null);
            errorInfo.setMainSelectedRow(null);
        });
        super.printErrorMessage(errorInfos);
    }
}
