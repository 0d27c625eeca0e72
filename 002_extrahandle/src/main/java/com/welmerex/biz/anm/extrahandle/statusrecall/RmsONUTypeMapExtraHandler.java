/*
 * Maps each row's MD5 value in column 2 to an ONU type in column 0. preHandle must run first. It
 * loads the MD5-to-type map for the network element and turns column 0 into a selection list of
 * business ONU types. updateData then writes the mapped type into column 0 of each row whose MD5
 * is not empty.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RmsONUTypeMapExtraHandler extends AbstractExtraHandle {

	private final static int CONFIGID = 4026;

	/**
	 * preHandle replaces this map. Until then it is empty, so updateData would write null for
	 * every row that has an MD5.
	 */
	private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
	
	private static final int COL_SYSONUTYPE = 0;
	private static final int COL_MD5 = 2;
	
	@Override
	public int getConfigId() {
		return CONFIGID;
	}

    @Override
    public boolean preHandle()  {
		md5ProfileMap =ONUCapabilityUtil.getMD5ToOnuTypeMap(this.business.getNeID());
		
		
		FieldElement sysOnuTypeField=getFieldElement(0, COL_SYSONUTYPE);
		
		List<SelectItem> onuTypeItems=ONUCapabilityUtil.getBizOnuTypeSelectItems();
		sysOnuTypeField.setStyle(FieldStyle.SELECT);
		sysOnuTypeField.setCellModel(new SelectCellModel(onuTypeItems));
		
		return super.preHandle();
	}

	
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = this.configuration.getPageData().getTableData(0);
		for(int i=0;i<tableDataBean.getRowCount();i++){
			NodeDataBean sysOnuNode=getNodeDataBean(0, i, COL_SYSONUTYPE);
			
			NodeDataBean md5Node=getNodeDataBean(0, i, COL_MD5);
			
			Object md5Value=md5Node.getValue();
			//空的MD5值，则不做处理
			if(!ONUCapabilityUtil.isEmptyMD5(md5Value)){
				// An MD5 missing from the map yields null, which clears column 0 of that row.
				sysOnuNode.setValue(md5ProfileMap.get(md5Value.toString()));
			}
			
		}
		return super.updateData();
	}



	

}
