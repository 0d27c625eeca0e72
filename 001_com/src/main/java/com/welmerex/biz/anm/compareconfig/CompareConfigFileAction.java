/*
 * Adds an action on network elements that opens a workspace tab for comparing two configuration
 * files line by line and shows their differences in a dialog. actionPerformed loads the FTP server
 * list in the background, stores it in ftpList and builds a ConfigFileComparisonTopComponent,
 * whose constructor calls createContentPanel to build the server, path, file and optional VRF
 * controls, two buttons and a result area. One button downloads the chosen file from the FTP
 * server and the element's current configuration from the device; the other downloads the chosen
 * file and a second one picked in SelectConfigDialog. Both hand the two byte arrays to
 * compareFileByDiff, which checks each file's header, runs DiffUtils in a SwingWorker and passes
 * the deltas to initDataFileLines to build the FileLine rows for FileDiffDailog. ftpList must be
 * set before the panel is built, and fileMap must stay aligned with the file combo box indexes.
 */
package com.welmerex.biz.anm.compareconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JToolTipFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bizextra.DownloadFileInfoBean;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.base.TaskOperationId;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.component.VrfConfigureControls;
import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.DiffAlgorithmListener;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.ChangeDelta;
import com.github.difflib.patch.Chunk;
import com.github.difflib.patch.DeleteDelta;
import com.github.difflib.patch.InsertDelta;
import com.github.difflib.patch.Patch;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * config file comparison task
 *
 */
public class CompareConfigFileAction extends AbstractNmAction {

    /**
     * Servers in the order returned by the background fetch; the server combo box lists them in
     * that same order, so both compare actions use its selected index directly as an index into
     * this list.
     */
    private List<FtpBean> ftpList;
    private JComboBox<String> serverComboBox;
    /**
     * Directory on the selected server that file names are joined to; disabled while isDefault is
     * selected, in which case getFtpFiles overwrites it with the default directory.
     */
    private JTextField ftpPathTextField;
    /**
     * Default directory shown when isDefault is selected; cleared each time a panel is built, set
     * by checkTFtp to a TFTP server's own path, and otherwise set by getFtpFiles from TaskUtil.
     */
    private String defaultPath = "";
    private JCheckBox isDefault;
    /**
     * Editable list of NameValue file entries; after each refresh its indexes match the keys of
     * fileMap.
     */
    private ListComboBox fileComboBox;
    /**
     * When selected, getFtpFiles lists every non-directory file instead of only the names with the
     * element's prefix.
     */
    private JCheckBox showAllCheckBox;
    /**
     * Created only for the NE type series checked in createContentPanel and null otherwise;
     * getDownloadFileInfo reads it only under the same check.
     */
    VrfConfigureControls vrfCons;
    private JButton compCurConfigBtn;
    private JButton selectConfigBtn;
    /**
     * Null whenever no progress is shown; only startProcesshandle and stopProcesshandle assign it.
     */
    protected ProgressHandle processHandle;
    /**
     * Panel on the button row that holds the progress label and bar while a handle is active.
     */
    private JComponent processComponent;
    /**
     * createContentPanel replaces this area with one whose document keeps the row count label in
     * step, so text written after a tab is built goes to the displayed area.
     */
    JTextArea cmdResultTA = new JTextArea();
    private JLabel lblStatusBarText;
    /**
     * True for the file-against-device comparison and false for two FTP files; read when
     * FileDiffDailog is created.
     */
    boolean compCurConfig;
    final ResourceBundle bundle = ResourceManager.getBundle(CompareConfigFileAction.class);
    final Logger logger = Logger.getLogger(CompareConfigFileAction.class);
    /**
     * Maps a position in fileComboBox to its FileBean so the selected file's size can be checked
     * before downloading; rebuilt by getFtpFiles.
     */
    private Map<Integer, FileBean> fileMap = new HashMap<>();
    /**
     * Marker that must occur in one of the first five lines of each file before compareFileByDiff
     * will diff it.
     */
    private static final String CONFIG_START = "system config file";
    /**
     * Bundle key used both for the progress text and as the prefix of each download line in the
     * result area.
     */
    private String downLoadString = "downloading";
    private String errFileName = "error.filename";
    private String tableRows = "tableRows";
    /**
     * Token inside the tableRows message that is replaced by the result area's line count.
     */
    private String totalRow = "{TOTAL}";

    /**
     * TopComponent of the most recently opened tab, also used as the parent of the size, header
     * and timeout message dialogs.
     */
    private ConfigFileComparisonTopComponent topComponent;

    public CompareConfigFileAction() {

        // The TopComponent constructor reads the same bundle key for its own name.
        putValue(Action.NAME, bundle.getString("CompareConfigFile"));

    }

