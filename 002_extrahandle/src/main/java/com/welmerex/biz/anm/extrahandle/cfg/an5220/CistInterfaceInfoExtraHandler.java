/*
 * Keeps the port-type-dependent dropdowns of config 5710 in step: when a row's port type (column
 * 0) is set, its slot/trunk (column 4) and port (column 5) cells get new option lists.
 * changeByPorttype does the work and is reached from preHandle (row 0 only), afterEdit (any edited
 * cell, filtered to column 0) and updateData (every row). Port type 0 offers the NE's uplink ports
 * and fixes slot/trunk to the business board number. Port type 1 offers aggregation group numbers
 * read from config 5525, which createRelevanceBeans also registers as a related config.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CistInterfaceInfoExtraHandler extends RelevanceAbstractExtraHandle {

    private static final int CONFIGID = 5710;
    /**
     * Column indexes in table 0: the port type drives the other two, which changeByPorttype
     * rewrites.
     */
    private static final int COL_PORTTYPE = 0;
    private static final int COL_SLOT_TRUNK = 4;
    private static final int COL_PORT = 5;
    // 汇聚端口
    private static final int AGGREGATION_CONFIG_ID = 5525;
    /**
     * Column of the aggregation config's table 0 whose string values become the group-number
     * options.
     */
    private static final int AGGREGATION_GROUP_NO_COL = 0;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean updateData() {
        TableDataBean tableData = getPageData().getTableData(0);
        // The column is passed as COL_PORTTYPE so the guard in changeByPorttype lets every row
        // through, and the refresh happens before the base class update runs.
        for (int i = 0; i < tableData.getRowCount(); i++) {
            changeByPorttype(i, COL_PORTTYPE);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, final int curRow, final int curCol) {
        changeByPorttype(curRow, curCol);
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    private void changeByPorttype(int curRow, int curCol) {
        // Edits in any other column leave the dependent dropdowns as they are.
        if (curCol != COL_PORTTYPE) {
            return;
        }

        NodeDataBean porttypeDataBean = getNodeDataBean(0, curRow, COL_PORTTYPE);
        NodeDataBean slottrunkDataBean = getNodeDataBeanByGeneralIndex(0, curRow, COL_SLOT_TRUNK);
        NodeDataBean portDataBean = getNodeDataBeanByGeneralIndex(0, curRow, COL_PORT);

        // An unset or empty port type changes nothing, so such rows keep whatever cell models they
        // already had.
        if(null == porttypeDataBean.getValue() || porttypeDataBean.getValue().toString().equals("") )
        {
            return;
        }

        List<SelectItem> items;
        // Parsed from the value's text form, so numeric and string values are handled alike;
        // values other than 0 and 1 fall through both branches with no change.
        int porttypeValue = Integer.parseInt(porttypeDataBean.getValue() + "");

        if (0 == porttypeValue) {
            try {
                Map<Integer, String> uplinkPorts = AnmObjectAccess.getUpLinkPorts(business.getNeID());
                // 板卡类型为8100时去掉1、2端口
                if( business.getBoardType() == 8100 ){                    
                    // For board type 8100 the keys 1 and 2 are dropped, so those ports are not
                    // offered.
                    uplinkPorts.remove(1);
                    uplinkPorts.remove(2);
                }


                items = new ArrayList<SelectItem>();
                for (Map.Entry<Integer, String> entry : uplinkPorts.entrySet()) {
                    // The label is the text after the first colon; with no colon indexOf gives -1,
                    // so the whole string is used. Example: "x:3" gives label "3", with the map
                    // key as the item value.
                    items.add(new SelectItem(entry.getValue().substring(entry.getValue().indexOf(":") + 1), entry
                            .getKey()));
                }
                AbstractCellModel cellModel = portDataBean.getAtrribute().getCellModel();
                // An existing SelectCellModel is reused with the new items; any other model is
                // replaced, so the cell always ends up as a dropdown.
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    portDataBean.getAtrribute().setCellModel(selectCellModel);
                }

                // Slot/trunk is narrowed to the single board number and set to it, so in uplink
                // mode that column has exactly one choice.
                int boardNO = business.getBoardNo();
                items = new ArrayList<SelectItem>();
                items.add(new SelectItem(boardNO + "", boardNO));
                cellModel = slottrunkDataBean.getAtrribute().getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
                }
                slottrunkDataBean.setValue(boardNO);
            } catch (IceException e) {
                // Each failure is only logged; models already set earlier in the try block stay,
                // and the later ones are not updated.
                LogUtil.error(e);
            } catch (BeanAdaptException e) {
                LogUtil.error(e);
            } catch (QueryException e) {
                LogUtil.error(e);
            } catch (NullValueException e) {
                LogUtil.error(e);
            }
        } else if (1 == porttypeValue) // 汇聚
        {
            // 获得汇聚端口信息
            ConfigurationBean newConfiguration = new ConfigurationBean();// 存放其他业务数据
            // Loads the aggregation config for the current NE into newConfiguration.
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(AGGREGATION_CONFIG_ID,
                business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
            // Only a zero error type fills the options; otherwise slot/trunk keeps its previous
            // model.
            if (errorCode.getType() == 0) {
                PageDataBean pageDataBean = newConfiguration.getPageData();
                List<String> aggregationList = pageDataBean.getTableStrColValue(0, AGGREGATION_GROUP_NO_COL);
                items = new ArrayList<SelectItem>();
                for (String aggregationNo : aggregationList) {
                    // Null or empty group numbers get value 0; others are parsed, so "3" becomes 3
                    // with label "3".
                    items.add(new SelectItem(aggregationNo, aggregationNo != null && !aggregationNo.isEmpty() ? Integer
                            .valueOf(aggregationNo) : 0));
                }

                AbstractCellModel cellModel = slottrunkDataBean.getAtrribute().getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
                }
            }
            // The port column becomes an empty dropdown in aggregation mode whether or not the
            // lookup succeeded.
            portDataBean.getAtrribute().setCellModel(new SelectCellModel());
        }
    }

    /**
     * 加载完成数据处理
     */
    @Override
    public boolean preHandle() {
        // Only row 0 is prepared here; other rows get their models through updateData or
        // afterEdit.
        changeByPorttype(0, COL_PORTTYPE);
        // && short-circuits, so when dealRelatedData returns false the base preHandle is not run.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Registers config 5525 of the same NE as related; it is the source of the aggregation
        // options.
        relevances.add(createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID, AGGREGATION_CONFIG_ID));
        return relevances;
    }
}
