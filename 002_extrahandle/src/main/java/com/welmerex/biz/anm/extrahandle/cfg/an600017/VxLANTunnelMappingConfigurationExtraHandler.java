/*
 * Customizes the VxLAN tunnel mapping table (configuration 10195) for one network element. It
 * fills the tunnel VNI drop-down from the rows of configuration 10194. When VOLT mode is on, it
 * moves the mapping-mode field from column 6 to column 2, so the screen shows mode, slot, PON, ONU
 * and VLAN in columns 2 to 6. Row data keeps the stored order, so updateData rotates each row into
 * screen order with restoreNodeValue and beforeSend rotates it back with replaceNodeValue; the two
 * must stay exact inverses. The shared column fields slotCol to vlanIdCol follow the layout chosen
 * in preHandle and drive editing, drop-down filling and duplicate-rule validation.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class VxLANTunnelMappingConfigurationExtraHandler extends RelevanceAbstractExtraHandle
{
	/**
	 * Column of configuration 10194's table whose Long values become the tunnel VNI choices.
	 */
	private static final int CONFIG_TUNNEL_VNI_COL = 1;
	/**
	 * Column of this table that receives those choices; it lies before the moved range 2 to 6, so
	 * its index is the same in both layouts.
	 */
	private static final int MAPPING_TUNNEL_VNI_COL = 1;
	/**
	 * Slot, PON, ONU and VLAN columns default to 2 to 5; preHandle shifts all four to 3 to 6 in
	 * VOLT mode, and the methods that use them rely on that shift having run first.
	 */
	private int slotCol = 2;
	private int ponCol = 3;
	private int onuCol = 4;
	private int vlanIdCol = 5;
	private static final int RELEVANT_CONFIG_ID = 10194;
	/**
	 * Supplies the notRuled message that checkSame fills with two row numbers.
	 */
	private static ResourceBundle bundle = NbBundle.getBundle(VxLANTunnelMappingConfigurationExtraHandler.class);
	private IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
	private IBoardStatusHelper boardStatusHelper = Lookup.getDefault().lookup(IBoardStatusHelper.class);

	@Override
	public int getConfigId()
	{
		return 10195;
	}

	@Override
	public boolean preHandle()
	{
		// Runs before the field move below, which is harmless because it only touches fields 1 and
		// 7, whose indices the move leaves unchanged.
		dealRelatedData();
		if( voltHelper.isBusinessVOlt(business.getNeID()) )
		{
			// A VOLT business element allows only one mapping row.
			getPageElement().getTableElement(0).setMaxrows(1);
		}

		if(PlatFormLoaderFilter.isVOLTEnabled())
		{
				TableElement tableElement = getTableElement(0);
				// Removing index 6 and inserting at 2 shifts the fields previously at 2 to 5 up by
				// one, so the column fields are updated to match; field 3, now the slot, gets
				// display type 11.
				FieldElement mappingObj = getFieldElement(0, 6);
				tableElement.getFieldElements().remove(6);
				tableElement.getFieldElements().add(2, mappingObj);
				slotCol = 3;
				ponCol = 4;
				onuCol = 5;
				vlanIdCol = 6;
				getFieldElement(0, 3).setDisplayType(11);
		}
		else
		{
			// Without VOLT the mapping mode and VSID fields stay in place but are hidden, leaving
			// slot to VLAN at the default columns 2 to 5.
			FieldElement mappingObj = getFieldElement(0, 6);
			mappingObj.setHide(true);
			
			FieldElement vsid = getFieldElement(0, 7);
			vsid.setAllowEmpty(false);
			vsid.setHide(true);
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData()
	{
		int rowCount = getTableRowCount(0);
		if( PlatFormLoaderFilter.isVOLTEnabled() )
		{
			if( rowCount > 0 )
			{
				for( int row = 0; row < rowCount; row++ )
				{
					// Column 6 is read before restoreNodeValue runs, so it still holds the stored
					// mapping mode; mode 0 makes slot to VLAN (columns 3 to 6) editable.
					NodeDataBean mappingModeNodeData = getNodeDataBean(0, row, 6);
					int mappingModeValue = Integer.parseInt(mappingModeNodeData.getValue().toString());

					setColsEditable(0, row, slotCol, vlanIdCol, mappingModeValue == 0);

					// Rotates this row into screen order; setCellItems then reads the slot from
					// column 3, so it must come after.
					restoreNodeValue(row);
					setCellItems(row);
				}
			}
		}
		return super.updateData();
	}

	@Override
	public boolean dealRelatedData()
	{
		// Queries configuration 10194 on the same element, the same relevance registered in
		// createRelevanceBeans.
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(RELEVANT_CONFIG_ID);

		List<SelectItem> tunnelNameList = new ArrayList<SelectItem>();
		Long name;

		ConfigurationBean tunnelNameConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, bizBean, tunnelNameConfiguration);
		if( ErrorCodeUtil.isSuccess(errorCode) )
		{
			TableDataBean dataBean = tunnelNameConfiguration.getPageData().getTableData(0);
			if( dataBean != null )
			{
				// Each row's column 1 value is cast to Long and becomes an item labelled with its
				// decimal text, e.g. VNI 5001 gives label "5001".
				for( int i = 0; i < dataBean.getRowCount(); i++ )
				{
					name = (Long) dataBean.getNodeData(i).getChildAt(CONFIG_TUNNEL_VNI_COL).getValue();
					tunnelNameList.add(new SelectItem(name.toString(), name));
				}
			}
		}
		// Set even when the query fails or returns no table, in which case the drop-down is empty.
		SelectCellModel tunnelNameCellModel = new SelectCellModel();
		tunnelNameCellModel.setItems(tunnelNameList);
		getFieldElement(0, MAPPING_TUNNEL_VNI_COL).getAttribute().setCellModel(tunnelNameCellModel);

		if( PlatFormLoaderFilter.isVOLTEnabled() )
		{
			getVOLTInfoAndSetVSID();
		}

		return super.dealRelatedData();
	}

	// 获取VSID下拉列表的数据
	private void getVOLTInfoAndSetVSID()
	{
		// Items are keyed by VOLT ID, so a repeated ID keeps the last name seen, and HashMap order
		// leaves the items unsorted; the label is the name and the value is the ID.
		List<VOLTInfoBean> voltBeans = new ArrayList<>();
		voltBeans = voltHelper.getVoltInfo(business.getNeID(), false);

		Map<Integer, String> vsidMap = new HashMap<>();
		if( !voltBeans.isEmpty() && voltBeans.size() > 0 )
		{
			for( VOLTInfoBean vOLTInfoBean : voltBeans )
			{
				vsidMap.put(vOLTInfoBean.getVoltID(), vOLTInfoBean.getVoltName());
			}
		}
		List<SelectItem> vsIdSelect = new ArrayList<>();

		for( Map.Entry<Integer, String> entry : vsidMap.entrySet() )
		{
			vsIdSelect.add(new SelectItem(entry.getValue(), entry.getKey()));
		}
		SelectCellModel vsidCellModel = new SelectCellModel();
		vsidCellModel.setItems(vsIdSelect);
		// Column 7 holds the mapping VSID, which the field move does not shift.
		getFieldElement(0, 7).getAttribute().setCellModel(vsidCellModel);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans()
	{
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Links this configuration to 10194 on the same network element, the source of the VNI
		// drop-down.
		relevances.add(createRelevanceBean(business.getNeID(), RELEVANT_CONFIG_ID, RELEVANT_CONFIG_ID));
		return relevances;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		// Column 2 holds the mapping mode only after preHandle's VOLT move.
		if( PlatFormLoaderFilter.isVOLTEnabled() && curCol == 2 )
		{
			NodeDataBean mappingModeNodeData = getNodeDataBean(tableIndex, curRow, curCol, getSelectMainRow());
			int mappingModeValue = Integer.parseInt(mappingModeNodeData.getValue().toString());
			// 映射模式不为0时，先清空槽位、PON、ONU和VLAN列的值
			if( mappingModeValue !=0 )
			{
				NodeDataBean slotNodeData = getNodeDataBean(0, curRow, slotCol);
				slotNodeData.setValue(null);
				NodeDataBean ponNodeData = getNodeDataBean(0, curRow, ponCol);
				ponNodeData.setValue(null);
				NodeDataBean onuNodeData = getNodeDataBean(0, curRow, onuCol);
				onuNodeData.setValue(null);
				NodeDataBean vlanIdNodeData = getNodeDataBean(0, curRow, vlanIdCol);
				vlanIdNodeData.setValue(null);
			}
			// Mode 0 enables slot to VLAN (columns 3 to 6) and locks VSID; any other mode does the
			// reverse, so exactly one of the two groups is editable.
			setColsEditable(tableIndex, curRow, 3, 6, mappingModeValue == 0, getSelectMainRow());
			setColEditable(tableIndex, curRow, 7, mappingModeValue != 0, getSelectMainRow());
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol)
	{
		// The PON list depends on the current slot, so both lists are rebuilt whenever either the
		// slot or the PON cell is opened.
		if( PlatFormLoaderFilter.isVOLTEnabled() && (curCol == 3 || curCol == 4) )
		{
			setCellItems(curRow);
		}

		return super.startEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol)
	{

		// Only the four key columns of table 0 are checked; other edits pass without calling the
		// parent validation.
		if( tableIndex == 0 && (curCol == ponCol || curCol == slotCol || curCol == onuCol || curCol == vlanIdCol) )
		{
			NodeDataBean ponBean = getNodeDataBean(tableIndex, curRow, ponCol);
			NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, slotCol);
			NodeDataBean onuBean = getNodeDataBean(tableIndex, curRow, onuCol);
			NodeDataBean vlanIDBean = getNodeDataBean(tableIndex, curRow, vlanIdCol);
			List<String> checkSameError = checkValueSame(tableIndex, curRow, new int[]{slotCol, ponCol, onuCol, vlanIdCol});

			// Errors from the inherited checkValueSame are dropped while any of this row's four
			// keys is empty; checkSame below still runs and treats empty keys as wildcards.
			if( ponBean == null || ponBean.getValue() == null || slotBean == null || slotBean.getValue() == null )
			{
				checkSameError.clear();
			}

			if( onuBean == null || onuBean.getValue() == null || vlanIDBean == null || vlanIDBean.getValue() == null )
			{
				checkSameError.clear();
			}

			List<String> allValidateError = checkSame(tableIndex, curRow, curCol);

			if( checkSameError.isEmpty() && allValidateError.isEmpty() )
			{
				return true;
			}
			else
			{
				// Both error lists are reported together and the edit is rejected.
				checkSameError.addAll(allValidateError);
				handErrorMag(checkSameError);
				return false;
			}

		}

		return true;
	}

	/**
	 * Compares every pair of rows, not only the edited one, and returns at most one error: the
	 * first pair in row order whose keys match under MappingRuleBean.equals.
	 */
	private List<String> checkSame(int tableIndex, int curRow, int curCol)
	{
		List<String> checkSameError = new ArrayList<>();
		if( tableIndex == 0 && (curCol == ponCol || curCol == slotCol || curCol == onuCol || curCol == vlanIdCol) )
		{
			int mainRowCount = getTableRowCount(0);
			List<MappingRuleBean> ruleBeans = new ArrayList<>();
			for( int i = 0; i < mainRowCount; i++ )
			{
				MappingRuleBean bean = new MappingRuleBean();
				bean.setRow(i);
				NodeDataBean ponBean = getNodeDataBean(tableIndex, i, ponCol);
				NodeDataBean slotBean = getNodeDataBean(tableIndex, i, slotCol);
				NodeDataBean onuBean = getNodeDataBean(tableIndex, i, onuCol);
				NodeDataBean vlanIDBean = getNodeDataBean(tableIndex, i, vlanIdCol);
				// An empty value becomes 65535, which isSame treats as matching any value; a
				// missing cell leaves the field at 0.
				if( ponBean != null )
				{
					// reset the pon if the pon value is null
					if( ponBean.getValue() == null )
					{
						bean.setPon(65535L);
					}
					else
					{
						bean.setPon((Long) ponBean.getValue());
					}
				}

				if( slotBean != null )
				{
					// reset the slotNo if the slotNo value is null
					if( slotBean.getValue() == null )
					{
						bean.setSlotNo(65535L);
					}
					else
					{
						bean.setSlotNo((Long) slotBean.getValue());
					}
				}

				if( onuBean != null )
				{
					// reset the onu if the onu value is null
					if( onuBean.getValue() == null )
					{
						bean.setOnu(65535L);
					}
					else
					{
						bean.setOnu((Long) onuBean.getValue());
					}
				}

				if( vlanIDBean != null )
				{
					// reset the vlanID if the vlanID value is null
					if( vlanIDBean.getValue() == null )
					{
						bean.setVlanID(65535L);
					}
					else
					{
						bean.setVlanID((Long) vlanIDBean.getValue());
					}
				}

				ruleBeans.add(bean);
			}

			// Example: two rows with slot 3, PON 2 and VLAN 100, one with ONU 7 and one with ONU
			// empty, match and give the notRuled message with rows 1 and 2 (index plus one).
			for( int i = 0; i < ruleBeans.size() - 1; i++ )
			{
				for( int j = i + 1; j < ruleBeans.size(); j++ )
				{
					MappingRuleBean toComp = ruleBeans.get(i);
					if( toComp.equals(ruleBeans.get(j)) )
					{
						String errorStr = bundle.getString("notRuled");
						errorStr = errorStr.replace("{param1}", String.valueOf(toComp.getRow() + 1));
						errorStr = errorStr.replace("{param2}", String.valueOf(ruleBeans.get(j).getRow() + 1));
						checkSameError.add(errorStr);
						return checkSameError;
					}
				}
			}
		}

		return checkSameError;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		// Rotates every row back to stored order before sending; returns true without calling the
		// parent.
		if( PlatFormLoaderFilter.isVOLTEnabled() )
		{
			int rowCount = getTableRowCount(0);
			for( int curRow = 0; curRow < rowCount; curRow++ )
			{
				replaceNodeValue(curRow);
			}
		}
		return true;
	}

	/**
	 * Key of one row for duplicate detection; row keeps the table index so a row never matches
	 * itself and the message can name both rows.
	 */
	class MappingRuleBean
	{
		private int row;
		private String tunnelName;
		private long slotNo;
		private long pon;
		private long onu;
		private long vlanID;

		public int getRow()
		{
			return row;
		}

		public void setRow(int row)
		{
			this.row = row;
		}

		public long getPon()
		{
			return pon;
		}

		public void setPon(long pon)
		{
			this.pon = pon;
		}

		public long getSlotNo()
		{
			return slotNo;
		}

		public void setSlotNo(long slotNo)
		{
			this.slotNo = slotNo;
		}

		public long getOnu()
		{
			return onu;
		}

		public void setOnu(long onu)
		{
			this.onu = onu;
		}

		public String getTunnelName()
		{
			return tunnelName;
		}

		public void setTunnelName(String tunnelName)
		{
			this.tunnelName = tunnelName;
		}

		public long getVlanID()
		{
			return vlanID;
		}

		public void setVlanID(long vlanID)
		{
			this.vlanID = vlanID;
		}

		@Override
		public boolean equals(Object obj)
		{
			if( obj == null )
			{
				return false;
			}

			if( obj instanceof MappingRuleBean )
			{
				MappingRuleBean bean = (MappingRuleBean) obj;
				return isSame(this, bean);
			}

			return false;
		}

		private boolean isSame(MappingRuleBean a, MappingRuleBean b)
		{
			// 65535 marks an empty cell and matches anything, so this relation is not transitive:
			// slot 1 and slot 2 each match an empty slot but not each other.
			boolean ponComp = (a.pon == 65535L || b.pon == 65535L) || (a.pon == b.pon);

			boolean slotComp = (a.slotNo == 65535L || b.slotNo == 65535L) || (a.slotNo == b.slotNo);

			boolean vlanComp = (a.vlanID == 65535L || b.vlanID == 65535L) || (a.vlanID == b.vlanID);

			boolean onuComp = (a.onu == 65535L || b.onu == 65535L) || (a.onu == b.onu);

			return ponComp && slotComp && vlanComp && onuComp && (a.row != b.row);
		}
	}

	// set the edit cell items
	private void setCellItems(int row)
	{
		// set slot items
		NodeDataBean nodeDataBean = getNodeDataBean(0, row, 3);
		// A missing cell model is replaced by a new select model; a model of any other kind is
		// left untouched.
		AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();
		if( cellModel == null )
		{
			cellModel = new SelectCellModel();
		}
		if( cellModel instanceof SelectCellModel )
		{
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(getSlots());
			nodeDataBean.getAtrribute().setCellModel(selectCellModel);
		}

		// set pon items
		NodeDataBean nodeDataBean1 = getNodeDataBean(0, row, 4);
		AbstractCellModel cellModel1 = nodeDataBean1.getAtrribute().getCellModel();
		if( cellModel1 == null )
		{
			cellModel1 = new SelectCellModel();
		}
		if( cellModel1 instanceof SelectCellModel )
		{
			SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
			// Reads the slot chosen in column 3, or 0 when it is empty, to find the board whose
			// ports fill the PON list.
			Object obj = nodeDataBean.getValue();
			int boardNo = 0;
			if( obj != null )
			{
				boardNo = Integer.parseInt(nodeDataBean.getValue() + "");
			}
			List<BoardBean> boards = null;
			try
			{
				// Query failures are only logged, leaving boards null for the lookup below.
				boards = CmService.queryBoardsByNeId(business.getNeID());
			}
			catch (IceException ex)
			{
				LogUtil.error(ex);
			}
			catch (BeanAdaptException ex)
			{
				LogUtil.error(ex);
			}
			catch (QueryException ex)
			{
				LogUtil.error(ex);
			}

			BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, boardNo);
			// When no board is found, the PON model keeps its previous items.
			if( boardBean != null )
			{
				BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
				List<PortBean> portBeans = boardViewBean.getPortBeans();
				List<SelectItem> items = new ArrayList<SelectItem>();
				for( PortBean portBean : portBeans )
				{
					// Each port number becomes an item labelled with its own number.
					items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
				}
				selectCellModel.setItems(items);
			}
			nodeDataBean1.getAtrribute().setCellModel(selectCellModel);
		}
	}

	// get the slot list
	private List<Integer> getSlots()
	{
		// Keeps only the slots allowed for the element type, in ascending order; any type other
		// than 503, 504, 253 or 505 yields an empty list. Example: type 504 with slots 1, 8, 9,
		// 12, 18 gives 1 and 12.
		List<Integer> slots = new ArrayList<Integer>();
		List<Integer> boardSlotNoList = new ArrayList<Integer>();
		int neType = business.getNeType();
		try
		{
			boardSlotNoList = AnmObjectAccess.getBoardSlotNoByNeId(business.getNeID());
			for( Integer slot : boardSlotNoList )
			{
				if( neType == 503 )
				{
					// 503只加小于8的槽位，504不加8、9及大于等于18的槽位，253不加9、10及大于等于20的槽位，505只加小于3的槽位
					if( slot < 8 )
					{
						slots.add(slot);
					}
				}
				else if( neType == 504 )
				{
					if( slot < 8 || (slot > 9 && slot < 18) )
					{
						slots.add(slot);
					}
				}
				else if( neType == 253 )
				{
					if( slot < 9 || (slot > 10 && slot < 20) )
					{
						slots.add(slot);
					}
				}
				else if( neType == 505 )
				{

					if( slot < 3 )
					{
						slots.add(slot);
					}

				}
			}
			Collections.sort(slots);
		}
		catch (IceException ex)
		{
			// On any of these failures the error is only logged and the list built so far is
			// returned.
			LogUtil.error(ex);
		}
		catch (BeanAdaptException ex)
		{
			LogUtil.error(ex);
		}
		catch (QueryException ex)
		{
			LogUtil.error(ex);
		}
		catch (NullValueException ex)
		{
			LogUtil.error(ex);
		}

		return slots;
	}

	// 交换字段
	private void replaceNodeValue(int curRow)
	{
		// 查询所有的节点
		NodeDataBean nodeData = getNodeDataBean(0, curRow, 2);// 映射模式
		NodeDataBean mappingMode = getNodeDataBean(0, curRow, 3);// 板卡编号
		NodeDataBean slotNo = getNodeDataBean(0, curRow, 4);// PON口号
		NodeDataBean portNo = getNodeDataBean(0, curRow, 5);// ONU编号
		NodeDataBean onuNo = getNodeDataBean(0, curRow, 6);// VLAN ID
		NodeDataBean vlanId = getNodeDataBean(0, curRow, 7);// 映射VSID

		// 替换数据
		long mappingModeValue = 0L;
		// Values are read first, empty ones as 0, before any cell is written, because the writes
		// below move each value into another column.
		if( nodeData.getValue() != null )
		{
			mappingModeValue = (Long) (nodeData.getValue());
		}

		long slotNoValue = 0L;
		if( mappingMode.getValue() != null )
		{
			slotNoValue = (Long) mappingMode.getValue();
		}

		long portNoValue = 0L;
		if( slotNo.getValue() != null )
		{
			portNoValue = (Long) slotNo.getValue();
		}

		long onuNoValue = 0L;
		if( portNo.getValue() != null )
		{
			onuNoValue = (Long) portNo.getValue();
		}

		long vlanIdValue = 0L;
		if( onuNo.getValue() != null )
		{
			vlanIdValue = (Long) onuNo.getValue();
		}

		long noDataValue = 0L;
		if( vlanId.getValue() != null )
		{
			noDataValue = (Long) vlanId.getValue();
		}

		// Screen order mode, slot, PON, ONU, VLAN in columns 2 to 6 becomes slot, PON, ONU, VLAN,
		// mode; a slot or PON of 0 is written back as empty, undoing the 0 that restoreNodeValue
		// stores for an empty cell.
		if( slotNoValue == 0 )
		{
			nodeData.setValue(null);
		}
		else
		{
			nodeData.setValue(slotNoValue);
		}

		if( portNoValue == 0 )
		{
			mappingMode.setValue(null);
		}
		else
		{
			mappingMode.setValue(portNoValue);
		}

		// Columns 5 and 6 are tested before they are overwritten, so an empty ONU or VLAN stays
		// empty rather than becoming 0.
		if( portNo.getValue() == null )
		{
			slotNo.setValue(null);
		}
		else
		{
			slotNo.setValue(onuNoValue);
		}

		if( onuNo.getValue() != null )
		{
			portNo.setValue(vlanIdValue);
		}
		else
		{
			portNo.setValue(null);
		}

		// The mode is always written, as 0 when it was empty.
		onuNo.setValue(mappingModeValue);

		// VSID is rewritten as a Long when present.
		if( vlanId.getValue() == null )
		{
			vlanId.setValue(null);
		}
		else
		{
			vlanId.setValue(noDataValue);
		}
	}

	// 将数值替换回来，便于刷新
	private void restoreNodeValue(int curRow)
	{
		// 查询所有的节点
		NodeDataBean nodeData = getNodeDataBean(0, curRow, 2);// 映射模式
		NodeDataBean mappingMode = getNodeDataBean(0, curRow, 3);// 板卡编号
		NodeDataBean slotNo = getNodeDataBean(0, curRow, 4);// PON口号
		NodeDataBean portNo = getNodeDataBean(0, curRow, 5);// ONU编号
		NodeDataBean onuNo = getNodeDataBean(0, curRow, 6);// VLAN ID
		NodeDataBean vlanId = getNodeDataBean(0, curRow, 7);// 映射VSID

		// 替换数据
		long slotNoValue = 0L;
		// Same read-then-write pattern as replaceNodeValue in the opposite direction: stored slot,
		// PON, ONU, VLAN, mode in columns 2 to 6 become mode, slot, PON, ONU, VLAN. Example: 3, 2,
		// 5, 100, 0 becomes 0, 3, 2, 5, 100, and replaceNodeValue turns it back.
		if( nodeData.getValue() != null )
		{
			slotNoValue = (Long) (nodeData.getValue());
		}

		long portNoValue = 0L;
		if( mappingMode.getValue() != null )
		{
			portNoValue = (Long) mappingMode.getValue();
		}

		long onuNoValue = 0L;
		if( slotNo.getValue() != null )
		{
			onuNoValue = (Long) slotNo.getValue();
		}

		long vlanIdValue = 0L;
		if( portNo.getValue() != null )
		{
			vlanIdValue = (Long) portNo.getValue();
		}

		long mappingModeValue = 0L;
		if( onuNo.getValue() != null )
		{
			mappingModeValue = (Long) onuNo.getValue();
		}

		long nodeDataValue = 0L;
		// A VSID that is present but not a Long is read as 0.
		if(vlanId.getValue() != null && vlanId.getValue()instanceof Long )
		{
			nodeDataValue = (Long) vlanId.getValue();
		}

		// Mode, slot and PON are always written, with 0 for an empty cell.
		nodeData.setValue(mappingModeValue);
		mappingMode.setValue(slotNoValue);

		// Column 5 has not been rewritten yet, so this check sees the VLAN value as loaded.
		if( portNo.getValue() == null )
		{
			onuNo.setValue(null);
		}
		else
		{
			onuNo.setValue(vlanIdValue);
		}

		// Column 4 still holds the stored ONU here because it is only rewritten afterwards.
		if( slotNo.getValue() == null )
		{
			portNo.setValue(null);
		}
		else
		{
			portNo.setValue(onuNoValue);
		}

		slotNo.setValue(portNoValue);

		if( vlanId.getValue() == null )
		{
			vlanId.setValue(null);
		}
		else
		{
			vlanId.setValue(nodeDataValue);
		}
	}
}
