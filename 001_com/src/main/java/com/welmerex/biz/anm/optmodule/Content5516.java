/*
 * Builds a one-row, read-only block table of the optical modules on a PON, uplink or Ethernet
 * board. It has a slot column and one column per actual port. Each port cell nests a vertical
 * table of module parameters, and that table holds an optical-type field and a detail-info
 * sub-table. The cells start as placeholder rows and are filled by CallBackCommandSender when the
 * block table asks for a port. The sender reads that slot and port's parameters through bizBean,
 * and the physical module type through a second business bean. loadConfig must run before
 * careteComponent, because the latter reads portBeans, maxDistanceColIndex and isOnuNoVisible, and
 * the sender then uses the pageElement and portBeans kept in fields.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.ExtraHandleCreater;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockPath;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ICommandSender;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.AbstractBean;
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
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class Content5516 extends AbstractContent {

    private ResourceBundle bundle = ResourceManager.getBundle(Content5516.class);

    /**
     * Set by careteComponent and read later by the sender; its table elements 0 and 1 are modified
     * in place by createPortElement.
     */
    private PageElement pageElement;

    /**
     * The order of this list matches the order of the port columns; the sender maps a block's
     * position under its parent to a port through it.
     */
    private List<PortBean> portBeans;

    /**
     * A single element shared by every port column, so each port shows the same nested layout.
     */
    private TableElement portNestedTableElement;

    // 查询光模块物理类型的业务对象
    private BusinessBean optModuleSnBizBean;

    /**
     * 最大传输距离字段所在的列
     */
    private int maxDistanceColIndex;

    /**
     * True only for PON boards; controls whether the ONU number column of the detail sub-table is
     * shown.
     */
    private boolean isOnuNoVisible;

    /**
     * PON单板配置id
     */
    private static final int CONFIG_ID_PON = 1225;

    /**
     * 上行单板配置id
     */
    private static final int CONFIG_ID_UPLINK = 3885;

    private static final int CONFIG_ID_XG8A = 2903;

    private static final int CONFIG_ID_XP8C = 10108;

    /**
     * 仅供制造商使用和单板物理光模块信息列表业务对象配置ID
     */
    private static final int CONFIG_ID_OPT_MODULE_SN = 8113;

    private static final int SLOT_COL = 0;

    private static final int PORT_COL = 1;

    private static final int RESERVE_COL = 2;

    private static final int MAX_DISTANCE_COL = 3;

    private static final int MAX_DISTANCE_COL_XP8C = 5;

    private static final int MAX_DISTANCE_COL_XG8A = 3;

    /**
     * ONU编号列
     */
    private static final int ONU_NO_COL = 0;

    // 光电类型
    private static final int OPT_PHY_TYPE_COL = 8;

    // 光电类型的默认值
    private static final int OPT_PHY_TYPE_VALUE_DEFAULT = 0;

    @Override
    public boolean accept(int neType, AbstractBean bean) {
        if (bean instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) bean;
            int boardType = boardBean.getBoardType();
            // Any of three board kinds is accepted; loadConfig further separates uplink boards
            // from the rest.
            return provider.isPonBoard(boardType) || AnmObjectAccess.isUpLinkBoard(boardBean) ||
                    CoreUtils.isEthernetBoard(boardType);
        }

        return false;
    }

    @Override
    public void loadConfig(int neType, AbstractBean bean) {
        if (bean instanceof BoardBean) {
            BoardBean boardBean = (BoardBean) bean;
            int boardType = boardBean.getBoardType();

            // The actual ports of the board decide how many port columns careteComponent creates.
            portBeans = NeObjectUtil.getActualPortsOfBoard(boardBean);

            bizBean = createBusinessBean(neType, getOptModuleParamConfigID(boardBean), boardBean);
            optModuleSnBizBean = createBusinessBean(neType, CONFIG_ID_OPT_MODULE_SN, boardBean);
            maxDistanceColIndex = getMaxDistanceColumnIndex(boardType);

            // Only a PON board gets a visible ONU number column.
            isOnuNoVisible = provider.isPonBoard(boardType);
        }
    }

    /**
     * Uplink boards get CONFIG_ID_UPLINK; every other accepted board, Ethernet included, gets
     * CONFIG_ID_PON.
     */
    private int getOptModuleParamConfigID(BoardBean boardBean) {
        // 上行单板
        if (AnmObjectAccess.isUpLinkBoard(boardBean)) {
            return CONFIG_ID_UPLINK;
        }
        return CONFIG_ID_PON;
    }

    /**
     * The board type is ignored; the result is always MAX_DISTANCE_COL (3).
     */
    private int getMaxDistanceColumnIndex(int boardType) {
        return MAX_DISTANCE_COL;
    }

    @Override
    public JComponent careteComponent() {
        setErrorMessage("");
        if (bizBean == null) {
            return this.createNotSupportPanel();
        }

        pageElement = readPageElement(ClientInfoFactory.create(0), bizBean);
        if (pageElement == null) {
            return this.createInitErrorPanel();
        }

        // The outer table has a single row: a slot node first, then one child node per port, in
        // port order.
        TableDataBean tableData = new TableDataBean();
        NodeDataBean rowNode = new NodeDataBean();
        tableData.getNodeData().addNode(rowNode);

        TableElement tableElement = new TableElement();

        List<FieldElement> fields = new ArrayList<FieldElement>();
        tableElement.setFieldElements(fields);

        FieldElement soltElement = createFieldElement(bundle.getString("slotNo"), false);
        fields.add(soltElement);

        NodeDataBean slotNode = new NodeDataBean(bizBean.getBoardNo(), 1);
        rowNode.addNode(slotNode);

        // Must be built before the loop, because each port field and its placeholder row use this
        // element.
        portNestedTableElement = createPortElement();

        for (PortBean portBean : portBeans) {
            FieldElement fieldElement = new FieldElement();
            fieldElement.setStyle(FieldStyle.STRING);
            fieldElement.setEditable(false);
            fieldElement.setName(portBean.getPortName());
            fieldElement.setNestedTable(portNestedTableElement);
            fields.add(fieldElement);

            // Each port cell is the root node of its own child table, holding one placeholder row
            // until the sender replaces it.
            TableDataBean childTableData = new TableDataBean();
            NodeDataBean itemRootNode = childTableData.getNodeData();
            itemRootNode.addNode(createEmptyRowData(portNestedTableElement));

            rowNode.addNode(itemRootNode);
        }

        DefaultTableBlock block = new DefaultTableBlock(tableElement, tableData);
        block.setEditable(false);

        CallBackCommandSender sender = new CallBackCommandSender();

        return new OptModuleBlockTable(block, sender);

    }

    /**
     * Reworks table element 0 of the page into the nested layout shared by all ports. Every field
     * is shown and made read-only, and its range string is cleared. The max-distance field is
     * renamed. An optical-type field and a detail-info field are appended in that order. Finally
     * slot, port and reserve (columns 0 to 2) are hidden, since they only carry the query keys.
     */
    private TableElement createPortElement() {
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement element = tableElement.getFieldElement(i);
            element.setHide(false); // 全部列显示
            element.setEditable(false);
            element.getAttribute().setRangeStr(null); // 取消联动
        }

        // 最大传输距离列
        FieldElement maxDistanceFieldElement = fieldElements.get(maxDistanceColIndex);
        maxDistanceFieldElement.setName(bundle.getString("maxDistance"));
        maxDistanceFieldElement.setEName(null);

        // 添加光电类型列
        FieldElement opticalTypeFieldElement = createFieldElement(bundle.getString("opticalType"), false);
        fieldElements.add(opticalTypeFieldElement);

        // 详细信息列，添加子表
        FieldElement detailInfoFieldElement = createFieldElement(bundle.getString("detailInfo"), false);

        // 获取动态参数表格元素，并设置其参数
        TableElement detailInfoNestedTableElement = pageElement.getTableElement(1);
        detailInfoNestedTableElement.setCanAddRow(true);
        // 非PON单板隐藏ONU编号列
        detailInfoNestedTableElement.getFieldElement(ONU_NO_COL).setHide(!isOnuNoVisible);

        detailInfoFieldElement.setNestedTable(detailInfoNestedTableElement);

        // 添加详细信息列
        fieldElements.add(detailInfoFieldElement);

        hideField(tableElement, SLOT_COL, PORT_COL, RESERVE_COL);
        tableElement.setCanAddRow(false);

        // 设置风格为竖直
        tableElement.setStyle(TableStyle.VERTICAL);

        return tableElement;
    }

    /**
     * Every field built here is a read-only string field holding a string value; only the name and
     * the hidden flag vary.
     */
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
     * Fills one port cell on request: it reads the module parameters for the board's slot and the
     * port at the block's position, then rewrites the matching cell of the parent block.
     */
    private class CallBackCommandSender implements ICommandSender {

        @Override
        public ErrorCode sendCommand(DefaultTableBlock block, BlockPath path) {
            DefaultTableBlock parent = (DefaultTableBlock) block.getParent();
            PageDataBean pageData = new PageDataBean();
            // A fresh PageDataBean per call keeps earlier query results out of the new read.
            initQueryData(pageElement, pageData, bizBean);

            TableDataBean tableData = pageData.getTableData(0);
            int slotNo = bizBean.getBoardNo();
            // parent.getIndex(block) is the block's position among the port blocks; it picks the
            // port with the same position in portBeans.
            int portNo = portBeans.get(parent.getIndex(block)).getPortNo();

            // 设置业务对象的查询参数，这里直接设置到第一行
            tableData.getNodeData(0, SLOT_COL).setValue(slotNo);
            tableData.getNodeData(0, PORT_COL).setValue(portNo);

            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bizBean,
                    pageData, false, errorMessage);

            // The cell to rewrite is taken from the parent at the row and column given by the
            // path.
            NodeDataBean rootNode = parent.getNodeDataBean(path.getRow(), path.getColumn());

            // On success the cell turns blue, shows the success text and gets one child: the
            // parameter row with optical type and details.
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
                // 将获取到的数据刷到端口对应的单元格中
                String opticalModuleType = getOpticalModulePhysicalType(slotNo, portNo);

                rootNode.getAtrribute().setForeground(Color.BLUE);
                rootNode.setValue(bundle.getString("success"));
                rootNode.getNodes().clear();
                rootNode.addNode(getPortNestedTableData(pageData, opticalModuleType));
            } else {
                // On failure the cell gets a fresh placeholder row, so values from an earlier read
                // are not left in place.
                rootNode.getNodes().clear();
                rootNode.addNode(createEmptyRowData(portNestedTableElement));

                rootNode.getAtrribute().setForeground(Color.RED);

                // A failed error code takes priority; the message text is used only when the code
                // succeeded but the message reported an error.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    rootNode.setValue(ErrorCodeUtil.getErrorCodeMsg(errorCode));
                } else {
                    rootNode.setValue(ErrorCodeUtil.getErrorMsg(errorMessage));
                }

            }

            block.removeAllChildren();

            return errorCode;
        }
    }

    /**
     * 将动参信息赋值到“详细信息”列单元格中
     * @param optParamPageData 光模块参数的页面数据对象
     * @param opticalModuleType 光电类型显示值
     * @return 转换动参信息之后的节点
     */
    private NodeDataBean getPortNestedTableData(PageDataBean optParamPageData, String opticalModuleType) {
        TableDataBean mainTableData = optParamPageData.getTableData(0);
        if (mainTableData.getRowCount() <= 0) {
            return createEmptyRowData(portNestedTableElement);
        }

        NodeDataBean optParamRowData = mainTableData.getNodeData(0);

        // 将第一循环节点的数据作为详细信息列的子节点
        NodeDataBean detailRootNode = optParamRowData.getChildAt(optParamRowData.getChildCount() - 2);
        detailRootNode.setValue(null);
        detailRootNode.setNodes(optParamRowData.getFirstLoopNode().getNodes());

        // 添加光电类型列
        NodeDataBean opticalTypeNode = new NodeDataBean(opticalModuleType, 4);

        // 将光电类型列添加到倒数第二列
        optParamRowData.getNodes().add(optParamRowData.getChildCount() - 2, opticalTypeNode);

        return optParamRowData;
    }

    /**
     * 获取光物理类型，在光类型列中显示
     */
    private String getOpticalModulePhysicalType(int slotNo, int portNo) {
        PageElement optSnPageElement = this.readPageElement(ClientInfoFactory.create(0), optModuleSnBizBean);
        PageDataBean optSnPageData = new PageDataBean();
        initQueryData(optSnPageElement, optSnPageData, optModuleSnBizBean);

        IExtraHandle optModuleSnExtraHandle = createOptModuleSnExtraHandle(optSnPageData, optSnPageElement,
                optModuleSnBizBean);

        if (optModuleSnExtraHandle != null) {
            optModuleSnExtraHandle.preHandle();
        }

        TableDataBean tableData = optSnPageData.getTableData(0);
        tableData.getNodeData(0, SLOT_COL).setValue(slotNo);
        tableData.getNodeData(0, PORT_COL).setValue(portNo);

        // The field is read from the page layout before the device read, so its cell model is
        // available to convert the value even when the read fails.
        FieldElement optPhyTypeField = optSnPageElement.getFieldElement(0, OPT_PHY_TYPE_COL);

        // 默认值赋值
        Object optPhyTypeValue = OPT_PHY_TYPE_VALUE_DEFAULT;

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), optModuleSnBizBean,
                optSnPageData, false, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
            // 执行后置扩展
            if (optModuleSnExtraHandle != null) {
                optModuleSnExtraHandle.updateData();
            }

            // The table is fetched again after updateData, since the extra handle may have changed
            // the page data.
            tableData = optSnPageData.getTableData(0);
            if (tableData.getRowCount() > 0) {
                NodeDataBean typeNode = tableData.getNodeData(0, OPT_PHY_TYPE_COL);
                if (typeNode != null) {
                    optPhyTypeValue = typeNode.getValue();
                }
            }
        }

        return getFieldDisplayString(optPhyTypeField, optPhyTypeValue);
    }

    /**
     * 获取仅供制造商使用和单板物理光模块信息列表业务对象的后置扩展
     * @return 业务对象对应的后置扩展
     */
    private IExtraHandle createOptModuleSnExtraHandle(PageDataBean data, PageElement element,
            BusinessBean bean) {
        return ExtraHandleCreater.createExtraHandler(data, element, bean);
    }

    /**
     * 根据字段和存储值，获取显示的字符串
     * @param field 字段
     * @param value 对应的存储值
     * @return 用于显示的字符串
     */
    private String getFieldDisplayString(FieldElement field, Object value) {
        if (field != null && field.getCellModel() instanceof SelectCellModel) {
            return ((SelectCellModel) field.getCellModel()).getShowString(value);
        } else if (value != null) {
            return value.toString();
        }

        return "";
    }
}
