/*
 * A modal dialog that sends one command in the background and reports the result with the time it
 * took. The OK button, or showing the dialog in read mode, calls sendCommand, which starts a 500
 * ms timer and a SwingWorker. The worker calls exacuteSendCommand, which subclasses override to
 * choose how the command goes out, and done() hands the returned ErrorCode and the
 * ConfigErrorMessage filled by that call to updateMsgInfo. While rtnCode is null, each timer tick
 * moves the progress bar, and every bar change triggers stateChanged, which rewrites the result
 * area with a waiting message and the elapsed seconds.
 */
package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;

public class  SendCmdDialog extends JDialog implements ActionListener,ChangeListener{
	private static final long serialVersionUID = -8494770962071785034L;
	private JTextArea cmdNameTA = new JTextArea();
	private JTextArea cmdResultTA = new JTextArea();
	protected JProgressBar progressbar = new JProgressBar();
	private JButton okBtn = null;
	private JButton cancleBtn = null;
	/**
	 * Started by sendCommand; it is stopped when a result arrives, when a send ends without a
	 * result, and by the close button.
	 */
	protected Timer timer;
	/**
	 * Stays null while a send runs, which is what lets the timer ticks advance the bar.
	 */
	protected ErrorCode rtnCode = null;
	/**
	 * A new instance is made on each send before the worker runs, so exacuteSendCommand fills the
	 * same object that updateMsgInfo later reads.
	 */
	protected ConfigErrorMessage errorMessage = null;
	protected long startTime = 0;
	protected BusinessBean bizBean;
	protected IExtraBusinessHelper businessHelper;
	protected boolean needToSaveInfo = false;
	protected CommandParamBean cmdBean ;
	private boolean isRead = false;

	public SendCmdDialog(Window window,String title,BusinessBean bizbean,CommandParamBean cmdParamBean) {
		super(WindowUtil.getCurrentFrame());
		this.setTitle(title);
		this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		this.cmdBean = cmdParamBean;
		this.initComponent(bizbean);
	}


