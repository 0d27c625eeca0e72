/*
 * Fills the ONU profile column of table 0 with profiles read from configuration 8029 of the same
 * network element, after an empty entry with value -1, then continues with the base class's
 * relevance handling. preHandle just runs dealRelatedData. createRelevanceBeans declares a single
 * relevance bean built from this NE id with 10108 and 8029.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class BindONUProfiletoONUExtraHandle extends RelevanceAbstractExtraHandle {
  /**
   * Column index in table 0 receiving the profile list.
   */
  private final int onuProfileNameCol = 4;

  @Override
  public int getConfigId() {
    return 8030;
  }

  @Override
  public boolean dealRelatedData() {
    List<SelectItem> onuProfileList = new ArrayList<>();
    // The blank entry is always first, so the column has this choice even when the query fails or
    // returns no rows.
    onuProfileList.add(new SelectItem("", -1));
    // ONU Profile配置参考
    ConfigurationBean newConfiguration = new ConfigurationBean();
    // Reads configuration 8029 of this network element into newConfiguration; the NE id is passed
    // as both element arguments and -1 for the remaining two.
    ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(8029, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
    // On failure the message is shown, but the column is still set below, holding only the blank
    // entry.
    if(!ErrorCodeUtil.isSuccess(errorCode)){
        handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
    }else {
            PageDataBean pageBean = newConfiguration.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    // Each row of the referenced table yields one item: child 1 gives the display
                    // name and child 0 the index used as the value.
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        // Name
                        String name = rowData.getChildAt(1).getValue().toString();
                        // Index
                        Object id = rowData.getChildAt(0).getValue();
                        onuProfileList.add(new SelectItem(name, id));
                    }
                }
            }
    }
    FieldElement fieldElement = this.getFieldElement(0, onuProfileNameCol);
    AbstractCellModel cellModel = fieldElement.getCellModel();
    // The list replaces the model's items rather than being appended to them.
    if (cellModel instanceof SelectCellModel) {
      SelectCellModel selectCellModel = (SelectCellModel) cellModel;
      selectCellModel.setItems(onuProfileList);
    }
    return super.dealRelatedData();
  }

  @Override
  public boolean preHandle() {
    return this.dealRelatedData();
  }
  
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(this.business.getNeID(), 10108, 8029));
        return relevances;
    }
}
