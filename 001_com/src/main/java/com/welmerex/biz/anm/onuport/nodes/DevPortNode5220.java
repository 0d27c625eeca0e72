/*
 * Shows and edits the per-port VLAN service configuration of one device slot or port as two linked
 * tables, then writes it back through the data provider. The upper table holds one row per port
 * and PVC. The lower table lists the service rows of the selected upper rows, or of every upper
 * row when none is selected. Lower-table edits are copied back into the per-row service arrays
 * held by the upper model before the lower table is refilled and before saving. Saving groups
 * upper rows by port into slot records, validates every service, and sends the result in one call.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel5220;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel5220.PortVlanMainRow5220;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel5220;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel5220.PortVlanSubRow5220;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.bean.ErrorCode;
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
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_5220;
import lanmeza.onuport.PortVlanSubItem_5220;

/**
 * Tree node for a whole slot when portNo is 0, or for a single port otherwise. Its ISaveData
 * methods collect the edited tables into slot records for the device.
 */
public class DevPortNode5220 extends AbstractTreeNode implements ISaveData {
	private ResourceBundle bundle = ResourceManager.getBundle(DevPortNode5220.class);
	
	private JTable mainTable;
	private JTable subTable;
	private JScrollPane scrollPaneSub;
	private JSplitPane splitPane;
	private PortVlanMainTableModel5220 mainTableModel;
	private PortVlanSubTableModel5220 subTableModel;
	/**
	 * Set by user edits to the lower table and cleared by saveSubTableData. It is checked before
	 * the lower table is refilled and before saving, so pending edits reach the upper model's
	 * service arrays first.
	 */
	private boolean isSubTbleChanged = false;
	/**
	 * True only while this class fills a table model itself, so the shared listener does not treat
	 * that refill as a user edit that makes the view savable.
	 */
	private boolean isFromInner = false;
	private int slotNo;
	private int portNo;

	public DevPortNode5220(int slotNo, int portNo, String name) {
		setUserObject(name);
		this.portNo = portNo;
		this.slotNo = slotNo;
	}

	@Override
	public Icon getIcon() {
		// A positive portNo marks a port node and gets the port icon; 0 marks a slot node.
		if (portNo > 0) {
			return IconFactory.getImageIcon("resource/image/ct/lp.png");
		} else {
			return IconFactory.getImageIcon("resource/image/ct/lb.png");
		}
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	public int getId() {
		// A slot-level node, with portNo 0, is identified by its slot number; a port node is
		// identified by its port number.
		if(portNo==0)
		{
			return slotNo;
		}
		else 
		{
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
	 * Builds both tables, wires their listeners and the add and delete buttons, loads the matching
	 * slot data, and leaves the view unsavable with nothing selected. It must run before save or
	 * the buttons are used, because it creates the table models they rely on.
	 */
	public JComponent getContentPanel() {

		final ONUPortBizTopComponent currentTC = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) currentTC.getDataProvider();

		TableModelListener tableModelListener = new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Ignore refills done by this class; only user changes enable saving.
				if(isFromInner)
				{
					return;
				}
				currentTC.setSavable(true);
				// Only lower-table changes need write-back into the upper model's arrays;
				// upper-table edits already live in its row objects.
				if (e.getSource().equals(subTableModel)) {
					isSubTbleChanged = true;
				}
			}
		};

		mainTableModel = new PortVlanMainTableModel5220(dataProvider.getNeBean().getNeType());
		mainTableModel.addTableModelListener(tableModelListener);
		mainTable = TableFactory.createSortableTable(mainTableModel);
		BizComUtil.initalBizTable(mainTable);

		subTableModel = new PortVlanSubTableModel5220(dataProvider.getVecFlowRule());
		subTableModel.addTableModelListener(tableModelListener);
		subTable = TableFactory.createSortableTable(subTableModel);
		BizComUtil.initalBizTable(subTable);
		scrollPaneSub = JScrollPaneFactory.createScrollPane(subTable, BorderFactory.createEmptyBorder());
		scrollPaneSub.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		splitPane.add(JScrollPaneFactory.createScrollPane(mainTable, BorderFactory.createEmptyBorder()));
		splitPane.add(scrollPaneSub);
		// Batch modify follows focus: it targets the lower table while it has focus and returns to
		// the upper table when focus leaves.
		subTable.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				currentTC.setTableToBatchModify(subTable);
			}

