/*
 * Non-paged ONU MAC address view that fetches the whole table in one call. queryData copies the NE
 * id, object id and operator id from businessBean into a fresh BusinessBean. It looks up
 * ISpecialBusinessHelper through the NetBeans default Lookup and passes that bean together with
 * selectObject. The returned rows are appended to vecData and shown through
 * OnuMacAddressTableModel.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class OnuMacAddressTopComponent extends DefaultSpecialTopComponent<OnuMacAddressBean,Integer>{

	public static final String ACTION_NAME =ResourceManager.getBundle(OnuMacAddressTopComponent.class).getString("ontMacTable");
	
	private Object selectObject;
	
	@Override 
	public String getActionName() {
		return ACTION_NAME;
	}
	
	@SuppressWarnings("unchecked")
	protected ErrorCode queryData(List<OnuMacAddressBean> vecData) {
		
		showStartMsg();
		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup
		.getDefault()
		.lookup(ISpecialBusinessHelper.class);
		// Only these three fields are forwarded to the helper.
		BusinessBean business = new BusinessBean();
		business.setNeID(this.businessBean.getNeID());
		business.setObjectID(this.businessBean.getObjectID());
		business.setCmdPrivOperId(this.businessBean.getCmdPrivOperId());		
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode =null;
		try {
			// Results land in a separate list first, so vecData gains rows only after the call
			// returns normally.
			List<OnuMacAddressBean> outData = new LinkedList<OnuMacAddressBean>();	
			errorCode = iSpecialBusinessHelper.getOnuMacAddTable(ClientInfoFactory.create(0),
					business, outData, selectObject, errorMessage);
			for (OnuMacAddressBean bean : outData) {
				vecData.add(bean);
			}
			
		} catch (Exception e1) {
			LogUtil.error(e1);
			// Any exception is logged and the method returns null instead of an ErrorCode,
			// skipping printErrorCode.
			return null;
		}
		// Reports the helper's error code and message once the rows are copied.
		printErrorCode(errorCode, errorMessage);
		return errorCode;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected DefaultTableTCModel createTableModel(List<OnuMacAddressBean> vevObj) {
		return new OnuMacAddressTableModel(vevObj,
				OnuMacAddressTopComponent.this);
	}
	
	public Object getSelectObject() {
		return selectObject;
	}
	public void setSelectObject(Object selectObject) {
		this.selectObject = selectObject;
	}
}
