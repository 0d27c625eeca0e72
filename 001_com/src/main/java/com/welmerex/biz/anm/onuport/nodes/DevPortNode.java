/*
 * Builds the editing view behind one tree node for port VLAN data, covering either a whole slot
 * (port number 0) or a single port within it. The data is shown as a main table of port/PVC items
 * and a sub table of their service entries. getContentPanel loads the slot's data from the data
 * provider into the main model and fills the sub table from the selected main rows, or from all of
 * them when none is selected. Sub-table edits are only flagged at first. They are written back
 * into the per-row service arrays of the main model's getVecPortsData before the sub table is
 * rebuilt or saved. The add and delete actions rebuild those arrays directly. save and
 * saveSelectedObjects group the main rows by port into slot records, validate them and send them
 * through the data provider. The isFromInner flag keeps programmatic reloads from counting as user
 * edits.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel5006;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel5006;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.util.Lookup;

import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSubItem_5006;

/**
 * Tree node that supplies its own content panel and takes part in saving through ISaveData; the
 * tables and models are created in getContentPanel, and the other methods rely on that having run
 * first.
 */
public class DevPortNode extends AbstractTreeNode implements ISaveData {

    /**
     * Message bundle for the delete prompt and the validation texts, whose {1} placeholders are
     * filled with counts, port numbers or PVC indexes.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(DevPortNode.class);

    //~ Instance fields --------------------------------------------------------
    private JTable mainTable;
    private JTable subTable;
    //子表滚动面板
    private JScrollPane scrollPaneSub;
    //拆分面板
    private JSplitPane splitPane;
    //主表和子表的tablemodel
    private PortVlanMainTableModel5006 mainTableModel;
    private PortVlanSubTableModel5006 subTableModel;
    //子表数据是否有变化
    private boolean isSubTbleChanged = false;
    //表格变化事件是否是内部产生的变化事件
    private boolean isFromInner = false;
    //添加行按钮
    private JButton btnAddRow;
    //本TopComponent
    private ONUPortBizTopComponent currentTC;
    //该topcomponent的数据提供器
    private ONUBizDataProvider dataProvider;
    /**
     * Cap on service entries per port, shared by all PVCs of that port; used by getAvailableRow
     * and by the add-button check.
     */
    private static final int MAX_ROW = 16;
    /**
     * Recomputed before every add and every add-button refresh; it is the maximum passed to
     * AddRowDialog.
     */
    private int addRowLimit;
    /**
     * Slot the node belongs to; every loaded or saved slot record carries this number.
     */
    private int slotNo;
    private int portNo;

    //~ Constructors -----------------------------------------------------------
    public DevPortNode(int slotNo, int portNo, String name) {
        // A port number of 0 marks a slot-level node that shows every port of the slot; any other
        // value limits the node to that port.
        this.setUserObject(name);
        this.portNo = portNo;
        this.slotNo = slotNo;
    }

    //~ Methods ----------------------------------------------------------------
    @Override
    public Icon getIcon() {
        // Port nodes and slot nodes get different icons, chosen only by whether portNo is
        // positive.
        if (portNo > 0) {
            return IconFactory.getImageIcon("resource/image/ct/lp.png");
        } else {
            return IconFactory.getImageIcon("resource/image/ct/lb.png");
        }
    }

    /**
     * Returns null, so the node supplies no popup menu path.
     */
    @Override
    public String getPopupMenuPath() {
        return null;
    }

    /**
     * Slot nodes report their slot number and port nodes their port number; for example, slot 3
     * port 0 gives 3, and slot 3 port 5 gives 5.
     */
    public int getId() {
        if (portNo == 0) {//板位节点返回槽位号
            return slotNo;
        } else {
            return portNo;
        }
    }

    public int getSlotNo() {
        return slotNo;
    }

    public int getPortNo() {
        return portNo;
    }

    /**
     * 根据主表第2列的取值，更新子表中对应端口和PVC的行的CVLAN可编辑性
     * @param mainRow 
     * @param mainCol 
     */
    private void updateSubTableCellState(int mainRow, int mainCol) {
        //子表可编辑性不变
        if (mainRow == -1) {
            return;
        }

        //只处理主表第2列的变化
        if (mainCol != 2) {
            return;
        }
        // Column 2 holds a NameValue; the CVLAN cells of every sub row with the same port and PVC
        // become editable only when its value string equals "1". mainRow is a main-model row
        // index.
        PortVlanMainTableModel5006.PortVlanMainRow p = mainTableModel.getObjectByRow(mainRow);
        NameValue nv = (NameValue) mainTableModel.getValueAt(mainRow, mainCol);
        subTableModel.setbCvlanEditable(p.portNo, p.mainItem.pvcIndex, nv.value.equals("1"));
    }

