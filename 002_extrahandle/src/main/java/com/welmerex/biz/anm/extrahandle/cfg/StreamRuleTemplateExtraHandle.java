/*
 * Configures the rule column (table 0, column 2) of configuration 3804 as a dialog-edited cell
 * whose values are byte arrays decoded into RuleBean objects. preHandle must run first, because it
 * creates the StreamRuleTemplateDataProvider and the RuleCellDialog that shares it. startEdit then
 * passes the decoded rules of the cell being edited to the dialog with setRules. updateData walks
 * every row, decodes each byte-array cell and passes the result to the dialog's setData.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.common.streamrule.IRuleDataProvider;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleBean;
import com.welmerex.biz.anm.extrahandle.common.streamrule.RuleCellDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class StreamRuleTemplateExtraHandle extends AbstractExtraHandle
{
    // 模板表格索引值
    private int tableIndex = 0;

    // 规则列表的列索引值
    private int ruleDomainIndex = 2;

    /**
     * Created in preHandle and shared with the RuleCellDialog. startEdit and updateData call it to
     * decode cell bytes, so they rely on preHandle having run first; otherwise it is still null.
     */
    private IRuleDataProvider dataSource = null;

    @Override
    public int getConfigId()
    {
        return 3804;
    }

    public boolean preHandle()
    {
        // 设置列编辑模式为对话框
        FieldElement field = this.getFieldElement(tableIndex, ruleDomainIndex);
        // The cell is edited through the RuleCellDialog set below. The one-byte default gives new
        // cells a byte[] value, the only type the decoding code below accepts.
        field.setStyle(FieldStyle.DIALOG);

        // 设置默认值
        field.setDefaultValue(new byte[1]);

        // 初始化 dataSource 对象
        dataSource = new StreamRuleTemplateDataProvider();

        // 设置CellModel
        RuleCellDialog cellModel = new RuleCellDialog(dataSource);
        field.setCellModel(cellModel);

        return true;
    }

    public boolean startEdit(int tbIndex, int curRow, int curCol)
    {
        // 获取模板表格数据
        TableDataBean tableDataBean = getPageData().getTableData(0);

        if (tableDataBean == null)
        {
            // With no table data there is nothing to preload, so editing proceeds.
            return true;
        }
        // 设置已选中的规则集合
        if (tbIndex == tableIndex && curCol == ruleDomainIndex)
        {
            NodeDataBean nodeDataBean = this.getNodeDataBean(tbIndex, curRow, curCol);

            // 获取对话框Renderer和Editor
            FieldElement field = this.getFieldElement(tableIndex, ruleDomainIndex);
            // The instanceof test already rejects null, so the cast below cannot fail.
            if (nodeDataBean != null && field.getCellModel() != null
                && field.getCellModel() instanceof RuleCellDialog)
            {
                RuleCellDialog cellModel = (RuleCellDialog) field.getCellModel();

                RuleBean[] rules = null;
                if (nodeDataBean.getValue() instanceof byte[])
                {
                    rules = dataSource.convertPbValueToRuleObj((byte[]) nodeDataBean.getValue());
                }
                // A cell whose value is not a byte[] leaves rules null, so setRules is called with
                // null for that cell.
                cellModel.setRules(rules);
            }
        }

        return true;
    }

    @Override
    public boolean updateData()
    {
        // 获取页面Model
        TableDataBean tableDataBean = getPageData().getTableData(this.tableIndex);

        if (tableDataBean == null)
        {
            return true;
        }

        // 查询规则集PB值
        int rowCount = tableDataBean.getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
            NodeDataBean nodeDataBean = getNodeDataBean(this.tableIndex, rowIndex, this.ruleDomainIndex);
            // Rows without a byte[] value in the rule column are skipped, so the inner byte[]
            // check below is always true once reached.
            if (nodeDataBean == null || !(nodeDataBean.getValue() instanceof byte[]))
            {
                continue;
            }

            // 获取对话框Renderer和Editor
            FieldElement field = this.getFieldElement(tableIndex, ruleDomainIndex);
            if (field.getCellModel() != null && field.getCellModel() instanceof RuleCellDialog)
            {
                RuleCellDialog cellModel = (RuleCellDialog) field.getCellModel();
                RuleBean[] rules = null;
                if (nodeDataBean.getValue() instanceof byte[])
                {
                    rules =
                        dataSource.convertPbValueToRuleObj((byte[]) nodeDataBean.getValue());
                }
                cellModel.setData(rules);
            }
        }

        return true;
    }
}
