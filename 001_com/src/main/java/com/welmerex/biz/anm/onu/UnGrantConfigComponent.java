/*
 * Page component for the un-granted ONU view that supplies the help key "GetUnGrantOnt" through
 * IHelperAction.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.interfaces.help.IHelperAction;

/**
 * 未授权ONU页面
 */
public class UnGrantConfigComponent extends DefaultBizComponent implements IHelperAction {
		
    	public UnGrantConfigComponent(DefaultBizController controller) {
		super(controller);
	
	}

    	public String getHelp() {
        return "GetUnGrantOnt";
    }
	

    @Override
    public void componentClosed() {
        // On close, ready listeners, popup menu items and toolbar items are cleared and the
        // operation builder is destroyed, all before the base class close runs last.
        getReadyListeners().clear();
        getOperactionBuilder().getPopupMenu().removeAll();
        getOperactionBuilder().getToolBar().removeAll();
        getOperactionBuilder().destory();
        super.componentClosed();
    }
    
}
