/*
 * Collects the fields of a new open-station template in a dialog and submits it. The content panel
 * lays the inputs out on a form grid. Choosing an FTP server fills the FTP path from that server's
 * bean through checkTFtp, unless the default-path box is cleared. Pressing OK runs inputCheck and
 * then checks the chosen file on the event thread with one of two OpenStationUtil checks, picked
 * by the matched NE type. It then copies the inputs into the caller's OpenStationTemplateBean and
 * hands the bean and file to OpenStationCache in a SwingWorker. A progress handle in the button
 * panel runs from a passed validation until the result or error arrives, and all messages go to
 * one lazily created MessageBox.
 */
package com.welmerex.biz.anm.openstation;

import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.core.IMessageBox;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.NbBundle;

/**
 * 新建开局模板窗口
 * 
 * 
 */
public class CreateTemplateDialog extends StandardDialog {
    /**
     * 资源文件语言包
     */
    private ResourceBundle resource = NbBundle
            .getBundle(CreateTemplateDialog.class);

    /**
     * 日志
     */
    private static Logger logger = Logger.getLogger(CreateTemplateDialog.class);

    /**
     * Template name; it is built with the pattern ^[0-9a-zA-Z]{1,64}$, and inputCheck rejects it
     * when empty or when a cached template already uses it.
     */
    private JTextField templateNameField;

    private JTextField commentField;

    /**
     * Shows the chosen file's absolute path; it is disabled and written only by the select action,
     * and inputCheck reads empty text as no file chosen.
     */
    private JTextField selectionPathField;

    private JButton selectionFileButton;

    /**
     * Items read as protocol type, a colon, then ftpBean.toString(); checkTFtp relies on this
     * format to find the bean again from the text after the first colon.
     */
    private JComboBox<String> xftpServerComboBox;

    private JTextField xftpPathField;

    /**
     * When selected, the FTP path field is disabled and shows defaultPath; when cleared, the user
     * may type a path.
     */
    private JCheckBox isDefault;

    /**
     * Path of the FTP bean last matched by checkTFtp; it stays empty until a server is chosen, so
     * before then the path field is empty and fails inputCheck.
     */
    private String defaultPath = "";

    /**
     * Each item is a NameValue whose value is the NE type id as a string; createTemplate parses it
     * with Integer.valueOf.
     */
    private JComboBox<NameValue> matchedNeTypeComboBox;

    /**
     * 消息区
     */
    private MessageBox messageBox;

    /**
     * 创建按钮
     */
    private JButton okButton;

    /**
     * 取消按钮
     */
    private JButton cancelButton;

    /**
     * Bean supplied by the caller and filled in place by createTemplate before it is passed to
     * OpenStationCache.
     */
    private OpenStationTemplateBean openStationTemplateBean;

    /**
     * FTP servers listed in the server box, searched by checkTFtp and indexed by createTemplate
     * with the box's selected index.
     */
    private List<FtpBean> ftpList;

    /**
     * 开局模板
     */
    private File tempFile;

    /**
     * 模板列表
     */
    private TemplateTablePanel templateTablePanel;

    /**
     * 进程handler
     */
    private ProgressHandle processHandle;

    /**
     * 进程组件
     */
    private JComponent processComponent;

    /**
     * Column (X), row (Y) and span (W) indices into the FormLayout of createContentPanel: column 3
     * holds labels, column 5 the growing fields, column 7 the button or check box, and the even
     * rows 2 to 12 the six input rows.
     */
    private static final int X2 = 2;

    private static final int X3 = 3;

    private static final int X5 = 5;

    private static final int X7 = 7;

    private static final int Y2 = 2;

    private static final int Y4 = 4;

    private static final int Y6 = 6;

    private static final int Y8 = 8;

    private static final int Y10 = 10;

    private static final int Y12 = 12;

    /**
     * A span of three covers columns 5 to 7, so fields without a trailing control take the full
     * width.
     */
    private static final int W3 = 3;