    /**
     * Creates both models, tables, buttons and listeners, loads this node's data, and returns the
     * panel; it also caches the top component and data provider used by the other methods.
     */
    public JComponent getContentPanel() {
        currentTC = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
        dataProvider = (ONUBizDataProvider) currentTC.getDataProvider();
        //主表和子表共用的表格变化监听，由子表的内容变化引起的SubTableModel变化，认为是子表的数据发生了变化
        TableModelListener tableModelListener = new TableModelListener() {
            // One listener serves both models, and the event source tells which table changed.
            @Override
            public void tableChanged(TableModelEvent e) {
                // Programmatic loads set isFromInner around setData, so they neither mark the view
                // dirty nor flag the sub table.
                if (isFromInner) {
                    return;
                }
                //数据打上脏标致
                AbstractTreeTopComponent currentTC = ((AbstractRootNode) getRoot()).getTc();
                // Any user edit in either table enables saving.
                currentTC.setSavable(true);

                // A sub-table change is only flagged here; the edited items reach the main model's
                // arrays later, in saveSubTableData.
                if (e.getSource().equals(subTableModel)) {
                    isSubTbleChanged = true;
                } else if (e.getSource().equals(mainTableModel)) {
                    // A whole-table event reports column -1, which updateSubTableCellState
                    // ignores; a change to main column 2 refreshes CVLAN editability.
                    updateSubTableCellState(e.getFirstRow(), e.getColumn());
                }

            }
        };
        //主表tablemodel
        mainTableModel = new PortVlanMainTableModel5006(dataProvider.getNeBean().getNeType());
        mainTableModel.addTableModelListener(tableModelListener);
        //create table and set UI
        mainTable = TableFactory.createSortableTable(mainTableModel);
        BizComUtil.initalBizTable(mainTable);
        //子表tablemodel
        subTableModel = new PortVlanSubTableModel5006(dataProvider.getVecFlowRule(), dataProvider.getNeBean().getNeType());
        subTableModel.addTableModelListener(tableModelListener);
        //create table and set UI
        subTable = TableFactory.createSortableTable(subTableModel);
        BizComUtil.initalBizTable(subTable);
        //包装子表JScrollPane
        scrollPaneSub = JScrollPaneFactory.createScrollPane(subTable, BorderFactory.createEmptyBorder());
        scrollPaneSub.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        //创建上下拆分面板
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // For NE type 252 the main table is left out of the split pane and only the sub table is
        // shown, although the main model and its selection still drive the sub table.
        if (dataProvider.getNeBean().getNeType().intValue() != 252) {
            splitPane.add(JScrollPaneFactory.createScrollPane(mainTable, BorderFactory.createEmptyBorder()));
        }
        splitPane.add(scrollPaneSub);

        
        // Batch modification follows focus: the sub table while it is focused, and the main table
        // again once it loses focus.
        subTable.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e) {
                currentTC.setTableToBatchModify(subTable);
            }