    /**
     * Shows the action only for an NEBean whose type is non-null and belongs to one of the series
     * checked here or is a switch, and only when the user may add a task of the compare type; any
     * other object, including null, gets false.
     */
    @Override
    public Boolean accept(AbstractBean object) {

        if (object instanceof NEBean) {
            Integer neType = ((NEBean) object).getNeType();
            if (neType != null && (NeObjectUtil.isAN5116Series(neType) || NeObjectUtil.isAN5516Series(neType)
                || SnmObjectAccess.isSwitchNE(neType))) {
                if (TaskOperationId.hasAddPermission(TaskType.COMPARE_COFIG_FILE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the FTP servers off the event thread, then in done either brings an already open
     * comparison tab to the front or builds a new one. Nothing happens when the element has no
     * frame.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {
            // Filled by getFtp in the background and read only in done, after the worker has
            // finished.
            private final List<FtpBean> fetchedList = new LinkedList<FtpBean>();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // The FTP server list is reloaded each time the action runs and handed to the
                // field on the event thread when a new tab is built. serverComboBox is filled from
                // it only when the combo box is first created.
                return Lookup.getDefault().lookup(ITaskHelper.class)
                    .getFtp(ClientInfoFactory.create(0), fetchedList);
            }

            @Override
            protected void done() {
                AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(getNe().getObjId());
                String title = MiscUtils.removeMnemonic(getName());
                if (null != nmFrame) {
                    // An existing tab with the same title is reselected instead of opening a
                    // second one, and the freshly fetched list is dropped.
                    int i = TabbConUtil.getTabIndexByTitle(nmFrame.getWorkSpace(), title);
                    if (i >= 0) {
                        nmFrame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                        nmFrame.getWorkSpace().getSelectionModel().setSelectedIndex(i);
                    } else {
                        // Must be assigned before the TopComponent is built, because
                        // createContentPanel reaches getServerComboBox, which iterates ftpList.
                        ftpList = fetchedList;
                        topComponent = new ConfigFileComparisonTopComponent();
                        // Loads the files for the server the combo box selected when its first
                        // item was added. That automatic selection happens before the item
                        // listener is attached, so it triggers no refresh of its own.
                        refreshFileComboBox();
                        try {
                            // get does not block here because done runs after doInBackground has
                            // returned; a failed fetch is reported but the tab still opens below.
                            ErrorCode errCode = get();
                            if (!ErrorCodeUtil.isSuccess(errCode)) {
                                ErrorCodeUtil.showAlertMsg(errCode);
                                cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errCode));
                            } else {
                                // With no servers neither comparison can pick one, so both buttons
                                // are disabled and the user is told why.
                                if (ftpList.isEmpty()) {
                                    getCompCurConfigBtn().setEnabled(false);
                                    getSelectConfigBtn().setEnabled(false);
                                    String msg = bundle.getString("tip.emptyFtp");
                                    JideOptionPaneFactory.createMessageDialog(msg, nmFrame);
                                    cmdResultTA.setText(msg);
                                } else {
                                    getCompCurConfigBtn().setEnabled(true);
                                    getSelectConfigBtn().setEnabled(true);
                                }
                            }
                        } catch (Exception ex) {
                            logger.error(ex, ex);
                            cmdResultTA.setText(ex.getLocalizedMessage());
                        }
                        // Opened whether the fetch succeeded or not, so any error text written
                        // above stays visible in the new tab.
                        nmFrame.openTab(title, topComponent);
                        nmFrame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
                    }
                }
            }

        };
        swingWorker.execute();
    }

    /**
     * Builds the controls of one tab and assigns them to this action's fields. The path field,
     * check boxes, VRF controls, result area and status label are replaced on every call, while
     * serverComboBox, fileComboBox and the two buttons are created once and reused. The form puts
     * labels in column 2, fields in column 4 and check boxes in column 6, using rows 2 to 12 in
     * steps of two.
     */
    protected JPanel createContentPanel() {
        JPanel contentPanel = JPanelFactory.createPanel();
        JideBoxLayout layout = new JideBoxLayout(contentPanel, BoxLayout.Y_AXIS, 8);
        contentPanel.setLayout(layout);

        FormLayout firstFormLayout = new FormLayout(
            "7dlu, p, 4dlu, p:grow, 7dlu, p,4dlu:grow,p,7dlu", // columns
            "7dlu, p, 4dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu"); // rows
        PanelBuilder panelBuilder = new PanelBuilder(firstFormLayout);
        MiscUtils.addRoundCornerBorder(panelBuilder.getPanel(), bundle.getString("firstConfigFile"));
        CellConstraints constraints = new CellConstraints();

        serverComboBox = getServerComboBox();
        panelBuilder.add(JLabelFactory.createLabel(bundle.getString("server"), serverComboBox), constraints.xy(2, 2));
        panelBuilder.add(serverComboBox, constraints.xyw(4, 2, 3));
        // Starts each new panel with no default path, so a value left by an earlier tab is not
        // shown.
        if (!defaultPath.isEmpty()) {
            defaultPath = "";
        }
        ftpPathTextField = new JTextField(defaultPath);
        isDefault = JCheckBoxFactory.createCheckBox(bundle.getString("defaultPath"));
        isDefault.setSelected(true);

        // The path row and its listeners are added only when the directory configuration lookup
        // succeeds and is enabled. Otherwise the field and check box are never placed on the
        // panel, isDefault stays selected, and getFtpFiles always uses the default directory.
        FtpDirConfig ftpDirConfig = new FtpDirConfig();
        ErrorCode error = Lookup.getDefault().lookup(IFtpConfigHelper.class)
            .getDirForTaskCode(ClientInfoFactory.create(0), ftpDirConfig);
        if (ErrorCodeUtil.isSuccess(error) && ftpDirConfig.isbEnable()) {
            ftpPathTextField.setEnabled(false);
            ftpPathTextField.setColumns(20);
            panelBuilder.add(JLabelFactory.createLabel(bundle.getString("ftpPath"), ftpPathTextField),
                constraints.xy(2, 4));
            panelBuilder.add(ftpPathTextField, constraints.xy(4, 4));
            panelBuilder.add(isDefault, constraints.xy(6, 4));

            // Reselecting restores the default path and reloads; unselecting only enables typing,
            // and the reload for a typed path happens when the field loses focus.
            isDefault.addActionListener(e -> {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                if (checkBox.isSelected()) {
                    ftpPathTextField.setEnabled(false);
                    ftpPathTextField.setText(defaultPath);
                    refreshFileComboBox();
                } else {
                    ftpPathTextField.setEnabled(true);
                }
                ftpPathTextField.updateUI();
            });
            // Every focus loss reloads the list with the current path, clearing the old result
            // text and resetting the row count first.
            ftpPathTextField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    cmdResultTA.setText("");
                    lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
                    refreshFileComboBox();
                }
            });
        }

        // config file combobox
        fileComboBox = getFileComboBox();
        // Editable so a name can be typed; getFileName reads the editor text when nothing is
        // selected.
        fileComboBox.setEditable(true);
        panelBuilder.add(JLabelFactory.createLabel(bundle.getString("configFile"), fileComboBox), constraints.xy(2, 6));
        panelBuilder.add(fileComboBox, constraints.xy(4, 6));
        showAllCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("showAll"));
        showAllCheckBox.setSelected(false);
        panelBuilder.add(showAllCheckBox, constraints.xy(6, 6));
        // Clears the old entries before reloading, so the list switches between filtered and
        // complete right away.
        showAllCheckBox.addActionListener(e -> {
            cmdResultTA.setText("");
            lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
            fileComboBox.removeAllItems();
            refreshFileComboBox();
        });

        // VRF controls are shown only for this NE type series, in rows 8 to 12 of the form.
        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
            vrfCons = new VrfConfigureControls();
            vrfCons.getConfigVrf().addActionListener(e -> {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                vrfCons.setControlsVisible(checkBox.isSelected());
                if (checkBox.isSelected()) {
                    vrfCons.initCombobox(false, getNe().getObjId(), getNe().getObjId());
                }
            });
            panelBuilder.add(vrfCons.getConfigVrf(), constraints.xy(2, 8));
            panelBuilder.add(vrfCons.getVrfLabel(), constraints.xy(2, 10));
            panelBuilder.add(vrfCons.getVrfNameComboBox(), constraints.xyw(4, 10, 3));
            panelBuilder.add(vrfCons.getIpLabel(), constraints.xy(2, 12));
            panelBuilder.add(vrfCons.getIpTextField(), constraints.xyw(4, 12, 3));
            // doClick toggles the check box and runs the listener above, so the VRF rows'
            // visibility matches the state after the toggle and the VRF names load if it ends up
            // selected.
            vrfCons.getConfigVrf().doClick();
        }
        compCurConfigBtn = getCompCurConfigBtn();
        selectConfigBtn = getSelectConfigBtn();
        JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Must be added here, because startProcesshandle writes to the processComponent field
        // directly and relies on this getter having run.
        buttonPanel2.add(getProcessComponent());
        buttonPanel2.add(compCurConfigBtn);
        buttonPanel2.add(selectConfigBtn);
        JPanel jPanel = JPanelFactory.createPanel(new BorderLayout());
        jPanel.add(panelBuilder.getPanel(), BorderLayout.CENTER);
        jPanel.add(buttonPanel2, BorderLayout.SOUTH);
        jPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        // command result panel
        JPanel jPanel1 = JPanelFactory.createPanel(new BorderLayout());
        // After each insertion the status label shows the line count, where text ending in a
        // newline counts a further empty line, so one appended line gives 2. Clearing with setText
        // never reaches insertString, because an empty replacement inserts nothing, which is why
        // callers reset the label to 0 themselves.
        cmdResultTA = new JTextArea(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                super.insertString(offs, str, a);
                if ("".equals(cmdResultTA.getText())) {
                    lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
                } else {
                    lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow,
                        cmdResultTA.getLineCount() + ""));
                }
            }
        });
        cmdResultTA.setEditable(false);
        // Runs before createStatusJPanel creates this tab's label; it is harmless only because
        // empty text triggers no insertString.
        cmdResultTA.setText("");
        // getLineCount counts document lines, not wrapped rows, so wrapping does not change the
        // count shown.
        cmdResultTA.setLineWrap(true);
        cmdResultTA.setWrapStyleWord(true);

        JPanel jPanel2 = JPanelFactory.createPanel(new BorderLayout());
        jPanel2.add(JLabelFactory.createLabel(bundle.getString("cmdResultBorder")), BorderLayout.WEST);
        jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
        jPanel1.add(createStatusJPanel(), BorderLayout.SOUTH);
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel1.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(jPanel1);
        // FIX keeps the form at its preferred height while the split pane holding the result area
        // takes the rest.
        contentPanel.add(jPanel, JideBoxLayout.FIX);
        contentPanel.add(splitPane);
        return contentPanel;
    }

    /**
     * Creates the label that the result area's document and the reset calls write to; it must
     * exist before any non-empty text is inserted.
     */
    private JPanel createStatusJPanel() {
        lblStatusBarText = JLabelFactory.createLabel(bundle.getString(tableRows).replace(totalRow, "0"));
        lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        FormLayout formLayout = new FormLayout("p, fill:pref:grow", "p");
        PanelBuilder panelBuilder = new PanelBuilder(formLayout);
        CellConstraints constraints = new CellConstraints();
        panelBuilder.add(lblStatusBarText, constraints.xy(1, 1));
        panelBuilder.getPanel().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panelBuilder.getPanel();
    }

    /**
     * Created lazily, so done and the progress methods can enable or disable the button whether or
     * not a panel has been built yet.
     */
    private JButton getCompCurConfigBtn() {
        if (compCurConfigBtn == null) {
            compCurConfigBtn = JButtonFactory.createButton(bundle.getString("compCurrentConfig"),
                getCompCurConfigAction());
        }
        return compCurConfigBtn;
    }

    private JButton getSelectConfigBtn() {
        if (selectConfigBtn == null) {
            selectConfigBtn = JButtonFactory.createButton(bundle.getString("selectConfigFile"), getSelectConfigAction());
        }
        return selectConfigBtn;
    }

    /**
     * Lazily created panel that startProcesshandle fills and stopProcesshandle empties.
     */
    private JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    /**
     * Compares the selected FTP file with the configuration fetched from the device. A file found
     * in fileMap that is larger than 50 * 1024 * 1024 = 52,428,800 bytes is refused; a typed name
     * not in the list has index -1, finds no FileBean and skips the size check.
     */
    private Action getCompCurConfigAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841828059726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (getFileComboBox().getSelectedItem() == null) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString(errFileName));
                    cmdResultTA.setText(bundle.getString(errFileName));
                    return;
                }
                int fileIndex = getFileComboBox().getSelectedIndex();
                FileBean fileBean = fileMap.get(fileIndex);
                if (fileBean != null && fileBean.getSize() > 50 * 1024 * 1024) {
                    JideOptionPaneFactory.createMessageDialog(bundle.getString("maxFileSizeLimit"), topComponent);
                    return;
                }
                // Set before the worker starts, so the diff dialog is labeled as a device
                // comparison.
                setCompCurConfig(true);
                SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                    // The worker's fields are evaluated when it is constructed on the event
                    // thread, so they capture the server, path and file chosen at the time of the
                    // click.
                    List<byte[]> ftpBytes = new ArrayList<>();
                    List<byte[]> deviceBytes = new ArrayList<>();
                    int index = getServerComboBox().getSelectedIndex();
                    FtpBean ftpBean = ftpList.get(index);
                    String ftpDir = ftpPathTextField.getText();
                    String path = System.getProperty("user.home");
                    final String rawFileName = getFileComboBox().getSelectedItem().toString();
                    // Example: directory cfg and file a.txt give cfg, then the client's
                    // File.separator, then a.txt.
                    final String ftpFileName = ftpDir + File.separator + rawFileName;
                    // Computed once, so the name requested from the device and the name shown for
                    // the result are the same.
                    final String deviceName = getFilenameForDevice();
                    String resultNameFtp = path + File.separator + "ftp_" + rawFileName;
                    String resultNameDevice = path + File.separator + "device_" + deviceName;
                    // Replaced by the OntBean id inside doInBackground before getDownloadFileInfo
                    // reads it.
                    int objId = getNeId();

                    @Override
                    protected ErrorCode doInBackground() throws Exception {
                        // A failed check returns null, which done treats as nothing to report; the
                        // progress handle has not been started in that case.
                        if (validata()) {
                            startProcesshandle(bundle.getString(downLoadString));
                            cmdResultTA.setText("");
                            lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
                            ISpecialBusinessHelper helper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
                            cmdResultTA.append(bundle.getString(downLoadString) + rawFileName + "\n");
                            // The device download is tried only after the FTP download succeeds,
                            // so a failure here returns the first error code.
                            ErrorCode errorCode1 = helper.getFileFromFtp(CoreUtils.create(880312), ftpBean, ftpFileName,
                                ftpBytes);
                            if (!ErrorCodeUtil.isSuccess(errorCode1)) {
                                return errorCode1;
                            } else {
                                if (getObject() instanceof OntBean) {
                                    objId = ((OntBean) getObject()).getId();
                                }
                                cmdResultTA.append(bundle.getString(downLoadString) + deviceName + "\n");
                                return helper.getFileFromDevice(CoreUtils.create(880312), ftpBean,
                                    getDownloadFileInfo(), deviceBytes);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        try {
                            ErrorCode errorCode = get();
                            // A failed validation returns null, and no progress was started for
                            // it, so there is nothing to stop.
                            if (errorCode == null) {
                                return;
                            }
                            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                                // showResultMsg also stops the progress handle and re-enables the
                                // buttons.
                                showResultMsg(errorCode);
                            } else {
                                stopProcesshandle();
                                String message = bundle.getString("downed");
                                cmdResultTA.append(message + "\n");
                                // Only the first array in each list is compared.
                                compareFileByDiff(resultNameFtp, ftpBytes.get(0), resultNameDevice, deviceBytes.get(0));
                            }
                        } catch (Exception ex) {
                            logger.error(ex, ex);
                            // Restores the interrupt flag that get cleared when it threw.
                            if (ex instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                    // Builds the device request from the captured objId and deviceName. For the
                    // checked NE type series it adds the VRF name and IP when VRF configuration is
                    // selected, or an empty name and the bytes of an empty IP otherwise.
                    private DownloadFileInfoBean getDownloadFileInfo() {
                        DownloadFileInfoBean downloadFileInfoBean = new DownloadFileInfoBean();
                        downloadFileInfoBean.setNeId(objId);
                        downloadFileInfoBean.setFileName(deviceName);
                        if (NeObjectUtil.isAN6000Series(getNe().getNeType())) {
                            downloadFileInfoBean.setAn6000Series(true);
                            String strVrfName;
                            byte[] vlanIp;
                            if (vrfCons.getConfigVrf().isSelected()) {
                                strVrfName = MiscUtils.getComboBoxSelectedValue(vrfCons.getVrfNameComboBox());
                                vlanIp = ConfigUtils.generalIPToBytes(vrfCons.getIp());
                            } else {
                                strVrfName = "";
                                vlanIp = ConfigUtils.generalIPToBytes("");
                            }
                            downloadFileInfoBean.setVrfName(strVrfName);
                            downloadFileInfoBean.setVlanIp(vlanIp);
                        }
                        return downloadFileInfoBean;
                    }
                };
                worker.execute();

            }
        };
    }

    /**
     * Compares the selected FTP file with a second file chosen in SelectConfigDialog, which is
     * parented to the current window when TableUtil reports one and to the current frame
     * otherwise.
     */
    private Action getSelectConfigAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841828059726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (getFileComboBox().getSelectedItem() == null) {

                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.filename"));
                    cmdResultTA.setText(bundle.getString(errFileName));
                    return;
                }
                final NEBean neBean = getNe();
                SelectConfigDialog selectConfigDialog;
                if (TableUtil.getCurrentWindow() == null) {
                    selectConfigDialog = new SelectConfigDialog(WindowUtil.getCurrentFrame(), ftpList, neBean);
                } else {
                    selectConfigDialog = new SelectConfigDialog(TableUtil.getCurrentWindow(), ftpList, neBean);
                }
                selectConfigDialog.showDialog();

                // The dialog's result is read right after showDialog returns; on any other outcome
                // nothing is compared.
                if (selectConfigDialog.isSelectOk()) {
                    // Only the first file is size-checked, and a file missing from fileMap counts
                    // as size 0.
                    int fileIndex = getFileComboBox().getSelectedIndex();
                    FileBean fileBean = fileMap.get(fileIndex);
                    long fileSzie = fileBean == null ? 0L : fileBean.getSize();
                    if (fileSzie > 50 * 1024 * 1024) {
                        JideOptionPaneFactory.createMessageDialog(bundle.getString("maxFileSizeLimit"), topComponent);
                        return;
                    }
                    // Marks the comparison as two FTP files for the diff dialog.
                    setCompCurConfig(false);
                    SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                        List<byte[]> ftpBytes1 = new ArrayList<>();
                        List<byte[]> ftpBytes2 = new ArrayList<>();

                        // Captured at construction, after the dialog has closed, so both file
                        // locations are fixed before the background work starts.
                        int index1 = getServerComboBox().getSelectedIndex();
                        FtpBean ftpBean1 = ftpList.get(index1);
                        String ftpDir1 = ftpPathTextField.getText();
                        String rawFileName1 = getFileComboBox().getSelectedItem().toString();
                        String path = System.getProperty("user.home");
                        final String ftpFileName1 = ftpDir1 + File.separator + rawFileName1;
                        // The second file's directory, name and server all come from the dialog,
                        // not from this tab's controls.
                        final String ftpFileName2 = selectConfigDialog.getFtpDir2() + File.separator
                                + selectConfigDialog.getRawFileName2();
                        String resultNameFtp1 = path + File.separator + "ftp_" + rawFileName1;
                        String resultNameFtp2 = path + File.separator + "ftp_" + selectConfigDialog.getRawFileName2();

                        @Override
                        protected ErrorCode doInBackground() throws Exception {
                            if (validata()) {
                                startProcesshandle(bundle.getString(downLoadString));
                                cmdResultTA.setText("");
                                lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
                                ISpecialBusinessHelper helper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
                                cmdResultTA.append(bundle.getString(downLoadString) + rawFileName1 + "\n");
                                // The second download runs only after the first one succeeds.
                                ErrorCode errorCode1 = helper.getFileFromFtp(CoreUtils.create(880312), ftpBean1,
                                    ftpFileName1, ftpBytes1);
                                if (!ErrorCodeUtil.isSuccess(errorCode1)) {
                                    return errorCode1;
                                } else {
                                    cmdResultTA
                                        .append(bundle.getString(downLoadString) + selectConfigDialog.getRawFileName2()
                                                + "\n");
                                    // Uses the server picked in the dialog, which may differ from
                                    // the one selected in this tab.
                                    return helper.getFileFromFtp(CoreUtils.create(880312),
                                        selectConfigDialog.getFtpBean2(), ftpFileName2, ftpBytes2);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            try {
                                ErrorCode compErrorCode = get();
                                // Null means validation failed and no progress handle was started.
                                if (compErrorCode == null) {
                                    return;
                                }
                                if (!ErrorCodeUtil.isSuccess(compErrorCode)) {
                                    showResultMsg(compErrorCode);
                                } else {
                                    stopProcesshandle();
                                    String message = bundle.getString("downed");
                                    cmdResultTA.append(message + "\n");
                                    // Only the first array of each list is diffed, each labeled
                                    // with user.home plus ftp_ and its file name.
                                    compareFileByDiff(resultNameFtp1, ftpBytes1.get(0), resultNameFtp2, ftpBytes2.get(0));
                                }
                            } catch (Exception ex) {
                                logger.error(ex, ex);
                                if (ex instanceof InterruptedException) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }

                    };
                    worker.execute();
                }
            }
        };
    }

    /**
     * Created once from ftpList; each item is the protocol name, a colon and the bean's toString
     * text, which checkTFtp and getFtpFiles match against the text after the first colon. Example:
     * item P:abc matches a bean whose toString is abc.
     */
    private JComboBox<String> getServerComboBox() {
        if (serverComboBox == null) {
            serverComboBox = new JComboBox<String>();
            for (FtpBean ftpLocBean : ftpList) {
                serverComboBox.addItem(ProtocolTypeEnum.getNodeType(ftpLocBean.getProtocolType()) + ":"
                        + ftpLocBean.toString());
            }

            // Only SELECTED is handled, so a server change reloads once rather than again for the
            // DESELECTED event. setSelected on the check boxes fires no action events, so their
            // own listeners add no further reloads.
            serverComboBox.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    cmdResultTA.setText("");
                    lblStatusBarText.setText(bundle.getString(tableRows).replace(totalRow, "0"));
                    showAllCheckBox.setSelected(false);
                    fileComboBox.removeAllItems();
                    isDefault.setSelected(true);
                    ftpPathTextField.setEnabled(false);
                    refreshFileComboBox();
                }
            });
        }
        return serverComboBox;
    }

    /**
     * Reloads the file list for the selected server. A TFTP server is not listed; its path is
     * shown and an error written instead. Otherwise getFtpFiles runs in the background and done
     * installs the new model, keeping the previous selection where it can.
     */
    private void refreshFileComboBox() {
        if (checkTFtp()) {
            ftpPathTextField.setText(defaultPath);
            ftpPathTextField.setEnabled(!isDefault.isSelected());

            cmdResultTA.setText(bundle.getString("tftp.error"));

            return;
        }

        // Disabled so the server cannot change during the query; the finally block in done enables
        // it again.
        serverComboBox.setEnabled(false);
        startProcesshandle(bundle.getString("queryFTP"));
        SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {
                return getFtpFiles();

            }

            @Override
            public void done() {
                stopProcesshandle();
                try {
                    Object object = get();
                    JTextField editorTexeField = (JTextField) fileComboBox.getEditor().getEditorComponent();
                    if (object instanceof Vector<?>) {
                        @SuppressWarnings("unchecked")
                        Vector<NameValue> vector = (Vector<NameValue>) object;
                        if (!vector.isEmpty()) {
                            // Remembers the selected value, or the typed text when nothing is
                            // selected, and reselects the first entry with that value. Example: b
                            // in a new list a, b, c gives index 1; a name no longer listed gives
                            // index 0.
                            NameValue item = (NameValue) fileComboBox.getSelectedItem();
                            String currentFile;
                            if (item == null) {
                                currentFile = getFileName();
                            } else {
                                currentFile = item.value;
                            }
                            fileComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));
                            fileComboBox.updateUI();
                            if (null != currentFile) {
                                ComboBoxModel<NameValue> model = fileComboBox.getModel();

                                int itemCount = model.getSize();
                                int selectedIndex = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    NameValue tempItem = model.getElementAt(i);
                                    if (null != tempItem && currentFile.equals(tempItem.value)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                fileComboBox.setSelectedIndex(selectedIndex);
                                editorTexeField.setToolTipText(null);
                            }
                        } else {
                            // An empty result leaves the combo box empty and points the user at
                            // its editor with a tooltip.
                            fileComboBox.setModel(new DefaultComboBoxModel<NameValue>(vector));
                            fileComboBox.updateUI();
                            editorTexeField.requestFocus();
                            JToolTipFactory.postToolTip(editorTexeField);
                        }
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    if (ex instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                } finally {
                    // Runs on every outcome, including exceptions, so the server can be changed
                    // again.
                    serverComboBox.setEnabled(true);
                }
            }
        };
        swingWorker.execute();
    }

    /**
     * Finds the FtpBean for the selected item by the text after its first colon; with duplicates
     * the last match wins. Returns true only for TFTP, and then also sets defaultPath to that
     * server's path, which refreshFileComboBox then shows.
     */
    private boolean checkTFtp() {
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            selectItem = serverComboBox.getSelectedItem().toString().substring(
                serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
        }
        for (FtpBean ftpLocBean : ftpList) {
            if (selectItem.equals(ftpLocBean.toString())) {
                selectFtpBean = ftpLocBean;
            }
        }
        if (null != selectFtpBean
                && selectFtpBean.getProtocolType() == ProtocolTypeEnum.getNodeTypeValue(ProtocolTypeEnum.TFTP)) {
            defaultPath = selectFtpBean.getPath();
            return true;
        }

        return false;
    }

    /**
     * Stops any active handle first so only one progress bar and label are shown, then starts an
     * indeterminate one and disables both compare buttons until stopProcesshandle runs.
     */
    final void startProcesshandle(String display) {
        stopProcesshandle();

        processHandle = ProgressHandleFactory.createHandle(display);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);

        processHandle.start();
        processHandle.switchToIndeterminate();
        getCompCurConfigBtn().setEnabled(false);
        getSelectConfigBtn().setEnabled(false);
    }

    /**
     * With no active handle only the buttons are touched; in every case both compare buttons end
     * up enabled.
     */
    protected void stopProcesshandle() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
        getCompCurConfigBtn().setEnabled(true);
        getSelectConfigBtn().setEnabled(true);
    }

    /**
     * Text in the combo box editor, or an empty string before the combo box exists.
     */
    private String getFileName() {
        if (fileComboBox == null) {
            return "";
        }
        Component component = fileComboBox.getEditor().getEditorComponent();
        JTextComponent textField = (JTextComponent) component;
        return textField.getText();
    }

    private ListComboBox getFileComboBox() {
        if (fileComboBox == null) {
            fileComboBox = new ListComboBox();
        }
        return fileComboBox;
    }

    /**
     * Runs on the worker thread. Reloads the server list, finds the bean matching the selected
     * item, points its path at the default or typed directory, lists that directory and returns
     * the file names that pass the filter. On a failed lookup, or when no bean matches, it returns
     * an empty vector and leaves fileMap unchanged.
     */
    private Vector<NameValue> getFtpFiles() {
        Vector<NameValue> files = new Vector<NameValue>();

        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        ErrorCode errorCode = Lookup.getDefault().lookup(ITaskHelper.class)
            .getFtp(CoreUtils.create(0), ftpLists);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode));
            return files;
        }
        FtpBean selectFtpBean = null;
        String selectItem = "";
        if (serverComboBox.getSelectedItem() != null) {
            selectItem = serverComboBox.getSelectedItem().toString().substring(
                serverComboBox.getSelectedItem().toString().indexOf(":") + 1);
        }
        for (FtpBean ftpLocBean : ftpLists) {
            if (selectItem.equals(ftpLocBean.toString())) {
                selectFtpBean = ftpLocBean;
            }
        }
        if (null == selectFtpBean) {
            return files;
        }

        List<FileBean> fileBeans = new LinkedList<FileBean>();
        if (isDefault.isSelected()) {
            // The default directory for the compare task type is written into the path field, so
            // the user sees where files are listed from.
            defaultPath = TaskUtil.getFileDirPath(selectFtpBean, TaskType.COMPARE_COFIG_FILE.ordinal());
            ftpPathTextField.setText(defaultPath);
            selectFtpBean.setPath(defaultPath);
        } else {
            selectFtpBean.setPath(ftpPathTextField.getText());
        }
        ErrorCode errorCode2 = Lookup.getDefault().lookup(ITaskHelper.class)
            .getFtpFiles(CoreUtils.create(0), selectFtpBean, fileBeans);
        if (!ErrorCodeUtil.isSuccess(errorCode2)) {
            cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(errorCode2));
            return files;
        }

        // Counts only the files that are kept, so each key equals that name's position in the
        // returned vector and in the combo box. Example: entries dir, a, b, c with b filtered out
        // give key 0 for a and key 1 for c.
        Integer index = 0;
        fileMap.clear();
        for (FileBean fileBean : fileBeans) {
            if (fileBean.isDir()) {
                continue;
            }

            NameValue nameValue = new NameValue(fileBean.getFileName(), fileBean.getFileName());

            if (!showAllCheckBox.isSelected()) {
                Object obj = getObject();
                if (obj instanceof OntBean) {
                    if (!fileBean.getFileName().startsWith("ONU_CFG")) {
                        continue;
                    }
                } else if (!fileBean.getFileName().startsWith(getNe().getIp())) {
                    continue;
                }
            }
            fileMap.put(index, fileBean);
            index++;
            files.add(nameValue);
        }
        return files;
    }

    private String getFilenameForDevice() {
        Object obj = getObject();
        if (obj instanceof OntBean) {
            OntBean ont = (OntBean) obj;
            int slotNo = ont.getSlotNo();
            int ponNo = ont.getPonId();
            int ontNo = ont.getGrantNo();
            return "ONU_CFGx-" + slotNo + "-" + ponNo + "-" + ontNo;
        } else {

            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("mmss");
            return getNe().getIp() + "-" + sdf.format(now);

        }
    }

    /**
     * check parameters
     * @return <code>boolean</code>
     */
    private boolean validata() {
        // An empty server or file selection shows a dialog, writes the same message to the result
        // area and fails the check.
        String server = getServerComboBox().getSelectedItem() == null ? ""
                : getServerComboBox().getSelectedItem().toString();
        if ("".equals(server)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.server"));
            cmdResultTA.setText(bundle.getString("error.server"));
            return false;
        }
        String fileName = getFileComboBox().getSelectedItem() == null ? ""
                : getFileComboBox().getSelectedItem().toString();
        if ("".equals(fileName)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString(errFileName));
            cmdResultTA.setText(bundle.getString(errFileName));
            return false;
        }
        // For ONT objects the FTP file name must start with ONU_CFG; this failure writes a message
        // but shows no dialog.
        if (getObject() instanceof OntBean) {
            if (!fileName.startsWith("ONU_CFG")) {
                cmdResultTA.setText(bundle.getString("error.file.format"));
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the error text and stops the progress handle, which re-enables the compare buttons.
     */
    private void showResultMsg(ErrorCode ftpError) {
        cmdResultTA.setText(ErrorCodeUtil.getErrorMsg(ftpError));
        stopProcesshandle();
    }

    /**
     * Decodes both arrays with the platform default charset and checks that each holds
     * CONFIG_START in its first five lines; otherwise a message names the file and nothing is
     * diffed. The check fires only when a sixth line is read, so a file of five lines or fewer is
     * accepted without the marker. A read exception is logged and the diff runs on the lines read
     * so far.
     */
    @SuppressWarnings("unchecked")
    private void compareFileByDiff(final String filePath1, byte[] bs1, final String filePath2, byte[] bs2) {
        final List<String> lines1 = new ArrayList<>();
        final List<String> lines2 = new ArrayList<>();
        try {
            InputStream inputStream1 = new ByteArrayInputStream(bs1);
            InputStream inputStream2 = new ByteArrayInputStream(bs2);

            BufferedReader br1 = new BufferedReader(new InputStreamReader(inputStream1));
            BufferedReader br2 = new BufferedReader(new InputStreamReader(inputStream2));
            String line = "";
            int index = 0;
            boolean isConfigFile = false;
            while ((line = br1.readLine()) != null) {
                if (index < 5) {
                    index++;
                    isConfigFile = isConfigFile || line.contains(CONFIG_START);
                } else if (index >= 5 && !isConfigFile) {
                    JideOptionPaneFactory.createMessageDialog(filePath1 + bundle.getString("notConfigFile"),
                        topComponent);
                    return;
                }
                lines1.add(line);
            }
            index = 0;
            isConfigFile = false;
            while ((line = br2.readLine()) != null) {
                if (index < 5) {
                    index++;
                    isConfigFile = isConfigFile || line.contains(CONFIG_START);
                } else if (index >= 5 && !isConfigFile) {
                    JideOptionPaneFactory.createMessageDialog(filePath2 + bundle.getString("notConfigFile"),
                        topComponent);
                    return;
                }
                lines2.add(line);
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        // Taken before the worker starts, so the 30 second limit below counts from here.
        final long start = System.currentTimeMillis();
        SwingWorker<List<AbstractDelta<String>>, Void> swingWorker = new SwingWorker<List<AbstractDelta<String>>, Void>() {

            // check whether operation will continue
            boolean iscontinue = true;

            @Override
            protected List<AbstractDelta<String>> doInBackground() throws Exception {
                // Progress starts in the background and is stopped by done or by a refusal in
                // diffStep.
                startProcesshandle(bundle.getString("comparing"));
                Patch<String> patch = DiffUtils.diff(lines1, lines2, new DiffAlgorithmListener() {

                    @Override
                    public void diffStart() {
                        logger.info("files diff start time:" + start);
                    }

                    @Override
                    public void diffStep(int step, int total) {

                        // After 30 seconds the user is asked once whether to keep waiting, with
                        // the remaining time estimated in whole seconds as 30 * total / step - 30;
                        // at step 25 of 100 that is 90. Either answer clears iscontinue, so the
                        // question is never repeated.
                        if (System.currentTimeMillis() - start >= 30 * 1000 && iscontinue) {
                            int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("maxTimeLimit")
                                    + (30 * total / step - 30) + "s");
                            if (result == JOptionPane.NO_OPTION) {
                                long end = System.currentTimeMillis();
                                logger.info("files diff end time:" + end + ", tasks " + (end - start) + "ms");
                                // Cancelling makes get in done throw, and that exception is caught
                                // and logged, so no diff dialog opens.
                                cancel(true);
                                stopProcesshandle();
                            }
                            iscontinue = false;
                        }
                    }

                    @Override
                    public void diffEnd() {
                        long end = System.currentTimeMillis();
                        logger.info("files diff end time:" + end + ", tasks " + (end - start) + "ms");

                    }

                });
                // Only the deltas are kept; the unchanged lines are rebuilt from lines2 by
                // initDataFileLines.
                return patch.getDeltas();
            }

            @Override
            protected void done() {
                try {
                    List<AbstractDelta<String>> data = get();
                    // Guards against a missing delta list; a cancelled diff throws from get
                    // instead.
                    if (data == null) {
                        return;
                    }
                    // compCurConfig is read now, so it reflects the last compare button pressed.
                    List<FileLine> resuList = initDataFileLines(data, lines1, lines2);
                    stopProcesshandle();
                    String message = bundle.getString("compared");
                    cmdResultTA.append(message + "\n");
                    FileDiffDailog fileDiffDailog = new FileDiffDailog(resuList, filePath1, filePath2,
                            compCurConfig);
                    fileDiffDailog.showDialog();
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    if (ex instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                }

            }

        };
        swingWorker.execute();

    }

    final List<FileLine> initDataFileLines(List<AbstractDelta<String>> data, List<String> lines1, List<String> lines2) {
        List<FileLine> result = new ArrayList<>();
        // add<rightStart,FileLine>
        Map<Integer, FileLine> addMap = new HashMap<>();
        // delete<rightStart,List<FileLine>>
        Map<Integer, List<FileLine>> deleteMap = new HashMap<>();
        // change<rightStart,FileLine>
        Map<Integer, FileLine> changeMap = new HashMap<>();
        // Three maps are filled first, all keyed by target line: single insert rows, lists of
        // delete rows, and single change rows.
        for (Object object : data) {
            // Each inserted target line gets its own row whose old number is the source position
            // of the insertion. Example: inserting x between a and c gives one row at target 1
            // with old 1.
            if (object instanceof InsertDelta) {
                InsertDelta<String> add = (InsertDelta<String>) object;
                Chunk<String> sChunk = add.getSource();
                Chunk<String> tChunk = add.getTarget();
                int leftStart = sChunk.getPosition();
                int rightStart = tChunk.getPosition();
                for (int i = 0; i < tChunk.size(); i++) {
                    addMap.put(rightStart + i, new FileLine(leftStart, rightStart + i, 1, ""));
                }
            } else if (object instanceof DeleteDelta) {
                // All deleted source lines are grouped under the target position where they
                // disappear, so they come out together just before that target line.
                List<FileLine> lines = new ArrayList<>();
                DeleteDelta<String> delete = (DeleteDelta<String>) object;
                Chunk<String> sChunk = delete.getSource();
                Chunk<String> tChunk = delete.getTarget();
                int leftStart = sChunk.getPosition();
                int rightStart = tChunk.getPosition();
                for (int i = 0; i < sChunk.size(); i++) {
                    lines.add(new FileLine(leftStart + i, rightStart, 2, ""));
                }
                deleteMap.put(rightStart, lines);
            } else if (object instanceof ChangeDelta) {
                List<FileLine> lines = new ArrayList<>();
                ChangeDelta<String> change = (ChangeDelta<String>) object;
                Chunk<String> sChunk = change.getSource();
                Chunk<String> tChunk = change.getTarget();
                int leftStart = sChunk.getPosition();
                int rightStart = tChunk.getPosition();
                // if in same line position, it is change
                if (sChunk.size() == tChunk.size()) {
                    FileLine fileLine;
                    for (int i = 0; i < sChunk.size(); i++) {
                        // Equal sizes pair source and target lines one to one, and each pair is
                        // later printed as an old row followed by a new row.
                        fileLine = new FileLine(leftStart + i, rightStart + i, 3, "");
                        changeMap.put(rightStart + i, fileLine);
                    }
                } else {
                    // delete first ,add last
                    for (int i = 0; i < sChunk.size(); i++) {
                        // Unequal sizes are shown as all source lines deleted at rightStart
                        // followed by every target line inserted from there.
                        lines.add(new FileLine(leftStart + i, rightStart, 2, ""));
                    }
                    if (!lines.isEmpty()) {
                        deleteMap.put(rightStart, lines);
                    }
                    for (int i = 0; i < tChunk.size(); i++) {
                        addMap.put(rightStart + i, new FileLine(leftStart, rightStart + i, 1, ""));
                    }
                }

            }

        }
        FileLine fileLine;
        FileLine temp;
        // Walks the target lines in order; each emits one row, or two for a change, after any
        // deletions keyed at that index.
        for (int i = 0; i < lines2.size(); i++) {
            fileLine = new FileLine();
            if (deleteMap.containsKey(i)) {
                List<FileLine> delFileLines = deleteMap.get(i);
                for (FileLine delFileLine : delFileLines) {
                    // Deleted rows carry only old numbers, so their text comes from lines1.
                    delFileLine.setLineContent(lines1.get(delFileLine.getOldLineNumber()));
                    result.add(delFileLine);
                }
            }

            // only one of the line status, add, change , no status
            if (addMap.containsKey(i)) {
                // Insert rows take their text from the target line.
                fileLine = addMap.get(i);
                fileLine.setLineContent(lines2.get(i));
                result.add(fileLine);
            } else if (changeMap.containsKey(i)) {
                // A change is split into an old-only row and a new-only row, each with its own
                // text; the null number marks the side a row does not belong to.
                fileLine = changeMap.get(i);
                FileLine oldLine = new FileLine(fileLine.getOldLineNumber(), null, 3,
                        lines1.get(fileLine.getOldLineNumber()));
                FileLine newLine = new FileLine(null, fileLine.getNewLineNumber(), 3,
                        lines2.get(fileLine.getNewLineNumber()));
                result.add(oldLine);
                result.add(newLine);
            } else {
                if (i == 0) {
                    fileLine.setOldLineNumber(0);
                } else {

                    int num = result.size() - 1;
                    // firstly get from result list
                    temp = result.get(num);
                    // Walks back over inserted rows and new-side change rows, since neither has a
                    // usable old number, to the nearest row that does. The unchanged line takes
                    // that number plus one. In the example above, c steps past x to b (old 1) and
                    // gets old line 2. With only inserted rows before it, it gets old line 0.
                    while (temp != null && (temp.getLineStatus() == 1 || temp.getOldLineNumber() == null)) {
                        temp = num > 0 ? result.get(--num) : null;
                    }
                    fileLine.setOldLineNumber(temp == null ? 0 : temp.getOldLineNumber() + 1);
                }
                fileLine.setNewLineNumber(i);
                fileLine.setLineStatus(0);
                fileLine.setLineContent(lines2.get(i));
                result.add(fileLine);
            }

        }
        // Source lines deleted after the last target line come out at the end.
        for (FileLine delFileLine : deleteMap.getOrDefault(lines2.size(), new ArrayList<FileLine>())) {
            // Example: comparing a, b with a leaves b here, after every target line.
            delFileLine.setLineContent(lines1.get(delFileLine.getOldLineNumber()));
            result.add(delFileLine);
        }
        return result;
    }

    /**
     * Set by each compare action just before its worker starts.
     */
    public void setCompCurConfig(boolean compCurConfig) {
        this.compCurConfig = compCurConfig;
    }

    /**
     * Inner class so its constructor can call createContentPanel, which rebuilds the per-tab
     * fields of the enclosing action each time a tab is created.
     */
    class ConfigFileComparisonTopComponent extends TopComponent {

        private static final long serialVersionUID = -2630794950619420636L;

        public ConfigFileComparisonTopComponent() {

            setName(MiscUtils.removeMnemonic(bundle.getString("CompareConfigFile")));

            this.setLayout(new BorderLayout());
            this.add(createContentPanel(), BorderLayout.CENTER);

        }
    }
}
