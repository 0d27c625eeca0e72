/*
 * Builds a read-only ONU detail table. It starts with six fixed rows taken from the OntBean: slot,
 * NE ip, type name, name, create time and online time. After them comes one row for each id in
 * configNameValues whose page element can be read, each holding a nested vertical table of new row
 * data. When the table sends a command for such a row, CallBackCommandSender maps the row back to
 * its id and fills the cell with the device configuration, or with the online/offline times for id
 * 4180. getContent builds the panel once, and queryData rebuilds the table into the scroll pane
 * using the ontBean and neBean already set.
 */
package com.welmerex.biz.anm.onu.detail;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.callback.CallBackController;
import com.welmerex.biz.core.extrahandle.ExtraHandleCreater;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockPath;
import com.welmerex.component.table.block.CallBackBlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ICommandSender;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.component.table.block.TableBlockEvent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IQueryOntExtraInfo;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class OntInfoPanel extends AbstractOnuDetailPanel {

    private JLabel errorMsgText = new JLabel();

    private JPanel panel;

    private JScrollPane jsp = new JScrollPane();

    private IBusinessHelper businessHelper = (Lookup
            .getDefault().lookup(IBusinessHelper.class));

    private IQueryOntExtraInfo queryOntExtraInfo = Lookup.getDefault().lookup(
            IQueryOntExtraInfo.class);

    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
            .lookup(ICmStaticDataProvider.class);

    private JTable ontInfoTable;
    /**
     * onu资源包
     */
    private ResourceBundle bundle = ResourceManager
            .getBundle(OntInfoPanel.class);

    /**
     * Extra handles cached by configuration id. A null handle is stored too, so an id without a
     * handle is asked for one only once.
     */
    private Map<Integer, IExtraHandle> extraHanelMap = new HashMap<Integer, IExtraHandle>();

    /**
     * Order matters: CallBackCommandSender maps a table row to an id by its position among the ids
     * shown, in this list's order.
     * Each id needs a bundle key "<id>name". Id 4180 is filled by queryOnuOnlineInfo instead of a
     * device configuration read.
     */
    final List<Integer> configNameValues = Arrays.asList(1337, 3495, 3152,
        4180);

    @Override
    public String getTitle() {
        return bundle.getString("ont_info");
    }

    /**
     * Builds the panel on the first call only and replaces ontBean with an empty OntBean at that
     * moment; later calls return the same panel.
     */
    @Override
    public JComponent getContent() {
        if (panel == null) {
            ontBean = new OntBean();
            init();
        }
        return panel;
    }

    @Override
    public void init() {
        // ERROR
        errorMsgText.setForeground(Color.red);
        panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(jsp, BorderLayout.CENTER);
        UIUtil.setBorder(panel, 0, 0, 0, 0);
    }

    /**
     * Rebuilds the whole table on every call and always returns a new ErrorCode; the per-row
     * device reads happen later, in CallBackCommandSender.
     */
    @Override
    public ErrorCode queryData() {
        ontInfoTable = initTable();
        jsp.setViewportView(ontInfoTable);
        return new ErrorCode();
    }

    /**
     * The fields list and rowNode's children are appended in the same order, so field i labels
     * child node i. The six fixed rows come first, and CallBackCommandSender relies on that when
     * it subtracts them from the row index.
     */
    private JTable initTable() {
        NodeDataBean root = new NodeDataBean();
        NodeDataBean rowNode = new NodeDataBean();
        root.addNode(rowNode);

        List<FieldElement> fields = new ArrayList<FieldElement>();
        // slot no
        createRowData(fields, rowNode, "ont_slotNo", ontBean.getSlotNo());
        // ne ip
        createRowData(fields, rowNode, "ne_ip",
                getNEBean(ontBean.getNeId()).getIp());

        // type
        createRowData(fields, rowNode, "ont_type",
                getTypeName(ontBean.getType()));

        // name
        createRowData(fields, rowNode, "ont_name", ontBean.getName());
        // CreateTime
        createRowData(fields, rowNode, "ont_createTime",
                convert2LocalTime(ontBean.getCreateTime()));
        // online time
        String onlineTime = "";
        onlineTime = queryOntExtraInfo.getOntOnlineTime(ontBean);
        createRowData(fields, rowNode, "ont_onlineTime", onlineTime);

        // One BusinessBean addresses this ONU for every id in the loop; only configID and
        // configName change per id.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(ontBean.getNeId());
        businessBean.setObjectID(ontBean.getId());
        businessBean.setBoardNo(ontBean.getSlotNo());
        businessBean.setPortNO(ontBean.getPonId());
        businessBean.setOnuNo(ontBean.getGrantNo());
        businessBean.setOnuType(ontBean.getType());
        // neBean is inherited and must already be set when queryData runs.
        businessBean.setNeType(neBean.getNeType());

        List<Integer> shownConfigIds = new ArrayList<Integer>();
        for (Integer ciNameValue : configNameValues) {
            businessBean.setConfigID(ciNameValue);
            // create name value
            FieldElement fieldElement = new FieldElement();
            fieldElement.setStyle(FieldStyle.STRING);
            fieldElement.setEditable(false);
            businessBean.setConfigName(bundle.getString(ciNameValue + "name"));
            fieldElement.setName(bundle.getString(ciNameValue + "name"));

            PageElement pageElement = businessHelper
                    .readPageElement(businessBean);
            // An id without a page element gets no row and stays out of shownConfigIds, so the
            // rows of the later ids move up by one.
            if (pageElement == null) {
                continue;
            }

            // 不可编辑&&前三列设置为隐藏
            int index = 0;
            for (FieldElement field : pageElement.getTableElement(0)
                    .getFieldElements()) {
                if (!field.isHide()) {
                    if (index < 3) {
                        field.setHide(true);
                        index++;
                    }
                }
                field.setEditable(false);
                field.getAttribute().setRangeStr(null);
                field.setDefaultValue(null);
            }

            PageDataBean pageData = new PageDataBean();
            initQueryData(pageElement, pageData, businessBean);

            // 查询数据之前执行
            IExtraHandle extraHandle = findExtraHandle(pageData, pageElement,
                    businessBean);
            if (extraHandle != null) {
                extraHandle.preHandle();
            }

            // 数据可能为空
            TableDataBean tableData = pageData.getTableData(0);
            // A missing first table is replaced by an empty one, so the row still gets a child
            // node in rowNode.
            if (tableData == null) {
                tableData = new TableDataBean();
                NodeDataBean node = new NodeDataBean();
                tableData.setNodeData(node);
            }

            // Set vertical here, but fixTableElement later resets every nested table by its index,
            // so this style survives only for index 0.
            pageElement.getTableElement(0).setStyle(TableStyle.VERTICAL);
            fieldElement.setNestedTable(pageElement.getTableElement(0));
            fields.add(fieldElement);
            // shownConfigIds grows together with fields and rowNode, keeping the three in step.
            shownConfigIds.add(ciNameValue);
            rowNode.addNode(tableData.getNodeData());
        }

        TableElement tableElement = new TableElement();
        tableElement.setFieldElements(fields);

        // 固定表格元素
        fixTableElement(tableElement);
        TableDataBean tableData2 = new TableDataBean();
        tableData2.setIndex(tableElement.getIndex());
        tableData2.setNodeData(root);

        DefaultTableBlock block = new DefaultTableBlock(tableElement,
                tableData2);
        block.setEditable(false);
        // fields.size() is six plus the number of shown ids; the sender uses the difference to
        // find where the configuration rows begin.
        CallBackCommandSender sender = new CallBackCommandSender(fields.size(), shownConfigIds);
        return new CallBackBlockTable(block, sender);
    }

    private String getTypeName(int type) {
        BoardTypeBean boardTypeBean = cmStaticDataProvider
                .getBoardTypeById(type);
        // Unknown board types show as an empty string.
        return boardTypeBean == null ? "" : boardTypeBean.getTypeName();
    }

    private FieldElement createFieldElement(String name, boolean hide) {
        FieldElement fieldElement = new FieldElement();
        fieldElement.setStyle(FieldStyle.STRING);
        fieldElement.setDataStyle(PBDataStyle.STRVALUE);
        fieldElement.setEditable(false);
        fieldElement.setName(name);
        fieldElement.setHide(hide);
        return fieldElement;
    }

    /**
     * Handles a command on one cell. It marks the cell as querying and reads the data for the
     * configuration id behind the row. The outcome goes back into that cell's NodeDataBean, blue
     * on success and red on failure, with a block change fired after each update.
     */
    private class CallBackCommandSender implements ICommandSender {

        private int rowSize = 0;

        private List<Integer> shownIds;

        public CallBackCommandSender(int rowSize, List<Integer> shownIds) {
            this.rowSize = rowSize;
            this.shownIds = shownIds;
        }

        @Override
        public ErrorCode sendCommand(DefaultTableBlock block, BlockPath path) {
            ITableBlockModel parent = block.getParent();

            // 获取当前行数
            int row = parent.convertRowIndexToModel(path.getRow());
            int column = parent.convertColumnIndexToModel(path.getColumn());
            NodeDataBean nodeDataBean = parent.getNodeDataBean(row, column);
            // 查询中
            nodeDataBean.setValue(ResourceManager.getMessage(
                    CallBackController.class, "msg.querying"));
            // Publishes the querying text before the read starts.
            block.fireChildBlockChange(new TableBlockEvent(block));
            // 创建错误信息
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();

            // 查询数据
            BusinessBean bizBean = new BusinessBean();
            bizBean.setNeID(ontBean.getNeId());
            bizBean.setObjectID(ontBean.getId());
            bizBean.setBoardNo(ontBean.getSlotNo());
            bizBean.setPortNO(ontBean.getPonId());
            bizBean.setOnuNo(ontBean.getGrantNo());
            bizBean.setOnuType(ontBean.getType());
            // Example: with 1337 skipped, shownIds is [3495, 3152, 4180] and rowSize is 9, so row
            // 8 gives 8 - (9 - 3) = 2, which selects 4180. Rows of the fixed fields give a
            // negative index and are answered with msg.queryFailed in red.
            int index = row - (rowSize - shownIds.size());
            if (index < 0 || index >= shownIds.size()) {
                nodeDataBean.setValue(ResourceManager.getMessage(
                        OntInfoPanel.class, "msg.queryFailed"));
                // 错误信息样式
                nodeDataBean.getAtrribute().setForeground(Color.RED);
                return new ErrorCode();
            }
            // The index becomes a position in configNameValues, so the id set on the next line
            // equals the shownIds entry just selected.
            index = configNameValues.indexOf(shownIds.get(index));
            bizBean.setConfigID(configNameValues.get(index));
            PageElement pageElement = new PageElement();
            PageDataBean pageData = new PageDataBean();
            // The block's own table element and data are wrapped into a page, so the read fills
            // the data this block shows.
            pageElement.addTableElement(block.getTableElement());
            pageData.addTableData(block.getTableData());

            // 特殊表格元素查询和执行时回调
            IExtraHandle extraHandler = findExtraHandle(pageData, pageElement,
                    bizBean);
            // Id 4180 reads no device configuration. queryOnuOnlineInfo fills the clone of the
            // first row of the block's data, and on success that clone becomes the cell's only
            // child.
            if (configNameValues.get(index) == 4180) {
                NodeDataBean bean = (pageData.getTableData(0)
                        .getNodeData().getNodes().get(0)).cloneNode();

                ErrorCode errorCode = queryOnuOnlineInfo(bean);
                List<NodeDataBean> datas = new ArrayList<NodeDataBean>();
                datas.add(bean);

                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // 结果样式
                    nodeDataBean.getAtrribute().setForeground(Color.BLUE);
                    nodeDataBean.setNodes(datas);
                    nodeDataBean.setValue(ErrorCodeUtil
                            .getErrorCodeMsg(errorCode));
                } else {
                    nodeDataBean.getAtrribute().setForeground(Color.RED);
                    nodeDataBean.setValue(ErrorCodeUtil.getErrorMsg(errorCode));
                }
                block.fireChildBlockChange(new TableBlockEvent(block));
                return errorCode;
            } else {
                ErrorCode errorCode = businessHelper.readDeviceConfiguration(
                        ClientInfoFactory.create(0), bizBean, pageData, false,
                        errorMessage);
                // The read can succeed while errorMessage reports a failure. That case shows the
                // message text in red and skips the data handling.
                if (ErrorCodeUtil.isSuccess(errorCode)
                        && !ErrorCodeUtil.isSuccess(errorMessage)) {
                    // 错误信息样式
                    nodeDataBean.getAtrribute().setForeground(Color.RED);
                    nodeDataBean.setValue(ErrorCodeUtil.getErrorMsg(errorMessage));
                    block.fireChildBlockChange(new TableBlockEvent(block));
                    return errorCode;
                }
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // The extra handle gets updateData only after a successful read.
                    if (extraHandler != null) {
                        extraHandler.updateData();
                    }
                    List<NodeDataBean> datas = pageData.getTableData(0)
                            .getNodeData().getNodes();
                    // 结果样式
                    nodeDataBean.getAtrribute().setForeground(Color.BLUE);
                    // Exactly one returned row is attached under the cell. No rows shows
                    // msg.dataNull and more than one shows msg.dataIllegal, both still in blue.
                    if (datas.size() == 1) {
                        nodeDataBean.setNodes(datas);
                        nodeDataBean.setValue(ErrorCodeUtil
                                .getErrorCodeMsg(errorCode));
                    } else if (datas.isEmpty()) {
                        nodeDataBean.setValue(ResourceManager.getMessage(
                                CallBackController.class, "msg.dataNull"));
                    } else {
                        nodeDataBean.setValue(ResourceManager.getMessage(
                                CallBackController.class, "msg.dataIllegal"));
                    }
                } else {
                    // 错误信息样式
                    nodeDataBean.getAtrribute().setForeground(Color.RED);
                    nodeDataBean.setValue(ErrorCodeUtil
                            .getErrorCodeMsg(errorCode));
                }
                block.fireChildBlockChange(new TableBlockEvent(block));
                return errorCode;
            }

        }
    }

    /**
     * When pageData has no tables, one TableDataBean with an empty node is made for each table
     * element and carries that element's index. Then the first table's nodes are replaced by the
     * rows ConfigUtils.createNewRowDataBean builds for the first table element and the bean.
     * pageElement must hold at least one table element.
     */
    private void initQueryData(PageElement pageElement, PageDataBean pageData,
            BusinessBean bean) {
        if (pageData.getTableDatas().isEmpty()) {
            List<TableElement> elements = pageElement.getTableElements();
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(0, 1));
                pageData.addTableData(tableData);
            }
        }
        TableDataBean tableData = pageData.getTableData(0);
        TableElement tableElement = pageElement.getTableElement(0);
        tableData.getNodeData().setNodes(
                ConfigUtils.createNewRowDataBean(tableElement, tableData, 1,
                        bean));
    }

    /**
     * Index 0 gives a vertical table without row adding; any other index allows adding rows and
     * uses the default style.
     */
    private static void fixTableElement(TableElement te) {
        te.setCanAddRow(te.getIndex() != 0);
        if (te.canAddRow()) {
            te.setStyle(TableStyle.DEFAULT);
        } else {
            te.setStyle(TableStyle.VERTICAL);
        }
        for (FieldElement fe : te.getFieldElements()) {
            if (fe.getNestedTable() != null) {
                fixTableElement(fe.getNestedTable());
            }
        }
    }

    /**
     * A cached handle is re-initialised with the current page data, element and bean, while a new
     * handle receives them on creation. The key is bizBean.getConfigID(), so the id must be set
     * before the call.
     */
    private IExtraHandle findExtraHandle(PageDataBean pageData,
            PageElement pageElement, BusinessBean bizBean) {
        IExtraHandle extraHandler = null;
        if (extraHanelMap.containsKey(bizBean.getConfigID())) {
            extraHandler = extraHanelMap.get(bizBean.getConfigID());
            if (extraHandler != null) {
                extraHandler.initConfigData(pageData, pageElement, bizBean);
            }
        } else {
            extraHandler = ExtraHandleCreater.createExtraHandler(pageData,
                    pageElement, bizBean);
            extraHanelMap.put(bizBean.getConfigID(), extraHandler);
        }
        return extraHandler;
    }

    /**
     * Adds a label field from the bundle key and, at the same position, one child node holding the
     * value.
     */
    private void createRowData(List<FieldElement> fields, NodeDataBean rowNode,
            String key, Object value) {
        FieldElement fieldElement = createFieldElement(bundle.getString(key),
                false);

        fields.add(fieldElement);
        NodeDataBean nodeDataBean = new NodeDataBean(value, 4);
        rowNode.addNode(nodeDataBean);
    }

    private NEBean getNEBean(int neId) {
        IPropertyBeanManager manager = Lookup.getDefault().lookup(
                IPropertyBeanManager.class);
        return manager.find(neId);
    }

    /**
     * Parses the string as a UTC date-time and formats it as local date and time.
     */
    private String convert2LocalTime(String time) {
        Date date = DateTimeUtil.getDateFromUTCDateTimeStr(time);
        return DateTimeUtil.getDateTimeStr(date);
    }

    private ErrorCode queryOnuOnlineInfo(NodeDataBean nodeData) {
        IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(
                IOntBizHelper.class);
        String[] onOfflineTime = new String[2];
        ErrorCode errorCode = ontBizHelper
                .getOnuOnlineInfo(ontBean, onOfflineTime);
        // On success the two returned strings go to child nodes 6 and 7 of nodeData. "--" is kept
        // as is and any other value is converted to local time; nothing is written when the query
        // fails.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            nodeData.getNodes().get(6)
                    .setValue("--".equals(onOfflineTime[0]) ? onOfflineTime[0]
                            : convert2LocalTime(onOfflineTime[0]));
            nodeData.getNodes().get(7)
                    .setValue("--".equals(onOfflineTime[1]) ? onOfflineTime[1]
                            : convert2LocalTime(onOfflineTime[1]));
        }
        return errorCode;
    }
}
