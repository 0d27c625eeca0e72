/*
 * Routes operation progress and results into one lazily created message box whose content pane is
 * the log panel. printAction writes a send line plus three progress lines. printErrorCode turns a
 * command's error code and error message into a success line, a send-failure line or a block of
 * error lines. Every write goes through getMessageBox, so all messages land in the same instance.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.core.IMessageBox;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * <pre>
 * 信息提示窗口类
 * 由日志信息框和任务信息框组成
 * </pre>
 * 
 */
public abstract class DefaultMessageTopComponent<T extends DefaultBean<K>, K>
		extends DefaultAddTopComponent<T, K> {
	/**
	 * 国际化资源
	 */
	private ResourceBundle myBundle = ResourceManager
			.getBundle(DefaultMessageTopComponent.class);

	/***************** 消息日志组件自定义部分 ************* */
	/**
	 * <pre>
	 * 消息日志组件实例，懒加载创建
	 * </pre>
	 */
	private MessageBox messageBox;

	/**
	 * 返回消息日志组件
	 * 
	 * @return 消息日志组件的内容面板
	 */
	public JComponent getMessagePanel() {
		// Goes through getMessageBox rather than the field, so the panel and later messages share
		// one box even if the panel is asked for first.
		return getMessageBox().getContentPane();
	}

	protected boolean showTableTip() {
		return true;
	}

	/**
	 * 获取消息框，首次调用时创建
	 * 
	 * @return 消息框
	 */
	public MessageBox getMessageBox() {
		if (messageBox == null) {
			messageBox = new MessageBox();

		}
		return messageBox;
	}

	/**
	 * 输出发送指令信息，并根据指令名获取任务提示信息
	 * 
	 * @param commandName 指令名称
	 */
	private List<String> getTaskProcessMsgs(String commandName) {
        // The send line is printed here at once; the returned progress lines are left for the
        // caller to print with its own type.
        List<String> start = new ArrayList<String>();
        start.add(myBundle.getString("sendCommand") + "[" + commandName + "]");
        printMessage(start, IMessageBox.SEND);
        
		List<String> list = new ArrayList<String>();
		list.add(myBundle.getString("startValidate")); // "开始校验"
		list.add(myBundle.getString("sendSuccess"));
		list.add("[" + commandName + "]" + myBundle.getString("executing"));
		return list;
	}

	public void printAction(String operationName) {
        printMessage(getTaskProcessMsgs(operationName), IMessageBox.DEFAULT_TYPE);
	}

	/**
	 * 根据CT的错误号和错误码输出信息提示
	 * 
	 * @param errorCode
	 */
	public void printErrorCode(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
		// Success needs code 0, type 0 and a message error code of 1; for example code 0 and type
		// 0 with a message code of 2 falls to the failure branch.
		if (errorCode != null && errorCode.getCode() == 0
				&& errorCode.getType() == 0
				&& errorMessage.getErrorCode() == 1) {
			// 指令执行成功
            printMessage(myBundle.getString("executeSuccess"), IMessageBox.DEFAULT_TYPE);
		} else {
			if (errorCode == null) {
				// 组件内部异常
	            printMessage(myBundle.getString("sendCommandFailed"), IMessageBox.DEFAULT_TYPE);
			} else {
				List<String> errorMsg = new ArrayList<String>();
				// 指令执行失败
				String executeFail = myBundle.getString("executeFailed");
				errorMsg.add(executeFail);
				// If ErrorCodeUtil reports the code as success, the detail lines come from the
				// error message instead of the code.
				if (!ErrorCodeUtil.isSuccess(errorCode)) {
					// 处理CT错误码
					errorMsg.add(ErrorCodeUtil
							.getErrorCodeMsg(errorCode));
				} else {
					// 处理错误信息
					errorMsg.addAll(ErrorCodeUtil
							.getErrorMsgs(errorMessage));
				}
				printMessage(errorMsg, IMessageBox.ERROR_TYPE);
			}
		}
	}

    public void printMessage(String msg, String type) {
    	getMessageBox().showMessage(msg, type);
    }
    public void printMessage(List<String> msgs, String type) {
    	// Each string becomes a separate entry, in list order; an empty list prints nothing.
    	for (String msg : msgs) {
	    	getMessageBox().showMessage(msg, type);
		}
    }
}
