/*
 * Builds the first table's rows from the business bean's ONU list when the table is empty, and on
 * update clears the ONU number filler. preHandle first drops any node rows and refuses lists that
 * span more than one board. It then creates one row per list entry and fills it. updateData walks
 * those rows and sets column onuNum to null where it still holds 65535, the two-byte all-ones
 * filler that preHandle writes. The indexes tableIndex1, onuNum and onuType are shared by both
 * steps.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

/***
 * 未注册列表
 */
public class GeponNoRegisteredOnuListExtraHandle extends
		AbstractExtraHandle {

	public static final int CONFIG_ID = 3836;
	private int tableIndex1 = 0;
	/**
	 * Column indexes in table tableIndex1: onuNum is checked in updateData, and onuType is the
	 * column whose selection list initConfigData resets.
	 */
	private int onuNum = 2;
	private int onuType = 14;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		AnmTableExtraHandleUtil.resetOnuSelectList(super.getFieldElement(tableIndex1, onuType), 0);
	}
	
	/**
	 * Returns false as soon as a second distinct first element (board id) appears among entries
	 * with at least two values; null or shorter entries are skipped, so an empty list, or one
	 * holding only such entries, gives true.
	 */
	private boolean isSingleBoard(List<Integer[]> list){
		
		// 判断是否单板
		List<Integer> boardIds = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			Integer[] arr = list.get(i);
			if (arr == null || arr.length <=1) {
				continue;
			}
			if(!boardIds.contains(arr[0]))
				boardIds.add(arr[0]);
			if(boardIds.size() > 1)
				return false;
		}

		return true;
	}

	@Override
	public boolean preHandle() {
		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<List<NodeDataBean>>());
		// 空表重新插行
		int rowcount = getPageData().getTableData(0).getRowCount();
		// If rows remain after the reset, filling is skipped and true is returned without calling
		// super.preHandle.
		if(rowcount != 0){
			return true;
		}
		List<Integer[]> onuList = business.getOnuList();
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			return false;
		}

		//判断单板，否则提示错误
		if (!this.isSingleBoard(onuList)) {
			List<String> errorList = new ArrayList<String>();
			errorList.add(ResourceManager.getMessage(getClass(), "Ronlyoneboard"));
			super.handErrorMag(errorList);
			return false;
		}
		
		//打印测试用
		for (Integer[] integers : onuList) {
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}
		
		// 初始化行
		initNewRows(onuList.size());

		// 填充数据
		for (int i = 0; i < onuList.size(); i++) {
			Integer[] arr = onuList.get(i);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int j = 0; j < fieldElements.size(); j++) {
				
				NodeDataBean node = getNodeDataBean(0, i, j);
				
				Object value = null;
				
				FieldElement fieldElement = fieldElements.get(j);
				int displayType = fieldElement.getDisplayType();
				// Only columns with display flag 0x100 get a value; the others stay null. Columns
				// 0 and 1 take the entry's first two numbers widened to long.
				if ((displayType & 0x100) != 0) {
					if(j == 0){
						value = (long)arr[0];
					}else if(j == 1){
						value = (long)arr[1];
					}else{
						int dataLength = fieldElement.getDataLength();
						PBDataStyle dataStyle = fieldElement.getDataStyle();
						if(dataStyle.equals(PBDataStyle.STRVALUE)){
							value = new String(new byte[dataLength]);
						}else if(dataStyle.equals(PBDataStyle.FVALUE)){
							value = 0.0;
						}else{
							// All-ones filler of dataLength bytes: dataLength 2 gives (1<<16)-1 =
							// 65535, which updateData later turns into null, and dataLength 4
							// gives 0xFFFFFFFF cast to int, which is -1.
							value = (int) ((1L << (dataLength * 8)) - 1);
						}
					}
				}

				node.setValue(value);
			}
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		
		// ONU编号赋值
		TableDataBean dataBean = this.getPageData().getTableData(tableIndex1);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean onuNumNodeBean = this.getNodeDataBean(tableIndex1,
					i, onuNum);
			Integer onuNo = null;
			@SuppressWarnings("unused")
			Integer onuTypeNo = null;
			if (onuNumNodeBean != null && onuNumNodeBean.getValue() != null) {
				onuNo = Integer.valueOf(onuNumNodeBean.getValue().toString());
				if (onuNo == 65535) {
					onuNumNodeBean.setValue(null);
				}
			}
		}
		return rtnValue;
	}
}
