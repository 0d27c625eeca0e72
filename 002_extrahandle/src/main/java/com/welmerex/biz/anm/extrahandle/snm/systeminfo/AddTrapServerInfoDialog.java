/*
 * Lets the user build one new row for table 0 of the main component's page and create it on the
 * device. The constructor copies the main component's business bean, switches the copy to
 * SWITCH_CREATE, and builds a private BusinessDataBox from it. showDialog runs initData, which
 * sets the field flags, lets the controller pre-handle, and adds one blank row. doValidate then
 * checks uniqueness against the main page, backs up the row, validates through the controller, and
 * converts switch-index fields into device form. doOKAction sends that row to the device and
 * either restores the backup on failure or re-reads the main page on success.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.model.custom.convert.NodeDataIndexConverter;
import com.welmerex.biz.core.swing.AddExtraRowDialog;
import com.welmerex.biz.core.swing.BizBlockTable;
import com.welmerex.biz.core.swing.BizBlockTableModel;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.component.table.block.event.IBlockEditingListener;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.table.SwitchIndexCellModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.apache.poi.util.LocaleUtil;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

/***
 * trap's 创建界面
 */
public class AddTrapServerInfoDialog extends AddExtraRowDialog {
	private Logger logger = Logger.getLogger(AddExtraRowDialog.class);
	
	/**
	 * Index of the only table the dialog uses, both in its own data box and in the main
	 * component's page.
	 */
	protected static final int TABLE_INDEX = 0;
	/**
	 * 主组件
	 */
	protected GeneralConfigComponent component;
	
	/**
	 * 右边窗口的BizDateBox
	 */
	protected BusinessDataBox dataBox;
	
	/**
	 * 表格元素
	 */
	protected TableElement tableElement;

	/**
	 * 单表的数据
	 */
	protected TableDataBean tableDataBean;
	
	/**
	 * BlockTable 的Model
	 */
	private DefaultTableBlock bizTableModel;

	/**
	 * 整个组件的右边表格
	 */
	public BlockTable bizTable;
	
	/**
	 * Pre-conversion copy of the new row's values, made by backupData during doValidate and read
	 * back by restoreData; it is null until doValidate reaches the backup step.
	 */
	public TableDataBean orginalData;
	
	/**
	 * 构造函数，用component来新建dataBox<br>
	 * 其中新建的dataBox类型为SWITCH_CREATE<br>
	 * 单表时可以对tableData 和 tableElement 进行初始化
	 * @param component
	 */
	public AddTrapServerInfoDialog(GeneralConfigComponent component) {
		super(component);
		try {
			// Cloning means SWITCH_CREATE is set on the copy, not on the main component's bean.
			BusinessBean bean = (BusinessBean) component.getDataBox().getBusiness().clone();
			bean.setConfigType(ConfigType.SWITCH_CREATE);
			dataBox = new BusinessDataBox(bean);
			
			tableDataBean = dataBox.getTableData(TABLE_INDEX);
			tableElement = dataBox.getPageElement().getTableElement(TABLE_INDEX);
		} catch (CloneNotSupportedException ex) {
			// The exception is only logged, so dataBox, tableDataBean and tableElement stay null
			// and every later step that uses them depends on the clone having worked.
			logger.error(ex, ex);
		}
		
		this.component = component;
	}
	
	@Override
	public String getDialogTitle() {
		return ResourceManager.getMessage(getClass(), "createTrapServerInfo");
	}
	
	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		// The model wraps the same tableDataBean that doValidate and doOKAction read, so edits
		// made in the table are what gets checked and sent.
		bizTableModel = new BizBlockTableModel(tableElement, tableDataBean);
		
		bizTable = new BizBlockTable(bizTableModel);
		// 设置拓展行界面的indexConverter
		NodeDataIndexConverter indexConverter = new NodeDataIndexConverter();
		// The converter maps a cell of the visible table to the field column index that the
		// controller expects.
		indexConverter.setTable(bizTable);
		indexConverter.setTableElement(tableElement);
		
