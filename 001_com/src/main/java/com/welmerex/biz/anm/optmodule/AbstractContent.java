/*
 * Base for option-module contents driven by a business bean. It finds the business helper and the
 * static-data provider through Lookup and offers helpers that subclasses combine. A subclass
 * typically builds bizBean with createBusinessBean, reads the layout with readPageElement, and
 * prepares page data with initQueryData or initEmptyRow. It reports failures through
 * handleErrorMessage, whose text getErrorMessage returns. Panel helpers cover the unsupported and
 * init-error cases.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.biz.core.extrahandle.ExtraHandleCreater;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.Lookup;

/**
 * 板卡备份组件配置文件内容-基类<br>
 */
public abstract class AbstractContent implements IOptModuleContent {
	/** 业务辅助Bridge. */
	protected IBusinessHelper businessHelper;

	/**
	 * Static device data, such as board classes and port lists, that subclasses query.
	 */
	protected ICmStaticDataProvider provider;

	/**
	 * Holds the handle built by the most recent createExtraHandle call.
	 */
	protected IExtraHandle extraHandle;

	/**
	 * Target of the current configuration, set by subclasses; Content5006 treats null as an
	 * unsupported board.
	 */
	protected BusinessBean bizBean;

	/**
	 * Starts empty; replaced through handleErrorMessage or setErrorMessage.
	 */
	private String errorMessage = "";

	/**
	 * Positions of the main and sub tables within a page's table list.
	 */
	protected final static int MAIN_TABLE_INDEX = 0;

	protected final static int SUB_TABLE_INDEX = 1;

	public AbstractContent() {
		businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	}

	/**
	 * clientInfoBean is not used; only the business bean reaches the helper.
	 */
	public PageElement readPageElement(ClientInfoBean clientInfoBean,
			BusinessBean bean) {
		return businessHelper.readPageElement(bean);
	}

	protected BusinessBean createBusinessBean(int neType, int configId,
			AbstractBean bean) {
		// Non-board beans yield null, which callers must check before reading.
		if (bean instanceof BoardBean) {
			final BoardBean boardBean = (BoardBean) bean;
			final BusinessBean business = new BusinessBean();

			// The board's network ID serves as both the element ID and the object ID.
			business.setNeID(boardBean.getNetId());// 传远端网元编号，取远端对象用
			business.setObjectID(boardBean.getNetId());
			business.setNeType(neType);
			// 取远端对象时需设置机框号，不取远端对象则无需设置
			business.setBoardNo(boardBean.getSlotNo());
			business.setConfigID(configId);
			return business;
		}
		return null;
	}

	protected void initQueryData(PageElement pageElement,
			PageDataBean pageDataBean, BusinessBean bizBean) {
		// Table data is created only for empty page data, with one entry per table element, each
		// holding an empty node tree, its element's index and an item node, so a repeated call
		// adds no duplicate tables.
		if (pageDataBean.getTableDatas().isEmpty()) {
			List<TableElement> tableElementList = pageElement
					.getTableElements();

			for (int i = 0; i < tableElementList.size(); i++) {
				TableElement tableElement = tableElementList.get(i);

				TableDataBean tableDataBean = new TableDataBean();

				tableDataBean.setNodeData(new NodeDataBean());

				tableDataBean.setIndex(tableElement.getIndex());

				tableDataBean.setItemNode(new NodeDataBean(0, 2));

				pageDataBean.addTableData(tableDataBean);
			}
		}

		TableDataBean tableDataBean = pageDataBean.getTableData(0);

		TableElement tableElement = pageElement.getTableElement(0);

		// Each call replaces the first table's rows with a single new row, dropping any rows it
		// had.
		tableDataBean.getNodeData().setNodes(
				ConfigUtils.createNewRowDataBean(tableElement, tableDataBean,
						1, bizBean));

	}

	/**
	 * 初始化tableDataBean，无需查询数据时使用
	 * 
	 * @param pageElement
	 * @param pageDataBean
	 * @param bizBean
	 */
	protected void initEmptyRow(PageElement pageElement,
			PageDataBean pageDataBean, BusinessBean bizBean) {
		initQueryData(pageElement, pageDataBean, bizBean);

		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		// Child 0 of the root is the only row, and its child 0 is the first field, which gets the
		// slot number that createBusinessBean stored as the board number.
		NodeDataBean nodeDataBean = tableDataBean.getNodeData().getChildAt(0)
				.getChildAt(0);
		int slotNo = bizBean.getBoardNo();
		nodeDataBean.setValue(slotNo);
	}

	protected IExtraHandle createExtraHandle(PageDataBean pageDataBean,
			PageElement pageElement, BusinessBean bizBean) {
		// Created anew on each call, bound to the page data, page and business bean given.
		extraHandle = ExtraHandleCreater.createExtraHandler(pageDataBean,
				pageElement, bizBean);
		return extraHandle;
	}

	/**
	 * Indexes are positions in the field list; an index out of range throws from List.get. The
	 * hidden flag is set on the page element itself.
	 */
	protected void hideField(TableElement tableElement, int... fieldIndexs) {
		final List<FieldElement> fieldElements = tableElement.getFieldElements();
		for (int i = 0; i < fieldIndexs.length; i++) {
			int index = fieldIndexs[i];
			FieldElement fieldElement = fieldElements.get(index);
			fieldElement.setHide(true);
		}
	}
	
	/**
	 * 处理错误信息
	 * @param errCode 返回错误码
	 * @param errMessage 返回错误对象
	 */
	public void handleErrorMessage(ErrorCode errCode,
			ConfigErrorMessage errMessage) {
		// A failed error code takes precedence; only when it succeeds is the text taken from the
		// config error message.
		if (!ErrorCodeUtil.isSuccess(errCode)) {
			// 底层错误提示
			setErrorMessage(ErrorCodeUtil.getErrorCodeMsg(errCode));
		} else {
			setErrorMessage(ErrorCodeUtil.getErrorMsg(errMessage));
		}
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public JComponent createNotSupportPanel() {
		return new JPanel();
	}
	
	public JComponent createInitErrorPanel(){
		String tip = ResourceManager.getMessage(getClass(), "initError");
		return createTipPanel(tip,Color.RED);
	}
	
	private JComponent createTipPanel(String tip,Color color){
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel tipLabel = new JLabel(tip);
		tipLabel.setForeground(color);
		panel.add(tipLabel);
		return panel;
	}

	/**
	 * 创建空行数据NodeDataBean
	 * @return 空行数据NodeDataBean
	 */
	protected NodeDataBean createEmptyRowData(TableElement tableElement) {
		// One cell per field, in field order, with the field's default value and data style
		// ordinal.
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		for (FieldElement fieldElement : tableElement.getFieldElements()) {
			rowNodeDataBean.addNode(new NodeDataBean(fieldElement
					.getDefaultValue(), fieldElement.getDataStyle().ordinal()));
		}
		return rowNodeDataBean;
	}
}
