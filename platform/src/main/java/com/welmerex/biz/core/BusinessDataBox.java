package com.welmerex.biz.core;

import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;

/**
 * The data of a general config screen: the business, its page layout (read at creation) and
 * page data, and the steps that read and write them through the controller (a default one until
 * a subclass sets its own). Each step returns
 * false when a hook vetoed it or the server failed; the reasons wait in {@link #getErrorInfos()}.
 */
public class BusinessDataBox {

    protected BusinessBean business;

    protected ConfiguraController controller;

    protected Deque<String> errorDeque = new ArrayDeque<String>();

    private PageElement pageElement;

    private PageDataBean pageData = new PageDataBean();

    /** The rows of table 0 that the last read from the device gave, before the handle's updateData listed them. */
    private List<NodeDataBean> readRows = new ArrayList<NodeDataBean>();

    /** The fields of table 0 that its layout gave, then those that the handles added in preHandle (no device cells). */
    private int laidFields;

    private List<FieldElement> addedFields = new ArrayList<FieldElement>();

    public BusinessDataBox(BusinessBean business) {
        this.business = business;
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        this.pageElement = helper.readPageElement(business);
        if (pageElement != null && pageElement.getLeafNode() == LeafNodeType.ONU && business.isIsObjectMutiSelect()
                && (business.getOnuList() == null || business.getOnuList().isEmpty())
                && business.getUserObject() instanceof OntBean) {
            // a page of chosen ONUs opened on an ONU works on that ONU
            OntBean onu = (OntBean) business.getUserObject();
            List<Integer[]> chosen = new ArrayList<Integer[]>();
            chosen.add(new Integer[] {onu.getSlotNo(), onu.getPonId(), onu.getGrantNo()});
            business.setOnuList(chosen);
        }
        if (pageElement != null && business.getOnuList() == null && (business.isIsObjectMutiSelect()
                || pageElement.getOperations() != null && pageElement.getOperations().contains(OperationType.SELECT_OBJECT))) {
            // a page of chosen objects works on the list of those chosen (none yet); a page of its own object has none
            business.setOnuList(new ArrayList<Integer[]>());
        }
        this.controller = new ConfiguraController(business);
        if (pageElement != null) {
            // the empty tables first: the page's handle reads them when it is bound
            controller.initQueryData(pageData, pageElement);
            controller.initialize(pageData, pageElement);
        }
    }

    public BusinessBean getBusiness() {
        return business;
    }

    public ConfiguraController getController() {
        return controller;
    }

    public PageDataBean getPageData() {
        return pageData;
    }

    /** Shows other page data (e.g. read anew and put together); the page's handles are bound to it. */
    public void setPageData(PageDataBean pageData) {
        this.pageData = pageData;
        if (pageElement != null) {
            controller.initConfigData(pageData, pageElement, business);
        }
    }

    /** The rows of table 0 that the device gave the last read (a handle may list some of them only). */
    public List<NodeDataBean> getReadRows() {
        return readRows;
    }

    public PageElement getPageElement() {
        return pageElement;
    }

    public void setPageElement(PageElement pageElement) {
        this.pageElement = pageElement;
    }

    public TableDataBean getTableData(int tableIndex) {
        return pageData.getTableData(tableIndex);
    }

    public NodeDataBean getNodeDataBean(int tableIndex, int row, int col) {
        TableDataBean table = getTableData(tableIndex);
        NodeDataBean root = table == null ? null : table.getNodeData();
        if (root == null || row < 0 || row >= root.getChildCount()) {
            return null;
        }
        NodeDataBean rowNode = root.getChildAt(row);
        return col < 0 || col >= rowNode.getChildCount() ? null : rowNode.getChildAt(col);
    }

    /**
     * Prepares the page's tables, runs preHandle and reads the device when the page offers it; the handles' afterSend
     * of a read runs on reads of an open page only (the page has its extended actions then).
     */
    public boolean init(ClientInfoBean clientInfo) {
        controller.initQueryData(pageData, pageElement);
        laidFields = pageElement.getTableSize() == 0 ? 0 : pageElement.getTableElement(0).getFieldCount();
        if (!controller.preHandle()) {
            return false;
        }
        List<FieldElement> fields = pageElement.getTableSize() == 0 ? addedFields : pageElement.getTableElement(0).getFieldElements();
        addedFields = new ArrayList<FieldElement>(fields.subList(Math.min(laidFields, fields.size()), fields.size()));
        if (pageElement.getOperations() != null && pageElement.getOperations().contains(OperationType.READ_DEVICE)) {
            return readDevice(clientInfo, false, false);
        }
        return controller.updateData();
    }

    public boolean readDatabase(ClientInfoBean clientInfo) {
        if (!controller.beforeRead(false)) {
            return false;
        }
        controller.initQueryData(pageData, pageElement);
        ErrorCode code = controller.readDatabaseConfiguration(clientInfo, pageData);
        if (!ErrorCodeUtil.isSuccess(code)) {
            putErrorMessage(code, null);
            return false;
        }
        afterSent(OperationType.READ_DATABASE);
        return controller.updateData();
    }

