/*
 * Runs a modal dialog that changes how one ONU is identified: its physical ID, its logical ID and
 * password, or its password, with an optional ONU type change. The constructor builds a
 * placeholder form and starts queryOnuAuthType, which reads the ONU's authentication type on a
 * SwingWorker and calls showPhyDialog, showLngDialog or showPawDialog. Each of these sets the
 * isFirst, isPhy and isPaw flags, rebuilds the form and starts a read that fills pageDataBean. The
 * OK action picks the matching write from the same flags. businessBean is created by the first
 * query and reused by every later read and write, and version comes from the device-version read.
 * Both must be set before the physical-ID format check and column choice use them.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extraconfig.syscontrol.OnuReplaceProvider;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.validater.AscIICharValidater;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.biz.IOnuTypeReplaceHelper;
import com.welmerex.interfaces.anm.biz.OnuTypeReplaceInfo;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.IBeanProperty;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;
import org.openide.util.Lookup;

import lanmeza.publicconfig.OnuReplaceProtocal;

/**
 * ONU替换对话框.
 */
public class OnuReplaceConfigDialog extends JDialog {
    /**
     * Bundle for every label and message text; it is loaded before initComponents, which reads it.
     */
    private ResourceBundle resource;

    private IBusinessHelper businessHelper;

    private Logger logger;

    private AbstractNmFrame nmFrame;

    /**
     * ONU being edited; it supplies the slot, PON, grant number, NE ID, type and the cached IDs
     * and passwords shown before a device read succeeds.
     */
    private OntBean onuBean;

    /**
     * Created inside queryOnuAuthType's worker and then reused, with its config ID and command IDs
     * changed in place, by every later read and write worker.
     */
    private BusinessBean businessBean;

    /**
     * Shared result of the latest device read. The physical-ID and password writes edit and send
     * this same bean, so they depend on the read that the matching show method started.
     */
    private PageDataBean pageDataBean;
    
    /**
     * Every page built or read here has one table, at index 0.
     */
    private static final int MAIN_TABLE_INDEX = 0;

    /**
     * Slot, PON and grant number occupy columns 0 to 2 in every table layout used here;
     * createPageDataBean and getOnuNodeAndFilterOthers both rely on this.
     */
    private static final int SLOT_COL = 0;
    private static final int PON_COL = 1;
    private static final int GRANT_COL = 2;

    /**
     * Old physical ID and old password columns in the physical and password tables.
     */
    private static final int OLD_ID_COL = 3;
    private static final int OLD_PASSWORD_COL = 4;

    /**
     * New physical ID column for version 0; other versions use the next column, so 5 becomes 6.
     */
    private static final int NEW_ID_COL = 5;
    /**
     * New password column; a row needs at least 8 columns before it can be read or written.
     */
    private static final int NEW_PASSWORD_COL = 7;
    
    /**
     * Version 0 expects exactly 6 hex characters; other versions expect exactly 12 characters.
     */
    private static final int ONU_MAC_LENGTH = 6;
    private static final int PHYSIC_ID_LENGTH = 12;

    /**
     * Action key shared by Esc and Ctrl+F4, both bound to the cancel action.
     */
    private static final String CANCEL = "CANCEL";
    
    private static final String HEX_REGEX = "[0-9A-Fa-f]*";

    /**
     * Device protocol version from readDeviceVersion; 0 selects the 6-character format, the 5516
     * config ID and column 5, while any other value selects 12 characters, 4130 and column 6.
     */
    private byte version;

    private JButton okButton;

    private JButton cancelButton;

    private JComboBox slotComboBox;

    private JComboBox ponComboBox;

    private JComboBox authTypeComboBox;

    private JTextField grantTextField;

    private JTextField oldIdTextField;

    private JTextField newIdTextField;

    /**
     * Built only in physical mode when the ONU's type is on the replace list; otherwise it stays
     * null, and createOKAction checks for that.
     */
    private JComboBox comboxOnuNewType;

    /**
     * Checkbox that enables the type combo; the type change is only attempted while it is checked.
     */
    private JCheckBox cbxEnable;

    /**
     * Every ONU type from the static data provider; both the capability filter and getOntType scan
     * this list.
     */
    private List<OntTypeBean> ontTypeBeans;
    
    /**
     * Capability-set types bound to this ONU's NE; they head the new-type combo.
     */
    private List<OntTypeBean> capOntTypeBeans;
    
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
    .lookup(ICmStaticDataProvider.class);
    
    /*<OnuCapabilityId,NeId>*/
    Map<Integer, List<Integer>> capOnuBindToOntMap = Maps.newHashMap();
    
    /**
     * Type numbers strictly above 50000 are handled as capability-set types: port counts come from
     * their template, and they are listed only when bound to this NE. 50001 qualifies, 50000 does
     * not.
     */
    private static final int CAPONU_PROFILEID_START = 50000;

    private BoardBean boardBean;
    
    /**
     * Service that carries out the combined physical-ID and type replacement.
     */
    private final IOnuTypeReplaceHelper helper = Lookup.getDefault().lookup(IOnuTypeReplaceHelper.class);
    
    /**
     * Key in the device filter map for the types that may be replaced.
     */
    private static final String PROPERTY = "TypeReplaceOnuTypeList";
    
    /**
     * Key in the device filter map for the types an ONU may be replaced with.
     */
    private static final String TARGET = "TypeReplaceOnuTargetTypeList";

    /**
     * These four fields exist only after createTopPanel runs in logical-ID mode.
     */
    private JTextField oldLgnField;

    private JTextField oldPasswordField;

    private JTextField newLgnField;

    private JTextField newPasswordField;

    /**
     * These two fields exist only after createTopPanel runs in password mode.
     */
    private JTextField oldPawField;

    private JTextField newPawField;
    
    /**
     * Button that opens ReplaceOnuSelectDialog; it is enabled only after the physical read
     * succeeds.
     */
    private JButton newIdSelectButton;

    /**
     * Created by createErrorMsgPanel; handleErrorCode writes into it, so it must exist before any
     * read can fail.
     */
    private JTextArea errorTextArea;

    /**
     * True until a show method runs; createTopPanel then re-adds the first four controls instead
     * of creating them.
     */
    private boolean isFirst = true;

    /**
     * Physical mode is isPhy true with isPaw false, password mode is the reverse, and logical-ID
     * mode has both false.
     */
    private boolean isPhy = true;

    private boolean isPaw = true;

    /**
     * These three panels are what refreshDialog reassembles; each builder stores its newest panel
     * here.
     */
    private JPanel topPanel;

    private JPanel centerPanel;

    private JPanel bottomPanel;

    /**
     * Drives the progress bar in the placeholder panel during queryOnuAuthType.
     */
    private ProgressHandle handle;
    
    /**
     * Progress handle shown in the NE's own frame during a type replacement; TaskCanceller and
     * stopProcess finish it.
     */
    private ProgressHandle processHandle;

    /**
     * ONU替换对话框构造函数.
     * 
     * @param frame 模块frame
     * @param onu ONU信息
     */
    public OnuReplaceConfigDialog(AbstractNmFrame frame, OntBean onu) {
        // The order matters. initComponents creates the controls that initBasicData fills and the
        // progress handle that queryOnuAuthType starts.
        super(WindowUtil.getCurrentFrame());
        this.resource = ResourceManager.getBundle(OnuReplaceConfigDialog.class);
        this.businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        this.logger = Logger.getLogger(OnuReplaceConfigDialog.class);
        nmFrame = frame;
        onuBean = onu;
        // Board of the ONU; initOnuTypeComboList uses its board type to pick compatible ONU types.
        boardBean = CoreUtils.getBoardBean(onuBean.getBoardId());
        initComponents();
        initBasicData();
        queryOnuAuthType();
    }

    /**
     * Fills the read-only slot, PON and grant fields and prepares the type lists.
     * buildCapOnuBindToOntMap must run before getOntToCapOnuList, which reads the map it fills.
     */
    private void initBasicData() {
        slotComboBox.addItem(onuBean.getSlotNo());
        slotComboBox.setSelectedIndex(0);
        ponComboBox.addItem(onuBean.getPonId());
        ponComboBox.setSelectedIndex(0);
        grantTextField.setText(String.valueOf(onuBean.getGrantNo()));
        ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
        buildCapOnuBindToOntMap();
        capOntTypeBeans = getOntToCapOnuList(onuBean.getNeId());
    }

    /**
     * 查找逻辑ID数据库操作
     */

