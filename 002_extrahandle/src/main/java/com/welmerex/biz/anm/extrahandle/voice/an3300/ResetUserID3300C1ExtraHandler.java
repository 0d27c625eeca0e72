/*
 * Fills the user ID drop-down on the pages for configs 1021 and 1036 with the values found in
 * column 1 of the first table of config 1017 for the same NE. The fill runs through
 * dealRelatedData when the page opens and again on every tab change. createRelevanceBeans links
 * this handler to config 1017 through the relevance base class.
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

public class ResetUserID3300C1ExtraHandler extends RelevanceAbstractExtraHandle {

    public static final int CFG_ID_ISDNPRI_OPERAT = 1021;
    public static final int CFG_ID_ISDNPRI_STATUS = 1036;
    public static final int COL_USER_ID = 0;

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { CFG_ID_ISDNPRI_OPERAT, CFG_ID_ISDNPRI_STATUS};

    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        // preHandle goes through dealRelatedData so the list is built before the base class
        // prepares the page; a failed read stops preHandle with false.
        return dealRelatedData() && super.preHandle();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle#dealRelatedData()
     */
    @Override
    public boolean dealRelatedData() {
        // initTabData runs first; the base dealRelatedData is reached only when the list was
        // built.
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
                .getFieldElements().get(COL_USER_ID);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        List<SelectItem> itemsUserId = new ArrayList<SelectItem>();
        // Only a SelectCellModel has its items set; with any other model the loop below still
        // fills the list, but the list is not attached to anything.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(itemsUserId);
        }
        ConfigurationBean cfgBeanV5Data = new ConfigurationBean();
        // The NE ID is passed both as NE and as object argument.
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(1017,
                        business.getNeID(), business.getNeID(), -1, -1),
                cfgBeanV5Data);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageDataBean = cfgBeanV5Data.getPageData();
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    Object value = dataBean.getNodeData(i, 1).getValue();
                    // Null cells are skipped; every other value is shown as its string and stored
                    // as a Long, e.g. value 12 shows "12". The cast expects a Long in this column.
                    if(value != null) {
                        SelectItem selectItem = new SelectItem(value.toString(),
                                (Long)value);
                        itemsUserId.add(selectItem);
                    }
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
        // Registers one relevance on config 1017 for this NE, the table the drop-down is read
        // from.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        // ISDN端口配置
        relevances.add(createRelevanceBean(business.getNeID(), 343,
                1017));

        return relevances;
    }
}
