/*
 * Sizes table 0 from the board's Ethernet ports and locks parts of each port row, based on the
 * board type and the row's port number. initConfigData sets the row count from the board's ports.
 * updateData fixes which columns each port may edit once data has loaded. afterEdit reopens or
 * locks two columns whenever the auto column changes.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 *8-ETL以太网电接口 物理链路数据项
 */
public class MainBoardGEPortExtraHandle extends AbstractExtraHandle {
	
	/**
	 * 端口号列
	 */
	private int colPortNo = 1;
	
	/**
	 * 自协商
	 */
	private int colAuto = 7;
	
	/**
	 * 接口方式
	 */
	private int colInterfaceMode = 22;

	public int getConfigId() {
		return 1913;
	}
	
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(colPortNo);
		
		// Binds the port number column to the board's ports; the returned count becomes the fixed
		// maximum row count of table 0.
		int portCount = AnmTableExtraHandleUtil.bindColumn2Port(business.getBoardType(), fieldElement, false);
		
		tableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
		tableElement.setMaxrows(portCount);
	}
	
	public boolean updateData() {
		boolean rtnValue = super.updateData();
		// If the base update fails, no editability rules are applied.
		if(!rtnValue) {
			return rtnValue;
		}
		
		int cnt = getPageData().getTableDataByIndex(0).getRowCount();

		for(int rowIndex = 0; rowIndex < cnt; rowIndex ++) {
			
			long portNo = this.getTableLongValue(0, rowIndex, colPortNo, new int[0]);
			
			
			// Board 1011 locks the auto column and the two columns after it on ports 1 and 3; the
			// boards listed next lock them on port 1 only.
			if(business.getBoardType() == 1011) {
				if(portNo == 1 || portNo == 3) {
					this.setColsEditable(0, rowIndex, colAuto, colAuto + 2, false);
				} 
			}else if(business.getBoardType() == 2115 ||
					business.getBoardType() == 2117 ||
					business.getBoardType() == 2116 ||
					business.getBoardType() == 2118 ||
					business.getBoardType() == 2119 ||
					business.getBoardType() == 2120 ||
					business.getBoardType() == 9661) {
				if(portNo == 1) {
					this.setColsEditable(0, rowIndex, colAuto, colAuto + 2, false);
				}
			}

			// 仅部分单板的指定端口允许设置接口方式
			if (business.getBoardType() != 2121 && business.getBoardType() != 2122) {
				if (business.getBoardType() == 9661) {
					setColsEditable(0, rowIndex, colInterfaceMode, colInterfaceMode, portNo == 4 || portNo == 5);
				} else {
					setColsEditable(0, rowIndex, colInterfaceMode, colInterfaceMode, false);
				}
			} else {
				setColsEditable(0, rowIndex, colInterfaceMode, colInterfaceMode, portNo == 3 || portNo == 4);
			}
		}
		return true;
	}
	
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The two columns after auto are editable only while the auto value in table 0 reads 0,
		// and they are locked for any other value.
		if(curCol == colAuto) { 
		    //自协商处于使能状态后，设置MTU、传输模式、环回状态不可编辑
		    this.setColsEditable(tableIndex, curRow, colAuto + 1, colAuto + 2, this.getTableLongValue(0, curRow, colAuto, new int[0]) == 0);
		}
		return true;
	}
}
