/*
 * Base for the ONU pre-configuration actions: it keeps a panel reference for subclasses to use.
 * When a context-aware copy of an action is made, it relabels and enables that copy to match the
 * info panel the pre-configuration window currently shows. Subclasses supply actionPerformed.
 */
package com.welmerex.biz.anm.newonupreconfig.action;

import com.welmerex.biz.anm.newonupreconfig.OnuPreConfigTopComponent;
import com.welmerex.biz.anm.newonupreconfig.component.AbstractInfoPanel;
import com.welmerex.biz.anm.newonupreconfig.component.ResultPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.util.ResourceBundle;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public abstract class AbstractOnuPreConfigAction extends AbstractNmAction {

	/**
	 * 选中的面板对象
	 * 
	 */
	private AbstractInfoPanel infoPanel;
	/**
	 * 资源文件
	 */
	protected final ResourceBundle bundle = ResourceManager
			.getBundle(AbstractOnuPreConfigAction.class);

	public AbstractInfoPanel getInfoPanel() {
		return infoPanel;
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		Action instanceAction = super.createContextAwareInstance(actionContext);
		TopComponent findTopComponent = NetBeansUtil
				.findTopComponent(OnuPreConfigTopComponent.getPreferredID());
		// This local shadows the field. With a SetPreConfigPanel the copy gets the execute label
		// and mirrors the execute button's enabled state. With a ResultPreConfigPanel it gets the
		// re-execute label and button. With any other panel, or none, the copy is returned as the
		// superclass built it.
		AbstractInfoPanel infoPanel = MiscUtils.lookupChild(findTopComponent,
				AbstractInfoPanel.class);
		if (infoPanel instanceof SetPreConfigPanel) {
			instanceAction.putValue(Action.NAME,
					bundle.getString("ExecutePreConfig"));
			SetPreConfigPanel setPanel = ((SetPreConfigPanel) infoPanel);
			instanceAction.setEnabled(setPanel.getExecuteBtn().isEnabled());
		} else if (infoPanel instanceof ResultPreConfigPanel) {
			instanceAction.putValue(Action.NAME,
					bundle.getString("ReExecutePreConfig"));
			ResultPreConfigPanel resPanel = ((ResultPreConfigPanel) infoPanel);
			instanceAction.setEnabled(resPanel.getReExecuteBtn().isEnabled());
		}
		return instanceAction;
	}

	public void setInfoPanel(AbstractInfoPanel infoPanel) {
		this.infoPanel = infoPanel;
	}
}
