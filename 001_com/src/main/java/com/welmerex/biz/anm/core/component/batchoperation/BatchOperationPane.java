/*
 * Batch command panel where the user types or imports up to 2000 characters of semicolon-separated
 * commands, saves them to a text file and executes them. Execution goes through the telnet
 * communicator owned by the enclosing BatchOperationDialog. It first logs in with the configured
 * credentials, then sends each non-blank command with a trailing semicolon. Each reply is
 * classified into a completion-code bundle key whose message is appended to the read-only result
 * area. The sending runs on a SwingWorker while the three buttons are disabled, and output goes
 * through showMessage so it reaches the event thread in call order.
 */
package com.welmerex.biz.anm.core.component.batchoperation;

import com.welmerex.biz.anm.core.telnet.CompletionCode;
import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.FileChooser;
import com.welmerex.component.util.FileReaderTool;
import com.welmerex.component.util.FileWriterTool;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TxtFileFilter;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class BatchOperationPane extends JPanel{
    private Logger logger = Logger.getLogger(BatchOperationPane.class);
    private ResourceBundle bundle = ResourceManager
            .getBundle(BatchOperationPane.class);
    /**
     * Supplies the telnet templates: the login command, the start, success and fail messages, and
     * the messages behind the keys that returnCommandCode builds.
     */
    private ResourceBundle telnetBundle = ResourceManager
            .getBundle(TelnetCommunicator.class);
    private JButton saveBtn;
    private JButton excuteBtn;
    private JButton importBtn;
    private JTextArea cmdJTextArea;
    private JTextArea messageJTextArea;
    /**
     * Prefix of the bundle keys built by returnCommandCode; the suffix is a completion-code
     * ordinal, -1, -2 or X.
     */
    private final static String PRE_RETURN_CODE = "result";
    /**
     * Right-click menu on the result area; its only item clears that area.
     */
    private JPopupMenu pop;
    private JMenuItem clear = null;
    
    /**
     * Walks up the parent chain until it reaches a BatchOperationDialog, so the pane must already
     * sit inside one. It is only reached from the sending path, after the dialog has been shown.
     */
    private BatchOperationDialog getDialog() {
        Container c = this;
        do {
            c = c.getParent();
        } while (!(c instanceof BatchOperationDialog));
        return (BatchOperationDialog) c;
    }
    
    private TelnetCommunicator getTelnetCommunicator() {
        return getDialog().getCommunicator();
    }
    
    /**
     * initPanel must come first because it creates the buttons, text areas and menu item that
     * initListener attaches to.
     */
    public BatchOperationPane() {
        super(new BorderLayout());
        
        initPanel();
        initListener();
    }
    
    private void initListener() {
        // 保存命令行的相关操作
        saveBtn.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // 当前目录
                JFileChooser file = new FileChooser(
                        ".", BatchOperationPane.class);
                file.setAcceptAllFileFilterUsed(false);
                file.addChoosableFileFilter(new TxtFileFilter("txt",
                        BatchOperationPane.class));
                int result = file.showSaveDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String path = file.getSelectedFile().getAbsolutePath();
                    // Writes the whole command area; a false result is reported in a warning
                    // dialog that uses the same message for its title.
                    boolean writeResult = FileWriterTool.writeFileByPath(path,
                            cmdJTextArea.getText(), ".txt", false);
                    if(!writeResult) {
                        // 写文件出错，弹出框显示
                        JOptionPane.showMessageDialog(null,
                                bundle.getString("writeFileError"), 
                                bundle.getString("writeFileError"),
                                JOptionPane.WARNING_MESSAGE); 
                    }
                }
                
            }
        });
        importBtn.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // 当前目录
               JFileChooser file = new JFileChooser(
                       ".");
               file.setAcceptAllFileFilterUsed(false);
               file.addChoosableFileFilter(new TxtFileFilter("txt",
                       BatchOperationPane.class));
               int result = file.showOpenDialog(null);
               if (result == JFileChooser.APPROVE_OPTION) {
                   String path = file.getSelectedFile().getAbsolutePath();
                   String command = FileReaderTool.readFileByPath(path);
                   // Keeps only the first 2000 characters, the same limit passed when the command
                   // area was created.
                   if (null != command && command.length() > 2000) {
                       command = command.substring(0, 2000);
                   }
                   cmdJTextArea.setText(command);
               }
               
            }
        });
        excuteBtn.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Sends the raw text; the blank check, the ip check and the splitting all happen
                // in sendCommand.
                String commandToSend = cmdJTextArea.getText();
                sendCommand(commandToSend);
            }
        });
        
        // 对命令行的回显界面，添加右键删除的监听
        messageJTextArea.addMouseListener(new MouseListener(){

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                // Only the right button opens the clear menu, placed at the pointer position.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    pop.show(messageJTextArea, e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
            
        });
        
        // 清屏命令弹出层的功能
        clear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                messageJTextArea.setText("");
            }
            
        });
        
    }
    
    
    /**
     * Clears the previous output first. It then does nothing for null or blank input, warns with
     * the noip message when TelnetCommunicator.ip is null or empty, and starts the worker only
     * otherwise.
     */
    private void sendCommand(final String commandToSend) {
        messageJTextArea.setText("");
        if (null != commandToSend && !"".equals(commandToSend.trim())) {
                if (null != TelnetCommunicator.ip && !"".equals(TelnetCommunicator.ip)) {
                    // 执行的时候不可编辑按钮，否则会导致命令发送错乱
                    importBtn.setEnabled(false);
                    saveBtn.setEnabled(false);
                    excuteBtn.setEnabled(false);
                    // 批量操作不能在界面上操作了，否则会导致挂住
                    SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
    
                        // Runs off the event thread so blocking telnet replies don't freeze the
                        // dialog. Buttons are disabled before it starts and re-enabled in done,
                        // which runs even when login fails or this method throws, and then tells
                        // what it threw.
                        @Override
                        protected ErrorCode doInBackground() throws Exception {
                            // 先登录，登陆完成以后，发送命令
                            boolean loginResult = login();
                            if (loginResult) {
                                // The input "A;;B" splits into A, an empty piece and B. A; is sent
                                // as command 1, the empty piece is skipped, and B; is sent as
                                // command 3, since numbering follows the array index. split drops
                                // trailing empty pieces.
                                String[] totalCommandArray = commandToSend.split(";");
                                for (int i = 0; i < totalCommandArray.length; i++) {
                                    if (!"".equals(totalCommandArray[i].trim())) {
                                        showMessage(telnetBundle.getString(
                                                "executeCommandStart").replace(
                                                "{0}", String.valueOf(i + 1)));
                                        // The semicolon removed by split is appended again, so
                                        // each command goes out terminated.
                                        String result = getTelnetCommunicator().sendCommand(totalCommandArray[i] + ";");
                                        showMessage(result);
                                        // The full reply is echoed first, then its classification
                                        // picks the message that names the command number. For
                                        // example, a reply containing COMPLD yields result
                                        // followed by COMPLD's ordinal.
                                        String returnCode = returnCommandCode(result);
                                        showMessage(telnetBundle.getString(returnCode).replace(
                                                "{0}", String.valueOf(i + 1)));
                                    }
                                }
                            }
                            return null;
                        }
                        @Override
                        protected void done() {
                            // 发送数组后，按钮继续可以编辑
                            importBtn.setEnabled(true);
                            saveBtn.setEnabled(true);
                            excuteBtn.setEnabled(true);
                            // doInBackground only ever returns null, so get is called just to
                            // rethrow any failure from it.
                            try {
                                get();
                            } catch (Exception ex) {
                                logger.error(ex, ex);
                                // get wraps a failure from doInBackground, so the cause holds the
                                // exception that was actually thrown.
                                showMessage(String.valueOf(ex.getCause()));
                            }
                        }
                    };
                    worker.execute();
                } else {
                   JOptionPane.showMessageDialog(null, bundle.getString("noip"));
                   return;
                }
            } else {
                // 用户没有在输入框输入任何内容，那么，点击执行的时候，啥都不干
                return;
            }
    }
    
    /***
     * 命令行ACCT返回码，返回码取枚举的下标
     * 
     * @param commandReturn
     * @return
     */
    private String returnCommandCode(String commandReturn) {
        
        // Null and blank replies get the distinct keys result-2 and result-1 before any code
        // search.
        if (null == commandReturn) {
            // 目前来看，commandReturn 不可能为空的，如果它为空，则说明，发送的指令有问题
            return PRE_RETURN_CODE +"-2";
        } else if ("".equals(commandReturn.trim())) {
            return PRE_RETURN_CODE +"-1";
        }
       
        // 根据命令行返回的错误码，返回错误码的数字，比如：result0表示，properties里面的 0，
        // result1 表示properties的1，上面的数字来源于命令行的枚举，下标
        if (null != commandReturn && (-1 != commandReturn.indexOf("COMPLD"))) {
            return PRE_RETURN_CODE+CompletionCode.COMPLD.ordinal();
        } else if (null != commandReturn && (-1 != commandReturn.indexOf("DELAY"))) {
            return PRE_RETURN_CODE+CompletionCode.DELAY.ordinal();
        } else if (null != commandReturn && (-1 != commandReturn.indexOf("DENY"))) {
            return PRE_RETURN_CODE+CompletionCode.DENY.ordinal();
        } else if (null != commandReturn && (-1 != commandReturn.indexOf("PRTL"))) {
            return PRE_RETURN_CODE+CompletionCode.PRTL.ordinal();
        } else if (null != commandReturn && (-1 != commandReturn.indexOf("RTRV"))) {
            return PRE_RETURN_CODE+CompletionCode.RTRV.ordinal();
        } else {
            return "resultX";
        }
       
    }
    
    /**
     * 登录
     * @return 是否登录成功
     */
    private boolean login() {
        // Fills {0} with the username and {1} with the password held statically by
        // TelnetCommunicator.
        String loginCommand = telnetBundle.getString("loginCommand")
                .replace("{0}", TelnetCommunicator.username).replace(
                        "{1}", TelnetCommunicator.password);
        String result;
        showMessage(telnetBundle.getString("startToLogin").replace("{0}",
                TelnetCommunicator.ip));
        // A null reply is not echoed but is still classified, which gives result-2 and a failed
        // login.
        result = getTelnetCommunicator().sendCommand(loginCommand);
        if (null != result) {
            showMessage(result);
        }
        // 读取登录命令返回的code
        String returnCode = returnCommandCode(result);
        // Only a COMPLD reply counts as success; every other key fails the login, and then the
        // worker sends no commands.
        if ((PRE_RETURN_CODE+CompletionCode.COMPLD.ordinal()).equals(returnCode)) {
            showMessage(telnetBundle.getString("loginSuccessful"));
            return true;
        } else {
            showMessage(telnetBundle.getString("loginFail"));
            return false;
        }

    }
    
    // 在文本域中显示提示信息
    private void showMessage(final String message) {
        // Appends on a new line unless the area is blank, so the first message has no leading
        // newline. The area is changed on the event thread, in the order of the calls.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String originalText = messageJTextArea.getText();
                if (null != originalText && !"".equals(originalText.trim())) {
                    messageJTextArea.setText(originalText + "\n" + message);
                } else {
                    messageJTextArea.setText(message);
                }
            }
        });
    }
    
    private void initPanel() {
        // The columns are a growing content column between two 7dlu margins. The rows are a
        // margin, the growing command area, a 1dlu gap, the button row, a gap, a result area of at
        // least 80dlu growing at weight 0.4, and a margin. Rows 2, 4 and 6 receive the components.
        String cols = "7dlu,fill:p:grow,7dlu";
        String rows = "7dlu,fill:pref:grow,1dlu,p,1dlu,fill:80dlu:grow(0.4)," +
                "7dlu"; //各元素的间距
        PanelBuilder builder = new PanelBuilder(new FormLayout(cols, rows));
        CellConstraints cc = new CellConstraints();
        JLabel tip=JLabelFactory.createLabel();
        // 创建命令窗口的输入框
        cmdJTextArea=MiscUtils.createLengthLimitTextArea(tip, 2000);
        cmdJTextArea.setColumns(50);
        cmdJTextArea.setLineWrap(true);
        JScrollPane scollPane1 = JScrollPaneFactory
                .createScrollPane(cmdJTextArea);
        MiscUtils.addRoundCornerBorder(scollPane1,
                bundle.getString("cmd.edit"));
        builder.add(scollPane1, cc.xy(2, 2));
        JPanel panel1 = new JPanel();
        saveBtn = new JButton(bundle.getString("savecmdtext"));
        excuteBtn = new JButton(bundle.getString("excute"));
        importBtn = new JButton(bundle.getString("importcmdtxt"));
        panel1.add(saveBtn);
        panel1.add(excuteBtn);
        panel1.add(importBtn);
        builder.add(panel1, cc.xy(2, 4));
        // The limit is 65535 characters. The area is not editable, so its content changes only
        // through sendCommand, showMessage and the clear item.
        messageJTextArea=MiscUtils.createLengthLimitTextArea(tip, 65535);//输入框可以支持回车
        messageJTextArea.setLineWrap(true);
        messageJTextArea.setColumns(50);
        messageJTextArea.setEditable(false);
        pop = new JPopupMenu();
        clear = new JMenuItem(bundle.getString("clear"));
        pop.add(clear);
        messageJTextArea.add(pop);
        JScrollPane scollPane=JScrollPaneFactory.createScrollPane(messageJTextArea);
        MiscUtils.addRoundCornerBorder(scollPane,
                bundle.getString("cmd.result"));
       
        builder.add(scollPane, cc.xy(2, 6));
        //用类库Jgoodies创建的面板加入当前面板
        this.add(builder.getPanel());
    }

}
