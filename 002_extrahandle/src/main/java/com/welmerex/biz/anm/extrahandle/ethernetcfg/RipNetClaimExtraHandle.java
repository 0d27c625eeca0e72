/*
 * Handles RIP network publishing for configuration 3743. Before the page opens, column 1 of table
 * 0 is set up as an IP cell with a mask. Before sending, the rows go through a conflict validator
 * that flags two rows whose column 1 values lie in the same network, and the send result follows
 * that check.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：RIP网段发布<br>
 *              描述：RIP网段发布<br>
 */
public class RipNetClaimExtraHandle extends AbstractExtraHandle
{	
	/**
	 * ip地址列索引
	 */
	private int ipAddressColIndex = 1;
	
	/**
	 * 获取配置id
	 * @return 配置ID
	 */
	public int getConfigId()
	{ 
		return 3743;
	}
	
	public boolean preHandle()
	{
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		FieldElement fieldElement = getFieldElement(0, ipAddressColIndex);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if(cellModel instanceof GeneralIPCellModel)
		{
			GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel)cellModel;
			generalIPCellModel.setIpType(1);
			generalIPCellModel.setUseMask(true);
		}
		else
		{
			// Any other cell model makes preHandle fail with a message.
			rtnValue = false;
			String tipMsg = ResourceManager.getMessage(this.getClass(), "NetlayerStaticRoute_DestNetwork"); 
			 errorList.add(tipMsg);
			handErrorMag(errorList);
		}
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		// The validator gets two row indexes and returns true for a conflict; beforeSend returns
		// whatever validateRowConflict decides.
		return AnmTableExtraHandleUtil.validateRowConflict(getPageData().getTableData(0),new AnmTableExtraHandleUtil.IConflictValidator(){
			@Override
			public boolean isConflicted(int rowA, int rowB)
			{
				Object objA =getPageData().getTableData(0).getNodeData(rowA, ipAddressColIndex).getValue();
				Object objB =getPageData().getTableData(0).getNodeData(rowB, ipAddressColIndex).getValue();
				
				// 注意 IP写在前面，mask写在后面
				if(isIPAddressInTheSameNetWork(objA.toString(),objB.toString()))
				{
					// The message shows both values in place of {1} and {2}, and returning true
					// marks the pair as conflicting.
					List<String> errorList = new ArrayList<String>(1);
					errorList.add(ResourceManager.getMessage(this.getClass(), "SameNetWorkTip")
							.replace("{1}", objA.toString()).replace("{2}", objB.toString()));
					handErrorMag(errorList);
					return true;
				}
				return false;
			}
		});
	}
}
