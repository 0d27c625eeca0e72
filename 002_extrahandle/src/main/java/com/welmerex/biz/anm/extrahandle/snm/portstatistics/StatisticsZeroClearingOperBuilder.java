/*
 * Adds a clear-statistics toolbar action to the real-time statistics views. On click it finds the
 * owning StatisticsComponent and asks the user for a range: the whole table, one selected row or
 * several selected rows. It turns the chosen view rows of table 0 into model rows and writes one
 * port entry per row to config 0x4289 through IBusinessHelper. On success it re-reads the device;
 * on failure it shows error details. The write uses the builder's own BusinessBean, not the view's
 * bean.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.openide.util.Lookup;

/**
 * 
 * 实时监控的操作Builder
 */
public class StatisticsZeroClearingOperBuilder extends
		GeneralOperactionBuilder {
	private final String statisticsClearIcon = "com/welmerex/biz/anm/extrahandle/snm/portstatistics/icon/clear.png";

	private static ResourceBundle bundle = ResourceManager
			.getBundle(StatisticsZeroClearingOperBuilder.class);

	/**
	 * Looked up once per builder from the default Lookup; doClear uses it for the device write.
	 */
	private IBusinessHelper busHelper = Lookup.getDefault().lookup(
			IBusinessHelper.class);

	/**
	 * Set in initFieldCopyOperation; updateOperations dereferences it, so it relies on that method
	 * having run first.
	 */
	private StatisticsClearAction statisticsClearAction;
	private BusinessBean bean;

	private final int configId = 0x4289;

	public StatisticsZeroClearingOperBuilder(GeneralConfigComponent component) {
		super(component);
		// The bean copies the NE ID and NE type of the view's business but targets config 0x4289,
		// so clearing writes to a different config item than the one displayed.
		bean = new BusinessBean();
		bean.setNeID(component.getDataBox().getBusiness().getNeID());
		bean.setNeType(component.getDataBox().getBusiness().getNeType());
		bean.setObjectID(component.getDataBox().getBusiness().getNeID());
		bean.setConfigID(configId);
	}

	@Override
	protected void initFieldCopyOperation() {
		statisticsClearAction = new StatisticsClearAction();
		addToolBarButton(statisticsClearAction);
	}

	@Override
	public void updateOperations(AbstractConfigComponent configComponent) {
		super.updateOperations(configComponent);
		if (configComponent instanceof StatisticsComponent) {
			StatisticsComponent comp = (StatisticsComponent) configComponent;
			// Clearing is enabled only while table 0 is selected, because getAllRows and doClear
			// work on table 0 only.
			boolean enable = (comp.getSelectTableIndex() == 0);
			statisticsClearAction.setEnabled(enable);
		}
	}

	/**
	 * 来自右键菜单
	 * 
	 * @param e
	 * @return
	 */
	private StatisticsComponent getCfgTopComponent(ActionEvent e) {
		// The event source is expected to be a JComponent.
		Object source = e.getSource();
		JComponent c = (JComponent) source;
		// Walking up the parents, a JPopupMenu is replaced by its invoker, so a right-click menu
		// item resolves to the view that opened the menu; null comes back if no
		// StatisticsComponent is found.
		for (Container p = c.getParent(); p != null; p = p.getParent()) {
			if (p instanceof JPopupMenu) {
				JPopupMenu menu = (JPopupMenu) p;
				p = (Container) menu.getInvoker();
			}
			if (p instanceof StatisticsComponent) {
				return (StatisticsComponent) p;
			}
		}
		return null;
	}

	private int[] getAllRows(GeneralConfigComponent component) {
		// View indices 0 to n-1 are mapped to model indices so that doClear reads page data in
		// model order even when the table is sorted; with three rows sorted in reverse, view 0, 1,
		// 2 become model 2, 1, 0.
		int[] rows = new int[component.getTable(0).getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		// 转成modelIndex;
		rows = getModelRow(component.getTable(0), rows);
		return rows;
	}

	/**
	 * 转成模型行索引
	 * 
	 * @param table
	 * @param viewRow
	 * @return
	 */
	public int getModelRow(JTable table, int viewRow) {
		// Without a row sorter JTable returns the view index unchanged.
		return table.convertRowIndexToModel(viewRow);
	}

	public int[] getModelRow(JTable table, int[] viewRows) {
		int[] arr = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			arr[i] = table.convertRowIndexToModel(viewRows[i]);
		}
		return arr;
	}

	/**
	 * 构建清零的业务对象数据
	 */
	public void doClear(GeneralConfigComponent component, int[] rows) {
		// 获取表格节点数据
		List<NodeDataBean> rowNodeDataBeans = component.getDataBox()
				.getPageData().getTableDatas().get(0).getNodeData().getNodes();
		// The rows are model indices into the row nodes of table 0; all chosen rows go into a
		// single write request.
		ClientInfoBean clientInfo = ClientInfoFactory.create(0);
		// 组织发送参数
		PageDataBean pageDataBean = new PageDataBean();
		// 错误码
		ErrorCode errorCode;
		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		TableDataBean createTableData = new TableDataBean();
		// One parent node collects the entries of all chosen rows under table index 0.
		createTableData.setNodeData(new NodeDataBean());
		createTableData.setIndex(0);
		// 端口索引参数
		Object obj;
		int index;
		for (int i = 0; i < rows.length; i++) {
			// 盒子二级节点(端口节点)
			obj = rowNodeDataBeans.get(rows[i]).getNodes().get(0).getValue();
			// The first child of each row node is read as the port index; for "3" the entry gets
			// children <3,1> and <1,1>, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			index = Integer.parseInt(obj.toString());
			NodeDataBean createNode = new NodeDataBean();
			// <端口索引,1> <清零使能,1>
			createNode.addNode(new NodeDataBean((Integer) index, 1));
			createNode.addNode(new NodeDataBean((Integer) 1, 1));
			createTableData.getNodeData().addNode(createNode);
		}
		pageDataBean.addTableData(createTableData);
		errorCode = busHelper.writeDeviceConfiguration(clientInfo, bean,
				pageDataBean, errMessage);
		// On failure the error text is shown in a details dialog and the table keeps its old
		// values; on success the whole view is re-read so the zeroed counters appear.
		if (!ErrorCodeUtil.isSuccess(errorCode, errMessage)) {
			String errInfo = ErrorCodeUtil.getErrorMsg(errorCode, errMessage);
			JideOptionPaneFactory.createDetailsDialog(errInfo);
		} else {
			// 清零成功后重新从设备读取数据
			component.getOperactionBuilder().readDevice(component, true);
		}
	}

	/**
	 * 清零操作
	 */
	class StatisticsClearAction extends AbstractOperactionBuilder.Operation {

		private static final long serialVersionUID = 5508476552584970835L;

		protected StatisticsClearAction() {
			// The label comes from the statisticsClear bundle key and the icon from the clear.png
			// path held in the outer builder.
			super(StatisticsZeroClearingOperBuilder.this, bundle
					.getString("statisticsClear"), IconFactory
					.getImageIcon(statisticsClearIcon), null, true);
		}

		/**
		 * 按所选范围清零，每次操作前弹出确认提示。
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// 查找所在的实时监控界面
			Object component = getCfgTopComponent(e);
			// Nothing happens when no statistics view was found for the event.
			if (component instanceof GeneralConfigComponent == false) {
				return;
			}
			GeneralConfigComponent generalConfigComponent = (GeneralConfigComponent) component;
			// The range options come from the view's incremental type, which the statistics
			// actions set to UNAVAILABLE.
			IncrementalType incrementalType = generalConfigComponent
					.getBusinessBean().getIncrementalType();
			// 根据当前业务对象的incrementalType构造显示公用选项
			IncrementalOption option = new IncrementalOption(incrementalType,
					OperationType.WRITE_DEVICE);

			// 选择范围
			int result = JOptionPane.showConfirmDialog(WindowUtil
					.getCurrentFrame(), option.getPanel(),
					bundle.getString("configSelectRange"),
					JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);

			// The dialog uses YES_NO_OPTION; in JOptionPane, OK_OPTION and YES_OPTION are both 0,
			// so answering Yes goes on.
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
			int[] toClearRows;
			// Choosing a single row while zero or several rows are selected prints an error and
			// clears nothing; this also keeps getSelectedRow from returning -1 in case 1.
			int optionType = option.getSelectIndex();
			// 如果是选中，必须选中一行
			if (optionType == 1
					&& generalConfigComponent.getTable(0).getSelectedRowCount() != 1) {
				generalConfigComponent
						.printMessage(
								bundle.getString("error.mutipleRow"),
								MessageBox.ERROR_TYPE);
				return;
			}

			// Any option index other than 0, 1 or 2 leaves the switch without clearing anything.
			switch (optionType) {
			// 整个表格
			case 0:
				// 获取所有的行
				toClearRows = getAllRows(generalConfigComponent);
				// 开始清零操作
				doClear(generalConfigComponent, toClearRows);
				break;
			// 选中的一行
			case 1:
				int row = getModelRow(generalConfigComponent.getTable(0),
						generalConfigComponent.getTable(0).getSelectedRow());
				doClear(generalConfigComponent, new int[] { row });
				break;
			// 选中的多行
			case 2:
				int[] rows = generalConfigComponent.getTable(0)
						.getSelectedRows();
				// The selected rows are view indices and are mapped to model rows before clearing,
				// as in getAllRows.
				rows = getModelRow(generalConfigComponent.getTable(0), rows);
				doClear(generalConfigComponent, rows);
				break;
			}
		}
	}
}
