/*
 * Offers a menu action that resets a device. It applies to NEs of real type 6 and their main
 * boards, outside the R820 and OEM series, and is granted when the user holds operation 7099100.
 * Invoking it opens a modal SelectResetDialog. There, a combo box picks between a plain reset and
 * a save-configuration reset, and a text area shows tips and then the outcome. On OK, a
 * SwingWorker builds a business bean with config ID 17002, fills every field of the first table of
 * that page with the chosen value and writes it through the business helper, with progress shown
 * by a NetBeans progress handle placed in processComponent.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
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
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;

public class SnmResetDeviceAction extends AbstractNmAction {
    /************************************************************************************/
    // 成员变量，所有业务对象定义
    /************************************************************************************/
    protected final ResourceBundle bundle = ResourceManager.getBundle(SnmResetDeviceAction.class);
    /**
     * Looked up once when the class loads and shared by all instances; isMainBoard uses it to
     * resolve board types.
     */
    private static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    // 数据模型
    private IDataModel dataModel;

    /**
     * resetName and selectIndex are captured from the combo box on the event thread when OK is
     * pressed, then read by the worker and its done() method.
     */
    private String resetName;

    private int selectIndex;

    // 对话框
    private SelectResetDialog dialog;
    private JComboBox resetTypeComboBox;
    /**
     * One text area reused across dialogs: each new dialog wraps it in a fresh scroll pane, and it
     * holds a tip first and the reset result later.
     */
    private JTextArea cmdResultTA = new JTextArea();

    // 按钮
    private JButton okButton;
    private JButton cancleButton;

    /**
     * Assigned anew inside the worker's background method and read in done(), which runs after it.
     */
    private ConfigErrorMessage configErrorMessage;

    private final int resetConfigID = 17002;

    public SnmResetDeviceAction() {
        putValue(NAME, bundle.getString("SnmResetDeviceAction"));

        // 数据模型
        dataModel = Lookup.getDefault().lookup(IDataModel.class);
    }

    /************************************************************************************/
    // 方法区，用以抽象组件行为
    /************************************************************************************/
    /**
     * 是否使能菜单
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        // Returns a Boolean, not a boolean: null where the action does not apply, otherwise the
        // permission result. A board qualifies only if the NE's real type is 6 and the board is a
        // main board; an NE bean needs only real type 6. R820 and OEM series always yield null, as
        // do null and any other bean type.
        if (bean != null && bean instanceof BoardBean) {
            BoardBean board = (BoardBean) bean;
            if (getNe().getNeRealType() == 6 && isMainBoard(board.getBoardType())) {
                return (!NeObjectUtil.isSnmR820Series(getNe().getNeType()) && !NeObjectUtil.isSnmOemSeries(getNe().getNeType())) ? (CurrentUser.isHasPermission(getOperationId())) : null;
            } else {
                return null;
            }
        } else if (null != bean && bean instanceof NEBean) {
            if (getNe().getNeRealType() == 6) {
                return (!NeObjectUtil.isSnmR820Series(getNe().getNeType()) && !NeObjectUtil.isSnmOemSeries(getNe().getNeType())) ? (CurrentUser.isHasPermission(getOperationId())) : null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Used both for the permission check in accept and as the write operation ID on the reset
     * request.
     */
    public int getOperationId() {
        return 7099100;
    }

    /**
     * 判断是否是主控板
     */
    private boolean isMainBoard(final int boardType) {
        // A board counts as main only if the static data provider knows its type and the type's
        // subclass is 1; an unknown type gives false.
        BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardType);
        // 如果没有找到对应的单板信息，返回false
        if (null == boardTypeBean) {
            return false;
        } else {
            return (boardTypeBean.getSubClass() == 1 ? true : false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 获取面板
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getNeId());
        String title = bundle.getString("reset");
        dialog = new SelectResetDialog(frame, title);
        dialog.setVisible(true);
    }

    /***
     * 创建内容面板
     */
    private JPanel createContentPanel() {
        JPanel panel = JPanelFactory.createPanel();
        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);

        String cmdNameBorder = bundle.getString("cmdParamBorder");

        FormLayout layout = new FormLayout(
                "6dlu,p,6dlu,p:g,6dlu",
                // 1 2 3 4 5
                "6dlu,p,6dlu,p,6dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // 类型
        resetTypeComboBox = new JComboBox();
        // The model is set and the selection made before the listener below is added, so that
        // first selection fires no text change; the starting text comes from the setText call
        // further down.
        setSlotComboBox();
        resetTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Turns the zero-based selection into a one-based position: position 1, the first
                // entry, shows saveCftResetTip, and any other position shows resetDeviceTip.
                int index = ((JComboBox) e.getSource()).getSelectedIndex() + 1;
                if (index == 1) {
                    cmdResultTA.setText(bundle.getString("saveCftResetTip"));
                } else {
                    cmdResultTA.setText(bundle.getString("resetDeviceTip"));
                }
            }
        });
        builder.add(JLabelFactory.createLabel(bundle.getString("resetType"), resetTypeComboBox), cc.xy(2, 2));
        builder.add(resetTypeComboBox, cc.xy(4, 2));

        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        // 指令返回的结果
        String cmdResultBorder = bundle.getString("cmdResultBorder");

        // 指令返回的结果
        cmdResultTA.setEditable(false);
        cmdResultTA.setText(bundle.getString("resetDeviceTip"));
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        panel.add(builder.getPanel(), JideBoxLayout.FIX);
        panel.add(panel2);

        return panel;
    }

    /*** 设置复位类型下拉框 */
    private void setSlotComboBox() {
        Vector<NameValue> slotNames = new Vector<NameValue>();

        // The value strings 1 and 2 match the selection position plus one that the OK action
        // sends.
        slotNames.add(new NameValue(bundle.getString("reset"), "1"));
        slotNames.add(new NameValue(bundle.getString("saveConfigReset"), "2"));

        // Index 1 preselects the second entry.
        int selectedIndex = 1;

        resetTypeComboBox.setModel(new DefaultComboBoxModel(slotNames));
        resetTypeComboBox.setSelectedIndex(selectedIndex);
    }

    /**
     * 创建确认按钮，取消按钮，进度条的容器
     */
    private JPanel createButtonJPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // 按钮
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(getOkButton());
        buttonPanel.add(getCancelButton());

        // getProcessComponent creates processComponent here, while startProcesshandle and
        // stopProcesshandle use the field directly, so this panel must be built before either of
        // them runs.
        panel.add(getProcessComponent(), BorderLayout.WEST);
        panel.add(buttonPanel, BorderLayout.EAST);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        return panel;
    }

    // 获取确认设置按钮
    private JButton getOkButton() {
        // Created once and reused by later dialogs of this action instance; Swing lets a component
        // have one parent, so adding it to a new dialog's panel moves it out of the earlier one.
        if (okButton == null) {
            okButton = JButtonFactory.createButton(bundle.getString("SnmResetDeviceAction"), getOkAction());
        }
        return okButton;
    }

    // 获取取消按钮
    private JButton getCancelButton() {
        if (cancleButton == null) {
            cancleButton = JButtonFactory.createButton(bundle.getString("cancel"), getCancelAction());
        }
        return cancleButton;
    }

    // 进度条容器
    private JComponent processComponent;

    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    private Action getOkAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378986941828059726L;

            @Override
            public void actionPerformed(ActionEvent e) {

                // OK stays disabled until done() runs, so this button cannot start a second reset
                // while one is pending.
                startProcesshandle(bundle.getString("executing"));
                getOkButton().setEnabled(false);

                // 获取复位的类型
                selectIndex = resetTypeComboBox.getSelectedIndex() + 1;
                resetName = resetTypeComboBox.getSelectedItem().toString();
                // 创建线程执行复位
                SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {
                    @Override
                    protected Object doInBackground() throws Exception {

                        // The request targets the NE's object ID with config ID 17002 and write
                        // operation ID 7099100; no board number is set.
                        IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
                        ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                        BusinessBean resetBusBean = new BusinessBean();
                        resetBusBean.setNeID(getNeId());
                        resetBusBean.setNeType(getNe().getNeType());
                        resetBusBean.setObjectID(getNe().getObjId());
                        resetBusBean.setConfigID(resetConfigID);

                        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
                        cmdPrivOperId.setWriteOperId(getOperationId());
                        resetBusBean.setCmdPrivOperId(cmdPrivOperId);

                        PageDataBean resetPageDataBean = createWritePageDataBean(resetBusBean);
                        // Created just before the write, so done() sees only the errors of this
                        // request.
                        configErrorMessage = new ConfigErrorMessage();
                        return bizHelp.writeDeviceConfiguration(clientInfo, resetBusBean, resetPageDataBean, configErrorMessage);
                    }

                    @Override
                    protected void done() {
                        try {
                            ErrorCode errorCode = (ErrorCode) get();

                            // Success needs both the returned error code and the config error
                            // holder to report success; a null holder counts as success.
                            if (ErrorCodeUtil.isSuccess(errorCode) && (configErrorMessage == null || ErrorCodeUtil.isSuccess(configErrorMessage))) {
                                cmdResultTA.setText(bundle.getString("rebootSuceess").replace("{param}", resetName));
                            } else {
                                String errorMsg = bundle.getString("rebootFailed").replace("{param}", resetName);
                                // The failure text is rebootFailed with {param} replaced by the
                                // entry name. A failed error code appends its message. Otherwise,
                                // when the holder's error code is not 1, the first object error's
                                // string is appended, or the main error when there is no object
                                // error list. A holder code of 1 appends nothing.
                                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                                    errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
                                } else if (configErrorMessage.getErrorCode() != 1) {
                                    List<ObjectErrorMessage> objectError = configErrorMessage.getObjectError();
                                    if (objectError != null) {
                                        errorMsg += objectError.get(0).getErrorString();
                                    } else {
                                        errorMsg += configErrorMessage.getMainError();
                                    }
                                }

                                cmdResultTA.setText(errorMsg);
                            }
                        } catch (InterruptedException | ExecutionException e) {
                            // An interrupted or failed worker is logged and shown only as the
                            // generic failure text.
                            LogUtil.error(e);
                            cmdResultTA.setText(bundle.getString("rebootFailed").replace("{param}", resetName));
                        }

                        // Reached on every path through done(), so the progress display is cleared
                        // and OK is re-enabled whether or not the reset succeeded.
                        stopProcesshandle();
                        getOkButton().setEnabled(true);
                        super.done();
                    }
                };

                worker.execute();
            }
        };
    }

    // 取消按钮响应
    private Action getCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776883230467166L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        };
    }

    // 进度条
    protected ProgressHandle processHandle;

    private void startProcesshandle(String text) {
        // Clears any previous handle first, so the panel never holds two progress bars.
        stopProcesshandle();

        // 进度条
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent processJComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent mainLabelComponent = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(mainLabelComponent);
        processComponent.add(processJComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // The bar runs indeterminately, since nothing here reports progress units.
        processHandle.switchToIndeterminate();
    }

    /**
     * 创建配置组包
     */
    private PageDataBean createWritePageDataBean(final BusinessBean businessBean) {
        IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
        // The field layout of the reset page comes from the helper for this business bean; only
        // its first table is used.
        PageElement pageElement = bizHelp.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);

        NodeDataBean rowNodeDataBean = new NodeDataBean();
        // One row node under the table's root node, holding one child per field.
        tableDataBean.getNodeData().addNode(rowNodeDataBean);

        for (int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean =
                    new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);

            // Each field is built with its default value and data style, then overwritten with
            // selectIndex: with three fields and the second entry chosen, all three carry 2.
            nodeDataBean.setValue(selectIndex);
        }

        return pageDataBean;
    }

    /**
     * 释放进度条
     */
    protected void stopProcesshandle() {
        // Does nothing when no handle is active, so it can run before the first start and more
        // than once.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            // Removing the label and bar and refreshing the UI leaves processComponent empty for
            // the next run.
            processComponent.updateUI();
        }
    }

    // 配置对话框
    class SelectResetDialog extends JDialog {
        private static final long serialVersionUID = -2630794950619420636L;

        public SelectResetDialog(final Frame frame, final String title) {
            super(frame, true);
            // The 480 by 260 size stays, but setLocationRelativeTo(null) moves the dialog to the
            // screen centre, replacing the 100, 100 position.
            setBounds(100, 100, 480, 260);
            setLocationRelativeTo(null);
            setTitle(title);
            getContentPane().setLayout(new BorderLayout());
            // The button panel is added before the content panel, which creates processComponent
            // ahead of any progress use.
            getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
            getContentPane().add(createContentPanel(), BorderLayout.CENTER);

            // 设置取消按钮快捷方式
            InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "cancel");
            getRootPane().getActionMap().put("cancel", getCancelAction());
            setModal(true);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        }
    }
}
