/*
 * Keeps a sub-table of low receive-power detection rows in step with its threshold settings. When
 * data is loaded, each main-table row whose sub-table cell is empty gets sub-rows built from table
 * 1's field defaults, and the two threshold columns are made editable only where the detection
 * switch is 1. Editing the switch applies the same rule, and turning it off also clears both
 * thresholds. Before sending, any row whose switch is on and whose thresholds are both set is
 * rejected if the report threshold is above the clearing threshold.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;
import java.util.ResourceBundle;

/**
 * ONU接收光功率低检测配置额外处理类 <br>
 * 
 */
public class ONURXPowerLowdetectionconfigurationExtraHandle extends AbstractExtraHandle {
  private static final int CONFIG_ID = 5761;
  /**
   * 主表中子表所在列，同时为每个子表的行数
   */
  private static final int SUB_ITEM = 3;
  /**
   * These are column indexes in table 1, the sub-table. A switch value of 1 means detection is on,
   * and any other value means it is off.
   */
  private static final int RX_POWER_SWITCH = 2;
  private static final int RX_POWER_REPORT_THRESHOLD = 3;
  private static final int RX_POWER_CLEARING_THRESHOLD = 4;

  /**
   * The bundle supplies the "thresholdError" message, whose {row} placeholder beforeSend fills
   * with a one-based row number.
   */
  private ResourceBundle resource = ResourceManager.getBundle(ONURXPowerLowdetectionconfigurationExtraHandle.class);

  @Override
  public int getConfigId() {
    return CONFIG_ID;
  }

  @Override
  public boolean preHandle() {
    return super.preHandle();
  }

  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    //子表中接收光功率检测开关联动其他值的处理
    if (tableIndex == 1) {
      //接收光功率低检测开关 列
      if (curCol == RX_POWER_SWITCH) {
        NodeDataBean switchNode = getNodeDataBean(tableIndex, curRow, curCol);
        // The switch cell is expected to hold integer text, such as 0 or 1.
        int switchValue = Integer.parseInt(switchNode.getValue().toString());
        if (switchValue == 1) {//开启时开放上报门限值
          setColEditable(tableIndex, curRow, RX_POWER_REPORT_THRESHOLD, true);
          setColEditable(tableIndex, curRow, RX_POWER_CLEARING_THRESHOLD, true);
        } else {//关闭时将不能编辑的列清空
          setColEditable(tableIndex, curRow, RX_POWER_REPORT_THRESHOLD, false);
          setColEditable(tableIndex, curRow, RX_POWER_CLEARING_THRESHOLD, false);
          // Clearing the values means a disabled row carries no thresholds, and beforeSend then
          // skips its comparison because both values are null.
          this.getNodeDataBean(tableIndex, curRow, RX_POWER_REPORT_THRESHOLD).setValue(null);
          this.getNodeDataBean(tableIndex, curRow, RX_POWER_CLEARING_THRESHOLD).setValue(null);
        }
      }
    }
    // The parent handler runs on every edit, whether or not the switch column changed.
    return super.afterEdit(tableIndex, curRow, curCol);
  }

  @Override
  public boolean updateData() {
    NodeDataBean mainData = this.getPageData().getTableData(0).getNodeData();
    // The row count comes from the number of children under the main table's node data.
    for (int row = 0; row < mainData.getChildCount(); row++) {
      buildSubTableRows(row);
    }
    //初始化时，根据检测开关设置门限值列是否可编辑
    int subRowCount = this.getTableRowCount(1);
    // Applies the same editability rule as afterEdit, so rows loaded from data open with
    // thresholds locked wherever the switch is not 1.
    for (int subRow = 0; subRow < subRowCount; subRow++) {
      NodeDataBean switchNode = getNodeDataBean(1, subRow, RX_POWER_SWITCH);
      int switchValue = Integer.parseInt(switchNode.getValue().toString());
      this.setColEditable(1, subRow, RX_POWER_REPORT_THRESHOLD, switchValue == 1);
      this.setColEditable(1, subRow, RX_POWER_CLEARING_THRESHOLD, switchValue == 1);
    }
    return super.updateData();
  }

  /**
   * 设置子表
   * 
   * @param mainRow 主表行号
   */
  private void buildSubTableRows(int mainRow) {
    // A null node, or one that already has children, is left alone, so repeated updateData calls
    // do not add duplicate sub-rows.
    NodeDataBean subNode = this.getNodeDataBean(0, mainRow, SUB_ITEM);
    if (subNode != null && subNode.getChildCount() == 0) {
      // SUB_ITEM is 3, so an empty node receives three new rows, for subItem 1, 2 and 3.
      for (int subItem = 1; subItem <= SUB_ITEM; subItem++) {
        subNode.addNode(createSubTableRow());
      }
    }
  }

  private NodeDataBean createSubTableRow() {
    NodeDataBean rowNode = new NodeDataBean();
    // One child is added per field of table 1, in field order, so the child indexes line up with
    // the column constants above.
    List<FieldElement> fieldElements = getTableElement(1).getFieldElements();
    for (int col = 0; col < fieldElements.size(); col++) {
      // Each cell starts from its field's default value, with the ordinal of the field's data
      // style.
      NodeDataBean node = new NodeDataBean(fieldElements.get(col).getDefaultValue(),
          fieldElements.get(col).getDataStyle().ordinal());
      rowNode.addNode(node);
    }
    return rowNode;
  }

  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    int rowCount = getTableRowCount(1);
    for (int row = 0; row < rowCount; row++) {
      NodeDataBean switchNode = this.getNodeDataBean(1, row, RX_POWER_SWITCH);
      NodeDataBean reportThresholdNode = this.getNodeDataBean(1, row, RX_POWER_REPORT_THRESHOLD);
      NodeDataBean clearingThresholdNode = this.getNodeDataBean(1, row, RX_POWER_CLEARING_THRESHOLD);
      int switchValue = Integer.parseInt(switchNode.getValue().toString());
      Object report = reportThresholdNode.getValue();
      Object clearing = clearingThresholdNode.getValue();
      // A row whose switch is on but has a missing threshold is not checked. For example, row 0
      // with report "-25" and clearing "-27" gives -25 > -27, so the message is shown with {row}
      // set to "1" and sending stops.
      if (switchValue == 1 && report != null && clearing != null) {
        float reportValue = Float.parseFloat(report.toString());
        float clearingValue = Float.parseFloat(clearing.toString());
        if (reportValue > clearingValue) {
          handErrorMag(resource.getString("thresholdError").replace("{row}", (row + 1) + ""));
          return false;
        }
      }
    }
    // The parent's beforeSend is reached only when no row failed the check.
    return super.beforeSend(sendToDevice, rows);
  }
}
