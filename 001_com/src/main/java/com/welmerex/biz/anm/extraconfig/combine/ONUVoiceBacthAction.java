/*
 * Opens a combined configuration tab for the selected network element. actionPerformed builds a
 * BusinessBean from the selected object and wraps it in a controller and a plain
 * CombineConfigComponent. It then either opens a new tab in the element's inner workspace or
 * selects an existing tab with the same localized title. Because tabs are matched by title only, a
 * repeated action reselects the existing tab instead of adding a second one.
 */
package com.welmerex.biz.anm.extraconfig.combine;

import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

public class ONUVoiceBacthAction extends AbstractNmAction{
	private static final long serialVersionUID = 6514190070256343756L;

	@Override
	public void actionPerformed(ActionEvent e) {
		int configId = 2902;
		int neId = getNeId();
		String title = ResourceManager.getMessage(this.getClass(),
				 "ONUVoiceBacthConfigure");
		BusinessBean businessBean = createBean(neId, configId,title);
		DefaultBizController controller = new DefaultBizController(businessBean);
		TopComponent topComponent = new CombineConfigComponent(controller);
		topComponent.setName(title);
		TabbedContainer tabContainer = NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace();
		int index = TabbConUtil.getTabIndexByTitle(tabContainer, title);
		// -1 means no tab in the container carries this title, so a new tab is opened.
		if(index == -1){
			TabbConUtil.openTab(tabContainer, topComponent);
		}else{
			tabContainer.getSelectionModel().setSelectedIndex(index);
		}
	}
	private BusinessBean createBean(int neId, int configId,String title) {
		BusinessBean businessBean = new BusinessBean();
		businessBean.setNeID(neId);
		AbstractBean selectedBean = getObject();
		// An OntBean supplies its slot, PON and grant numbers as board, port and ONU numbers, and
		// its own id as the object id. Any other selected bean is kept as the user object, with
		// the element id as the object id. With nothing selected, these fields stay unset.
		if (selectedBean != null && selectedBean instanceof OntBean) {
			OntBean bean = (OntBean) selectedBean;
			businessBean.setBoardNo(bean.getSlotNo());
			businessBean.setPortNO(bean.getPonId());
			businessBean.setOnuNo(bean.getGrantNo());
			businessBean.setUserObject(bean);
			businessBean.setObjectID(bean.getId());
		} else if (selectedBean != null) {
			businessBean.setUserObject(selectedBean);
			businessBean.setObjectID(neId);
		}
		// The fields from here on are set regardless of the selection: the element type is looked
		// up from its id, the config type is extended, incremental options are unavailable, and
		// multi-object selection is allowed.
		int neType = CmTreeHelper.getNeTypeByNeId(neId);
		businessBean.setConfigType(ConfigType.EXTEND);
		businessBean.setNeID(neId);
		businessBean.setNeType(neType);
		businessBean.setConfigID(configId);
		businessBean.setConfigName(title);
		businessBean.setOperType(792);
		businessBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		businessBean.setCmdPrivOperId(getOperId());
		businessBean.setIsObjectMutiSelect(true);
		return businessBean;
	}
}
