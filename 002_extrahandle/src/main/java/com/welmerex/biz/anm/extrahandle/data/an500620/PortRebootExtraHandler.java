/*
 * For configuration 5811, replaces the choices of the port column in the first table before the
 * page opens, using a list chosen by the board type of the current business.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程重起设备端口配置界面的扩展类
 * 
 *
 */
public class PortRebootExtraHandler extends AbstractExtraHandle {

	//用来绑定端口的集合
	private List<SelectItem> port = null;
	
	private static final int PORT_COL = 1;

	@Override
	public int getConfigId() {

		return 5811;
	}

	/**
	 * 给端口绑定集合对象
	 */
	@Override
	public boolean preHandle() {
		int boardType = business.getBoardType();
		FieldElement fieldElement1 = getFieldElement(0, PORT_COL);
		// A new list is built on every call, so choices from an earlier board type never carry
		// over.
		port = new ArrayList<SelectItem>();

		// Values are not always the GE number: these six types map GE1 and GE2 to 2 and 3, and
		// 9661 maps GE1 through GE4 to 2 through 5.
		if (boardType == 2115 || boardType == 2117 || boardType == 2116
				|| boardType == 2118 || boardType == 2119 || boardType == 2120) {
			port.add(new SelectItem("GE1",2));
			port.add(new SelectItem("GE2",3));
		} else if (boardType==2121 || boardType==2122) {
			port.add(new SelectItem("GE1",1));
			port.add(new SelectItem("GE2",2));
			port.add(new SelectItem("GE3",3));
			port.add(new SelectItem("GE4",4));
		}else if(boardType ==9661){
			port.add(new SelectItem("GE1",2));
			port.add(new SelectItem("GE2",3));
			port.add(new SelectItem("GE3",4));
			port.add(new SelectItem("GE4",5));
		}else if (boardType==2112 || boardType == 1047 || boardType == 2125
				|| boardType == 10122 || boardType == 2086) {

			// Numbered boards use the number as both label and value: 32 ports here, 64 for 2009
			// and 24 for 1048.
			for (int i = 1; i <= 32; i++) {
				port.add(new SelectItem(i + "",i));
			}
		} else if (boardType == 2009) {

			for (int i = 1; i <= 64; i++) {
				port.add(new SelectItem(i + "",i));
			}
		} else if (boardType == 1048) {

			for (int i = 1; i <=24; i++) {
				port.add(new SelectItem(i + "",i));
			}
		}
		// An unlisted board type leaves the list empty, and the empty list still replaces the
		// existing choices; the column is changed only when it exists and uses a SelectCellModel.
		if(fieldElement1 != null && fieldElement1.getCellModel() instanceof SelectCellModel)
		{
			((SelectCellModel)fieldElement1.getCellModel()).setItems(port);
		}

		return super.preHandle();
	}

}
