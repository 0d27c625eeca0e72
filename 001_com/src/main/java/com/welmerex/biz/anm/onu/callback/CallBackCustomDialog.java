/*
 * Modal dialog listing configuration pages as checkboxes, where a cleared box means the page is
 * hidden. It reads and writes the per-user ID file whose name is built from
 * CallBackController.CACHEFILE_PREFIX. createContentPanel loads the saved IDs and pre-checks every
 * listed page not in them. saveNotSupportPages, called after the dialog is confirmed, folds the
 * checkbox state back into that list and writes it to the user home.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.FileUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.WindowConstants;

public class CallBackCustomDialog extends StandardDialog {
	private static final long serialVersionUID = 1L;
	private List<CmdPageBean> pages;
	/**
	 * Loaded in createContentPanel and changed by saveNotSupportPages; saved IDs of pages not in
	 * this dialog's list stay as they are.
	 */
	private List<Long> notSupportIds;
	// 勾选则表示不需要屏蔽
	private DefaultListModel model;
	private CheckBoxList checkList;

	public CallBackCustomDialog(Window parent, String title, List<CmdPageBean> pages) {
		super(parent, title);
		this.pages = pages;
		init();
	}

	@Override
	protected void initSettings() {
		setModal(true);
		setPreferredSize(new Dimension(350, 300));
		setMinimumSize(new Dimension(200, 200));
		pack();
		setLocationRelativeTo(getParent());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		validate();
	}

	@Override
	protected JComponent createContentPanel() {
		model = new DefaultListModel();
		if (!MiscUtils.isNullOrEmpty(pages)) {
			for (CmdPageBean page : pages) {
				model.addElement(page);
			}
		}
		checkList = new CheckBoxList(model);
		checkList.setCellRenderer(new CmdPageCellRenderer());

		String fileName = CallBackController.CACHEFILE_PREFIX + CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
		notSupportIds = FileUtil.getSavedIdsInUserHome(fileName);
		if (!MiscUtils.isNullOrEmpty(pages)) {
			for (CmdPageBean page : pages) {
				// Saved IDs are Longs, so the int page index is cast to long before the lookup.
				if (notSupportIds.contains((long) page.getPageIndex())) {
					// 不勾选即为屏蔽
					continue;
				}
				checkList.addCheckBoxListSelectedValue(page, true);
			}
		}
		return JScrollPaneFactory.createScrollPane(checkList);
	}

	/**
	 * Needs createContentPanel to have run. Example: saved [5, 9] with page 5 checked and page 7
	 * unchecked gives [9, 7], where 9 stays because it is not listed.
	 */
	public void saveNotSupportPages() {
		int[] selectedIds = checkList.getCheckBoxListSelectedIndices();

		for (int i = 0; i < checkList.getModel().getSize(); i++) {
			CmdPageBean bean = (CmdPageBean) checkList.getModel().getElementAt(i);
			if (ArrayUtils.isInArray(selectedIds, i)) {
				// Long.valueOf makes this remove(Object); a bare int would pick remove(int) and
				// delete by position.
				notSupportIds.remove(Long.valueOf(bean.getPageIndex()));
			} else if (!notSupportIds.contains(Long.valueOf(bean.getPageIndex()))) {
				notSupportIds.add(Long.valueOf(bean.getPageIndex()));
			}
		}
		String fileName = CallBackController.CACHEFILE_PREFIX + CurrentUser.getCurrentUserInfo().getUserInfo().getUserId();
		FileUtil.saveIdsToUserHome(fileName, notSupportIds);
	}

	private static class CmdPageCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Shows the page's name from getName whatever the locale.
			if (value instanceof CmdPageBean) {
				CmdPageBean page = (CmdPageBean) value;
				value = page.getName();
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

}
