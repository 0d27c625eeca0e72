/*
 * Sets up the OSPF network advertisement table. preHandle gives field 3 of table 0 an IP editor
 * with masks turned off. beforeSend hands row pairs to a shared conflict check that rejects empty
 * IP values and addresses in the same network. afterSend locks the IP column on every row once a
 * send finishes. Error texts are resource messages whose {1} and {2} placeholders are filled for
 * each row pair.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * OSPF网络宣告配置，
 * 下发前检验各行IP是否为空或处于同一网段
 *
 */
public class OSPFNetworkAdvertiseExtraHandle extends AbstractExtraHandle{
    /**
     * Column index of the IP address in table 0. The editability lock, the null checks and the
     * network comparison all use it.
     */
    private static final int IP_ADDRESS	=	1;


    @Override
    public int getConfigId()
    {
        return 3744;
    }

    @Override
    public boolean preHandle()
    {
        GeneralIPCellModel model = new GeneralIPCellModel();
        model.setUseMask(false);
        // Field 3, not the IP_ADDRESS column, receives the mask-less IP editor.
        FieldElement fieldElement = this.getFieldElement(0, 3);
        fieldElement.setCellModel(model);
        return true;
    }
    
    @Override
    public boolean afterSend(boolean isSendSuccess,OperationType type){
    	// The lock runs whether or not the send succeeded; the return value comes from the parent.
    	int tableRowCount = getTableRowCount(0);
		for(int row=0; row< tableRowCount;row++ ){
			// Start and end column are both IP_ADDRESS, so only that single column becomes
			// read-only.
			setColsEditable(0, row, IP_ADDRESS, IP_ADDRESS, false);  //IP地址不可编辑
		}
    	return super.afterSend(isSendSuccess, type);
    }
    
    @Override
	public boolean beforeSend(boolean sendToDevice, final int[] rows) {
		// The validator reads table 0 again through getPageData() on each call, and beforeSend
		// returns whatever the utility returns.
		return AnmTableExtraHandleUtil.validateRowConflict(getPageData().getTableData(0),
				new AnmTableExtraHandleUtil.IConflictValidator() {
				
				@Override
				public boolean isConflicted(int r1, int r2) {
	               Object obj1 = getPageData().getTableData(0).getNodeData(r1, IP_ADDRESS).getValue();
	               Object obj2 = getPageData().getTableData(0).getNodeData(r2, IP_ADDRESS).getValue();
	               // An empty IP in either row counts as a conflict. The message shows the 1-based
	               // row, so row index 2 appears as 3.
	               if (null == obj1) {
					String tip = ResourceManager .getMessage(this.getClass(),"ColunmCantNullTip")
						.replace("{1}",getFieldElement(0, IP_ADDRESS).getName())
						.replace("{2}", (r1 + 1) + "");
					handErrorMag(tip);
					return true;
				}
				if (null == obj2) {
					String tip = ResourceManager .getMessage(this.getClass(),"ColunmCantNullTip")
						.replace("{1}",getFieldElement(0, IP_ADDRESS).getName())
						.replace("{2}", (r2 + 1) + "");
					handErrorMag(tip);
					return true;
				}
				
	               
	               // Both values are compared in their toString form. A match reports both
	               // addresses and is treated as a conflict.
	               if (isIPAddressInTheSameNetWork(obj1.toString(), obj2.toString())) {
					List<String> errorList = new ArrayList<String>(1);
					errorList.add(ResourceManager.getMessage(
							this.getClass(),
							"SameNetWorkTip")
							.replace("{1}", obj1.toString())
							.replace("{2}", obj2.toString()));
					handErrorMag(errorList);
	                 return true;
	               }
	               return false;
				}
			});
	}
    
}
