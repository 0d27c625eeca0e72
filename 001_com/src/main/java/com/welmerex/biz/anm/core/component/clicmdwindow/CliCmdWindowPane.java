/*
 * Lets the user tick network elements on a checkbox tree, type or import semicolon-separated
 * commands, and run them over telnet with the replies shown below. Execute walks the tree for
 * fully checked NET leaves and turns their ids into IPs. It then checks that there is a command,
 * at least one target and a telnet address, and hands the work to a SwingWorker. In the background
 * the worker logs in once. For each IP it sends every non-blank command with that IP written into
 * its OLTID= field, maps each reply to a result key and prints progress. Progress and replies go
 * through showMessage, and the connection comes from the enclosing dialog.
 */
package com.welmerex.biz.anm.core.component.clicmdwindow;

import com.welmerex.biz.anm.core.telnet.CompletionCode;
import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.SimpleTreeRender;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.FileChooser;
import com.welmerex.component.util.FileReaderTool;
import com.welmerex.component.util.FileWriterTool;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TxtFileFilter;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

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
import org.openide.util.Lookup;

@SuppressWarnings("serial")
public class CliCmdWindowPane extends JPanel {

    private Logger logger = Logger.getLogger(CliCmdWindowPane.class);
    private ResourceBundle bundle = ResourceManager.getBundle(CliCmdWindowPane.class);
    private ResourceBundle telnetBundle = ResourceManager.getBundle(TelnetCommunicator.class);
    private ConfigAllTree configAllTree;
    private JButton saveBtn;
    private JButton excuteBtn;
    private JButton importBtn;
    private JTextArea cmdJTextArea;
    private JTextArea messageJTextArea;
    /**
     * Prefix of the resource keys built by returnCommandCode; the suffix is a completion-code
     * ordinal, -1, -2 or X, and the whole key is looked up in telnetBundle.
     */
    private static final String PRE_RETURN_CODE = "result";
    private JPopupMenu pop;
    private JMenuItem clear = null;
    

    public CliCmdWindowPane() {
        super(new BorderLayout());
        this.initPanel();
        this.initListener();
    }

    /**
     * Climbs the parent chain until it reaches the enclosing dialog, so the communicator is read
     * again on every send rather than cached here.
     */
    private CliCmdWindowDialog getDialog(){
        Container c = this;
        do{
            c = c.getParent();
        }while(!(c instanceof CliCmdWindowDialog));
        
        return (CliCmdWindowDialog) c;
    }
    private TelnetCommunicator getTelnetCommunicator(){
        return getDialog().getCommunicator();
    }
    /**
     * 查询选中的网元
     * 
     * @param selectNodes : 选中的树节点集合
     * @return : 选中的网元id集合
     */
    private Set<Long> actionQuerySelected(List<TristateTreeNode> selectNodes) {
        // Ids go into a set, so nodes sharing a net id count once; a null list gives an empty set.
        // Each node's user object must be a ConfigBean.
        Set<Long> sNodes = new HashSet<Long>();
        if (selectNodes != null) {
            for (int i = 0; i < selectNodes.size(); i++) {
                ConfigBean configBean = (ConfigBean) selectNodes.get(i).getUserObject();
                sNodes.add((long) configBean.getNetId());
            }
        }
        return sNodes;
    }

