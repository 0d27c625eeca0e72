/*
 * Customizes a switch port table for port traffic mirroring. In it, column 3 picks the direction,
 * and columns 4 and 5 hold the ingress and egress mirror groups. When a switch is being created,
 * initConfigData first loads the available group ids from configuration 17383. It then swaps both
 * group columns to a multi-select combo box editor whose value is a SelectItem holding the joined
 * text and a hex encoding. afterEdit then enables the group cells to match the chosen direction,
 * and beforeSend checks the choice and replaces each SelectItem with its value before the
 * superclass sends. In other modes the group columns hold hex strings, which convertOnDisplay
 * shows as comma-separated ids.
 */
package com.welmerex.biz.anm.extrahandle.snm.reliablemanage;

import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.DefaultFHCellEditor;
import com.welmerex.component.table.cellcomponent.IDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 *	 端口流量镜像
 */
public class PortTrafficMirroringConfigHandle extends SwitchInterfaceListExtraHandle{

	/**
	 * Group ids read from configuration 17383. initConfigData sets this in create mode, and each
	 * MirroringGroupCellEditor constructor reads it, so it must be filled before an editor is
	 * built.
	 */
	private List<Integer> mirrorGroupIds;
	
	/**
	 * Column indices within table 0: the direction selector, then the ingress group, then the
	 * egress group.
	 */
	private static final int SELECT_CONFIG_COL = 3;
	private static final int INGERSS_MIRROR_COL = 4;
	private static final int EGERSS_MIRROR_COL = 5;
	
	
	@Override
	public int getConfigId() {
		return 17384;
	} 
	
	@Override
	public int[] getConvertColumns() {
		// The ingress and egress columns are the ones whose values convertOnDisplay rewrites.
		return new int[]{INGERSS_MIRROR_COL,EGERSS_MIRROR_COL};
	} 
	
	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		// During creation the cell already holds what the combo editor produced, so it is shown
		// unchanged.
		if( business.getConfigType() == ConfigType.SWITCH_CREATE )
		{
			return orginalValue;
		}
		
		if( column == INGERSS_MIRROR_COL || column == EGERSS_MIRROR_COL )
		{
			final StringBuilder str = new StringBuilder();
			// Turns the stored hex string into an int array and joins its entries with commas; for
			// [3, 7, 0, ...] the result is "3,7".
			int[] bitsOfHex = SwitchHandleUtils.bitsOfHex(orginalValue.toString(), 0, 8);
			for (int i = 0; i < bitsOfHex.length; i++) {
				str.append(bitsOfHex[i]+"");

				// Stops at the end of the array or before the first zero after the first entry.
				// The first entry is therefore always printed, even when it is 0, and ids after a
				// zero gap are dropped.
				if( i + 1 >= bitsOfHex.length || bitsOfHex[i + 1] == 0 )
				{
					break;
				}
				str.append(",");
			}
			return str.toString();
		}
		
