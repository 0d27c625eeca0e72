/*
 * Shows and edits the port VLAN settings of one slot, or of a single port, as a main table of port
 * items above a sub table of their services. getContentPanel builds both tables from the data
 * provider's 10B port data and must run before anything else here, since it creates the models
 * every other method reads. Sub table rows point at service items. Pending sub table edits are
 * copied back into the per-main-row service arrays that the main model keeps in getVecPortsData.
 * The add and delete actions rebuild those arrays. save and saveSelectedObjects group the main
 * rows into slot records, validate them and hand them to the provider. The listeners coordinate
 * through two shared flags, isFromInner and isSubTbleChanged.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel10B;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel10B.PortVlanMainRow;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel10B;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel10B.PortVlanSubRow;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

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

import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanMainItem_10B;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSubItem_10B;

public class DevPortNode10B extends AbstractTreeNode implements ISaveData {
	/**
	 * Texts for the delete confirmation and for every validation message are read from the bundle
	 * tied to DevPortNode.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(DevPortNode.class);

	private JTable mainTable;
	private JTable subTable;
	private JScrollPane scrollPaneSub;
	private JSplitPane splitPane;

	private PortVlanMainTableModel10B mainTableModel;
	private PortVlanSubTableModel10B subTableModel;
	/**
	 * Set by the shared model listener when the sub table changes, and cleared by
	 * saveSubTableData; a main selection change or a save first copies sub rows back while it is
	 * set.
	 */
	private boolean isSubTbleChanged = false;
	/**
	 * True while this class reloads model data itself, so the shared listener ignores those events
	 * instead of marking the view savable.
	 */
	private boolean isFromInner = false;

	/**
	 * A portNo of 0 means the node stands for the whole slot; getIcon, getId and the data filter
	 * in getContentPanel branch on it.
	 */
	private int slotNo;
	private int portNo;

	public DevPortNode10B(int slotNo, int portNo, String name) {
		super();
		this.setUserObject(name);
		this.portNo = portNo;
		this.slotNo = slotNo;
	}

	public Icon getIcon() {
		// Nodes with a positive port number get one icon and slot nodes (portNo 0 or less) get the
		// other.
		if (this.portNo > 0) {
			return IconFactory.getImageIcon("resource/image/ct/lp.png");
		}
		return IconFactory.getImageIcon("resource/image/ct/lb.png");
	}

	public String getPopupMenuPath() {
		return null;
	}

	public int getId() {
		// Slot 3 with port 0 gives 3, while slot 3 with port 5 gives 5.
		if (this.portNo == 0) {
			return this.slotNo;
		}

		return this.portNo;
	}

	public int getSlotNo() {
		return slotNo;
	}

	public int getPortNo() {
		return portNo;
	}

	/**
	 * Sets the editability of the port's sub table cells from the value of main table column 1.
	 */
	private void updateSubTableCellState(int mainRow, int mainCol) {
		// A TableModelEvent reports -1 as its first row for header changes, which have no row to
		// read.
		if (mainRow == -1) {
			return;
		}
		// Only column 1 of the main table controls editability; a value of "1" makes CVLAN cells
		// of that port's sub rows editable and any other value locks them.
		if (mainCol == 1) {
			PortVlanMainRow p = mainTableModel.getObjectByRow(mainRow);
			NameValue nv = (NameValue) mainTableModel.getValueAt(mainRow, mainCol);
			subTableModel.setbCvlanEditable(p.portNo, nv.value.equals("1"));
		}
	}

	public JComponent getContentPanel() {
		final ONUPortBizTopComponent currentTC = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		final ONUBizDataProvider dataProvider = (ONUBizDataProvider) currentTC.getDataProvider();

		// One listener serves both models and tells them apart by event source. Any outside change
		// makes the view savable; sub changes mark pending write-back and main changes refresh sub
		// cell editability.
		TableModelListener tableModelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (isFromInner) {
					return;
				}
				AbstractTreeTopComponent currentTC = ((AbstractRootNode) getRoot()).getTc();
				currentTC.setSavable(true);

				if (e.getSource().equals(subTableModel)) {
					isSubTbleChanged = true;
				} else if (e.getSource().equals(mainTableModel)) {
					updateSubTableCellState(e.getFirstRow(), e.getColumn());
				}
			}
		};

		mainTableModel = new PortVlanMainTableModel10B(dataProvider.getNeBean().getNeType());
		mainTableModel.addTableModelListener(tableModelListener);
		mainTable = TableFactory.createSortableTable(mainTableModel);
		BizComUtil.initalBizTable(mainTable);
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		subTableModel = new PortVlanSubTableModel10B(dataProvider.getVecFlowRule(), dataProvider.getNeBean().getNeType());
		subTableModel.addTableModelListener(tableModelListener);
		subTable = TableFactory.createSortableTable(subTableModel);
		BizComUtil.initalBizTable(subTable);
		subTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		scrollPaneSub = JScrollPaneFactory.createScrollPane(subTable, BorderFactory.createEmptyBorder());
		scrollPaneSub.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// For NE type 252 the main table is not placed in the split pane, so only the sub table
		// shows, though the main model is still loaded and still drives the sub rows.
		if (dataProvider.getNeBean().getNeType().intValue() != 252) {
			splitPane.add(JScrollPaneFactory.createScrollPane(mainTable, BorderFactory.createEmptyBorder()));
		}
		splitPane.add(scrollPaneSub);

		// Batch modification targets whichever table the user is working in, falling back to the
		// main table when the sub table loses focus.
		subTable.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				currentTC.setTableToBatchModify(subTable);
			}

			public void focusLost(FocusEvent e) {
				currentTC.setTableToBatchModify(mainTable);
			}
		});

		currentTC.setTableToBatchModify(mainTable);
		// Needs scrollPaneSub and splitPane to exist already; places the divider relative to the
		// top component's height.
		setBottomTabPaneVisible(true);

		final ResourceBundle resource = ResourceManager.getBundle(DefaultBizOperactionBuilder.class);

		JButton btnAddRow = JButtonFactory.createButton(new AbstractAction(resource.getString("add")) {
			// Upper bound on sub rows per port.
			private static final int MAX_ROW = 16;

			// With no selection, every main row counts as selected. A single row gets its
			// remaining room as the dialog limit. Several rows first need ports chosen in
			// SelectPort10BDialog, keep the limit of 16, and rely on addRowForPVC to clamp each
			// port.
			private void addRowNewVersion() {
				int[] selRows = TableUtil.getActualSelectedRows(mainTable);
				if (selRows == null || selRows.length == 0) {
					int rowCnt = mainTable.getRowCount();
					if (rowCnt == 0) {
						return;
					}
					selRows = new int[rowCnt];
					for (int j = 0; j < rowCnt; j++) {
						selRows[j] = j;
					}
				}

				List<Short> selectList = new ArrayList<Short>();
				// <PortNo, Index of the main table>
				Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();
				// Maps port number text to main row index; if two selected rows share a port, the
				// later row's index wins.
				for (int i = 0; i < selRows.length; i++) {
					PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[i]);
					mapPortPVCRowIndex.put(mainRow.portNo + "", selRows[i]);
				}

				int addRowLimit = MAX_ROW;
				if (selRows.length == 1) {
					PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[0]);
					addRowLimit = getAvailableRow(mainRow.portNo);
				} else {
					SelectPort10BDialog portDialog = new SelectPort10BDialog(DevPortNode10B.this.getUserObject().toString());
					if (!portDialog.showDialog()) {
						return;
					}
					selectList = portDialog.getSelectedData();
				}

				// The dialog returns how many rows to add; zero or less means cancelled.
				AddRowDialog dialog = new AddRowDialog(addRowLimit, dataProvider.getNeBean().getObjId());

				int rowCount = dialog.showDialog();
				if (rowCount <= 0) {
					return;
				}

				if (selRows.length == 1) {
					PortVlanMainRow mainRow = mainTableModel.getObjectByRow(selRows[0]);
					// Only one row is selected here, so the loop runs once.
					for (int i = 0; i < selRows.length; i++) {
						this.addRowForPVC(mainRow.portNo, selRows[i], rowCount);
					}
				} else {
					for (Short selectPort : selectList) {
						// Ports chosen in the dialog that are not among the selected main rows
						// have no entry and are skipped.
						Integer mainRowIndex = mapPortPVCRowIndex.get(selectPort.toString() + "");
						if (mainRowIndex == null) {
							continue;
						}
						this.addRowForPVC(selectPort, mainRowIndex, rowCount);
					}
				}

				// New sub rows need the port's CVLAN editability applied again.
				for (int row : selRows) {
					updateSubTableCellState(row, 1);
				}
			}

			// Appends empty sub rows to the sub table and rebuilds the array at referenceMainRow
			// as the old items followed by the new ones, in the order the rows were appended.
			private void addRowForPVC(short porNo, int referenceMainRow, int addAmount) {
				int availableRow = getAvailableRow(porNo);
				// Never adds past the per-port cap. For example, 4 services shown as sub rows
				// plus 3 added sub rows for the port leaves 16 - 7 = 9.
				addAmount = Math.min(availableRow, addAmount);

				ArrayList<PortVlanSubItem_10B> lstAddedService = new ArrayList<PortVlanSubItem_10B>(addAmount);

				for (int i = 0; i < addAmount; i++) {
					PortVlanSubRow subRow = new PortVlanSubTableModel10B.PortVlanSubRow();
					// The same new item object goes into the sub row and into the array, so later
					// edits on the row also change the array entry.
					subRow.subItem = new PortVlanSubItem_10B();
					subRow.portNo = porNo;
					subTableModel.addObjRow(subRow);
					lstAddedService.add(subRow.subItem);
				}

				PortVlanSubItem_10B[] priSubItem = mainTableModel.getVecPortsData().get(referenceMainRow);
				// With no array yet, the row ends up holding only the new items.
				if (priSubItem != null) {
					lstAddedService.addAll(0, Arrays.asList(priSubItem));
				}
				// Removing and inserting at the same index replaces the array while keeping every
				// other main row's position.
				mainTableModel.getVecPortsData().removeElementAt(referenceMainRow);
				mainTableModel.getVecPortsData().insertElementAt(
						lstAddedService.toArray(new PortVlanSubItem_10B[lstAddedService.size()]),
						referenceMainRow);
			}

			private int getAvailableRow(short porNo) {
				// Shown sub rows already include the main item's services, so the services are
				// counted only when no sub row is shown for this port.
				int alreadyHas = 0;
				int shownRows = 0;
				// Services are summed over all main rows with this port. For example, 5 services
				// and no shown sub rows leave 16 - 5 = 11.
				for (int i = 0; i < mainTableModel.getRowCount(); i++) {
					PortVlanMainRow tmpMainRow = mainTableModel.getObjectByRow(i);
					if (tmpMainRow.portNo == porNo) {
						if (tmpMainRow.mainItem.services != null) {
							alreadyHas += tmpMainRow.mainItem.services.length;
						}
					}
				}
				for (int i = 0; i < subTableModel.getRowCount(); i++) {
					PortVlanSubRow subRow = subTableModel.getObjectByRow(i);
					if (subRow.portNo == porNo) {
						shownRows++;
					}
				}

				return MAX_ROW - (shownRows > 0 ? shownRows : alreadyHas);
			}

			@SuppressWarnings("unused")
			private boolean isMaxRowAdd() {
				return true;
			}

			public void actionPerformed(ActionEvent e) {
				addRowNewVersion();
			}
		});

		final JButton btnDeleteRow = JButtonFactory.createButton(new AbstractAction(resource.getString("delete")) {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens without a sub table selection; the count replaces {1} in the
				// confirmation text, and any answer other than 0 cancels.
				int selRowCnt = subTable.getSelectedRowCount();
				if (selRowCnt <= 0) {
					return;
				}
				String msg = bundle.getString("DeleteTip");
				msg = msg.replace("{1}", selRowCnt + "");
				if (JideOptionPaneFactory.createConfirmDialog(msg) != 0) {
					return;
				}

				// Both maps are built before any row is removed, so each selected row's per-port
				// position still matches its place in the service array.
				Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
				// <Row of Subtable, index of PVC of the main row>
				Map<Integer, Integer> mapRowBizSeq = getMapRowBizSeq();

				int[] selRows = TableUtil.getActualSelectedRows(subTable);
				// <row of the main tableModel, list of inner index>
				Map<Integer, List<Integer>> mapToDelete = new HashMap<Integer, List<Integer>>();

				// Groups selected rows by main row; rows with no main row or sequence entry are
				// skipped.
				for (int selRow : selRows) {
					PortVlanSubRow subRow = subTableModel.getObjectByRow(selRow);
					Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo + "");
					Integer bizIndex = mapRowBizSeq.get(selRow);

					if (mainTableRow == null || bizIndex == null) {
						continue;
					}

					List<Integer> lst2Delete = mapToDelete.get(mainTableRow);
					if (lst2Delete == null) {
						lst2Delete = new ArrayList<Integer>();
						mapToDelete.put(mainTableRow, lst2Delete);
					}

					lst2Delete.add(bizIndex);
				}

				for (Map.Entry<Integer, List<Integer>> entry : mapToDelete.entrySet()) {
					Integer mainTableRow = entry.getKey();
					ArrayList<PortVlanSubItem_10B> lstSubData = new ArrayList<PortVlanSubItem_10B>();
					lstSubData.addAll(Arrays.asList(mainTableModel.getVecPortsData().get(mainTableRow)));
					// Indices are sorted and removed from the highest down, so earlier removals
					// don't shift later ones; removing [1, 3] from five items leaves items 0, 2
					// and 4. Indices past the array end are skipped.
					Collections.sort(entry.getValue());
					for (int i = entry.getValue().size() - 1; i >= 0; i--) {
						if (lstSubData.size() > entry.getValue().get(i)) {
							lstSubData.remove(entry.getValue().get(i).intValue());
						}
					}

					mainTableModel.getVecPortsData().removeElementAt(mainTableRow);
					mainTableModel.getVecPortsData().insertElementAt(
							lstSubData.toArray(new PortVlanSubItem_10B[lstSubData.size()]),
							mainTableRow);
				}

				// The arrays are updated first; the selected sub rows are then removed from the
				// table itself.
				TableUtil.deleteSelectedRows(subTable);
			}
		});
		// Stays disabled until the sub table has a selection.
		btnDeleteRow.setEnabled(false);

		mainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}

				// Pending sub edits must be copied back before the sub table is rebuilt, or they
				// would be lost.
				if (isSubTbleChanged) {
					saveSubTableData(-1);
				}

				if (mainTable.getSelectedRowCount() == 0) {
					updateSubTableByMainTableRow(null);// Equal to all main table rows selected.
				} else {
					updateSubTableByMainTableRow(TableUtil.getActualSelectedRows(mainTable));
				}
			}
		});

		subTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				btnDeleteRow.setEnabled(subTable.getSelectedRowCount() > 0);
			}
		});

		JPanel panButn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panButn.add(btnAddRow);
		panButn.add(btnDeleteRow);

		JPanel panContent = new JPanel(new BorderLayout());
		panContent.add(splitPane);
		panContent.add(panButn, BorderLayout.SOUTH);

		// data handle
		PortVlanData_10B devData = dataProvider.getPortData10B();

		ArrayList<PortVlanMainRow> lstMainItem = new ArrayList<PortVlanMainRow>();
		if (devData.slots != null) {
			for (PortVlanSlotData_10B slotData : devData.slots) {
				// A port of 0 takes every port record of this slot; records without a port item
				// are skipped.
				if (slotData.slotNo == this.slotNo && (slotData.portNo == this.portNo || this.portNo == 0)) {
					if (slotData.port != null) {
						PortVlanMainItem_10B port = slotData.port;
						lstMainItem.add(new PortVlanMainRow(slotData.portNo, port));
					}
				}
			}
		}

		isSubTbleChanged = false;
		isFromInner = false;
		// The main model is loaded under isFromInner, so this setData neither marks the view
		// savable nor touches sub table state.
		isFromInner = true;
		mainTableModel.setData(lstMainItem);
		isFromInner = false;
		mainTable.clearSelection();
		// The view opens with no main selection and every port's services listed; savable is then
		// cleared so the initial load does not count as an edit.
		updateSubTableByMainTableRow(null); // Equal to all main table row selected.
		currentTC.setSavable(false);

		return panContent;
	}

	/**
	 * A null argument means every main row. The listed rows' sub rows are joined in that order,
	 * and editability is then reapplied for all main rows, not only the listed ones, all under
	 * isFromInner.
	 */
	private void updateSubTableByMainTableRow(int[] rows) {
		List<PortVlanSubRow> subRows = new ArrayList<PortVlanSubRow>();
		if (rows == null) { // all main table row selected.
			rows = new int[mainTableModel.getRowCount()];
			for (int i = 0; i < mainTableModel.getRowCount(); i++) {
				rows[i] = i;
			}
		}

		for (int i = 0; i < rows.length; i++) {
			subRows.addAll(getSubRowsByMainRow(rows[i]));
		}
		isFromInner = true;
		subTableModel.setData(subRows);

		// update state of all sub table cell.
		for (int i = 0; i < mainTableModel.getRowCount(); i++) {
			updateSubTableCellState(i, 1);
		}

		isFromInner = false;
	}

	private List<PortVlanSubRow> getSubRowsByMainRow(int row) {
		PortVlanMainRow mainRow = mainTableModel.getObjectByRow(row);
		// Builds one sub row for each of the first nmberOfService entries of the item's services,
		// so services must hold at least that many; rows share the service objects.
		List<PortVlanSubRow> subRows = new ArrayList<PortVlanSubRow>(mainRow.mainItem.nmberOfService);
		for (int i = 0; i < mainRow.mainItem.nmberOfService; i++) {
			PortVlanSubRow subRow = new PortVlanSubRow();
			subRow.portNo = mainRow.portNo;
			subRow.subItem = mainRow.mainItem.services[i];
			subRows.add(subRow);
		}

		return subRows;
	}

	/**
	 * @return <PortNo, Index of the main table>
	 */
	private Map<String, Integer> getMapPortPVCRowIndex() {
		Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < mainTableModel.getRowCount(); i++) {
			PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);
			mapPortPVCRowIndex.put(mainRow.portNo + "", i);
		}

		return mapPortPVCRowIndex;
	}

	/**
	 * @return <Row of Subtable, index of PVC of the main row>
	 */
	private Map<Integer, Integer> getMapRowBizSeq() {
		Map<Integer, Integer> mapRowBizSeq = new LinkedHashMap<Integer, Integer>();
		Map<String, Integer> mapPortPvcBizCount = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < subTableModel.getRowCount(); i++) {
			PortVlanSubRow subRow = subTableModel.getObjectByRow(i);
			String key = subRow.portNo + "";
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
	 * Copies each sub row's item into its main row's array at its per-port sequence. Rows with no
	 * main row, or a sequence past the array's end, are skipped; the parameter is not read.
	 */
	private void saveSubTableData(int unUsed) {
		Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
		Map<Integer, Integer> mapRowBizSeq = getMapRowBizSeq();
		for (int i = 0; i < subTableModel.getRowCount(); i++) {
			PortVlanSubRow subRow = subTableModel.getObjectByRow(i);
			Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo + "");
			Integer bizIndex = mapRowBizSeq.get(i);
			if (mainTableRow == null || bizIndex == null) {
				continue;
			}
			PortVlanSubItem_10B[] arServices = mainTableModel.getVecPortsData().get(mainTableRow);
			if (arServices == null || arServices.length <= bizIndex) {
				continue;
			}

			arServices[bizIndex] = subRow.subItem;
		}

		isSubTbleChanged = false;
	}

	public ErrorCode save(boolean isAsyn) {
		ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this.getDataProvider();

		// Sub edits are copied back first so the arrays match what is shown.
		if (isSubTbleChanged) {
			saveSubTableData(-1);
		}

		Vector<PortVlanSlotData_10B> vecSlotData = new Vector<PortVlanSlotData_10B>();
		// <Port no, main table rows of this port>
		Map<Short, List<PortVlanMainItem_10B>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_10B>>();
		// Starts at -1, so a first row with any other port number opens a record. Consecutive rows
		// with the same port share one slot record, and only the first main item of each port
		// becomes its port.
		short priPortNo = -1;
		for (int i = 0; i < mainTableModel.getRowCount(); i++) {
			PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);
			if (mainRow.portNo != priPortNo) {
				PortVlanSlotData_10B newSlotData = new PortVlanSlotData_10B();
				newSlotData.slotNo = (short) slotNo;
				newSlotData.portNo = mainRow.portNo;
				vecSlotData.add(newSlotData);
				mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_10B>());
				priPortNo = mainRow.portNo;
			}
			mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
		}
		for (PortVlanSlotData_10B slot : vecSlotData) {
			List<PortVlanMainItem_10B> lstMainRows = mapPortMainItem.get(slot.portNo);
			slot.port = lstMainRows.get(0);

			// The first failing record prints its message at level 2 and returns code -2 before
			// anything is sent; the savable state is left as it was.
			String str = checkValidation(slot);
			if (str != null) {
				tc.printMsg(2, str);
				return new ErrorCode(-2, 0L);
			}
		}

		ErrorCode errorCode;
		// Savable is cleared before sending and restored on any failure; a failing error message
		// also turns the result into code -2.
		tc.setSavable(false);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		errorCode = dataProvider.savePortVlan10B(vecSlotData, errorMessage);
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
			tc.setSavable(true);
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				errorCode = new ErrorCode(-2, 0L);
			}
		}

		return errorCode;
	}

	/**
	 * Saves the current port VLAN data through savePortVlanSelected10B.
	 */
	public ErrorCode saveSelectedObjects() {
		// Follows the same flush, grouping, validation and failure handling as save; only the
		// provider call differs.
		ONUPortBizTopComponent topComponent = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this.getDataProvider();

		if (isSubTbleChanged) {
			saveSubTableData(-1);
		}

		Vector<PortVlanSlotData_10B> vecSlotData = new Vector<PortVlanSlotData_10B>();
		Map<Short, List<PortVlanMainItem_10B>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_10B>>();
		short priPortNo = -1;
		for (int i = 0; i < mainTableModel.getRowCount(); i++) {
			PortVlanMainRow mainRow = mainTableModel.getObjectByRow(i);
			if (mainRow.portNo != priPortNo) {
				PortVlanSlotData_10B newSlotData = new PortVlanSlotData_10B();
				newSlotData.slotNo = (short) slotNo;
				newSlotData.portNo = mainRow.portNo;
				vecSlotData.add(newSlotData);
				mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_10B>());
				priPortNo = mainRow.portNo;
			}
			mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
		}
		for (PortVlanSlotData_10B slot : vecSlotData) {
			List<PortVlanMainItem_10B> lstMainRows = mapPortMainItem.get(slot.portNo);
			slot.port = lstMainRows.get(0);

			String str = checkValidation(slot);
			if (str != null) {
				topComponent.printMsg(2, str);
				return new ErrorCode(-2, 0L);
			}
		}

		ErrorCode errorCode;
		topComponent.setSavable(false);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		errorCode = dataProvider.savePortVlanSelected10B(vecSlotData, errorMessage);
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
			topComponent.setSavable(true);
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				errorCode = new ErrorCode(-2, 0L);
			}
		}

		return errorCode;
	}

	/**
	 * When shown, the divider sits at 40% of the top component's height, so a height of 500 gives
	 * 200.
	 */
	private void setBottomTabPaneVisible(boolean visible) {
		if (visible) {
			scrollPaneSub.setVisible(true);
			int loc = (int) (((AbstractRootNode) getRoot()).getTc().getHeight() * 0.4);
			splitPane.setDividerLocation(loc);
		} else {
			scrollPaneSub.setVisible(false);
		}
	}

	/**
	 * A record without a port item passes; otherwise a port failure is prefixed with MsgMainTable,
	 * with the port number in place of {1}.
	 */
	private String checkValidation(PortVlanSlotData_10B slotData) {
		if (slotData.port == null) {
			return null;
		}
		int i = 0;
		PortVlanMainItem_10B port = slotData.port;
		String str = checkPortValidation(port);
		if (str != null) {
			String strMain = bundle.getString("MsgMainTable").replace("{1}",
					slotData.portNo + "");
			return strMain + str;
		}
		return null;
	}

	private String checkPortValidation(PortVlanMainItem_10B mainTableRow) {
		// A value of -1 marks an empty field, and the outer VLAN ID is checked before its COS.
		if (mainTableRow.tlsVlanID == -1) {
			return bundle.getString("MsgVlanIDEmpty");
		}
		if (mainTableRow.tlsVlanCOS == -1) {
			return bundle.getString("MsgVlanCosEmpty");
		}

		if (mainTableRow.services != null) {
			int i = 0;
			for (PortVlanSubItem_10B service : mainTableRow.services) {
				String str = checkServiceValidation(service);
				if (str != null) {
					// The failing service's position is 1-based, so the third service fills {1}
					// with 3.
					return bundle.getString("MsgSubTable").replace("{1}",
							(i + 1) + "") + str;
				}
				i++;
			}
		}

		return null;
	}

	/**
	 * Checks run in order and return the first failure. A CVLAN ID of -1 fails unless mode is 3 or
	 * service type 1 has mode 1. With service type 0, mode 1 requires a CVLAN COS and mode 2 a
	 * translation VLAN ID. For example, type 0, mode 2 and a CVLAN ID of -1 gives
	 * MsgInnerVlanIDEmpty.
	 */
	private String checkServiceValidation(PortVlanSubItem_10B subTableRow) {
		if (subTableRow.cvlanID == -1
				&& subTableRow.cvlanMode != 3
				&& !(subTableRow.serviceType == 1 && subTableRow.cvlanMode == 1)) {
			return bundle.getString("MsgInnerVlanIDEmpty");
		}
		if (subTableRow.cvlanCOS == -1
				&& subTableRow.serviceType == 0
				&& subTableRow.cvlanMode == 1) {
			return bundle.getString("MsgCvlanCosEmpty");
		}
		if (subTableRow.translationVlanID == -1
				&& subTableRow.serviceType == 0
				&& subTableRow.cvlanMode == 2) {
			return bundle.getString("MsgTranslateVlanIDEmpty");
		}

		return null;
	}
}
