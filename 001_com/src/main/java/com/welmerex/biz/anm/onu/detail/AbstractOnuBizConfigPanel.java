/*
 * Displays one sub-table of an ONU's device configuration in a scrollable table, with a red error
 * label beneath it. getContent builds the panel lazily through init, which has to run before
 * queryData, because queryData writes into the BusinessBean that init creates. On its first run
 * with an ONU, queryData reads page metadata for the subclass's config ID and builds the model and
 * table once. Every query then fills the bean with the ONU's identifiers and builds a fresh
 * request page through initQueryData, addRows and getSubTableRoot. It then reads the device
 * configuration and shows either the sub-table's data or an error text.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;

public abstract class AbstractOnuBizConfigPanel extends AbstractOnuDetailPanel {

    /**
     * Built on the first query that has an ONU and kept for the panel's life; it is null until
     * then, which is why queryData checks it before clearing rows.
     */
    private PBNoramlTableModel ontPortStatusModel = null;

    private FHTable ontPortStatusTable = null;

    private JLabel errorMsgText = new JLabel();
    
    private JPanel panel;

    private JScrollPane jsp = new JScrollPane();

    // 业务处理工具类
    private IBusinessHelper businessHelper =
            Lookup.getDefault().lookup(
                    IBusinessHelper.class);

    /**
     * Created in init and reused by every query; values set in one query stay in the bean until
     * the next query overwrites them.
     */
    private BusinessBean businessBean;

    /**
     * Page metadata read once; a non-null value marks that the model and table have already been
     * built.
     */
    private PageElement pagesElement;

    private PageDataBean pageDataBean;
    
    /**
     * Index of the table whose rows the panel shows; table 0 is the main table, and in the request
     * each of its rows carries one row of this sub-table.
     */
    protected static final int SUB_TABLE_INDEX = 1;

    /**
     * Selects which configuration page's metadata is read; queryData uses it only on its first
     * metadata read.
     */
    public abstract int getConfigId();

    /**
     * Builds the panel only on the first call, so repeated calls return the same component.
     */
    public JComponent getContent() {
        if (panel == null) {
            init();
        }
        return panel;
    }

    @Override
    public void clear() {
        // Removes the table from the view and blanks the error text; the model, table and metadata
        // stay, so the next query reuses them.
        super.clear();
        jsp.setViewportView(null);
        errorMsgText.setText("");
    }
    
    /**
     * 功能描述：初始化面板方法。
     */
    public void init() {
        // Must run before queryData, which writes the ONU's identifiers into this bean.
        businessBean = new BusinessBean();
        errorMsgText.setForeground(Color.red);
        panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(jsp, BorderLayout.CENTER);
        panel.add(errorMsgText, BorderLayout.SOUTH);
        UIUtil.setBorder(panel, 0, 0, 0, 0);
    }

    /**
     * 功能描述：清空Model数据
     * 
     * @param model 需要清空的DefaultTableModel
     */
    private void clearModel(DefaultTableModel model) {
        // Removes from the front until no rows remain; on an empty model the loop does nothing.
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
    }

    public ErrorCode queryData() {
        // 清空状态
        if (ontPortStatusModel != null) {
            // Drops the previous rows before anything else, so the early return for a null ONU
            // leaves an empty table.
            clearModel(ontPortStatusModel);
        }

        if (ontBean == null) {
            // 空ONU对象，直接返回
            return new ErrorCode();
        }

        businessBean.setObjectID(ontBean.getId());
        businessBean.setNeID(ontBean.getNeId());
        
        // Metadata, the model and the table are built only on the first query; later queries reuse
        // them. Config ID is therefore set only once; NE ID is set on every query.
        if (pagesElement == null) {
            // 第一次读取元数据
            businessBean.setNeID(ontBean.getNeId());
            businessBean.setConfigID(getConfigId());
            pagesElement = businessHelper.readPageElement(businessBean);
            TableElement tableElement = pagesElement.getTableElement(SUB_TABLE_INDEX);
            TableDataBean tableData = new TableDataBean();
            ontPortStatusModel = new PBNoramlTableModel(tableData, tableElement);
            ontPortStatusModel.setTableData(null);
            ontPortStatusTable = new FHTable(ontPortStatusModel);
            ontPortStatusTable.setCellAtrributeModel(ontPortStatusModel);
            ontPortStatusTable.setAutoCreateRowSorter(true);
            ontPortStatusTable.setAutoResizeMode(5);
            // Standard Swing JTable property that makes the table stop cell editing when it loses
            // focus.
            ontPortStatusTable.putClientProperty("terminateEditOnFocusLost", true);
            ontPortStatusTable.setRowHeight(20);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int i = 0; i < fieldElements.size(); i++) {
                FieldElement fe = fieldElements.get(i);
                TableColumn column = ontPortStatusTable.getColumnModel().getColumn(i);
                TableColumnFactory.createTableColumn(fe, column);
            }
            // Walks backwards because removing a column shifts the view indices of the columns
            // after it; going from the last index down keeps index i pointing at field i's column.
            // For example, with fields A, B, C where A and C are hidden, C is removed at index 2
            // first, then A at index 0, leaving B.
            for (int i = fieldElements.size() - 1; i >= 0; i--) {
                FieldElement fe = fieldElements.get(i);
                TableColumn column = ontPortStatusTable.getColumnModel().getColumn(i);
                if (fe.isHide()) {
                    ontPortStatusTable.removeColumn(column);
                }
            }
        }
        // Set on every query, after the one-time setup, so each request addresses the current
        // ONU's slot, PON and grant numbers.
        businessBean.setBoardNo(ontBean.getSlotNo());
        businessBean.setPortNO(ontBean.getPonId());
        businessBean.setOnuNo(ontBean.getGrantNo());
        // 生成pagedatabean
        pageDataBean = new PageDataBean();
        initQueryData(pageDataBean, pagesElement);
        // 查询数据
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode =
                businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                        businessBean, pageDataBean, false, errorMessage);
        // Both the returned code and the separate error message must report success; failing
        // either one takes the error path.
        if (ErrorCodeUtil.isSuccess(errorCode)
                && (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage))) {
            // 获取表格数据，并设置
            TableDataBean dataBean = pageDataBean.getTableData(SUB_TABLE_INDEX);
            ontPortStatusModel.setTableData(dataBean);
            jsp.setViewportView(ontPortStatusTable);
        } else {
            // The text starts with a localized prefix. The call's own error takes priority; only
            // when the call succeeded is the message object consulted, and its text is added only
            // when its code isn't 1, using the first object error if a list is present and the
            // main error otherwise.
            String errorMsg = ResourceManager.getMessage(AbstractOnuBizConfigPanel.class, "queryFailed");
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
            } else {
                if (errorMessage.getErrorCode() != 1) {
                    List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
                    if (objectError != null) {
                        errorMsg += objectError.get(0).getErrorString();
                    } else {
                        errorMsg += errorMessage.getMainError();
                    }
                }
            }
            errorMsgText.setText(errorMsg);
            // The table is shown on failure too; it was emptied at the start of the query, so the
            // user sees the empty table with the red text under it.
            jsp.setViewportView(ontPortStatusTable);
        }
        // A new ErrorCode is returned whatever the outcome; a failed read is reported through
        // errorMsgText, not through this return value.
        return new ErrorCode();
    }

    /**
     * 生成初始查询数据
     *
     * @param pageData
     * @param pageElement
     */
    public void initQueryData(PageDataBean pageData, PageElement pageElement) {
        // 初始化所有的表
        initPageData(pageData, pageElement);
        // 初始化第一个表
        initTableRows(pageData, pageElement, 0);
    }

    /**
     * 初始化PageData，为每个表生成对应的空数据
     *
     * @param pageData
     * @param pageElement
     */
    private void initPageData(PageDataBean pageData, PageElement pageElement) {
        List<TableDataBean> tableDataBeans = pageData.getTableDatas();
        // Clears existing table data first so a reused page keeps no old tables, then adds one
        // table per table element in metadata order, each with an empty root node for its rows.
        tableDataBeans.clear();
        List<TableElement> elements = pageElement.getTableElements();
        for (int i = 0; i < elements.size(); i++) {
            TableElement element = elements.get(i);
            TableDataBean tableData = new TableDataBean();
            tableData.setNodeData(new NodeDataBean());
            tableData.setIndex(element.getIndex());

            // 子表号
            NodeDataBean node = new NodeDataBean(0, 2);
            tableData.setItemNode(node);
            pageData.addTableData(tableData);
        }
    }

    /**
     * 初始化表格数据
     *
     * @param pageData
     * @param pageElement
     * @param tableIndex
     */
    private void initTableRows(PageDataBean pageData, PageElement pageElement, int tableIndex) {
        // Only one main-table row is requested; addRows also gives that row one sub-table row.
        int rows = 1;
        addRows(pageData, pageElement, tableIndex, rows);
    }

    /**
     * 添加关联表数据
     *
     * @param pageData
     * @param pageElement
     * @param tableIndex
     * @param rowCount
     */
    public void addRows(PageDataBean pageData, PageElement pageElement, int tableIndex, int rowCount) {
        TableElement tableElement = pageElement.getTableElement(tableIndex);
        TableDataBean tableData = pageData.getTableData(tableIndex);
        // ConfigUtils builds rowCount new row nodes from the table's metadata, the existing table
        // data and the bean's identifiers.
        List<NodeDataBean> newRowDataBeans =
                ConfigUtils.createNewRowDataBean(tableElement, tableData, rowCount, businessBean);//形成数据

        // 主表的每一行下挂一行子表数据
        if (tableIndex == 0) {
            // For main-table rows, each new row gets its sub-table root, created if missing, and
            // one sub-table row built without existing data. For example, addRows(page, element,
            // 0, 1) yields one main row holding a sub-table number node and a sub-table root with
            // one child row, and that row is then appended to table 0.
            TableElement subTableElement = pageElement.getTableElement(SUB_TABLE_INDEX);
            for (int i = 0; i < newRowDataBeans.size(); i++) {
                NodeDataBean root = getSubTableRoot(newRowDataBeans.get(i));
                List<NodeDataBean> subRowDataBeans = ConfigUtils.createNewRowDataBean(subTableElement, null, 1, businessBean);
                for (NodeDataBean subNode : subRowDataBeans) {
                    root.addNode(subNode);
                }
            }
        }
        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        // A table's root may have no row list yet; one is created so the new rows can be appended
        // after any existing ones.
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            root.setNodes(rowNodes);
        }
        rowNodes.addAll(newRowDataBeans);
        
    }

    /**
     * 获取子表根节点，已有就获取，没有就新建子表号节点和子表根节点。
     *
     * @param rowNode 行节点
     */
    public NodeDataBean getSubTableRoot(NodeDataBean rowNode) {
        // An existing loop node is returned as is, so a row that already has a sub-table keeps it;
        // otherwise a sub-table number node and then the new root are added, in that order, and
        // the root is returned.
        NodeDataBean tableNode = rowNode.getFirstLoopNode();
        if (tableNode == null) {
            rowNode.addNode(new NodeDataBean(0, 2));//子表号节点
            tableNode = new NodeDataBean(null, 5);//子表根节点
            rowNode.addNode(tableNode);
        }
        return tableNode;
    }

    /**
     * Protected, so a subclass can override it to return false.
     */
    protected boolean useTimer() {
        return true;
    }

}
