package com.welmerex.biz.anm.extraconfig.actions;

import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * <p><b>AbstractTabbedContainerAction holds on to the base structure for bussiness
 * configured actions.Any bussiness configured action should extend this class and write
 * it's own functionality.</b></p>
 * 
 * A TopComponent must be carried on a TabbedContainer. The container is taken from the
 * action context, or else the current work space is used; it is returned by
 * {@link AbstractTabbedContainerAction#getTabbedContainer()}.
 * @see TabbedContainer
 */
public abstract class AbstractTabbedContainerAction extends AbstractNmAction {

	protected Lookup actionContext;
	
	protected TabbedContainer tabbedContainer;
	
	public AbstractTabbedContainerAction() {
		super();
	}

	@Override
	public Action createContextAwareInstance(Lookup context) {
		try {
		    // Each context gets a new instance, so context and container are not shared. A
		    // subclass needs an accessible no-arg constructor, otherwise this logs and returns
		    // null.
		    AbstractTabbedContainerAction newAction =
		            getClass().newInstance();
		    newAction.setContext(context);
		    TabbedContainer tabbedContainer = findTabbedContainer(context);
		    newAction.setTabbedContainer(tabbedContainer);
		    return newAction;
		} catch (IllegalAccessException | InstantiationException ex) {
		    LogUtil.error(ex);
		}
		return null;
	}

	/**
	 * Lookup order is a TabbedContainer in the context, then the container of a
	 * BizBaseTopComponent in the context, then the NE frame's current inner workspace.
	 */
	protected TabbedContainer findTabbedContainer(Lookup context) {
		if (context != null) {
			TabbedContainer tabbedContainer = context
					.lookup(TabbedContainer.class);
			if (tabbedContainer != null)
				return tabbedContainer;
			BizBaseTopComponent bizComponent = context
			.lookup(BizBaseTopComponent.class);
			if(bizComponent!=null){
				return bizComponent.getTabbedContainer();
			}
		}
		// Reached when the context is null or holds neither. getNeId is that of the instance
		// running this method.
		return NmWindowManager.getDefault().getNmFrame(getNeId()).getCurrentInnerWorkSpace();
	}
	
	public Lookup getContext() {
	    return actionContext;
	}

	public void setContext(Lookup actionContext) {
	    this.actionContext = actionContext;
	}

	public TabbedContainer getTabbedContainer() {
	    return tabbedContainer;
	}

	public void setTabbedContainer(TabbedContainer tabbedContainer) {
	    this.tabbedContainer = tabbedContainer;
	}

}
