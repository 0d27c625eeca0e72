/*
 * A Swing paging bar that moves a MAC address table through pages of pageRowSize rows. The current
 * page, page count and row count are kept here, and the controller does the loading and caching.
 * Button clicks change the current page and call refresh. Refresh disables the controls, has the
 * view reload that page on a background thread, then enables them again and recomputes their state
 * in updateComponent. addRows sets the row and page totals from the device count on the first
 * non-empty batch, then hands every batch to the controller. clear resets both this bar and the
 * controller.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * 分页Panel
 * 
 */
public class MacAddressPageNavigatorPanel extends JPanel {
	/** 表格页面分页控制器*/
	private MacAddressPageNavigatorController controller;
	/** 信息标签*/
	private JLabel infoLabel;
	/** 前一页按钮*/
	private JButton preButton;
	/** 下一页按钮*/
	private JButton nextButton;
	/** 当前页索引*/
	private JTextField curPageTextField;
	/** 总的页数信息*/
	private JLabel toatlPageCountInfoLabel;
	/** 跳转到指定页的按钮*/
	private JButton jumpButton;
	/** 用于分页的每页的数据行*/
	private int pageRowSize = 1000;
	/** 当前页索引 */
	private int currentPage = 1;
	/** 总页数*/
	private int totalPageCount = 1;
	/** 数据行总条数*/
	private int totalRowCount = 0;
	
	/**
	 * Makes only the first non-empty batch after creation or clear set the row and page totals.
	 */
	private boolean isFirstAddRows = true;
	/** 国际化资源*/
	private ResourceBundle bundle = ResourceManager
			.getBundle(MacAddressPageNavigatorPanel.class);

	/**
	 * 构造器
	 * 
	 * @param pagecontListener
	 *            分页控制器
	 */
	public MacAddressPageNavigatorPanel(
			MacAddressPageNavigatorController pagecontListener) {
		this.controller = pagecontListener;
		// The order matters: the listeners are attached to widgets made by initComponent, and
		// updateComponent then sets their enabled state.
		initComponent();
		initListener();
		updateComponent();
	}

	public MacAddressPageNavigatorController getController() {
		return controller;
	}

	public void setController(MacAddressPageNavigatorController controller) {
		this.controller = controller;
	}

	private void initComponent() {
		// Only the info label's column grows; the page field sits in a fixed 20dlu column.
		FormLayout fl = new FormLayout(
				"3dlu,p:g,p,3dlu,p,3dlu,20dlu,3dlu,p,3dlu,p,3dlu",
				"3dlu,p,3dlu");

		CellConstraints cc = new CellConstraints();

		setLayout(fl);

		this.infoLabel = JLabelFactory.createLabel();
		this.add(this.infoLabel, cc.xy(2, 2));

		// 上一页
		preButton = JButtonFactory.createButton(bundle
				.getString("button.previous"));
		this.add(preButton,cc.xy(3, 2));
		// 下一页
		nextButton = JButtonFactory.createButton(bundle.getString("button.next"));
		this.add(nextButton,cc.xy(5, 2));
		curPageTextField = JTextFieldFactory.createNumberRangeTextField(0L,
				Long.MAX_VALUE, 0L, 0L, 1L, 1);
		this.add(curPageTextField,cc.xy(7, 2));
		toatlPageCountInfoLabel = JLabelFactory.createLabel();
		this.add(toatlPageCountInfoLabel,cc.xy(9, 2));
		jumpButton = JButtonFactory.createButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/jump.png"));  
		this.add(jumpButton,cc.xy(11, 2));
	}