    private void initLngData() {
        // Shows the cached logical ID and password at once; a background read then replaces them
        // with the device's row, if there is one.
        oldLgnField.setText(onuBean.getLogicSn());
        newLgnField.setText("");
        oldPasswordField.setText(onuBean.getLogicSnPassword());
        newPasswordField.setText("");
        SwingWorker<Void, Void> queryWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                // Uses config ID 4059, or 3783 for NE types 99 and 103, which is the same choice
                // doLngChangeAction writes with.
                businessBean.setConfigID(4059);
                if ((businessBean.getNeType() == 99) || (businessBean.getNeType() == 103)) {
                    businessBean.setConfigID(3783);
                }
                // A read page holds only slot, PON and grant in its single row, which tells the
                // device which ONU to return.
                pageDataBean = createPageDataBean(businessBean, false);
                errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, false, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (!isSuccess(errorCode, configErrorMessage)) {
                        handleErrorCode(errorCode, configErrorMessage);
                        return;
                    }
                    newLgnField.setEnabled(true);
                    newPasswordField.setEnabled(true);
                    okButton.setEnabled(true);
                    // Filters characters 0 to 47 (control characters, space and punctuation such
                    // as '-', '.' and '/'), plus ':', ';', '?', '@' and DEL. That leaves digits,
                    // letters and the symbols '<', '=', '>', '[' to '`' and '{' to '~'.
                    char[] filterChars = new char[53];
                    for (byte i = 0; i < 48; i++) {
                        filterChars[i] = (char) i;
                    }
                    filterChars[48] = ':';
                    filterChars[49] = ';';
                    filterChars[50] = '?';
                    filterChars[51] = '@';
                    filterChars[52] = (char) 127;
                    // Installing a new document drops any text already in the field, so the device
                    // values are written in only after the documents are in place. The limits are
                    // 24 characters for the ID and 12 for the password.
                    newLgnField.setDocument(new InputDocument(24, filterChars));
                    newPasswordField.setDocument(new InputDocument(12, filterChars));
                    // In row 0, columns 4, 6, 8 and 10 hold the old ID, old password, new ID and
                    // new password. createPageDataBean fills these same indexes when writing.
                    if (pageDataBean.getTableData(MAIN_TABLE_INDEX).getRowCount() > 0) {
                        NodeDataBean oldLgnBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 4);
                        NodeDataBean oldPasBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 6);
                        NodeDataBean newLgnBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 8);
                        NodeDataBean newPasBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 10);
                        oldLgnField.setText(oldLgnBean.getValue().toString());
                        newLgnField.setText(newLgnBean.getValue().toString());
                        oldPasswordField.setText(oldPasBean.getValue().toString());
                        newPasswordField.setText(newPasBean.getValue().toString());
                    }
                } catch (Exception e) {
                    JideOptionPaneFactory.createDetailsDialog(e.getMessage());
                    logger.error(e, e);
                }
            }
        };
        queryWorker.execute();
    }

    /**
     * 初始化数据库操作
     */
    private void initphyData() {
        // Without the frame or the ONU no read can be built, and the dialog keeps its disabled
        // fields.
        if (nmFrame == null || onuBean == null) {
            return;
        }
        SwingWorker<Void, Void> queryWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                // Command code 294 is passed to readDeviceVersion, which fills the protocol object
                // whose bNewVersion field is read below.
                int cmdCode = 294;
                businessBean.setObjectID(onuBean.getId());
                OnuReplaceProtocal protcoal = new OnuReplaceProtocal();
                errorCode = OnuReplaceProvider.readDeviceVersion(ClientInfoFactory.create(0), businessBean,
                    configErrorMessage, false, cmdCode, null, protcoal);

                // On failure the worker returns early; errorCode stays failed, so done() also
                // reports it.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    handleErrorCode(errorCode, configErrorMessage);
                    return null;
                }
                // Stored in the field because done(), checkPhysicID and doPhyChangeAction all
                // branch on it later.
                version = protcoal.bNewVersion; // 保存版本号
                businessBean.setConfigID(version == 0 ? 5516 : 4130);
                // 放入userobject.
                Object userObj = businessBean.getUserObject();

                // Only an AbstractBean user object gets the 32-byte header property, with the
                // version in byte 0 and the other bytes zero. With any other user object the read
                // goes out without it.
                if (userObj != null && userObj instanceof AbstractBean) {
                    final byte[] headReservdData = new byte[32];
                    headReservdData[0] = version;
                    IBeanProperty headReservd = new IBeanProperty() {

                        @Override
                        public String getKey() {
                            return "headReservdData";
                        }

                        @Override
                        public Object getValue() {
                            return headReservdData;
                        }

                        @Override
                        public OperType getOperType() {
                            return null;
                        }
                    };

                    ((AbstractBean) userObj).getProperties().put("headReservdData", headReservd);
                }
                // Unlike createPageDataBean, no key row is given here; done() picks this ONU's row
                // out of the result with getOnuNodeAndFilterOthers.
                pageDataBean = new PageDataBean();
                TableDataBean tableDataBean = new TableDataBean();
                pageDataBean.addTableData(tableDataBean);
                errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, false, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (!isSuccess(errorCode, configErrorMessage)) {
                        handleErrorCode(errorCode, configErrorMessage);
                        return;
                    }
                    // Falls back to the ONU's cached physical serial, or an empty string if it has
                    // none, when the device returns no usable row.
                    String oldId = "";
                    if (onuBean.getPhySN() != null) {
                        oldId = onuBean.getPhySN();
                    }

                    String newId = "";
                    NodeDataBean onuNode = getOnuNodeAndFilterOthers(pageDataBean, onuBean.getSlotNo(), onuBean.getPonId(),
                        onuBean.getGrantNo());
                    // Version 0 gives column 5 and any other version column 6. The row must have
                    // more columns than that index, for example at least 7 for version 1.
                    int newIdCol = version == 0 ? NEW_ID_COL : (NEW_ID_COL + 1);
                    if (onuNode != null && onuNode.getChildCount() > newIdCol) {
                        NodeDataBean oldIdNode = onuNode.getChildAt(OLD_ID_COL);
                        NodeDataBean newIdNode = onuNode.getChildAt(newIdCol);
                        oldId = String.valueOf(oldIdNode.getValue());
                        newId = String.valueOf(newIdNode.getValue());
                    }

                    // The new-ID field accepts at most 6 characters for version 0 and at most 12
                    // otherwise.
                    int maxIdLength = version == 0 ? ONU_MAC_LENGTH : PHYSIC_ID_LENGTH;
                    // 使oldId没有分隔符
                    oldId = oldId.replace("-", "");
                    // Dashes are removed from both IDs, so a value such as "AB-CD-EF" becomes
                    // "ABCDEF", 6 characters, which fits the version 0 limit.
                    newId = newId.replace("-", "");

                    // The same dash filter also applies to typed or pasted text in the new-ID
                    // field.
                    char[] filterChars = new char[] {'-' };

                    oldIdTextField.setText(oldId);
                    // The document is set before the text, so the loaded ID passes through the
                    // same filter. A value longer than the limit is rejected whole and leaves the
                    // field empty.
                    newIdTextField.setDocument(new InputDocument(maxIdLength, filterChars));
                    newIdTextField.setText(newId);
                    // The new-ID field, the select button and OK are enabled only after a
                    // successful read.
                    newIdTextField.setEnabled(true);
                    newIdSelectButton.setEnabled(true);
                    okButton.setEnabled(true);
                } catch (Exception ex) {
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                    logger.error(ex, ex);
                }
            }
        };
        queryWorker.execute();
    }

    /**
     * 获取ONU旧密码
     */

    private void initpawData() {
        if (nmFrame == null || onuBean == null) {
            return;
        }
        SwingWorker<Void, Void> queryWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                // Same version read and header handling as initphyData, but done() fills the
                // password fields instead.
                int cmdCode = 294;
                businessBean.setObjectID(onuBean.getId());
                OnuReplaceProtocal protcoal = new OnuReplaceProtocal();
                errorCode = OnuReplaceProvider.readDeviceVersion(ClientInfoFactory.create(0), businessBean,
                    configErrorMessage, false, cmdCode, null, protcoal);

                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    handleErrorCode(errorCode, configErrorMessage);
                    return null;
                }
                version = protcoal.bNewVersion; // 保存版本号
                // The version decides the config ID as in initphyData (5516 for version 0, 4130
                // otherwise). Version 0 skips the read. done() then works on whatever pageDataBean
                // already holds and on a success errorCode.
                businessBean.setConfigID(version == 0 ? 5516 : 4130);
                if (version == 0) {
                    return null;
                }
                // 放入userobject.
                Object userObj = businessBean.getUserObject();

                if (userObj != null && userObj instanceof AbstractBean) {
                    final byte[] headReservdData = new byte[32];
                    headReservdData[0] = version;
                    IBeanProperty headReservd = new IBeanProperty() {

                        @Override
                        public String getKey() {
                            return "headReservdData";
                        }

                        @Override
                        public Object getValue() {
                            return headReservdData;
                        }

                        @Override
                        public OperType getOperType() {
                            return null;
                        }
                    };

                    ((AbstractBean) userObj).getProperties().put("headReservdData", headReservd);
                }
                pageDataBean = new PageDataBean();
                TableDataBean tableDataBean = new TableDataBean();
                pageDataBean.addTableData(tableDataBean);
                errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, false, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (!isSuccess(errorCode, configErrorMessage)) {
                        handleErrorCode(errorCode, configErrorMessage);
                        return;
                    }
                    // Starts from the ONU's cached password; the device row, if present with at
                    // least 8 columns, overrides both values.
                    String oldPassword = onuBean.getPassword();
                    String newPassword = "";
                    NodeDataBean onuNode = getOnuNodeAndFilterOthers(pageDataBean, onuBean.getSlotNo(), onuBean.getPonId(),
                        onuBean.getGrantNo());
                    if (onuNode != null && onuNode.getChildCount() > NEW_PASSWORD_COL) {
                        NodeDataBean oldIdNode = onuNode.getChildAt(OLD_PASSWORD_COL);
                        NodeDataBean newIdNode = onuNode.getChildAt(NEW_PASSWORD_COL);
                        oldPassword = String.valueOf(oldIdNode.getValue());
                        newPassword = String.valueOf(newIdNode.getValue());
                    }
                    oldPawField.setText(oldPassword);
                    newPawField.setText(newPassword);
                    newPawField.setEnabled(true);
                    okButton.setEnabled(true);
                } catch (Exception ex) {
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                    logger.error(ex, ex);
                }
            }
        };
        queryWorker.execute();
    }

    /**
     * 初始化窗口.
     */
    private void initComponents() {
        // Closing through the window frame disposes the dialog, like the cancel action does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(resource.getString("onuReplaceTitle"));
        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        // 设置窗口大小
        setSize(400, 420);

        // 设置窗口显示的位置
        setLocationRelativeTo(null);
        // The dialog is modal, and refreshDialog is where setVisible(true) is called.
        setModal(true);

        // 绑定Esc键关闭窗口
        InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Esc and Ctrl+F4 both lead to the cancel action, which hides and disposes the dialog.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), CANCEL);
        getRootPane().getActionMap().put(CANCEL, createCancelAction());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createTopPanel(), BorderLayout.NORTH);
        panel.add(createCenterPanel(), BorderLayout.CENTER);
        panel.add(createButtonsPanel(), BorderLayout.SOUTH);

        getContentPane().add(panel);
    }

    /**
     * The center first shows a progress panel while the authentication type is queried; show
     * methods and errors later replace it with the error panel.
     */
    private JPanel createCenterPanel() {
        // 查询数据库，获取认证方式
        JPanel panel = createProgressPanel();
        centerPanel = panel;
        return centerPanel;
    }

    /**
     * 创建顶部面板.
     * 
     * @return 顶部面板
     */
    private JPanel createTopPanel() {
        // First layout: five form rows, four of them used for slot, PON, grant and authentication
        // type. Physical mode adds rows up to 14, and the other two modes add rows up to 18.
        FormLayout layout = null;
        if (isFirst) {
            layout = new FormLayout("3dlu, p, 3dlu, 50:grow, 3dlu", "3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu");
        } else {
            if (isPhy) {
                layout = new FormLayout("3dlu, p, 3dlu, 50:grow, 3dlu",
                    "3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu");
            } else {
                layout = new FormLayout("3dlu, p, 3dlu, 50:grow, 3dlu",
                    "3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu");
            }
        }
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // The first call creates the four shared controls. Later calls re-add the same instances
        // to a new panel, which moves them out of the old one and keeps their values.
        if (isFirst) {
            slotComboBox = new JComboBox();
            slotComboBox.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("onu_slotNo"), slotComboBox), cc.xy(2, 2));
            builder.add(slotComboBox, cc.xy(4, 2));

            ponComboBox = new JComboBox();
            ponComboBox.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("onu_ponNo"), ponComboBox), cc.xy(2, 4));
            builder.add(ponComboBox, cc.xy(4, 4));

            grantTextField = new JTextField();
            grantTextField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("onu_grantNo"), grantTextField), cc.xy(2, 6));
            builder.add(grantTextField, cc.xy(4, 6));

            authTypeComboBox = new JComboBox();
            authTypeComboBox.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("onu_authType"), authTypeComboBox), cc.xy(2, 8));
            builder.add(authTypeComboBox, cc.xy(4, 8));
        } else {
            builder.add(JLabelFactory.createLabel(resource.getString("onu_slotNo"), slotComboBox), cc.xy(2, 2));
            builder.add(slotComboBox, cc.xy(4, 2));

            builder.add(JLabelFactory.createLabel(resource.getString("onu_ponNo"), ponComboBox), cc.xy(2, 4));
            builder.add(ponComboBox, cc.xy(4, 4));

            builder.add(JLabelFactory.createLabel(resource.getString("onu_grantNo"), grantTextField), cc.xy(2, 6));
            builder.add(grantTextField, cc.xy(4, 6));

            builder.add(JLabelFactory.createLabel(resource.getString("onu_authType"), authTypeComboBox), cc.xy(2, 8));
            builder.add(authTypeComboBox, cc.xy(4, 8));
        }

        // In physical mode with a replaceable type, the type row sits at row 10 and the old and
        // new IDs at rows 12 and 14. Otherwise the IDs move up to rows 10 and 12.
        if (!isFirst && isPhy && !isPaw) {
            if (isSupportReplace(onuBean.getType())) {
                FormLayout layoutCombo = new FormLayout("p:g, 3dlu, 35dlu", "p");
                PanelBuilder comboPanel = new PanelBuilder(layoutCombo);
                comboxOnuNewType = createOnuTypeComboBox();
                comboxOnuNewType.setEnabled(false);
                cbxEnable = JCheckBoxFactory.createCheckBox(resource.getString("enable"));
                // The type combo stays disabled, and its selection is ignored by createOKAction,
                // unless this box is checked.
                cbxEnable.addActionListener(e -> {
                	if (cbxEnable.isSelected()) {
                		comboxOnuNewType.setEnabled(true);
                	} else {
                		comboxOnuNewType.setEnabled(false);
                	}
                });
                comboPanel.add(comboxOnuNewType, cc.xy(1, 1));
                comboPanel.add(cbxEnable, cc.xy(3, 1));
                builder.add(JLabelFactory.createLabel(resource.getString("newOnuType"), comboxOnuNewType), cc.xy(2, 10));
                builder.add(comboPanel.getPanel(), cc.xy(4, 10));
                
                oldIdTextField = new JTextField();
                oldIdTextField.setEditable(false);
                builder.add(JLabelFactory.createLabel(resource.getString("oldPhysicID"), oldIdTextField), cc.xy(2, 12));
                builder.add(oldIdTextField, cc.xy(4, 12));
                
                newIdTextField = new JTextField();
                newIdTextField.setEnabled(false);
                // The "..." button is disabled until initphyData's read succeeds.
                newIdSelectButton = JButtonFactory.createButton(createIdSelectAction());
                newIdSelectButton.setEnabled(false);
                FormLayout newIdLayout = new FormLayout("p:g, 3dlu, 35dlu", "p");
                PanelBuilder newIdbuilder = new PanelBuilder(newIdLayout);
                newIdbuilder.add(newIdTextField, cc.xy(1, 1));
                newIdbuilder.add(newIdSelectButton, cc.xy(3, 1));
                builder.add(JLabelFactory.createLabel(resource.getString("newPhysicID"), newIdTextField), cc.xy(2, 14));
                builder.add(newIdbuilder.getPanel(), cc.xy(4, 14));
            } else {
                oldIdTextField = new JTextField();
                oldIdTextField.setEditable(false);
                builder.add(JLabelFactory.createLabel(resource.getString("oldPhysicID"), oldIdTextField), cc.xy(2, 10));
                builder.add(oldIdTextField, cc.xy(4, 10));
                
                newIdTextField = new JTextField();
                newIdTextField.setEnabled(false);
                newIdSelectButton = JButtonFactory.createButton(createIdSelectAction());
                newIdSelectButton.setEnabled(false);
                FormLayout newIdLayout = new FormLayout("p:g, 3dlu, 35dlu", "p");
                PanelBuilder newIdbuilder = new PanelBuilder(newIdLayout);
                newIdbuilder.add(newIdTextField, cc.xy(1, 1));
                newIdbuilder.add(newIdSelectButton, cc.xy(3, 1));
                builder.add(JLabelFactory.createLabel(resource.getString("newPhysicID"), newIdTextField), cc.xy(2, 12));
                builder.add(newIdbuilder.getPanel(), cc.xy(4, 12));
            }

        }

        // Password mode uses rows 12 and 14 and leaves row 10 empty.
        if (!isFirst && !isPhy && isPaw) {
            oldPawField = new JTextField();
            oldPawField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("oldPassword"), oldPawField), cc.xy(2, 12));
            builder.add(oldPawField, cc.xy(4, 12));

            newPawField = new JTextField();
            newPawField.setEnabled(false);
            // The order of adds does not matter here, because each component is placed by its cell
            // constraints.
            builder.add(newPawField, cc.xy(4, 14));
            builder.add(JLabelFactory.createLabel(resource.getString("newPassword"), newPawField), cc.xy(2, 14));
        }

        // Logical-ID mode fills rows 12 to 18 with the old and new ID and password fields; only
        // the new pair is enabled later by initLngData.
        if (!isFirst && !isPhy && !isPaw) {
            oldLgnField = new JTextField();
            oldLgnField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("oldSNID"), oldLgnField), cc.xy(2, 12));
            builder.add(oldLgnField, cc.xy(4, 12));

            oldPasswordField = new JTextField();
            oldPasswordField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("oldSNPas"), oldPasswordField), cc.xy(2, 14));
            builder.add(oldPasswordField, cc.xy(4, 14));

            newLgnField = new JTextField();
            newLgnField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("newSNID"), newLgnField), cc.xy(2, 16));
            builder.add(newLgnField, cc.xy(4, 16));

            newPasswordField = new JTextField();
            newPasswordField.setEnabled(false);
            builder.add(JLabelFactory.createLabel(resource.getString("newSNPas"), newPasswordField), cc.xy(2, 18));
            builder.add(newPasswordField, cc.xy(4, 18));
        }

        // Kept in the field so refreshDialog places the newest top panel.
        topPanel = builder.getPanel();
        return topPanel;
    }

    /**
     * Replaces the center with a read-only, line-wrapping red text area that blends with the panel
     * background. show methods build it before starting their reads so handleErrorCode has
     * somewhere to write.
     */
    private void createErrorMsgPanel() {
        FormLayout layout = new FormLayout("3dlu, 50:grow, 3dlu", "3dlu, p, 3dlu");
        PanelBuilder builder = new PanelBuilder(layout);

        CellConstraints cc = new CellConstraints();

        errorTextArea = new JTextArea();
        errorTextArea.setEditable(false);
        errorTextArea.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        errorTextArea.setForeground(Color.RED);
        errorTextArea.setBackground(new JPanel().getBackground());
        errorTextArea.setLineWrap(true);
        builder.add(errorTextArea, cc.xyw(2, 2, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        centerPanel = builder.getPanel();
    }

    private JPanel createProgressPanel() {
        FormLayout layout = new FormLayout("3dlu, 50:grow, 3dlu", "3dlu, p, 3dlu, p, 3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // 查询onu认证方式
        builder.add(JLabelFactory.createLabel(resource.getString("getOnuAuthType")), cc.xyw(2, 2, 2));

        // This handle is started and finished by queryOnuAuthType's worker.
        handle = ProgressHandleFactory.createHandle("");
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(handle);

        builder.add(pComponent, cc.xyw(2, 4, 1));

        centerPanel = builder.getPanel();
        return centerPanel;
    }

    /**
     * 创建按钮面板.
     * 
     * @return 按钮面板
     */
    private JPanel createButtonsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        okButton = JButtonFactory.createButton(resource.getString("submit"), createOKAction());
        // OK stays disabled until one of the mode reads succeeds.
        okButton.setEnabled(false);
        panel.add(okButton);

        cancelButton = JButtonFactory.createButton(resource.getString("cancel"), createCancelAction());
        panel.add(cancelButton);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        bottomPanel = panel;
        return panel;
    }

    /**
     * 查询ONU认证方式，并根据结果显示对应界面.
     */
    private void queryOnuAuthType() {
        SwingWorker<Void, Void> queryWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                // The placeholder progress bar runs from here until done() finishes the handle.
                handle.start();
                Thread.sleep(500);
                // From here on, every read and write reuses this bean; the show methods only run
                // after this worker completes.
                businessBean = new BusinessBean();
                businessBean.setNeID(onuBean.getNeId());
                businessBean.setNeType(nmFrame.getNEBean().getNeType());

                businessBean.setObjectID(onuBean.getId());
                // Config ID 4058, or 3782 for NE types 99 and 103, selects the table that holds
                // the authentication type.
                businessBean.setConfigID(4058);
                if ((businessBean.getNeType() == 99) || (businessBean.getNeType() == 103)) {
                    businessBean.setConfigID(3782);
                }

                pageDataBean = createPageDataBean(businessBean, false);
                errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, false, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    // The handle is finished before get(), so the progress bar stops even when the
                    // worker threw.
                    handle.finish();
                    get();
					if (!isSuccess(errorCode, configErrorMessage)) {
						// The error panel is created first because handleErrorCode writes into
						// errorTextArea; the failGetType text is then put in front of its message.
						createErrorMsgPanel();
						handleErrorCode(errorCode, configErrorMessage);
						String msg = errorTextArea.getText();
						msg = resource.getString("failGetType") + msg;
						errorTextArea.setText(msg);
						refreshDialog();
						return;
					}
                    // No row for this ONU means there is nothing to configure; the empty-type
                    // message is shown instead of a form.
                    if (pageDataBean.getTableData(MAIN_TABLE_INDEX).getRowCount() == 0) {
                        createErrorMsgPanel();
                        errorTextArea.setText(resource.getString("onuTypeEmpty"));
                        refreshDialog();
                        return;
                    }
                    // The authentication type is in column 4 for NE types 99 and 103, and in
                    // column 5 otherwise.
                    NodeDataBean authTypeBean = null;
                    if ((businessBean.getNeType() == 99) || (businessBean.getNeType() == 103)) {
                        authTypeBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 4);
                    } else {
                        authTypeBean = pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0, 5);
                    }
                    // A missing value returns without rebuilding, so the dialog keeps its progress
                    // panel and disabled OK button.
                    if (authTypeBean == null || authTypeBean.getValue() == null) {
                        return;
                    }
                    // Value 1 opens physical mode, 2 or 3 logical-ID mode, and 4 or 5 password
                    // mode; any other value shows the notNeedType message. A value that is not a
                    // Long throws and reaches the catch below.
                    Long value = (Long) authTypeBean.getValue();
                    // 逐个判断
                    if (value.longValue() == 1) {
                        showPhyDialog();
                        return;
                    }
                    if ((value.longValue() == 2) || (value.longValue() == 3)) {
                        showLngDialog();
                        return;
                    }
                    if ((value.longValue() == 4) || (value.longValue() == 5)) {
                        showPawDialog();
                        return;
                    }
                    createErrorMsgPanel();
                    errorTextArea.setText(resource.getString("notNeedType"));
                    refreshDialog();
                } catch (Exception ex) {
					// Any exception, including one rethrown by get(), ends in the error panel with
					// the failGetType text.
					LogUtil.error(ex);
					createErrorMsgPanel();
					errorTextArea.setText(resource.getString("failGetType"));
					refreshDialog();
                }
            }
        };
        queryWorker.execute();
    }

    /**
     * 创建ok响应时间.
     * 
     * @return OK动作
     */
    private AbstractAction createOKAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // In physical mode with a type combo, a checked box decides: a SelectItem starts
                // the combined type replacement, another object shows erroronutype, and no
                // selection shows selectonutype. An unchecked box, or no combo at all, writes only
                // the new physical ID.
                if (isPhy && !isPaw) {
                	if (comboxOnuNewType != null && cbxEnable != null) {
                		 Object onuNewType = comboxOnuNewType.getSelectedItem();
                         if (onuNewType != null && onuNewType instanceof SelectItem && cbxEnable.isSelected()) {
                             doOnuReplaceAction();
                             return;
                         } else if (onuNewType != null && cbxEnable.isSelected() && !(onuNewType instanceof SelectItem)) {
                             String strMsg = String.format(resource.getString("erroronutype"));
                             JideOptionPaneFactory.createMessageDialog(strMsg, WindowUtil.getCurrentComponent());
                             return;
                         } else if (onuNewType == null && cbxEnable.isSelected()) {
                             String strMsg = String.format(resource.getString("selectonutype"));
                             JideOptionPaneFactory.createMessageDialog(strMsg, WindowUtil.getCurrentComponent());
                             return;
                         } else {
                             doPhyChangeAction();
                             return;
                         }
                	} else {
                		doPhyChangeAction();
                        return;
                	}
                }
                // The other two modes: password when only isPaw is set, logical ID otherwise.
                if (!isPhy && isPaw) {
                    doPawChangeAction();
                } else {
                    doLngChangeAction();
                }
            }

        };
    }

    /**
     * Checks the new logical ID, starts the write, and then hides and disposes the dialog at once.
     * The worker still runs and reports through its own message dialog.
     */
    public void doLngChangeAction() {
        String newLgn = newLgnField.getText();

        if (!checkLgn(newLgn)) {
            return;
        }

        SwingWorker<Void, Void> writeWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                // Writes to the same config ID that initLngData read, with write operation ID
                // 2340100.
                businessBean.setConfigID(4059);
                if ((businessBean.getNeType() == 99) || (businessBean.getNeType() == 103)) {
                    businessBean.setConfigID(3783);
                }

                CmdPrivOperId cmdID = new CmdPrivOperId();
                cmdID.setWriteOperId(2340100);

                businessBean.setCmdPrivOperId(cmdID);

                // The write page is built fresh from the four logical-ID fields; the row read by
                // initLngData is not reused.
                pageDataBean = createPageDataBean(businessBean, true);
                errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (isSuccess(errorCode, configErrorMessage)) {
                        JideOptionPaneFactory.createMessageDialog(resource.getString("success"), WindowUtil.getCurrentComponent());
                    } else {
                        ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil.getCurrentComponent());
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                }
            }
        };
        writeWorker.execute();
        setVisible(false);
        dispose();
    }

    /**
     * 判断逻辑ID是否符合要求
     * @return 返回判定结果
     */
    public boolean checkLgn(String localLgn) {
        // Only an empty value is rejected; length and allowed characters are already enforced by
        // the field's InputDocument.
        if (localLgn == null || localLgn.length() == 0) {
            notifyInvalidInput(resource.getString("lgnisEmpty"));
            return false;
        }
        return true;
    }

    /**
     * 创建ONU类型下拉框.
     * @return JComboBox
     */
    private JComboBox createOnuTypeComboBox() {
        // Starts empty; initOnuTypeComboList fills it later through its model, which it casts to
        // DefaultComboBoxModel.
        List<Serializable> items = Lists.newArrayList();
        return JComboboxFactory.createFilterJCombobox(items);
    }
    
	/**
	 * Collects every known type number above 50000; for example, 50001 is collected and 50000 is
	 * not.
	 */
	private List<Integer> getCapOnuTypeList() {
		List<Integer> capOnuList = new ArrayList<>();
		for (OntTypeBean ontTypeBean : ontTypeBeans) {
			if (ontTypeBean.getUniTypeNo() > CAPONU_PROFILEID_START) {
				capOnuList.add(ontTypeBean.getUniTypeNo());
			}
		}
		return capOnuList;
	}

    /**
     * 获取已开通的能力集模板与网元的绑定关系
     */
	private void buildCapOnuBindToOntMap() {
        // The cache query fills capOnuBindToOntMap with each capability type number mapped to the
        // IDs of the NEs it is bound to.
        List<Integer> capOnuList = getCapOnuTypeList();
        int[] lst = capOnuList.stream().mapToInt(Integer::valueOf).toArray();
        OnuCapabilitySetCache.queryBindingNeByOnuCapabilityId(lst, capOnuBindToOntMap);
	}
	
	/**
	 * Keeps the capability types whose bound-NE list contains the given NE. It reads the map that
	 * buildCapOnuBindToOntMap filled.
	 */
	private List<OntTypeBean> getOntToCapOnuList(int iNeId) {
        List<OntTypeBean> bindCapOnuList = Lists.newArrayList();
        for (OntTypeBean bean : ontTypeBeans) {
            if (bean.getUniTypeNo() > CAPONU_PROFILEID_START) {
                List<Integer> lstNeIds = capOnuBindToOntMap.get(bean.getUniTypeNo());
                if (lstNeIds.contains(iNeId)) {
                    bindCapOnuList.add(bean);
                }
            }
        }
        return bindCapOnuList;
	}
	
    /**
     * Lists the capability types bound to this NE first, in their original order. The
     * board-compatible types that the target filter allows follow in name order. Names are Chinese
     * when MiscUtils.isLocalChina is true and English otherwise, and each item's value is the type
     * number doOnuReplaceAction parses.
     */
    private void initOnuTypeComboList() {
        boolean isCN = MiscUtils.isLocalChina();
        List<SelectItem> selectItems = Lists.newArrayList();

        for (OntTypeBean bean : capOntTypeBeans) {
            if (isCN) {
                selectItems.add(new SelectItem(bean.getName(), bean.getUniTypeNo()));
            } else {
                selectItems.add(new SelectItem(bean.getEname(), bean.getUniTypeNo()));
            }
        }

        //获取该板卡的PON类型
        int ponType = AnmObjectAccess.getPonType(boardBean.getBoardType());
        
        List<SelectItem> listAll = getOntType(boardBean.getBoardType(), ponType);
        for (SelectItem item : listAll) {
        	int iTypeNo = (int) item.getValue();
        	if (isSupportTarget(iTypeNo)) {
        		selectItems.add(item);
        	}
        }
        
        // The old items are removed before the new list is added, so repeated calls do not
        // duplicate entries.
        DefaultComboBoxModel onuTypeComboBoxModel = (DefaultComboBoxModel) comboxOnuNewType.getModel();
        onuTypeComboBoxModel.removeAllElements();
        for (int i = 0; i < selectItems.size(); i++) {
            onuTypeComboBoxModel.addElement(selectItems.get(i));
        }
    }
    
    /**
     * A type is kept if ponType is -1 or any of its bits appear in the type's device type. For
     * example, ponType 16 and device type 18 share bit 16. When ponType is 16 and no bits overlap,
     * combo and agile boards take types with bit 2 except 1004 and 2111, and other boards take HGU
     * types and 2029.
     */
    private List<SelectItem> getOntType(int boardType, int ponType) {
        List<SelectItem> list = new ArrayList<>();
        boolean isCN = MiscUtils.isLocalChina();
        
        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            if (ponType == -1 || (ontTypeBean.getDeviceType() & ponType) != 0) {//显示所有类型
                if (isCN) {
                    list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                } else {
                    list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                }
            } else if ((ponType == 16) && (NeObjectUtil.isComboXGPonBoard(boardType)
                || NeObjectUtil.isXGSPonComboBoard(boardType) || NeObjectUtil.isAgileBoard(boardType))) {//对于combo板和agile板
                if ((((ontTypeBean.getDeviceType() & 2) == 2) && (ontTypeBean.getUniTypeNo() != 1004))
                    && (ontTypeBean.getUniTypeNo() != 2111)) {
                    if (isCN) {
                        list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                    } else {
                        list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                    }
                }
                
            } else if ((ponType == 16)//对于其他板卡下挂的HGU
                && !((NeObjectUtil.isComboXGPonBoard(boardType))
                    || (NeObjectUtil.isXGSPonComboBoard(boardType)) || (NeObjectUtil.isAgileBoard(boardType)))) {
                if (AnmObjectAccess.isHGUOnt(ontTypeBean.getUniTypeNo())
                    || ontTypeBean.getUniTypeNo() == 2029) {
                    if (isCN) {
                        list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                    } else {
                        list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                    }
                }
            }
        }
        
        // Every call also empties the shared AnmObjectAccess.CAP_TPL_HGU_ONUS collection.
        AnmObjectAccess.CAP_TPL_HGU_ONUS.clear();
        // Sorted by display name with String.compareTo, which is case-sensitive; equal names keep
        // their order.
        Collections.sort(list, new Comparator<SelectItem>() {

            @Override
            public int compare(SelectItem item1, SelectItem item2) {
                return item1.getName().compareTo(item2.getName());
            }
        });
        return list;
    }
    
    /**
     * Counts the ports of an ordinary type whose business type is 0, which the callers treat as
     * LAN ports.
     */
    private int getLanPortNum(int iOnuTypeNo) {
        List<PortBean> lstPorts = cmStaticDataProvider.getPortsByType(iOnuTypeNo);
        int iLan = 0;
        for (PortBean port : lstPorts) {
            int iBizType = cmStaticDataProvider.getONUPortBizType(port.getPortTypeId());
            if (iBizType == 0) {
                ++iLan;
            }
        }
        return iLan;
    }
    
	/**
	 * Counts the ports whose business type is 1, which the callers treat as voice ports.
	 */
	private int getVoipPortNum(int iOnuTypeNo) {
        List<PortBean> lstPorts = cmStaticDataProvider.getPortsByType(iOnuTypeNo);
        int iVoip = 0;
        for (PortBean port : lstPorts) {
            int iBizType = cmStaticDataProvider.getONUPortBizType(port.getPortTypeId());
            if (iBizType == 1) {
                ++iVoip;
            }
        }
        return iVoip;
	}
	
	/**
	 * LAN ports of a capability type are the template's 100M/1000M, 10G and 2.5G counts added
	 * together; for example, 4 + 1 + 0 gives 5.
	 */
	private int getLanPortNum4CapOnu(int iOnuTypeNo) {
        IOnuCapabilitySetHelper capOnuHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
        OnuCapabilityTemplateBean bean = capOnuHelper.getOnuCapabilityTemplateBean(iOnuTypeNo);
        int i10or1000MLan = bean.getLanPort100MOr1000M();
        int i10GLan = bean.getLanPort10G();
        int i2dot5Lan = bean.getLanPort2dot5G();
        return i10or1000MLan + i10GLan + i2dot5Lan;
	}
	
	/**
	 * Voice ports of a capability type are the template's POTS port count.
	 */
	private int getVoipPortNum4CapOnu(int iOnuTypeNo) {
        IOnuCapabilitySetHelper capOnuHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
        OnuCapabilityTemplateBean bean = capOnuHelper.getOnuCapabilityTemplateBean(iOnuTypeNo);
        return bean.getPotsPort();
	}
	
	/**
	 * The filter entry is a map whose key 0 holds the type numbers; without that list no type is
	 * replaceable.
	 */
	private boolean isSupportReplace(int ontType) {
		Map<Integer, List<Integer>> map = (Map) cmStaticDataProvider.getDeviceFilterMap().get(PROPERTY);
		List<Integer> ontTypes = map.get(0);
		if (ontTypes == null) {
			return false;
		} else {
			return ontTypes.contains(ontType);
		}
	}
	
	/**
	 * Same lookup as isSupportReplace, but for the list of allowed target types.
	 */
	private boolean isSupportTarget(int ontType) {
		Map<Integer, List<Integer>> map = (Map) cmStaticDataProvider.getDeviceFilterMap().get(TARGET);
		List<Integer> ontTypes = map.get(0);
		if (ontTypes == null) {
			return false;
		} else {
			return ontTypes.contains(ontType);
		}
	}
	
	/**
     * 构建执行任务.
     * @param list ONU类型替换信息
     * @return SwingWorker
     */
    SwingWorker<ErrorCode, Void> createWorker(List<OnuTypeReplaceInfo> list) {
        // The background call returns the error code directly. done() stops the NE progress bar
        // first and then shows either success or the error text. When the detail message is not
        // blank, the text reads "detail commandfail : message".
        return new SwingWorker<ErrorCode, Void>() {
            ErrorCode errorCode;

            @Override
            protected ErrorCode doInBackground() {
                return helper.onuTypeInfoReplace((ClientInfoFactory.create(1294100)), list);
            }

            @Override
            protected void done() {
                try {
                    stopProcess();
                    errorCode = get();
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        JideOptionPaneFactory.createMessageDialog(resource.getString("success"), WindowUtil.getCurrentComponent());
                    } else {
                        String strErrorInfo = ErrorCodeUtil.getErrorCodeMsg(errorCode);
        				String strErrorDetail = errorCode.getDetailMsg();
        				if (!strErrorDetail.trim().isEmpty()) {
        					strErrorInfo = 
        							strErrorDetail + " " + resource.getString("commandfail") + " : "
        									+ strErrorInfo;
        				}
                        JideOptionPaneFactory.createMessageDialog(strErrorInfo, WindowUtil.getCurrentComponent());
                    }
                } catch (InterruptedException ex) {
                    errorCode = null;
                    logger.error(ex, ex);
                    // The interrupt flag is set again after the exception has cleared it.
                    Thread.currentThread().interrupt();
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                } catch (ExecutionException ex) {
                    errorCode = null;
                    logger.error(ex, ex);
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                }
            }
        };
    }
    
    /**
     * ONU类型更改功能入口.
     */
    public void doOnuReplaceAction() {
    	// Only called after createOKAction has checked that the selection is a SelectItem. The new
    	// ID is checked first, then the port counts, and one replacement record for this ONU is
    	// built.
    	Object onuNewType = comboxOnuNewType.getSelectedItem();
    	String strNewPhyId = newIdTextField.getText();
    	if (!checkPhysicID(strNewPhyId)) {
            return;
        }
    	int iPreOnuTypeNo = onuBean.getType();
        int iNewOnuTypeNo = Integer.parseInt(((SelectItem) onuNewType).getValue().toString());
        // A result of 0 means no port shortfall was found, or the confirm dialog returned 0. Any
        // other result stops here.
        if (checkPhysicalPortNum(iPreOnuTypeNo, iNewOnuTypeNo) != 0) {
            return; //提示无法进行类型更换
        }
    	OnuTypeReplaceInfo info = new OnuTypeReplaceInfo();
    	info.setNeId(onuBean.getNeId());
    	info.setSlotNo(onuBean.getSlotNo());
    	info.setPonNo(onuBean.getPonId());
    	info.setOnuNo(onuBean.getGrantNo());
    	info.setNewPhyId(strNewPhyId);
    	info.setNewOnuType(iNewOnuTypeNo);
    	List<OnuTypeReplaceInfo> lstInfo = Lists.newArrayList();
    	lstInfo.add(info);
    	
    	SwingWorker<ErrorCode, Void> worker = createWorker(lstInfo);
        worker.execute();
        // Called after execute but still on the event thread. done() also runs on that thread, so
        // stopProcess cannot run before this handle exists.
        startProcess(resource.getString("onuReplaceTitle"));
        closeDialog();
    }
    
    /**
     * ONU类型更改对话框关闭时的用于窗口回收的方法.
     */
    public void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }
    
	/**
	 * Asks for confirmation when the new type has fewer LAN, fewer voice or fewer total ports. For
	 * example, going from 4 LAN and 2 voice to 8 LAN and 0 voice keeps 8 ≥ 6 in total but lowers
	 * voice from 2 to 0, so it asks.
	 */
	private int checkPhysicalPortNum(int iPreOnuType, int iNewOnuType) {
		int iPreLans = 0;
		int iPreVoips = 0;
		int iNewLans = 0;
		int iNewVoips = 0;
		int result = 0;
		if (iPreOnuType > CAPONU_PROFILEID_START) { //cap onu
			iPreLans = getLanPortNum4CapOnu(iPreOnuType);
			iPreVoips = getVoipPortNum4CapOnu(iPreOnuType);
		} else { //普通onu
			iPreLans = getLanPortNum(iPreOnuType);
			iPreVoips = getVoipPortNum(iPreOnuType);
		}

		if (iNewOnuType > CAPONU_PROFILEID_START) { //cap onu
			iNewLans = getLanPortNum4CapOnu(iNewOnuType);
			iNewVoips = getVoipPortNum4CapOnu(iNewOnuType);
		} else { //普通onu
			iNewLans = getLanPortNum(iNewOnuType);
			iNewVoips = getVoipPortNum(iNewOnuType);
		}

		if ((iNewLans + iNewVoips < iPreLans + iPreVoips) || (iNewLans < iPreLans) || (iNewVoips < iPreVoips)) {
			// Message arguments are in the order new LAN, new voice, old LAN, old voice.
			String strTips = String.format(resource.getString("confirm.info"),
					iNewLans, iNewVoips, iPreLans, iPreVoips);
			result = JideOptionPaneFactory.createConfirmDialog(strTips,
					resource.getString("confirm.replace"), JOptionPane.YES_NO_OPTION);
		}
		return result;
	}
	
    /**
     * 开始进度条，在新网元模块中进行显示.
     * @param operName
     */
    public void startProcess(String operName) {
    	// The progress bar appears in the frame of the ONU's NE, found through NmWindowManager,
    	// not in this dialog, which is about to close.
    	int neId = onuBean.getNeId();
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        String processTitle = resource.getString("excutting") + operName;
        processHandle = frame.getProgressHandleFactory().createHandle(processTitle, new TaskCanceller());
        processHandle.start();
    }

    /**
     * 终止模块中的进度条.
     */
    public void stopProcess() {
        // May be called when startProcess never ran, so a missing handle is skipped.
        if (processHandle != null) {
            processHandle.finish();
        }
    }
    
    /**
     * Cancelling only finishes the progress handle; the replacement request already sent keeps
     * running.
     */
    class TaskCanceller implements Cancellable {
        @Override
        public boolean cancel() {
            stopProcess();
            return true;
        }
    }
    
    /**
     * Writes the new physical ID with write operation ID 1294100 and the config ID that
     * initphyData chose. The dialog closes as soon as the worker starts.
     */
    public void doPhyChangeAction() {
        String newId = newIdTextField.getText();

        if (!checkPhysicID(newId)) {
            return;
        }

        SwingWorker<Void, Void> writeWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                PageElement pageElement = businessHelper.readPageElement(businessBean);
                // 获取写操作id
                CmdPrivOperId cmdID = new CmdPrivOperId();

                cmdID.setWriteOperId(1294100);
                businessBean.setCmdPrivOperId(cmdID);

                TableElement tableElement = pageElement.getTableElement(MAIN_TABLE_INDEX);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                // This also strips every other row from pageDataBean, so only this ONU's row is
                // written.
                NodeDataBean onuNode = getOnuNodeAndFilterOthers(pageDataBean, onuBean.getSlotNo(), onuBean.getPonId(), onuBean
                    .getGrantNo());

                // If the read gave no usable row, a single row is rebuilt from the field defaults,
                // with slot, PON, grant and the cached old ID without dashes.
                int newIdCol = version == 0 ? NEW_ID_COL : (NEW_ID_COL + 1);
                if (onuNode == null || onuNode.getChildCount() <= newIdCol) {
                    NodeDataBean mainNode = pageDataBean.getTableData(0).getNodeData();
                    mainNode.getNodes().clear();
                    onuNode = new NodeDataBean();
                    mainNode.addNode(onuNode);
                    for (int j = 0; j < fieldElements.size(); j++) {
                        NodeDataBean colNode = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j)
                            .getDataStyle().ordinal());
                        onuNode.addNode(colNode);
                    }
                    onuNode.getChildAt(SLOT_COL).setValue(onuBean.getSlotNo());
                    onuNode.getChildAt(PON_COL).setValue(onuBean.getPonId());
                    onuNode.getChildAt(GRANT_COL).setValue(onuBean.getGrantNo());
                    if (onuBean.getPhySN() != null) {
                        onuNode.getChildAt(OLD_ID_COL).setValue(onuBean.getPhySN().replace("-", ""));
                    }
                }
                // The new ID goes to column 5 or 6, the same version-dependent column initphyData
                // read it from.
                onuNode.getChildAt(newIdCol).setValue(newId);

                errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (isSuccess(errorCode, configErrorMessage)) {
                        JideOptionPaneFactory.createMessageDialog(resource.getString("success"), WindowUtil.getCurrentComponent());
                    } else {
                        ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil.getCurrentComponent());
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                }
            }
        };
        writeWorker.execute();
        setVisible(false);
        dispose();
    }

    /**
     * Same structure as doPhyChangeAction but for the password column. It uses the config ID that
     * initpawData chose and applies no format check.
     */
    public void doPawChangeAction() {
        String newId = newPawField.getText();
        // 此处不需要判断密码的格式
        SwingWorker<Void, Void> writeWorker = new SwingWorker<Void, Void>() {
            ErrorCode errorCode;

            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected Void doInBackground() throws Exception {
                PageElement pageElement = businessHelper.readPageElement(businessBean);
                // 获取写操作id
                CmdPrivOperId cmdID = new CmdPrivOperId();

                cmdID.setWriteOperId(1294100);
                businessBean.setCmdPrivOperId(cmdID);

                TableElement tableElement = pageElement.getTableElement(MAIN_TABLE_INDEX);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                NodeDataBean onuNode = getOnuNodeAndFilterOthers(pageDataBean, onuBean.getSlotNo(), onuBean.getPonId(), onuBean
                    .getGrantNo());
                // A row is usable only with at least 8 columns, because the new password sits at
                // column 7; otherwise one row is rebuilt from the defaults plus the cached old
                // password.
                if (onuNode == null || onuNode.getChildCount() <= NEW_PASSWORD_COL) {
                    NodeDataBean mainNode = pageDataBean.getTableData(0).getNodeData();
                    mainNode.getNodes().clear();
                    onuNode = new NodeDataBean();
                    mainNode.addNode(onuNode);
                    for (int j = 0; j < fieldElements.size(); j++) {
                        NodeDataBean colNode = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j)
                            .getDataStyle().ordinal());
                        onuNode.addNode(colNode);
                    }
                    onuNode.getChildAt(SLOT_COL).setValue(onuBean.getSlotNo());
                    onuNode.getChildAt(PON_COL).setValue(onuBean.getPonId());
                    onuNode.getChildAt(GRANT_COL).setValue(onuBean.getGrantNo());
                    if (onuBean.getPassword() != null) {
                        onuNode.getChildAt(OLD_PASSWORD_COL).setValue(onuBean.getPassword());
                    }
                }
                onuNode.getChildAt(NEW_PASSWORD_COL).setValue(newId);
                errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean,
                    pageDataBean, configErrorMessage);
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (isSuccess(errorCode, configErrorMessage)) {
                        JideOptionPaneFactory.createMessageDialog(resource.getString("success"), WindowUtil.getCurrentComponent());
                    } else {
                        ErrorCodeUtil.showAlertDevMsg(errorCode, configErrorMessage, WindowUtil.getCurrentComponent());
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    JideOptionPaneFactory.createDetailsDialog(ex.getMessage());
                }
            }
        };
        writeWorker.execute();
        setVisible(false);
        dispose();
    }

    /**
     * 创建cancel响应时间.
     * 
     * @return Cancel动作
     */
    private AbstractAction createCancelAction() {
        // Hides and disposes without writing; workers already running still finish.
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }

        };
    }

    /**
     * The flags must be set before createTopPanel, which reads them. The error panel replaces the
     * progress panel before initphyData starts, so handleErrorCode has a target. The type combo is
     * filled only under the same isSupportReplace condition that created it.
     */
    public void showPhyDialog() {
        isFirst = false;
        isPhy = true;
        isPaw = false;
        setSize(400, 360);
        createTopPanel();
        createErrorMsgPanel();
        // The authentication combo has no items until one show method adds the single label for
        // the mode.
        authTypeComboBox.addItem(resource.getString("phyAuth"));
        initphyData();
        if (isSupportReplace(onuBean.getType())) {
            initOnuTypeComboList();
        }
        refreshDialog();
    }

    /**
     * Same sequence as showPhyDialog for logical-ID mode; initLngData fills the four ID and
     * password fields.
     */
    public void showLngDialog() {
        isFirst = false;
        isPhy = false;
        isPaw = false;
        setSize(400, 360);
        createTopPanel();
        createErrorMsgPanel();
        authTypeComboBox.addItem(resource.getString("lngAuth"));
        initLngData();
        refreshDialog();
    }

    /**
     * Same sequence for password mode; initpawData fills the old and new password fields.
     */
    public void showPawDialog() {
        isFirst = false;
        isPhy = false;
        isPaw = true;
        setSize(400, 360);
        createTopPanel();
        createErrorMsgPanel();
        authTypeComboBox.addItem(resource.getString("pawAuth"));
        initpawData();
        refreshDialog();
    }

    /**
     * Rebuilds the content from the latest top, center and bottom panels. The constructor never
     * calls setVisible, and this is where the dialog is made visible.
     */
    public void refreshDialog() {
        getContentPane().removeAll();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(centerPanel, BorderLayout.CENTER);
        panel.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(panel);
        repaint();
        setVisible(true);
    }

    /**
     * 创建pageDataBean.
     * 
     * @param business 业务对象
     * @param isWrite 是否是写pageDataBean.
     * @return pageDataBean
     */
    public PageDataBean createPageDataBean(BusinessBean business, boolean isWrite) {
        // Builds one row from the table's field defaults, with the ONU's slot, PON and grant in
        // columns 0 to 2. With isWrite, columns 4, 6, 8 and 10 take the logical-ID fields, which
        // exist only in logical-ID mode. For example, 12 fields give a 12-column row with the
        // other columns left at their defaults.
        PageElement pageElement = businessHelper.readPageElement(business);
        List<FieldElement> mainElements = pageElement.getTableElement(MAIN_TABLE_INDEX).getFieldElements();
        // 新建数据对象pageDataBean
        PageDataBean thisPageDataBean = new PageDataBean();
        TableDataBean mainTableData = new TableDataBean();

        thisPageDataBean.addTableData(mainTableData);
        NodeDataBean mainRowData = new NodeDataBean();
        mainTableData.getNodeData().addNode(mainRowData);
        for (int i = 0; i < mainElements.size(); i++) {
            NodeDataBean colData = new NodeDataBean(mainElements.get(i).getDefaultValue(), mainElements.get(i).getDataStyle()
                .ordinal());
            if (i == SLOT_COL) {
                colData.setValue(onuBean.getSlotNo());
            }
            if (i == PON_COL) {
                colData.setValue(onuBean.getPonId());
            }
            if (i == GRANT_COL) {
                colData.setValue(onuBean.getGrantNo());
            }
            if (i == 4 && isWrite) {
                colData.setValue(oldLgnField.getText());
            }
            if (i == 6 && isWrite) {
                colData.setValue(oldPasswordField.getText());
            }
            if (i == 8 && isWrite) {
                colData.setValue(newLgnField.getText());
            }
            if (i == 10 && isWrite) {
                colData.setValue(newPasswordField.getText());
            }
            mainRowData.addNode(colData);
        }
        return thisPageDataBean;
    }

    /**
     * Both the transport error code and the device's config message must report success.
     */
    private boolean isSuccess(ErrorCode errorCode, ConfigErrorMessage configErrorMessage) {
        return ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage);
    }

    /**
     * 处理错误码.
     * 
     * @param errorCode 错误码
     * @param configErrorMessage 设备返回的错误消息
     */
    private void handleErrorCode(ErrorCode errorCode, ConfigErrorMessage configErrorMessage) {
        // Joins the two messages with ", "; the config message always gets that prefix, even when
        // the code message is empty. The text replaces whatever errorTextArea held.
        StringBuilder errorSB = new StringBuilder();

        String errorCodeString = ErrorCodeUtil.getErrorMsg(errorCode);
        if (errorCodeString != null && !errorCodeString.isEmpty()) {
            errorSB.append(errorCodeString);
        }

        String configErrorString = ErrorCodeUtil.getErrorMsg(configErrorMessage);
        if (configErrorString != null && !configErrorString.isEmpty()) {
            errorSB.append(", ");
            errorSB.append(configErrorString);
        }

        errorTextArea.setText(errorSB.toString());
    }

    /**
     * Walks the rows from last to first, so removing a row does not shift rows still to be
     * visited. Non-matching rows are removed from pageData, and all matching rows stay. For
     * example, keys (1,1,5), (1,1,3), (1,1,5) searched for (1,1,5) drop the middle row and return
     * row 0.
     */
    private NodeDataBean getOnuNodeAndFilterOthers(PageDataBean pageData, int slotNo, int ponNo, int grantNo) {
        if (pageData == null) {
            return null;
        }
        NodeDataBean mainNode = pageData.getTableData(0).getNodeData();
        if (mainNode == null || mainNode.getChildCount() <= 0) {
            return null;
        }
        int rowCount = mainNode.getChildCount();
        NodeDataBean onuNode = null;
        NodeDataBean returnData = null;
        NodeDataBean slotNode = null;
        NodeDataBean ponNode = null;
        NodeDataBean grantNode = null;
        int slot, pon, grant;
        for (int row = rowCount - 1; row >= 0; row--) {
            onuNode = mainNode.getChildAt(row);
            slotNode = onuNode.getChildAt(SLOT_COL);
            ponNode = onuNode.getChildAt(PON_COL);
            grantNode = onuNode.getChildAt(GRANT_COL);

            // Values are parsed from their text, so numbers and numeric strings both work; a
            // non-numeric value throws NumberFormatException.
            slot = Integer.parseInt(slotNode.getValue().toString());
            pon = Integer.parseInt(ponNode.getValue().toString());
            grant = Integer.parseInt(grantNode.getValue().toString());
            if ((slot == slotNo) && (pon == ponNo) && (grant == grantNo)) {
                returnData = onuNode;
            } else {
                mainNode.removeNode(row);
            }
        }
        return returnData;
    }
    
    /**
     * Version 0 needs exactly 6 hex characters. Other versions need exactly 12 characters, of
     * which only the last 8, from index 4 on, must be hex. For example, "ABCD1234abcd" passes and
     * "ABCD1234ABCG" fails. The length checks come first, so the empty string's regex match never
     * decides.
     */
    private boolean checkPhysicID(String physicID) {
    	if (version == 0) { // 兼容以前老版本
            if (physicID == null || physicID.length() != ONU_MAC_LENGTH || !physicID.matches(HEX_REGEX)) {
                notifyInvalidInput(resource.getString("macValidate"));
                return false;
            }
        } else {
            if (physicID == null || physicID.length() != PHYSIC_ID_LENGTH) {
                notifyInvalidInput(resource.getString("physicLenthMustEqual12"));
                return false;
            }
            String subStr = physicID.substring(4);
            if (!subStr.matches(HEX_REGEX)) {
                notifyInvalidInput(resource.getString("physicValueValidate"));
                return false;
            }
        }
    	return true;
    }
    
    /**
     * Information dialog owned by this dialog, titled with the invalidInput text.
     */
    private void notifyInvalidInput(String message) {
        JideOptionPaneFactory.createMessageDialog(message, resource.getString("invalidInput"), this,
            JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Opens the selection dialog seeded with the current text and copies its chosen ID back only
     * when it confirms. The copied ID still goes through the field's InputDocument.
     */
    private AbstractAction createIdSelectAction() {
        return new AbstractAction("...") {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (onuBean == null) {
                    return;
                }
                ReplaceOnuSelectDialog dialog = new ReplaceOnuSelectDialog(OnuReplaceConfigDialog.this,
                    onuBean, newIdTextField.getText());
                if (dialog.showDialog()) {
                    newIdTextField.setText(dialog.getReplaceId());
                }
            }
        };
    }
    
    /**
     * 用户输入过滤类.
     */
    public class InputDocument extends PlainDocument {

        /**
         * Upper bound on the document's total length after filtering.
         */
        private int maxLength;

        /*
         * 本地ITextValidater实例.
         */
        private ITextValidater textVlidater;

        /**
         * The whole inserted string must be free of whitespace.
         */
        private static final String NO_SPACE_REGEX = "\\S*";

        /**
         * Characters removed from inserted text before the length and content checks; null means
         * no filtering.
         */
        private char[] filters;

        /**
         * Length limit only, with no character filter.
         */
        public InputDocument(int maxLength) {
            this(maxLength, null);
        }

        public InputDocument(int maxLength, char[] filters) {
            super();
            this.maxLength = maxLength;
            textVlidater = new AscIICharValidater(false);
            this.filters = filters;
        }

        /*
         * 在插入之前先对输入的字符进行过滤，然后再看输入字符能否插入整个字符串.
         * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
         */
        @Override
        public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
            // Filtered characters are removed first, then the length limit applies to what is
            // left, then the ASCII validator and the whitespace check. Each step accepts or
            // rejects the whole string. For example, with a limit of 6 and "AB" present, pasting
            // "CD-EF-12" leaves "CDEF12", and 2 + 6 > 6 rejects it entirely.
            if (s == null || s.isEmpty()) {
                return;
            }
            if (filters != null) {
                for (char filter : filters) {
                    s = s.replace(String.valueOf(filter), "");
                }
            }

            // setText removes the old text before inserting, so a value longer than the limit
            // leaves the field empty.
            if (s.length() + getLength() > maxLength) {
                return;
            }

            if (textVlidater.accept(s) && s.matches(NO_SPACE_REGEX)) {
                super.insertString(i, s, attributeset);
            }

        }
    }

}
