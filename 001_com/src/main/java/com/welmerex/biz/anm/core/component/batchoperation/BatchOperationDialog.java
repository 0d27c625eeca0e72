/*
 * Non-modal 700 by 550 dialog that hosts a BatchOperationPane and owns the telnet communicator the
 * pane sends through. The constructor builds the pane and wires the close handler. showUp creates
 * the communicator and shows the dialog centred on the screen. Closing removes the dialog from the
 * application window manager, disconnects the communicator, hides the dialog and disposes it. The
 * communicator exists only after showUp, so the pane's sends and the close handler rely on showUp
 * having run first.
 */
package com.welmerex.biz.anm.core.component.batchoperation;

import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/***
 * 基于TELNET协议的批量操作对话框
 */
public class BatchOperationDialog extends JDialog implements IHelperAction {
    private Logger logger = Logger.getLogger(BatchOperationDialog.class);
    private ResourceBundle bundle = ResourceManager
            .getBundle(BatchOperationDialog.class);
    private JPanel cliCmdWindowPane;
    private TelnetCommunicator communicator;

    /**
     * The pane reads this through its parent chain; it stays null until showUp runs.
     */
    public TelnetCommunicator getCommunicator() {
        return communicator;
    }

    public BatchOperationDialog(Frame owner) {
        super(owner);
        // 返回标题，根据bundle
        setTitle(bundle.getString("BatchOperationDialog"));
        // 初始化窗口大小
        setSize(700, 550);
        // 设置是否是模式对话框
        setModal(false);
        // 监听窗口关闭事件
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        // 当前的对话框放在中间
        getContentPane().add(createPanel(), BorderLayout.CENTER);

        setLocationRelativeTo(owner);
    }
    
    public void showUp() {
        // 先创建一个TELNET链接
        communicator = new TelnetCommunicator();
        // Re-centres the dialog on the screen, replacing the owner-relative position set in the
        // constructor.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // 从监听的对话框里面移除
        ApplicationContext.getInstance().getWindowManager()
                .remove(this);
        // 断开TELNET链接
        communicator.disconnect();
        // 把这个对话框隐藏
        this.setVisible(false);
        // 释放这个对话框占用的资源
        this.dispose();
    }

    @Override
    public String getHelp() {
        return "BatchOperationDialog";
    }
    
    private JPanel createPanel() {
        cliCmdWindowPane = new BatchOperationPane();
        return cliCmdWindowPane;
    }
   
}
