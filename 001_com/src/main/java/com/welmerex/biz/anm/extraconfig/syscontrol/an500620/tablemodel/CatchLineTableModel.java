/*
 * Presents CatchLineBean objects as a three-column table of slot, PON number and capture status,
 * whose positions are fixed by the three column constants. Status codes become localized labels
 * from the CatchLineTableComponent bundle, which also supplies the headers in the same order; the
 * row index serves as id.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620.tablemodel;

import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.CatchLineTableComponent;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.bean.CatchLineBean;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

public class CatchLineTableModel extends DefaultTableTCModel<CatchLineBean, Integer> {
	private ResourceBundle bundle = ResourceManager.getBundle(CatchLineTableComponent.class);
	public static final int SLOT_NO = 0;
	public static final int PON_NO = 1;
	public static final int CATCH_LINE_STATUS = 2;
	private static final long serialVersionUID = -1986478222177626877L;
	
	public CatchLineTableModel(List<CatchLineBean> datas,DefaultTableTopComponent<CatchLineBean,Integer> tc){
		super(datas,tc);
	}
	@Override
	public Object getValueAt(int row, int column) {
		CatchLineBean bean=data.get(row);
		switch (column) {
		case SLOT_NO :
			return bean.getSlotNo();
		case PON_NO :
			// A PON number of 65535 gives a null cell, so nothing is shown in place of that value.
			if(bean.getPonNo() == 65535)
				return null;
			else
				return bean.getPonNo();
		case CATCH_LINE_STATUS :
			// The status string is parsed as a decimal integer before lookup; for example "3"
			// yields the ForceInCatchLineAction text.
			return getCatchStatusNamebyValue(Integer.parseInt(bean.getCatchstatus()));
		default :
			return "";
		}
	}
	
	
	
	/**
	 * 根据捕获线路的状态获得相对应的名字
	 * @param catchStatus
	 * @return
	 */
	private String getCatchStatusNamebyValue(int catchStatus){
		
		// Codes 0 to 4 each select one bundle key; any other code, such as 7, yields an empty
		// label.
		if(0 == catchStatus){
			return bundle.getString("CatchLineAction");
		}else if(1 == catchStatus){
			return bundle.getString("NormalInCatchLineAction") ;
		}else if(2 == catchStatus){
			return bundle.getString("NormalOutCatchLineAction") ;
		}else if(3 == catchStatus){
			return bundle.getString("ForceInCatchLineAction");
		}else if(4 == catchStatus){
			return bundle.getString("ForceOutCatchLineAction");
		}else {
			return "";
		}
	}

	



	@Override
	public Integer getObjectIdByRow(int row) {
		return row;
	}

	@Override
	public int[] getHiddenColumns() {
		return new int[0];
	}

	@Override
	public int[] getUnSearchableColumns() {
		return new int[0];
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		bundle = ResourceManager.getBundle(CatchLineTableComponent.class);
		// Insertion order must match the column constants, since the LinkedHashMap keeps it; each
		// column gets width 500.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(bundle.getString("slotNO"),500);
		map.put(bundle.getString("ponNO"),500);
		map.put(bundle.getString("catchstatus"),500);
		return map;
	}

	public int[] getDefaultHiddenColumns() {
		return new int[0];
	}

	
}
