/*
 * Opens the ONU batch query view. actionPerformed shows a condition dialog prefilled with the last
 * accepted condition. It then passes the new condition and query type to the
 * "OnuBatchQueryTopComponent" window, creating the window if it is not found, opening it if it is
 * closed and activating it. The shared instance stays enabled unless that window reports querying
 * disabled.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.biz.anm.onu.OnuBatchQueryConditionDialog;
import com.welmerex.biz.anm.onu.OnuBatchQueryTopComponent;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public class OnuBatchQueryAction extends AbstractConfigAction implements Presenter.Menu{

	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	private static OnuBatchQueryAction instance;
	/**
	 * Remembered across invocations so the next dialog starts with the previous condition; stays
	 * null until a dialog is first confirmed.
	 */
	private String condition ;
	private int queryType = 0;
	public OnuBatchQueryAction() {
	    putValue(NAME, ResourceManager.getMessage(this.getClass(), "OnuBatchQueryAction"));
	}
	
	public static OnuBatchQueryAction getInstance() {
		if(instance == null) {
			instance = new OnuBatchQueryAction();
		}
		return instance;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {

	    OnuBatchQueryConditionDialog queryDialog = new OnuBatchQueryConditionDialog(WindowUtil.getMainFrame(), ResourceManager.getMessage(
	            this.getClass(), "QueryConditionTitle"));
	
	    if (this.condition != null) {
	        queryDialog.setQuaryCondition(condition);
	    }
	
	    // A cancelled dialog changes nothing, including the remembered condition.
	    if (queryDialog.showDialog()) {
	    	this.condition = queryDialog.getQuaryCondition();
	        this.queryType = queryDialog.getQuaryType();
	        OnuBatchQueryTopComponent tc = (OnuBatchQueryTopComponent) NetBeansUtil.findTopComponent("OnuBatchQueryTopComponent");
	        if(tc == null) {
                tc = new OnuBatchQueryTopComponent(queryType, condition);
            }
	        tc.setQueryCondition(condition, queryType);

	        if (!tc.isOpened()) {
	            tc.open();
	        }
	        tc.requestActive();
	    }
    }

    @Override
    public int getOperationId() {
        return 800127;
    }

	/**
	 * Returns this same action rather than a copy; with no context it is disabled.
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		if(actionContext != null) {
			setEnabled(getStyleByObject() == 0 ? true : false);
		} else {
			setEnabled(false);
		}
		return this;
	}

	/**
	 * Returns 1 only when the window exists and isQuaryEnable() is false, else 0. For example,
	 * with no window open the result is 0, so the action is enabled.
	 */
	private int getStyleByObject() {
		int result = 0;
		OnuBatchQueryTopComponent tc = (OnuBatchQueryTopComponent) NetBeansUtil
				.findTopComponent("OnuBatchQueryTopComponent");
		if (tc != null && tc.isQuaryEnable() == false) {
			result =  1;
		}
		return result;
	}

	@Override
	public JMenuItem getMenuPresenter() {
		return JMenuItemFactory.createMenuItem(this);
	}
}
