/*
 * Prepares the POTS port enable page for two configuration IDs. preHandle limits sub-table 1 to as
 * many rows as the ONU type has ports of business type 1, and gives its column 0 a number range
 * from 1 to that count. It then queries the registration helper for this NE's RMS enable state.
 * When both the system and the slot of the current board have RMS enabled, it clears every page
 * operation.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.OltRmsBean;
import com.welmerex.interfaces.anm.cm.IOltRegManageHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * POTS电话口使能
 *
 */
public class OnuPotsPortEnableExtraHandle extends DefaultHandler {
	/**
	 * Looked up once per handler instance through the NetBeans Lookup; only preHandle uses it.
	 */
	private IOltRegManageHelper helper = Lookup.getDefault().lookup(
			IOltRegManageHelper.class);
	@Override
	public int[] getConfigIds() {
		return new int[]{1356, 2356};
	}
	
	/**
	 * Returns port numbers, not type IDs. Only ports on the first board view whose business type
	 * from the static data provider is 1 are included. The list is empty when the board-view query
	 * fails or returns no views.
	 */
	private List<Integer> getPortTypes(){
		List<Integer> list = new ArrayList<Integer>();
		
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		List<BoardViewBean> views = new ArrayList<BoardViewBean>();
		ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views );
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			return list;
		}
		
		List<PortBean> lstPorts = null;
		if(views.isEmpty()){
			lstPorts = new ArrayList<PortBean>();
		}else{
			lstPorts = views.get(0).getPortBeans();
		}
		for(PortBean portBean: lstPorts){
			ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
			int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
			
			if(portBizType == 1){
				list.add(portBean.getPortNo());
			}
		}
		
		return list;
	}
	
	@Override
	public boolean preHandle() {
		List<FieldElement> subTableFieldElements = this.getPageElement().getTableElement(1).getFieldElements();
		// 设置端口数
		List<Integer> ports = getPortTypes();
		// The row limit, number model and range text all come from the port count. For three ports
		// the range is 1~3; with none the limit becomes 0.
		this.getPageElement().getTableElement(1).setMaxrows(ports.size());
		subTableFieldElements.get(0).setCellModel(new NumberCellModel(1, ports.size()));
		subTableFieldElements.get(0).setRangeStr("1~" + ports.size());
		
		
		List<Integer> listNeId = new ArrayList<Integer>();
		listNeId.add(business.getNeID());
		BusinessBean busErrorBean = new BusinessBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		List<OltRmsBean> outRmsData = new ArrayList<OltRmsBean>();
		// outRmsData is passed in empty and read afterwards as the query's output.
		ErrorCode errorCodeRMS = helper.queryRMSEnableState(listNeId, ClientInfoFactory.create(0), outRmsData,
				errorMessage, busErrorBean);
		// The result is used if the call succeeded or the helper maps its code to 0, and only when
		// at least one entry came back. Only the first entry is examined.
		if((ErrorCodeUtil.isSuccess(errorCodeRMS) || 0 == helper.getMyErrorCode(errorCodeRMS)) && !outRmsData.isEmpty()){
			OltRmsBean oltRmsBean = outRmsData.get(0);
			List<OltRmsBean.CardRmsInfo> listCardRms = oltRmsBean.getListCardRms();
			OltRmsBean.CardRmsInfo cardRmsInfo = null;
			for(int i = 0;i<listCardRms.size();i++){
				cardRmsInfo = listCardRms.get(i);
				// 本槽位及系统均启用RMS时，禁止所有操作
				if(cardRmsInfo.getiSlotNo() == business.getBoardNo()
						&& cardRmsInfo.getiSlotState() == 1
						&& oltRmsBean.getiState() == 1){
					// The first matching card stops the loop. The operation list is cleared in
					// place and then set back on the page element.
					List<OperationType> operations = getPageElement().getOperations();
				    operations.clear();
				    getPageElement().setOperations(operations);
					break;
				}
			}
		}
	
		return true;
	}

}
