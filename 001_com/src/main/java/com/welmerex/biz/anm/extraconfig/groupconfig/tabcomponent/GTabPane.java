/*
 * Abstract tabbed pane that shows the panels of one ITabComponent as its tabs and turns their
 * state into beans. init, run once, gets the component from createExtendComponent and adds its
 * source, extension and extra panels. setBean loads a bean into the component, and getBeanForAdd
 * or getBeanForEdit read the user's choices back. Subclasses provide createBean, addData and
 * editData, which AddTabPanel calls after validation.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Container;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public abstract class GTabPane<T extends GTabBean<K>, K> extends JideTabbedPane {
	/** 资源包 */
	protected ResourceBundle bundle = NbBundle.getBundle(GTabPane.class);

	/**
	 * Uses the bundle of the runtime subclass, unlike bundle, which is tied to GTabPane.
	 */
	protected ResourceBundle localBundle = NbBundle.getBundle(getClass());

	protected JPanel basicPanel;

	protected int displayType;

	protected ITabComponent<T, K> allTabPanel;

	protected T bean;

	protected boolean inited = false;

	public GTabPane() {

	}

	public GTabPane(int mode) {
		displayType = mode;
	}

	public abstract ITabComponent createExtendComponent();

	public abstract ErrorCode addData(T bean);

	public abstract ErrorCode editData(T bean);

	public void init() {
		if (inited) {
			return;
		}

		// For a GTabComponent the panel getters are set only by its own init, so the returned
		// component must already be initialised or no tabs appear.
		allTabPanel = createExtendComponent();
		allTabPanel.reset();

		int tabIndex = 0;
		// 对象数据
		if (allTabPanel.getSourcePanel() != null) {
			add(allTabPanel.getSourcePanel(), tabIndex);
			setTitleAt(tabIndex++, getObjectSourceTitle());
		}
		// 扩展面板
		if (allTabPanel.getExtendPanel() != null) {
			add(allTabPanel.getExtendPanel(), tabIndex);
			setTitleAt(tabIndex++, getExtendTabTitle());
		}

		// The extra panels follow in map order. At least one tab must exist overall, since
		// selecting index 0 on an empty pane throws.
		if (allTabPanel.getExtendPanelArr() != null) {
			for (Map.Entry<JComponent, String> entry : allTabPanel.getExtendPanelArr().entrySet()) {
				add(entry.getKey(), tabIndex);
				setTitleAt(tabIndex, entry.getValue());
				tabIndex++;
			}
		}
		// 选中默认面板
		setSelectedIndex(0);

		UIUtil.setBorder(this);
		TabbedPaneFactory.registerKeyboardEvent(this);

		inited = true;
	}

	/**
	 * 获取扩展页签名称
	 * 
	 * @return
	 */
	public String getExtendTabTitle() {
		return NbBundle.getBundle(GTabPane.class).getString("extendInfo");
	}

	/**
	 * 对象源
	 * 
	 * @return
	 */
	public String getObjectSourceTitle() {
		return NbBundle.getBundle(GTabPane.class).getString("objectSource");
	}

	/**
	 * 关闭窗口
	 */
	public void dispose() {
		// Needs the pane to be inside a root pane, and closes the dialog only when that root pane
		// sits directly in a JDialog.
		Container container = this.getRootPane().getParent();
		if (container instanceof JDialog) {
			JDialog parentDialog = (JDialog) container;
			parentDialog.dispose();
		}
	}

	public void reset() {
		allTabPanel.reset();
	}

	/**
	 * 设置对象数据
	 */
	public void setBean(T tabBean) {
		if (null == tabBean) {
			return;
		}

		// Kept for getBeanForEdit, which clones it; the objects are set before the extension data.
		this.bean = tabBean;
		allTabPanel.setObjectBean(tabBean);
		allTabPanel.setExetendObject(tabBean);
	}

	/**
	 * 获取对象数据
	 * 
	 * @return
	 */
	public T getBeanForAdd() {
		// A fresh bean receives the tree selection first, then the extension data.
		T tabBean = createBean();
		// 获取对象
		TaskObjectBean objectBean = allTabPanel.getObjectBean();
		tabBean.setObjectBean(objectBean);

		// 获取扩展数据
		allTabPanel.getExtendObject(tabBean);

		return tabBean;
	}

	/**
	 * 创建bean
	 * 
	 * @return
	 */
	public abstract T createBean();

	/**
	 * 获取编辑的bean
	 * 
	 * @return
	 */
	public T getBeanForEdit() {
		// Starts from a clone of the bean given to setBean, so setBean must come first; parts not
		// refilled below keep their loaded values.
		T tabBean = (T) bean.clone();
		// 获取对象
		TaskObjectBean objectBean = allTabPanel.getObjectBean();
		tabBean.setObjectBean(objectBean);

		// 获取扩展数据
		allTabPanel.getExtendObjectForEdit(tabBean);

		return tabBean;
	}

	public boolean validateForAddMode() {
		if (!validateForEditMode()) {
			return false;
		}

		return true;
	}

	/**
	 * 编辑前验证
	 * 
	 * @return
	 */
	public boolean validateForEditMode() {
		// 对象数据
		if (allTabPanel != null) {
			// A missing component passes; otherwise its edit-mode rules decide, for add mode as
			// well.
			if (!allTabPanel.validateForEditMode()) {
				return false;
			}
		}

		return true;
	}

	public ITabComponent getExtendComponent() {
		return allTabPanel;
	}

	public void setExtendComponent(ITabComponent extendComponent) {
		this.allTabPanel = extendComponent;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
}
