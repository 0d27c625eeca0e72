/*
 * Tab node for a single E1 port, built from its port sequence, that loads that port's bean from
 * the shared provider and saves it back. After a fully successful save it reloads the displayed
 * values and sets its own enabled flag from whether the provider reports the port as used, and the
 * tooltip explains a disabled port. The save button follows the provider's RMS state on every
 * panel build.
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

public class E1LeafNode extends AbstractTabNode<BaseDataBean> {

	public E1LeafNode( int portSequence, String name) {
		// portSequence goes to the base class; saveBean later reads it back through getId() when
		// asking whether the port is used.
		super( portSequence, name);
	}
	
	@Override
	public JComponent getContentPanel() {
		JComponent contentPanel = super.getContentPanel();
		
		ONUBizDataProvider prov = (ONUBizDataProvider) getDataProvider();

		if(prov.isRmsStateEnable())
		{
			this.getBtnSave().setEnabled(false);
		}else{
			this.getBtnSave().setEnabled(true);
		}
		return contentPanel;
	}

	@Override
	public Icon getIcon() {
		return IconFactory.getImageIcon("com/welmerex/biz/anm/icons/e1.png");
	}

	@Override
	public String getPopupMenuPath() {
		return "";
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
		ONUBizDataProvider prov = (ONUBizDataProvider) getDataProvider();
		return prov.getE1PortSrvByPortNo(objectId);
	}
	
	

	public String getToolTipText() {
		
		// A disabled port shows the "portDisabled" message from the LAN leaf's bundle; an enabled
		// port shows no tooltip.
		return isIsEnabled() ? null : ResourceManager.getMessage(
				LANLeafNode.class, "portDisabled");
	}

	@Override
	public ErrorCode saveBean(BaseDataBean obj) {
		ONUBizDataProvider prov = ((ONUBizDataProvider) getDataProvider());
		
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = prov.saveE1Data(obj, errorMessage);
		// The view is refreshed only when both the call's code and the config message report
		// success; a message failure alone becomes -2.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				// -2: data error, not caused by the service layer
				errorCode = new ErrorCode(-2, 0L);
			} else {
				updateDetialComponentValue();
				// The enabled flag follows the port's in-use state after the save, as E1GrpNodeEx
				// does for every child after a batch save.
				setIsEnabled(prov.isE1PortUsed(getId()));
			}
		}
		
		return errorCode;
	}
}