            @Override
            public void focusLost(FocusEvent e) {
                currentTC.setTableToBatchModify(mainTable);
            }
        });
        // The main table is the default batch target. The following call to
        // setBottomTabPaneVisible needs scrollPaneSub and splitPane, so it must stay after both
        // are built.
        currentTC.setTableToBatchModify(mainTable);
        //显示底部的子表面板
        setBottomTabPaneVisible(true);

        // The Add and Delete button captions come from the shared biz-operation bundle, not from
        // this class's bundle.
        ResourceBundle resource = ResourceManager.getBundle(DefaultBizOperactionBuilder.class);

        //添加行按钮
        btnAddRow = JButtonFactory.createButton(new AbstractAction(resource.getString("add")) {
            // Adds blank service rows to the selected main rows, or to every main row when nothing
            // is selected, after asking how many rows to add.
            private void addRowNewVersion() {
                int[] selRows = TableUtil.getActualSelectedRows(mainTable);

                // An empty main table leaves nothing to add to, so the action ends without a
                // dialog.
                if (selRows == null || selRows.length == 0) {//若未选，则取全部
                    int rowCnt = mainTable.getRowCount();

                    if (rowCnt == 0) {
                        return;
                    }

                    selRows = new int[rowCnt];

                    for (int j = 0; j < rowCnt; j++) {
                        selRows[j] = j;
                    }
                }

                //记录下所有的pvc，只需弹一次对话框
                Map<Short, List<Short>> mapSelectedPortPVC = new LinkedHashMap<Short, List<Short>>();
                //用于查询所选pvc，于主表中的位置
                Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();

                // Collects each port's distinct PVCs and maps the key "port_pvc" to its main row.
                // For example, rows (port 1, pvc 0) and (port 1, pvc 2) give {1:[0,2]} with "1_0"
                // mapped to row 0 and "1_2" mapped to row 1; a repeated key keeps the last row.
                for (int i = 0; i < selRows.length; i++) {
                    PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[i]);
                    List<Short> lstPVC = mapSelectedPortPVC.get(mainRow.portNo);

                    if (lstPVC == null) {
                        lstPVC = new ArrayList<Short>();
                        mapSelectedPortPVC.put(mainRow.portNo, lstPVC);
                    }

                    if (!lstPVC.contains(mainRow.mainItem.pvcIndex)) {
                        lstPVC.add(mainRow.mainItem.pvcIndex);
                    }

                    mapPortPVCRowIndex.put(mainRow.portNo + "_" + mainRow.mainItem.pvcIndex, selRows[i]);
                }

                // For a single row the limit is that PVC's remaining capacity. For several rows it
                // stays MAX_ROW, and addRowForPVC later clamps each PVC to its own capacity.
                addRowLimit = MAX_ROW;

                if (selRows.length == 1) {
                    PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[0]);
                    addRowLimit = getAvailableRow(mainRow.portNo, mainRow.mainItem.pvcIndex);
                } else {
                    // With several rows the user picks the PVCs in one dialog instead of one
                    // dialog per PVC; cancelling aborts the whole add.
                    SelectPVCDialog pVCDialog = new SelectPVCDialog(DevPortNode.this.getUserObject().toString(), mapSelectedPortPVC);

                    if (!pVCDialog.showDialog()) {
                        return;
                    }

                    mapSelectedPortPVC = pVCDialog.getSelectedData();
                }
                // The limit rises to 4094 only when the test filter is enabled and isMaxRowAdd
                // finds the matching board in this slot.
                if(com.welmerex.component.filter.PlatFormLoaderFilter.isTestEnabled()){
                    if (isMaxRowAdd()) {
                        addRowLimit = 4094;
                    }
                }
                // The dialog returns the number of rows to add, and a value of 0 or below cancels.
                AddRowDialog dialog = new AddRowDialog(addRowLimit, dataProvider.getNeBean().getObjId());
                int rowCount = dialog.showDialog();

                if (rowCount <= 0) {
                    return;
                }

                for (Map.Entry<Short, List<Short>> entry : mapSelectedPortPVC.entrySet()) {
                    for (Short pvcIndex : entry.getValue()) {
                        // PVCs returned by the dialog are matched back to their main rows through
                        // the "port_pvc" key, and any PVC without a row is skipped.
                        Integer mainRowIndex = mapPortPVCRowIndex.get(entry.getKey() + "_" + pvcIndex);

                        if (mainRowIndex == null) {
                            continue;
                        }

                        addRowForPVC(entry.getKey(), pvcIndex, mainRowIndex, rowCount);
                    }
                }

                //更新子表子段的可编辑性
                for (int row : selRows) {
                    // New sub rows need their CVLAN editability set from the main row's column 2,
                    // and the add button must reflect the reduced capacity.
                    updateSubTableCellState(row, 2);
                    updateAddRowButtonEnable();
                }
            }

            // Appends up to addAmount blank services for one port/PVC, both to the sub table and
            // to the main row's service array. For example, with 3 slots free and 5 requested, 3
            // rows are added, and an existing array of 2 becomes an array of 5 with the old items
            // first.
            private void addRowForPVC(short porNo, short pvc, int referenceMainRow, int addAmount) {
                final int availableRow = getAvailableRow(porNo, pvc);
                addAmount = Math.min(availableRow, addAmount);

                ArrayList<PortVlanSubItem_5006> lstAddedService = new ArrayList<PortVlanSubItem_5006>(addAmount);

                for (int i = 0; i < addAmount; i++) {
                    PortVlanSubTableModel5006.PortVlanSubRow subRow = new PortVlanSubTableModel5006.PortVlanSubRow();
                    subRow.subItem = new PortVlanSubItem_5006();

                    subRow.portNo = porNo;
                    subRow.pvcIndex = pvc;

                    // Each sub row and the array entry built from it share the same new
                    // PortVlanSubItem_5006 object, so later cell edits reach both.
                    subTableModel.addObjRow(subRow);

                    lstAddedService.add(subRow.subItem);
                }

                // The vector is indexed by the same model row numbers as the main table, so
                // referenceMainRow selects this PVC's array.
                PortVlanSubItem_5006[] priSubItem = mainTableModel.getVecPortsData().get(referenceMainRow);

                if (priSubItem != null) {
                    lstAddedService.addAll(0, Arrays.asList(priSubItem));
                }

                // Removing and then inserting at the same index replaces the array in place and
                // keeps the vector aligned with the main rows.
                mainTableModel.getVecPortsData().removeElementAt(referenceMainRow);
                mainTableModel.getVecPortsData().insertElementAt(lstAddedService.toArray(new PortVlanSubItem_5006[lstAddedService.size()]), referenceMainRow);
            }

            public void actionPerformed(ActionEvent e) {
                addRowNewVersion();
            }
        });

        //删除行按钮
        final JButton btnDeleteRow = JButtonFactory.createButton(new AbstractAction(resource.getString("delete")) {
            // Deletes the selected sub rows, both from the sub table and from the service arrays
            // of their main rows.
            public void actionPerformed(ActionEvent e) {

                int selRowCnt = subTable.getSelectedRowCount();

                if (selRowCnt > 0) {
                    // Asks for confirmation with the selected count in the message; any answer
                    // other than 0 cancels.
                    if (JideOptionPaneFactory.createConfirmDialog(bundle.getString("DeleteTip").replace("{1}", selRowCnt + "")) != 0) {
                        return;
                    }

                    //用于查询所删除pvc，于主表中的位置
                    Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
                    //用于查询每行子表，于业务信息中的序号
                    Map<Integer, Integer> mapRowBizSeq = getMapRowBizSeq();
                    // Both index maps are built before anything is removed, because the sequence
                    // numbers describe the sub table as it is now.
                    int[] selRows = TableUtil.getActualSelectedRows(subTable);
                    //将所选子行按照同一主行的归纳起来
                    Map<Integer, List<Integer>> mapToDelete = new HashMap<Integer, List<Integer>>();

                    // Groups the deletions by main row. For example, deleting the second and
                    // fourth service of port 1 pvc 0 gives {row of "1_0": [1,3]}.
                    for (int selRow : selRows) {
                        PortVlanSubTableModel5006.PortVlanSubRow subRow = subTableModel.getObjectByRow(selRow);

                        Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo + "_" + subRow.pvcIndex);
                        Integer bizIndex = mapRowBizSeq.get(selRow);

                        // Sub rows whose port/PVC has no main row, or which have no sequence
                        // number, are left out of the array update.
                        if (mainTableRow != null && bizIndex != null) {
                            List<Integer> lst2Delete = mapToDelete.get(mainTableRow);

                            if (lst2Delete == null) {
                                lst2Delete = new ArrayList<Integer>();
                                mapToDelete.put(mainTableRow, lst2Delete);
                            }

                            lst2Delete.add(bizIndex);
                        }
                    }

                    //删除所选行
                    for (Map.Entry<Integer, List<Integer>> entry : mapToDelete.entrySet()) {
                        // Each affected main row's array is copied into a list so that items can
                        // be removed by position.
                        Integer mainTableRow = entry.getKey();
                        //找到本主行所包含的子行数据
                        ArrayList<PortVlanSubItem_5006> lstSubData = new ArrayList<PortVlanSubItem_5006>();
                        lstSubData.addAll(Arrays.asList(mainTableModel.getVecPortsData().get(mainTableRow)));

                        // Indexes are sorted and removed from the highest down so earlier removals
                        // don't shift later ones. For example, deleting 1 and 3 from [a,b,c,d]
                        // gives [a,b,c] and then [a,c]; indexes beyond the list are skipped.
                        Collections.sort(entry.getValue());

                        for (int i = entry.getValue().size() - 1; i >= 0; i--) {
                            if (lstSubData.size() > entry.getValue().get(i)) {
                                lstSubData.remove(entry.getValue().get(i).intValue());
                            }
                        }

                        // The shortened list replaces the old array at the same position, keeping
                        // the vector aligned with the main rows.
                        mainTableModel.getVecPortsData().removeElementAt(mainTableRow);
                        mainTableModel.getVecPortsData().insertElementAt(lstSubData.toArray(new PortVlanSubItem_5006[lstSubData.size()]), mainTableRow);
                    }

                    // The visible sub rows are removed only after the arrays are rebuilt, since
                    // the sequence numbers were taken from the undeleted table.
                    TableUtil.deleteSelectedRows(subTable);
                    updateAddRowButtonEnable();
                }

            }
        });
        // The delete button starts disabled and is enabled by the sub-table selection listener.
        btnDeleteRow.setEnabled(false);

        mainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final selection event is handled, so the sub table is rebuilt once per
                // selection change.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                // Pending sub-table edits are written back before the sub table is replaced;
                // otherwise they would be lost with the old rows.
                if (isSubTbleChanged) {
                    saveSubTableData(-1);
                }

                // With no main row selected, the sub table shows the services of every main row.
                if (mainTable.getSelectedRowCount() == 0) {
                    updateSubTableByMainTableRow(null);
                } else {
                    updateSubTableByMainTableRow(TableUtil.getActualSelectedRows(mainTable));
                }

            }
        });

        subTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Delete is available only while at least one sub row is selected.
                btnDeleteRow.setEnabled(subTable.getSelectedRowCount() > 0);
            }
        });

        // The Add and Delete buttons sit right-aligned below the split pane.
        JPanel panButn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panButn.add(btnAddRow);
        panButn.add(btnDeleteRow);

        //放置按钮，与拆分面板
        JPanel panContent = new JPanel(new BorderLayout());
        panContent.add(splitPane);
        panContent.add(panButn, BorderLayout.SOUTH);

        //从数据提供器中根据NE取数据
        PortVlanData_5006 devData = dataProvider.getPortData5006();
        //从所有槽中，过滤出本板位下的数据，并放置到tablemodel中
        ArrayList<PortVlanMainTableModel5006.PortVlanMainRow> lstMainItem = new ArrayList<PortVlanMainTableModel5006.PortVlanMainRow>();

        // Keeps only the records of this node's slot, and also of this node's port unless the node
        // is slot-level; records without ports are skipped.
        if (devData.slots != null) {
            for (PortVlanSlotData_5006 slotData : devData.slots) {
                if (slotData.slotNo != slotNo) {
                    continue;
                }
                if (slotData.portNo != this.portNo && this.portNo != 0) {//不是机框的话就比较端口号
                    continue;
                }
                if (slotData.ports == null) {
                    continue;
                }

                // Each port item becomes one main row, tagged with the port number of the record
                // it came from.
                for (PortVlanMainItem_5006 port : slotData.ports) {
                    lstMainItem.add(new PortVlanMainTableModel5006.PortVlanMainRow(slotData.portNo, port));
                }
            }
        }

        isSubTbleChanged = false;
        isFromInner = false;

        // The initial load is wrapped in isFromInner, so filling the model doesn't count as an
        // edit.
        isFromInner = true;
        mainTableModel.setData(lstMainItem);
        isFromInner = false;

        //置空主表选择，并读取子表
        mainTable.clearSelection();
        // The view opens with no main selection, so the sub table lists every service of the node.
        updateSubTableByMainTableRow(null);

        // For NE type 115 with the RMS state enabled, both tables and the add button are disabled,
        // leaving the view read-only.
        if (115 == dataProvider.getNeBean().getNeType().intValue() && dataProvider.isRmsStateEnable()) {
            mainTable.setEnabled(false);
            subTable.setEnabled(false);
            btnAddRow.setEnabled(false); 
        }

        // Whatever the setup steps flagged, the freshly loaded view starts with saving disabled.
        currentTC.setSavable(false);

        return panContent;
    }

    /**
     * Remaining capacity for one port/PVC, computed as MAX_ROW minus the services already used on
     * that port. Other PVCs are counted from their main items' services arrays, and this PVC from
     * the rows currently in the sub table. For example, pvc 0 holding 3 services plus 2 sub rows
     * of pvc 1 leaves 16-5=11 for pvc 1; the result can reach 0 or go below.
     */
    private int getAvailableRow(short porNo, short pvc) {
        int alreadyHas = 0;

        // The row of the requested PVC adds nothing here, because its entries are counted from the
        // sub table instead.
        for (int i = 0; i < mainTableModel.getRowCount(); i++) {
            PortVlanMainTableModel5006.PortVlanMainRow tmpMainRow = mainTableModel.getObjectByRow(i);

            if (tmpMainRow.portNo == porNo) {
                if (tmpMainRow.mainItem.pvcIndex == pvc) {
                    alreadyHas += 0;
                } else if (tmpMainRow.mainItem.services != null) {
                    alreadyHas += tmpMainRow.mainItem.services.length;
                }
            }
        }

        for (int i = 0; i < subTableModel.getRowCount(); i++) {
            PortVlanSubTableModel5006.PortVlanSubRow subRow = subTableModel.getObjectByRow(i);

            if (subRow.portNo == porNo && subRow.pvcIndex == pvc) {
                alreadyHas++;
            }
        }
        // With the test filter enabled and the matching board present, the cap becomes 4094
        // instead of MAX_ROW.
        if( com.welmerex.component.filter.PlatFormLoaderFilter.isTestEnabled()){
            if(isMaxRowAdd()){
                return 4094 - alreadyHas;
            }
        }
        return MAX_ROW - alreadyHas;
    }

    /**
     * Returns true when any board of type 2112 sits in this node's slot. It does this by querying
     * every shelf of the NE and then each shelf's boards through the IDataModel found in the
     * default Lookup, so every call makes remote queries.
     */
    private boolean isMaxRowAdd()  {
        boolean isAdd = false;
        NEBean bean=dataProvider.getNeBean();
        IDataModel dataModel=Lookup.getDefault().lookup(IDataModel.class);
        try {
            // Any of the three query exceptions is logged and ends the search, returning whatever
            // was found up to that point, which is false if no board matched yet.
            List<ShelfBean> shelfs=dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), bean.getObjId());
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans=dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    if(boardBean.getBoardType().intValue()==2112&&boardBean.getSlotNo().intValue() == slotNo){
                        isAdd=true;
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } 
        return isAdd;
    }

    /**
     * 根据主表所选行更新所显示的子表行
     * @param rows 
     */
    private void updateSubTableByMainTableRow(int[] rows) {
        // rows holds main-model indexes, and null means all main rows. Their services are
        // concatenated in that order.
        List<PortVlanSubTableModel5006.PortVlanSubRow> subRows = new ArrayList<PortVlanSubTableModel5006.PortVlanSubRow>();

        if (rows == null) {
            rows = new int[mainTableModel.getRowCount()];

            for (int i = 0; i < mainTableModel.getRowCount(); i++) {
                rows[i] = i;
            }
        }

        for (int i = 0; i < rows.length; i++) {
            subRows.addAll(getSubRowsByMainRow(rows[i]));
        }

        // setData replaces every sub row, so it runs under isFromInner, and CVLAN editability is
        // applied again for all main rows afterwards.
        isFromInner = true;
        subTableModel.setData(subRows);

        for (int i = 0; i < mainTableModel.getRowCount(); i++) {
            updateSubTableCellState(i, 2);
        }

        isFromInner = false;
        // Capacity depends on both the main selection and the sub-row count, so the add button is
        // refreshed after every rebuild.
        updateAddRowButtonEnable();
    }

    /**
     * 获取主表中一行所包含的子表
     * @param row 
     * @return 
     */
    private List<PortVlanSubTableModel5006.PortVlanSubRow> getSubRowsByMainRow(int row) {
        // Builds one sub row for each of the first nmberOfService entries of services; the array
        // must hold at least that many items.
        PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(row);
        List<PortVlanSubTableModel5006.PortVlanSubRow> subRows = new ArrayList<PortVlanSubTableModel5006.PortVlanSubRow>(mainRow.mainItem.nmberOfService);

        for (int i = 0; i < mainRow.mainItem.nmberOfService; i++) {
            PortVlanSubTableModel5006.PortVlanSubRow subRow = new PortVlanSubTableModel5006.PortVlanSubRow();
            subRow.portNo = mainRow.portNo;
            subRow.pvcIndex = mainRow.mainItem.pvcIndex;
            // The sub row points to the same service object stored in the main item, not to a
            // copy.
            subRow.subItem = mainRow.mainItem.services[i];
            subRows.add(subRow);
        }

        return subRows;
    }

    /**
     * Maps "port_pvc" to its main-model row index; if two rows share a key, the later row wins.
     */
    private Map<String, Integer> getMapPortPVCRowIndex() {
        Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < mainTableModel.getRowCount(); i++) {
            PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);
            mapPortPVCRowIndex.put(mainRow.portNo + "_" + mainRow.mainItem.pvcIndex, i);
        }

        return mapPortPVCRowIndex;
    }

    /**
     * Gives each sub row its position within its own port/PVC group, in sub-table order. For
     * example, rows keyed 1_0, 1_0, 1_2, 1_0 get 0, 1, 0, 2; this assumes the sub rows of a group
     * appear in the same order as their array.
     */
    private Map<Integer, Integer> getMapRowBizSeq() {
        Map<Integer, Integer> mapRowBizSeq = new LinkedHashMap<Integer, Integer>();
        Map<String, Integer> mapPortPvcBizCount = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < subTableModel.getRowCount(); i++) {
            PortVlanSubTableModel5006.PortVlanSubRow subRow = subTableModel.getObjectByRow(i);
            String key = subRow.portNo + "_" + subRow.pvcIndex;

            if (!mapPortPvcBizCount.containsKey(key)) {
                mapPortPvcBizCount.put(key, 0);
            }

            Integer priCnt = mapPortPvcBizCount.get(key);
            mapRowBizSeq.put(i, priCnt);
            mapPortPvcBizCount.put(key, priCnt + 1);
        }

        return mapRowBizSeq;
    }

    /**
     * Writes every sub row's item back into its main row's service array at its group position,
     * then clears the sub-table change flag.
     */
    private void saveSubTableData(int selRowIndex) {
        Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
        Map<Integer, Integer> mapRowBizSeq = getMapRowBizSeq();

        for (int i = 0; i < subTableModel.getRowCount(); i++) {
            PortVlanSubTableModel5006.PortVlanSubRow subRow = subTableModel.getObjectByRow(i);
            Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo + "_" + subRow.pvcIndex);
            Integer bizIndex = mapRowBizSeq.get(i);

            if (mainTableRow != null && bizIndex != null) {
                PortVlanSubItem_5006[] arServices = mainTableModel.getVecPortsData().get(mainTableRow);

                // Positions beyond the array's length are ignored, so a sub row without a matching
                // array slot isn't saved.
                if (arServices != null && arServices.length > bizIndex) {
                    arServices[bizIndex] = subRow.subItem;
                }
            }
        }

        isSubTbleChanged = false;
    }

    /**
     *  实现ISaveData接口的方法
     *  视图创建时，初始化的所有数据被缓存到了mainTableModel和subTableModel中
     *  保存数据，就是要将tablemodel中的数据由vector<row>转换成vecor<slotno>
     *  最后由数据提供器将结构类保存数据供保存
     *  
     * @return 
     */
    @Override
    public ErrorCode save(boolean isAsyn) {
        //获取相关上下文数据
        ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
        // Unlike getContentPanel, the data provider here comes from getDataProvider.
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        //将子表当前修改数据，更新到mainTableModel
        if (isSubTbleChanged) {
            // Pending sub-table edits must reach the main model's arrays before the main items are
            // collected.
            saveSubTableData(-1);
        }

        //将主表的数据转换成结构类

        Vector<PortVlanSlotData_5006> vecSlotData = new Vector<PortVlanSlotData_5006>();
        Map<Short, List<PortVlanMainItem_5006>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_5006>>();
        PortVlanSlotData_5006 slotData;
        // Starts at -1 so the first main row always opens a slot record.
        short priPortNo = -1;

        // A new slot record starts each time portNo changes from the previous row, so main rows
        // are expected to be grouped by port. For example, ports 1,1,2 give two records holding 2
        // items and 1 item.
        for (int i = 0; i < mainTableModel.getRowCount(); i++) {
            PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);

            if (mainRow.portNo != priPortNo) {
                PortVlanSlotData_5006 newSlotData = new PortVlanSlotData_5006();
                newSlotData.slotNo = (short) slotNo;
                newSlotData.portNo = mainRow.portNo;

                vecSlotData.add(newSlotData);
                mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_5006>());
                priPortNo = mainRow.portNo;
            }

            mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
        }

        //将mapPortMainItem中的数据拷贝到vecSlotData中
        //若数据不对，则返回保存错误--即数据验证失败
        for (int i = 0; i < vecSlotData.size(); i++) {
            // itemCnt is narrowed to short, and ports is filled only when the count is positive.
            List<PortVlanMainItem_5006> lstMainRows = mapPortMainItem.get(vecSlotData.get(i).portNo);
            vecSlotData.get(i).itemCnt = (short) lstMainRows.size();

            if (vecSlotData.get(i).itemCnt > 0) {
                vecSlotData.get(i).ports = lstMainRows.toArray(new PortVlanMainItem_5006[lstMainRows.size()]);
            }

            slotData = vecSlotData.get(i);

            // Validation stops at the first failing record; its message is printed and
            // ErrorCode(-2, 0L) is returned without sending anything.
            String str = checkValidation(slotData);

            if (str != null) {
                tc.printMsg(2, str);

                return new ErrorCode(-2, 0L);

            }
        }

        //保存前将Savable置为false，保存失败时再置回true
        tc.setSavable(false);

        // The provider reports item-level problems in errorMessage, separately from the returned
        // ErrorCode.
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        //数据正确则进行数据保存
        ErrorCode errorCode = dataProvider.savePortVlan(vecSlotData, errorMessage);

        // A failure in either result makes the view savable again, and a failure reported in
        // errorMessage alone is also turned into ErrorCode(-2, 0L).
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            tc.setSavable(true);
            if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                errorCode = new ErrorCode(-2, 0L);
            }
        }

        return errorCode;
    }

    /**
     * Builds, validates and reports errors in the same way as save, but sends the records through
     * savePortVlanSelected.
     */
    public ErrorCode saveSelectedObjects() {
        ONUPortBizTopComponent topComponent = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();

        //将子表当前修改数据，更新到mainTableModel
        if (isSubTbleChanged) {
            // Pending sub-table edits are flushed before the main rows are collected, just as in
            // save.
            saveSubTableData(-1);
        }

        //将主表的数据转换成结构类

        Vector<PortVlanSlotData_5006> vecSlotData = new Vector<PortVlanSlotData_5006>();
        Map<Short, List<PortVlanMainItem_5006>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_5006>>();
        short priPortNo = -1;

        // Main rows are grouped into slot records whenever the port number changes, as in save.
        for (int i = 0; i < mainTableModel.getRowCount(); i++) {
            PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);

            if (mainRow.portNo != priPortNo) {
                PortVlanSlotData_5006 newSlotData = new PortVlanSlotData_5006();
                newSlotData.slotNo = (short) slotNo;
                newSlotData.portNo = mainRow.portNo;

                vecSlotData.add(newSlotData);
                mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_5006>());
                priPortNo = mainRow.portNo;
            }

            mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
        }

        //将mapPortMainItem中的数据拷贝到vecSlotData中
        //若数据不对，则返回保存错误--即数据验证失败
        for (int i = 0; i < vecSlotData.size(); i++) {
            List<PortVlanMainItem_5006> lstMainRows = mapPortMainItem.get(vecSlotData.get(i).portNo);
            // itemCnt is narrowed to short, and ports is left unset for an empty group.
            vecSlotData.get(i).itemCnt = (short) lstMainRows.size();

            if (vecSlotData.get(i).itemCnt > 0) {
                vecSlotData.get(i).ports = lstMainRows.toArray(new PortVlanMainItem_5006[lstMainRows.size()]);
            }

            PortVlanSlotData_5006 slotData = vecSlotData.get(i);

            // The first validation message is printed and the save stops with ErrorCode(-2, 0L).
            String str = checkValidation(slotData);

            if (str != null) {
                topComponent.printMsg(2, str);

                return new ErrorCode(-2, 0L);

            }
        }

        //保存前将Savable置为false，保存失败时再置回true
        topComponent.setSavable(false);

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        //数据正确则进行数据保存
        ErrorCode errorCode = dataProvider.savePortVlanSelected(vecSlotData, errorMessage);

        // Savable is restored on either failure, and an errorMessage failure replaces the returned
        // code.
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            topComponent.setSavable(true);
            if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                errorCode = new ErrorCode(-2, 0L);
            }
        }

        return errorCode;
    }

    /**
     * 设置底部子表面板是否可见
     * @param visible 
     */
    private void setBottomTabPaneVisible(boolean visible) {
        // Showing the sub pane puts the divider at 40% of the top component's height, for example
        // 200 for a height of 500; hiding it leaves the divider where it is.
        if (visible) {
            scrollPaneSub.setVisible(true);
            int loc = (int) (((AbstractRootNode) getRoot()).getTc().getHeight() * 0.4);
            splitPane.setDividerLocation(loc);
        } else {
            scrollPaneSub.setVisible(false);
        }
    }

    /**
     * Returns the first failing port's message, prefixed with its port number and, when pvcIndex
     * is above -1, its PVC; it returns null when every port passes or ports is null.
     */
    private String checkValidation(PortVlanSlotData_5006 slotData) {
        if (slotData.ports != null) {
            int i = 0;

            for (PortVlanMainItem_5006 port : slotData.ports) {
                String str = checkPortValidation(port);

                if (str != null) {
                    String strMain = bundle.getString("MsgMainTable").replace("{1}", slotData.portNo + "");

                    if (port.pvcIndex > -1) {
                        strMain += bundle.getString("MsgMainPVC").replace("{1}", port.pvcIndex + "");
                    }

                    return strMain + str;
                }

                i++;
            }
        }

        return null;
    }

    /**
     * A value of -1 marks a required field as empty; the VLAN ID and COS are checked before the
     * services.
     */
    private String checkPortValidation(PortVlanMainItem_5006 mainTableRow) {
        if (mainTableRow.tlsVlanID == -1) {
            return bundle.getString("MsgVlanIDEmpty");
        }

        if (mainTableRow.tlsVlanCOS == -1) {
            return bundle.getString("MsgVlanCosEmpty");
        }

        if (mainTableRow.services != null) {
            int i = 0;

            for (PortVlanSubItem_5006 service : mainTableRow.services) {
                String str = checkServiceValidation(service);

                if (str != null) {
                    // Services are numbered from 1 in the message, so the third service produces
                    // "{1}" replaced by 3.
                    return bundle.getString("MsgSubTable").replace("{1}", (i + 1) + "") + str;
                }

                i++;
            }
        }

        return null;
    }

    private String checkServiceValidation(PortVlanSubItem_5006 subTableRow) {
        // An empty CVLAN ID is accepted only for cvlanMode 3, or for serviceType 1 with cvlanMode
        // 1. For example, type 0 with mode 1 fails, while type 1 with mode 1 passes.
        if (subTableRow.cvlanID == -1 && 
			subTableRow.cvlanMode != 3 &&
			(subTableRow.serviceType != 1 || subTableRow.cvlanMode != 1)){
            return bundle.getString("MsgInnerVlanIDEmpty");
        }

        // The CVLAN COS is required only for serviceType 0 with cvlanMode 1.
        if (subTableRow.cvlanCOS == -1 && subTableRow.serviceType==0 && subTableRow.cvlanMode == 1) {
            return bundle.getString("MsgCvlanCosEmpty");
        }

        // The translation VLAN ID is required only for serviceType 0 with cvlanMode 2.
        if (subTableRow.translationVlanID == -1 && subTableRow.serviceType==0 && subTableRow.cvlanMode == 2) {
		return bundle.getString("MsgTranslateVlanIDEmpty");
        }

        return null;
    }

    /**
     * Enables Add according to the remaining capacity, which is called from the add, delete and
     * sub-table rebuild paths.
     */
    public  void updateAddRowButtonEnable() {
        int [] selRows = TableUtil.getActualSelectedRows(mainTable);
        int  childNum = getChildCount();
        if (selRows.length == 1) {
            PortVlanMainTableModel5006.PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[0]);
            // With exactly one main row selected, Add depends on that PVC's remaining capacity
            // being above 0.
            addRowLimit = getAvailableRow(mainRow.portNo, mainRow.mainItem.pvcIndex);
            if(subTableModel != null){
            if (addRowLimit > 0) {
                    btnAddRow.setEnabled(true);
            } else {
                    btnAddRow.setEnabled(false);
            }
            }
        } else {
            // Otherwise Add is compared with the total sub-row count: below MAX_ROW when the node
            // has no child nodes, or below MAX_ROW times the child count, for example 48 for 3
            // children.
            if (childNum == 0) {
			if (subTableModel.getRowCount() < MAX_ROW) {
				btnAddRow.setEnabled(true);
				} else {
				btnAddRow.setEnabled(false);
			}
            } else {
			if (subTableModel.getRowCount() < MAX_ROW*childNum) {
				btnAddRow.setEnabled(true);
				} else {
				btnAddRow.setEnabled(false);
			}
            }
       }
    }

}
