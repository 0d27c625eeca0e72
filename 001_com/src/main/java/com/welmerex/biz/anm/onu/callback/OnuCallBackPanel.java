/*
 * ONU detail panel that shows CallBackController's combined read-back table inside a scroll pane.
 * queryData reloads the pages for the current ONU and rebuilds the table. One popup listener
 * serves the pane, the table and the enclosing tab pane. It opens the menu at
 * CallBackController.POPMENU_PATH with this panel as context.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.openide.awt.MouseUtils;

public class OnuCallBackPanel extends AbstractOnuDetailPanel {

	private CallBackController controller;
	private JScrollPane scrollPane;
	private PopMenuListener mouseAdapter;

	public String getTitle() {
		return ResourceManager.getMessage(OnuCallBackPanel.class, "onuCallBackPanel");
	}

	public JComponent getContent() {
		// The controller, listener and scroll pane are created on first use.
		if (scrollPane == null) {
			init();
		}
		return scrollPane;
	}

	public void init() {
		controller = new CallBackController();
		mouseAdapter = new PopMenuListener();
		scrollPane = JScrollPaneFactory.createScrollPane(new JPanel(), BorderFactory.createEmptyBorder());
		scrollPane.addMouseListener(mouseAdapter);
	}

	public ErrorCode queryData() {
		JTabbedPane tabPane = MiscUtils.lookupParent(scrollPane, JTabbedPane.class);
		// 添加tab页面的右键菜单
		if (tabPane != null) {
			// Removing before adding keeps a single registration when queryData runs again.
			tabPane.removeMouseListener(mouseAdapter);
			tabPane.addMouseListener(mouseAdapter);
		}

		// Rebuilds pages for the current ONU, so hidden-page changes saved by the dialog apply on
		// this query.
		controller.loadPage(ontBean);
		JTable combinTable = controller.combinTable();
		// A null table leaves the viewport empty; only a real table gets the listener.
		scrollPane.setViewportView(combinTable);
		if (combinTable != null) {
			combinTable.addMouseListener(mouseAdapter);
		}
		return new ErrorCode();
	}

	public CallBackController getController() {
		return controller;
	}

	private class PopMenuListener extends MouseUtils.PopupMouseAdapter {

		@Override
		protected void showPopup(MouseEvent e) {
			Component c = e.getComponent();
			// 如果是tabPane
			if (c instanceof JTabbedPane) {
				JTabbedPane tabPane = (JTabbedPane) c;
				int index = tabPane.getUI().tabForCoordinate(tabPane, e.getX(), e.getY());
				if (index >= 0) {
					if (!tabPane.getComponentAt(index).equals(getContent())) {
						return;
					}
				} else {
					return;
				}
			}
			// CallBackCustomAction.createContextAwareInstance takes its OnuCallBackPanel from the
			// menu context.
			JPopupMenu menu = PopMenuLoader.getPopupMenuByPath(CallBackController.POPMENU_PATH, OnuCallBackPanel.this);
			if (menu != null) {
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

	}
}
