/*
 * Applies broadcast storm suppression rules to a two-level table: each row of table 0 holds a port
 * in column 1 and a nested table whose rows pair an enable flag with a rate. initConfigData sizes
 * table 0 by board type or by port count. updateData and afterEdit make a rate cell editable only
 * while its row's flag is 1, and for NE type 256 on ports 97 and 98 they give the rate a 64 to
 * 1000000 range. Editing a rate copies it to the other enabled rows. beforeSend rejects an outer
 * row whose enabled rates differ or whose nested table is empty, and reports through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

public class BroadcastStormSuppressionHandler extends AbstractExtraHandle{

	/**
	 * tableIndex1 is the outer table whose rows carry nested tables; tableIndex2 is the table
	 * index afterEdit watches for enable and rate edits.
	 */
	private int tableIndex1 = 0;
	
	private int tableIndex2 = 1;
	
	/**
	 * Column positions inside each nested row: enableCol holds the flag, where only the value 1
	 * counts as enabled, and speedCol holds the rate.
	 */
	private int enableCol = 1;
	
	private int speedCol = 2;
	
	
	@Override
	public int[] getConfigIds() {
		return new int[]{1748,3779,1691,2310,2338,4238,5424};	//泛用广播风暴抑制的配置id
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean business) {
		
		// This is set before super.initConfigData is called, so the base initialization already
		// sees the 4-row limit for these two board types.
		if(business.getBoardType() == 2121 || business.getBoardType() == 2122){    //这两种板卡的表格行数固定为4
			pageElement.getTableElement(0).setMaxrows(4);
		}
		
		super.initConfigData(pageData, pageElement, business);
		
		// For configs 1748 and 2310, column 1 of table 0 is bound to the board's ports, and the
		// row limit becomes the returned port count; for example, 8 ports give 8 rows with
		// MAXROWCOUNT initialization.
		if(business.getConfigID() == 1748 || business.getConfigID() == 2310){
			
			//设置端口在表格1中的槽位上进行变化
			TableElement tableElement = this.getPageElement().getTableElement(0);
			
			FieldElement fieldElement = tableElement.getFieldElements().get(1);
			
			int portCount = AnmTableExtraHandleUtil.bindColumn2Port(business.getBoardType(), fieldElement, false);
			
			tableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
			
			tableElement.setMaxrows(portCount);
		}
	} 
	
	
	
	/**
	 * Outer rows whose port value is null are skipped entirely, so their nested rows keep whatever
	 * editability they already had; every other nested row gets its rate editability from its
	 * flag.
	 */
	public boolean updateData() {
		
		int rowCount = this.getTableRowCount(tableIndex1, new int[0]);
		
		/**
		 * beasb板卡广播风暴抑制默认范围
		 */
		int port3 = 97;
		
		int port4 = 98;
		
		for(int row = 0;row<rowCount;row++){
			// 1、取出 表格2
			NodeDataBean table2Node =  this.getTableNodeDataByPath(tableIndex1, row);
			
			NodeDataBean portDataBean = this.getNodeDataBean(tableIndex1, row, 1);
			
			if(portDataBean.getValue() == null){
				continue;
			}
			
			// The port text must parse as an integer; otherwise Integer.valueOf throws
			// NumberFormatException.
			int portNo = Integer.valueOf(portDataBean.getValue().toString());
			{
				if(table2Node != null){
					int rowCount2 =  table2Node.getChildCount();
					
					for(int row2 = 0;row2 < rowCount2;row2++){
						
						// The condition depends only on the outer row, so the same cell model,
						// default value 1024 and tooltip are installed on the rate cell of every
						// nested row of that port.
						if(business.getNeType() == 256 && (portNo == port3||portNo == port4)){    //BEASB板卡的3、4端口没有很大的默认值 需将上限设定为新值
							
							NodeDataBean table2Row = table2Node.getChildAt(row2); 
							
							NodeDataBean speedBean = table2Row.getChildAt(this.speedCol); 
							
							
							AbstractCellModel portCellModel = new NumberCellModel(64, 1000000);
							
							speedBean.getAtrribute().setCellModel(portCellModel); 
							speedBean.getAtrribute().setDefaultValue(1024);
							speedBean.getAtrribute().setTooltip("(64~1000000)");
						}
						// Editability is applied after any cell model replacement, so an unchecked
						// flag still locks the newly ranged rate cell.
						updateTalbeByEnable(table2Node.getChildAt(row2));
					}
				}
			}
			
		}
		
		return true;
	}
	
	
	/**
	 * For every outer row, the first enabled rate becomes the reference, and the first later
	 * enabled rate that differs adds one message and stops that nested loop. For example, enabled
	 * rates 1024, 1024 and 2048 fail on the third row. Disabled rows and null rates are ignored.
	 */
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		
		
		/*
		 * LA1和TA1不做此校验
		 */
		if(business.getNeType() == 219 || business.getNeType() == 222){
			
			return true;
		}
		
		boolean rtnValue = true;
		
		List<String> errorList = new ArrayList<String>();
		
		int rowCount = this.getTableRowCount(tableIndex1, new int[0]);
		
		
		for(int row = 0;row<rowCount;row++){
			// 1、取出 表格2
			NodeDataBean table2Node =  this.getTableNodeDataByPath(tableIndex1, row);
			
			if( table2Node != null && table2Node.getChildCount() != 0){
				int rowCount2 =  table2Node.getChildCount();
				
				// This is reset for each outer row, so rates are compared only within one nested
				// table.
				Long speedValue = null;
				
				for(int row2 = 0;row2 < rowCount2;row2++){
					NodeDataBean table2Row = table2Node.getChildAt(row2);
					
					NodeDataBean enableBean = table2Row.getChildAt(this.enableCol);
					
					NodeDataBean speedBean = table2Row.getChildAt(this.speedCol);
					
					Object enableValue = enableBean.getValue();
					
					
					
					Long enalbeValueLong = enableValue == null ? null : Long.valueOf(enableValue.toString());
					
					
					
					if(enalbeValueLong != null && enalbeValueLong == 1){
						if(speedBean != null){
							Object speedBeanValue = speedBean.getValue();
							
							if(speedBeanValue != null){
								Long speedValue1 =  Long.valueOf(speedBeanValue.toString());
								
								if(speedValue==null){
									speedValue = speedValue1;
								}
								else{
									// The rates are compared through longValue because != on two
									// Long objects would compare references rather than numbers.
									if(speedValue.longValue() != speedValue1.longValue()){
										rtnValue = false & rtnValue;
										
										// 同一行中已使能的速率值必须相同
										
										String msg =ResourceManager.getMessage(this.getClass(), "speedValueMustBeSame");
										
										// {param1} becomes the 1-based outer row number, so outer
										// row 0 is reported as 1.
										msg = msg.replace("{param1}", String.valueOf(row+1));
										
										errorList.add(msg);
										
										break;
									}
								}
							} 
						} 
					} 
				} 
			}
			else{
				// table2的数据不能为空
				String msg = ResourceManager.getMessage(this.getClass(), "subTableValueNotNull");
				
				msg = msg.replace("{param1}", String.valueOf(row+1));
				
				errorList.add(msg);
				
				rtnValue = false;
				
				// This break ends the whole outer loop, so rows after the first empty nested table
				// are not checked. Messages collected so far are still reported.
				break;
			}
		}
		
		// The list is passed even when it is empty, and the return value alone tells the caller
		// whether sending may proceed.
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// An edit to the flag column refreshes only the edited row's rate editability; an edit to
		// the rate column passes the whole table node so that sibling rows can be updated. Either
		// way the method returns true.
		if(tableIndex == tableIndex2 && curCol == this.enableCol){
			
			TableDataBean tableDataBean =  getPageData().getTableData(tableIndex2);
			
			NodeDataBean enableNodeBean = tableDataBean.getNodeData(curRow);
			
			updateTalbeByEnable(enableNodeBean);
		}
		else if(tableIndex == tableIndex2 && curCol == this.speedCol){
			
			TableDataBean tableDataBean =  getPageData().getTableData(tableIndex2);
			
			NodeDataBean table2DataBean = tableDataBean.getNodeData();
			
			updateTalbeBySpeedCol(curRow, table2DataBean);
		}
		return true;
	}
	
	
	/**
	 * 根据enablecol来改变值
	 * @param enableNodeBean
	 */
	private void updateTalbeByEnable(NodeDataBean enableNodeBean){
		
		// A null flag, or any value other than 1 such as 0, locks the rate cell. Non-numeric flag
		// text makes Long.valueOf throw.
		NodeDataBean enableNodeDataBean = enableNodeBean.getChildAt(this.enableCol);
		
		NodeDataBean speedDataBean = enableNodeBean.getChildAt(this.speedCol);
		
		Object enableValue = enableNodeDataBean.getValue();
		
		Long enalbeValueLong = enableValue == null ? null : Long.valueOf(enableValue.toString());
		
		if(enalbeValueLong != null && enalbeValueLong == 1){
			speedDataBean.getAtrribute().setEditable(true);
		}
		else{
			speedDataBean.getAtrribute().setEditable(false);
		}
	}
	
	
	/**
	 * 将当前行速率列的值传播到其他已使能行的速率列
	 * @param curRow
	 * @param table2DataBean
	 */
	private void updateTalbeBySpeedCol(int curRow,NodeDataBean table2DataBean){
		
		
		/*
		 * LA1\TA1 速率属性改变后 不会改变其他速率值
		 */		
		if(business.getNeType() == 219 || business.getNeType() == 222){
			return;
		}
				
				
		
		
		int rowCount = table2DataBean.getChildCount();
		
		NodeDataBean curRowNodeBean = table2DataBean.getChildAt(curRow);
		
		NodeDataBean curSpeedDataBean = curRowNodeBean.getChildAt(this.speedCol);
		
		// Each other row whose flag is 1 receives the edited row's rate value, which keeps enabled
		// rates equal as beforeSend requires. For example, if row 0 is set to 2048, an enabled row
		// 1 becomes 2048 and a disabled row 2 keeps its value.
		for(int row = 0;row < rowCount;row++){
			
			if(row == curRow){
				continue;
			}
			
			NodeDataBean rowNodeBean = table2DataBean.getChildAt(row);
			
			NodeDataBean enableNodeDataBean = rowNodeBean.getChildAt(this.enableCol);
			
			NodeDataBean speedDataBean = rowNodeBean.getChildAt(this.speedCol);
			
			Object enableValue = enableNodeDataBean.getValue();
			
			Long enalbeValueLong = enableValue == null ? null : Long.valueOf(enableValue.toString());
			
			if(enalbeValueLong != null && enalbeValueLong == 1){
				speedDataBean.setValue(curSpeedDataBean.getValue());
			}
			
		} 
	}
}
