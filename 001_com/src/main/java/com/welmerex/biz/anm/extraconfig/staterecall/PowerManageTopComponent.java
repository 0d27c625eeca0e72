/*
 * Shows a tab that reads backup power information for one board or ONU and lists it in a sortable
 * table above a message area. The constructor builds the toolbar, table and message area, then
 * triggers the refresh button, so a read starts as soon as the tab is created. Each refresh hands
 * the executor refreshTask, refreshDoneTask and the validator as one task. refreshTask calls the
 * business helper's read with the powerState and errorMessage fields. refreshDoneTask takes the
 * returned code, reports the outcome and rebuilds the table from powerState on the Swing event
 * thread.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.taskmanager.TaskMsgBean;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.core.IMessageBox;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import lanmeza.powerstate.PowerInfo;
import lanmeza.powerstate.PowerState;

@SuppressWarnings("serial")
public class PowerManageTopComponent extends TopComponent {
	private static ResourceBundle bundle = ResourceManager
			.getBundle(PowerManageTopComponent.class);
	/**
	 * Helper found through the NetBeans Lookup; refreshTask calls its read method.
	 */
	private IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(
			IExtraBusinessHelper.class);
	/**
	 * Replaced on each refresh and read afterwards by handleResult and getErrorMessage.
	 */
	private ConfigErrorMessage errorMessage;
	private BusinessBean business;
	private SortableTable table;
	private PowerInfoTableModel tableModel = null;

	private String operName;
	private MessageBox messageBox;
	private JButton refreshButton;

	public PowerManageTopComponent(BusinessBean bz) {
		this.business = bz;
		// The name must be set before initComponents, because createToolBar builds the refresh
		// operation name from getName().
		setName(ResourceManager.getMessage(PowerManageTopComponent.class, "powerManage"));
		setToolTipText(ResourceManager.getMessage(PowerManageTopComponent.class, "powerManage"));
		initComponents();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		this.setLayout(new BorderLayout());
		JToolBar toolBar = createToolBar();
		add(toolBar, BorderLayout.NORTH);
		Splitpane splitpane = new Splitpane();

		JPanel jPanelOn = createContentPanel();
		splitpane.setCenterComponent(jPanelOn);

		// Creates the message box through the lazy getter, so later printMessage calls write to
		// the same area shown here.
		MessageBox messageBox = getMessageBox();
		splitpane.setSouthComponent(messageBox.getContentPane());
		splitpane.setSouthDriverLocation(150);
		splitpane.setDriverSize(5);
		splitpane.setSlideable(false);

		add(splitpane, BorderLayout.CENTER);
	}
    
	private void initData() {
		// Runs the refresh button's listeners, so the first read starts without a click.
		MiscUtils.fireButtonActionlisteners(refreshButton);
	}

	/**
	 * 提示框
	 * 
	 * @return
	 */
	public MessageBox getMessageBox() {
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
		return messageBox;
	}

	/**
	 * 创建工具条
	 * 
	 * @return
	 */
	private JToolBar createToolBar() {
		// 创建工具条
		JToolBar toolBar = ToolBarFactory.createToolBar("");
		// Also used as the task name, the tooltip and the prefix of the "executing" message.
		operName = bundle.getString("readPowerInfo") + "[" + getName() + "]";
		// 刷新按钮
		refreshButton = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
				operName);
		refreshButton.putClientProperty("tooltip", operName);
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doRefresh(operName);
			}
		});
		toolBar.add(refreshButton);
		return toolBar;
	}

	/**
	 * 创建主页面,装入Table和滚动条
	 * 
	 * @return
	 */
	private JPanel createContentPanel() {
		// The model is created before the style provider and renderer because both keep a
		// reference to it for row lookups.
		tableModel = new PowerInfoTableModel(new Vector<PowerInfo>());
		table = TableFactory.createSortalble();
		table.setModel(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setTableStyleProvider(new PowerManageTableStyleProvider(tableModel));
		// Column 4 is the capacity column, drawn as a colored bar instead of a number.
		table.getColumnModel().getColumn(4).setCellRenderer(new PowerProgressRender(tableModel));
		
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());
		JScrollPane sp = new JScrollPane();
		sp.getViewport().setView(table);
		panel.add(sp, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Replaces the output list with the three progress lines and marks the first with level 1. It
	 * always returns true, so validation never stops the task.
	 */
	private IValidator validator = new IValidator() {
		public boolean validator(List<TaskMsgBean> lstOutputMsg) {
			lstOutputMsg.clear();
			List<String> msgs = getTaskProcessMsgs(operName);
			for (String msg : msgs) {
				lstOutputMsg.add(new TaskMsgBean(msg));
			}
			if (lstOutputMsg.size() > 0) {
				lstOutputMsg.get(0).setLevel(1);
			}
			return true;
		}
	};
	/**
	 * Replaced by refreshTask on each refresh and read by updateData.
	 */
	private PowerState powerState;


	/**
	 * 获取命令执行进度信息
	 * 
	 * @param commandName
	 * @return
	 */
	private List<String> getTaskProcessMsgs(String commandName) {
		List<String> list = new ArrayList<String>();
		list.add(bundle.getString("startValidate"));
		list.add(bundle.getString("sendSuccess"));
		list.add(commandName + bundle.getString("executing"));
		return list;
	}

	/**
	 * 备用电源管理信息读取
	 */
	private void doRefresh(final String operationName) {
		TaskBean task = new TaskBean(operationName, business.getObjectName(),
				refreshTask, refreshDoneTask, validator);
		TaskExecutor.getInstance().postTask(task);
		// Printed right after posting: first the blue send line, then the three progress lines in
		// black.
		this.printMessage(bundle.getString("sendCommand") + operationName,
				Color.BLUE);
		this.printMessage(getTaskProcessMsgs(operationName));
	}

	/**
	 * 处理查询结果
	 * 
	 * @param errorCode
	 */
	private void handleResult(ErrorCode errorCode) {
		// Success needs a returned code whose code and type are 0 and an errorMessage code of 1. A
		// null result means the command was not sent, and anything else prints the detailed
		// errors.
		if (errorCode != null && errorCode.getCode() == 0
				&& errorCode.getType() == 0
				&& errorMessage.getErrorCode() == 1) {
			this.printMessage(bundle.getString("executeSuccess"), Color.BLACK);
		} else if (errorCode == null) {
			this.printMessage(bundle.getString("sendCommandFailed"), Color.BLACK);
		} else {
			List<String> errorMsg = getErrorMessage(errorMessage);
			this.printErrorMessage(errorMsg);
		}
	}

	//备用电源数据的读取
	private IBackgroundTask refreshTask = new IBackgroundTask() {
		public ErrorCode run() {
			//存储备用电源管理数据
			powerState = new PowerState();
			powerState.slotNo = (short) business.getBoardNo();
			int onuNo = business.getOnuNo();
			// An ONU number of zero or less becomes 65535, which the short cast stores as -1, with
			// all bits set.
			if(onuNo <= 0) {
				onuNo = 65535;
			}
			powerState.onuIndex = (short) onuNo;
			int cmdCode = 314;
			String strProtocolHead = "TR0101";
			// A new error holder for each read, so handleResult never sees an earlier run's
			// errors.
			errorMessage = new ConfigErrorMessage();
			return businessHelper.read(
					ClientInfoFactory.create(0),
					business, false, cmdCode, HardCodingMsgType.ANM_POWER_MANAGE_5116_CMD, strProtocolHead, powerState,
					errorMessage);
		}
	};

	private IDoneTask refreshDoneTask = new IDoneTask() {
		@Override
		public void run(ErrorCode errorCode) {
			// 处理结果
			handleResult(errorCode);
			// 刷新界面
			updateData();
		}
	};
	
	/**
	 * 刷新界面，显示读取的备用电源管理数据
	 */
	private void updateData(){
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the Swing event thread; clearing first means rows from an earlier read
				// never remain.
				tableModel.clearData();
				if(powerState!=null && powerState.powerInfos!=null){
					// Only the first numberOfPowerInfo entries are used, and addBean skips null
					// entries.
					for(int i=0; i<powerState.numberOfPowerInfo; i++){
						tableModel.addBean(powerState.powerInfos[i]);
					}
				}
				tableModel.fireTableDataChanged();
			}
		});
	}
	
	
	/**
	 * 获取错误信息
	 * 
	 * @param errorMsg
	 * @return
	 */
	private List<String> getErrorMessage(ConfigErrorMessage errorMsg) {
		List<String> errorMsgList = new ArrayList<String>();
		int errorcode = errorMsg.getErrorCode();
		// Codes 0 and 1 produce no messages. Other codes give the looked-up text followed by each
		// object-level error string.
		if (errorcode == 1 || errorcode == 0) {
			return errorMsgList;
		}
		String msg = Lookup.getDefault().lookup(
				IBusinessErrorCodeHelper.class).getErrorStrByCode(errorcode);
		errorMsgList.add(msg);
		List<ObjectErrorMessage> objectErrorMessages = errorMsg
				.getObjectError();
		if (objectErrorMessages != null) {
			for (int i = 0; i < objectErrorMessages.size(); i++) {
				ObjectErrorMessage objectErrorMessage = objectErrorMessages
						.get(i);
				errorMsgList.add(objectErrorMessage.getErrorString());
			}
		}
		return errorMsgList;
	}

	/**
	 * 在消息区域输出提示信息
	 */
	public void printMessage(String msg, Color color) {
		this.getMessageBox().showMessage(msg, color);
	}

	/**
	 * 在消息区域输出提示信息
	 */
	public void printMessage(List<String> msgs) {
		for (String msg : msgs) {
			this.printMessage(msg, Color.BLACK);
		}
	}
	
	public void printErrorMessage(List<String> msgs) {
		for (String msg : msgs) {
			// Error lines use the message box's error type instead of a color.
			this.getMessageBox().showMessage(msg, IMessageBox.ERROR_TYPE);
		}
	}
}