			@Override
			public void focusLost(FocusEvent e) {
				currentTC.setTableToBatchModify(mainTable);
			}
		});
		currentTC.setTableToBatchModify(mainTable);
		setBottomTabPaneVisible(true);

		final JButton btnAddRow = createAddRowButton();
		final JButton btnDeleteRow = createDeleteRowButton();
		btnDeleteRow.setEnabled(false);
		
		mainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skip intermediate events while the user is still dragging the selection, so the
				// lower table is rebuilt once.
				if(e.getValueIsAdjusting())
					return;
				// Copy pending lower-table edits back before the lower table is replaced;
				// otherwise those edits would be lost with the old rows.
				if(isSubTbleChanged)
					saveSubTableData(-1);
				// An empty selection shows the services of every upper row, not an empty lower
				// table.
				if(mainTable.getSelectedRowCount()==0)
				{
					updateSubTableByMainTableRow(null);
				}
				else
				{
					updateSubTableByMainTableRow(TableUtil.getActualSelectedRows(mainTable));
				}
			}
		});
		subTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Delete is only usable while at least one lower row is selected.
				btnDeleteRow.setEnabled(subTable.getSelectedRowCount()>0);
			}
		});

		JPanel panButn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panButn.add(btnAddRow);
		panButn.add(btnDeleteRow);

		JPanel panContent = new JPanel(new BorderLayout());
		panContent.add(splitPane);
		panContent.add(panButn, BorderLayout.SOUTH);
		
		PortVlanData_5220 devData = dataProvider.getPortData5220();
		ArrayList<PortVlanMainTableModel5220.PortVlanMainRow5220> lstMainItem = new ArrayList<PortVlanMainTableModel5220.PortVlanMainRow5220>();
		if(devData.slots!=null)
		{
			for(PortVlanSlotData_5220 slotData : devData.slots)
			{
				// Keep slot records for this slot; a port node also needs a matching port, while a
				// slot node (portNo 0) takes every port of the slot.
				if(slotData.slot==slotNo && (slotData.port==portNo || portNo==0))
				{
					if(slotData.ports!=null)
					{
						for(PortVlanMainItem_5220 port : slotData.ports)
						{
							// Each row stores the port from its slot record, so a slot node's rows
							// keep their own port numbers for grouping on save.
							lstMainItem.add(new PortVlanMainTableModel5220.PortVlanMainRow5220(slotData.port,port));
						}
					}
				}
			}
		}

		// Loading is not an edit: the flags are reset, the refill is marked internal, and saving
		// is switched off at the end.
		isSubTbleChanged = false;
		isFromInner = true;
		mainTableModel.setData(lstMainItem);
		isFromInner = false;
		mainTable.clearSelection();
		// Passing null fills the lower table with the services of all loaded rows.
		updateSubTableByMainTableRow(null);
		currentTC.setSavable(false);
		
		return panContent;
	}

	private JButton createAddRowButton() {
		String add = ResourceManager.getMessage(DefaultBizOperactionBuilder.class, "add");
		return JButtonFactory.createButton(new AbstractAction(add) {
			// Limit on service rows per port, counted across all of that port's PVCs.
			private final static int MAX_ROW=16;
			private void addRowNewVersion()
			{
				int[] selRows = TableUtil.getActualSelectedRows(mainTable);
				// With nothing selected, every upper row is treated as selected; with an empty
				// table there is nothing to add to.
				if(selRows==null || selRows.length==0)
				{
					int rowCnt =mainTable.getRowCount();
					if(rowCnt==0)
					{
						return;
					}
					selRows=new int[rowCnt];
					for(int j=0;j<rowCnt;j++)
					{
						selRows[j]=j;
					}
				}
				
				//Map<portNo,List<pvcIndex>	>
				Map<Short, List<Short>> mapSelectedPortPVC = new LinkedHashMap<Short, List<Short>>();
				//Map<portNo_pvcIndex,index in mainTableModel>
				Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();
				// Collects the distinct PVCs of each selected port, and maps each "port_pvc" key
				// to its upper row index. If two rows share a key, the later row index wins.
				for(int i=0 ;i<selRows.length;i++)
				{
					PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(selRows[i]);
					List<Short> lstPVC = mapSelectedPortPVC.get(mainRow.portNo);
					if(lstPVC==null)
					{
						lstPVC = new ArrayList<Short>();
						mapSelectedPortPVC.put(mainRow.portNo, lstPVC);
					}
					if(!lstPVC.contains(mainRow.mainItem.pvcIndex))
					{
						lstPVC.add(mainRow.mainItem.pvcIndex);
					}
					mapPortPVCRowIndex.put(mainRow.portNo+"_"+mainRow.mainItem.pvcIndex, selRows[i]);
				}
				int addRowLimit=MAX_ROW;
				//if user select only one row in main table 
				if(selRows.length==1)
				{
					PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(selRows[0]);
					addRowLimit=getAvailableRow(mainRow.portNo,mainRow.mainItem.pvcIndex);
				}
				//show dialog,user select which pvc to add row
				else
				{
					SelectPVCDialog pVCDialog = new SelectPVCDialog(getUserObject().toString(), mapSelectedPortPVC);
					if(!pVCDialog.showDialog())
					{
						return;
					}
					mapSelectedPortPVC=pVCDialog.getSelectedData();
				}
				
				ONUPortBizTopComponent currentTC = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
				ONUBizDataProvider dataProvider = (ONUBizDataProvider) currentTC.getDataProvider();
				AddRowDialog dialog = new AddRowDialog(addRowLimit, dataProvider.getNeBean().getObjId());
				int rowCount = dialog.showDialog();
				// A cancelled or zero count from the dialog adds nothing.
				if (rowCount <= 0) {
					return;
				}
				
				for(Entry<Short, List<Short>> entry : mapSelectedPortPVC.entrySet())
				{
					for(Short pvcIndex : entry.getValue())
					{
						Integer mainRowIndex = mapPortPVCRowIndex.get(entry.getKey()+"_"+pvcIndex);
						// PVCs chosen in the dialog that have no recorded upper row are skipped.
						if(mainRowIndex==null)
						{
							continue;
						}
						addRowForPVC(entry.getKey(),pvcIndex,mainRowIndex,rowCount);
					}
				}
			}
			
			// Appends up to addAmount blank service rows for one port and PVC to the lower table,
			// clamped to the free capacity. It then replaces that upper row's service array with
			// the old services followed by the new blank items. Example: an array of 2 items plus
			// 3 new ones becomes a 5-item array with the new items at positions 2 to 4.
			private void addRowForPVC(short porNo,short pvc,int referenceMainRow,int addAmount)
			{
				int availableRow = getAvailableRow(porNo,pvc);
				addAmount = Math.min(availableRow, addAmount);
				
				ArrayList<PortVlanSubItem_5220> lstAddedService = new ArrayList<PortVlanSubItem_5220>(addAmount);
				for(int i=0;i<addAmount;i++)
				{
					PortVlanSubRow5220 subRow = new PortVlanSubRow5220();
					subRow.subItem = new PortVlanSubItem_5220();
					subRow.portNo=porNo;
					subRow.pvcIndex=pvc;
					subTableModel.addObjRow(subRow);
					lstAddedService.add(subRow.subItem);
				}
				
				PortVlanSubItem_5220[] priSubItem = mainTableModel.getVecPortsData().get(referenceMainRow);
				if(priSubItem!=null)
				{
					// Existing services go first so the new items line up with the lower rows,
					// which are appended after the rows already shown.
					lstAddedService.addAll(0, Arrays.asList(priSubItem));
				}
				mainTableModel.getVecPortsData().removeElementAt(referenceMainRow);
				mainTableModel.getVecPortsData().insertElementAt(lstAddedService.toArray(new PortVlanSubItem_5220[lstAddedService.size()]), referenceMainRow);
				
			}
			// Free capacity is MAX_ROW minus the service count of the port's other PVCs, minus the
			// lower-table rows of this PVC. Example: port 1 has PVC 0 with 3 services, and the
			// lower table shows 4 rows for PVC 1, so PVC 1 gets 16 - 3 - 4 = 9.
			private int getAvailableRow(short porNo,short pvc)
			{
				int alreadyHas = 0;
				for (int i = 0; i < mainTableModel.getRowCount(); i++) {
					PortVlanMainRow5220 tmpMainRow = mainTableModel.getObjectByRow(i);
					if(tmpMainRow.portNo==porNo)
					{
						if(tmpMainRow.mainItem.pvcIndex==pvc)
						{
							// This PVC's own rows are counted from the lower table instead,
							// because that reflects rows added but not yet saved.
							alreadyHas+=0;
						}
						else
						{
							if(tmpMainRow.mainItem.services!=null)
							{
								alreadyHas+=tmpMainRow.mainItem.services.length;
							}
						}
					}
				}
				
				for (int i = 0; i < subTableModel.getRowCount(); i++) {
					PortVlanSubRow5220 subRow = subTableModel.getObjectByRow(i);
					if(subRow.portNo==porNo && subRow.pvcIndex==pvc)
					{
						alreadyHas++;
					}
				}
				return MAX_ROW - alreadyHas;
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				addRowNewVersion();
			}
		});
	}

	private JButton createDeleteRowButton() {
		String delete = ResourceManager.getMessage(DefaultBizOperactionBuilder.class, "delete");
		return JButtonFactory.createButton(new AbstractAction(delete) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removes the selected lower rows, after confirmation, from both the lower table
				// and the matching upper-row service arrays.
				int selRowCnt = subTable.getSelectedRowCount();
				if (selRowCnt > 0) {
					if (JideOptionPaneFactory.createConfirmDialog(bundle.getString("DeleteTip").replace("{1}", selRowCnt + "")) != JOptionPane.OK_OPTION) {
						return;
					}

					// Both maps are built from the lower table before any row is removed, because
					// the positions they hold change once rows go.
					Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
					Map<Integer,Integer> mapRowBizSeq = getMapRowBizSeq();
					
					int[] selRows = TableUtil.getActualSelectedRows(subTable);
					//<index in mainTableModel,list of index in bizSubData>
					Map<Integer, List<Integer>> mapToDelete = new HashMap<Integer, List<Integer>>();
					for (int selRow : selRows) {
						PortVlanSubRow5220 subRow = subTableModel.getObjectByRow(selRow);
						Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo + "_" + subRow.pvcIndex);
						// The position of this lower row among the rows with the same port and PVC
						// is its index in that upper row's service array.
						Integer bizIndex = mapRowBizSeq.get(selRow);
						if (mainTableRow != null && bizIndex!=null) {
							List<Integer> lst2Delete = mapToDelete.get(mainTableRow);
							if (lst2Delete == null) {
								lst2Delete = new ArrayList<Integer>();
								mapToDelete.put(mainTableRow, lst2Delete);
							}
							lst2Delete.add(bizIndex);
						}
					}

					for (Entry<Integer, List<Integer>> entry : mapToDelete.entrySet()) {
						Integer mainTableRow = entry.getKey();
						ArrayList<PortVlanSubItem_5220> lstSubData = new ArrayList<PortVlanSubItem_5220>();
						lstSubData.addAll(Arrays.asList(mainTableModel.getVecPortsData().get(mainTableRow)));
						// Indices are removed from highest to lowest so earlier removals do not
						// shift later ones. Example: removing [1, 3] from 5 items removes 3 then
						// 1, leaving items 0, 2 and 4.
						Collections.sort(entry.getValue());
						for (int i = entry.getValue().size() - 1; i >= 0; i--) {
							// An index past the end of the array is skipped.
							if(lstSubData.size()>entry.getValue().get(i))
							{
								lstSubData.remove((int) entry.getValue().get(i));
							}
						}
						mainTableModel.getVecPortsData().removeElementAt(mainTableRow);
						mainTableModel.getVecPortsData().insertElementAt(lstSubData.toArray(new PortVlanSubItem_5220[lstSubData.size()]), mainTableRow);
					}
					// The lower rows go last because the index maps above were computed from them.
					TableUtil.deleteSelectedRows(subTable);
				}
			}
		});
	}
	
	/**
	 * Refills the lower table with the services of the given upper model rows, in that order. A
	 * null argument means all upper rows. The refill is marked internal so it does not set the
	 * changed flag or savability.
	 */
	private void updateSubTableByMainTableRow(int[] rows)
	{
		List<PortVlanSubRow5220> subRows = new ArrayList<PortVlanSubTableModel5220.PortVlanSubRow5220>();
		if(rows==null)
		{
			rows=new int[mainTableModel.getRowCount()];
			for(int i=0;i<mainTableModel.getRowCount();i++)
			{
				rows[i]=i;
			}
		}
		for(int i=0;i<rows.length;i++)
		{
			subRows.addAll(getSubRowsByMainRow(rows[i]));
		}
		isFromInner = true;
		subTableModel.setData(subRows);
		isFromInner = false;
	}
	/**
	 * Builds one lower row per service of the upper row. The count comes from nmberOfService, and
	 * each row takes the item at the same position in the services array, tagged with the row's
	 * port and PVC.
	 */
	private List<PortVlanSubRow5220> getSubRowsByMainRow(int row)
	{
		PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(row);
		List<PortVlanSubRow5220> subRows = new ArrayList<PortVlanSubTableModel5220.PortVlanSubRow5220>(mainRow.mainItem.nmberOfService);
		for(int i=0;i<mainRow.mainItem.nmberOfService;i++)
		{
			PortVlanSubRow5220 subRow = new PortVlanSubRow5220();
			subRow.portNo=mainRow.portNo;
			subRow.pvcIndex=mainRow.mainItem.pvcIndex;
			subRow.subItem=mainRow.mainItem.services[i];
			subRows.add(subRow);
		}
		return subRows;
	}
	/**
	 * Maps each "port_pvc" key to its upper-row index. If keys repeat, the last row index wins.
	 */
	private Map<String, Integer> getMapPortPVCRowIndex() {
		Map<String, Integer> mapPortPVCRowIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < mainTableModel.getRowCount(); i++) {
			PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(i);
			mapPortPVCRowIndex.put(mainRow.portNo + "_" + mainRow.mainItem.pvcIndex, i);
		}
		return mapPortPVCRowIndex;
	}

	//Map<allSubTableRowSeq,indexInBizData>
	private Map<Integer, Integer> getMapRowBizSeq() {
		Map<Integer, Integer> mapRowBizSeq = new LinkedHashMap<Integer, Integer>();
		Map<String,Integer> mapPortPvcBizCount = new LinkedHashMap<String, Integer>();
		for(int i=0;i<subTableModel.getRowCount();i++)
		{
			PortVlanSubRow5220 subRow = subTableModel.getObjectByRow(i);
			String key = subRow.portNo+"_"+subRow.pvcIndex;
			if(!mapPortPvcBizCount.containsKey(key))
			{
				mapPortPvcBizCount.put(key, 0);
			}
			Integer priCnt = mapPortPvcBizCount.get(key);
			mapRowBizSeq.put(i, priCnt);
			mapPortPvcBizCount.put(key, priCnt+1);
		}
		
		return mapRowBizSeq;
	}
	
	/**
	 * Writes each lower row's item into its upper row's service array at the row's position within
	 * its port and PVC group, then clears the changed flag. Positions beyond the array length are
	 * skipped. The argument is ignored.
	 */
	private void saveSubTableData(int unUsed)
	{
		//<portNo_pvcIndex,index in mainTableModel>
		Map<String, Integer> mapPortPVCRowIndex = getMapPortPVCRowIndex();
		//Map<allSubTableRowSeq,indexInBizData>
		Map<Integer, Integer> mapRowBizSeq = getMapRowBizSeq();
				
		for(int i=0;i<subTableModel.getRowCount();i++)
		{
			PortVlanSubRow5220 subRow = subTableModel.getObjectByRow(i);
			Integer mainTableRow = mapPortPVCRowIndex.get(subRow.portNo+"_"+subRow.pvcIndex);
			Integer bizIndex = mapRowBizSeq.get(i);
			if(mainTableRow!=null && bizIndex!=null)
			{
				PortVlanSubItem_5220[] arServices = mainTableModel.getVecPortsData().get(mainTableRow);
				if(arServices!=null && arServices.length>bizIndex)
				{
					arServices[bizIndex]=subRow.subItem;
				}
			}
		}

		isSubTbleChanged = false;
	}
	/**
	 * Writes pending lower-table edits back, builds one slot record per run of same-port upper
	 * rows, and validates them. If validation passes it sends all records, keeping the view
	 * savable only if sending fails.
	 */
	@Override
	public ErrorCode save(boolean isAsyn) {
		
		final ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
		if(isSubTbleChanged)
		{
			saveSubTableData(-1);
		}
	
		Vector<PortVlanSlotData_5220> vecSlotData = new Vector<PortVlanSlotData_5220>();
		PortVlanSlotData_5220 newSlotData = null;
		Map<Short, List<PortVlanMainItem_5220>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_5220>>();
		// -1 is a sentinel, so the first row always starts a new slot record as long as no port is
		// numbered -1.
		short priPortNo = -1;
		for(int i=0;i<mainTableModel.getRowCount();i++)
		{
			PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(i);
			// A new record starts whenever the port differs from the previous row's port, so
			// grouping relies on rows of one port being adjacent.
			if(mainRow.portNo!=priPortNo)
			{
				newSlotData = new PortVlanSlotData_5220();
				newSlotData.rack=1;
				newSlotData.frame=1;
				newSlotData.slot=(short) slotNo;
				newSlotData.port=mainRow.portNo;
				
				vecSlotData.add(newSlotData);
				mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_5220>());
				priPortNo=mainRow.portNo;
			}
			mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
		}
		
		for(PortVlanSlotData_5220 slot : vecSlotData)
		{
			List<PortVlanMainItem_5220> lstMainRows = mapPortMainItem.get(slot.port);
			slot.itemCnt=(short) lstMainRows.size();
			if(slot.itemCnt>0)
			{
				slot.ports = lstMainRows.toArray(new PortVlanMainItem_5220[lstMainRows.size()]);
			}
			// The first invalid service is reported at level 2, and -2 is returned before anything
			// is sent.
			String str = checkValidation(slot);
	        if (str != null) {
                tc.printMsg(2, str);
                return new ErrorCode(-2, 0L);
	        }
		}
		
		// Saving is switched off before the call and switched back on if either the returned code
		// or the error message reports failure.
		tc.setSavable(false);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = dataProvider.savePortVlan5220(vecSlotData, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
        	tc.setSavable(true);
            if (!ErrorCodeUtil.isSuccess(errorMessage)) // 优先返回错误消息
                errorCode = new ErrorCode(-2, 0L);
        }
		return errorCode;
	}
	/**
	 * Same as save, including write-back, grouping and validation, but sends the records through
	 * the provider's selected-objects save call.
	 */
	public ErrorCode saveSelectedObjects() {
		
		final ONUPortBizTopComponent topComponent = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
		if(isSubTbleChanged)
		{
			saveSubTableData(-1);
		}
		Vector<PortVlanSlotData_5220> vecSlotData = new Vector<PortVlanSlotData_5220>();
		PortVlanSlotData_5220 newSlotData = null;
		Map<Short, List<PortVlanMainItem_5220>> mapPortMainItem = new HashMap<Short, List<PortVlanMainItem_5220>>();
		short priPortNo = -1;
		for(int i=0;i<mainTableModel.getRowCount();i++)
		{
			PortVlanMainRow5220 mainRow = mainTableModel.getObjectByRow(i);
			if(mainRow.portNo!=priPortNo)
			{
				newSlotData = new PortVlanSlotData_5220();
				newSlotData.rack=1;
				newSlotData.frame=1;
				newSlotData.slot=(short) slotNo;
				newSlotData.port=mainRow.portNo;
				
				vecSlotData.add(newSlotData);
				mapPortMainItem.put(mainRow.portNo, new ArrayList<PortVlanMainItem_5220>());
				priPortNo=mainRow.portNo;
			}
			mapPortMainItem.get(mainRow.portNo).add(mainRow.mainItem);
		}
		
		for(PortVlanSlotData_5220 slot : vecSlotData)
		{
			List<PortVlanMainItem_5220> lstMainRows = mapPortMainItem.get(slot.port);
			slot.itemCnt=(short) lstMainRows.size();
			if(slot.itemCnt>0)
			{
				slot.ports = lstMainRows.toArray(new PortVlanMainItem_5220[lstMainRows.size()]);
			}
			String str = checkValidation(slot);
	        if (str != null) {
                topComponent.printMsg(2, str);
                return new ErrorCode(-2, 0L);
	        }
		}
		topComponent.setSavable(false);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = dataProvider.savePortVlanSelected5220(vecSlotData, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
        	topComponent.setSavable(true);
            if (!ErrorCodeUtil.isSuccess(errorMessage)) // 优先返回错误消息
                errorCode = new ErrorCode(-2, 0L);
        }
		return errorCode;
	}	
	private void setBottomTabPaneVisible(boolean visible) {
		if (visible) {
			scrollPaneSub.setVisible(true);
			// The divider sits at 40% of the top component's height; a height of 500 places it at
			// 200.
			int loc = (int) (0.4 * ((AbstractRootNode) getRoot()).getTc().getHeight());
			splitPane.setDividerLocation(loc);
		} else {
			scrollPaneSub.setVisible(false);
		}
	}
	
	/**
	 * Returns the first service error in the slot. The message is prefixed with the port, plus the
	 * PVC when pvcIndex is not -1, or is null if every service passes.
	 */
	private String checkValidation(PortVlanSlotData_5220 slotData) {
		if (slotData.ports != null) {
			int i=0;
			for (PortVlanMainItem_5220 port : slotData.ports) {
				String str = checkPortValidation(port);
				if(str!=null)
				{
					String strMain=bundle.getString("MsgMainTable").replace("{1}",slotData.port+"");
					if(port.pvcIndex>-1)
					{
						strMain+=bundle.getString("MsgMainPVC").replace("{1}",port.pvcIndex+"");
					}
					return strMain+str;
				}
				i++;
			}
		}
		return null;
	}

	/**
	 * Prefixes the first failing service's message with its 1-based position in the array, so the
	 * third service reports 3.
	 */
	private String checkPortValidation(PortVlanMainItem_5220 mainTableRow) {
		if (mainTableRow.services != null) {
			int i = 0;
			for (PortVlanSubItem_5220 service : mainTableRow.services) {
				String str = checkServiceValidation(service);
				if (str != null) {
					return bundle.getString("MsgSubTable").replace("{1}",(i+1)+"")+str;
				}
				i++;
			}
		}
		return null;
	}


	/**
	 * Treats -1 as an unset value. A missing cvlanID fails unless cvlanMode is 3, or serviceType
	 * is 1 with cvlanMode 1. A missing cvlanCOS fails when serviceType is 0 with cvlanMode 1. A
	 * missing translationVID fails when serviceType is 0 with cvlanMode 2.
	 */
	private String checkServiceValidation(PortVlanSubItem_5220 subTableRow) {
		if (subTableRow.cvlanID == -1 
				&& subTableRow.cvlanMode!=3
				&& (subTableRow.serviceType!=1 || subTableRow.cvlanMode!=1)) {
			return bundle.getString("MsgInnerVlanIDEmpty");
		}
		if (subTableRow.cvlanCOS == -1 
			&&subTableRow.serviceType == 0 
			&&subTableRow.cvlanMode==1) {
			return bundle.getString("MsgCvlanCosEmpty");
		}
		if ((subTableRow.translationVID == -1 )
				&& subTableRow.serviceType == 0
				&& subTableRow.cvlanMode==2
				) {
			return bundle.getString("MsgTranslateVlanIDEmpty");
		}
		return null;
	}
}
