/*
 * Handles config item 349, a per-port table whose port-number column is renumbered and whose
 * port-template and alarm-template columns get drop-down lists. Each list comes from a database
 * read that uses a config id and a name column, both chosen by the board type. Empty template
 * cells are then set to the first name in the list. preHandle, updateData and beforeEdit on either
 * template column all repeat this refresh, so the lists follow what the database currently holds.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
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

public class ADSLConfigHandler extends DefaultHandler {	
	/**
	 * Column index in table 0 of the port number; updateData overwrites it.
	 */
	private static final int PORT = 0X02;
	
	// 端口模板 
	private static final int PORT_TEMPL = 0X04;
	// 告警模板
	private static final int ALM_TEMPL = 0X05;
	private static final int PORT_ENABLE = 0X06;
	

	/**
	 * 得到处理器所有对应的配置项id，每个处理器都至少要处理一个配置项
	 * 
	 * @return 配置项id数组
	 */
	public int[] getConfigIds() {
		// The only config item id this handler registers for.
		return new int[] { 349 };
	}
	
	@Override
	public boolean preHandle(){
		// The base result is what gets returned; the outcome of the two template reads is not
		// reflected in it.
		boolean rtnValue = super.preHandle();
		
		setPortTempl();
		setAlmTempl();
		
		return rtnValue;
	}
	
	@Override
	public boolean updateData() {
		super.updateData();
		
		// Renumbers the port column from the row index, 1-based: row 0 gets 1 and row 3 gets 4,
		// whatever value came back.
		for(int row=0; row<this.getTableRowCount(0, new int[0]); row++){
			NodeDataBean portNoBean = this.getNodeDataBean(0, row, PORT, new int[0]);
			portNoBean.setValue(row+1);
		}
		
		// Lists are rebuilt after the data update so that rows just loaded get their defaults.
		setPortTempl();
		setAlmTempl();
		// Returns true whatever super.updateData or the template reads reported.
		return true;
	}
	
	/**
	 * 设置端口模板 
	 */
	private boolean setPortTempl(){
        // Reads the port-template table of this NE into a fresh page bean, then fills the
        // PORT_TEMPL drop-down and default values. Returns false only when the read fails.
        IBusinessHelper businessHelper = Lookup.getDefault()
		.lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getNeID());
        // The config id depends on the board type; an unlisted board gives 0.
        businessBean.setConfigID(this.getConfigIdForPortTempl(business.getBoardType()));
		ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(
				0), businessBean, pageDataBean);

		// 给出提示
		ErrorCodeUtil.showAlertMsg(errorCode);

		// An alert is shown for every result. On failure the drop-down and the defaults are left
		// as they were.
		if (!ErrorCodeUtil.isSuccess(errorCode)){
			return false;
		}
		
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		TableDataBean tableDataBean = pageDataBean.getTableData(0);

		// Rows with a null or empty name are skipped. Each item uses the name as both label and
		// value, so the cell stores the template name.
		for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
			NodeDataBean nameDataBean = this.getNodeDataBean(tableDataBean, i,
					this.getColForPortTempl(business.getBoardType())); // 列名:name
			NodeDataBean idBean = this.getNodeDataBean(tableDataBean, i, 0);

			String name = getNodeStringValue(nameDataBean);
			long id = getNodeLongValue(idBean);

			if (!MiscUtils.isNullOrEmpty(name)) {
				items.add(new SelectItem(name, name + ""));
			}

		}

		// 下拉
		this.setSelectPair(0, PORT_TEMPL, items);

		// 设置默认值
		for (int i = 0; i < this.getTableRowCount(0, new int[0]); i++) {
			// Only cells that are still null get the first item. Existing choices are kept, and an
			// empty list leaves null cells as null.
			NodeDataBean portTemplBean = this.getNodeDataBean(0, i, PORT_TEMPL,
					new int[0]);
			if (portTemplBean.getValue() == null && !items.isEmpty()) {
				portTemplBean.setValue(items.get(0).getValue());

			}

		}
		return true;
	}
	
	/**
	 * Same steps as setPortTempl, but it uses the alarm-template config id and name column and
	 * fills ALM_TEMPL.
	 */
	private boolean setAlmTempl(){
       IBusinessHelper businessHelper = Lookup.getDefault()
		.lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getNeID());
        // For example, board type 907 reads config 146 and takes names from column 2 of
        // Xa32PlusAlmTemplHandler.
        businessBean.setConfigID(this.getConfigIdForAlmTempl(business.getBoardType()));
		ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(
				0), businessBean, pageDataBean);

		// 给出提示
		ErrorCodeUtil.showAlertMsg(errorCode);

		if (!ErrorCodeUtil.isSuccess(errorCode)){
			return false;
		}
		
		List<SelectItem> items = new ArrayList<SelectItem>();
		
		TableDataBean tableDataBean = pageDataBean.getTableData(0);

		for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
			NodeDataBean nameDataBean = this.getNodeDataBean(tableDataBean, i,
					this.getColForAlmTempl(business.getBoardType())); // 列名:name
			NodeDataBean idBean = this.getNodeDataBean(tableDataBean, i, 0);

			String name = getNodeStringValue(nameDataBean);
			long id = getNodeLongValue(idBean);

			if (!MiscUtils.isNullOrEmpty(name)) {
				items.add(new SelectItem(name, name + ""));
			}

		}

		// 下拉
		this.setSelectPair(0, ALM_TEMPL, items);

		// 设置默认值
		for (int i = 0; i < this.getTableRowCount(0, new int[0]); i++) {
			NodeDataBean almTemplBean = this.getNodeDataBean(0, i, ALM_TEMPL,
					new int[0]);
			if (almTemplBean.getValue() == null && !items.isEmpty()) {
				almTemplBean.setValue(items.get(0).getValue());

			}

		}
		return true;
	}
	
	/**
	 * Maps board type to the port-template config id: 905 and 896 give 143, 907 and 950 give 145,
	 * 913 gives 151, and any other gives 0.
	 */
	private int getConfigIdForPortTempl(int boardType){
		if (boardType == 905){
			return 143;
		}
		else if (boardType == 907){
			return 145;
		} else if(boardType == 913){
			return 151;
		}else if(boardType == 896){
			return 143;
		}else if(boardType == 950){
			return 145;
		}else{
			return 0;
		}
	}
	
	/**
	 * Each alarm id is the matching port id plus one: 144, 146 and 152, or 0 for unlisted boards.
	 */
	private int getConfigIdForAlmTempl(int boardType){
		if (boardType == 905){
			return 144;
		}
		else if (boardType == 907){
			return 146;
		} else if(boardType == 913){
			return 152;
		}else if(boardType == 896){
			return 144;
		}else if(boardType == 950){
			return 146;
		}else{
			return 0;
		}
	}
	
	/**
	 * Name column per board type: 907 and 950 give 3, 905, 913 and 896 give 2, and unlisted boards
	 * fall back to column 0.
	 */
	private int getColForPortTempl(int boardType){
		if (boardType == 905){
			return Xa32PortTemplHandler.NAME;
		}
		else if (boardType == 907){
			return Xa32PlusPortTemplHandler.NAME;
		} else if(boardType == 913){
			return Xa32PortTemplHandler.NAME;
		}else if(boardType == 896){
			return Xa64PortTemplHandler.NAME;
		}else if(boardType == 950){
			return Xa64PlusPortTemplHandler.NAME;
		}else{
			return 0;
		}
	}
	
	/**
	 * Each listed board returns the NAME column of its alarm handler, which is 2 for all five;
	 * unlisted boards give 0.
	 */
	private int getColForAlmTempl(int boardType){
		if (boardType == 905){
			return Xa32AlmTemplHandler.NAME;
		}
		else if (boardType == 907){
			return Xa32PlusAlmTemplHandler.NAME;
		} else if(boardType == 913){
			return Xs32AlmTemplHandler.NAME;
		}else if(boardType == 896){
			return Xa64AlmTemplHandler.NAME;
		}else if(boardType == 950){
			return Xa64PlusAlmTemplHandler.NAME;
		}else{
			return 0;
		}
	}
	
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		// The base result is not used; only a failed template read makes this return false.
		super.beforeEdit(tableIndex, curRow, curCol);
		// The list is reloaded just before a template cell is edited, so the drop-down shows the
		// database at that moment.
		if (tableIndex == 0 && curCol == PORT_TEMPL){
			if (!setPortTempl()){
				return false;
			}
		}
		if (tableIndex == 0 && curCol == ALM_TEMPL){
			if (!setAlmTempl()){
				return false;
			}
		}
		return true;
	}
	
}
