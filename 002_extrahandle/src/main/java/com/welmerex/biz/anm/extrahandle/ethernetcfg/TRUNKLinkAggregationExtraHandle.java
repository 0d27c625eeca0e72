/*
 * Edits a table whose rows each pair a main port (column 1) with a list of member ports (column
 * 2), the member list being stored as bytes through a nested converter. preHandle loads the
 * candidate ports, the first updateData docks a checkbox table of those ports beside the main
 * table, and selecting a main-table row loads that row's ports into the checkboxes. Each checkbox
 * change is recorded per row in selectPortMap and written back to the row's node data by
 * updateEditable. beforeSend then checks the port-name mix and the member counts before anything
 * is sent.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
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
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.ByteCellModel;
import com.welmerex.interfaces.table.IByteConvertor;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * Every field is per-instance state that preHandle and the first updateData fill in, so the
 * listeners and helpers below assume preHandle has already run for the current business.
 */
public class TRUNKLinkAggregationExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Declared before colNames, so it is already set when the column-header initializer below
     * reads it; moving it after colNames would leave it null during that initializer.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * 保留长度
     */
    private static final int SUBITEM_RESERVE_LEN = 64;
    /**
     * 子项分隔符
     */
    private static final String SUBITEM_SPLITER = ";";
    /**
     * Gates buildRightTable so the side table is docked once; preHandle resets it to false, so the
     * next updateData docks a fresh one.
     */
    private boolean isInitialed = false;

    private DefaultTableModel portTableModel;
    /**
     * Keyed by port number; its iteration order fixes the row order of the checkbox table, and its
     * size fixes that table's row count.
     */
    private Map<Integer, PortBean> mapAllPorts;
    /**
     * 主控对应的上连端口集合
     */
    private Map<Integer, String> mapUpLink;
    private JTable portTable;
    /**
     * Found lazily by the container listener in buildRightTable and null until then, which is why
     * several methods return early or skip work when it is null.
     */
    private NormalTable mainTable;
    /**
     * Editability flags indexed [checkbox row][column], parallel to portTableModel; column 0 is
     * never set true, so port-name cells stay read-only once the main table is known.
     */
    private boolean[][] colEditalbe;

    /**
     * Maps a main-table model row to the checkbox-table rows ticked in either column for that row;
     * ports listed under one row are locked for every other row by isCellEditable.
     */
    private Map<Integer, List<Integer>> selectPortMap
            = new HashMap<Integer, List<Integer>>();

    private Splitpane splitpane;

    /**
     * Node cells of the row currently shown in the checkbox table; updateEditable writes into
     * them, and they are null when no row is shown.
     */
    private NodeDataBean nodeMainPort;
    private NodeDataBean nodeMemberPort;
    /**
     * Column order is relied on throughout: 0 holds a NameValue for the port, 1 the main-port
     * tick, 2 the member-port tick.
     */
    private String[] colNames = {bundle.getString("colPortName"), bundle.getString("colMainPort"), bundle.
            getString("colMemberPort")};

    /**
     * Shared by the member-port field and this class to turn the byte value into a ";"-joined
     * string and back.
     */
    private ByteCellModel cellModel;
    /**
     * Chooses the two-byte member format, the uplink and conflict handling, the related-data
     * lookup and the relevance bean.
     */
    private boolean isAn5516;
    private boolean isVolt;

    //用于PXNA业务检测跨板
    private Map<Integer, String> trunkPortMap = new HashMap<Integer, String>();

    /**
     * 查询冲突端口所用的配置任务
     */
    private static final int BRIDGE_CONFIG_ID = 3516;
    /**
     * 槽位列索引
     */
    private static final int BRIDGE_SLOT_COL = 0;
    /**
     * 端口列索引
     */
    private static final int BRIDGE_PORT_COL = 1;

    @Override
    public int[] getConfigIds() {
        // Both config IDs share this handler; 1277 gets extra treatment in initConfigData and
        // preHandle.
        return new int[]{672, 1277};
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        isVolt = NeObjectUtil.isBusinessVolt(bean.getNeID());
        // business is read only after the super call, which runs first.
        if (business.getConfigID() == 1277 && isVolt) {
            //VOLT设备上1277配置只读
            BizTableUtil.setReadOnly(pageElement);
        }
    }

    @Override
    public boolean preHandle() {
        // Must be computed before the next line, because the Convertor copies the flag when it is
        // constructed and never reads it again.
        isAn5516 = business.getNeType() == 113 || business.getNeType() == 220 || business.
                getNeType() == 119
                || business.getNeType() == 244 || business.getNeType() == 253
                || business.
                getNeType() == 503
                || business.getNeType() == 504 || business.getNeType() == 505
                || business.getNeType() == 500 || business.getNeType() == 502 || business.getNeType() == 501;
        cellModel = new ByteCellModel(new Convertor(isAn5516));

        // Table 0, column 2 becomes a byte-array field rendered through cellModel, so its node
        // values are byte arrays that cellModel.getStringValue turns into text like "5;7".
        FieldElement nodeMemberField = getFieldElement(0, 2);
        nodeMemberField.setStyle(FieldStyle.BYTEARRAY);
        nodeMemberField.setCellModel(cellModel);
        int neType = business.getNeType();
        // For config 1277 on these four NE types, both the table row limit and the maximum value
        // of column 1 are raised to 512.
        if (business.getConfigID() == 1277 && (neType == 503 || neType == 504 || neType == 253 || neType == 505)) {
            getTableElement(0).setMaxrows(512);
            getFieldElement(0, 1).setMaxValue(512L);
        }

        // Cleared so the updateData that follows docks the side table again.
        isInitialed = false;

        try {
            if (isAn5516) {
                mapAllPorts = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(business.getNeID());
                mapUpLink = AnmObjectAccess.getUpLinkPortsWithEthernet(business.getNeID());

                // Removing conflicting ports from mapAllPorts keeps them off the checkbox table;
                // this only works if getConflictingPorts returns keys in the same numbering as
                // mapAllPorts.
                List<Integer> confictingPorts = getConflictingPorts();
                if (confictingPorts != null) {
                    for (Integer port : confictingPorts) {
                        mapAllPorts.remove(port);
                    }
                }

                List<BoardBean> ethernetBoards = AnmObjectAccess.getEthernetBoardBeans(business.getNeID());
                if (ethernetBoards != null) {
                    for (BoardBean board : ethernetBoards) {
                        // Only boards of type 4005 contribute ports to the same-board check.
                        if (board.getBoardType().intValue() == 4005) {
                            trunkPortMap.putAll(AnmObjectAccess.getAllPortsFromEthernet(board));
                        }
                    }
                }

            } else {
                mapAllPorts = AnmObjectAccess.getUpLinkPortBeans(business.getNeID());
            }

        } catch (Exception ex) {
            LogUtil.error(ex);
            // Any load failure leaves an empty map, so the checkbox table is built with zero rows
            // instead of failing on a null map.
            mapAllPorts = new HashMap<Integer, PortBean>();
        }
        // Its result is ignored, and preHandle always reports success.
        dealRelatedData();
        return true;
    }

    @Override
    public boolean dealRelatedData() {
        // Non-An5516 devices have no related data, so this returns true without calling super.
        if (!isAn5516) {
            return true;
        }

        boolean ret = super.dealRelatedData();
        ConfigurationBean newConfiguration = new ConfigurationBean();

        // Reads config 4141 for the same NE; a failed read shows the error and returns false
        // without touching column 0.
        ErrorCode errorCode = this.getOtherCfgByConfigId(!isVolt,
                buildOtherBusinessBean(4141, business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);

        SelectCellModel selectCellModel = new SelectCellModel();
        // Every non-null cell in column 0 of the fetched table becomes a choice for column 0 here;
        // a value that is not an integer throws NumberFormatException.
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeData = dataBean.getNodeData(i, 0);
            if (nodeData != null) {
                int value = Integer.valueOf(nodeData.getValue().toString());
                selectCellModel.getItems().add(value);
            }
        }
        getFieldElement(0, 0).setCellModel(selectCellModel);

        // errorCode is known to be a success at this point, so the result equals the result of
        // super.
        return ret && ErrorCodeUtil.isSuccess(errorCode);

    }

    /**
     * In An5516 mode the bytes are a two-byte count followed, for each port, by a two-byte number
     * and 64 zero bytes; otherwise they are a one-byte count and one-byte numbers, all big-endian.
     * For example, "5;7" becomes 00 02 00 05 +64 zeros 00 07 +64 zeros (134 bytes), or 02 05 07 in
     * the short form.
     */
    private class Convertor implements IByteConvertor {

        /**
         * A copy fixed at construction; preHandle builds a new Convertor whenever the outer flag
         * is recomputed.
         */
        private boolean isAn5516;

        public Convertor(boolean isAn5516) {
            this.isAn5516 = isAn5516;
        }

        @Override
        public byte[] convertStringToByte(Object value) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                DataOutputStream dataStream = new DataOutputStream(outputStream);
                // Empty input writes a two-byte zero in both formats; the one-byte reader sees
                // zero in the first byte and yields "".
                if (value == null || value.toString().isEmpty()) {
                    dataStream.writeShort(0);//液晶端口数
                } else {
                    // Each piece must parse as a short (or as a byte in the short form,
                    // -128..127); a NumberFormatException is not caught here and reaches the
                    // caller.
                    String[] ports = value.toString().split(SUBITEM_SPLITER);

                    if (isAn5516) {
                        //主备端口数：BP_DIGIT_2
                        dataStream.writeShort(ports.length);
                        for (String port : ports) {
                            //主备端口号：BP_DIGIT_2
                            dataStream.writeShort(Short.valueOf(port));
                            //保留字：BP_RESERVE_STRING(64)
                            dataStream.write(new byte[SUBITEM_RESERVE_LEN]);
                        }

                    } else {
                        //液晶端口数：BP_DIGIT_1
                        dataStream.writeByte(ports.length);
                        for (String port : ports) {
                            //液晶端口号：BP_DIGIT_1
                            dataStream.writeByte(Byte.valueOf(port));
                        }
                    }
                }
                // Closing the in-memory streams has no effect on the bytes already written, so
                // toByteArray still returns them.
                outputStream.close();
                dataStream.close();
            } catch (IOException ex) {
                // On an IOException the message is shown and whatever bytes were already written
                // are returned.
                handErrorMag(bundle.getString("MemberPortParseFailed"));
            }
            return outputStream.toByteArray();
        }

        @Override
        public String convertByteToString(byte[] bytes) {
            // Builds "a;b;" and then drops the trailing separator; for example 02 05 07 in the
            // short form gives "5;7". The bytes are read as signed, so a stored 200 reads back as
            // -56.
            String str = "";
            ByteArrayInputStream inputStream = null;
            DataInputStream dataStream = null;
            try {
                inputStream = new ByteArrayInputStream(bytes);
                dataStream = new DataInputStream(inputStream);
                long subItemCnt;
                if (isAn5516) {
                    subItemCnt = dataStream.readShort();//主备端口数：BP_DIGIT_2
                    for (int i = 0; i < subItemCnt; i++) {
                        //主备端口号：BP_DIGIT_2
                        str += dataStream.readShort() + SUBITEM_SPLITER;
                        //保留字：BP_RESERVE_STRING(64)
                        if (dataStream.skipBytes(SUBITEM_RESERVE_LEN) < SUBITEM_RESERVE_LEN) {
                            break;
                        }
                    }
                } else {
                    subItemCnt = dataStream.readByte();//液晶端口数：BP_DIGIT_1
                    for (int i = 0; i < subItemCnt; i++) {
                        //液晶端口号：BP_DIGIT_1
                        str += dataStream.readByte() + SUBITEM_SPLITER;
                    }
                }
                // Reached only when decoding finishes; if the data runs out mid-loop, the
                // EOFException skips this trim, and the text collected so far is returned with its
                // trailing separator.
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
            } catch (IOException ex) {
                handErrorMag(bundle.getString("MemberPortParseFailed"));
            } finally {
                try {
                    dataStream.close();
                    inputStream.close();
                } catch (IOException ex) {
                    handErrorMag(bundle.getString("MemberPortParseFailed"));
                }
            }
            return str;
        }
    }

    @Override
    public boolean updateData() {
        // super runs first so the page data is current before the side table is built or cleared.
        boolean b = super.updateData();
        if (!isInitialed) {
            buildRightTable();
            isInitialed = true;
        }

        int queryRowCount = getPageData().getTableData(0).getRowCount();
        // With no rows, the checkbox table is emptied and the node references are cleared, so no
        // earlier row's ports stay on screen or are written to.
        if (queryRowCount == 0) {
            afterSwitchMainTableRow(-1);
        }
        return b;
    }

    @Override
    public void afterDeleteRows(int tableIndex, int[] rows) {
        // Deleting shifts model row numbers, so selectPortMap's keys go stale; the map is cleared
        // and rebuilt by revisiting each row.
        super.afterDeleteRows(tableIndex, rows);
        updateEditable();
        selectPortMap.clear();
        refreshSelectedTrunkPort();
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        boolean ret = super.afterSend(isSendSuccess, type);
        // A device read replaces the row data, so the per-row tick record is rebuilt from it.
        if (OperationType.READ_DEVICE.equals(type)) {
            selectPortMap.clear();
            refreshSelectedTrunkPort();
        }
        return ret;
    }

    /**
     * Selects each main-table row from last to first and loads it, so each load's setDataVector
     * fires tableChanged and records that row's ticks in selectPortMap. It ends with the first row
     * selected, and each row is loaded both by the selection listener and by the direct call.
     */
    private void refreshSelectedTrunkPort() {
        if (null != mainTable) {

            int mainRowCount = mainTable.getRowCount();
            for (int i = mainRowCount - 1; i >= 0; i--) {
                mainTable.getSelectionModel().setSelectionInterval(i, i);
                int realRowIndex = mainTable.getRealRow(i);
                afterSwitchMainTableRow(realRowIndex);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // Checks only the rows being sent, or every main-table row when none are given;
        // showDialog's 1 stops the checking for the remaining rows, and 2 aborts the send.
        if (rows != null && rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                int value = showDialog(rows[i]);
                if (value == 0) {//不需要提示
                    //继续
                } else if (value == 1) {//已确认 不在检测
                    break;
                } else if (value == 2) {//点击取消
                    return false;
                }
            }
        } else {

            int mainRowCount = mainTable == null ? 0 : mainTable.getRowCount();
            for (int i = 0; i < mainRowCount; i++) {
                int value = showDialog(i);
                if (value == 0) {//不需要提示
                    //继续
                } else if (value == 1) {//已确认 不在检测
                    break;
                } else if (value == 2) {//点击取消
                    return false;
                }
            }

        }

        // The && makes the count check run first, so the validator runs only when it passes; the
        // validator always returns true, and its one effect is to fill an empty main port with 0.
        return this.isSubTableRow() && AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(0),
                new AnmTableExtraHandleUtil.ISingleRowValidator() {
            @Override
            public boolean isValid(int row) {
                Object objMainPort = getPageData().getTableData(0).getNodeData(row, 1).getValue();
                if (objMainPort == null || objMainPort.toString().isEmpty()) {//主端口为空时，给默认值0
                    getPageData().getTableData(0).getNodeData(row, 1).setValue(0);
                }
                return true;
            }
        });
    }

    /**
     * 此方法如果返回false，则业务不再向下执行；AN6000系列每行成员端口最多20个，其他最多11个
     */
    private boolean isSubTableRow() {
        // Only rows whose member text contains ";" are checked, so a single member port always
        // passes; for example, 21 members on an AN6000-series NE fail, with "{number}" replaced by
        // 20 in the message.
        int rowCount = getPageData().getTableData(0).getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean node = this.getNodeDataBean(0, i, 2);
            String value = cellModel.getStringValue(node.getValue());
            int indexOf = value.indexOf(";");
            if (indexOf >= 0) {
                String[] ports = value.split(";");
                if (NeObjectUtil.isAN6000Series(business.getNeType()) && ports.length > 20) {
                    String error = bundle.getString("usersTooMany").replace("{number}", "20");
                    handErrorMag(error);
                    return false;
                } else if (!NeObjectUtil.isAN6000Series(business.getNeType()) && ports.length > 11) {
                    String error = bundle.getString("usersTooMany").replace("{number}", "11");
                    handErrorMag(error);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * @return 0 不需要操作， 1 选择继续 2 选择取消
     */
    private int showDialog(int row) {
        // Names come from mapAllPorts, so port numbers missing from it are skipped; an unknown
        // main port leaves the name "", which counts as having no "SFP".
        String port1Name = "";//主端口
        List<String> port2NameList = new ArrayList<String>();

        NodeDataBean nodeMainPort1 = getPageData().getTableData(0).getNodeData(row, 1);
        NodeDataBean nodeMemberPort1 = getPageData().getTableData(0).getNodeData(row, 2);

        if (nodeMainPort1 != null && nodeMainPort1.getValue() != null) {
            String value = nodeMainPort1.getValue().toString();
            if (!value.isEmpty() && value.length() > 0) {
                int key = Integer.parseInt(value);
                PortBean mainPort = this.mapAllPorts.get(key);
                if (mainPort != null) {
                    port1Name = mainPort.getPortName();
                }
            }
        }

        if (nodeMemberPort1 != null && nodeMemberPort1.getValue() != null) {
            String value = cellModel.getStringValue(nodeMemberPort1.getValue());
            String[] valus = value.split(";");
            for (String v : valus) {
                if (!v.isEmpty() && v.length() > 0) {
                    Integer key = Integer.parseInt(v);
                    PortBean memberPort = this.mapAllPorts.get(key);
                    if (memberPort != null) {
                        port2NameList.add(memberPort.getPortName());
                    }
                }
            }

        }

        for (int i = 0; i < port2NameList.size(); i++) {
            String port2Name = port2NameList.get(i);
            // Prompts when the main port and a member port differ in whether their names contain
            // "SFP", as with main "SFP1" and member "GE3"; the first such member decides, so each
            // row shows at most one dialog.
            if ((port1Name.contains("SFP") && !port2Name.contains("SFP"))
                    || (!port1Name.contains("SFP") && port2Name.contains("SFP"))) {
                int option = JideOptionPaneFactory.createConfirmDialog(bundle.getString("TrunkSpecialExplain"));
                if (option != JOptionPane.OK_OPTION) {
                    return 2;
                }
                return 1;
            }
        }

        return 0;
    }

    private void afterSwitchMainTableRow(int row) {
        // A negative row clears the shown row and empties the checkbox table, for example when the
        // query returns no rows.
        if (row < 0) {
            nodeMainPort = null;
            nodeMemberPort = null;
            if (portTableModel != null) {
                portTableModel.setDataVector((Object[][]) null, colNames);
            }
            return;
        }
        nodeMainPort = getPageData().getTableData(0).getNodeData(row, 1);
        nodeMemberPort = getPageData().getTableData(0).getNodeData(row, 2);

        String mainPortValue = "";
        String memberPortValue = "";

        if (nodeMainPort != null && nodeMainPort.getValue() != null) {
            // Wrapping in separators lets converToTableData match whole numbers: ";1;12;" contains
            // ";12;" but not ";2;".
            mainPortValue = ";" + nodeMainPort.getValue() + ";";
        }
        if (nodeMemberPort != null && nodeMemberPort.getValue() != null) {
            memberPortValue = ";" + cellModel.getStringValue(nodeMemberPort.getValue()) + ";";
        }

        // setDataVector fires tableChanged, which records the loaded ticks in selectPortMap;
        // updateEditable then narrows the editable cells and writes the same values back into the
        // node cells.
        portTableModel.setDataVector(converToTableData(mainPortValue, memberPortValue), colNames);
        updateEditable();
    }

    private void buildRightTable() {
        // Looks up the workspace tab titled with this config's name and its splitpane; if either
        // is missing it returns quietly and no side table is shown.
        TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(business.
                getNeID()).getCurrentInnerWorkSpace();

        Component component = getTabSelComponent(bizTab);
        if (component != null) {
            splitpane = MiscUtils.lookupChild(component, Splitpane.class);
            if (splitpane == null) {
                return;
            }
            final Splitpane splitpaneInner = MiscUtils.lookupChild(splitpane, Splitpane.class, true);

            if (splitpaneInner != null) {
                splitpaneInner.addContainerListener(new ContainerListener() {

                    @Override
                    public void componentAdded(ContainerEvent e) {

                        // Only the first table added to the inner pane is hooked, and later
                        // additions are ignored.
                        if (mainTable != null) {
                            return;
                        }

                        mainTable = MiscUtils.lookupChild(splitpaneInner, NormalTable.class);
                        if (mainTable != null) {

                            mainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                                @Override
                                public void valueChanged(ListSelectionEvent e) {
                                    // The view row is converted to a model row because the page
                                    // data is indexed by model row.
                                    afterSwitchMainTableRow(mainTable.getRealRow(mainTable.getSelectedRow()));
                                }
                            });

                            // Fills selectPortMap for every row right away, so the cross-row locks
                            // hold before the user clicks.
                            refreshSelectedTrunkPort();
                        }

                    }

                    @Override
                    public void componentRemoved(ContainerEvent e) {

                    }
                });

            }

            splitpane.setWestComponent(splitpaneInner);
            // The checkbox table is created here, before the main table is found, so
            // portTableModel exists by the time any row is loaded.
            splitpane.setCenterComponent(createPortTable());

            // Deferred to the event thread so the divider is set after the new components have
            // been added.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    splitpane.setWestDriverLocation(0.6);
                    splitpane.updateUI();
                }
            });
        }
    }

    /**
     * curPort is the checkbox row just ticked. For each row in selectPortMap, every ticked port
     * must agree on whether its key is in mapUpLink, and the first port sets the expectation. On a
     * mismatch it drops curPort from that list and unticks it, in the main column if ticked there
     * and otherwise in the member column. That untick fires tableChanged again, and the row's
     * ticks are re-recorded.
     */
    private boolean checkPortsTypes(Integer curPort) {
        if (portTableModel.getRowCount() <= 0 || mapUpLink == null) {
            return true;
        }
        if (selectPortMap == null || selectPortMap.isEmpty()) {
            return true;
        }
        for (Map.Entry<Integer, List<Integer>> entry : selectPortMap.entrySet()) {
            Boolean result = null;
            List<Integer> value = entry.getValue();
            for (Integer integer : value) {
                NameValue selected = (NameValue) portTableModel.getValueAt(integer, 0);
                if (result == null) {
                    result = mapUpLink.containsKey(Integer.parseInt(selected.value));
                    continue;
                }

                if (!result.equals(mapUpLink.containsKey(Integer.parseInt(selected.value)))) {
                    String type = bundle.getString("uplinkProperty");
                    // The label describes the port that broke the pattern: if the first port is an
                    // uplink, the other port is reported as downlink.
                    if (result) {
                        type = bundle.getString("downlinkProperty");
                    }
                    JideOptionPaneFactory.createConfirmDialog(selected.name + type + bundle.getString("portPropertyError"));
                    // curPort is an Integer, so List.remove removes that element, not the element
                    // at that index.
                    value.remove(curPort);
                    Boolean isSelected = (Boolean) portTableModel.getValueAt(curPort, 1);
                    if (isSelected) {
                        portTableModel.setValueAt(false, curPort, 1);
                    } else {
                        portTableModel.setValueAt(false, curPort, 2);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 针对PXNA业务，需要检测端口是否在同一板子上
     */
    private boolean checkPXNAPorts(Integer curPort) {
        // Two rules apply per row. All ticked ports must be either all in trunkPortMap or all
        // outside it, and those inside must share the text before ":" in their label, which
        // converToTableData sets to the board number. For example, "3:x1" with "4:x2" fails. A
        // failure unticks curPort the same way checkPortsTypes does.
        if (portTableModel.getRowCount() <= 0) {
            return true;
        }

        if (trunkPortMap.isEmpty()) {
            return true;
        }

        if (selectPortMap == null || selectPortMap.isEmpty()) {
            return true;
        }
        for (Map.Entry<Integer, List<Integer>> entry : selectPortMap.entrySet()) {
            Boolean result = null;
            String slotNo = null;
            List<Integer> value = entry.getValue();
            for (Integer integer : value) {
                NameValue selected = (NameValue) portTableModel.getValueAt(integer, 0);
                if (result == null) {
                    result = trunkPortMap.containsKey(Integer.parseInt(selected.value));
                } else if (!result.equals(trunkPortMap.containsKey(Integer.parseInt(selected.value)))) {
                    JideOptionPaneFactory.createConfirmDialog(selected.name + bundle.getString("PXNAportPropertyError"));
                    value.remove(curPort);
                    Boolean isSelected = (Boolean) portTableModel.getValueAt(curPort, 1);
                    if (isSelected) {
                        portTableModel.setValueAt(false, curPort, 1);
                    } else {
                        portTableModel.setValueAt(false, curPort, 2);
                    }

                    return false;
                }

                if (result) {
                    String name = selected.name;
                    // Labels always contain ":" because converToTableData builds them as boardNo +
                    // ":" + portName.
                    String substring = name.substring(0, name.indexOf(":"));
                    if (slotNo == null) {
                        slotNo = substring;
                    } else if (!substring.equals(slotNo)) {
                        JideOptionPaneFactory.createConfirmDialog(selected.name + bundle.getString("PXNAportPropertyError"));
                        value.remove(curPort);
                        Boolean isSelected = (Boolean) portTableModel.getValueAt(curPort, 1);
                        if (isSelected) {
                            portTableModel.setValueAt(false, curPort, 1);
                        } else {
                            portTableModel.setValueAt(false, curPort, 2);
                        }

                        return false;
                    }

                }

            }
        }
        return true;
    }

    /**
     * Takes the first tab whose text equals the config name exactly; if that tab holds a
     * JTabbedPane its selected tab is returned, otherwise the tab content itself, and null when no
     * tab matches.
     */
    private Component getTabSelComponent(TabbedContainer tab) {
        Component component = null;
        int cnt = tab.getTabCount();
        for (int i = 0; i < cnt; i++) {
            if (tab.getModel().getTab(i).getText().equals(business.getConfigName())) {
                component = tab.getModel().getTab(i).getComponent();
                break;
            }
        }
        if (component == null) {
            return null;
        }
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
        if (subTab != null) {
            return subTab.getSelectedComponent();
        }
        return component;
    }

    private JComponent createPortTable() {
        // Sized from mapAllPorts, the same map converToTableData later fills from, so the row
        // counts agree.
        colEditalbe = new boolean[mapAllPorts.size()][colNames.length];
        portTableModel = new DefaultTableModel(colNames, mapAllPorts.size()) {
            @Override
            public Class getColumnClass(int col) {
                // Boolean columns make JTable show and edit columns 1 and 2 as checkboxes.
                return col == 0 ? String.class : Boolean.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Until the main table is found there is no selected row to exclude, so every cell
                // is reported editable.
                if (mainTable == null) {
                    return true;
                }

                // A port ticked under any other main-table row is locked here, which stops one
                // port from joining two rows.
                for (Map.Entry<Integer, List<Integer>> entry : selectPortMap.entrySet()) {
                    if (entry.getKey() == mainTable.getRealRow(mainTable.getSelectedRow())) {
                        continue;
                    }
                    List<Integer> portList = entry.getValue();
                    if (portList.contains(row)) {
                        return false;
                    }
                }

                return colEditalbe[row][column];
            }
        };

        // Records the selected row's ticks, finds the rows newly ticked compared with the last
        // record, and checks only the first of them. The checks run only when a previous record
        // exists, so the first load of a row is stored without checking.
        portTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (mainTable == null) {
                    return;
                }
                List<Integer> portList = new ArrayList<Integer>();
                for (int i = 0; i < portTableModel.getRowCount(); i++) {
                    if ((Boolean) portTableModel.getValueAt(i, 1) || (Boolean) portTableModel.getValueAt(i, 2)) {
                        portList.add(i);
                    }
                }
                List<Integer> prePortList = selectPortMap.get(mainTable.getRealRow(mainTable.getSelectedRow()));
                List<Integer> curPort = new ArrayList<Integer>(portList);
                if (prePortList != null) {
                    curPort.removeAll(prePortList);
                }

                selectPortMap.put(mainTable.getRealRow(mainTable.getSelectedRow()), portList);

                if (curPort.size() > 0 && prePortList != null
                        && (!checkPXNAPorts(curPort.get(0)) || !checkPortsTypes(curPort.get(0)))) {
                    // On a failed check, the check has already unticked the port, and its nested
                    // event has re-run updateEditable, so this call stops here.
                    return;
                }

                updateEditable();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        portTable.repaint();
                        if (mainTable != null) {
                            mainTable.repaint();
                        }
                    }
                });
            }
        });
        portTable = new JTable(portTableModel);
        MiscUtils.setTableHeight(portTable);
        // The renderer shows cells that isCellEditable rejects in grey, which makes the locks
        // visible.
        portTable.setDefaultRenderer(Boolean.class, new MyBooleanRenderer());
        JScrollPane scrollPane = new JScrollPane(portTable);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }

    /**
     * Rows follow mapAllPorts order, each labelled "boardNo:portName" and carrying the port key as
     * its value. colEditalbe is reallocated with both tick columns editable; updateEditable
     * narrows it afterwards.
     */
    private Object[][] converToTableData(String mainPortValue, String memberPortValue) {
        NameValue[] nvPorts = new NameValue[mapAllPorts.size()];
        int k = 0;
        for (Map.Entry<Integer, PortBean> entry : mapAllPorts.entrySet()) {
            PortBean port = entry.getValue();
            nvPorts[k] = new NameValue(port.getBoardNo() + ":" + port.getPortName(), entry.getKey().toString());
            k++;
        }

        colEditalbe = new boolean[nvPorts.length][colNames.length];

        Object[][] data = new Object[nvPorts.length][colNames.length];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = nvPorts[i];
            data[i][1] = mainPortValue.contains(";" + nvPorts[i].value + ";");
            data[i][2] = memberPortValue.contains(";" + nvPorts[i].value + ";");
            //默认都可编辑
            colEditalbe[i][1] = true;
            colEditalbe[i][2] = true;
        }
        return data;
    }

    /**
     * When a main port is ticked, only that row may keep the main tick and it may not also be a
     * member, while every other row may only be a member. With members but no main port, member
     * rows are barred from the main column. The result is written back: main key 5 with members 7
     * and 9 sets the main node to "5" and the member node to getByteValue("7;9").
     */
    private void updateEditable() {
        if (portTableModel == null) {
            return;
        }
        NameValue col1Selected = null;
        List<NameValue> col2Selected = new ArrayList<NameValue>();
        for (int i = 0; i < portTableModel.getRowCount(); i++) {
            // Only the first main tick found counts, even if more than one row is ticked in column
            // 1.
            if (col1Selected == null && portTableModel.getValueAt(i, 1).equals(Boolean.TRUE)) {
                col1Selected = (NameValue) portTableModel.getValueAt(i, 0);
            }
            if (portTableModel.getValueAt(i, 2).equals(Boolean.TRUE)) {
                col2Selected.add((NameValue) portTableModel.getValueAt(i, 0));
            }
        }

        if (col1Selected == null) {
            if (col2Selected.isEmpty()) {
                for (int i = 0; i < colEditalbe.length; i++) {
                    for (int j = 1; j < colEditalbe[i].length; j++) {
                        colEditalbe[i][j] = true;
                    }
                }
            } else {
                for (int i = 0; i < colEditalbe.length; i++) {
                    NameValue obj = (NameValue) portTableModel.getValueAt(i, 0);
                    colEditalbe[i][1] = !col2Selected.contains(obj);
                    colEditalbe[i][2] = true;
                }
            }
        } else {
            for (int i = 0; i < colEditalbe.length; i++) {
                Object obj = portTableModel.getValueAt(i, 0);
                colEditalbe[i][1] = obj.equals(col1Selected);
                colEditalbe[i][2] = !obj.equals(col1Selected);
            }
        }

        if (nodeMainPort != null) {
            if (col1Selected != null) {
                nodeMainPort.setValue(col1Selected.value);
            } else {
                // With no main port ticked, the main cell becomes "", which beforeSend's validator
                // later turns into 0.
                nodeMainPort.setValue("");
            }
        }

        if (nodeMemberPort != null) {
            StringBuilder sbrRes = new StringBuilder();
            for (int i = 0; i < col2Selected.size(); i++) {
                sbrRes.append(col2Selected.get(i).value).append(SUBITEM_SPLITER);
            }
            if (sbrRes.length() > 0) {
                nodeMemberPort.setValue(cellModel.getByteValue(sbrRes.substring(0, sbrRes.length() - 1)));
            } else {
                nodeMemberPort.setValue(cellModel.getByteValue(""));
            }
        }
    }

    /**
     * Reads table 1 of config 3516 and maps each slot/port pair to a mapAllPorts key. Slot 20 on
     * NE types other than 220 adds 6; on AN6000-series NEs, slots 16, 6 and 18 add 4, slots 17, 7
     * and 19 add 12, and other slots are skipped; in all other cases the port is used as is. For
     * example, slot 20 port 2 gives 8, and AN6000 slot 17 port 1 gives 13. On a read failure it
     * returns an empty list.
     */
    private List<Integer> getConflictingPorts() {
        List<Integer> list = new ArrayList<Integer>();

        ConfigurationBean newConfiguration = new ConfigurationBean();

        ErrorCode errorCode = this.getOtherCfgByConfigId(!isVolt,
                buildOtherBusinessBean(BRIDGE_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return list;
        }

        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(1);

        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean slotBean = dataBean.getNodeData(i, BRIDGE_SLOT_COL);
            NodeDataBean uplinkPortBean = dataBean.getNodeData(i, BRIDGE_PORT_COL);
            if (slotBean != null && uplinkPortBean != null) {
                int slotNo = Integer.valueOf(slotBean.getValue().toString());
                int uplinkPortNo = Integer.valueOf(uplinkPortBean.getValue().toString());

                // The slot-20 rule is tested first, so it applies to AN6000-series NEs too.
                if (business.getNeType() != 220 && slotNo == 20) {
                    list.add(uplinkPortNo + 6);
                } else if (NeObjectUtil.isAN6000Series(business.getNeType())) {
                    if (slotNo == 16 || slotNo == 6 || slotNo == 18) {
                        list.add(uplinkPortNo + 4);
                    } else if (slotNo == 17 || slotNo == 7 || slotNo == 19) {
                        list.add(uplinkPortNo + 12);
                    }
                } else {
                    list.add(uplinkPortNo);
                }
            }

        }

        return list;
    }

    /**
     * Colours each checkbox by asking portTableModel.isCellEditable, so both the colEditalbe flags
     * and the cross-row locks show as grey cells.
     */
    class MyBooleanRenderer extends JCheckBox
            implements TableCellRenderer, UIResource {

        private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        private final Color disabledColor = Color.decode("#CCCCCC");

        public MyBooleanRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            setBorderPainted(true);
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            boolean isEditable = portTableModel.isCellEditable(row, column);
            // Selected rows keep the selection colours even when locked, so grey appears only on
            // unselected rows.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else if (!isEditable) {
                setForeground(table.getForeground());
                setBackground(disabledColor);
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value, as in the empty rows of a freshly built model, renders unticked.
            setSelected((value != null && ((Boolean) value).booleanValue()));

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }
            return this;
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (isAn5516) {
            relevances.add(createRelevanceBean(business.getNeID(), 4141, 4141));
        }
        return relevances;
    }

}
