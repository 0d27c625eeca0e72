/*
 * Base for pre-configuration actions, holding the window they act on; callers must set it before
 * any subclass action fires.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.biz.anm.onupreconfig.OnuPreConfigTopComponent;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

public class BasePreConfigAction extends AbstractNmAction {

	protected OnuPreConfigTopComponent component = null;

	public OnuPreConfigTopComponent getComponent() {
		return component;
	}

	public void setComponent(OnuPreConfigTopComponent component) {
		this.component = component;
	}

}
