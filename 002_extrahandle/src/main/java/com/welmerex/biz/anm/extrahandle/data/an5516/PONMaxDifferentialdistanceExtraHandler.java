/*
 * Manages PON distance rows in table 0. On initialisation, the PON number column becomes a select
 * list with one "PON<n>" item per port of the board type, and the table's maximum row count is set
 * to the number of ports. Editing the maximum or minimum distance validates that the minimum does
 * not exceed the maximum, then writes their difference into the differential column. When sending
 * to the device, the same check runs over every row and stops at the first failure.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

/**
 * 配置页5808额外处理类 <br>
 * PON端口最大/最小差分距离配置
 * 
 */
public class PONMaxDifferentialdistanceExtraHandler extends AbstractExtraHandle {

  /**
   * 相应配置项id
   */
  private static final int CONFIGD = 5808;

  /**
   * 最大距离列
   */
  private static final int COL_MAXDISTANCE = 3;
  /**
   * 差分距离列
   */
  private static final int COL_DIFFERENTIALDISTANCE = 4;
  /**
   * 最小距离列
   */
  private static final int COL_MINDISTANCE = 5;

  /**
   * Column of table 0 that holds the PON port selector.
   */
  private static final int COL_PONNO = 1;

  private final ResourceBundle resource = ResourceManager.getBundle(this.getClass());

  /**
   * Key of a message containing a {row} placeholder, which is replaced with the one-based row.
   */
  private static final String PROMPT_DIFF = "prompt.differentialDistance2";

  private final ICmStaticDataProvider provider;

  public PONMaxDifferentialdistanceExtraHandler() {
    provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
  }

  @Override
  public int getConfigId() {
    return CONFIGD;
  }

  @Override
  public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
    super.initConfigData(pageData, pageElement, bean);
    List<SelectItem> items = new ArrayList<SelectItem>();
    // For example, a board type with ports 1 to 8 produces items "PON1" to "PON8", whose values
    // are the port numbers, and a maximum of 8 rows.
    List<PortBean> ports = provider.getPortsByType(bean.getBoardType());
    ports.forEach(portBean -> {
      items.add(new SelectItem("PON" + portBean.getPortNo(), portBean.getPortNo()));
    });
    setPonNoItemList(items);
    // 按端口数量设置最大行数
    getTableElement(0).setMaxrows(ports.size());
  }


  private void setPonNoItemList(List<SelectItem> items) {
    FieldElement fieldElement = getFieldElement(0, COL_PONNO);
    // The field is forced to select style. An existing SelectCellModel is reused, otherwise a new
    // one is created and installed.
    fieldElement.setStyle(FieldStyle.SELECT);
    AbstractCellModel cellModel = fieldElement.getCellModel();
    if (cellModel instanceof SelectCellModel) {
      SelectCellModel selectCellModel = (SelectCellModel) cellModel;
      selectCellModel.setItems(items);
    } else {
      SelectCellModel selectCellModel = new SelectCellModel();
      selectCellModel.setItems(items);
      fieldElement.setCellModel(selectCellModel);
    }
  }

  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    if (curCol == COL_MAXDISTANCE || curCol == COL_MINDISTANCE) {
      // On this path the result of handleErrorInfo is returned directly, and the parent's
      // afterEdit is not called.
      return handleErrorInfo(curRow);
    }
    return super.afterEdit(tableIndex, curRow, curCol);
  }

  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    // When the data is not being sent to the device, the row check is skipped entirely.
    if (sendToDevice) {
      for (int row = 0; row < this.getTableRowCount(0); row++) {
        if (!handleErrorInfo(row)) {
          return false;
        }
      }
    }
    return super.beforeSend(sendToDevice, rows);
  }

  public boolean handleErrorInfo(int curRow) {
    NodeDataBean maxdistance = getNodeDataBean(0, curRow, COL_MAXDISTANCE);
    NodeDataBean mindistance = getNodeDataBean(0, curRow, COL_MINDISTANCE);
    // 检查最小距离是否大于最大距离
    int maxValue = maxdistance.getValue() == null ? 0 : Integer.parseInt(maxdistance.getValue().toString());
    int minValue = mindistance.getValue() == null ? 0 : Integer.parseInt(mindistance.getValue().toString());
    if (minValue > maxValue) {
      // 最小距离不能大于最大距离
      handErrorMag(resource.getString(PROMPT_DIFF)
          .replace("{row}", (curRow + 1) + ""));
      // On failure the differential cell keeps its previous value.
      return false;
    }
    // 计算差分距离=最大距离-最小距离
    int iDiffDistance = maxValue - minValue;
    NodeDataBean diffNode = getNodeDataBean(0, curRow, COL_DIFFERENTIALDISTANCE);
    // The differential column is written only when the row passes the check.
    diffNode.setValue(iDiffDistance);
    return true;
  }
}
