/*
 * Shows the fault detection templates in a sortable table and lets the user create, modify and
 * delete them through DetectionTemplateEditDialog and FaultAssistantLocationManager.
 * onQueryTemplate loads the templates in the background, keeps mapFaultDetectionTemplates (id to
 * template) for resolving selected rows, and fills the table on the first call. The first four
 * rows are treated as default templates: they are shown grey, held out of sorting and cannot be
 * modified or deleted. A message listener, registered in the constructor and removed in
 * closeDialog, applies add, modify and delete events from other logins to the table on the event
 * thread and raises a system alert for each.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.IFaultDetectionMsgListener;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

public class DetectionTemplateCustomDialog extends StandardDialog {

	/**
	 * Declared before strColumnNames, whose initializer reads it; field initializers run in
	 * textual order.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(DetectionTemplateCustomDialog.class);

	private JLabel tipLabel;
	
	private JButton createButton;

	private JButton modifyButton;

	private JButton deleteButton;

	private JButton closeButton;

	/**
	 * Column 0 holds the template id. It stays in the model after setTemplateIdColumnVisible hides
	 * it, so row lookups still read ids from model column 0.
	 */
	private String[] strColumnNames = { bundle.getString("templateId"), bundle.getString("templateName"),
			bundle.getString("templateType"), bundle.getString("templateRemarks") };

	private FaultDetectionTemplateCache cache;
	
	/**
	 * Read once, when the class is initialised. Each event's login index is compared with it so
	 * this client's own changes are not applied twice or alerted.
	 */
	private static final int CURRENT_LOGIN_INDEX = CurrentUser.getCurrentUserInfo().getOnlineUserInfo()
			.getLoginIndex();

	private SortableTable table;

	private CustomDetectionTemplateTableModel tableModel;
	
	/**
	 * 默认模板数量
	 */
	private static final int DEFAULT_TEMPLATE_NUM = 4;
	
	private Logger logger = Logger.getLogger(DetectionTemplateCustomDialog.class);
	
	/**
	 * Maps template id to template. onQueryTemplate fills it, and the add, modify and delete
	 * handlers keep it in step; buttons and alerts read template details from here, not from the
	 * table.
	 */
	private HashMap<Integer, FaultDetectionTemplate> mapFaultDetectionTemplates = new HashMap<Integer, FaultDetectionTemplate>();

	/**
	 * Builds a dialog on the current frame with no cache, listener or content setup.
	 */
	public DetectionTemplateCustomDialog() {
		super(WindowUtil.getCurrentFrame());
	}

	/**
	 * The listener is registered before initDialog shows the dialog. When modal, setVisible
	 * blocks, so this constructor returns only after the dialog is closed.
	 */
	public DetectionTemplateCustomDialog(Frame owner, FaultDetectionTemplateCache cache, boolean modal) {
		super(owner, modal);
		this.cache = cache;
		initListener();
		initDialog();
	}

	private void initListener() {
		FaultAssistantLocationManager.addFaultDetectionMsgListener(msgListener);
	}
	
	/**
	 * Each callback skips events carrying this client's login index and runs the table update
	 * later on the event dispatch thread through invokeLater, where Swing models are meant to
	 * change.
	 */
	private IFaultDetectionMsgListener msgListener = new IFaultDetectionMsgListener() {
		
		/**
		 * 增加故障检测模板的回调
		 * @param loginIndex 操作者的index
		 * @param template 故障检测模板
		 */
		@Override
		public void onAddTemplate(final int loginIndex, final FaultDetectionTemplate template) {
			if (CURRENT_LOGIN_INDEX != loginIndex) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						addTableItem(loginIndex, template);
					}
				});
			}
		}
		
		/**
		 * 删除故障检测模板的回调
		 * @param loginIndex 操作者index
		 * @param templateId 要删除的故障检测模板id
		 */
		@Override
		public void onDeleteTemplate(final int loginIndex, final int templateId) {
			if (CURRENT_LOGIN_INDEX != loginIndex) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						deleteTableItem(loginIndex, templateId);
					}
				});
			}
		}
		
		/**
		 * 修改故障检测模板的回调
		 * @param loginIndex 操作者的index
		 * @param template 修改后的故障检测模板
		 */
		@Override
		public void onModifyTemplate(final int loginIndex, final FaultDetectionTemplate template) {
			if (CURRENT_LOGIN_INDEX != loginIndex) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						modifyTableItem(loginIndex, template);
					}
				});
			}
		}
	};
	
	

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog without a banner.
		return null;
	}

	public JComponent createContentPanel() {
		JPanel contentPanel = JPanelFactory.createPanel(new BorderLayout(10, 10));
		// initTable also starts the first background query, so the table can be empty when first
		// shown.
		initTable();
		JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);

		contentPanel.add(scrollPane, BorderLayout.CENTER);

		return contentPanel;

	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.setMinButtonWidth(10);
		btnPanel.setSizeConstraint(1);
		
		tipLabel = JLabelFactory.createLabel();
		
		// Refreshes the id map in the background without rebuilding the table, then opens the edit
		// dialog in ADD mode on a new empty template.
		createButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("createButton")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 查询数据
				onQueryTemplate(false);
				// 获取要新建的故障检测模板
				FaultDetectionTemplate createdTemplate = new FaultDetectionTemplate();

				// 显示新建的故障检测模板编辑框
				new DetectionTemplateEditDialog(WindowUtil.getCurrentDialog(), true, createdTemplate, cache, FaultDetectionTemplateOperationTypeEnum.ADD);
			}
		});

		modifyButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("modifyButton")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 查询数据
				onQueryTemplate(false);
				// 获取要修改的故障检测模板
				Object tempId = tableModel.getValueAt(table.getActualRowAt(table.getSelectedRow()), 0);
				if (tempId instanceof Integer) {
					FaultDetectionTemplate selectedTemplate = mapFaultDetectionTemplates.get((Integer)tempId);
					tipLabel.setText("#" + bundle.getString("CustomTemplate"));
					
					// 显示要修改的故障检测模板编辑框
					new DetectionTemplateEditDialog(WindowUtil.getCurrentDialog(), true, selectedTemplate, cache, FaultDetectionTemplateOperationTypeEnum.MODIFY);
				}
			}
		});
		
		deleteButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("deleteButton")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int row = table.getSelectedRow(); 
				// Uses the same view-to-model mapping as modify; the deletion itself runs in the
				// background.
				Object tempId = tableModel.getValueAt(table.getActualRowAt(row), 0);
				if (tempId instanceof Integer) {
					onDeleteTemplate((Integer)tempId);
				}
			}
		});

		closeButton = JButtonFactory.createButton(new AbstractAction(bundle.getString("closeButton")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				closeDialog();
			}
		});
		
		// Both stay disabled until the selection listener sees a custom row selected.
		modifyButton.setEnabled(false);
		deleteButton.setEnabled(false);

		btnPanel.add(createButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		btnPanel.add(modifyButton, ButtonPanel.OTHER_BUTTON);
		btnPanel.add(deleteButton, ButtonPanel.OTHER_BUTTON);
		btnPanel.add(closeButton, ButtonPanel.OTHER_BUTTON);
		btnPanel.add(tipLabel,ButtonPanel.HELP_BUTTON);
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}
	
	/**
	 * 关闭对话框
	 */
	protected void closeDialog() {
		// Unregisters the listener first so later events no longer reach this disposed dialog; the
		// dialog result is set to -1.
		FaultAssistantLocationManager.removeFaultDetectionMsgListener(msgListener);
		this.setDialogResult(-1);
		this.setVisible(false);
		this.dispose();
	}

	private void initDialog() {
		setTitle(bundle.getString("CustomTemplate"));
		setResizable(true);
		pack();
		// Set after pack as a lower bound for later resizing; a null location centres the dialog
		// on screen.
		setMinimumSize(new Dimension(600, 400));
		setLocationRelativeTo(null);
		setVisible(true);
		requestFocusInWindow();
	}	

	/**
	 * 查询模板
	 * @param isInited 是否初始化
	 */
	protected void onQueryTemplate( final boolean isInited) {
		// Filled by queryTemplate in the background (called with an empty int array) and read in
		// done() on the event thread.
		final Vector<FaultDetectionTemplate> defaulTemplates = new Vector<FaultDetectionTemplate>();

		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return FaultAssistantLocationManager.queryTemplate(defaulTemplates, new int[0]);
			}

			@Override
			protected void done() {
				try {
					// get() rethrows a failure from the background call; such failures are logged,
					// not shown.
					ErrorCode errorCode = get();
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						ErrorCodeUtil.showAlertMsg(errorCode);
					} else {
						for (FaultDetectionTemplate template : defaulTemplates) 
						{
							mapFaultDetectionTemplates.put(template.getTemplateId(), template);
						}
						// Only the initial query rebuilds the table; later calls just refresh the
						// map.
						if (isInited) 
						{
							initTableModelData(defaulTemplates);
						} 
					}
				} catch (Exception ex) {
					logger.error(ex, ex);
				}
			}
		};
		queryWorker.execute();
	}

	/**
	 * 表格数据初始化	
	 * @param vecTemplates 表格数据
	 */
	private void initTableModelData(Vector<FaultDetectionTemplate> vecTemplates) 
	{
		// setDataVector makes the table rebuild its columns, which brings back the id column, so
		// it is hidden again right after.
		tableModel.setDataVector(convertVectorToTableData(vecTemplates), strColumnNames);
		setTemplateIdColumnVisible();
	}

	/**
	 * 删除模板
	 * @param templateId 模板ID号
	 */
	private void onDeleteTemplate(final int templateId) {
		SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				return FaultAssistantLocationManager.deleteTemplate(templateId);
			}

			@Override
			protected void done() {
				try {
					ErrorCode errorCode = get();
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						ErrorCodeUtil.showAlertMsg(errorCode);
					} else {
						tipLabel.setText("");
						// Passing this client's own login index removes the row and map entry
						// without raising an alert.
						deleteTableItem(CURRENT_LOGIN_INDEX, templateId);
					}
				} catch (Exception ex) {
					logger.error(ex, ex);
				}
			}
		};
		queryWorker.execute();
	}
	
	private void initTable() {
		tableModel = new CustomDetectionTemplateTableModel(new Vector<FaultDetectionTemplate>());
		
		table = new SortableTable(tableModel) {
			@Override
			protected ISortableTableModel createSortableTableModel(TableModel paramTableModel) {
				return new SortableTableModel(paramTableModel) {
					protected int[] getSortRanges() {
						// Rows from index 4 up to the row count sort, and the four default rows
						// stay fixed at the top. With 9 rows, only rows 4 to 8 reorder.
						return new int[] { 4, tableModel.getRowCount() };
					}
				};
			}
			
			@Override
            public boolean isCellEditable(int row, int column) {
            	return false;
            }
		};
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Since the first four rows never move, a view row below 4 is a default template.
				// For row 3, 3+1>4 is false, so it shows the default tip with buttons disabled.
				// Row 4 or higher enables modify and delete, and no selection (-1) clears the tip
				// and disables both.
				int row = table.getSelectedRow();
				if(row<0){
					tipLabel.setText("");
					deleteButton.setEnabled(false);
					modifyButton.setEnabled(false);
				}else if(row+1>DEFAULT_TEMPLATE_NUM){
					tipLabel.setText("#" + bundle.getString("CustomTemplate"));
					deleteButton.setEnabled(true);
					modifyButton.setEnabled(true);
				}else{
					tipLabel.setText("#" + bundle.getString("defaultTemplate"));
					deleteButton.setEnabled(false);
					modifyButton.setEnabled(false);
				}
			}
		});
		MiscUtils.setTableHeight(table);
		table.setSortable(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Columns are looked up by their heading text.
		table.getColumn(strColumnNames[1]).setPreferredWidth(80);
		table.getColumn(strColumnNames[2]).setPreferredWidth(150);
		table.getColumn(strColumnNames[3]).setPreferredWidth(100);
		table.getTableHeader().setReorderingAllowed(false);
		// Runs last, after the table and its listener exist, since its done() writes into
		// tableModel.
		onQueryTemplate(true);
	}

	/**
	 * 设置隐藏列模板ID
	 */
	private void setTemplateIdColumnVisible() 
	{
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		// Only the view column is removed; the model keeps the id at index 0 for getValueAt
		// lookups.
		tcm.removeColumn(tc);
	}

	/**
	 * 新增一行
	 * @param loginIndex 操作者的index
	 * @param template 故障检测模板
	 */
	protected void addTableItem(int loginIndex, FaultDetectionTemplate template) 
	{
		//判断是否已经存在
		for (int i = 0; i < tableModel.getRowCount(); i++) 
		{
			// Duplicates are found by name, not id. An existing row named Alpha blocks an incoming
			// " Alpha ", because the incoming name is trimmed but the stored one is not.
			if (tableModel.getValueAt(i, 1).toString().equals(template.getTemplateName().trim())) 
			{
				return;
			}
		}
		
        // Only additions by other logins raise an alert, with {param1} replaced by the template
        // name and {param2} by its creator.
        if (CURRENT_LOGIN_INDEX != loginIndex) 
        {
        	String message = bundle.getString("AddItem").replace("{param1}", template.getTemplateName())
					.replace("{param2}", template.getCreator());
			SystemAlert.getInstance().addMessage(null, message);	 
        }
        
        mapFaultDetectionTemplates.put(template.getTemplateId(), template);
		// New rows go to the end of the model, after the default rows, so they fall inside the
		// sortable range.
		tableModel.addRow(convertBeanToArrays(template));
		table.updateUI();
	}

	/**
	 *  删除一行
	 * @param loginIndex 操作者的index
	 * @param templateId 要删除的模板ID
	 */
	protected void deleteTableItem(int loginIndex, int templateId) 
	{
	    for (int i = 0; i < table.getRowCount(); i++) 
	    {
	        // Matches on the id in model column 0 and stops at the first hit.
	        Object tempId = tableModel.getValueAt(i, 0);
	        if (tempId instanceof Integer)
	        {
	            int tempIntId = (Integer)tempId;
				if (tempIntId == templateId)
				{
	        		if (CURRENT_LOGIN_INDEX != loginIndex) 
	        		{
	        			// The alert reads the template from the map, so this must happen before
	        			// its entry is removed below.
	        			FaultDetectionTemplate template = mapFaultDetectionTemplates.get(templateId);
	        			String message = bundle.getString("DeleteItem").replace("{param1}", template.getTemplateName())
	    					.replace("{param2}", template.getCreator());
	    				SystemAlert.getInstance().addMessage(null, message);	
	        		}
	        		
	        		tableModel.removeRow(i);
	        		mapFaultDetectionTemplates.remove(templateId);
	    		    return;
				}
	        }
		}
	}
	
	/**
	 * 把模板类对象转化为表格数组对象
	 * @param template 模板类
	 * @return		表格数组对象
	 */
	private Object[] convertBeanToArrays(FaultDetectionTemplate template) 
	{
		// Element order must match strColumnNames: id, name, type names, remarks.
		return new Object[] { template.getTemplateId(),
				template.getTemplateName(), template.getTemplateTypeNames(),
				template.getTemplateRemarks() };
	}

	/**
	 * 修改一行
	 * @param loginIndex 操作者的index
	 * @param template 修改后的故障检测模板
	 */
	protected void modifyTableItem(int loginIndex, FaultDetectionTemplate template) 
	{
	    for (int i = 0; i < table.getRowCount(); i++) 
	    {
	        Object tempId = tableModel.getValueAt(i, 0);
	        if (tempId instanceof Integer)
	        {
	            int tempIntId = (Integer)tempId;
				if (tempIntId == template.getTemplateId())
				{
					if (CURRENT_LOGIN_INDEX != loginIndex) 
					{
						String oldTemplateName = tableModel.getValueAt(i, 1).toString();
						// An unchanged name uses the ModifyItem text. A rename uses ModifyItem2,
						// where {param1} is the old name read from the row before it is
						// overwritten and {param3} is the new name; renaming Old to New by creator
						// X fills Old, X, New.
						if (template.getTemplateName().equals(oldTemplateName))
						{
							String message = bundle.getString("ModifyItem").replace("{param1}", template.getTemplateName())
									.replace("{param2}", template.getCreator());
							 SystemAlert.getInstance().addMessage(null, message);	
						}
						else
						{
							String message = bundle.getString("ModifyItem2").replace("{param1}", oldTemplateName)
									.replace("{param2}", template.getCreator())
									.replace("{param3}", template.getTemplateName());
							 SystemAlert.getInstance().addMessage(null, message);	
						}
					}
					
					// All four cells are rewritten in place and the map entry replaced, so the row
					// keeps its position.
					tableModel.setValueAt(template.getTemplateId(), i, 0);
		            tableModel.setValueAt(template.getTemplateName(), i, 1);
		            tableModel.setValueAt(template.getTemplateTypeNames(), i, 2);
		            tableModel.setValueAt(template.getTemplateRemarks(), i, 3);
		            mapFaultDetectionTemplates.put(template.getTemplateId(), template);
		            table.updateUI();
					return;
				}
	        }
		}
	}
	
	/**
	 * 把模板列表转化为表格数据
	 * @param vector 模板列表
	 * @return		表格数据
	 */
	private Object[][] convertVectorToTableData(Vector<FaultDetectionTemplate> vector) 
	{
		int size = vector.size();
		// One row per template and one column per heading; an empty vector yields a table with no
		// rows.
		Object[][] data = new Object[size][strColumnNames.length];

		for (int i = 0; i < size; i++) 
		{
			data[i][0] = vector.get(i).getTemplateId();
			data[i][1] = vector.get(i).getTemplateName();
			data[i][2] = vector.get(i).getTemplateTypeNames();
			data[i][3] = vector.get(i).getTemplateRemarks();
		}
		return data;
	}

	/**
	 * 自定义表格模型，默认模板行以灰色背景显示
	 */
	private class CustomDetectionTemplateTableModel extends DefaultTableModel implements StyleModel 
	{
		public CustomDetectionTemplateTableModel(Vector<FaultDetectionTemplate> vector) 
		{
			// initTable builds it from an empty vector, so it starts with headings and no rows.
			setDataVector(convertVectorToTableData(vector), strColumnNames);
		}
		
        @Override
		public CellStyle getCellStyleAt(int row, int column) {
        	// Creates a new style for each cell: rows below DEFAULT_TEMPLATE_NUM get a light grey
        	// background, all others white.
        	CellStyle cellStyle = new CellStyle();
        	if(row<DEFAULT_TEMPLATE_NUM){
        		cellStyle.setBackground(Color.LIGHT_GRAY);
        	}else{
        		cellStyle.setBackground(Color.WHITE);
        	}
			return cellStyle;
        }

		@Override
        public boolean isCellStyleOn() {
            // Returning true makes the table apply getCellStyleAt.
            return true;
        }
	}

    public HashMap<Integer, FaultDetectionTemplate> getMapFaultDetectionTemplates() 
	{
		// Returns the map the dialog itself uses, so a caller's changes affect button lookups and
		// alerts.
		return mapFaultDetectionTemplates;
	}

	public void setMapFaultDetectionTemplates(
			HashMap<Integer, FaultDetectionTemplate> mapFaultDetectionTemplates) 
	{
		// Replaces the map used by the buttons and event handlers; rows already in the table are
		// left as they are.
		this.mapFaultDetectionTemplates = mapFaultDetectionTemplates;
	}
}
