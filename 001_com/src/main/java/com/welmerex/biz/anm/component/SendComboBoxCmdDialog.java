/*
 * Shows a modal dialog where the user picks a value from a combo box and writes it to a device as
 * the first field of a one-row configuration page, then shows the outcome in a read-only text
 * area. Pressing OK asks for confirmation, disables both buttons and starts a SwingWorker, which
 * builds the page data from the business bean's page element and calls writeDeviceConfiguration
 * off the event thread. While it runs, a half-second Timer moves the progress bar on. Each change
 * to the bar fires stateChanged, which rewrites the waiting text with the elapsed seconds. When
 * the worker ends, done() passes its result and the shared errorMessage to updateMsgInfo, which
 * stops the timer, hides the bar and shows success or failure text.
 */
package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;

public class SendComboBoxCmdDialog extends JDialog  implements ActionListener,
	ChangeListener{
    private static final long serialVersionUID = -8494770962071785034L;
    /**
     * Items must be NameValue objects whose value parses as an integer, because
     * createWritePageDataBean casts the selected item and calls Integer.valueOf on it; callers
     * fill the box through getCmdComboBox.
     */
    private JComboBox cmdComboBox = new JComboBox();
    private JTextArea cmdResultTA = new JTextArea();
    private JLabel label = new JLabel();
    /**
     * The bar runs from 0 to 100 and is hidden until a send starts.
     */
    protected JProgressBar progressbar = new JProgressBar();
    private JButton okBtn = null;
    private JButton cancleBtn = null;
    /**
     * 定时刷新progressbar的进度.
     */
    protected Timer timer;

    
	/**
	 * The timer advances the progress bar only while this is null.
	 */
	protected ErrorCode rtnCode = null;

	/**
	 * Replaced by the worker on each send and read by done() on the event thread after the write
	 * has filled it.
	 */
	protected ConfigErrorMessage errorMessage = null;

	/**
	 * Set at the start of each send; updateMsgInfo subtracts it to show the elapsed seconds.
	 */
	protected long startTime = 0;

	protected BusinessBean bizBean;

	protected IExtraBusinessHelper businessHelper;
	
	protected boolean needToSaveInfo = false;
	private boolean isRead = false;
	/**
	 * constructor.
	 * 
	 * @param parent
	 * @param title
	 * @param bean
	 */
	public SendComboBoxCmdDialog(Window parent, String title,
		BusinessBean bean) {
		// A null parent falls back to the current frame from WindowUtil.
		super(parent != null ? parent : WindowUtil.getCurrentFrame());
		this.setTitle(title);
		initComponent(bean);
	}
	
	/**
	 * 初始化组件.
	 * 
	 * @param bean
	 */
	private void initComponent(BusinessBean bean) {
		Dimension dimension = new Dimension(400, 300);
		setSize(dimension);
		setResizable(false);
		// getContentPanel creates the timer and getBottomPanel creates the buttons, so setIsRead,
		// setVisible and sendCommand rely on construction having run both.
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(getBottomPanel(), BorderLayout.SOUTH);
		this.setLocationRelativeTo(null);
		// WHEN_IN_FOCUSED_WINDOW makes Escape dispose the dialog wherever focus sits inside it.
		InputMap map = this.getRootPane().getInputMap(
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		this.getRootPane().getActionMap().put("esc", new AbstractAction() {


            @Override
            public void actionPerformed(ActionEvent e) {
                SendComboBoxCmdDialog.this.dispose();
            }
		});
		// Modal, so super.setVisible(true) blocks the caller until the dialog is disposed.
		setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		this.bizBean = bean;
		businessHelper = Lookup.getDefault().lookup(
			IExtraBusinessHelper.class);
	}
	/**
	 * Must be called after construction, since it touches the buttons; in read mode both are
	 * hidden, leaving Escape or the window's close control as the way out.
	 */
	public void setIsRead(boolean read){
		this.isRead =read;
		okBtn.setVisible(!read);
		cancleBtn.setVisible(!read);
	}
    @Override
    public void setVisible(boolean isVisible){
    	//当是读取数据时 自动读一下数据
    	if(isVisible && okBtn != null &&isIsRead()){
    		// Runs before super.setVisible because, once the modal dialog is shown, that call
    		// blocks until it closes; the worker's result then arrives on the event thread while
    		// the dialog is open.
    		sendCommand();
    	}
    	super.setVisible(isVisible);
    }
	/**
	 * 获取内容面板.
	 * 
	 * @return
	 */
	private JComponent getContentPanel() {
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());

		JPanel northPanel = JPanelFactory.createPanel(new FlowLayout(
			FlowLayout.LEFT));

		JPanel cmdPromptPanel = JPanelFactory.createPanel(new BorderLayout());
		String cmdNameBorder = ResourceManager.getMessage(SendComboBoxCmdDialog.class, "cmdParamBorder");
		// 命令提示面板
		String cmdResultBorder =  ResourceManager.getMessage(
				SendComboBoxCmdDialog.class, "cmdPromptBorder");
	
		northPanel.setBorder(BorderFactory.createTitledBorder(cmdNameBorder));
		
		northPanel.add(label);
		northPanel.add(cmdComboBox);

		cmdPromptPanel.setBorder(BorderFactory.createTitledBorder(
			cmdResultBorder));

		cmdResultTA.setEditable(false);
		cmdPromptPanel.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);

		panel.add(northPanel, BorderLayout.NORTH);
		panel.add(cmdPromptPanel, BorderLayout.CENTER);

		// 进度条
		progressbar.setOrientation(JProgressBar.HORIZONTAL);
		progressbar.setMinimum(0);
		progressbar.setMaximum(100);
		progressbar.setValue(0);
		progressbar.setStringPainted(false);
		// Every value change, including each timer step, calls stateChanged, which rewrites the
		// text area with the waiting message.
		progressbar.addChangeListener(this);

		progressbar.setPreferredSize(new Dimension(300, 20));
		progressbar.setBorderPainted(true);
		progressbar.setVisible(false);

		// 每半秒更新一次进度条
		timer = new Timer(500, this);

		JPanel monitorPanel = JPanelFactory.createPanel(new BorderLayout());
		monitorPanel.add(panel, BorderLayout.CENTER);
		monitorPanel.add(progressbar, BorderLayout.SOUTH);

		return monitorPanel;
	}

	/**
	 * 获取底部按钮面板.
	 * 
	 * @return
	 */
	private JComponent getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okBtn = JButtonFactory.createButton(CommonBundle.getString("ok"));
		cancleBtn = JButtonFactory.createButton(CommonBundle
			.getString("close"));

		okBtn.addActionListener(this);
		cancleBtn.addActionListener(this);

		panel.add(okBtn);
		panel.add(cancleBtn);

		return panel;
	}

	/**
	 * 创建写设备参数的页面数据.
	 * 
	 * @param businessBean
	 *            业务Bean
	 * @return 与写设备参数配置相匹配的页面数据
	 */
	private PageDataBean createWritePageDataBean(BusinessBean businessBean) {
		// Runs on the worker thread and uses only the first table of the page element. It builds
		// one table holding one row, with a child node per field made from that field's default
		// value and data style ordinal; the first child then takes the combo selection. Example:
		// fields with defaults 0 and 5 and a selected value "3" give row values 3 and 5.
		IBusinessHelper bizHelp = Lookup.getDefault()
			.lookup(IBusinessHelper.class);
		// 读业务Bean的页面元素
		PageElement pageElement = bizHelp.readPageElement(businessBean);

		// 获得内码元素字段元素列表
		TableElement tableElement = pageElement.getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();

		// 根据页面元素构建写业务参数
		PageDataBean pageDataBean = new PageDataBean();

		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);

		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);

		// 按字段构建行数据，第一个字段取下拉框选中的值
		for (int j = 0; j < fieldElements.size(); j++) {
			NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j)
				.getDefaultValue(), fieldElements.get(j).getDataStyle()
				.ordinal());
			rowNodeDataBean.addNode(nodeDataBean);

			// With no fields the row stays empty and the combo selection is never read.
			if (j == 0) {
				nodeDataBean.setValue(Integer.valueOf(((NameValue) cmdComboBox
					.getSelectedItem()).value));
			}
		}

		return pageDataBean;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okBtn) {
			// If the user does not confirm, nothing is sent and the buttons stay enabled.
			if (needConfirmSend()) {
				okBtn.setEnabled(false);
				cancleBtn.setEnabled(false);
				sendCommand();
			}
		} else if (e.getSource() == cancleBtn) {
			// Stopping the timer before dispose ends the progress updates for this dialog.
			timer.stop();
			dispose();
		}

		if (e.getSource() == timer) {
			// 更新进度条
			int value = progressbar.getValue();
			if (rtnCode == null) {
				// The bar wraps from 100 back to 0, otherwise it gains 5 per tick, so one sweep
				// takes 20 ticks, about ten seconds.
				if (value >= progressbar.getMaximum()) {
					progressbar.setValue(0);
				} else {
					progressbar.setValue(value + 5);
				}
			}
		}
	}

	/**
	 * 发送命令的写业务操作.
	 */
	protected void sendCommand() {
		if (validata()) {
			timer.start();
			// startTime is set before the bar is reset, so any elapsed time shown from the
			// resulting change event counts from this send.
			startTime = System.currentTimeMillis();
			progressbar.setValue(0);
			progressbar.setVisible(true);
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

				@Override
				protected ErrorCode doInBackground() throws Exception {
					errorMessage = new ConfigErrorMessage();
					IBusinessHelper helper = Lookup
						.getDefault().lookup(IBusinessHelper.class);

					BusinessBean businessBean = bizBean;

					PageDataBean pageDataBean = createWritePageDataBean(businessBean);

					ErrorCode errorCode = helper.writeDeviceConfiguration(ClientInfoFactory
						.create(0), businessBean, pageDataBean, errorMessage);

					// The result reaches the UI through updateMsgInfo, called from done() on the
					// event thread with the value returned here.
					rtnCode = null;
					return errorCode;
				}

				@Override
				protected void done() {
					try {
						// get() rethrows a failure from doInBackground wrapped in an exception;
						// the catch unwraps the cause, stops the progress display, re-enables both
						// buttons and shows the cause's text.
						updateMsgInfo(get(), errorMessage);
					} catch (Exception ex) {
						timer.stop();
						progressbar.setVisible(false);
						okBtn.setEnabled(true);
						cancleBtn.setEnabled(true);
						Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
						cmdResultTA.setText(cause.toString());
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * 数据校验.
	 * 
	 * @return true:校验成功，反之亦然
	 */
	private boolean validata() {
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == progressbar) {
			// Null arguments select the waiting branch of updateMsgInfo.
			updateMsgInfo(null, null);
		}

	}

	/**
	 * 更新执行结果信息
	 * 
	 * @param resultCode
	 * @param errorMsg
	 */
	protected void updateMsgInfo(ErrorCode resultCode,
		ConfigErrorMessage errorMsg) {

		// Both arguments are non-null only on the result path from done().
		if (resultCode != null && errorMsg != null) {
			cancleBtn.setEnabled(true);
			progressbar.setVisible(false);
			int errorcode = errorMsg.getErrorCode();
			// 失败
			if (!ErrorCodeUtil.isSuccess(resultCode) || //NOPMD
				(errorcode >= 0 && errorcode != 1)) {
				TextAndMnemonicUtil.setTextAndMnemonic(okBtn, 
					ResourceManager.getMessage(SendComboBoxCmdDialog.class, "retry"));
				okBtn.setEnabled(true);
			}
			// This setValue fires stateChanged, which writes the waiting text; the result text set
			// below overwrites it, so this must stay before that setText.
			progressbar.setValue(progressbar.getMaximum());
			timer.stop();
		}
		// Integer division truncates, so 1999 ms shows as 1 second.
		long  costTime = (System.currentTimeMillis() - startTime) / 1000;
		// 更新错误类型
		if (resultCode != null && errorMsg != null) {
			String error = getErrorMsg(resultCode, errorMsg);
			String msg = ResourceManager.getMessage(
				SendComboBoxCmdDialog.class, "sendCmdResult");
			String costTimeMsg =  ResourceManager.getMessage(
					SendComboBoxCmdDialog.class, "costTimeMsg");
			// The resource text carries a {param1} placeholder that receives the seconds.
			costTimeMsg = costTimeMsg.replace("{param1}", String.valueOf(costTime));
			cmdResultTA.setText(msg + error+ " "+ costTimeMsg);
		} else {

			String msg = ResourceManager.getMessage(
				SendComboBoxCmdDialog.class, "isSendingCmdPleaseWait");
			String costTimeMsg =  ResourceManager.getMessage(
					SendComboBoxCmdDialog.class, "costTimeMsg");
			costTimeMsg = costTimeMsg.replace("{param1}", String.valueOf(costTime));
			cmdResultTA.setText(msg + " "+ costTimeMsg);
		}
	}

	/**
	 * 获取错误提示信息
	 * 
	 * @param resultCode
	 * @param errorMsgInfo
	 * @return
	 */
	protected String getErrorMsg(ErrorCode resultCode,
		ConfigErrorMessage errorMsgInfo) {
		String errorMsg = "";
		// Null input yields an empty string.
		if (resultCode == null || errorMsgInfo == null) {
			return errorMsg;
		}

		int errorcode = errorMsgInfo.getErrorCode();

		// Matches the failure test in updateMsgInfo. For a failed call, or a successful call whose
		// message code is negative or 1, the text comes from ErrorCodeUtil for resultCode.
		// Otherwise the per-object error strings are joined after the notSuccessMsg prefix.
		if (!ErrorCodeUtil.isSuccess(resultCode)
			|| (ErrorCodeUtil.isSuccess(resultCode) && (errorcode < 0 || errorcode == 1))) {
			errorMsg = ErrorCodeUtil.getErrorMsg(resultCode);
		} else {
			StringBuilder error = new StringBuilder();
			List<ObjectErrorMessage> objectErrorMessages = errorMsgInfo.getObjectError();
			// A null list leaves only the prefix.
			if (objectErrorMessages != null) {
				for (int i = 0; i < objectErrorMessages.size(); i++) {
					ObjectErrorMessage objectErrorMessage = objectErrorMessages
						.get(i);
					error.append(objectErrorMessage.getErrorString());
				}
			}
			String errorTip = ResourceManager.getMessage(
				SendComboBoxCmdDialog.class, "notSuccessMsg");
			errorMsg = errorTip + error.toString();
		}

		return errorMsg;
	}
	
	public void setNeedToSaveInfo(boolean needToSaveInfo){
		this.needToSaveInfo=needToSaveInfo;
	}
	public boolean getNeedToSaveInfo(){
		return needToSaveInfo;
	}

	public JComboBox getCmdComboBox() {
		return cmdComboBox;
	}

	public JTextArea getCmdResultTA() {
		return cmdResultTA;
	}

	public boolean isIsRead() {
		return isRead;
	}

	public JLabel getLabel() {
		return label;
	}
	public boolean needConfirmSend() {
		// getClass() makes subclasses look up this key under their own class; only OK_OPTION
		// counts as confirmation.
		String errorMsg = ResourceManager.getMessage(getClass(), "ClearFlashConfig");
		int comfirm = JideOptionPaneFactory
			.createConfirmDialog(errorMsg);
		return comfirm == JOptionPane.OK_OPTION;
	}
	
}
