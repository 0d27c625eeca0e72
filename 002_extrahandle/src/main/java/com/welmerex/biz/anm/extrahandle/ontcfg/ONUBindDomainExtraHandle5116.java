/*
 * Fills the domain select at table 1, column 0 for config 1973 with domain names read from page
 * 1975 on the NE's main control board. It also renumbers rows when data is updated. preHandle runs
 * dealRelatedData, which calls quaryDomainData, loads the items, then defers to the parent's
 * dealRelatedData. createRelevanceBeans links the same page 1975.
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
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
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
public class ONUBindDomainExtraHandle5116 extends RelevanceAbstractExtraHandle {
    private int tableIndex = 1;

    /**
     * Config ID of the page that supplies the domain rows.
     */
    private int domainPageIndex = 1975;

    /**
     * Column of the field whose cell model receives the domain items.
     */
    private static final int DOMAINNAME = 0;

    /**
     * Rebuilt on every dealRelatedData call, so items never accumulate across queries.
     */
    private List<SelectItem> domains;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1973 };
    }

    @Override
    public boolean preHandle() {
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        FieldElement fieldElement = this.getFieldElement(tableIndex,
                DOMAINNAME);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // A field without a cell model gets a new SelectCellModel before items are set.
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            fieldElement.setCellModel(cellModel);
        }
        domains = new ArrayList<SelectItem>();
        // Null if the board query fails or no main control board exists; the select then receives
        // an empty list.
        PageDataBean pageDataBean = quaryDomainData();
        if (pageDataBean != null && pageDataBean.hasTableData()
                && pageDataBean.getTableSize() > 0) {
            // Only the first table of the fetched page is read; each child of its root node is one
            // row.
            NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
            if (rootNode != null && rootNode.getNodes() != null) {
                List<NodeDataBean> rowNodes = rootNode.getNodes();
                NodeDataBean rowDataBean = null;
                for (int i = 0; i < rowNodes.size(); i++) {
                    rowDataBean = rowNodes.get(i);
                    // Rows with fewer than two cells are skipped. Cell 1 is both label and value,
                    // so "dom1" yields ("dom1", "dom1"), and rows whose cell 1 is null are
                    // dropped.
                    if (rowDataBean != null && rowDataBean.getChildCount() >= 2) {
                        Object domainName = rowDataBean.getChildAt(1)
                                .getValue();
                        if (domainName != null) {
                            domains.add(new SelectItem(domainName.toString(),
                                    domainName.toString()));
                        }
                    }
                }
            }
        }
        ((SelectCellModel) cellModel).setItems(domains);
        // Editable select: the user can pick a listed domain or type a value not in the list.
        fieldElement.setStyle(FieldStyle.EDITSELECT);
        return super.dealRelatedData();
    }

    /**
     * Finds the NE's first main control board, points a request bean at page 1975 on that slot,
     * and fetches it through getOtherCfgByConfigId; returns null when no board qualifies.
     */
    public PageDataBean quaryDomainData() {
        BusinessBean objBean = null;
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business
                    .getNeID());
            if (null == boardBeans)
                return null;
            // The loop stops at the first main control board found; any later ones are ignored.
            for (BoardBean board : boardBeans) {
                if (board != null
                        && CoreUtils.getICmStaticDataProvider()
                                .isMainControlBoard(board.getBoardType())) {
                    objBean = new BusinessBean();
                    objBean.setNeID(business.getNeID());
                    objBean.setBoardNo(board.getSlotNo());
                    objBean.setObjectID(business.getNeID());
                    objBean.setConfigID(domainPageIndex);
                    break;
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed; objBean then stays null and the method returns
            // null.
            LogUtil.error(ex);
        }
        if (objBean == null)
            return null;

        ConfigurationBean resultBean = new ConfigurationBean();
        ErrorCode error = this.getOtherCfgByConfigId(true, objBean, resultBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            // A failed fetch is reported, yet the page data held by resultBean is still returned.
            handErrorMag(error.toString());
        }
        return resultBean.getPageData();
    }

    @Override
    public boolean updateData() {
        // The parent's result is ignored, and this method always returns true.
        super.updateData();
        // Each row's node for column argument -1 is set to its 1-based position, so three rows get
        // 1, 2, 3.
        for (int i = 0; i < this.getTableRowCount(tableIndex); i++) {
            NodeDataBean node = this.getNodeDataBean(tableIndex, i, -1);
            node.setValue(i + 1);
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Links page 1975, the same page quaryDomainData reads.
        relevances.add(this.createRelevanceBean(business.getNeID(), 1975, 1975));
        return relevances;
    }
}
