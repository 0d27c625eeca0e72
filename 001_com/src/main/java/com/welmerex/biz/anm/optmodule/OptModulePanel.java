/*
 * Wraps an optical module content in a scroll pane for the board status view. init picks the
 * content implementation from the NE type and board type, so it must run before setSelectBean,
 * queryData or endDataLoad use it. queryData builds the component, and endDataLoad shows it
 * together with the content's error message.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 * 组件：板卡状态窗口的容器
 *
 */
public class OptModulePanel extends AbstractBoardStatusPanel {

	private IOptModuleContent optModuleContent;
	/**
	 * Starts with an empty panel; endDataLoad replaces the view with the built component.
	 */
	private JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(new JPanel(), BorderFactory.createEmptyBorder());
	private JComponent comp;
	private int borderType;

	public OptModulePanel() {
		updateContent(scrollPane);
	}

	@Override
	public String getTitle() {
		return ResourceManager.getMessage(OptModulePanel.class, "OptModulePanel");
	}

	public int getBorderType() {
		return borderType;
	}

	public void setBorderType(int borderType) {
		this.borderType = borderType;
	}

	public void setSelectBean(AbstractBean bean) {
		int neType = this.neBean.getNeType();
		optModuleContent.loadConfig(neType, bean);
	}

	/**
	 * False when init chose no content, otherwise the content decides.
	 */
	public boolean isAvailable(AbstractBean bean) {
		int neType = this.neBean.getNeType();
		if (this.optModuleContent == null) {
			return false;
		}
		return this.optModuleContent.accept(neType, bean);
	}

	@Override
	public void init() {
		int neType = this.neBean.getNeType();
		// These NE types use Content5516BoardXWPA for board type 9634 and Content5516 for other
		// board types; an NE type matched by no branch leaves the content null.
		if (neType == 113 || neType == 220 || neType == 119 || neType == 244 || neType == 253 || neType == 500
				|| neType == 503 || neType == 504 || neType == 505 || neType == 501 || neType == 502) {
			if (this.borderType == 9634) {
				this.optModuleContent = new Content5516BoardXWPA();
			} else {
				this.optModuleContent = new Content5516();
			}
		} else if (neType == 115 || neType == 219) {
			this.optModuleContent = new Content5006();
		} else if (neType == 99 || neType == 103 || neType == 502) {
			this.optModuleContent = new Content5116();
		}
	}

	@Override
	public ErrorCode queryData() {
		// Always returns a fresh ErrorCode; failures reach the user through getErrorMessage in
		// endDataLoad.
		comp = optModuleContent.careteComponent();
		return new ErrorCode();
	}

	@Override
	public void endDataLoad(ErrorCode errorCode) {

		updateErrorMessage(optModuleContent.getErrorMessage());
		scrollPane.setViewportView(comp);

	}

	public IOptModuleContent getController() {

		return this.optModuleContent;
	}

}
