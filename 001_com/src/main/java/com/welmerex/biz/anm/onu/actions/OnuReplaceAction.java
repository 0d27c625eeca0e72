/*
 * Offers a replace-ONU action for a selected ONU table row or NE tree node, and runs the
 * replacement through a modal dialog. createContextAwareInstance builds a fresh instance that
 * holds the selected OntBean or the NE id and type, and enables it only when canReplace passes.
 * actionPerformed loads the FTP servers and the ONU direct info in a background worker, then
 * builds the dialog, fills its read-only fields and starts a background query for config files on
 * the chosen server. OK writes a replace configuration with an OnuReplaceStatusCallBack, whose
 * messages stream into the result area; when the pull ends without an error message, the callback
 * imports the chosen file to the NE and re-enables OK. processHandle is non-null only while a file
 * query runs, and Cancel or window close ask for confirmation only in that state.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.onu.ReplaceOnuSelectDialog;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.component.vt.VisualTableModel;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.ImportConfigFile;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.IOnuReplaceStatusCallBack;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntShowBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import lanmeza.config500630.ImportConfigBean20;

/**
 * ONU整机替换.
 */
public class OnuReplaceAction extends AbstractNmAction {

    private static final long serialVersionUID = -4432359004673420558L;

    private ResourceBundle resource = NbBundle
                                              .getBundle(OnuReplaceAction.class);

    /**
     * The ONU being replaced. It is set from a selected table row, or loaded in actionPerformed's
     * done() from the direct info when the action started from an NE tree node.
     */
    private OntBean ontBean;

    /**
     * NE id and type taken from a selected tree node. They are used only when ontBean is null, to
     * query direct info and in canReplace.
     */
    private int oltNeId;

    private int oltNeType;

    private IOntBizHelper ontBizHelper;

    private IBusinessHelper businessHelper;

    private PageElement pagesElement;

    private IExtraBusinessHelper extraBusinessHelper;

    private JTextField neNameField;

    private JTextField neIpField;

    private JTextField slotNoField;

    private JTextField ponNoField;

    private JTextField onuNoField;

    /**
     * Filled by queryOnuDirectInfo in the background. Its NE id gives the NE whose IP goes into
     * mduIpField, and its ONU id is used to load ontBean when none was selected.
     */
    private OnuDirectBean directBean;

    /**
     * NE resolved in done(). It supplies the IP used to filter and sort file names, and the id and
     * type used by the import in onPullCallEnd.
     */
    private NEBean neBean;

    private JTextField mduIpField;

    private JTextField souMacField;

    private JTextField hostMacField;

    private JButton hostMacSelectButton;

    /**
     * FTP servers loaded in the background before the dialog is built. getServerComboBox and
     * getBean both read it, so it must be filled before the dialog exists.
     */
    private List<FtpBean> ftpList;

    private JComboBox serverComboBox;

    private ListComboBox listComboBox;

    private JCheckBox showAllCheckBox;

    private OnuReplaceDialog dialog;

    /**
     * Single shared output area. Load errors, validation errors, streamed callback messages and
     * the import result all go here, and several steps clear it first.
     */
    private JTextArea cmdResultTA = new JTextArea();

    /**
     * Callback of the current replace write. It is replaced on each OK, and Cancel, close and
     * onPullCallEnd cancel its pull.
     */
    private IOnuReplaceStatusCallBack callBack;

    /**
     * Reset before each write. It is set when the callback reports a message of type 1, and it
     * stops onPullCallEnd from starting the import.
     */
    private boolean receviedErrorMsg = false;

    /**
     * Non-null only between startProcesshandle and stopProcesshandle, that is, while the file list
     * is being queried. Cancel and window close check it to decide whether to ask for
     * confirmation.
     */
    protected ProgressHandle processHandle;

    private JComponent processComponent;

    private JButton okButton;

    private JButton cancelButton;

