/*
 * Adds a port-picker panel beside the main table of a link-aggregation configuration page and
 * keeps it in step with the selected row. preHandle prepares 16 ports on the current board and a
 * converter that turns the member-port column between ';'-separated text and a packed byte array.
 * On the first updateData, it finds the page's split pane and puts a checkbox table of those ports
 * next to the main table. Selecting a main-table row loads that row's main and member ports into
 * the checkboxes, and ticking boxes recomputes which cells may be edited and writes the choice
 * back into the row. selectPortMap records each row's ticked ports so that a port used by one row
 * is locked in the others.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.ByteCellModel;
import com.welmerex.interfaces.table.IByteConvertor;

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

public class GSOFTRUNKLinkAggregationExtraHandle extends AbstractExtraHandle {
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    /**
     * Number of zero bytes written after each member sub-item and skipped when reading. Each
     * sub-item is 2 bytes of slot, 2 bytes of port and then these 64 bytes, so 68 bytes in all.
     */
    private static final int SUBITEM_RESERVE_LEN = 64;
    /**
     * Separator used both inside the member-port text and to wrap values so that port checks match
     * whole numbers.
     */
    private static final String SUBITEM_SPLITER = ";";
    /**
     * False until buildRightTable has run. preHandle resets it, so the panel is built again on the
     * next updateData.
     */
    private boolean isInitialed = false;
    private DefaultTableModel portTableModel;
    /**
     * Maps port number (1 to 16) to the display name "board:port". It is built in preHandle and
     * supplies the port table's rows.
     */
    private Map<Integer, String> mapUpLinkPorts;
    private JTable portTable;
    private NormalTable mainTable;
    /**
     * Editable flag for each port-table cell, indexed [port row][column]. converToTableData and
     * updateEditable recompute it, and isCellEditable reads it.
     */
    private boolean[][] colEditalbe;
    private Map<Integer, List<Integer>> selectPortMap = new HashMap<Integer, List<Integer>>(); // <main table row, List<port row>>
    private Splitpane splitpane;
    /**
     * Cells in columns 4, 5 and 6 of the main-table row now shown in the port table. They are null
     * when no row is loaded.
     */
    private NodeDataBean nodeMainSlot;
    private NodeDataBean nodeMainPort;
    private NodeDataBean nodeMemberPort;
    private String[] colNames = new String[] { bundle.getString("colPortName"),
            bundle.getString("colMainPort"), bundle.getString("colMemberPort") };
    /**
     * Converter model for the member-port column. It is shared by the page field and by the code
     * that reads and writes nodeMemberPort.
     */
    private ByteCellModel cellModel;

    public int getConfigId() {
        return 1945;
    }

    public boolean preHandle() {
        // Column 6 of table 0 holds the member ports. It is shown as text but stored as bytes
        // through the Convertor below, which needs the board number for its slot field.
        FieldElement nodeMemberField = getFieldElement(0, 6);
        nodeMemberField.setStyle(FieldStyle.BYTEARRAY);
        cellModel = new ByteCellModel(new Convertor(business.getBoardNo()));
        nodeMemberField.setCellModel(cellModel);

        isInitialed = false;
        //获取上联板信息
        try {
            // Holds ports 1 to 16 of this board, so board 3 gives "3:1" to "3:16". On failure the
            // map is left empty, and the port table then has no rows.
            mapUpLinkPorts = new HashMap<Integer, String>();
            for (int i = 1; i <= 16; i++) {
                String strPortName = String.format("%d:%d", business.getBoardNo(), i);
                mapUpLinkPorts.put(i, strPortName);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
            mapUpLinkPorts = new HashMap<Integer, String>();
        }

        return true;
    }

    /**
     * Packs member text such as "5;7" into a 2-byte count followed, per port, by a 2-byte slot, a
     * 2-byte port and 64 reserved zero bytes. It also unpacks that layout back into text. Shorts
     * are big-endian, as DataOutputStream writes them.
     */
    private class Convertor implements IByteConvertor {
        private int slotNo;
        public Convertor(int slotNo) {
            this.slotNo = slotNo;
        }

        public byte[] convertStringToByte(Object value) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = null;
            try {
                dataStream = new DataOutputStream(outputStream);
                // Null or empty text gives only a zero count, which is a 2-byte array.
                if ((value == null) || (value.toString().isEmpty())) {
                    dataStream.writeShort(0);
                } else {
                    // With slot 3 and "5;7", this writes count 2, then 3,5 and 3,7, each followed
                    // by 64 zeros: 2 + 2*68 = 138 bytes.
                    String[] ports = value.toString().split(SUBITEM_SPLITER);
                    dataStream.writeShort(ports.length);
                    for (String port : ports) {
                        dataStream.writeShort(slotNo);
                        dataStream.writeShort(Short.valueOf(port));
                        dataStream.write(new byte[SUBITEM_RESERVE_LEN]);
                    }
                }
                outputStream.close();
                dataStream.close();
            } catch (IOException ex) {
                // On a stream error the user is told, and whatever bytes were written so far are
                // returned.
                handErrorMag(bundle.getString("MemberPortParseFailed"));
            }
            return outputStream.toByteArray();
        }

        public String convertByteToString(byte[] bytes) {
            ByteArrayInputStream inputStream = null;
            DataInputStream dataStream = null;
            String portText = "";
            try {
                inputStream = new ByteArrayInputStream(bytes);
                dataStream = new DataInputStream(inputStream);
                // The slot field of each sub-item is skipped, so the text keeps only port numbers.
                long subItemCnt = dataStream.readShort();
                for (int i = 0; i < subItemCnt; i++) {
                    dataStream.skipBytes(2);
                    portText += dataStream.readShort() + SUBITEM_SPLITER;
                    int skipedLen = dataStream.skipBytes(SUBITEM_RESERVE_LEN);
                    // A short final sub-item ends the loop instead of reading past the data, and
                    // the ports read so far are kept.
                    if (skipedLen < SUBITEM_RESERVE_LEN) {
                        break;
                    }
                }
                // Drops the trailing separator, so "5;7;" becomes "5;7".
                if (portText.length() > 0) {
                    portText = portText.substring(0, portText.length() - 1);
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
            return portText;
        }
    }

    public boolean updateData() {
        boolean updated = super.updateData();
        // Building the side panel needs the page's Swing tree, so it is done on the first data
        // update rather than in preHandle.
        if (!isInitialed) {
            buildRightTable();
            isInitialed = true;
        }

        int queryRowCount  = getPageData().getTableData(0).getRowCount();
        // With no rows, the node references are cleared and the port table is refilled with every
        // box unticked.
        if (queryRowCount == 0) {
            afterSwitchMainTableRow(-1);
        }
        return updated;
    }

    @Override
        public void afterDeleteRows(int tableIndex, int[] rows) {
        // After a delete, the row indexes in selectPortMap no longer match, so the map is rebuilt
        // by visiting every row.
        super.afterDeleteRows(tableIndex, rows);
        updateEditable();
        selectPortMap.clear();
        refreshSelectedTrunkPort();
    }

    @Override
        public boolean afterSend(boolean isSendSuccess, OperationType type) {
        boolean ret = super.afterSend(isSendSuccess, type);
        // A read from the device replaces the table contents, so the per-row port claims are
        // rebuilt the same way.
        if (OperationType.READ_DEVICE.equals(type)) {
            selectPortMap.clear();
            refreshSelectedTrunkPort();
        }
        return ret;
    }

    /**
     * Rebuilds selectPortMap by selecting each main-table row in turn, from last to first, and
     * loading it. Loading fires the port table's model listener, which stores that row's ticked
     * ports. Going backwards leaves the first row selected at the end.
     */
    private void refreshSelectedTrunkPort() {
        if (null != mainTable) {
            int mainRowCount = mainTable.getRowCount();
            for (int i = mainRowCount-1; i >= 0; i --) {
                mainTable.getSelectionModel().setSelectionInterval(i, i);
                // getRealRow turns the view index into the row index that the page data uses.
                int realRowIndex = mainTable.getRealRow(i);
                afterSwitchMainTableRow(realRowIndex);
            }
        }
    }

    /**
     * Asks the user to confirm, and cancelling stops the send. Then each row with a null or empty
     * value in column 1 gets 0 there. No row is rejected.
     */
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        String tipInfo = ResourceManager.getMessage(this.getClass(), "trunkLinkAggTips");
        int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
        if (result != JOptionPane.OK_OPTION)
            return false;

        return AnmTableExtraHandleUtil.validateSingleRow (getPageData().getTableData(0), new AnmTableExtraHandleUtil.ISingleRowValidator() {
            @Override
            public boolean isValid(int row) {
                Object objMainPort = getPageData().getTableData(0).getNodeData(row, 1).getValue();
                if (objMainPort == null || objMainPort.toString().isEmpty()) {
                    getPageData().getTableData(0).getNodeData(row, 1).setValue(0);
                }
                return true;
            }
        });
    }

    /**
     * Points the node fields at the given row's cells, or clears them for a negative row, then
     * refills the port table from their values.
     */
    private void afterSwitchMainTableRow(int row) {
        if (row < 0) {
            nodeMainSlot = null;
            nodeMainPort = null;
            nodeMemberPort = null;
        } else {
            nodeMainSlot = getPageData().getTableData(0).getNodeData(row, 4);
            nodeMainPort = getPageData().getTableData(0).getNodeData(row, 5);
            nodeMemberPort = getPageData().getTableData(0).getNodeData(row, 6);
        }
        if (portTableModel == null) {
            return;
        }

        String mainPortValue = "";
        String memberPortValue = "";
        if (nodeMainPort != null && nodeMainPort.getValue() != null) {
            // Values are wrapped in separators so that the per-port check matches whole numbers.
            // Member "3;12" becomes ";3;12;", which contains ";12;" but not ";1;", whereas a plain
            // check for "1" would match.
            mainPortValue = SUBITEM_SPLITER + nodeMainPort.getValue() + SUBITEM_SPLITER;
        }
        if (nodeMemberPort != null && nodeMemberPort.getValue() != null) {
            memberPortValue = SUBITEM_SPLITER + cellModel.getStringValue(nodeMemberPort.getValue()) + SUBITEM_SPLITER;
        }
        // setDataVector fires the model listener, which records this row's ports in selectPortMap.
        // updateEditable then writes the same choice back into the row's cells.
        portTableModel.setDataVector(converToTableData(mainPortValue, memberPortValue), colNames);
        updateEditable();
    }

    /**
     * Finds the split pane of this configuration's tab in the NE's current workspace. It keeps the
     * inner split pane on the west and puts the port table in the centre. It returns without
     * change when the tab or split pane is not found.
     */
    private void buildRightTable() {
        TabbedContainer bizTab =  NmWindowManager.getDefault().getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
        Component component = getTabSelComponent(bizTab);

        if (component != null) {
            splitpane = MiscUtils.lookupChild(component, Splitpane.class);
            if (splitpane == null) {
                return;
            }

            final Splitpane splitpaneInner = MiscUtils.lookupChild(splitpane, Splitpane.class, true);
            if (splitpaneInner != null) {
                // The main table may not exist yet, so the inner split pane is watched and the
                // first NormalTable found inside it is taken. Later additions are ignored once
                // mainTable is set.
                splitpaneInner.addContainerListener(new ContainerListener() {
                        public void componentAdded(ContainerEvent e) {
                            if (mainTable != null) {
                                return;
                            }
                            mainTable = MiscUtils.lookupChild(splitpaneInner, NormalTable.class);

                            if (mainTable != null) {
                                mainTable.getSelectionModel().addListSelectionListener(
                                        new ListSelectionListener() {
                                            // Every selection change reloads the port table for
                                            // the newly selected row.
                                            public void valueChanged(ListSelectionEvent e) {
                                                afterSwitchMainTableRow(mainTable.getRealRow(mainTable.getSelectedRow()));
                                            }
                                        });
                                refreshSelectedTrunkPort();
                            }
                        }
                        public void componentRemoved(ContainerEvent e) { }
                    });
            }
            splitpane.setWestComponent(splitpaneInner);
            splitpane.setCenterComponent(createPortTable());
            // Divider placement is deferred to the event queue, after the new components are in
            // place.
            SwingUtilities.invokeLater (new Runnable() {
                    public void run() {
                        splitpane.setWestDriverLocation(0.6);
                        splitpane.updateUI();
                    }
                });
        } 
    }

    /**
     * Returns the component of the tab whose title equals the configuration name. If that
     * component contains a tabbed pane, the pane's selected page is returned instead. It returns
     * null when no tab matches.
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

        JTabbedPane subTab = MiscUtils.lookupChild(component
                , JTabbedPane.class);
        if (subTab != null) {
            return subTab.getSelectedComponent();
        } else {
            return component;
        }
    }

    private JComponent createPortTable() {
        colEditalbe = new boolean[mapUpLinkPorts.size()][colNames.length];
        portTableModel = new DefaultTableModel(colNames, mapUpLinkPorts.size()) {
                public Class getColumnClass(int col) {
                    return col == 0 ? String.class : Boolean.class;
                }

                // A port already ticked by another main-table row is locked here, so one port
                // cannot serve two rows. Other cells follow colEditalbe.
                public boolean isCellEditable(int row, int column) {
                    // Without the main table, all ports are editable.
                    if (mainTable == null) {
                        return true;
                    }

                    // for trunk port, not allow to select.
                    for(Map.Entry<Integer, List<Integer>> entry : selectPortMap.entrySet()) {
                        if ((entry.getKey() != mainTable.getRealRow(mainTable.getSelectedRow()))
                            && (entry.getValue().contains(row))) {
                            return false;
                        }
                    }

                    return colEditalbe[row][column];
                }
            };

        portTableModel.addTableModelListener(new TableModelListener() {
                // On any edit, the rows ticked in either column are stored as the current main
                // row's ports, and editability is recomputed. Both tables are repainted later so
                // that locked cells get their grey background.
                public void tableChanged(TableModelEvent e) {
                    if (mainTable == null) {
                        return;
                    }

                    List<Integer> portList = new ArrayList<Integer>();
                    for (int i = 0; i < portTableModel.getRowCount(); i++) {
                        // The casts rely on every cell in columns 1 and 2 holding a Boolean, as
                        // converToTableData sets them.
                        if ((Boolean) portTableModel.getValueAt(i, 1) || (Boolean) portTableModel.getValueAt(i, 2)) {
                            portList.add(i);
                        }
                    }

                    selectPortMap.put(mainTable.getRealRow(mainTable.getSelectedRow()), portList);
                    updateEditable();
                    SwingUtilities.invokeLater(new Runnable() {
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
        // This renderer greys out the cells that isCellEditable refuses.
        portTable.setDefaultRenderer(Boolean.class, new MyBooleanRenderer());
        JScrollPane scrollPane = new JScrollPane(portTable);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }
    
    /**
     * Builds one row per port. Column 0 holds the name/number pair, column 1 is ticked when the
     * port is in mainPortValue, and column 2 when it is in memberPortValue. Columns 1 and 2 start
     * editable.
     */
    private Object[][] converToTableData(String mainPortValue, String memberPortValue) {
        NameValue[] nvPorts = new NameValue[mapUpLinkPorts.size()];
        int k = 0;
        for (Map.Entry<Integer, String> entry : mapUpLinkPorts.entrySet()) {
            // The name is the display text "board:port", and the value is the port number as text.
            // The value is what the checks below and updateEditable use.
            nvPorts[k] = new NameValue(entry.getValue(), entry.getKey().toString());
            k++;
        }

        colEditalbe = new boolean[nvPorts.length][colNames.length];
        Object[][] data = new Object[nvPorts.length][colNames.length];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = nvPorts[i];
            data[i][1] = mainPortValue.contains(SUBITEM_SPLITER + nvPorts[i].value + SUBITEM_SPLITER);
            data[i][2] = memberPortValue.contains(SUBITEM_SPLITER + nvPorts[i].value + SUBITEM_SPLITER);
            colEditalbe[i][1] = true;
            colEditalbe[i][2] = true;
        }
        return data;
    }

    /**
     * Applies the selection rules and writes the result into the current row's cells. The first
     * ticked main port is used, and every ticked member port is collected.
     */
    private void updateEditable() {
        if (portTableModel == null) {
            return;
        }
        NameValue col1Selected = null;
        List<NameValue> col2Selected = new ArrayList<NameValue>();
        for (int i = 0; i < portTableModel.getRowCount(); i++) {
            if (col1Selected == null && portTableModel.getValueAt(i, 1).equals(Boolean.TRUE)) {
                col1Selected = (NameValue) portTableModel.getValueAt(i, 0);
            }

            if (portTableModel.getValueAt(i, 2).equals(Boolean.TRUE)) {
                col2Selected.add((NameValue) portTableModel.getValueAt(i, 0));
            }
        }

        // With nothing ticked, every checkbox may be changed.
        if (col1Selected == null) {
            if (col2Selected.isEmpty()) {
                for (int i = 0; i < colEditalbe.length; i++) {
                    for (int j = 1; j < colEditalbe[i].length; j++) {
                        colEditalbe[i][j] = true;
                    }
                }
            } else {
                // With only members ticked, any port of the same type as the first member may be
                // added as a member. Such a port may become the main port unless it is already a
                // member.
                for (int i = 0; i < colEditalbe.length; i++) {
                    NameValue obj = (NameValue) portTableModel.getValueAt(i, 0);
                    colEditalbe[i][1] = isSamePortType(obj, col2Selected.get(0)) && !col2Selected.contains(obj);
                    colEditalbe[i][2] = isSamePortType(obj, col2Selected.get(0));
                }
            }
        } else {
            // With a main port ticked, only its own main box stays editable, so it can be
            // unticked. Members may be any other port of the same type.
            for (int i = 0; i < colEditalbe.length; i++) {
                Object obj = portTableModel.getValueAt(i, 0);
                colEditalbe[i][1] = obj.equals(col1Selected);
                colEditalbe[i][2] = isSamePortType(obj, col1Selected) && !obj.equals(col1Selected);
            }
        }

        if (nodeMainPort != null) {
            if (col1Selected != null) {
                int iSlot = business.getBoardNo();
                // The slot cell is filled only for a positive board number; otherwise it keeps its
                // value.
                if (iSlot > 0) {
                    nodeMainSlot.setValue(iSlot);
                }
                nodeMainPort.setValue(col1Selected.value);
            } else {
                // With no main port ticked, the main-port cell gets an empty string.
                nodeMainPort.setValue("");
            }
        }
        
        if (nodeMemberPort != null) {
            StringBuilder sbrRes = new StringBuilder();
        
            for (int i = 0; i < col2Selected.size(); i++) {
                sbrRes.append(col2Selected.get(i).value).append(SUBITEM_SPLITER);
            }

            if (sbrRes.length() > 0) {
                // Member numbers are joined with ';' and turned into bytes, so ports 2 and 4 give
                // "2;4". With none ticked, the zero-count form is stored.
                nodeMemberPort.setValue(cellModel.getByteValue(sbrRes.substring(0, sbrRes.length()-1)));
            } else {
                nodeMemberPort.setValue(cellModel.getByteValue(""));
            }
        }
    }

    /**
     * Compares the two texts with every digit removed. For example, "3:5" and "3:12" both reduce
     * to ":" and so count as the same type.
     */
    private boolean isSamePortType(Object nameA, Object nameB) {
        return nameA.toString().replaceAll("\\d", "").equals(nameB.toString().replaceAll("\\d", ""));
    }

    /**
     * 端口渲染器，根据是否可编辑设置背景颜色
     */
    class MyBooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {
        private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        private final Color disabledColor = Color.decode("#CCCCCC");
        
        public MyBooleanRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            setBorderPainted(true);
        }
        
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Asks the model rather than the table, so the colour follows the same locking rules
            // that control editing.
            boolean isEditable = portTableModel.isCellEditable(row, column);
            
            // Selected cells use the selection colours whether or not they are editable.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                if (!isEditable) {
                    setForeground(table.getForeground());
                    setBackground(disabledColor);
                } else {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            }
            
            // A null value shows as unticked.
            setSelected((value != null && ((Boolean) value).booleanValue()));

            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }
            return this;
        }
    }   
}