    /**
     * 新建开局模板对话框构造函数
     * 
     * @param bean bean
     * @param list list
     * @param panel 模板列表
     */
    public CreateTemplateDialog(OpenStationTemplateBean bean,
            List<FtpBean> list, TemplateTablePanel panel) {
        // The main frame is the owner; the constructor only stores its arguments, and the Swing
        // parts are built in the create...Panel overrides.
        super(WindowUtil.getMainFrame());
        setTitle(resource.getString("createTemplateDialogTitle"));
        this.openStationTemplateBean = bean;
        this.ftpList = list;
        this.templateTablePanel = panel;
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner area.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // 模板名称
        templateNameField = TextFieldFactory.createCanNullLimitField(
                "^[0-9a-zA-Z]{1,64}$", null, null);
        templateNameField.setToolTipText(resource.getString("nameRule"));
        // 说明
        commentField = TextFieldFactory.createCanNullLimitField("^.{0,256}$",
                null, null);
        commentField.setToolTipText(resource.getString("commentRule"));

        // 选择路径
        selectionPathField = new JTextField();
        // Disabled so the path can only come from the file chooser behind the "..." button.
        selectionPathField.setEnabled(false);
        selectionFileButton = JButtonFactory.createButton("...",
                getSelectAction());

        // TFTP服务器
        xftpServerComboBox = getXftpComboBox();
        // Adding the first item selected it before the listener existed; clearing the selection
        // forces the user to choose, and it raises only a DESELECTED event, so the listener, which
        // uses isDefault created below, does nothing here.
        xftpServerComboBox.setSelectedIndex(-1);

        // TFTP路径
        xftpPathField = new JTextField();
        xftpPathField.setEnabled(false);
        isDefault = JCheckBoxFactory
                .createCheckBox(resource.getString("defaultPath"));
        // Starts checked, matching the disabled path field above.
        isDefault.setSelected(true);
        isDefault.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox box = (JCheckBox) e.getSource();
                // Checking restores the path of the last matched server and locks the field;
                // unchecking only unlocks it and keeps the current text.
                if (box.isSelected()) {
                    xftpPathField.setEnabled(false);
                    xftpPathField.setText(defaultPath);
                } else {
                    xftpPathField.setEnabled(true);
                }
                xftpPathField.updateUI();
            }
        });

        // 匹配网元类型
        matchedNeTypeComboBox = getMatchedNeTypeComboBox();
        // Index 1 preselects the second entry, whose id is 113.
        matchedNeTypeComboBox.setSelectedIndex(1);

        // 组件在主panel中位置
        FormLayout formLayout = new FormLayout(
                "1dlu,3dlu,p,6dlu,p:g,3dlu,p,1dlu",
                "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        // Columns are a 1dlu margin, 3dlu for the required marker, labels, a 6dlu gap, the growing
        // field, a 3dlu gap, the trailing control and a 1dlu margin; rows alternate 3dlu gaps with
        // the six preferred-height input rows.
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();

        panBuilder.add(
                JLabelFactory.createLabel(resource.getString("templateName"),
                        templateNameField),
                cc.xy(X3, Y2));
        panBuilder.add(templateNameField, cc.xyw(X5, Y2, W3));
        // Column 2 carries the required marker; the comment row has none, while the other five
        // rows do.
        panBuilder.add(JLabelFactory.createRequiredLabel(), cc.xy(2, Y2));

        panBuilder.add(
                JLabelFactory.createLabel(resource.getString("comment"),
                        commentField),
                cc.xy(X3, Y4));
        panBuilder.add(commentField, cc.xyw(X5, Y4, W3));

        panBuilder.add(JLabelFactory.createLabel(
                resource.getString("selectionPath"), selectionPathField),
                cc.xy(X3, Y6));
        // The path field spans only column 5 so the "..." button fits in column 7; the FTP path
        // row does the same for the check box.
        panBuilder.add(selectionPathField, cc.xy(X5, Y6));
        panBuilder.add(JLabelFactory.createRequiredLabel(), cc.xy(2, Y6));
        panBuilder.add(selectionFileButton, cc.xy(X7, Y6));

        panBuilder.add(JLabelFactory.createLabel(
                resource.getString("xftpServer"), xftpServerComboBox),
                cc.xy(X3, Y8));
        panBuilder.add(xftpServerComboBox, cc.xyw(X5, Y8, W3));
        panBuilder.add(JLabelFactory.createRequiredLabel(), cc.xy(2, Y8));

        panBuilder.add(
                JLabelFactory.createLabel(resource.getString("xftpPath"),
                        xftpPathField),
                cc.xy(X3, Y10));
        panBuilder.add(xftpPathField, cc.xy(X5, Y10));
        panBuilder.add(JLabelFactory.createRequiredLabel(), cc.xy(2, Y10));
        panBuilder.add(isDefault, cc.xy(X7, Y10));

        panBuilder.add(JLabelFactory.createLabel(
                resource.getString("matchedNeType"), matchedNeTypeComboBox),
                cc.xy(X3, Y12));
        panBuilder.add(matchedNeTypeComboBox, cc.xyw(X5, Y12, W3));
        panBuilder.add(JLabelFactory.createRequiredLabel(), cc.xy(2, Y12));

        JPanel parameterPanelpane = panBuilder.getPanel();
        MiscUtils.addRoundCornerBorder(parameterPanelpane,
                resource.getString("commandParameter"));

        // 消息区
        JScrollPane msgPanel = getMessageBox().getContentPane();
        UIUtil.setBorder(getMessageBox().getContentPane(), 0, 0, 0, 0);
        MiscUtils.addRoundCornerBorder(msgPanel,
                resource.getString("promptMessage"));

        // Parameters sit at the top at their preferred height, and the message area takes the rest
        // of the space.
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        pane.add(parameterPanelpane, BorderLayout.NORTH);
        pane.add(msgPanel, BorderLayout.CENTER);
        return pane;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        int borderLength = 10;
        // 按钮面板
        ButtonPanel btnPanel = new ButtonPanel(SwingConstants.TRAILING, 1);
        // 创建按钮
        okButton = JButtonFactory
                .createButton(new AbstractAction(resource.getString("btn.ok")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        createTemplate();
                    }
                });
        // 取消按钮
        cancelButton = JButtonFactory.createButton(
                new AbstractAction(resource.getString("btn.cancel")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        closeDialog();
                    }
                });
        // Holds the progress label and bar at the left of the button panel; startProcesshandle
        // fills it and stopProcesshandle empties it.
        JPanel processPanel = JPanelFactory.createPanel(new FlowLayout(0));
        // This creates processComponent, which startProcesshandle uses directly and so needs
        // before it runs.
        processPanel.add(getProcessComponent());
        btnPanel.add(processPanel);
        btnPanel.addButton(okButton, "AFFIRMATIVE");
        btnPanel.addButton(cancelButton, "CANCEL");
        btnPanel.setBorder(BorderFactory.createEmptyBorder(borderLength,
                borderLength, borderLength, borderLength));
        return btnPanel;
    }

    // 创建TFtpServer下拉框
    private JComboBox<String> getXftpComboBox() {
        JComboBox<String> serverComboBox = new JComboBox<String>();
        List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();
        // protocolEnum stays empty, so the contains check is false for every bean, no bean is
        // skipped, and item i of the box comes from ftpList entry i, which createTemplate relies
        // on.
        for (FtpBean ftpBean : ftpList) {
            if (protocolEnum
                    .contains(ProtocolTypeEnum.getNodeType(ftpBean
                            .getProtocolType()))) {
                continue;
            }
            serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean
                    .getProtocolType()) + ":" + ftpBean.toString());
        }

        serverComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events act: a new server choice re-checks the default box, locks
                // the path field and loads that server's path through checkTFtp before showing it.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    isDefault.setSelected(true);
                    xftpPathField.setEnabled(false);
                    checkTFtp();
                    xftpPathField.setText(defaultPath);
                }
            }
        });
        return serverComboBox;
    }

    // 创建匹配NE类型下拉框
    private JComboBox<NameValue> getMatchedNeTypeComboBox() {
        // Nine fixed entries, each shown by CmUtil's name for the id and carrying the id as its
        // value; the first four are the ids that createTemplate sends to check5516File.
        Vector<NameValue> items = new Vector<NameValue>();
        items.add(new NameValue(CmUtil.getNeTypeById(502), "502"));
        items.add(new NameValue(CmUtil.getNeTypeById(113), "113"));
        items.add(new NameValue(CmUtil.getNeTypeById(220), "220"));
        items.add(new NameValue(CmUtil.getNeTypeById(119), "119"));
        items.add(new NameValue(CmUtil.getNeTypeById(253), "253"));
        items.add(new NameValue(CmUtil.getNeTypeById(504), "504"));
        items.add(new NameValue(CmUtil.getNeTypeById(503), "503"));
        items.add(new NameValue(CmUtil.getNeTypeById(505), "505"));
        items.add(new NameValue(CmUtil.getNeTypeById(500), "500"));
        return new JComboBox<NameValue>(items);
    }

    private JComponent getProcessComponent() {
        final int hgap = 5;
        // Created once and reused, so the button panel and both progress methods work on the same
        // container.
        if (processComponent == null) {
            processComponent = JPanelFactory
                    .createPanel(new FlowLayout(FlowLayout.LEFT, hgap, 0));
        }
        return processComponent;
    }

    private void startProcesshandle(String text) {
        // Finishing any running handle first leaves at most one label and one bar in the
        // container.
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory
                .createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory
                .createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // No work units are reported anywhere in this dialog, so the bar runs in indeterminate
        // mode.
        processHandle.switchToIndeterminate();
    }

    private void stopProcesshandle() {
        // Does nothing when no handle is running, so displayResult and the error paths can call it
        // without checking.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    // 选择文件按钮
    private AbstractAction getSelectAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final JFileChooser fileChooser = new JFileChooser();
                // Only files accepted by JavaFileFilter can be picked, because the accept-all
                // filter is removed.
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.addChoosableFileFilter(new JavaFileFilter());
                // Cancelling keeps the earlier file and path text unchanged.
                if (fileChooser.showOpenDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                // tempFile is what createTemplate checks and uploads; the text field only shows
                // its path.
                tempFile = fileChooser.getSelectedFile();
                String filename = tempFile.getAbsolutePath();
                selectionPathField.setText(filename);
            }
        };
    }

    /**
     * Recovers the FtpBean behind the selected item by comparing the text after the first colon
     * with each bean's toString, the last equal bean winning; an item "P:abc" is compared as
     * "abc". It returns false and leaves defaultPath unchanged when nothing is selected or no bean
     * matches.
     */
    private boolean checkTFtp() {
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (xftpServerComboBox.getSelectedItem() != null) {
            selectItem = xftpServerComboBox.getSelectedItem().toString()
                    .substring(
                            xftpServerComboBox.getSelectedItem().toString()
                                    .indexOf(':') + 1);
        }
        for (FtpBean ftpBean : ftpList) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }
        if (selectFtpBean != null) {
            this.defaultPath = selectFtpBean.getPath();
            return true;
        }
        return false;
    }

    /**
     * 获得消息面板
     * 
     * @return messageBox
     */
    public MessageBox getMessageBox() {
        // Lazily created so createContentPanel and every print method share one instance.
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    public void printMessage(String msg) {
        getMessageBox().showMessage(msg);
    }

    public void printMessage(String msg, String type) {
        getMessageBox().showMessage(msg, type);
    }

    /**
     * 打印错误信息
     * 
     * @param msgs 信息列表
     * @param type 消息类型
     */
    public void printErrorMessage(List<String> msgs, String type) {
        // Shows each message in list order with the same type.
        for (String msg : msgs) {
            getMessageBox().showMessage(msg, type);
        }
    }

    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    private void closeDialog() {
        // The cancel button and a successful create both close through here, so the dialog result
        // is RESULT_CANCELLED either way.
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
    }

    // 显示对话框
    public void showDialog() {
        final int dialogWidth = 620;
        final int dialogHigh = 450;
        // 620 by 450 pixels, which also becomes the minimum size; pack runs before centring on the
        // screen so the final size is known.
        setPreferredSize(new Dimension(dialogWidth, dialogHigh));
        pack();
        setLocationRelativeTo(null);
        setMinimumSize(getPreferredSize());
        setVisible(true);
        requestFocusInWindow();
    }

    private void createTemplate() {
        // Clears earlier messages so only this attempt's errors are shown.
        getMessageBox().clearAll();
        if (!inputCheck()) {
            return;
        }
        // The progress starts before the file check, which runs on the event thread before any
        // worker exists.
        startProcesshandle(resource.getString("process.title"));
        String result;
        NameValue nameValue = (NameValue) matchedNeTypeComboBox
                .getSelectedItem();
        int neType = Integer.valueOf(nameValue.value);
        // Ids 502, 113, 220 and 119 use check5516File, and any other id, such as 253, uses
        // check6000File; either returns an empty string when the file passes, and any other text
        // is shown as the error.
        if (neType == 502 || neType == 113 || neType == 220 || neType == 119) {
            result = OpenStationUtil.check5516File(tempFile);
        } else {
            result = OpenStationUtil.check6000File(tempFile);
        }
        if (!"".equals(result)) {
            printMessage(result, Color.RED, IMessageBox.ERROR_TYPE);
            stopProcesshandle();
        } else {
            openStationTemplateBean.setTemplateName(templateNameField.getText());
            openStationTemplateBean.setComment(commentField.getText());
            // inputCheck has already rejected index -1, so a chosen server's index reaches
            // ftpList.get.
            openStationTemplateBean.setFtpBean(ftpList
                    .get(xftpServerComboBox.getSelectedIndex()));
            // Holds either the server's default path or the user's own text, depending on the
            // check box.
            openStationTemplateBean.setFtpPath(xftpPathField.getText());
            openStationTemplateBean.setNeType(neType);

            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    // Runs off the event thread and passes the filled bean and the chosen file to
                    // the cache.
                    return OpenStationCache
                            .addOpenStationTemplate(openStationTemplateBean,
                                    tempFile);
                }

                @Override
                protected void done() {
                    try {
                        // get() rethrows a failure from addOpenStationTemplate as
                        // ExecutionException. That case is logged, the progress stops and the
                        // cause is shown; displayResult is not called.
                        ErrorCode errorCode = get();
                        displayResult(errorCode);
                    } catch (InterruptedException ex) {
                        logger.error(ex);
                        // Restores the thread's interrupt flag after logging; no message is shown
                        // in this case.
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException ex) {
                        logger.error(ex);
                        stopProcesshandle();
                        printMessage(String.valueOf(ex.getCause()), Color.RED,
                                IMessageBox.ERROR_TYPE);
                    }
                }
            };
            worker.execute();
        }
    }

    private boolean inputCheck() {
        // Every check runs instead of stopping at the first failure, so all problems are listed at
        // once; each cached template whose name equals the entered name, case-sensitively, adds
        // its own repetition message.
        boolean canCreate = true;
        if ("".equals(templateNameField.getText())) {
            printMessage(resource.getString("templateNameNullError"),
                    Color.RED, IMessageBox.ERROR_TYPE);
            canCreate = false;
        }
        if ("".equals(selectionPathField.getText())) {
            printMessage(resource.getString("selectionPathNullError"),
                    Color.RED, IMessageBox.ERROR_TYPE);
            canCreate = false;
        }
        if (xftpServerComboBox.getSelectedIndex() == -1) {
            printMessage(resource.getString("xftpServerNullError"), Color.RED,
                    IMessageBox.ERROR_TYPE);
            canCreate = false;
        }
        if ("".equals(xftpPathField.getText())) {
            printMessage(resource.getString("xftpPathNullError"), Color.RED,
                    IMessageBox.ERROR_TYPE);
            canCreate = false;
        }
        Map<Integer, OpenStationTemplateBean> temMap = OpenStationCache
                .getTemplateMap();
        for (int templateId : temMap.keySet()) {
            OpenStationTemplateBean templateBean = temMap.get(templateId);
            if (templateBean.getTemplateName().equals(
                    templateNameField.getText())) {
                printMessage(resource.getString("templateNameRepetition"),
                        Color.RED, IMessageBox.ERROR_TYPE);
                canCreate = false;
            }
        }
        return canCreate;
    }

    /**
     * 创建模板返回结果
     * 
     * @param errorCode 错误代码
     */
    private void displayResult(ErrorCode errorCode) {
        stopProcesshandle();
        // Called on the event thread from done, it stops the progress in both branches; success
        // prints a message just before the dialog closes, and failure keeps the dialog open for
        // another attempt.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            printMessage(resource.getString("importSuccess"));
            closeDialog();
        } else {
            String errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
            printMessage(errorMsg, Color.RED, IMessageBox.ERROR_TYPE);
        }
    }

}
