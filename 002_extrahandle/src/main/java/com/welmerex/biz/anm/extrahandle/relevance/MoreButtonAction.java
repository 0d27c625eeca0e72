/*
 * Builds the "more" button action shown under a business tab, whose popup menu holds one item per
 * related business. Choosing an item opens the network element's frame and resolves the target
 * object, first from the frame's object service and then from the data model. It then asks the
 * current tab, or failing that the frame, to locate the related configuration page.
 */
package com.welmerex.biz.anm.extrahandle.relevance;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class MoreButtonAction extends AbstractAction {

	/**
	 * Built once in the constructor and reused, so each click shows or hides the same menu.
	 */
	private JPopupMenu popupMenu;
	private ResourceBundle resource = NbBundle.getBundle(MoreButtonAction.class);

	public MoreButtonAction(List<BusinessRelevanceBean> relevances) {
		putValue(Action.NAME, resource.getString("more"));

		popupMenu = new JPopupMenu();
		// A null or empty list leaves the popup with no items, but the action is still created.
		if (relevances != null && !relevances.isEmpty()) {
			for (BusinessRelevanceBean relevance : relevances) {
				popupMenu.add(new JMenuItem(new OpenRelevantConfigAction(
						relevance, relevance.getConfigName())));
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// Events whose source is not a JComponent are ignored, because the popup needs a component
		// to anchor to.
		if (source instanceof JComponent) {
			JComponent component = (JComponent) source;
			// A second click while the menu is open hides it instead of showing it again.
			if (popupMenu.isVisible()) {
				popupMenu.setVisible(false);
			} else {
				// Shows the menu at x 0 and y equal to the button height, which puts it just below
				// the button's left edge.
				popupMenu.show(component, 0, component.getHeight());
			}
		}
	}

	/*
	 * Action of locating business
	 */
	class OpenRelevantConfigAction extends AbstractAction {

		BusinessRelevanceBean relevance;

		public OpenRelevantConfigAction(BusinessRelevanceBean relevanceBean,
				String name) {
			super(name);
			this.relevance = relevanceBean;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (relevance == null) {
				return;
			}
			AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(relevance.getNeID());
			int objectId = relevance.getObjectID();
			// An object ID of zero means the element itself is the target; for example, NE 12 with
			// object 0 looks up "12".
			if (objectId == 0) {
				objectId = relevance.getNeID();
			}
			Object o = frame.getObjectService().findBeanByOid(objectId + "");
			// If the frame does not know the object, it is fetched through the data model; query
			// errors are logged and leave it null.
			if (o == null) {
				IDataModel dataModel = Lookup.getDefault().lookup(
						IDataModel.class);
				try {
					o = dataModel.getONT(ClientInfoFactory.create(0),
							objectId);
				} catch (IceException ex) {
					LogUtil.error(ex);
				} catch (QueryException ex) {
					LogUtil.error(ex);
				}
			}

			if (o == null) {
				return;
			}

			NmBizLocateParm parm = new NmBizLocateParm();
			// The cast expects the located object to be an AbstractBean; any other type throws
			// ClassCastException here.
			parm.setSelectedObject((AbstractBean) o);
			parm.setPageIndex(relevance.getConfigID());

			boolean isOpened = false;//标签页是否已经打开标记，如果已经打开则再次不打开
			// 判断当前标签页的业务是否已经打开过
			Component component = TabbConUtil.getSelectedComponent(frame
					.getTopWorkSpace());
			// Only the currently selected tab is tried, and only when it is a BizBaseTopComponent;
			// its result decides whether the frame is asked.
			if (component != null && component instanceof BizBaseTopComponent) {
				isOpened = ((BizBaseTopComponent) component)
						.loacateBiz(parm);
			}

			// 如果没有则重新打开
			if (!isOpened) {
				frame.loacateBiz(parm);
			}

		}
	}
}
