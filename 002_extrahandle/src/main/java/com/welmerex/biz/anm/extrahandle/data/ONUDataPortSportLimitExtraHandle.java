/*
 * Prefills the ONU data port limit page (config 4445) with one row per ONU from the business
 * context when the table starts empty, and warns before sending when any row carries profile
 * binding info.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class ONUDataPortSportLimitExtraHandle extends AbstractExtraHandle {

	private final static int COL_PROFILE_BINDING_INFO = 14;
	@Override
	public int getConfigId() {
		return 4445;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue= true;
		
		long tableValue1, tableValue2, tableValue3, tableValue4;
		int rowcount = getPageData().getTableData(0).getRowCount();
		// Existing rows are left as they are; only an empty table is seeded.
		if (rowcount != 0) {
			return rtnValue;
		}

		List<Integer[]> onuList = business.getOnuList();
		if (onuList == null) {
			return true;
		}
		initNewRows(onuList.size());

		Object value;
		Integer[] arr;
		for (int i = 0; i < onuList.size(); i++) {
			arr = onuList.get(i);
			TableElement tableElement = this.getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int j = 0; j < fieldElements.size(); j++) {
				NodeDataBean node = this.getNodeDataBean(0, i, j);
				value = null;
				FieldElement fieldElement = fieldElements.get(j);
				int displayType = fieldElement.getDisplayType();

				// Only columns whose display type has bit 0x100 set get a value, and the others
				// stay null; columns 0 to 3 copy the ONU's first four numbers, and later columns
				// get a placeholder chosen by data style.
				if((displayType & 0x100) != 0){
					if (j == 0) {
						tableValue1 = arr[0];
						value = tableValue1;
					} else if (j == 1) {
						tableValue2 = arr[1];
						value = tableValue2;
					} else if (j == 2) {
						tableValue3 = arr[2];
						value = tableValue3;
					} else if (j == 3) {
						tableValue4 = arr[3];
						value = tableValue4;
					} else {
						int dataLength = fieldElement.getDataLength();
						PBDataStyle dataStyle = fieldElement.getDataStyle();
						if (dataStyle.equals(PBDataStyle.STRVALUE)) {
							// A string of dataLength zero characters.
							value = new String(new byte[dataLength]);
						} else if (dataStyle.equals(PBDataStyle.FVALUE)) {
							value = 0.0;
						} else {
							// The integer placeholder sets every bit of the field's width:
							// dataLength 2 gives (1 << 16) - 1 = 65535, and 8 or more gives -1L,
							// because shifting a long by 64 wraps to a shift of 0.
							value = dataLength >= 8 ? -1L : (1L << (dataLength * 8)) - 1;
						}
					}				
				} 
				node.setValue(value);
			}
		}
		return rtnValue;
	}
	
	public boolean needConfirmSend(boolean sendToDevice) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		int rows = this.getTableRowCount(0);
		// Stops at the first row with non-zero binding info, so the warning is reported once; the
		// method returns true in every case.
		for (int i = 0; i < rows; i++) {
		 	Long bindInfo = this.getTableLongValue(0, i, COL_PROFILE_BINDING_INFO);
		 	if( bindInfo != null && bindInfo != 0 ){
		 		String errorMsg = ResourceManager.getMessage(this.getClass(), "warningMayDetach");
		 		errorList.add(errorMsg);
		 		handErrorMag(errorList);
		 		break;
		 	}
		}
		return rtnValue;
	}
	
}
