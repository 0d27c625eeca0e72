/*
 * Keeps the V5 interface drop-down on five V5 control, status and signal pages in line with the V5
 * interface table (config 854) of the same NE. initTabData rebuilds the choice list from column 1
 * of that table when the page opens through dealRelatedData and again on each tab change.
 * createRelevanceBeans ties the page to config 854 through the relevance base class. Values are
 * kept as strings, so each entry's label and stored value are the same text.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class ResetV5Name3300C1ExtraHandler extends
        RelevanceAbstractExtraHandle {

    public static final int CFG_ID_V5INTERFACE_CONTROL = 860;
    public static final int CFG_ID_V5LINK_CONTROL = 862;
    public static final int CFG_ID_V5PROTECT_SWITCH = 863;
    public static final int CFG_ID_V5INTERFACE_STATUS = 866;
    public static final int CFG_ID_V5SIGNAL_CFG = 1376;
    
    public static final int COL_V5_NAME = 0;

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { CFG_ID_V5INTERFACE_CONTROL, CFG_ID_V5LINK_CONTROL, CFG_ID_V5PROTECT_SWITCH, CFG_ID_V5INTERFACE_STATUS, CFG_ID_V5SIGNAL_CFG };

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        // The list is built before the base preHandle runs; if the read fails, false is returned
        // and the base step is skipped.
        return dealRelatedData() && super.preHandle();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle
     * #dealRelatedData()
     */
    @Override
    public boolean dealRelatedData() {
        // The base dealRelatedData is reached only after the list was built.
        return initTabData() && super.dealRelatedData();
    }

    /**
     * 方法说明：<br>
     * 初始化表格数据
     * 
     * @return
     */
    public boolean initTabData() {
        TableElement tableElement = getPageElement()
                .getTableElement(0);
        FieldElement fieldElement = tableElement
                .getFieldElements().get(COL_V5_NAME);
        // Every page except config 1376 keeps the V5 field in column 0, so the field picked above
        // is replaced only for that one.
        if(business.getConfigID() == ResetV5Name3300C1ExtraHandler.CFG_ID_V5SIGNAL_CFG) {
            // V5信号配置表中,V5接口ID在第1列
            fieldElement = tableElement.getFieldElements().get(1);
        }
        AbstractCellModel cellModel = fieldElement.getCellModel();
        List<SelectItem> itemsV5Name = new ArrayList<SelectItem>();
        // Items are set only when the field uses a SelectCellModel; otherwise the list is filled
        // but not attached.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(itemsV5Name);
        }
        ConfigurationBean cfgBeanV5Data = new ConfigurationBean();
        // Both the NE and the object argument take the NE ID.
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(V5Cfg3300C1ExtraHandler.CFG_ID_V5,
                        business.getNeID(), business.getNeID(), -1, -1),
                cfgBeanV5Data);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageDataBean = cfgBeanV5Data.getPageData();
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    Object cellValue = dataBean.getNodeData(i, 1).getValue();
                    // Rows with an empty name cell add no entry, so the list can be shorter than
                    // the table.
                    if (cellValue == null) {
                        continue;
                    }
                    String value = cellValue.toString();
                    SelectItem selectItem = new SelectItem(value,
                            value);
                    itemsV5Name.add(selectItem);
                }
            }
            return true;

        } else {
            // On failure the error is shown and false returned, which also stops preHandle and
            // afterTabChange.
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterTabChange()
     */
    @Override
    public boolean afterTabChange() {
        return initTabData() && super.afterTabChange();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle
     * #createRelevanceBeans()
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Registers one relevance on config 854 for this NE, the table the choice list is read
        // from.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        // V5接口配置表
        relevances.add(createRelevanceBean(business.getNeID(), 343,
                V5Cfg3300C1ExtraHandler.CFG_ID_V5));

        return relevances;
    }
}
