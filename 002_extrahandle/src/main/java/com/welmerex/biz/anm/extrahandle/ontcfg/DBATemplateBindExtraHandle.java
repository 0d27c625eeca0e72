/*
 * Supplies the DBA template choices for the DBA template binding page (config 3345). The template
 * page (config 3339) is read from the device through the NE's first main control board. Each row's
 * index and name become a select item in column 6 of table 0. preHandle runs this as the
 * related-data step, and config 3339 is also registered as the relation for the parent's handling.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * DBA模板绑定中的DBA模板
 */
public class DBATemplateBindExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Table whose dbaName column receives the template choices.
     */
    private int tableIndex = 0;

    /**
     * Config ID of the DBA template page, which is queried and also registered as the relation.
     */
    private int dbaPageIndex = 3339;

    /**
     * Column index in that table that shows the template names.
     */
    private int dbaName = 6;

    /**
     * Rebuilt on each dealRelatedData call. Each item's label is the template name and its value
     * is the template index.
     */
    private List<SelectItem> dbaTemplates;

    @Override
    public int getConfigId() {
        return 3345;
    }

    @Override
    public boolean preHandle() {
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        PageDataBean pageDataBean = this.quaryDBATemplateData();
        // With no page data or no tables, the method returns false and leaves the column's model
        // untouched.
        if (pageDataBean != null && pageDataBean.hasTableData() && pageDataBean.getTableSize() != 0) {
            this.dbaTemplates = new ArrayList<SelectItem>();
            NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
            if (rootNode != null) {
                for (NodeDataBean rowDataBean : rootNode.getNodes()) {
                    // A row needs at least two children: child 0 is the index and child 1 the
                    // name. Rows with either value empty are skipped; for example, (2, "d1")
                    // becomes item "d1" with value 2.
                    if (rowDataBean != null && rowDataBean.getChildCount() >= 2) {
                        Object index = rowDataBean.getChildAt(0).getValue();
                        Object name = rowDataBean.getChildAt(1).getValue();

                        if (index != null && name != null) {
                            dbaTemplates.add(new SelectItem(name.toString(), index));
                        }
                    }
                }
            }
            FieldElement fieldElement1 = this.getFieldElement(this.tableIndex, this.dbaName);
            AbstractCellModel cellModel = fieldElement1.getCellModel();
            // A select model is created when the column has none; an existing model is taken to be
            // a SelectCellModel.
            if (cellModel == null) {
                cellModel = new SelectCellModel();
                fieldElement1.setCellModel(cellModel);
            }
            ((SelectCellModel)cellModel).setItems(dbaTemplates);
            return super.dealRelatedData();
        }
        return false;
    }

    /**
     * exatrahandle抽象方法从设备查询数据补充关联数据
     */
    public PageDataBean quaryDBATemplateData() {
        BusinessBean objBean = null;
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            // Only the first main control board found is used, and its slot goes into the query
            // bean as the board number.
            for (BoardBean board : boardBeans) {
                if (board != null
                        && CoreUtils.getICmStaticDataProvider().isMainControlBoard(board.getBoardType())) {
                    objBean = new BusinessBean();
                    objBean.setNeID(business.getNeID());
                    objBean.setNeType(business.getNeType());
                    objBean.setBoardNo(board.getSlotNo());
                    objBean.setObjectID(business.getNeID());
                    objBean.setConfigID(this.dbaPageIndex);
                    break;
                }
            }
        } catch (IceException ex) {
            // Query exceptions are only logged; objBean then stays null and the method returns
            // null.
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }

        if (objBean == null) {
            return null;
        }
        ConfigurationBean resultBean = new ConfigurationBean();
        // 利用设备数据查询方法
        ErrorCode error = this.getOtherCfgByConfigId(true, objBean, resultBean);
        // A failed query is reported, yet whatever page data the result bean holds is still
        // returned.
        if (!ErrorCodeUtil.isSuccess(error)) {
            this.handErrorMag(error.toString());
        }
        return resultBean.getPageData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        // 3339 is given both literally and through dbaPageIndex, which holds the same value.
        relevances.add(this.createRelevanceBean(business.getNeID(), 3339, this.dbaPageIndex));

        return relevances;
    }
}
