/*
 * Fills the domain drop-down at table 1, column 1 with entries read from another configuration
 * page on the NE's main control board, and renumbers the table's rows when data is updated. The
 * source page and the item layout depend on the active config ID. For 3189 it reads page 1283 and
 * uses the domain name as both label and value. Otherwise it reads page 2900, shows column 2 and
 * stores column 1. preHandle runs dealRelatedData, which calls quaryDomainData and then the
 * parent's dealRelatedData. initConfigData strips the write and delete operations for some
 * AN5516-series NEs.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * onu 绑定域额外处理类
 * 
 */
public class ONUBindDomainExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * Table that holds the domain drop-down column and the sequence numbers rewritten in
     * updateData.
     */
    private int tableIndex = 1;

    /**
     * Source page config ID used when the active config is 3189; createRelevanceBeans repeats this
     * value as the literal 1283.
     */
    private int domainPageIndex = 1283;

    private static final int DOMAINNAME = 1;

    /**
     * Replaced by a new list on every dealRelatedData call, so items from an earlier query never
     * carry over.
     */
    private List<SelectItem> domains;

    @Override
    public int[] getConfigIds() {
        // One handler serves both config IDs; dealRelatedData, quaryDomainData, updateData and
        // createRelevanceBeans branch on which one is active.
        return new int[] { 3189, 1999 };
    }

    @Override
    public boolean preHandle() {
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        FieldElement fieldElement = this.getFieldElement(tableIndex,
                DOMAINNAME);
        // A field with no cell model gets a fresh SelectCellModel so the setItems call below has a
        // target.
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            fieldElement.setCellModel(cellModel);
        }
        domains = new ArrayList<SelectItem>();
        // Null when the board query fails or finds no main control board; the drop-down then gets
        // an empty item list.
        PageDataBean pageDataBean = quaryDomainData();
        if (pageDataBean != null && pageDataBean.hasTableData()
                && pageDataBean.getTableSize() > 0) {
            // Only the fetched page's first table is read, and each child of its root node is one
            // row.
            NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
            if (rootNode != null && rootNode.getNodes() != null) {
                List<NodeDataBean> rowNodes = rootNode.getNodes();
                NodeDataBean rowDataBean = null;
                for (int i = 0; i < rowNodes.size(); i++) {
                    rowDataBean = rowNodes.get(i);
                    // Rows that are null or have fewer than two cells are skipped.
                    if (rowDataBean != null && rowDataBean.getChildCount() >= 2) {
                        if (business.getConfigID() == 3189) {
                            // Config 3189: cell 1 is both label and value, so a row whose cell 1
                            // is "dom1" yields the item ("dom1", "dom1").
                            Object domainName = rowDataBean.getChildAt(1)
                                    .getValue();
                            if (domainName != null) {
                                domains.add(new SelectItem(
                                        domainName.toString(), domainName
                                                .toString()));
                            }
                        } else {
                            // Other config: cell 2 is the label and cell 1 the value, so cells
                            // [.., 5, "dom1"] yield the item ("dom1", "5"). A row is added only
                            // when both cells are non-null.
                            Object domainIndex = rowDataBean.getChildAt(1)
                                    .getValue();
                            Object domainName = rowDataBean.getChildAt(2)
                                    .getValue();
                            if (null != domainName && null != domainIndex) {
                                domains.add(new SelectItem(
                                        domainName.toString(), domainIndex
                                                .toString()));
                            }
                        }
                    }
                }
            }
        }
        ((SelectCellModel) cellModel).setItems(domains);
        // Filterable select, so the user can narrow the list by typing.
        fieldElement.setStyle(FieldStyle.FILTERABLESELECT);
        return super.dealRelatedData();
    }

    /**
     * Builds a request bean aimed at the NE's first main control board, fetches the chosen source
     * page through getOtherCfgByConfigId, and returns its page data, or null if no board was
     * found.
     */
    public PageDataBean quaryDomainData() {
        BusinessBean objBean = null;
        try {

            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business
                    .getNeID());
            if (null == boardBeans)
                return null;
            for (BoardBean board : boardBeans) {
                // The break takes the first main control board in list order, and later boards are
                // ignored.
                if (board != null
                        && CoreUtils.getICmStaticDataProvider()
                                .isMainControlBoard(board.getBoardType())) {
                    objBean = new BusinessBean();
                    objBean.setNeID(business.getNeID());
                    objBean.setNeType(business.getNeType());
                    objBean.setObjectID(business.getNeID());
                    objBean.setBoardNo(board.getSlotNo());
                    if (business.getConfigID() == 3189) {
                        objBean.setConfigID(domainPageIndex);
                    } else {
                        objBean.setConfigID(2900);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            // Board query failures are logged and swallowed; objBean then stays null and the
            // method returns null.
            LogUtil.error(ex);
        }
        if (objBean == null)
            return null;

        ConfigurationBean resultBean = new ConfigurationBean();
        ErrorCode error = this.getOtherCfgByConfigId(true, objBean, resultBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            // A failed fetch is reported, but whatever page data resultBean holds is still
            // returned.
            handErrorMag(error.toString());
        }
        return resultBean.getPageData();
    }

    @Override
    public boolean updateData() {
        // The parent's result is ignored, and this method always returns true.
        super.updateData();
        // Column 0 is renumbered from 1, so three rows get 1, 2, 3 whatever their order before.
        for (int i = 0; i < this.getTableRowCount(tableIndex); i++) {
            NodeDataBean node = this.getNodeDataBean(tableIndex, i, 0);
            node.setValue(i + 1);
        }
        // For config 1999, column 1 values are turned into strings (a Long 5 becomes "5"),
        // matching the string values given to the drop-down items.
        if (business.getConfigID() == 1999) {
            TableDataBean tableDataBean = this.getPageData().getTableData(1);
            int rowCt = tableDataBean.getRowCount();
            for (int i = 0; i < rowCt; i++) {
                NodeDataBean rowDataBean = tableDataBean.getNodeData(i);
                NodeDataBean nodeDataBean = rowDataBean
                        .getChildAt(1);
                Object value = nodeDataBean.getValue();
                if (value != null) {
                    nodeDataBean.setValue(value.toString());
                }
            }
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Same source page choice as quaryDomainData: 2900 by default, 1283 for config 3189.
        int configId = 2900;
        if (business.getConfigID() == 3189) {
            configId = 1283;
        }
        relevances.add(this.createRelevanceBean(business.getNeID(), 2225,
                configId));
        return relevances;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {

        super.initConfigData(pageData, pageElement, bean);
        // Only AN5516-series NEs other than type 500 go on to the operation check.
        if (!NeObjectUtil.isAN5516Series(bean.getNeType())
                || bean.getNeType() == 500) {
            return;
        }

        List<OperationType> operList = getPageElement().getOperations();
        boolean disable = AnmObjectAccess.get5516RmsStateEnable(
                bean.getNeID(), bean.getBoardNo());
        // When the state check returns true, the write and delete device operations are removed
        // from the list returned by getOperations. List.remove(Object) drops only the first
        // occurrence.
        if (disable && operList != null) {

            if (operList.contains(OperationType.WRITE_DEVICE)) {
                operList.remove(OperationType.WRITE_DEVICE);
            }

            if (operList.contains(OperationType.DELETE_DEVICE)) {
                operList.remove(OperationType.DELETE_DEVICE);
            }
        }
    }
}
