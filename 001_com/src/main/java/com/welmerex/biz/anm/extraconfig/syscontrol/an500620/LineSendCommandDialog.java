/*
 * Shows a modal dialog that sends one catch or loose line command for a port and reports how it
 * went. The constructor first maps the command's protocol head to a catch status. It then builds
 * the panels, the timer and the buttons, and looks up the business helper. Pressing OK, or showing
 * the dialog in read-only mode, starts sendCommand. A SwingWorker runs exacuteSendCommand off the
 * event thread while a 500 ms timer moves the progress bar, and each progress change rewrites the
 * result text with the elapsed seconds. When the worker finishes, done passes the shared rtnCode
 * to updateMsgInfo, which stops the timer, shows the result or error text and offers retry where
 * needed.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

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
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;

/**
 * 
 * <p>
 * Title: 发送命令GUI
 * </p>
 */

public class LineSendCommandDialog extends JDialog implements ActionListener,
		ChangeListener {

	private static final long serialVersionUID = -8494770962071785034L;

	private JTextArea cmdNameTA = new JTextArea();

	private JTextArea cmdResultTA = new JTextArea();

	private JProgressBar progressbar = new JProgressBar();

	private JButton okBtn = null;

	private JButton cancleBtn = null;
	
	
	/**
	 * Fires every 500 ms on the event thread and calls actionPerformed with itself as the source;
	 * it is created in getContentPanel, so closeDialog can only run after the panels have been
	 * built.
	 */
	private Timer timer;

	/**
	 * Result of the last send, written by the worker and read by done and by the timer tick; the
	 * progress bar only advances while it is null, and done sets it back to null after reporting.
	 */
	private ErrorCode rtnCode = null;

	private ConfigErrorMessage errorMessage = null;

	/**
	 * Set when a send starts; updateMsgInfo divides the elapsed milliseconds by 1000 with integer
	 * division, so 2600 ms shows as 2 seconds.
	 */
	private long startTime = 0;

	private BusinessBean bizBean;

	private IExtraBusinessHelper businessHelper;
	
	private boolean needToSaveInfo = false;

	private CommandParamBean cmdBean;

	/**
	 * 是否是只读
	 */
	private boolean isRead = false;
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	private String cmdName;

	public LineSendCommandDialog(String linkName, BusinessBean bizBean, CommandParamBean cmdBean) {
		super(NmWindowManager.getDefault().getNmFrame(bizBean.getNeID()));
		this.setTitle(bundle.getString("sendCmdTitel"));
		// Protocol head on the first line and link name on the second; it must be set before
		// initComponent, because getContentPanel copies it into the name text area.
		cmdName = cmdBean.getProtocolHead()+"\n"+linkName;
		this.cmdBean = cmdBean;
		// Runs before the panels are built and needs only cmdBean, which is assigned just above.
		initBean();
		
		initComponent(bizBean);
		initListener();
	}

	private void initBean() {
		// Compares the protocol head case-insensitively with each bundle label in turn and stores
		// the ordinal of the matching CatchStatusEnum constant, so reordering that enum changes
		// the value sent as catchStatus; a head that matches no label leaves the action value
		// unchanged.
		if(bundle.getString("LooseLineAction").equalsIgnoreCase(cmdBean.getProtocolHead())){
			cmdBean.setAcitonValue(CatchStatusEnum.LOOSE_LINE.ordinal());
		}else if(bundle.getString("NormalInCatchLineAction").equalsIgnoreCase(cmdBean.getProtocolHead())){
			cmdBean.setAcitonValue(CatchStatusEnum.NORMAL_CATCH_IN.ordinal());
		}else if(bundle.getString("NormalOutCatchLineAction").equalsIgnoreCase(cmdBean.getProtocolHead())){
			cmdBean.setAcitonValue(CatchStatusEnum.NORMAL_CATCH_OUT.ordinal());
		}else if(bundle.getString("ForceInCatchLineAction").equalsIgnoreCase(cmdBean.getProtocolHead())){
			cmdBean.setAcitonValue(CatchStatusEnum.FORCE_CATCH_IN.ordinal());
		}else if(bundle.getString("ForceOutCatchLineAction").equalsIgnoreCase(cmdBean.getProtocolHead())){
			cmdBean.setAcitonValue(CatchStatusEnum.FORCE_CATCH_OUT.ordinal());
		}
		
		
	}

	private void initListener() {
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}

		});
	}

	/**
	 * Shared by the window's close button, the Escape key and the Close button; it stops the timer
	 * so no more ticks touch the progress bar, then disposes the dialog and removes it from the
	 * application's window manager.
	 */
	private void closeDialog() {
		timer.stop();
		this.setVisible(false);
		this.dispose();
		ApplicationContext.getInstance().getWindowManager().remove(this);
	}

	private void initComponent(BusinessBean bizBean) {
		this.setSize(new Dimension(400, 300));
		this.setMinimumSize(new Dimension(400, 300));
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(getBottomPanel(), BorderLayout.SOUTH);
		this.setLocationRelativeTo(null);
		
		
		@SuppressWarnings("serial")
		AbstractAction closeAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				closeDialog(); 
			}
		};
		// Binds Escape anywhere in the window to the same close path as the Close button.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"esc");
        getRootPane().getActionMap().put("esc",closeAction);
		
		// Because the dialog is modal, super.setVisible(true) blocks the caller until the dialog
		// closes, which is why setVisible starts any automatic send before calling the superclass.
		this.setModal(true);// 对话框模式
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.bizBean = bizBean;
		
		businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
		
	}
	
	/**
	 * 仅查看结果
	 * 
	 * @param isRead
	 */
	public void setIsRead(boolean isRead) {
		// Hides both buttons in read-only mode, so the only send is the automatic one made when
		// the dialog is shown.
		this.isRead = isRead;
		okBtn.setVisible(!isRead);
		cancleBtn.setVisible(!isRead);
	}

	public void setVisible(boolean b) {

		// Sends automatically only when showing the dialog in read-only mode; okBtn is null only
		// before getBottomPanel has run.
		if (b && okBtn != null && this.isIsRead()) {
			sendCommand();
		}
		super.setVisible(b);
	}

	private JComponent getContentPanel() {
		JPanel panel = JPanelFactory.createPanel(new GridLayout(2, 1));

		JPanel cmdNamePanel = JPanelFactory.createPanel(new BorderLayout());

		JPanel cmdResultPanel = JPanelFactory.createPanel(new BorderLayout());

		cmdNameTA.setEditable(false);

		String cmdNameBorder = ResourceManager.getMessage(
				LineSendCommandDialog.class, "cmdNameBorder");

		String cmdResultBorder = ResourceManager.getMessage(
				LineSendCommandDialog.class, "cmdResultBorder");

		cmdNamePanel.setBorder(BorderFactory
				.createTitledBorder(cmdNameBorder));

		cmdNameTA.setText(cmdName);


		cmdNamePanel.add(new JScrollPane(cmdNameTA), BorderLayout.CENTER);

		cmdResultTA.setEditable(false);

		cmdResultPanel.setBorder(BorderFactory
				.createTitledBorder(cmdResultBorder));

		cmdResultTA.setText(bundle.getString("initResult"));

		cmdResultPanel
				.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);

		panel.add(cmdNamePanel);

		panel.add(cmdResultPanel);

		progressbar.setOrientation(JProgressBar.HORIZONTAL);
		progressbar.setMinimum(0);
		progressbar.setMaximum(100);
		progressbar.setValue(0);
		progressbar.setStringPainted(false);
		// Every value change calls stateChanged, which refreshes the waiting text with the elapsed
		// time.
		progressbar.addChangeListener(this);
		progressbar.setPreferredSize(new Dimension(300, 20));
		progressbar.setBorderPainted(true);
		progressbar.setVisible(false);

		// At +5 per 500 ms tick the bar fills from 0 to 100 in 20 ticks, about 10 seconds, then
		// wraps to 0 and starts again until a result arrives.
		timer = new Timer(500, this);

		JPanel tempPanel = JPanelFactory.createPanel(new BorderLayout());

		tempPanel.add(panel, BorderLayout.CENTER);
		tempPanel.add(progressbar, BorderLayout.SOUTH);

		return tempPanel;
	}

	private JComponent getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		okBtn = JButtonFactory
				.createButton(CommonBundle.getString("ok"));

		cancleBtn = JButtonFactory
				.createButton(CommonBundle.getString("close"));

		okBtn.addActionListener(this);

		cancleBtn.addActionListener(this);

		panel.add(okBtn);
		panel.add(cancleBtn);

		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okBtn) {

			// Both buttons stay disabled while the command runs; done or updateMsgInfo enables
			// them again depending on the outcome.
			okBtn.setEnabled(false);

			cancleBtn.setEnabled(false);

			sendCommand();

		} else if (e.getSource() == cancleBtn) {

			timer.stop();

			closeDialog();

		}
		// A separate check, because the timer shares this listener with the buttons.
		if (e.getSource() == timer) {
			int value = progressbar.getValue();
			// Once a result has been stored, the bar is left where updateMsgInfo put it.
			if (rtnCode == null) {
				if (value >= progressbar.getMaximum()) {
					progressbar.setValue(0);
				} else {
					progressbar.setValue(value + 5);
				}
			}
		}
	}

	private void sendCommand() {
		if (!validata()) {
			return;
		}
		// Restarts the timing and the animation for each attempt, so a retry counts its progress
		// and elapsed seconds from zero.
		timer.start();
		startTime = System.currentTimeMillis();
		progressbar.setValue(0);
		progressbar.setVisible(true);
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			private Exception sendError;

			@Override
			protected ErrorCode doInBackground() throws Exception {
				// A new error message for each attempt; done passes it to updateMsgInfo together
				// with rtnCode.
				errorMessage = new ConfigErrorMessage();
				try {
					// An exception leaves rtnCode null and is kept in sendError for done to show.
					rtnCode = exacuteSendCommand();
				} catch (Exception e) {
					e.printStackTrace();
					sendError = e;
				}
				return rtnCode;
			}

			@Override
			protected void done() {
				// Null means the send threw or the helper returned null. The bar is hidden, Close
				// is enabled again and OK is relabelled as retry, with the exception text added to
				// the result message when there is one.
				if (rtnCode == null) {
					timer.stop();
					progressbar.setVisible(false);
					cancleBtn.setEnabled(true);
					TextAndMnemonicUtil.setTextAndMnemonic(okBtn,ResourceManager.getMessage(LineSendCommandDialog.class, "retry"));
					okBtn.setEnabled(true);
					cmdResultTA.setText(ResourceManager.getMessage(
							LineSendCommandDialog.class, "sendCmdResult")
							+ (sendError != null ? String.valueOf(sendError) : ""));
					return;
				}
				if (ErrorCodeUtil.isSuccess(rtnCode)) {
					// Only on success, and only when the caller asked for it, records the network
					// element, the config ID and the send time through BizAnmUtil.
					if(getNeedToSaveInfo()){
						CommandInfo cmdInfo = new CommandInfo();
						cmdInfo.setNeId(bizBean.getNeID());
						cmdInfo.setCmdCode(bizBean.getConfigID());
						long currentTime = System.currentTimeMillis();
						cmdInfo.setLastSendTime(currentTime);
						BizAnmUtil.addCommandInfo(cmdInfo);
					}
				}
				updateMsgInfo(rtnCode, errorMessage);
				// Cleared after reporting, so the next attempt starts with no result and the timer
				// branch advances the bar again.
				rtnCode = null;
			}

		};

		worker.execute();
	}

	protected ErrorCode exacuteSendCommand() throws Exception {

		ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);

		// Every value is passed as a string; catchStatus carries the ordinal chosen in initBean.
		Map<String, String> commandParams = new HashMap<String, String>();
		commandParams.put("netId", String.valueOf(bizBean.getNeID()));
		commandParams.put("boardId", String.valueOf(bizBean.getObjectID()));
		commandParams.put("boardNo", String.valueOf(bizBean.getBoardNo()));
		commandParams.put("portNo", String.valueOf(bizBean.getPortNO()));
		commandParams.put("catchStatus", String.valueOf(cmdBean.getAcitonValue()));
		
		return businessHelper.sendCatchLooseLineCommand(clientInfoBean,commandParams);
	}

	private boolean validata() {
		return true;
	}

	/**
	 * stateChanged
	 * 
	 * @param e
	 *            ChangeEvent
	 */
	public void stateChanged(ChangeEvent e) {
		// Runs on every progress change, including the one updateMsgInfo makes when it sets the
		// bar to full.
		if (e.getSource() == progressbar) {
			updateMsgInfo(null, null);
		}
	}

	protected void updateMsgInfo(ErrorCode rtnCode, ConfigErrorMessage errorMsgInfo) {
		
		// Both arguments are non-null only for the final report from done; calls from stateChanged
		// pass nulls and only refresh the waiting text.
		if (rtnCode != null && errorMsgInfo != null) {
			cancleBtn.setEnabled(true);
			
			progressbar.setVisible(false);
			
			int errorcode = errorMsgInfo.getErrorCode();
			// Offers retry when the return code is not a success, or when the message's error code
			// is 0 or above but not 1. For example, code 0 gives retry, while codes 1 and -1 do
			// not; without retry, OK stays disabled and only Close can be used.
			if (!ErrorCodeUtil.isSuccess(rtnCode)
					|| (errorcode >= 0 && errorcode != 1)) {
				TextAndMnemonicUtil.setTextAndMnemonic(okBtn,ResourceManager.getMessage(LineSendCommandDialog.class, "retry"));
				okBtn.setEnabled(true);
			}
			// This change fires stateChanged, which writes the waiting text; the result text
			// written further down replaces it, so that write has to stay last.
			progressbar.setValue(progressbar.getMaximum());
			
			timer.stop();
		}
		long costTime = (System.currentTimeMillis() - startTime) / 1000;
		if (rtnCode == null || errorMsgInfo == null) {
			String msg = ResourceManager.getMessage(
					LineSendCommandDialog.class,"isSendingCmdPleaseWait");
			String costTimeMsg = ResourceManager.getMessage(
					LineSendCommandDialog.class, "costTimeMsg");
			costTimeMsg = costTimeMsg.replace("{param1}", String
					.valueOf(costTime));
			cmdResultTA.setText( msg + " " + costTimeMsg);
		} else {
			String error = getErrorMsg(rtnCode, errorMsgInfo);

			String msg = ResourceManager.getMessage(
					LineSendCommandDialog.class, "sendCmdResult");
			String costTimeMsg = ResourceManager.getMessage(
					LineSendCommandDialog.class, "costTimeMsg");

			costTimeMsg = costTimeMsg.replace("{param1}", String
					.valueOf(costTime));
			cmdResultTA.setText( msg + error + " "+ costTimeMsg);

		}
		

	}

	/**
	 * 获取错误信息
	 * 
	 * @param errorCode
	 * @param errorMsgInfo
	 * @return
	 */
	protected String getErrorMsg(ErrorCode errorCode, ConfigErrorMessage errorMsgInfo) {
		// Returns an empty string when either argument is null.
		String errorMsg = "";
		if (errorCode == null || errorMsgInfo == null) {
			return errorMsg;
		}
		int errorcode = errorMsgInfo.getErrorCode();
		// The condition holds only when the return code is a success and the message's error code
		// is 0 or above and not 1, for example 2. Then the object errors are joined after the
		// not-success prefix. Any other case, such as code 1 or -1, uses ErrorCodeUtil's text for
		// the return code.
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& (!ErrorCodeUtil.isSuccess(errorCode) || (errorcode >= 0 && errorcode != 1))) {
			StringBuilder error = new StringBuilder();
			List<ObjectErrorMessage> objectErrorMessages = errorMsgInfo.getObjectError();

			if (objectErrorMessages != null) {

				// The error strings are joined with no separator between them.
				for (int i = 0; i < objectErrorMessages.size(); i++) {
					ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
					error.append(objectErrorMessage.getErrorString());
				}
			}
			String errorTip = ResourceManager.getMessage(
					LineSendCommandDialog.class, "notSuccessMsg");
			errorMsg = errorTip + error.toString();
		} else {
			errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
		}
		return errorMsg;
	}

	public void setNeedToSaveInfo(boolean needToSaveInfo) {
		this.needToSaveInfo = needToSaveInfo;
	}
	
	public boolean getNeedToSaveInfo() {
		return needToSaveInfo;
	}


	/**
	 * @return the cmdNameTA
	 */
	public JTextArea getCmdNameTA() {
		return cmdNameTA;
	}

	/**
	 * @return the cmdResultTA
	 */
	public JTextArea getCmdResultTA() {
		return cmdResultTA;
	}

	/**
	 * @return the isRead
	 */
	public boolean isIsRead() {
		return isRead;
	}

	
}
