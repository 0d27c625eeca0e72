/*
 * Drives a two-level QinQ domain page. Table 0 holds profiles, and each profile row owns a
 * sub-table of up to eight rule rows in table 1. preHandle sets the VLAN ceiling, row caps, column
 * offsets and dialog defaults, and later hooks rely on all of these. beforeRead empties both
 * tables. updateData renumbers profiles, locks the names of existing rows and rebuilds the
 * per-cell models. afterEdit and validateData keep each action column consistent with its VLAN
 * column, which sits two columns to its left.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class QinQDomainExtraHandle extends AbstractExtraHandle {
    private static ResourceBundle resource = ResourceManager.getBundle(QinQDomainExtraHandle.class);
    /**
     * Column indexes below apply only to table 1, except profileIdCol and profileNameCol, which
     * refer to table 0.
     */
    private final int tableIndex0 = 0;
    private final int tableIndex1 = 1;
    /**
     * preHandle shifts these two columns, so it must run before updateData reads them. For config
     * 2900 in global mode, the name column goes from 1 to 2 and then to 4, while the id column
     * goes from 0 to 2.
     */
    private int profileIdCol = 0;
    private int profileNameCol = 1;
    private final int serviceTypeCol = 0;
    private final int upRuleCol = 1;
    private final int downRuleCol = 2;
    /**
     * Upper bound for VLAN cells and messages. It is raised to 4096 when the platform test mode is
     * on.
     */
    private int maxVlan = 4085;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1283, 2900, 1975 };
    }

    @Override
    public int addRowsCount(int tableIndex) {
        // Caps each profile's sub-table at eight rows. With 5 existing rule rows, at most 3 more
        // can be added.
        if (tableIndex == tableIndex1) {
            NodeDataBean node = getNodeDataBean(tableIndex);
            int count = node.getChildCount();
            // 最多只能有8条规则
            return 8 - count;
        }
        return super.addRowsCount(tableIndex);
    }

    @Override
    public boolean preHandle() {
        if (PlatFormLoaderFilter.isTestEnabled()) {
            maxVlan = 4096;
        }

        int objectId = business.getObjectID();
        int boardType = 0;
        // The board type stays 0 when there is no object or no board bean, so none of the
        // board-specific caps below apply.
        if (objectId != -1 && CoreUtils.getBoardBean(objectId) != null) {
            boardType = CoreUtils.getBoardBean(objectId).getBoardType();
        }
        // From here on, including in the superclass preHandle, the business object id is the NE
        // id.
        business.setObjectID(business.getNeID());

        int neType = business.getNeType();
        if (business.getConfigID() == 2900) {
            if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
                getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
            } else {
                if (boardType == 1010) {
                    getTableElement(0).setMaxrows(8192);
                } else if (boardType == 9620 || boardType == 1013) {
                    getTableElement(0).setMaxrows(20000);
                }
            }
            profileNameCol = 2;
        }
        if (isGlobalConfig()) {
            // 隐藏serialNo列和profilename列
            FieldElement serialNofield = getFieldElement(tableIndex0, 2);
            serialNofield.setHide(true);
            FieldElement profileNamefield = getFieldElement(tableIndex0, 4);
            profileNamefield.setHide(true);
            // In global mode, table 0 gains two leading columns, so the id and name columns move
            // right by 2.
            profileIdCol += 2;
            profileNameCol += 2;
            FieldElement profileElement = getFieldElement(tableIndex0, 1);
            // Global profile names must match the pattern of letters, digits, underscore and
            // hyphen, with a maximum length of 16. The tooltip template gets the same length and
            // character set filled into its two placeholders.
            profileElement.setCellModel(new StringCellModel("[0-9a-zA-Z_-]{1,}", false, 16));
            profileElement.getAttribute()
                    .setTooltip(resource.getString("tip.globalProfileName").replace("{param1}", "16").replace(
                            "{param2}", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"));

        } else {
            // 去掉Serial No列的隐藏
            FieldElement serialNofield = getFieldElement(tableIndex0, 0);
            serialNofield.setHide(false);
            serialNofield.setEditable(false);
        }

        // 上下行规则的单元格模型是对话框，默认展示一条flow class id为1的数据，值为00-00-00-00-00-00
        FieldElement upRuleField = getFieldElement(tableIndex1, upRuleCol);
        upRuleField.setStyle(FieldStyle.DIALOG);
        upRuleField.setDefaultValue(getDefaultUpRuleValue());
        FieldElement downRuleField = getFieldElement(tableIndex1, downRuleCol);
        downRuleField.setStyle(FieldStyle.DIALOG);
        downRuleField.setDefaultValue(getDefaultDownRuleValue());
        return super.preHandle();
    }

    /**
     * Gives the node its own new dialog model, with the capability flag on only for config 2900.
     * Both the rule columns and the default values use the same flag choice.
     */
    private void initRuleCellModel(NodeDataBean node) {
        QinQDomainRuleDialog model = new QinQDomainRuleDialog();
        if (this.business.getConfigID() == 2900) {
            model.setCapFlag(true);
        } else {
            model.setCapFlag(false);
        }
        node.getAtrribute().setCellModel(model);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // New rows are the last rowCount rows. For example, with 5 rows after adding 2, indexes 3
        // and 4 are set up.
        if (tableIndex == tableIndex0) {
            int rows = getTableRowCount(tableIndex0);
            for (int i = rows - rowCount; i < rows; i++) {
                NodeDataBean rowNode = getNodeDataBean(tableIndex0).getChildAt(i);
                NodeDataBean subRootNode = rowNode.getFirstLoopNode();
                if (isGlobalConfig()) {
                    // 行数据已经包含了，直接初始化上下行规则的cellModel
                    NodeDataBean upRuleNode = subRootNode.getChildAt(0).getChildAt(upRuleCol);
                    initRuleCellModel(upRuleNode);

                    NodeDataBean downRuleNode = subRootNode.getChildAt(0).getChildAt(downRuleCol);
                    initRuleCellModel(downRuleNode);
                } else {
                    TableElement tableElement = getTableElement(1);
                    NodeDataBean newRowNode = createDefaultRowData(tableElement, 1).get(0);
                    subRootNode.addNode(newRowNode);

                    NodeDataBean upRuleNode = newRowNode.getChildAt(upRuleCol);
                    initRuleCellModel(upRuleNode);

                    NodeDataBean downRuleNode = newRowNode.getChildAt(downRuleCol);
                    initRuleCellModel(downRuleNode);
                }
            }
        } else {
            int rows = getTableRowCount(tableIndex);
            for (int i = rows - rowCount; i < rows; i++) {
                NodeDataBean upRuleNode = getNodeDataBean(tableIndex, i, upRuleCol);
                initRuleCellModel(upRuleNode);

                NodeDataBean downRuleNode = getNodeDataBean(tableIndex, i, downRuleCol);
                initRuleCellModel(downRuleNode);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // 1、先清除下数据
        TableDataBean table1 = configuration.getPageData().getTableData(0);
        NodeDataBean root1 = table1.getNodeData();
        root1.getNodes().clear();
        TableDataBean table2 = configuration.getPageData().getTableData(1);
        NodeDataBean root2 = table2.getNodeData();
        if (root2 != null)
            root2.getNodes().clear();
        return true;
    }

    @Override
    public boolean updateData() {
        // 1、设置表一配置信息
        int rows = getTableRowCount(tableIndex0);
        // Profile ids are renumbered 1..n in row order and stored as long. They are skipped for
        // 1283 and 2900 in global mode, where the id column is edited directly.
        for (int i = 0; i < rows; i++) {
            if ((business.getConfigID() == 1283
                    || business.getConfigID() == 2900) && isGlobalConfig()) {
                continue;
            }
            NodeDataBean profileIdNode = getNodeDataBean(tableIndex0, i, profileIdCol);
            profileIdNode.setValue((long) (i + 1));
        }

        // 遍历表1所有项，将非新增行的profile name设置为不可编辑
        rows = getTableRowCount(tableIndex0);
        for (int i = 0; i < rows; i++) {
            NodeDataBean profileNameColNode = getNodeDataBean(tableIndex0, i, profileNameCol);
            // Only rows created in this session keep an editable profile name.
            if (profileNameColNode.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                profileNameColNode.setEditable(false);
            }

        }

        // 2、表二，根据vlan值设置动作列的下拉框，并初始化上下行规则的单元格模型
        int tableCount = getTableRowCount(0);
        // The outer loop walks profile rows i, and the inner loop walks the table 1 rows j under
        // profile i. Each VLAN column (3, 9, 15, 21) picks the option list of the action column
        // two places to its right.
        for (int i = 0; i < tableCount; i++) {
            int rowCount = getTableRowCount(0, i);
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean node1 = getNodeDataBean(tableIndex1, j, 3, i);
                if (node1 != null) {
                    SelectCellModel cellModel = createCellModel(node1.getValue());
                    getNodeDataBean(tableIndex1, j, 5, i).getAtrribute().setCellModel(cellModel);
                }
                NodeDataBean node2 = getNodeDataBean(tableIndex1, j, 9, i);
                if (node2 != null) {
                    SelectCellModel cellModel = createCellModel(node2.getValue());
                    getNodeDataBean(tableIndex1, j, 11, i).getAtrribute().setCellModel(cellModel);
                }
                NodeDataBean node3 = getNodeDataBean(tableIndex1, j, 15, i);
                if (node3 != null) {
                    SelectCellModel cellModel = createCellModel(node3.getValue());
                    getNodeDataBean(tableIndex1, j, 17, i).getAtrribute().setCellModel(cellModel);
                }
                NodeDataBean node4 = getNodeDataBean(tableIndex1, j, 21, i);
                if (node4 != null) {
                    SelectCellModel cellModel = createCellModel(node4.getValue());
                    getNodeDataBean(tableIndex1, j, 23, i).getAtrribute().setCellModel(cellModel);
                }
                NodeDataBean upRuleNode = getNodeDataBean(tableIndex1, j, upRuleCol, i);
                initRuleCellModel(upRuleNode);

                NodeDataBean downRuleNode = getNodeDataBean(tableIndex1, j, downRuleCol, i);
                initRuleCellModel(downRuleNode);
            }
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == tableIndex1) {
            // vlan修改后刷新对应动作列的下拉框
            if (curCol == 3 || curCol == 9 || curCol == 15 || curCol == 21) {
                // Any VLAN edit rebuilds the action options. createCellModel explains how the
                // options depend on whether the VLAN is empty or 0.
                int actionCol = curCol + 2;
                NodeDataBean vlanNode = getNodeDataBean(tableIndex, curRow, curCol);
                NodeDataBean actionNode = getNodeDataBean(tableIndex, curRow, actionCol);
                if (vlanNode != null) {
                    Object value = vlanNode.getValue();
                    SelectCellModel cellModel = createCellModel(value);
                    actionNode.getAtrribute().setCellModel(cellModel);
                }
            }
            // 根据动作修改old_cvlan字段的取值范围和tip提示
            if (curCol == 5 || curCol == 11 || curCol == 17 || curCol == 23) {
                int vlanCol = curCol - 2;
                NodeDataBean actionNode = getNodeDataBean(tableIndex, curRow, curCol);
                NodeDataBean vlanNode = getNodeDataBean(tableIndex, curRow, vlanCol);
                Object value = actionNode.getValue();
                // Action value 1 clears the VLAN. Value 2 allows 1..maxVlan, and any other value
                // allows 0..maxVlan; both also accept 4090..4091. The extra "/4090/4091" appears
                // in the tip only at the default ceiling of 4085, because 4096 already covers
                // those values.
                if (Long.valueOf(1).equals(value)) {
                    vlanNode.setValue(null);
                } else if (Long.valueOf(2).equals(value)) {
                    NumberCellModel cellModel = new NumberCellModel(1, maxVlan);
                    List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
                    numberRanges.add(new NumberCellModel.NumberRange(4090.0D, 4091.0D));
                    String tip = "(1~" + maxVlan + ")";
                    if (maxVlan == 4085) {
                        tip = "(1~" + maxVlan + "/4090/4091)";
                    }
                    vlanNode.getAtrribute().setCellModel(cellModel);
                    vlanNode.getAtrribute().setTooltip(tip);
                } else {
                    NumberCellModel cellModel = new NumberCellModel(0, maxVlan);
                    List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
                    numberRanges.add(new NumberCellModel.NumberRange(4090.0D, 4091.0D));
                    String tip = "(0~" + maxVlan + ")";
                    if (maxVlan == 4085) {
                        tip = "(0~" + maxVlan + "/4090/4091)";
                    }
                    vlanNode.getAtrribute().setCellModel(cellModel);
                    vlanNode.getAtrribute().setTooltip(tip);
                }
            }
            // 修改new_cvlan字段的取值范围和tip提示
            if (curCol == 8 || curCol == 14 || curCol == 20 || curCol == 26) {
                NodeDataBean newVlanNode = getNodeDataBean(tableIndex, curRow, curCol);
                NumberCellModel cellModel = new NumberCellModel(1, maxVlan);
                List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
                numberRanges.add(new NumberCellModel.NumberRange(4090.0D, 4091.0D));
                String tip = "(1~" + maxVlan + ")";
                if (maxVlan == 4085) {
                    tip = "(1~" + maxVlan + "/4090/4091)";
                }
                newVlanNode.getAtrribute().setCellModel(cellModel);
                newVlanNode.getAtrribute().setTooltip(tip);
            }
        }
        // In global mode, the visible name in column 1 is copied to the hidden name column 4, so
        // both fields hold the same value.
        if (isGlobalConfig() && tableIndex == tableIndex0 && curCol == 1) {
            // 全局的可以编辑，全局和局部都有，需要设置对应
            NodeDataBean globalProfileName = getNodeDataBean(tableIndex, curRow, curCol);
            NodeDataBean profileName = getNodeDataBean(tableIndex, curRow, curCol + 3);
            profileName.setValue(globalProfileName.getValue());
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Copies the option template from table 1 column 5 and removes entries by position. A null
     * VLAN drops option 1. A Long 0 drops options 1 and 0. Any other value drops only option 0.
     * For example, the template [a, b, c] becomes [a, c] for null, [c] for 0 and [b, c] for 5. The
     * template needs at least two items for the 0 case.
     */
    private SelectCellModel createCellModel(Object object) {
        // 复制表格1里定义的下拉项
        SelectCellModel oldCellModel = (SelectCellModel) this.getFieldElement(tableIndex1, 5).getCellModel();
        List<Serializable> oldItems = oldCellModel.getItems();
        Object[] arr = Arrays.copyOf(oldItems.toArray(), oldItems.size());
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (int i = 0; i < arr.length; i++) {
            items.add((SelectItem) arr[i]);
        }
        if (object == null || object.equals(0L)) {
            items.remove(1);
        }
        if (object != null) {
            items.remove(0);
        }
        // 重设置值SelectCellModel
        SelectCellModel cellModel = new SelectCellModel();
        cellModel.setItems(items);
        return cellModel;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if (tableIndex == tableIndex1 && (curCol == 5 || curCol == 11 || curCol == 17 || curCol == 23)) {
            int vlanCol = curCol - 2;
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            // Checked only when the action is 2. A VLAN of 4088 with maxVlan 4085 is reported,
            // while 4090, 4091 or an empty cell pass.
            if (Long.valueOf(2).equals(node.getValue())) {
                Long value = (Long) getNodeDataBean(tableIndex, curRow, vlanCol).getValue();
                if (value != null && (value < 1 || value > maxVlan) && value != 4090 && value != 4091) {
                    String errortMsg = "";
                    // Each action column has its own message key, with maxVlan formatted into it.
                    // The result still comes from the superclass check.
                    if (curCol == 5) {
                        errortMsg = String.format(resource.getString("oldCvlan_1_Range"), maxVlan);
                    } else if (curCol == 11) {
                        errortMsg = String.format(resource.getString("oldCvlan_2_Range"), maxVlan);
                    } else if (curCol == 17) {
                        errortMsg = String.format(resource.getString("oldCvlan_3_Range"), maxVlan);
                    } else if (curCol == 23) {
                        errortMsg = String.format(resource.getString("oldCvlan_4_Range"), maxVlan);
                    }
                    handErrorMag(errortMsg);
                }
            }
        }
        return super.validateData(tableIndex, curRow, curCol);
    }

    private boolean isGlobalConfig() {
        return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }

    /**
     * Encodes a single rule with id 1, using the first rule field, operator entry 5 and an
     * all-zero value. The capability flag follows the same config rule as initRuleCellModel.
     */
    private byte[] getDefaultUpRuleValue() {
        QinQDomainRuleDialog.FlowClassRule flowClassRule = new QinQDomainRuleDialog.FlowClassRule();
        flowClassRule.setId(1);
        flowClassRule.setRuleField(QinQDomainRuleDialog.ruleFieldList.get(0));
        flowClassRule.setOperator(QinQDomainRuleDialog.operatorList.get(5));
        flowClassRule.setRuleValue("00-00-00-00-00-00");
        QinQDomainRuleDialog dialog = new QinQDomainRuleDialog();
        if (this.business.getConfigID() == 2900) {
            dialog.setCapFlag(true);
        } else {
            dialog.setCapFlag(false);
        }

        List<QinQDomainRuleDialog.FlowClassRule> ruleList = new ArrayList<QinQDomainRuleDialog.FlowClassRule>();
        ruleList.add(flowClassRule);
        return dialog.changeFlowClassRuleToValue(ruleList);
    }

    /**
     * Identical to the uplink default, except that it uses the second rule field.
     */
    private byte[] getDefaultDownRuleValue() {
        QinQDomainRuleDialog.FlowClassRule flowClassRule = new QinQDomainRuleDialog.FlowClassRule();
        flowClassRule.setId(1);
        flowClassRule.setRuleField(QinQDomainRuleDialog.ruleFieldList.get(1));
        flowClassRule.setOperator(QinQDomainRuleDialog.operatorList.get(5));
        flowClassRule.setRuleValue("00-00-00-00-00-00");
        QinQDomainRuleDialog dialog = new QinQDomainRuleDialog();
        if (this.business.getConfigID() == 2900) {
            dialog.setCapFlag(true);
        } else {
            dialog.setCapFlag(false);
        }

        List<QinQDomainRuleDialog.FlowClassRule> ruleList = new ArrayList<QinQDomainRuleDialog.FlowClassRule>();
        ruleList.add(flowClassRule);
        return dialog.changeFlowClassRuleToValue(ruleList);
    }

}
