package com.welmerex.biz.anm.extraconfig.onuupgrade32;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.BoardBean;

import org.openide.windows.TopComponent;

/**
 * <ul>
 * 32路ONU批量升级action类
 * <li> 类名称：OnuUpgrade2Action
 */
public class OnuUpgrade2Action extends AbstractBizConfigAction {

	private static final long serialVersionUID = 6514190070256343756L;
	private int configId = 1261;

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {

		OnuUpgrade2DataBox dataBox = new OnuUpgrade2DataBox(business);
		return new OnuUpgrade2Component(dataBox);

	}

	/**
	 * Defaults to 1261. Board type 1007 selects 897 and 1009 selects 920; other board types and
	 * non-board objects use the default. The choice is recomputed into configId on each call.
	 */
	@Override
	protected int getConfigId() {
		configId = 1261;
		AbstractBean bean = getObject();
		if(bean instanceof BoardBean){
			BoardBean boardBean = (BoardBean)bean;
			if(boardBean.getBoardType().intValue() == 1007){
				configId = 897;
			} else if(boardBean.getBoardType().intValue() == 1009){
				configId = 920;
			}
		}
		return configId;
	}

	@Override
	protected int getOperType() {

		return 446;
	}

	/**
	 * Incremental mode is off, as in the other ONU upgrade action.
	 */
	@Override
	protected BusinessBean createBean() {

		BusinessBean createBean = super.createBean();
		createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		return createBean;
	}

}