	private void initComponent(BusinessBean bizbean) {
		this.setSize(new Dimension(400, 300));
		this.setMinimumSize(new Dimension(400, 300));
		this.add(this.getContentPanel(), BorderLayout.CENTER);
		this.add(this.getBottomPanel(), BorderLayout.SOUTH);
		this.setLocationRelativeTo(null);
		// Escape anywhere in the window disposes the dialog through the root pane's input and
		// action maps.
		InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		this.getRootPane().getActionMap().put("esc", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SendCmdDialog.this.dispose();
			}
		});
		this.setModal(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.bizBean = bizbean;
		this.businessHelper =  Lookup.getDefault().lookup(IExtraBusinessHelper.class);
		
	}

	/**
	 * 设置该对话框是否只读：只读时隐藏确定和关闭按钮，对话框显示时自动发送命令
	 * @param isRead
	 */
	public void setIsRead(boolean isRead){
		// The buttons already exist once the constructor has run getBottomPanel, so this can be
		// called at any time after construction; read mode also makes setVisible(true) start a
		// send.
		this.isRead = isRead;
		this.okBtn.setVisible(!isRead);
		this.cancleBtn.setVisible(!isRead);
	}

	@Override
	public void setVisible(boolean b) {
		// The send is queued before super.setVisible, because showing a modal dialog blocks until
		// it closes; it runs once the dialog shows, so a read whose answer comes at once finds the
		// dialog visible and shows it. The null check skips this while the buttons are not yet built.
		if(b && this.okBtn != null && this.isIsRead()){
			SwingUtilities.invokeLater(this::sendCommand);
		}
		super.setVisible(b);
	}


	private JComponent getContentPanel() {
		JPanel gridPanel = JPanelFactory.createPanel(new GridLayout(2, 1));
		/** no.1 接收的命令名称. */
		JPanel cmdNamePanel = JPanelFactory.createPanel(new BorderLayout());
		/** no.2 命令执行结果. */
		JPanel cmdResultPanel = JPanelFactory.createPanel(new BorderLayout());

		/** no.1. */
		this.cmdNameTA.setEditable(false);
		String cmdNameBorder = ResourceManager.getMessage(SendCmdDialog.class, "cmdNameBorder");
		String cmdResultBorder = ResourceManager.getMessage(SendCmdDialog.class, "cmdResultBorder");
		//BORDER: 接收下列命令
		cmdNamePanel.setBorder(BorderFactory.createTitledBorder(cmdNameBorder));
		cmdNamePanel.add(new JScrollPane(this.cmdNameTA), BorderLayout.CENTER);

		/** no.2. */
		this.cmdResultTA.setEditable(false);
		//"BORDER: 命令执行结果"
		cmdResultPanel.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));
		cmdResultPanel.add(new JScrollPane(this.cmdResultTA), BorderLayout.CENTER);

		gridPanel.add(cmdNamePanel);
		gridPanel.add(cmdResultPanel);

		this.progressbar.setOrientation(JProgressBar.HORIZONTAL);
		this.progressbar.setMinimum(0);
		this.progressbar.setMaximum(100);
		this.progressbar.setValue(0);
		this.progressbar.setStringPainted(false);
		// Every change in the bar's value calls stateChanged, so each timer tick refreshes the
		// waiting text.
		this.progressbar.addChangeListener(this);
		this.progressbar.setPreferredSize(new Dimension(300, 20));
		this.progressbar.setBorderPainted(true);
		this.progressbar.setVisible(false);

		this.timer = new Timer(500, this);

		JPanel contentPanel = JPanelFactory.createPanel(new BorderLayout());
		contentPanel.add(gridPanel, BorderLayout.CENTER);
		contentPanel.add(this.progressbar, BorderLayout.SOUTH);

		return contentPanel;
	}

	private JComponent getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		this.okBtn = JButtonFactory.createButton(CommonBundle.getString("ok"));
		this.cancleBtn = JButtonFactory.createButton(CommonBundle.getString("close"));
		this.okBtn.addActionListener(this);
		this.cancleBtn.addActionListener(this);
		panel.add(this.okBtn);
		panel.add(this.cancleBtn);

		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.okBtn) {
			// Both buttons are disabled before sending so a second click cannot start another
			// worker; when the send ends, close is enabled again, and OK only on failure.
			this.okBtn.setEnabled(false);
			this.cancleBtn.setEnabled(false);
			this.sendCommand();
		} else if (e.getSource() == this.cancleBtn) {
			this.timer.stop();
			this.dispose();
		}

		// This stays a separate if because the timer shares this listener with the buttons. From 0
		// the bar grows by 5 per tick and reaches 100 after 20 ticks (10 seconds); the next tick
		// wraps it to 0, so it loops until a result arrives.
		if (e.getSource() == this.timer) {
			int value = this.progressbar.getValue();
			if (this.rtnCode == null) {
				if (value >= this.progressbar.getMaximum()) {
					this.progressbar.setValue(0);
				} else {
					this.progressbar.setValue(value + 5);
				}
			}
		}

	}

	/**异步方式*/
	protected void sendCommand(){
		boolean flag = validata();
		if(flag){
			timer.start();
			// Elapsed time is measured from here, and updateMsgInfo reports it in whole seconds.
			startTime = System.currentTimeMillis();
			progressbar.setValue(0);
			progressbar.setVisible(true);
			errorMessage = new ConfigErrorMessage();
			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
				@Override
				protected ErrorCode doInBackground() throws Exception {
					ErrorCode code = null;
					try {
						// Runs off the event thread; an exception is printed and leaves code null,
						// which done() handles as a send with no result.
						code = exacuteSendCommand();

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a non-null successful result with needToSaveInfo set records a
					// CommandInfo, holding the NE ID, the configID as command code and the send
					// time.
					if(code != null && ErrorCodeUtil.isSuccess(code) && getNeedToSaveInfo()){
						CommandInfo cmdInfo = new CommandInfo();
						cmdInfo.setNeId(bizBean.getNeID());
						cmdInfo.setCmdCode(bizBean.getConfigID());
						cmdInfo.setLastSendTime(System.currentTimeMillis());
						BizAnmUtil.addCommandInfo(cmdInfo);
					}
					return code;
				}

				@Override
				protected void done() {
					ErrorCode code = null;
					try {
						// get() throws if doInBackground did; the exception is printed and also
						// ends in the null path below.
						code = get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With no result, the dialog stops the timer, hides the bar, enables both
					// buttons with OK relabelled as retry, and writes the not-successful message
					// directly instead of going through updateMsgInfo.
					if (code == null) {
						timer.stop();
						progressbar.setVisible(false);
						cancleBtn.setEnabled(true);
						TextAndMnemonicUtil.setTextAndMnemonic(okBtn, ResourceManager.getMessage(SendCmdDialog.class, "retry"));
						okBtn.setEnabled(true);
						cmdResultTA.setText(ResourceManager.getMessage(SendCmdDialog.class, "notSuccessMsg"));
						return;
					}
					rtnCode = code;
					updateMsgInfo(rtnCode,errorMessage);
					// Clearing rtnCode lets the timer animate the bar on the next send.
					rtnCode = null;
				}
			};
			worker.execute();
		}
	}

	/**
	 * The default send path; SendBliceCmdDialog and ResetBackupDialog override it to send through
	 * write or resetBackUp, and the rest of the send flow stays the same.
	 */
	protected ErrorCode exacuteSendCommand() throws Exception {
		return this.businessHelper.sendCmd(ClientInfoFactory.create(0), this.bizBean, this.cmdBean, errorMessage);
	}

	/**
	 * 命令发送之前可注册进行逻辑判断*/
	private boolean validata(){
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Fires on each tick and on the setValue(0) in sendCommand, so the waiting text with
		// elapsed seconds is kept current for the whole send.
		if(e.getSource() == progressbar){
			updateMsgInfo((ErrorCode)null, (ConfigErrorMessage)null);
		}

	}

	protected void updateMsgInfo(ErrorCode resultCode,ConfigErrorMessage errorMsg){
		// Only done() passes a non-null pair; stateChanged passes nulls, which leads to the
		// waiting message.
		if (resultCode !=null && errorMsg != null) {
			this.cancleBtn.setEnabled(true);
			this.progressbar.setVisible(false);
			int errorcode = errorMsg.getErrorCode();
			// A send counts as failed when the result code is not a success, or when the message's
			// error code is 0 or above but not 1. For example, success with error code 1 or -1
			// leaves OK disabled, while success with error code 0 offers retry.
			if (!ErrorCodeUtil.isSuccess(resultCode)||(errorcode>=0&&errorcode!=1)) {
				//MESSAGE: 重试
				TextAndMnemonicUtil.setTextAndMnemonic(this.okBtn, ResourceManager.getMessage(SendCmdDialog.class, "retry"));
				this.okBtn.setEnabled(true);
			}
			// Setting the bar to its maximum can fire stateChanged, which writes the waiting
			// message; the result text set further down replaces it, so this order must stay.
			this.progressbar.setValue(this.progressbar.getMaximum());
			this.timer.stop();
		}
		// Integer division truncates: a send that took 2500 ms reports 2.
		long costTime = (System.currentTimeMillis() - startTime) / 1000;
		if(resultCode !=null && errorMsg != null){
			String error = getErrorMsg(resultCode,errorMsg);
			//MESSAGE: 发送命令结果:
			String rtnStr = ResourceManager
					.getMessage(SendCmdDialog.class, "sendCmdResult");
			String costTimeMsg = ResourceManager.getMessage(
					SendCmdDialog.class, "costTimeMsg");
			// The "{param1}" placeholder in the costTimeMsg text is replaced by the elapsed
			// seconds.
			costTimeMsg = costTimeMsg.replace("{param1}", String
					.valueOf(costTime));
			this.cmdResultTA.setText(rtnStr+error+" "+costTimeMsg);
		}else{
			//MESSAGE: 正在发送命令，请稍等...
			String rtnStr = ResourceManager.getMessage(SendCmdDialog.class,
					"isSendingCmdPleaseWait");
			String costTimeMsg = ResourceManager.getMessage(
					SendCmdDialog.class, "costTimeMsg");
			costTimeMsg = costTimeMsg.replace("{param1}", String
					.valueOf(costTime));
			this.cmdResultTA.setText(rtnStr + " " + costTimeMsg);
		}

	}

	protected String getErrorMsg(ErrorCode resultCode,ConfigErrorMessage errorMsgInfo){
		String errorMsg = "";
		// Returns an empty string when either argument is null.
		if(resultCode !=null && errorMsgInfo != null){
			int errorcode = errorMsgInfo.getErrorCode();
			// The object-error branch is taken only when the result code is a success and the
			// error code is 0 or above but not 1; any failed result code goes to
			// ErrorCodeUtil.getErrorMsg instead.
			if (ErrorCodeUtil.isSuccess(resultCode)&&(!ErrorCodeUtil.isSuccess(resultCode)||(errorcode>=0&&errorcode!=1))) {
				StringBuilder error = new StringBuilder();
				List<ObjectErrorMessage> objectErrorMessages = errorMsgInfo.getObjectError();
				if(objectErrorMessages!=null){
					for(int i = 0;i<objectErrorMessages.size();i++){
						ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
						// The error strings are joined in list order with no separator.
						error.append(objectErrorMessage.getErrorString());
					}
				}
				//MESSAGE: 发送该命令未成功:
				String errorTip = ResourceManager.getMessage(SendCmdDialog.class, "notSuccessMsg");
				errorMsg = errorTip+error.toString();
			}else{
				errorMsg =ErrorCodeUtil.getErrorMsg(resultCode);
			}
		}
		return errorMsg;
	}

	
	public void setNeedToSaveInfo(boolean needToSaveInfo){
		this.needToSaveInfo = needToSaveInfo;
	}


	/**
	 * Read on the worker thread in doInBackground, so the value set before the send starts is the
	 * one that decides whether the send is recorded.
	 */
	public boolean getNeedToSaveInfo(){
		return this.needToSaveInfo;
	}


	/**
	 * Returns the live text area, so callers can fill in the command names shown in the upper
	 * half.
	 */
	public JTextArea getCmdNameTA() {
		return cmdNameTA;
	}


	public JTextArea getCmdResultTA() {
		return cmdResultTA;
	}


	public boolean isIsRead() {
		return isRead;
	}

}