    public boolean writeDatabase(ClientInfoBean clientInfo) {
        return allowSend(false, null) && sendDatabase(clientInfo);
    }

    /**
     * The checks before a send (of the given rows of table 0; all when none): the handles'
     * beforeSend and, where they ask, the user's confirmation. Handles may ask the user, so the
     * screens call this on the event thread before sending in the background.
     */
    public boolean allowSend(boolean toDevice, int[] rowIndexs) {
        return controller.beforeSend(toDevice, rowIndexs) && confirmSend(toDevice);
    }

    /** Writes the page to the database (the checks of allowSend passed) and runs afterSend. */
    public boolean sendDatabase(ClientInfoBean clientInfo) {
        ErrorCode code = controller.writeDatabaseConfiguration(clientInfo, pageData);
        if (!ErrorCodeUtil.isSuccess(code)) {
            putErrorMessage(code, null);
            return false;
        }
        afterSent(OperationType.WRITE_DATABASE);
        return true;
    }

    /**
     * Asks the user to confirm a send that the handles want confirmed (the first of their
     * messages is the question); true to go on.
     */
    protected boolean confirmSend(boolean toDevice) {
        if (!controller.needConfirmSend(toDevice)) {
            return true;
        }
        String question = controller.getErrorInfos().get(0).getInfo();
        int[] answer = {JOptionPane.CANCEL_OPTION};
        Runnable ask = () -> answer[0] = JideOptionPaneFactory.createConfirmDialog(question);
        if (SwingUtilities.isEventDispatchThread()) {
            ask.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(ask);
            } catch (InterruptedException | InvocationTargetException e) {
                return false;
            }
        }
        return answer[0] == JOptionPane.OK_OPTION;
    }

    /** Runs the handles' afterSend of a successful send or read and keeps their messages for the user. */
    private void afterSent(OperationType type) {
        controller.afterSend(true, type);
        for (ErrorInfo info : controller.getErrorInfos()) {
            errorDeque.push(info.getInfo());
        }
    }

    /** Reads the page from the device (the handles' afterSend of a read runs); readReturn marks a read-back after a write. */
    public boolean readDevice(ClientInfoBean clientInfo, boolean readReturn) {
        return readDevice(clientInfo, readReturn, true);
    }

    private boolean readDevice(ClientInfoBean clientInfo, boolean readReturn, boolean afterRead) {
        if (!controller.beforeRead(true)) {
            return false;
        }
        controller.initQueryData(pageData, pageElement);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode code = controller.readDeviceConfiguration(clientInfo, pageData, readReturn, errorMessage);
        if (!ErrorCodeUtil.isSuccess(code) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            putErrorMessage(code, errorMessage);
            return false;
        }
        TableDataBean read = pageData.getTableData(0);
        readRows = read == null || read.getNodeData().getNodes() == null ? new ArrayList<NodeDataBean>()
                : new ArrayList<NodeDataBean>(read.getNodeData().getNodes());
        for (NodeDataBean row : readRows) {
            // a row of the layout's cells alone takes those of the handles' columns, as preHandle gave the rows it found
            for (FieldElement field : row.getChildCount() == laidFields ? addedFields : new ArrayList<FieldElement>()) {
                row.addNode(new NodeDataBean(field.getDefaultValue(), field.getDataStyle() == null ? 0 : field.getDataStyle().ordinal()));
            }
        }
        if (afterRead) {
            afterSent(OperationType.READ_DEVICE);
        }
        return controller.updateData();
    }

    /**
     * Sends the given rows of table 0 (all rows when none are given) once the handles allowed and,
     * where they ask, the user confirmed it; runs afterSend, then reads the device back.
     */
    public boolean writeDevice(ClientInfoBean clientInfo, int[] rowIndexs) {
        return allowSend(true, rowIndexs) && sendDevice(clientInfo, rowIndexs);
    }

    /**
     * Sends the given rows (the checks of allowSend passed), runs afterSend and reads the device back where the page
     * can be read (as init does). All rows (none or every row given) send the page itself, as its whole table.
     */
    public boolean sendDevice(ClientInfoBean clientInfo, int[] rowIndexs) {
        PageDataBean data = rowIndexs == null || rowIndexs.length == 0
                || rowIndexs.length == pageData.getTableData(0).getRowCount() ? pageData : getSelectedPageData(0, rowIndexs);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode code = controller.writeDeviceConfiguration(clientInfo, data, errorMessage);
        if (!ErrorCodeUtil.isSuccess(code) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            putErrorMessage(code, errorMessage);
            // the rows go back as the handles show them, as DefaultBizOperactionBuilder does after every write
            controller.updateData();
            return false;
        }
        afterSent(OperationType.WRITE_DEVICE);
        if (pageElement.getOperations() != null && pageElement.getOperations().contains(OperationType.READ_DEVICE)) {
            return readDevice(clientInfo, true);
        }
        return controller.updateData();
    }

    /**
     * Deletes rows of a table from the device (rows of the sub-table of main row
     * selectMainTableIndex when tableIndex is 1), then reads the device back.
     */
    public boolean deleteDevice(ClientInfoBean clientInfo, int tableIndex, int selectMainTableIndex, int[] rowIndexs) {
        return controller.beforeDelete(tableIndex, rowIndexs, true)
                && removeFromDevice(clientInfo, tableIndex, selectMainTableIndex, rowIndexs);
    }

    /** The delete of deleteDevice once the handles' beforeDelete allowed it; runs afterDeleteRows. */
    public boolean removeFromDevice(ClientInfoBean clientInfo, int tableIndex, int selectMainTableIndex, int[] rowIndexs) {
        PageDataBean data;
        NodeDataBean subRoot = null;
        List<NodeDataBean> subRows = null;
        if (tableIndex == 0) {
            data = getSelectedPageData(0, rowIndexs);
        } else {
            data = getSelectedPageData(0, new int[] {selectMainTableIndex});
            NodeDataBean mainRow = data.getTableData(0).getNodeData().getChildAt(0);
            subRoot = controller.getSubTableRoot(mainRow);
            subRows = new ArrayList<NodeDataBean>();
            for (int i = 0; i < subRoot.getChildCount(); i++) {
                subRows.add(subRoot.getChildAt(i));
            }
            List<NodeDataBean> kept = new ArrayList<NodeDataBean>();
            for (int row : rowIndexs) {
                kept.add(subRoot.getChildAt(row));
            }
            subRoot.setNodes(kept);
        }
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode code = controller.deleteDevice(clientInfo, data, rowIndexs, errorMessage);
        if (!ErrorCodeUtil.isSuccess(code) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            putErrorMessage(code, errorMessage);
            if (subRows != null) {
                subRoot.setNodes(subRows);
            }
            return false;
        }
        controller.afterDeleteRows(tableIndex, rowIndexs);
        return readDevice(clientInfo, true);
    }

    /** Deletes rows of a table (of the sub-table of main row 0 for a nested table) from the device. */
    public boolean deleteDevice(ClientInfoBean clientInfo, int tableIndex, int[] rowIndexs) {
        return deleteDevice(clientInfo, tableIndex, 0, rowIndexs);
    }

    /** Lets the extra handle bring the page up to date. */
    public void updateData() {
        controller.updateData();
    }

    /** Runs the handle's afterSend; gives its first message for the user, or null. */
    public String afterSend(boolean sendToDevice, OperationType type) {
        controller.afterSend(sendToDevice, type);
        List<ErrorInfo> infos = controller.getErrorInfos();
        return infos.isEmpty() ? null : infos.get(0).getInfo();
    }

    /** A page holding only the given rows of one table (the row nodes are shared, not copied). */
    public PageDataBean getSelectedPageData(int tableIndex, int[] rowIndexs) {
        TableDataBean source = pageData.getTableData(tableIndex);
        TableDataBean table = new TableDataBean();
        NodeDataBean root = new NodeDataBean();
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (int row : rowIndexs) {
            rows.add(source.getNodeData().getChildAt(row));
        }
        root.setNodes(rows);
        table.setNodeData(root);
        table.setIndex(source.getIndex());
        table.setItemNode(new NodeDataBean(Integer.valueOf(rows.size()), 2));
        PageDataBean page = new PageDataBean();
        page.addTableData(table);
        return page;
    }

    /** Keeps the server's failure messages for the user. */
    public void putErrorMessage(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        String codeText = null;
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            codeText = ErrorCodeUtil.getErrorCodeMsg(errorCode);
            errorDeque.push(codeText);
        }
        if (errorMessage != null && !ErrorCodeUtil.isSuccess(errorMessage)) {
            String text = ErrorCodeUtil.getErrorMsg(errorMessage);
            // The device's message often repeats the call's; it is shown once.
            if (text != null && (codeText == null || !codeText.contains(text))) {
                errorDeque.push(text);
            }
        }
    }

    /** Whether messages are pending (the server's or the handle's); they stay for {@link #getErrorInfos()}. */
    public boolean hasErrorInfos() {
        return !errorDeque.isEmpty() || controller.hasErrorInfos();
    }

    /** The pending messages: the server's, then the handle's; taking them clears them. */
    public List<ErrorInfo> getErrorInfos() {
        List<ErrorInfo> infos = new ArrayList<ErrorInfo>();
        while (!errorDeque.isEmpty()) {
            infos.add(new ErrorInfo(null, null, null, errorDeque.pollLast()));
        }
        infos.addAll(controller.getErrorInfos());
        return infos;
    }
}
