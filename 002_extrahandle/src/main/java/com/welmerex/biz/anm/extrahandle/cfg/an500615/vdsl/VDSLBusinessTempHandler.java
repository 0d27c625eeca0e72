/*
 * Handles config 1762, a table whose choice list is built from the rows of config 1477, the config
 * handled by VDSLLineBasicTemplHandler. updateData runs the base load, reads config 1477 from the
 * database for the same NE and object, and turns each named row into a select item. afterEdit
 * turns editing of a maximum column on or off when its mode column changes. It then checks four
 * min/max column pairs in a fixed order and stops at the first failure.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class VDSLBusinessTempHandler extends DefaultHandler{
	
	/**
	 * Column indexes within table 0.
	 */
	private static final int ID = 0;
	private static final int DOWN_DB_MODE = 5;
	private static final int DOWN_DB_MAX = 6;
	private static final int DOWN_DB_MIN = 7;
    private static final int UP_DB_MODE = 9;
	private static final int UP_DB_MAX = 10;
	private static final int UP_DB_MIN = 11;
	private static final int DOWN_SPEED_MAX =12;
    private static final int DOWN_SPEED_MIN = 13;
    private static final int UP_SPEED_MAX = 14;
	private static final int UP_SPEED_MIN = 15;
	@Override
	public int[] getConfigIds() {
		return new int[] { 1762 };
	}
    
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		// The base result is ignored; only the database read below can make this method return
		// false.
		super.updateData();
		final IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(business.getNeID());
		businessBean.setObjectID(business.getObjectID());
		businessBean.setConfigID(1477);
		ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean,
	    		 pageDataBean);
		// On a failed read the message is added to errorInfo and no choice list is set.
		if (!ErrorCodeUtil.isSuccess(errorCode)){
			this.errorInfo.add(ErrorCodeUtil.getErrorCodeMsg(errorCode));
			return false;
		}
		// 第一个表格
	    List<SelectItem> items = new ArrayList<>();
		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		// Column 1 supplies the label and column 0 the numeric id. Rows whose label is null are
		// skipped, so the list can be shorter than the row count.
		for (int i = 0; i < this.getTableRowCount(tableDataBean); i++) {
			NodeDataBean nameDataBean = this.getNodeDataBean(tableDataBean, i, 1);
			NodeDataBean idDataBean = this.getNodeDataBean(tableDataBean, i, 0);
			if(nameDataBean.getValue() != null){
				items.add(new SelectItem(nameDataBean.getValue().toString(), Long.valueOf(getNodeLongValue(idDataBean))));
			}
		}
		setSelectPair(0, 0, items);
		
		return true;
	}

    
	
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		// The base result is discarded, so editing is always allowed here.
		super.beforeEdit(tableIndex, curRow, curCol);
	    return true;
	}

	
	@Override
	public boolean afterEdit(int tableIndex,int curRow,int curCol){
		super.afterEdit(tableIndex, curRow, curCol);
		// Mode 0 makes the matching maximum column editable and mode 1 locks it; any other value
		// leaves its editability unchanged. Example: setting DOWN_DB_MODE to 1 on row 2 locks
		// DOWN_DB_MAX on row 2.
		if (tableIndex == 0 && curCol == DOWN_DB_MODE){
		    NodeDataBean checkModeBean = this.getNodeDataBean(tableIndex, curRow, curCol,  new int[0]);
		    long  checkMode = getNodeLongValue(checkModeBean);
		    if(checkMode == 0L){
		    	setEditable(tableIndex,curRow,DOWN_DB_MAX,true);
		    }
		    if(checkMode == 1L){
		    	setEditable(tableIndex,curRow,DOWN_DB_MAX,false);
		    }
		}
		if (tableIndex == 0 && curCol == UP_DB_MODE){
		    NodeDataBean checkModeBean = this.getNodeDataBean(tableIndex, curRow, curCol,  new int[0]);
		    long  checkMode = getNodeLongValue(checkModeBean);
		    if(checkMode == 0L){
		    	setEditable(tableIndex,curRow,UP_DB_MAX,true);
		    }
		    if(checkMode == 1L){
		    	setEditable(tableIndex,curRow,UP_DB_MAX,false);
		    }
		}
		
		// These checks always run on table 0 for the edited row, whatever table was edited. They
		// go down dB, up dB, down speed, then up speed, with errorInfo passed to each one.
		if(validateMaxMin(0, curRow , DOWN_DB_MIN , DOWN_DB_MAX, errorInfo) == false)
			return false;
	    if(validateMaxMin(0, curRow , UP_DB_MIN , UP_DB_MAX, errorInfo) == false)
	    	return false;
	   if(validateMaxMin(0, curRow , DOWN_SPEED_MIN , DOWN_SPEED_MAX, errorInfo) == false)
	    	return false;
	   if(validateMaxMin(0, curRow , UP_SPEED_MIN , UP_SPEED_MAX, errorInfo) == false)
	    	return false;

	   return true;
	}

}
