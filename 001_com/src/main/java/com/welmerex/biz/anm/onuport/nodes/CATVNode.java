/*
 * Tab node in the ONU port tree that shows and saves a single cable-TV configuration bean through
 * the shared ONU data provider. The bean is fetched from the provider whatever id is asked for.
 * Saving hands it back to the provider and refreshes the detail view only when both the call and
 * the returned config message report success. The save button follows the provider's RMS state
 * each time the content panel is built.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import javax.swing.Icon;
import javax.swing.JComponent;

public class CATVNode extends AbstractTabNode<BaseDataBean> {
	public static final int NODE_TYPE = -4;

	public CATVNode() {
		super(NODE_TYPE, ResourceManager.getMessage(CATVNode.class,
				"node.catv"));

	}

	@Override
	public Icon getIcon() {
		return IconFactory.getImageIcon("com/welmerex/biz/anm/icons/catv.png");
	}

	@Override
	public void setObjectId(BaseDataBean obj, int objId) {

	}

	@Override
	public String getObjectName(BaseDataBean obj) {
		return null;
	}

	@Override
	public BaseDataBean getObjectById(int objectId) {
		// objectId is ignored: the provider holds one CATV bean, so every id yields that same
		// object.
		ONUBizDataProvider prov = (ONUBizDataProvider) getDataProvider();
		return prov.getCatvData();
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	@Override
	public JComponent getContentPanel() {
		JComponent contentPanel = super.getContentPanel();

		ONUBizDataProvider prov = (ONUBizDataProvider) getDataProvider();
		// Checked on every panel build, so a change in RMS state takes effect the next time the
		// panel is shown.
		if(prov.isRmsStateEnable())
		{
			getBtnSave().setEnabled(false);
		}else{
			getBtnSave().setEnabled(true);
		}
		return contentPanel;
	}

	
	
	
	@Override
	public ErrorCode saveBean(BaseDataBean obj) {
		ONUBizDataProvider prov = ((ONUBizDataProvider) getDataProvider());
		
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = prov.saveCATVData(obj, errorMessage);
		// Two checks are needed: the call's code and the message the provider fills in; the view
		// is reloaded only when both pass.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				// -2: data error, not caused by the service layer
				errorCode = new ErrorCode(-2, 0L);
			} else {
				updateDetialComponentValue();
			}
		}

		return errorCode;
	}
}
