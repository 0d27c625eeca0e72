/*
 * Opens the operator table component for the chosen NE, backed by a DefaultBizController, and
 * reports operation type 160. The config ID comes from the NE type.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * 
 * <ul>
 * <li>业务描述:用户接口表</li>
 * <li>功能名称：ConsolUserInfoAction</li>
 * </ul>
 */
public class ConsolUserInfoAction extends AbstractBizConfigAction {

	private static final int CONFIG_ID_AN5006 = 6940;
	private static final int CONFIG_ID_AN5516 = 5330;
	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		 DefaultBizController controller = new DefaultBizController(business);
	        
	     return new ConsolUserInfoComponent(controller);
	}

	/**
	 * The four listed types map to CONFIG_ID_AN5006 and all others to CONFIG_ID_AN5516, matching
	 * the split used by the add dialog and the delete bean.
	 */
	@Override
	protected int getConfigId(){
		 Integer neType = getNe().getNeType();
		if (neType != 115 && neType != 219 && neType != 256 && neType != 300) {
			return CONFIG_ID_AN5516;
		}
		return CONFIG_ID_AN5006;
	}
	
	@Override
	protected int getOperType() {
		return 160;
	}

}