		return super.convertOnDisplay(orginalValue, row, column);
	}
	
	
	@Override
	public boolean afterEdit(final int tableIndex, final int curRow, final int curCol) {
		boolean isEdit = super.afterEdit(tableIndex, curRow, curCol);
		// Only creation mode reacts here, and only to edits in the selector or either group column
		// of the edited row.
		if( business.getConfigType() == ConfigType.SWITCH_CREATE 
				&& (curCol == SELECT_CONFIG_COL || curCol == INGERSS_MIRROR_COL || curCol == EGERSS_MIRROR_COL) )
		{
			NodeDataBean selNode = getPageData().getTableData(0).getNodeData(curRow, SELECT_CONFIG_COL);
			NodeDataBean ingNode = getPageData().getTableData(0).getNodeData(curRow, INGERSS_MIRROR_COL);
			NodeDataBean egNode = getPageData().getTableData(0).getNodeData(curRow, EGERSS_MIRROR_COL);
			 
			
			// Selector value 0 leaves only ingress editable, 1 leaves only egress editable, and
			// any other value, such as 2, leaves both editable. A null or non-numeric selector
			// value makes parseInt throw.
			int selectValue = Integer.parseInt(selNode.getValue().toString());
			ingNode.setEditable(selectValue != 1);
			egNode.setEditable(selectValue != 0);
			
			// With selector 2 both directions share one group, so a non-null ingress value is
			// copied to egress, and egress is copied to ingress only when ingress is null.
			if( selectValue == 2 && ingNode.getValue() != null )
			{
				egNode.setValue(ingNode.getValue());
			}
			else if( selectValue == 2 && egNode.getValue() != null )
			{
				ingNode.setValue(egNode.getValue());
			}
			
		} 
		
		return isEdit;
	};
	
	@Override
	public boolean preHandle() {
		initInterfaceCol(getFieldElement(0, 0));
		if( business.getConfigType() == ConfigType.GENERAL_CONFIG ){
			// The direction selector column is hidden in general configuration; the interface
			// column is prepared first, then the superclass runs.
			getTableElement(0).getFieldElement(SELECT_CONFIG_COL).setHide(true);
		}
		return super.preHandle();
	}

	/**
	 * 获取全部其他配置的组Id
	 * @return list
	 */
	private List<Integer> getMirrorGroupIds(){
		List<Integer> groups = new ArrayList<Integer>();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Reads configuration 17383 for the same NE, object, board type and port. On failure the
		// list stays empty, leaving the combo box with no choices; on success each row's column 0
		// is parsed as an int, so a non-numeric value throws.
		ErrorCode errorCode = getOtherCfgByConfigId(false,
				buildOtherBusinessBean(17383, business.getNeID(),
						business.getObjectID(), business.getBoardType(),
						business.getPortNO()), newConfiguration);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean pageData = newConfiguration.getPageData();
			TableDataBean tableData = pageData.getTableData(0);
			for( int row = 0; row < tableData.getRowCount(); row++){
				NodeDataBean nodeData = tableData.getNodeData(row, 0);
				int parseInt = Integer.parseInt(nodeData.getValue().toString());
				groups.add(parseInt);
			}
		}
		
		return groups;
	}
	
	
	@Override
	public boolean beforeSend(final boolean sendToDevice, final int[] rows) {
		final List<String> errorInfos = new ArrayList<String>();
		//创建时组号合并为一个索引
		if( business.getConfigType() == ConfigType.SWITCH_CREATE )
		{
			// Only row 0 of table 0 is handled. The group cells must hold SelectItem values from
			// MirroringGroupCellEditor or the casts below fail.
			NodeDataBean selectType = getPageData().getTableData(0).getNodeData(0, SELECT_CONFIG_COL);
			NodeDataBean inGroupNode = getPageData().getTableData(0).getNodeData(0, INGERSS_MIRROR_COL);
			NodeDataBean outGroupNode = getPageData().getTableData(0).getNodeData(0, EGERSS_MIRROR_COL);
			
			// Direction 0 sends only the ingress group and sets egress to "0"; direction 1 does
			// the reverse. checkMirrorGroup runs first, so a rejected value returns false with its
			// message already queued.
			if( Integer.parseInt(selectType.getValue().toString()) == 0 )
			{
				if( !checkMirrorGroup(inGroupNode.getValue()) )
				{
					return false;
				}
				
				SelectItem item = (SelectItem)inGroupNode.getValue();
				inGroupNode.setValue(item.getValue());
				outGroupNode.setValue("0");
			}
			else if( Integer.parseInt(selectType.getValue().toString()) == 1 )
			{
				if( !checkMirrorGroup(outGroupNode.getValue()) )
				{
					return false;
				}
				
				SelectItem item = (SelectItem)outGroupNode.getValue();
				outGroupNode.setValue(item.getValue());
				inGroupNode.setValue("0");
			}
			else
			{
				SelectItem inItem = (SelectItem)inGroupNode.getValue();
				SelectItem outItem = (SelectItem)outGroupNode.getValue();
				
				// When both directions are chosen, the two editors must have produced the same
				// encoded value; otherwise a MirrorGroupNotSame message is added and sending
				// stops.
				if( !inItem.getValue().equals(outItem.getValue()) )
				{
					getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "MirrorGroupNotSame"));
					return false;
				}
				
				if( !checkMirrorGroup(inGroupNode.getValue()) || !checkMirrorGroup(outGroupNode.getValue()) )
				{
					return false;
				}
				inGroupNode.setValue(inItem.getValue());
				outGroupNode.setValue(outItem.getValue());
			}
			
			if( !errorInfos.isEmpty() )
			{
				handErrorMag(errorInfos);
				return false;
			}
		}
				
		// Outside creation, or once the group cells hold their encoded values, the superclass
		// performs the send.
		return super.beforeSend(sendToDevice, rows);
	}
	
	
	/**
	 * 检测选中的值的长度
	 * */
	private boolean checkMirrorGroup(Object obj)
	{
		
		// Counts the comma-separated groups. "1,5" gives 2 groups and passes; "1,5,7"
		// gives 3 groups and fails. An empty value also passes.
		String str = obj.toString();
		int count = str.isEmpty() ? 0 : str.split(",").length;
		
		if( count == 1 )
		{
			//只选中了一个组
			return true;
		}
		else if( count > 2 )
		{
			//选中的值过长，报错
			getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "configMirrorGroupError"));
			// The message is queued in getErrorInfo(); the callers in beforeSend just return
			// false.
			return false;
		}
		
		return true;
	}
	
	
	@Override
	public DefaultStandardDialog instanceCreateDialog(final GeneralConfigComponent component) {
		return super.instanceCreateDialog(component);
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
		super.initConfigData(pageData, pageElement, businessBean);
		
		//创建时镜像组改成选择下拉框
		if( businessBean.getConfigType() == ConfigType.SWITCH_CREATE )
		{
			// Group ids must be loaded before the editors are constructed, since each editor's
			// constructor builds its combo box from mirrorGroupIds.
			mirrorGroupIds = getMirrorGroupIds();
			FieldElement inGroupElement = pageElement.getTableElement(0).getFieldElement(INGERSS_MIRROR_COL);
			FieldElement outGroupElement = pageElement.getTableElement(0).getFieldElement(EGERSS_MIRROR_COL);
			
			inGroupElement.setStyle(FieldStyle.CUSTOM);
			outGroupElement.setStyle(FieldStyle.CUSTOM);
			
			CustomCellModel inCellModel = new CustomCellModel();
			CustomCellModel outCellModel = new CustomCellModel();
			MirroringGroupCellEditor inCellEditor = new MirroringGroupCellEditor();
			MirroringGroupCellEditor outCellEditor = new MirroringGroupCellEditor();
			// Each editor receives the column's previous cell model before the element's model is
			// replaced. Each column gets its own model and editor instance.
			inCellEditor.setCellModel(inGroupElement.getCellModel());
			outCellEditor.setCellModel(outGroupElement.getCellModel());
			inCellModel.setCellEditor(inCellEditor);
			outCellModel.setCellEditor(outCellEditor);
			
			inGroupElement.setCellModel(inCellModel);
			outGroupElement.setCellModel(outCellModel);
		}
	}
	
	
	/**
	 * 镜像组下拉框
	 */
	class MirroringGroupCellEditor extends DefaultFHCellEditor implements TableCellEditor, IDataProvider{

		private CheckBoxListComboBox comboBox;
		private StringCellModel cellModel;
		
		public MirroringGroupCellEditor( ){
			// Each editor has one combo box listing the group ids copied at construction, so later
			// changes to mirrorGroupIds do not reach it.
			comboBox = new CheckBoxListComboBox(mirrorGroupIds.toArray());
			comboBox.setEditable(true);
		}
		
		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
			// Returns the same combo box on every edit without loading the cell value into it, so
			// it keeps the selection from its previous use.
			return comboBox;
		}

		@Override
		public Object getCellEditorValue() {
			final Object[] selectedObjects = comboBox.getSelectedObjects();
			// Eight slots. Selections beyond the eighth are listed in the text but not stored, and a
			// non-Integer entry leaves 0 in its slot.
			final int[] values = new int[8];
			String str = "";
			for( int i = 0; i < selectedObjects.length; i++)
			{
				// Builds the display text; for example, selections 2 and 5 give "2,5" and values
				// [2, 5, 0, 0, 0, 0, 0, 0].
				str+= selectedObjects[i];
				if( selectedObjects.length > 1 && i != selectedObjects.length - 1 )
				{
					str +=",";
				}
				if (i < values.length && selectedObjects[i] instanceof Integer) {
				 	int selectId = (Integer)selectedObjects[i];
				    values[i] = selectId;
				}
			}
			
			// The encoded bytes are copied into a zero-filled 32-byte buffer, so the hex string
			// always covers 32 bytes, with unused trailing bytes left 0.
			byte[] bytes = new byte[32];
			String bitsOfBinaryToStr = SwitchHandleUtils.bitsOfBinaryToStr(values);
			byte[] hexStringToBytes = HexUtils.hexStringToBytes(bitsOfBinaryToStr);
			for( int i = 0; i < hexStringToBytes.length; i++ )
			{
				bytes[i] = hexStringToBytes[i];
			}
			
			String strValue = HexUtils.bytesToHexString(bytes);
			// beforeSend later stores this item's getValue() in the cell.
			return new SelectItem(str, strValue);
		}
		
		public void setCellModel(AbstractCellModel model) {
			// Models other than StringCellModel are ignored, leaving the field as it was, which is
			// null on a fresh editor.
			if (model instanceof StringCellModel) {
				this.cellModel = (StringCellModel) model;
			}
		}

		public AbstractCellModel getCellModel() {
			return this.cellModel;
		}
		
	}
	
}