		//添加监听器，发送表格编辑事件到controller
		bizTableModel.addEditingListener(new IBlockEditingListener() {
			
			@Override
			public void beforeEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col) {
				int actualColumn = indexConverter.convertColumnIndex(row, col);
				// Row and table are passed as 0 because the dialog holds exactly one row, the new
				// one.
				dataBox.getController().beforeEdit(0, 0, actualColumn);
			}
			@Override
			public void afterEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col) {
				int actualColumn = indexConverter.convertColumnIndex(row, col);
				dataBox.getController().afterEdit(0, 0, actualColumn);
			}
			
			@Override
			public void afterAddOperation(ITableBlockModel blockModel) {
				// add nothing
			}
			
			@Override
			public void afterItemModifyOperation(ITableBlockModel blockModel) {
				// add nothing
			}
		});
		
		bizTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		bizTable.updateUI();
		
		JScrollPane tablePane = new JScrollPane(bizTable);
		// The listener sits on the scroll pane, so a click on the empty area around the table
		// commits the value in any open cell editor.
		tablePane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object source = e.getSource();
				if (!(source instanceof JTable)) {
					if (bizTable.getCellEditor() != null) {
						bizTable.getCellEditor().stopCellEditing();
					}
				}
			}
		});
		
		contentPanel.add(tablePane);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		return contentPanel;
	}
	
	@Override
	public void initData() {
		// 设置 ExtraHandler 的 Context
		IExtraHandle extraHandler = dataBox.getController().getExtraHandler();
		if (extraHandler instanceof AbstractExtraHandle) {
			// 设置 context
			AbstractExtraHandle abstractEH = (AbstractExtraHandle) extraHandler;
			// The extra handler gets the main component as its context for the life of the dialog;
			// dispose sets it back to null.
			abstractEH.setContext(Lookups.singleton(component));
		}
		
		// Hide and edit flags are set before the row is created and before the table is laid out.
		initTableElement();
		
		// 拓展行新建的表格无数据，故只需为表格拓展一行的数据
		if (!dataBox.getController().preHandle()) {
			// 预处理未通过，则不需要走以下代码
			return ;
		}
		// Reached only when preHandle passed; otherwise initData returns without adding a row and
		// without calling super.initData. A count of 1 builds a single row.
		List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(tableElement, 
				component.getDataBox().getPageData().getTableData(TABLE_INDEX), 1, dataBox.getBusiness());
		// The dialog's table is replaced by that single row, so row 0 is always the row being
		// created.
		tableDataBean.getNodeData().setNodes(newRowDataBeans);
		
		// preHandle 后更新数据
		dataBox.getController().updateData();
		
		super.initData();
	}
	
	@Override
	public boolean doValidate() {
		// bizTable is null until createContentPanel has run, and then validation simply fails.
		if (bizTable == null) {
			return false;
		}
		
		// Commits any value still held in a cell editor before it is checked.
		bizTable.stopTableEditing();
		
		if (!checkUnique()) {
			return false;
		}
		
		// 校验前备份数据
		backupData();
		
		// Only row 0 is validated. On failure every collected error is joined with newlines into
		// one details dialog.
		if (!dataBox.getController().beforeSend(true, new int[]{0})) {
			// 新建拓展行时，因为没有新建数据，所以在 beforeSend 的时候，该行索引设为 0
			List<ErrorInfo> errors = dataBox.getErrorInfos();
			StringBuilder builder = new StringBuilder();
			for (ErrorInfo error : errors) {
				builder.append(error.getInfo());
				builder.append("\n");
			}
			JideOptionPaneFactory.createDetailsDialog(builder.toString());
			return false;
		}
		
		// 必须在校验后，把数据转换为设备所需要的数据形式
		convertInterfaceData();
		
		return true;
	}
	
	@Override
	public void doOKAction() {
		// 点击OK后，在设备上创建，然后重新读取主界面的数据
		bizTable.stopTableEditing();
		
		PageDataBean pageDataBean = new PageDataBean();
		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ErrorCode errCode = null;

		// The page sent to the device holds only the dialog's one-row table.
		pageDataBean.addTableData(tableDataBean);
		try {
			errCode = dataBox.getController().createOnDevice(ClientInfoFactory.create(0), pageDataBean, errMessage);
		} catch (Exception e) {
			// If createOnDevice throws, the exception is only logged and errCode stays null.
			logger.error(e,e);
		}

		// 处理结果
		StringBuilder errorBuilder = new StringBuilder();
		if (!ErrorCodeUtil.isSuccess(errCode)) {
			errorBuilder.append(ErrorCodeUtil.getErrorCodeMsg(errCode));
		}

		if (!ErrorCodeUtil.isSuccess(errMessage)) {
			if (errorBuilder.length() > 0) {
				errorBuilder.append(",");
			}
			errorBuilder.append(ErrorCodeUtil.getErrorMsgs(errMessage));
		}

		if (errorBuilder.length() > 0) {
			// On failure, the row takes back the backed-up values from before conversion, and the
			// main page is not re-read.
			restoreData();
			JideOptionPaneFactory.createDetailsDialog(errorBuilder.toString());
			return;
		}

		// 成功后，再刷新主页面
		component.getOperactionBuilder().readDevice(component, true);
	}
	
	/**
	 * 转换数据
	 */
	private void convertInterfaceData() {
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		// Field i of the table element is also cell i of row 0, so the loop index addresses both.
		for (int i = 0; i < fieldElements.size(); i++) {
			FieldElement fieldElement = fieldElements.get(i);
			int convert = fieldElement.getConverType();
			// Only fields that show a switch index and carry a positive conversion type are
			// rewritten; a null value or another cell model leaves the cell untouched.
			if (fieldElement.getStyle() == FieldStyle.SWITCH_INDEX && convert > 0) {
				// 仅SWITCH_INDEX并且需要转换的情况下，转换数据
				NodeDataBean dataBean = tableDataBean.getNodeData(0, i);
				if (dataBean.getValue() != null && fieldElement.getCellModel() instanceof SwitchIndexCellModel) {
					SwitchIndexCellModel switchIndexCellModel = (SwitchIndexCellModel) fieldElement.getCellModel();
					
					SwitchInterfaceInfo switchInterfaceInfo = new SwitchInterfaceInfo();
					switchInterfaceInfo.setNeType(switchIndexCellModel.getInterfaceInfo().getNeType());
					switchInterfaceInfo.setType(convert);
					
					/*
					 * 根据转换类型，将界面值存为 virtual 数值，或由 logicalIndex 转为接口信息
					 */
					if (convert == 2 
							|| convert == 5
							|| convert == 4
							|| convert == 3) {
						// For conversion types 2, 3, 4 and 5, the shown value is parsed as an int
						// virtual number. For any other positive type, it is parsed as a long
						// logical index and expanded into interface info by the converter.
						switchInterfaceInfo.setVirtualnum(Integer.parseInt(dataBean.getValue().toString()));
					} else {
						switchInterfaceInfo = switchIndexCellModel.getConverter().logicIndexToInfo(switchInterfaceInfo, 
								Long.parseLong(dataBean.getValue().toString()));
					}
					/*
					 * 转为设备需要的数据格式的实际索引
					 */
					long interfaceData = switchIndexCellModel.getConverter().phycalToLogicIndex(switchInterfaceInfo);
					// The device index is written back into the same node, replacing the value the
					// user saw.
					dataBean.setValue(interfaceData);
				}
			}
		}
	}

	@Override
	public int showDialog() {
		setPreferredSize(new Dimension(680, 500));
		setMinimumSize(new Dimension(600, 400));
		setLocationRelativeTo(null);

		if (!getDialogTitle().isEmpty()) {
			setTitle(getDialogTitle());
		}

		// initData runs before pack, so the new row and field flags exist when the dialog is
		// sized.
		initData();

		pack();

		setVisible(true);

		// The result reported is the one that getDialogResult holds when setVisible returns.
		return getDialogResult();
	}
	
	@Override
	public void dispose() {
		// The null checks cover a constructor that failed to clone and so left dataBox unset.
		if (dataBox != null && dataBox.getController() != null) {
			// 去除 Context
			IExtraHandle extraHandler = dataBox.getController().getExtraHandler();
			if (extraHandler instanceof AbstractExtraHandle) {
				AbstractExtraHandle abstractEH = (AbstractExtraHandle) extraHandler;
				abstractEH.setContext(null);
			}
		}
		
		super.dispose();
	}
	
	/**
	 * 对表格元素进行处理，按显示类型设置字段是否隐藏，按输入类型设置字段是否可编辑
	 */
	private void initTableElement() {
		if (tableElement == null) {
			return ;
		}
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		for (FieldElement fieldElement : fieldElements) {
			// A field is shown only when bit 0x400 of its display type is set: 0x401 gives 1024
			// and is shown, 0x3FF gives 0 and is hidden.
			if ((fieldElement.getDisplayType() & 0x400) == 1024) {
				fieldElement.setHide(false);
			} else {
				fieldElement.setHide(true);
			}
			// A field is editable only when bit 0x200 of its input flags is set; otherwise it is
			// made read-only.
			if ((fieldElement.getInputFixed() & 0x200) == 512) {
				fieldElement.setEditable(true);
			} else {
				fieldElement.setEditable(false);
			}
			
		}
	}
	
	/**
	 * 检测创建的表格是否不存在，如果存在，提示错误
	 * @return	boolean	<br>
	 * False:	检测不通过<br>
	 * True:	通过检测
	 */
	private boolean checkUnique() {
		// Field definitions and existing rows come from the main component, and cell i of the new
		// row is compared with cell i of each existing row.
		List<FieldElement> fieldElements = component.getDataBox().getPageElement().getTableElement(TABLE_INDEX).getFieldElements();
		TableDataBean mainDataBean = component.getDataBox().getPageData().getTableData(TABLE_INDEX);
		for (int i = 0; i < fieldElements.size(); i++) {
			FieldElement fieldElement = fieldElements.get(i);
			// Fields with bit 2 of their input flags must be unique. The new row's value is
			// compared as a string with every row of table 0 of the main component's page data,
			// and the first match stops the check.
			if ((fieldElement.getInputFixed() & 2) == 2) {
				int rowCount = mainDataBean.getRowCount();
				for (int j = 0; j < rowCount; j++) {
					NodeDataBean nodeDataBean = mainDataBean.getNodeData(j, i);
					NodeDataBean newDataBean = tableDataBean.getNodeData(0, i);
					if (nodeDataBean.getValue() != null && newDataBean.getValue() != null
							&& nodeDataBean.getValue().toString().equals(newDataBean.getValue().toString())) {
                        String message = "";
                        // 判断当前语言环境，取不同名字的字段名
                        if (LocaleUtil.getUserLocale() == Locale.CHINA) {
                            message = fieldElement.getName();
                        } else {
                            message = fieldElement.getEName();
                        }

                        // The duplicated field's name is taken as getName when the user locale is
                        // Locale.CHINA and as getEName otherwise, then followed by the bundle's
                        // msg.notUnique text.
                        JideOptionPaneFactory.createDetailsDialog(message + NbBundle.getMessage(getClass(), "msg.notUnique"));
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 备份数据
	 * 原因：在检测的时候直接对数据校验后，直接转为设备需要的数据格式，故备份
	 * 如果创建失败，用备份数据还原
	 */
	private void backupData() {
		// backup of the old data
				orginalData = new TableDataBean();
				
				// The backup is a freshly built row. Value i of row 0 is copied into its cell i.
				List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(tableElement, 
						component.getDataBox().getPageData().getTableData(TABLE_INDEX), 1, dataBox.getBusiness());
				// update the new row data with the old data
				for (int i = 0; i < tableDataBean.getNodeData(0).getChildCount(); i++) {
					// Only values are copied, into nodes of a freshly built row, so the later
					// setValue calls in convertInterfaceData leave the backup unchanged.
					newRowDataBeans.get(0).getChildAt(i).setValue(tableDataBean.getNodeData(0, i).getValue());
				}
				
				orginalData.getNodeData().setNodes(newRowDataBeans);
	}
	
	/**
	 * Puts the backed-up values back into the row that the table shows, after a failed create.
	 */
	protected void restoreData() {
		// Assumes orginalData was filled by doValidate with the same number of cells as the shown
		// row.
		for (int i = 0; i < tableDataBean.getNodeData(0).getChildCount(); i++) {
			tableDataBean.getNodeData(0, i).setValue(orginalData.getNodeData(0, i).getValue());
		}
		// Repaints the table so that it shows the restored values.
		bizTable.updateUI();
	}
}