    /**
     * Services come from the global Lookup here. createContextAwareInstance calls this constructor
     * for each new instance, so every instance has its own helpers and dialog state.
     */
    public OnuReplaceAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "OnuReplaceAction"));
        ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
        businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The FTP list and direct info are fetched off the event thread. done() then builds the
        // dialog on the event thread, after ftpList is filled, because building the dialog reads
        // it.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            protected ErrorCode doInBackground() throws Exception {
                ftpList = new LinkedList<FtpBean>();
                ErrorCode errCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(
                        ClientInfoFactory.create(0),
                        ftpList);
                if (!ErrorCodeUtil.isSuccess(errCode)) {
                    return errCode;
                }
                directBean = new OnuDirectBean();
                // With a selected ONU the query uses flag 2 and the ONU id; otherwise it uses flag
                // 1 and the NE id from the tree node.
                int ontId = ontBean != null ? ontBean.getId() : oltNeId;
                int flag = ontBean != null ? 2 : 1;
                errCode = ontBizHelper.queryOnuDirectInfo(
                        ClientInfoFactory.create(0),
                        flag,
                        ontId,
                        directBean);
                return errCode;
            }

            protected void done() {
                Frame frame = WindowUtil.getCurrentFrame() != null ? WindowUtil.getCurrentFrame()
                        : WindowUtil
                                .getMainFrame();
                String title = resource.getString("OnuReplace");
                // The dialog is built before the results are checked, so the error text and the
                // disabled OK button land in its components.
                dialog = new OnuReplaceDialog(frame, title);
                try {
                    ErrorCode errCode = get();
                    if (!ErrorCodeUtil.isSuccess(errCode)) {
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                    } else {
                        if (ftpList.isEmpty()) {
                            // With no FTP server there is nothing to import from, so OK stays
                            // disabled and the reason is shown.
                            getOkButton().setEnabled(false);
                            String msg = resource.getString("tip.emptyFtp");
                            cmdResultTA.setText(msg);
                        }
                        if (directBean != null) {
                            int oltMduNeId = directBean.getNeID();
                            // A direct-info NE id of -1 shows a message and returns, so the
                            // replace dialog is never shown.
                            if (oltMduNeId == -1) {
                                String msg = resource.getString("configOnuVlan");
                                JideOptionPaneFactory.createDetailsDialog(msg);
                                return;
                            }
                            // When the action started from an NE node, the NE itself is used
                            // rather than the NE id from the direct info.
                            oltMduNeId = ontBean == null ? getOltNeId() : oltMduNeId;
                            neBean = (NEBean) CmUtil.getDetailAbstractBean(oltMduNeId,
                                    NodeType.NET);
                            mduIpField.setText(neBean.getIp() + "");
                            // On the NE-node path the ONU is fetched by the ONU id from the direct
                            // info. Query errors are only logged, which leaves ontBean null for
                            // the check below.
                            if (ontBean == null) {
                                IDataModel dataModel = Lookup.getDefault()
                                        .lookup(IDataModel.class);
                                try {
                                    ontBean = dataModel.getONT(
                                            ClientInfoFactory.create(0),
                                            directBean.getOnuID());
                                } catch (IceException ex) {
                                    LogUtil.error(ex);
                                } catch (QueryException ex) {
                                    LogUtil.error(ex);
                                }
                            }
                            // No ONU could be resolved, so a message is shown and the method
                            // returns without opening the dialog.
                            if (ontBean == null) {
                                String msg = resource.getString("objDeleted");
                                JideOptionPaneFactory.createDetailsDialog(msg);
                                return;
                            }
                        }
                        // Fields are filled from ontBean first, so mduIpField already holds the IP
                        // that the file query filters and sorts by.
                        refreshBasicField();
                        refreshListComboBox();
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
                dialog.setVisible(true);
            }
        };
        worker.execute();
    }

    /**
     * Builds a form with label/field pairs on the even rows 2 to 20. The fields span columns 4 to
     * 6, except the file combo, which sits in column 4 with the show-all box in column 6. The form
     * keeps a fixed height, and the result area below takes the rest of the dialog's height.
     */
    private JPanel createContentPanel() {
        JPanel panel = JPanelFactory.createPanel();

        JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
        panel.setLayout(boxLayout);
        String cmdNameBorder = resource.getString("cmdParamBorder");
        FormLayout layout = new FormLayout(
                "6dlu,p,6dlu,p:g,6dlu,p,6dlu",
                "6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        neNameField = new JTextField();
        neNameField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("neName"), neNameField),
                cc.xy(2, 2));
        builder.add(neNameField, cc.xyw(4, 2, 3));

        neIpField = TextFieldFactory.createMultipleIpTextField();
        neIpField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("neIp"), neIpField),
                cc.xy(2, 4));
        builder.add(neIpField, cc.xyw(4, 4, 3));

        slotNoField = new JTextField();
        slotNoField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("slotNo"), slotNoField),
                cc.xy(2, 6));
        builder.add(slotNoField, cc.xyw(4, 6, 3));

        ponNoField = new JTextField();
        ponNoField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("ponNo"), ponNoField),
                cc.xy(2, 8));
        builder.add(ponNoField, cc.xyw(4, 8, 3));

        onuNoField = new JTextField();
        onuNoField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("onuNo"), onuNoField),
                cc.xy(2, 10));
        builder.add(onuNoField, cc.xyw(4, 10, 3));

        mduIpField = TextFieldFactory.createMultipleIpTextField();
        mduIpField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("mduIp"), mduIpField),
                cc.xy(2, 12));
        builder.add(mduIpField, cc.xyw(4, 12, 3));

        souMacField = new JTextField();
        souMacField.setEditable(false);
        builder.add(JLabelFactory.createLabel(resource.getString("souMac"), souMacField),
                cc.xy(2, 14));
        builder.add(souMacField, cc.xyw(4, 14, 3));

        // The host MAC field is the only editable field. It can be typed in or filled by the "..."
        // select dialog next to it.
        hostMacField = new JTextField();
        hostMacSelectButton = JButtonFactory.createButton(createHostMacSelectAction());
        FormLayout newIdLayout = new FormLayout("p:g, 3dlu, 20dlu", "p");
        PanelBuilder newIdbuilder = new PanelBuilder(newIdLayout);
        newIdbuilder.add(hostMacField, cc.xy(1, 1));
        newIdbuilder.add(hostMacSelectButton, cc.xy(3, 1));
        builder.add(JLabelFactory.createLabel(resource.getString("hostMac"), hostMacField),
                cc.xy(2, 16));
        builder.add(newIdbuilder.getPanel(), cc.xyw(4, 16, 3));

        serverComboBox = getServerComboBox();
        builder.add(JLabelFactory.createLabel(resource.getString("server"), serverComboBox),
                cc.xy(2, 18));
        builder.add(serverComboBox, cc.xyw(4, 18, 3));

        listComboBox = new ListComboBox();
        listComboBox.setEditable(true);
        builder.add(JLabelFactory.createLabel(resource.getString("fileName"), listComboBox),
                cc.xy(2, 20));
        builder.add(listComboBox, cc.xy(4, 20));

        showAllCheckBox = JCheckBoxFactory.createCheckBox(resource.getString("showAll"));
        showAllCheckBox.setSelected(false);
        builder.add(showAllCheckBox, cc.xy(6, 20));

        // Only the SELECTED half of a selection change reloads. The reload clears old output,
        // resets show-all so the new server's list starts filtered by IP, and empties the combo
        // first.
        serverComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    cmdResultTA.setText("");
                    showAllCheckBox.setSelected(false);
                    listComboBox.removeAllItems();
                    refreshListComboBox();
                }
            }
        });
        // Toggling show-all reloads the list from the server, because the filter is applied while
        // fetching in getFtpFiles and not on the items already loaded.
        showAllCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cmdResultTA.setText("");
                listComboBox.removeAllItems();
                refreshListComboBox();
            }
        });

        builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = resource.getString("cmdResultBorder");
        cmdResultTA.setEditable(false);
        cmdResultTA.setText("");
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);
        panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

        panel.add(builder.getPanel(), JideBoxLayout.FIX);
        panel.add(panel2);

        return panel;
    }

    /**
     * Puts the progress area on the left and OK and Cancel on the right. The dialog constructor
     * calls this before createContentPanel, so processComponent exists before any file query can
     * add a progress bar to it.
     */
    private JPanel createButtonJPanel() {
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(getProcessComponent(), BorderLayout.WEST);

        JPanel buttonPanel = new JPanel();

        buttonPanel.add(getOkButton());
        buttonPanel.add(getCancelButton());

        southPanel.add(buttonPanel, BorderLayout.EAST);
        southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return southPanel;
    }

    /**
     * Lazily created so that done(), enableButton and this panel all work on the same button
     * instance.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = JButtonFactory.createButton(resource.getString("ok"), getOkAction());
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = JButtonFactory
                    .createButton(resource.getString("cancel"), getCancelAction());
        }

        return cancelButton;
    }

    /**
     * After validation, builds a one-row page for config ID 4130 from the ONU's slot, PON, grant
     * number, serial and host MAC, and writes it with a new callback. OK stays disabled on success
     * until onPullCallEnd re-enables it. On an immediate failure the pull is cancelled, OK is
     * re-enabled and the error is shown.
     */
    private Action getOkAction() {

        return new AbstractAction() {

            private static final long serialVersionUID = 6378985841828059726L;

            public void actionPerformed(ActionEvent e) {
                if (validata()) {
                    cmdResultTA.setText("");
                    enableButton(false);
                    // Cleared before each write, so an error from an earlier attempt does not
                    // block the import of this one.
                    receviedErrorMsg = false;
                    BusinessBean businessBean = new BusinessBean();
                    businessBean.setObjectID(ontBean.getId());
                    businessBean.setNeID(ontBean.getNeId());
                    businessBean.setConfigID(4130);
                    businessBean.setBoardNo(ontBean.getSlotNo());
                    businessBean.setPortNO(ontBean.getPonId());
                    businessBean.setOnuNo(ontBean.getGrantNo());
                    businessBean.setUserObject(ontBean);
                    // The page layout is read from the business helper. Its first table's field
                    // list decides how many values the row gets, and getNodeDefaultValue fills
                    // each one by its position.
                    pagesElement = businessHelper.readPageElement(businessBean);
                    PageDataBean pageDataBean = new PageDataBean();
                    pageDataBean.setTableDatas(new ArrayList<TableDataBean>());
                    TableDataBean tableDataBean = new TableDataBean();
                    pageDataBean.getTableDatas().add(tableDataBean);
                    NodeDataBean rowBean = new NodeDataBean();
                    // A 32-byte reserved header with only byte 0 set to 1; the other 31 bytes stay
                    // 0.
                    byte[] headReservdData = new byte[32];
                    headReservdData[0] = 1;
                    pageDataBean.setHeadReservdData(headReservdData);
                    List<FieldElement> fileElements = pagesElement.getTableElements().get(0)
                            .getFieldElements();
                    for (int i = 0; i < fileElements.size(); i++) {
                        FieldElement fieldElement = fileElements.get(i);
                        Object nodeValue = getNodeDefaultValue(i);
                        // Each node carries its value and the ordinal of the field's data style,
                        // taken from the same position in the field list.
                        rowBean.addNode(new NodeDataBean(nodeValue, fieldElement.getDataStyle()
                                .ordinal()));
                    }
                    tableDataBean.getNodeData().addNode(rowBean);
                    ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                    callBack = new OnuReplaceStatusCallBack();
                    ErrorCode errorCode = extraBusinessHelper.writeDeviceConfiguration(
                            ClientInfoFactory.create(0),
                            callBack,
                            businessBean, pageDataBean, errorMessage);
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        callBack.getPullCallable().cancel();
                        enableButton(true);
                        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
                    }
                }
            }
        };
    }

    private Action getCancelAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 8030776883230467166L;

            public void actionPerformed(ActionEvent e) {
                // Confirmation is asked only while a progress handle is active. A pull started by
                // OK is cancelled whenever the dialog is disposed.
                if (processHandle != null) {
                    if (JideOptionPaneFactory.createConfirmDialog(resource
                            .getString("tip.close"), resource.getString("confirmTitle"), dialog) == JOptionPane.YES_OPTION) {
                        if (callBack != null) {
                            callBack.getPullCallable().cancel();
                        }
                        dialog.dispose();
                    }
                } else {
                    if (callBack != null && callBack.getPullCallable() != null) {
                        callBack.getPullCallable().cancel();
                    }
                    dialog.dispose();
                }
            }
        };
    }

    /**
     * Opens the replacement selector seeded with the current host MAC text, and writes the chosen
     * id back only if the selector returns true. It does nothing before the dialog and ontBean
     * exist.
     */
    private AbstractAction createHostMacSelectAction() {
        return new AbstractAction("...") {

            public void actionPerformed(ActionEvent ae) {
                if (ontBean == null || dialog == null) {
                    return;
                }
                ReplaceOnuSelectDialog selectDialog = new ReplaceOnuSelectDialog(dialog, ontBean,
                        hostMacField.getText());
                if (selectDialog.showDialog()) {
                    hostMacField.setText(selectDialog.getReplaceId());
                }
            }
        };
    }

    /**
     * Maps a field position to its value. Positions 0 to 2 become Long values of slot, PON and
     * grant number; 3 and 5 are the serial and host MAC with dashes removed, so "AB-CD-EF" becomes
     * "ABCDEF". Position 4 and anything past 5 get null.
     */
    private Object getNodeDefaultValue(int i) {
        Object nodeValue = null;
        switch (i) {
            case 0:
                nodeValue = Long.parseLong(ontBean.getSlotNo() + "");
                break;
            case 1:
                nodeValue = Long.parseLong(ontBean.getPonId() + "");
                break;
            case 2:
                nodeValue = Long.parseLong(ontBean.getGrantNo() + "");
                break;
            case 3:
                nodeValue = ontBean.getPhySN().replaceAll("-", "");
                break;
            case 5:
                nodeValue = hostMacField.getText().replaceAll("-", "");
                break;
            default:
                break;
        }
        return nodeValue;
    }

    /**
     * Builds the import parameters from the chosen server and file. The combo's selected index is
     * used as a position in ftpList, so this relies on getServerComboBox adding its items in
     * ftpList order.
     */
    private ImportConfigFile getBean() {
        int index = getServerComboBox().getSelectedIndex();
        FtpBean ftpBean = ftpList.get(index);
        ImportConfigFile bean = new ImportConfigFile();
        String server = ftpBean.getFtpIp();
        // The dotted IPv4 text becomes a long and is then narrowed with intValue, keeping the low
        // 32 bits as the int the import bean stores.
        Long ip = ConfigUtils.ipv4ToLong(server);
        bean.setServerIp(ip.intValue());
        String username = ftpBean.getUserName();
        bean.setUsername(username);
        String password = ftpBean.getPassword();
        bean.setPassword(password);
        String fileName = getListComboBox().getSelectedItem().toString();
        bean.setFileName(fileName);
        return bean;
    }

    /**
     * Big-endian split of an int into four bytes: for 0x01020304 the result is {1, 2, 3, 4}. It is
     * used for the server IP of the 2.0 import bean.
     */
    private static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        // int的高8位
        result[0] = (byte) ((i >> 24) & 0xFF);
        // int的次高8位
        result[1] = (byte) ((i >> 16) & 0xFF);
        // int的次低8位
        result[2] = (byte) ((i >> 8) & 0xFF);
        // int的低8位
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * Only OK is toggled. Cancel stays enabled so the dialog can be closed while a replace is in
     * progress.
     */
    private void enableButton(boolean enable) {
        getOkButton().setEnabled(enable);
    }

    /**
     * Checks the fields in order and stops at the first failure, writing its message to the result
     * area. A null or empty source MAC, host MAC, server or file name fails. A file name of 21 or
     * more characters fails, so 20 is the longest accepted.
     */
    private boolean validata() {
        String souMac = souMacField.getText() == null ? "" : souMacField.getText();
        if ("".equals(souMac)) {
            cmdResultTA.setText(resource.getString("error.souMac"));
            return false;
        }
        String hostMac = hostMacField.getText() == null ? "" : hostMacField.getText();
        if ("".equals(hostMac)) {
            cmdResultTA.setText(resource.getString("error.hostMac"));
            return false;
        }
        String server = getServerComboBox().getSelectedItem() == null ? "" : getServerComboBox()
                .getSelectedItem().toString();
        if ("".equals(server)) {
            cmdResultTA.setText(resource.getString("error.server"));
            return false;
        }
        String fileName = getListComboBox().getSelectedItem() == null ? "" : getListComboBox()
                .getSelectedItem().toString();
        if ("".equals(fileName)) {
            cmdResultTA.setText(resource.getString("error.filename"));
            return false;
        }
        if (fileName.length() > 20) {
            cmdResultTA.setText(resource.getString("error.filename.length"));
            return false;
        }
        return true;
    }

    /**
     * Created once and then reused. It needs ftpList filled, and each item's text is the protocol
     * type, a colon and the FtpBean's text, which getFtpFiles parses back after the first colon.
     */
    private JComboBox getServerComboBox() {
        if (serverComboBox == null) {
            serverComboBox = new JComboBox();
            List<ProtocolTypeEnum> protocolEnum = new ArrayList<ProtocolTypeEnum>();
            for (Iterator<FtpBean> iter = ftpList.iterator(); iter.hasNext();) {
                FtpBean ftpBean = iter.next();
                if (!protocolEnum.contains(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType()))) {
                    serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpBean.getProtocolType())
                            + ":" + ftpBean.toString());
                }
            }
        }
        return serverComboBox;
    }

    private ListComboBox getListComboBox() {
        if (listComboBox == null) {
            listComboBox = new ListComboBox();
        }

        return listComboBox;
    }

    /**
     * The panel that startProcesshandle fills with a label and a progress bar, and that
     * stopProcesshandle empties.
     */
    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }

        return processComponent;
    }

    /**
     * Any running handle is finished first, so the panel shows only one label and one bar. The
     * handle runs indeterminate because the file query reports no progress amount.
     */
    private void startProcesshandle(String text) {
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        processHandle.switchToIndeterminate();
    }

    /**
     * Setting the handle to null is what makes Cancel and close skip their confirmation. updateUI
     * repaints the emptied panel.
     */
    protected void stopProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * Modal dialog hosting the form and buttons. Building it calls createButtonJPanel and
     * createContentPanel, so ftpList must already be loaded.
     */
    class OnuReplaceDialog extends JDialog {

        private static final long serialVersionUID = -2630794950619420636L;

        public OnuReplaceDialog(Frame frame, String title) {
            super(frame, true);
            setBounds(100, 100, 545, 545);
            setLocationRelativeTo(null);
            setTitle(title);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
            getContentPane().add(createContentPanel(), BorderLayout.CENTER);

            // Escape and Ctrl+F4 are bound to the same cancel action as the Cancel button.
            InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "cancel");
            getRootPane().getActionMap().put("cancel", getCancelAction());

            setModal(true);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        }

        /**
         * The window's close button runs the same confirmation and pull cancellation as the Cancel
         * action. All other window events get the default handling.
         */
        protected void processWindowEvent(WindowEvent e) {
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                if (processHandle != null) {
                    if (JideOptionPaneFactory.createConfirmDialog(resource
                            .getString("tip.close"), resource.getString("confirmTitle"), dialog) == JOptionPane.YES_OPTION) {
                        if (callBack != null) {
                            callBack.getPullCallable().cancel();
                        }
                        dialog.dispose();
                    }
                } else {
                    if (callBack != null && callBack.getPullCallable() != null) {
                        callBack.getPullCallable().cancel();
                    }
                    dialog.dispose();
                }
            } else {
                super.processWindowEvent(e);
            }
        }
    }

    /**
     * The NE name and IP come from the ONU's own NE; they stay unchanged if that NE cannot be
     * resolved. The slot, PON and ONU numbers and the source MAC come straight from ontBean, with
     * the serial shown as the source MAC.
     */
    private void refreshBasicField() {
        NEBean oltBean = (NEBean) CmUtil.getDetailAbstractBean(ontBean.getNeId(), NodeType.NET);
        if (oltBean != null) {
            neNameField.setText(oltBean.getName());
            neIpField.setText(oltBean.getIp());
        }

        slotNoField.setText(ontBean.getSlotNo() + "");
        ponNoField.setText(ontBean.getPonId() + "");
        onuNoField.setText(ontBean.getGrantNo() + "");
        souMacField.setText(ontBean.getPhySN() + "");
    }

    /**
     * Sorts in place. Names containing ipString come before those that don't. Within each group,
     * if both names have an all-digit suffix after their first "_", the larger number comes first:
     * "a_20" sorts before "a_7", since 7 - 20 is negative. All other pairs fall back to plain
     * string order.
     */
    private void sortVector(Vector vector, final String ipString) {

        Collections.sort(vector, new Comparator<Object>() {

            public int compare(Object o1, Object o2) {
                int index1 = o1.toString().indexOf(ipString);
                int index2 = o2.toString().indexOf(ipString);
                if ((index1 < 0 && index2 < 0) || (index1 >= 0 && index2 >= 0)) {
                    int seperatorIndex1 = o1.toString().indexOf("_");
                    int seperatorIndex2 = o2.toString().indexOf("_");
                    if (seperatorIndex1 >= 0 && seperatorIndex2 >= 0) {
                        String dayStr1 = o1.toString().substring(seperatorIndex1 + 1);
                        String dayStr2 = o2.toString().substring(seperatorIndex2 + 1);
                        if (dayStr1.matches("\\d{1,}") && dayStr2.matches("\\d{1,}")) {
                            return Integer.parseInt(dayStr2) - Integer.parseInt(dayStr1);
                        }
                    }
                } else if (index1 >= 0 || index2 >= 0) {
                    // Exactly one name contains the IP here. The one that doesn't has index -1, so
                    // the result is negative when o1 contains it, which puts o1 first.
                    return index2 - index1;
                }
                return o1.toString().compareTo(o2.toString());
            }

        });
    }

    /**
     * Queries and sorts the file list in the background while a progress handle runs. On
     * completion it keeps the previous choice where it can: the selected item's value, or the
     * editor text if nothing is selected. An empty result leaves the old list in place.
     */
    private void refreshListComboBox() {
        startProcesshandle(resource.getString("queryFTP"));
        SwingWorker swingWorker = new SwingWorker() {

            protected Object doInBackground() throws Exception {
                Vector<NameValue> nameValues = getFtpFiles();
                sortVector(nameValues, mduIpField.getText());
                return nameValues;
            }

            public void done() {
                stopProcesshandle();
                try {
                    Object obj = get();
                    if (obj != null && obj instanceof Vector) {
                        Vector vector = (Vector) obj;
                        if (vector.size() > 0 && listComboBox != null) {
                            String currentFile = null;
                            NameValue item = (NameValue) listComboBox.getSelectedItem();
                            if (item == null) {
                                currentFile = getFileName();
                            } else {
                                currentFile = item.value;
                            }

                            listComboBox.setModel(new DefaultComboBoxModel(vector));
                            listComboBox.updateUI();
                            if (null != currentFile) {
                                ComboBoxModel model = listComboBox.getModel();
                                int itemCount = model.getSize();
                                int selectedIndex = 0;
                                // Reselects the first item whose value equals the previous choice,
                                // or index 0 if none matches. After a server change the list
                                // starts from the top.
                                for (int i = 0; i < itemCount; ++i) {
                                    NameValue tempItem = (NameValue) model.getElementAt(i);
                                    if (null != tempItem && currentFile.equals(tempItem.value)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                listComboBox.setSelectedIndex(selectedIndex);
                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }
        };
        swingWorker.execute();
    }

    /**
     * Loads the FTP server list again and picks the server whose text equals the combo item's text
     * after the first colon; if several match, the last one wins. The index is 0 when there is no
     * colon, so then the whole item text is compared. It returns an empty list on any failure or
     * if no server matches. Directories are skipped, and unless show-all is ticked, only names
     * containing the MDU IP text are kept.
     */
    private Vector<NameValue> getFtpFiles() {
        Vector<NameValue> files = new Vector<NameValue>();
        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        ErrorCode errorCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(
                CoreUtils.create(0), ftpLists);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
            return files;
        }
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            String selectString = serverComboBox.getSelectedItem().toString();
            int index = selectString.indexOf(":") + 1;
            if (index >= 0) {
                selectItem = selectString.substring(index);
            }
        }
        for (FtpBean ftpBean : ftpLists) {
            if (selectItem.equals(ftpBean.toString())) {
                selectFtpBean = ftpBean;
            }
        }
        if (selectFtpBean == null) {
            return files;
        }
        List<FileBean> fileBeans = new LinkedList<FileBean>();
        ErrorCode fileErrorCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtpFiles(
                CoreUtils.create(0), selectFtpBean, fileBeans);
        if (!ErrorCodeUtil.isSuccess(fileErrorCode)) {
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(fileErrorCode));
            return files;
        }
        for (FileBean fileBean : fileBeans) {
            if (fileBean.isDir()) {
                continue;
            }
            NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());
            if (showAllCheckBox.isSelected()
                    || fileBean.getFileName().contains(mduIpField.getText())) {
                files.add(nameValue);
            }
        }
        return files;
    }

    /**
     * Returns the text typed in the editable file combo's editor, or an empty string before the
     * combo exists. refreshListComboBox uses it when no item is selected.
     */
    public String getFileName() {
        if (listComboBox == null) {
            return "";
        }
        Component component = listComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        return textField.getText();
    }

    /**
     * Maps the selected view row to the model row. A VisualTableModel row must hold an
     * OntShowBean, and its ONU is fetched again by id. Any other model must hold an OntBean in
     * column 1. Returns null otherwise or if the fetch fails. Callers must ensure a row is
     * selected.
     */
    private OntBean getSelectBean(JTable table) {
        int row = table.convertRowIndexToModel(table.getSelectedRow());
        if (table.getModel() instanceof VisualTableModel) {
            VisualTableModel visualTableModel = (VisualTableModel) table.getModel();
            Object obj = visualTableModel.getRowData(row);
            if (obj != null && obj instanceof OntShowBean) {
                OntShowBean ontShowBean = (OntShowBean) obj;
                try {
                    return Lookup
                            .getDefault()
                            .lookup(IDataModel.class)
                            .getONT(ClientInfoFactory.create(0),
                                    ontShowBean.getId());
                } catch (IceException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                }
            } else {
                return null;
            }
        }
        else {
            Object obj = table.getModel().getValueAt(row, 1);
            if (obj != null && obj instanceof OntBean) {
                return (OntBean) obj;
            }
        }
        return null;
    }

    /**
     * Builds a new instance for the current selection: one selected table row gives the ONU, and a
     * tree node gives the NE id and type from an NESimpleBean or NEBean. The final enabled state
     * comes from canReplace and is copied to this prototype too. A disabled instance gets the
     * "shouldHidden" property.
     */
    public Action createContextAwareInstance(Lookup actionContext) {
        OnuReplaceAction instanceAction = new OnuReplaceAction();
        if (actionContext != null) {
            JTable table = actionContext.lookup(JTable.class);
            if (table != null) {
                int[] row = table.getSelectedRows();
                // With several or no selected rows, no ONU is set, so canReplace falls back to the
                // NE type.
                if (row.length == 1) {
                    OntBean selectedBean = getSelectBean(table);
                    if (selectedBean != null) {
                        instanceAction.setOntBean(selectedBean);
                    }
                }
            }

            TristateMutableTreeNode node = actionContext
                    .lookup(TristateMutableTreeNode.class);
            ConfigBean configBean = null;
            if (node != null) {
                configBean = (ConfigBean) node.getUserObject();
                ConfigBeanObject object = configBean.getObject();
                if (object.getObject() instanceof NESimpleBean) {
                    NESimpleBean selectNeBean = (NESimpleBean) object.getObject();
                    instanceAction.setOltNeId(selectNeBean.getObjId());
                    instanceAction.setOltNeType(selectNeBean.getiNEType());
                } else if (object.getObject() instanceof NEBean) {
                    NEBean selectNeBean = (NEBean) object.getObject();
                    instanceAction.setOltNeId(selectNeBean.getObjId());
                    instanceAction.setOltNeType(selectNeBean.getNeType());
                } else {
                    instanceAction.setEnabled(false);
                }
            }
        }
        boolean enable = canReplace(instanceAction);
        instanceAction.setEnabled(enable);
        setEnabled(enable);
        instanceAction.putValue("shouldHidden", instanceAction.isEnabled() ? null : "");
        return instanceAction;

    }

    /**
     * With an ONU set, its type must equal 1004. Without one, the stored NE type must equal 115.
     * For example, no ONU and NE type 115 gives true, while no ONU and no tree node leaves the
     * type at 0 and gives false.
     */
    private boolean canReplace(OnuReplaceAction instance) {
        OntBean ont = instance.getOntBean();
        int type = ont != null ? 1004 : 115;
        int objType = ont != null ? ont.getType() : instance.getOltNeType();
        if (objType == type) {
            return true;
        }
        return false;
    }

    public OntBean getOntBean() {
        return ontBean;
    }

    public void setOntBean(OntBean ontBean) {
        this.ontBean = ontBean;
    }

    public int getOltNeId() {
        return oltNeId;
    }

    public void setOltNeId(int oltNeId) {
        this.oltNeId = oltNeId;
    }

    public int getOltNeType() {
        return oltNeType;
    }

    public void setOltNeType(int oltNeType) {
        this.oltNeType = oltNeType;
    }

    /**
     * A failed top-level code wins. Otherwise, when the message's own code is not 1, the first
     * object error is used, or the main error if there are none. The text is appended after any
     * streamed output, not put in its place.
     */
    private void printErrorMsg(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
        String errorMsg = null;
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
        } else {
            if (errorMessage.getErrorCode() != 1) {
                List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
                if (objectError != null && !objectError.isEmpty()) {
                    errorMsg = objectError.get(0).getErrorString();
                } else {
                    errorMsg = errorMessage.getMainError();
                }
            }
        }
        cmdResultTA.append(errorMsg);
    }

    /**
     * Receives the status of the replace pull started by OK. It updates the shared dialog state:
     * it appends messages, records errors and, at the end, runs the import and re-enables OK.
     */
    private class OnuReplaceStatusCallBack extends IOnuReplaceStatusCallBack {

        /**
         * Every message is appended on its own line. Type 1 also marks the run as failed, which
         * later stops the import.
         */
        public void onReceiveDatas(int type, String msg) {
            if (type == 1) {
                receviedErrorMsg = true;
            }
            cmdResultTA.append(msg + "\n");
        }

        public void onRemoveKeyMsg(long i64Key) {
        }

        /**
         * When no error message arrived, clears the output and imports the chosen file to the NE
         * with command code 218. The 2.0 bean is used for NE type 115 on a new control board; the
         * generic import is used otherwise. In every case it then cancels the pull and re-enables
         * OK, so a failed run can be retried.
         */
        public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
            if (!receviedErrorMsg) {
                cmdResultTA.setText("");
                cmdResultTA.append(resource.getString("startImport") + "\n");
                ImportConfigFile bean = getBean();
                BusinessBean importBusiness = new BusinessBean();
                importBusiness.setNeID(neBean.getObjId());
                importBusiness.setObjectID(neBean.getObjId());
                importBusiness.setNeType(neBean.getNeType());
                importBusiness.setCmdPrivOperId(getOperId());
                int cmdCode = 218;
                ErrorCode errorCode = null;
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                try {
                    // This branch packs the server IP as four big-endian bytes with prefix 0,
                    // instead of the int the generic import takes.
                    boolean is20V2 = (neBean.getNeType() == 115 && AnmTableExtraHandleUtil
                            .is20UserNewControlBoard(neBean.getObjId()));
                    if (is20V2) {
                        ImportConfigBean20 config = new ImportConfigBean20();
                        config.setuserName(bean.username);
                        config.setpassword(bean.password);
                        config.setfileName(bean.fileName);
                        config.ipAddress.ipAddress = intToByteArray(bean.serverIp);
                        config.ipAddress.ipPrefix = 0;
                        errorCode = extraBusinessHelper.write(ClientInfoFactory
                                .create(0), importBusiness,
                                false, cmdCode, HardCodingMsgType.ANM_IMPORT_CONFIG_FILE_CMD, config,
                                errorMessage);
                    } else {
                        errorCode = extraBusinessHelper.importConfig(
                                ClientInfoFactory.create(0),
                                importBusiness, cmdCode, bean, errorMessage);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
                // Success is reported only when both the call's code and the returned error
                // message pass. Otherwise printErrorMsg picks the most specific text available.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    if (errorMessage == null || ErrorCodeUtil.isSuccess(errorMessage)) {
                        cmdResultTA.append(resource.getString("onuReplaceSuccess"));
                    } else {
                        printErrorMsg(errorCode, errorMessage);
                    }
                } else {
                    printErrorMsg(errorCode, errorMessage);
                }
            }
            callBack.getPullCallable().cancel();
            enableButton(true);
        }

        public void onTopicRemoved() {
        }

    }
}
