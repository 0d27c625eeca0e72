/*
 * Prepares a two-table ONU page for one configuration id. preHandle reads the ONU type and the
 * static data provider. It then turns column 0 of table 1 into a selection list of LAN ports,
 * named LAN1, LAN2 and so on in the provider's order, and limits table 1 to that many rows. After
 * that, editing the switch column 4 of table 0 sets columns 0 to subCol-1 of table 1 editable when
 * the switch value is non-zero and locked when it is zero.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class ONULLDPBasicPropertiesExtraHandle extends AbstractExtraHandle {

  private Logger logger = Logger.getLogger(LLDPBasicPropertiesExtraHandle.class);
  private int boardType;
  private static final int LLDP_SWITCH_COL = 4;
  private static final int LAN_PORT_COL = 0;
  protected ICmStaticDataProvider provider;
  @Override
  public int getConfigId() {
    return 15775;
  }

  @Override
  public boolean preHandle() {
    // boardType and provider must be set before getLanPortNoItems, which reads both.
    boardType= business.getOnuType();
    provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
    return super.preHandle();
  }

  private void setEditable() {
    // With no row in table 0 there is no switch value to read, so the locks stay as they are.
    if (0 >= getPageData().getTableData(0).getRowCount()) {
      return;
    }
    // Only row 0 of table 0 is read; its column 4 holds a Long, e.g. 1 unlocks the table 1 columns
    // and 0 locks them.
    NodeDataBean enable = getNodeDataBean(0, 0, LLDP_SWITCH_COL);
    if (enable != null) {
      Long value = (Long) enable.getValue();
      int subCol = getPageElement().getTableElements().get(1).getFieldElements().size();
      setColsEditable(1, 0, subCol-1,(value.intValue() != 0));
    }
  }

  @Override
  public boolean afterEdit(int tableIndex, int curRow, int curCol) {
   // Edits in any other table or column do nothing here before the base afterEdit.
   if(tableIndex == 0 && curCol == LLDP_SWITCH_COL){
     setEditable();
   }
   return super.afterEdit(tableIndex, curRow, curCol);
  }
  
  /**
   * Only ports that CoreUtils.isLanPort accepts are counted, so each item value is the LAN
   * ordinal, not the list position: e.g. ports [non-LAN, LAN, LAN] give LAN1=1 and LAN2=2.
   */
  private List<SelectItem> getLanPortNoItems() {
    List<PortBean> portBeans = provider.getPortsByType(boardType);
    List<SelectItem> list = new ArrayList<SelectItem>();
    int iCounter = 0;
    for (PortBean portBean : portBeans) {
      if ((CoreUtils.isLanPort(portBean.getPortTypeId()))) {
          iCounter++;
        String itemName = "LAN" + iCounter;
        list.add(new SelectItem(itemName, iCounter));
      } 
    }
    // Side effect: table 1 can hold at most one row per LAN port, and none if there are no LAN
    // ports.
    this.getTableElement(1).setMaxrows(list.size());
    return list;
  }
  
  /**
   * Forces SELECT style. An existing SelectCellModel is reused with the new items; any other
   * model, or no model, is replaced by a new one.
   */
  private void setCellItems(int tableIndex,int col,List<SelectItem> nameValues) {
    FieldElement fieldElement = getFieldElement(tableIndex, col);
    fieldElement.setStyle(FieldStyle.SELECT);
    AbstractCellModel cellModel = fieldElement.getCellModel();
    if (cellModel instanceof SelectCellModel) {
      ((SelectCellModel) cellModel).setItems(nameValues);
    } else {
      SelectCellModel selectCellModel = new SelectCellModel();
      selectCellModel.setItems(nameValues);
      fieldElement.setCellModel(selectCellModel);
    }
  }
}