	private void initListener() {
		preButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (controller == null) {
					return;
				}
				// The new page is not checked here; updateComponent disables this button on page
				// 1.
				int index = getCurrentPage() - 1;
				setCurrentPage(index);
				refresh();
			}
		});

		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (controller == null) {
					return;
				}
				int index = getCurrentPage() + 1;
				setCurrentPage(index);
				refresh();
			}
		});

		jumpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (controller == null) {
					return;
				}
				// Only the upper bound is checked against the page count before the page is set.
				int index = Integer.valueOf(curPageTextField.getText());
				if (index > getTotalPageCount()) {
					JideOptionPaneFactory.createMessageDialog(
							bundle.getString("msg.ErrorPage"),
							WindowUtil.getCurrentComponent());
					return;
				}
				setCurrentPage(index);
				refresh();
			}
		});
	}

	/**
	 * 加载分页数据
	 * 
	 * @param pageIndex
	 */
	public List<BaseCacheBean> loadPageData(int pageIndex) {
		// Converts a 1-based page number into the inclusive start and end row indexes the
		// controller needs.
		return controller.loadTableData(pageIndex, getPageRowSize(),
				getPageStartIndex(pageIndex), getPageEndIndex(pageIndex));
	}
	
	public void addRows(List<BaseCacheBean> rowDatas){
		if (ArrayUtils.isEmpty(rowDatas)) {
			return;
		}
		if (this.isFirstAddRows) {
			// Totals come from the device's reported address count, not from the batch size. For
			// example, 2500 addresses give 3 pages.
			setTotalRowCount(controller.getMacAddressTotalNumber());
			int nPageCount = getPageCountByRowCount(getTotalRowCount());
			setTotalPageCount(nPageCount);
			this.isFirstAddRows = false;
		}
		controller.addRowDatas(rowDatas);
	}

	public void refresh() {
		// The controls are disabled on the event thread before the background load, so no second
		// page change can start while one is loading.
		beforeQuery();
		System.out.println("Start Load Data: "+Calendar.getInstance().getTime());
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				controller.getDefaultPageTopComponent().refresh(getCurrentPage());
				return null;
			}

			@Override
			protected void done() {
				// done() runs on the event thread, so the controls can be updated there directly.
				afterQuery();
				System.out.println("End Load Data: "+Calendar.getInstance().getTime());
			}
		};
		worker.execute();
	}

	// 清空缓存数据
	public void clear() {
		// Clears the controller's cache contents and first-page flag, then puts this bar back to
		// one empty page.
		this.controller.clear();
		this.controller.clearFirstAddDataFlag();
		this.isFirstAddRows = true;
		setTotalRowCount(0);
		setCurrentPage(1);
		setTotalPageCount(1);
		updateComponent();
	}

	protected void beforeQuery() {
		this.preButton.setEnabled(false);
		this.nextButton.setEnabled(false);
		this.jumpButton.setEnabled(false);
		this.curPageTextField.setEditable(false);
	}

	protected void afterQuery() {
		this.curPageTextField.setEditable(true);
		this.jumpButton.setEnabled(true);
		this.nextButton.setEnabled(true);
		this.preButton.setEnabled(true);
		// 更新状态
		updateComponent();
	}
	
	private void updateComponent() {
		updateTotalPageCountLabel();
		long currentPageIndex = getCurrentPage();
		long totalPageNumber = getTotalPageCount();
		preButton.setEnabled(currentPageIndex > 1);
		nextButton.setEnabled(currentPageIndex < totalPageNumber);
		this.curPageTextField.setText(String.valueOf(currentPageIndex));
		// The page field is editable only when one of the two buttons is enabled, that is, when
		// there is more than one page.
		this.curPageTextField.setEditable(this.preButton.isEnabled()
				|| this.nextButton.isEnabled());
		
		this.jumpButton.setEnabled(this.preButton.isEnabled()
				|| this.nextButton.isEnabled() || getTotalPageCount() == 1);
	}
	
	public void disablePanel() {
		this.preButton.setEnabled(false);
		this.nextButton.setEnabled(false);
		this.curPageTextField.setEditable(false);
		this.jumpButton.setEnabled(false);
	}

	private void updateTotalPageCountLabel() {
		String text = bundle.getString("label_totlaPageCount");
		text = text.replace("{param1}", String.valueOf(getTotalPageCount()));
		toatlPageCountInfoLabel.setText(text);
	}

	public void updateInfoLabel(String info) {
		this.infoLabel.setText(info);
	}

	public void update() {
		// Widget updates are always run on the event thread, either directly or through
		// invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			updateComponent();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateComponent();
				}
			});
		}
	}

	public int getPageCountByRowCount(int rowCount) {
		// Rounds the page count up, with a minimum of 1. For example, 2500 rows give 2 full pages
		// plus 1 for the 500 left over, so 3 pages; 1000 rows give 1 page; 0 rows give 1 page.
		int nPageCount = rowCount / getPageRowSize();
		int remainder = rowCount % getPageRowSize() > 0 ? 1 : 0;
		nPageCount += remainder;
		return nPageCount == 0 ? 1 : nPageCount;
	}

	/**
	 * 当前页索引
	 * 
	 * @return 当前页索引
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public boolean isLastPage() {
		// Gives the same result as isCurrentLastPage.
		return getCurrentPage() == getTotalPageCount();
	}

	/**
	 * 最后一页显示的行数
	 * 
	 * @return 最后一页显示的行数
	 */
	public int getLastPageRowCount() {
		// The rows of all earlier full pages are subtracted from the total. For example, 2500 rows
		// over 3 pages leave 2500 − 2000 = 500 rows on the last page.
		int prePageRowCount = getPageRowSize() * (getTotalPageCount() - 1);
		return getTotalRowCount() - prePageRowCount;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageRowSize() {
		return pageRowSize;
	}

	public void setPageRowSize(int pageRowSize) {
		this.pageRowSize = pageRowSize;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public boolean isCurrentLastPage() {
		return getCurrentPage() == getTotalPageCount();
	}

	/**
	 * 当前页的起始行的索引(第0行对应索引0,并且为左闭区间)
	 * 
	 * @return 起始索引
	 */
	public int getCurrentPageStartIndex() {
		int pageIndex = getCurrentPage();
		int pageRowCount = getPageRowSize();
		return (pageIndex - 1) * pageRowCount;
	}

	public int getCurrentPageEndIndex() {
		int pageIndex = getCurrentPage();
		int pageRowCount = getPageRowSize();
		// The index is inclusive and is cut to the last row. Page 3 of 2500 rows gives 2999, cut
		// to 2499. With no rows the result is −1.
		int endIndex = pageIndex * pageRowCount - 1;
		if (endIndex > getTotalRowCount() - 1) {
			endIndex = getTotalRowCount() - 1;
		}
		return endIndex;
	}

	public int getPageStartIndex(int pageIndex) {
		int pageRowCount = getPageRowSize();
		return (pageIndex - 1) * pageRowCount;
	}

	public int getPageEndIndex(int pageIndex) {
		int pageRowCount = getPageRowSize();
		int endIndex = pageIndex * pageRowCount - 1;
		if (endIndex > getTotalRowCount() - 1) {
			endIndex = getTotalRowCount() - 1;
		}
		return endIndex;
	}

	public int getCurrrentPageRowIndex(int currentPageRowIndex) {
		int startIndex = getCurrentPageStartIndex();
		// Converts a row within the page to an absolute row. For example, row 5 on page 2 with
		// 1000 rows per page gives 1005.
		return startIndex + currentPageRowIndex;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}
}