    /**
     * 收集树上选中的、类型在types中的叶子节点
     * 
     * @param parent
     * @param types
     * @param list
     */
    private void getAllSelectedNode(TristateTreeNode parent, List<NodeType> types, List<TristateTreeNode> list) {
        // The root only fans out to its children. Below it, a NONE node cuts off its whole
        // subtree, and an ALL leaf whose type is in types is collected. Any node with children is
        // descended whatever its non-NONE status, so partly checked branches still yield their
        // checked leaves. Other leaves are ignored.
        if (parent.isRoot()) for (int i = 0; i < parent.getChildCount(); i++) {
            getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list);
        }
        else {
            NodeStatus nodeStatus = parent.getStatus();
            if (nodeStatus != NodeStatus.NONE) {
                ConfigBean configBean = (ConfigBean) parent.getUserObject();
                if (nodeStatus == NodeStatus.ALL && parent.getChildCount() == 0) {
                    if (types.contains(configBean.getType())) {
                        list.add(parent);
                        return;
                    }
                }
                if (parent.getChildCount() > 0) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        getAllSelectedNode((TristateTreeNode) parent.getChildAt(i), types, list);
                    }
                } else {
                    return;
                }
            }
        }
    }

    private void initListener() {

        // Saves the editor text, not the output, to the chosen path; the chooser offers only the
        // txt filter, and a failed write shows the same bundle text as title and message.
        saveBtn.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser file = new FileChooser(".",CliCmdWindowPane.class);
                file.setAcceptAllFileFilterUsed(false);
                file.addChoosableFileFilter(new TxtFileFilter("txt",CliCmdWindowPane.class));
                int result = file.showSaveDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String path = file.getSelectedFile().getAbsolutePath();
                    boolean writeResult = FileWriterTool.writeFileByPath(path, cmdJTextArea.getText(), ".txt", false);
                    if (!writeResult) {
                        JOptionPane.showMessageDialog(null, bundle.getString("writeFileError"), bundle
                                .getString("writeFileError"), JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        });

        importBtn.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser file = new JFileChooser(".");
                file.setAcceptAllFileFilterUsed(false);
                file.addChoosableFileFilter(new TxtFileFilter("txt",CliCmdWindowPane.class));
                int result = file.showOpenDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String path = file.getSelectedFile().getAbsolutePath();
                    String command = FileReaderTool.readFileByPath(path);
                    // The text is cut to 2000 characters, the same number the editor is built with
                    // in initPanel.
                    if (null != command && command.length() > 2000) command = command.substring(0, 2000);
                    cmdJTextArea.setText(command);
                }
            }
        });

        excuteBtn.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Only NET nodes become targets; LOGICFIELD nodes on the tree are walked through
                // but never collected.
                List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(NodeType.NET)); // 选中的NET
                List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>(); // 选中的树的所有节点
                Set<Long> sNodes = new HashSet<Long>(); // 选中的网元id集合
                // 遍历树上的所有节点
                getAllSelectedNode(configAllTree.getRoot(), types, selectNodes);
                sNodes = actionQuerySelected(selectNodes);
                // The editor text is read here on the event thread, before any background work,
                // and is passed down unchanged.
                String commandToSend = cmdJTextArea.getText();
                sendCommand(commandToSend,sNodes);
            }

        });
 
        // 就输出内容显示框做右键鼠标响应，弹出一个右键菜单，点击清除
        messageJTextArea.addMouseListener(new MouseListener() {
 
            public void mouseClicked(MouseEvent e) {
            }
 
            public void mousePressed(MouseEvent e) {
                // Only the right button (BUTTON3) opens the menu holding the clear item, at the
                // press point.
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
 
        // Clears the whole output area; the editor text is kept.
        clear.addActionListener(new ActionListener() {
 
            public void actionPerformed(ActionEvent e) {
                messageJTextArea.setText("");
            }
        });
    }
    
    /**
     * 根据网元id获得网元ip
     * @param selectNodes
     * @return
     */
    private String[] getNetIpById(Set<Long> selectNodes){
        // Id 3 is skipped. Every other id is looked up as an int in the property manager's NE map,
        // so the IP order follows the set's iteration order.
        List<String> ipList = new ArrayList<String>();
        if(null != selectNodes){
            for(Long netId:selectNodes){
                if(3 == netId.intValue()) continue;
                IPropertyBeanManager propertyBeanManager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
                NePropertyBean bean = propertyBeanManager.getNeMap().get(netId.intValue());
                ipList.add(bean.getIp());
            }
        }    
        return ipList.toArray(new String[ipList.size()]);
    }

    /**
     * 命令编辑框内有什么就发送什么命令,以网元的ip为条件
     * 前提是选中了要发送的网元的Ip
     * @param commandToSend
     * @param selectNodes
     */
    private void sendCommand(final String commandToSend,final Set<Long> selectNodes) {
 
        // Output is cleared first, even when a check below stops the send. The checks run in
        // order: blank command, no target IPs, then an empty static telnet ip. Each shows its own
        // message and returns.
        messageJTextArea.setText("");
        final String[] netIps = getNetIpById(selectNodes);
        if(null == commandToSend || "".equals(commandToSend.trim())){
            JOptionPane.showMessageDialog(null, bundle
                    .getString("noCommandToSend"));
            return;
        }
        if(null == netIps || 0 == netIps.length){
            JOptionPane.showMessageDialog(null, bundle
                    .getString("noNetIpToSend"));
            return;
        }
        if (TelnetCommunicator.ip == null || "".equals(TelnetCommunicator.ip)) {
            JOptionPane.showMessageDialog(null, bundle
                    .getString("noip"));
            return;
        }
        
        // One login is made per execution, before any NE is handled. If it fails, nothing is sent.
        // done() runs whether doInBackground returns or throws, so the buttons are always
        // re-enabled, and then tells what it threw.
        importBtn.setEnabled(false);
        // Disabling all three buttons keeps a second run, an import or a save from starting while
        // the worker runs.
        saveBtn.setEnabled(false);
        excuteBtn.setEnabled(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
 
 
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // A failed login returns before any IP is used; the login messages already tell
                // the user why.
                if (!login()) {
                    return null;
                }
 
                for (int index = 0;index<netIps.length;index++) {
                    // The split is redone for each IP and gives the same pieces. Blank pieces are
                    // skipped without renumbering, so for "A;;B" the messages call A command 1 and
                    // B command 3.
                    String[] totalCommandArray = commandToSend.split(";");
                    showMessage(telnetBundle.getString("sendToNetIpStart").replace("{0}", netIps[index]));
                    for (int i = 0; i < totalCommandArray.length; i++) {
                        if (!"".equals(totalCommandArray[i].trim())) {
                            showMessage(telnetBundle.getString("executeCommandStart").replace("{0}", String.valueOf(i + 1)));
                            String realCommand = replaceNetIpInCommand(netIps[index],
                                    totalCommandArray[i]);
                            // The ';' removed by split is put back, so each piece goes out as one
                            // terminated command with OLTID set to the current IP.
                            String result = getTelnetCommunicator().sendCommand(
                                    realCommand + ";");
                            showMessage(result);
                            String returnCode = returnCommandCode(result);
                            // The result key picks the bundle text for the reply, for example
                            // resultX when no known completion code appears; {0} becomes the
                            // command's position.
                            showMessage(telnetBundle.getString(returnCode).replace("{0}", String.valueOf(i + 1)));
                        }
                    }
                    showMessage(telnetBundle.getString("sendToNetIpEnd").replace("{0}", netIps[index]));
                }
 
                return null;
            }
 
            protected void done() {
                importBtn.setEnabled(true);
                saveBtn.setEnabled(true);
                excuteBtn.setEnabled(true);
                try {
                    get();
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    // get() wraps a throw from doInBackground in an ExecutionException, so its
                    // cause is what gets printed; the worker's result is always null and is not
                    // used.
                    showMessage(String.valueOf(ex.getCause()));
                }
            }
        };
        worker.execute();
    }

    private String replaceNetIpInCommand(String netIp, String command) {
        String keyWordsBegin = "OLTID=";
        String keyWordsEnd = ",";
        if (null == command || command.indexOf(keyWordsBegin) == -1 || command.indexOf(keyWordsEnd) == -1) {
            keyWordsEnd = ":";
            if (null == command || command.indexOf(keyWordsBegin) == -1 || command.indexOf(keyWordsEnd) == -1) {
                return command;
            }
        }

        try {
            int index1 = command.indexOf(keyWordsBegin);
            String str1 = command.substring(0, index1);
            String str2 = command.substring(index1 + keyWordsBegin.length());
            // The mark is searched only after OLTID=. If it occurs only before it, index2 is -1,
            // substring throws, and the catch returns the command unchanged.
            int index2 = str2.indexOf(keyWordsEnd);

            // str3 starts at the end mark, so the mark itself is kept after the new IP.
            String str3 = str2.substring(index2);

            return new StringBuffer().append(str1).append(keyWordsBegin).append(netIp).append(str3).toString();
        } catch (Exception e) {
            logger.error(e,e);
            return command;
        }
    }

    /**
     * Null and blank replies get their own keys. Otherwise the names are tried as plain substrings
     * in the order COMPLD, DELAY, DENY, PRTL, RTRV, and the earliest in that order that appears
     * anywhere in the reply wins.
     */
    private String returnCommandCode(String commandReturn) {
        if (null == commandReturn) return PRE_RETURN_CODE + "-2";
        if ("".equals(commandReturn.trim())) return PRE_RETURN_CODE + "-1";

        if (null != commandReturn && -1 != commandReturn.indexOf(CompletionCode.COMPLD.name()))
            return PRE_RETURN_CODE + CompletionCode.COMPLD.ordinal();
        if (null != commandReturn && -1 != commandReturn.indexOf(CompletionCode.DELAY.name()))
            return PRE_RETURN_CODE + CompletionCode.DELAY.ordinal();
        if (null != commandReturn && -1 != commandReturn.indexOf(CompletionCode.DENY.name()))
            return PRE_RETURN_CODE + CompletionCode.DENY.ordinal();
        if (null != commandReturn && -1 != commandReturn.indexOf(CompletionCode.PRTL.name()))
            return PRE_RETURN_CODE + CompletionCode.PRTL.ordinal();
        if (null != commandReturn && -1 != commandReturn.indexOf(CompletionCode.RTRV.name()))
            return PRE_RETURN_CODE + CompletionCode.RTRV.ordinal();

        return PRE_RETURN_CODE + "X";
    }

    /**
     * 初始时登录使用
     * @return
     */
    private boolean login() {
        // The login template from telnetBundle gets the static username for {0} and the static
        // password for {1}, and is sent through the dialog's communicator like any other command.
        String loginCommand = telnetBundle.getString("loginCommand").replace(
                "{0}", TelnetCommunicator.username).replace("{1}", TelnetCommunicator.password);
        showMessage(telnetBundle.getString("startToLogin").replace("{0}", TelnetCommunicator.ip));
        String result = getTelnetCommunicator().sendCommand(loginCommand);
        if (null != result) {
            showMessage(result);
        }
        String returnCode = returnCommandCode(result);
        // Only a COMPLD reply counts as success; a null reply maps to result-2 and fails, as do
        // DELAY and every other code.
        if ((PRE_RETURN_CODE + CompletionCode.COMPLD.ordinal()).equals(returnCode)) {
            showMessage(telnetBundle.getString("loginSuccessful"));
            return true;
        } else {
            showMessage(telnetBundle.getString("loginFail"));
            return false;
        }

    }

    /**
     * 显示命令输出的内容
     * @param message
     */
    private void showMessage(final String message) {
        // A newline is added only when the area already holds non-blank text, so the first message
        // has no blank line above it. The area is changed on the event thread, in the order of the calls.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String originalText = messageJTextArea.getText();
                if (null != originalText && !"".equals(originalText.trim()))
                    messageJTextArea.setText(originalText + "\n" + message);
                else
                    messageJTextArea.setText(message);
            }
        });
    }

    /**
     * 初始化画面
     */
    private void initPanel() {
        // Columns are 7dlu margins around a tree column of at least 100dlu and a preferred-width
        // editor column, growing with weights 0.3 and 1. Rows hold the tree and editor, then the
        // buttons, then the output, which grows with weight 0.4.
        String cols = "7dlu,fill:100dlu:grow(0.3),7dlu,fill:p:grow,7dlu"; //$NON-NLS-1$
        String rows = "7dlu,fill:50dlu:grow,1dlu,p,1dlu,fill:50dlu:grow(0.4),7dlu"; //$NON-NLS-1$
        PanelBuilder builder = new PanelBuilder(new FormLayout(cols, rows));

        CellConstraints cc = new CellConstraints();
        // tree
        JScrollPane scollPane1 = JScrollPaneFactory.createScrollPane(getTreePanel());
        builder.add(scollPane1, cc.xyw(2, 2, 1));
        // 输入命令的输入文本框
        JLabel tip = JLabelFactory.createLabel();
        // The 2000 here matches the cut made on import.
        cmdJTextArea = MiscUtils.createLengthLimitTextArea(tip, 2000);
        cmdJTextArea.setLineWrap(true);
        JScrollPane scollPane2 = JScrollPaneFactory.createScrollPane(cmdJTextArea);

        MiscUtils.addRoundCornerBorder(scollPane2, bundle.getString("cmd.edit"));
        builder.add(scollPane2, cc.xyw(4, 2, 1));

        saveBtn = new JButton(bundle.getString("savecmdtext"));

        JPanel panel1 = new JPanel();

        panel1.add(saveBtn);

        excuteBtn = new JButton(bundle.getString("excute"));
        importBtn = new JButton(bundle.getString("importcmdtxt"));
        JPanel panel2 = new JPanel();
        panel2.add(excuteBtn);
        panel2.add(importBtn);
        builder.add(panel1, cc.xy(2, 4));
        builder.add(panel2, cc.xyw(4, 4, 1));

        // Built by the same helper as the editor, with 65535 in place of 2000.
        messageJTextArea = MiscUtils.createLengthLimitTextArea(tip, 65535);
        messageJTextArea.setLineWrap(true);
        // Read-only, so only code changes it: showMessage, the clear item and the reset in
        // sendCommand.
        messageJTextArea.setEditable(false);

        // 输出内容显示框的右键菜单
        pop = new JPopupMenu();
        clear = new JMenuItem(bundle.getString("clear"));
        pop.add(clear);
        messageJTextArea.add(pop);

        JScrollPane scollPane = JScrollPaneFactory.createScrollPane(messageJTextArea);
        MiscUtils.addRoundCornerBorder(scollPane, bundle.getString("cmd.result"));
        // xyw(2, 6, 3) spans columns 2 to 4, so the output runs under both the tree and the
        // editor.
        builder.add(scollPane, cc.xyw(2, 6, 3));

        this.add(builder.getPanel());
    }

    /**
     * tree
     * @return
     */
    private JPanel getTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // 创建网元配置树（逻辑域和网元）
        IConfigTreeManager manager = Lookup.getDefault().lookup(IConfigTreeManager.class);
        // The tree offers logic fields and NEs, and getAllSelectedNode later reads its check
        // states from getRoot. The root is hidden, so users see only its children.
        configAllTree = new ConfigAllTree(manager,
                new NodeType[] { NodeType.LOGICFIELD, NodeType.NET }, true, new SimpleTreeRender(null));
        configAllTree.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(configAllTree.getScrollPane());
        panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }

}
