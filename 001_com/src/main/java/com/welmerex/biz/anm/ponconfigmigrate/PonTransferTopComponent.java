/*
 * Lets a user move the configuration of chosen ONUs from a source OLT to a target OLT slot and PON
 * port, then follows the server-side run until it ends. The source OLT picked in the left form
 * fills souBoardMap and souNeIds. Both must be set before ONUs can be picked, and the ONU check
 * fills typeMap and slotAndOnus, which then narrow the target slot and PON combo boxes built from
 * hostBoardMap. The execute action sends a PonTransferReqBean through IPonConfigMigrateHelper and
 * starts a daemon Timer that polls progress every 5000 ms, redrawing the status tree and, once the
 * run ends, the result table. When the window opens, a background query checks for a run already
 * in progress; if it finds one, it rebuilds the form from the stored request and resumes polling.
 * neMap ties the "name(ip)" text shown in the OLT fields to network element ids, and exec and
 * restore both depend on that text.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.northinterface.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.northinterface.OnuConfigResultInfoBean;
import com.welmerex.interfaces.anm.northinterface.PonTransStatusBean;
import com.welmerex.interfaces.anm.northinterface.PonTransferCheckBean;
import com.welmerex.interfaces.anm.northinterface.PonTransferReqBean;
import com.welmerex.interfaces.anm.northinterface.TransferOnuConfigResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The window is kept across restarts only if it was open when the application closed.
 */
@TopComponent.Description(preferredID = "PonTransferTopComponent", persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
public class PonTransferTopComponent extends TopComponent implements IHelperAction {

    /**
     * All labels, messages, help texts and confirmation texts of this window are read from this
     * bundle by key.
     */
    protected ResourceBundle bundle = ResourceManager.getBundle(PonTransferTopComponent.class);
    //记录是否显示过帮助信息
    private static LocalSettingMgr settingMgr = LocalSettingMgr.getDefault();
    /**
     * initComponents reads the setting stored under this key, and only the exact string "true"
     * suppresses the startup help dialog; the code here only reads the key and never writes it.
     */
    private static String pathKey = "ponTransferPath";

    /**
     * Resolved once per instance from the global Lookup; the transfer request, progress polling,
     * check details and result queries all go through this helper.
     */
    IPonConfigMigrateHelper ponConfigMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);

    /**
     * dataModel answers the shelf and board queries for an NE; provider supplies static board and
     * port type data such as isPonBoard and getPortsByType.
     */
    private IDataModel dataModel;
    protected ICmStaticDataProvider provider;
    private Splitpane splitPane;
    private JComponent mainPanel;
    private JComponent northPanel;
    private JComponent southPanel;
    private JComponent buttonPanel;

    /**
     * Both OLT fields are read-only and show "name(ip)" text, and that text is also the key used
     * to look the NE id up in neMap.
     */
    private JTextField sourceOltText;
    private JTextField hostOltText;
    private JButton selectOltButton;
    private JButton selectHostOltButton;
    private JCheckBox sameSourceCheckBox;

    /**
     * Holds the currently open selection dialog; each anonymous subclass sets it back to null
     * through setDialogNull.
     */
    private SelectObjectDailog dialog = null;

    private JTextField sourceOnuText;
    private JButton selectOnuButton;
    private JComboBox hostSlotComboBox;
    private JComboBox hostPonComboBox;
    private JCheckBox saveNgnUserIdCheckBox;
    private JButton helpButton;
    private JButton resetButton;
    private JButton execButton;
    
    /**
     * neIds holds the last id list returned by either dialog and serves as the preselection for
     * the OLT dialog. souNeIds is the source OLT selection; it is empty until a source is picked
     * or restored, gates the ONU button, and scopes the ONU dialog.
     */
    List<Integer> neIds = new ArrayList<Integer>();
    List<Integer> souNeIds = new ArrayList<Integer>();
    /**
     * Maps "name(ip)" text to the NE id; entries are only added when the text is absent and are
     * never removed here, so exec and restore can turn the OLT field text back into an id.
     */
    Map<String,Integer> neMap = new HashMap<String,Integer>();
    /**
     * Filled with the NEBean of each NE the first time it is selected.
     */
    Map<Integer, NEBean> neBeanMap = new HashMap<Integer, NEBean>();

    /**
     * Holds the ONUs returned by the last accepted ONU dialog; exec sends only the values that are
     * OntConfigBean instances.
     */
    Map<Integer, ConfigBean> onuMap = new HashMap<Integer, ConfigBean>();
    /**
     * Distinct "slot:<board>pon:<port>" keys of the chosen ONUs, e.g. an ONU on board 3 port 5
     * gives "slot:3pon:5". refreshHostPonComboBox uses them to hide those ports when source and
     * target are the same OLT.
     */
    List<String> slotAndOnus = new ArrayList<String>();
    /**
     * Maps slot number to each PON board of the source NE except type 9616; it is rebuilt by
     * refreshSourceSlotMap, and an ONU's board number is looked up here as a slot key.
     */
    Map<Integer, BoardBean> souBoardMap = new HashMap<Integer, BoardBean>();
    /**
     * Null until the first ONU check runs; that check fills it with one key per board family found
     * among the chosen ONUs, and the values 1 to 4 match the cases of isFixPonBoard.
     */
    Map<String,Integer> typeMap;
    /**
     * Maps slot number to each target board that passed isFixPonBoard; it is rebuilt together with
     * the slot combo and read when the PON combo is filled.
     */
    Map<Integer, BoardBean> hostBoardMap = new HashMap<Integer, BoardBean>();

    private PonTransferReqBean reqBean;
    /**
     * A new daemon Timer is created for each polling run; the poll task cancels it when the run
     * ends or fails, and componentClosed cancels it when the window closes.
     */
    private Timer timer;

    /**
     * Tab 0 holds the progress tree and tab 1 the ONU result table; refreshTree swaps the
     * component at index 0, so the progress tab must stay first.
     */
    private JTabbedPane resultTab = new JTabbedPane();
    private JTree tree;
    /**
     * Always the root of the latest tree model, because createTreeModel replaces it; reset and
     * exec clear the children of this node.
     */
    private DefaultMutableTreeNode root;
    /**
     * Stays hidden until a finished poll reports a failed check, and is hidden again by reset and
     * exec.
     */
    private JButton showCheckDetailButton;

    private PonTransferResultTableModel ponTransferResultTableModel;
    private JTable ponTransferResultTable;
    /**
     * Popup menu path handed to TreeTableMouseAdapter for the result table's right-click menu.
     */
    private String tablePopupMenuPath = "Popup/ponTransferResultTable";
    /**
     * Shows the total, success and failure counts after a run finishes; it is empty otherwise.
     */
    private JLabel resultLabel;

    /**
     * Order matters: the controls must exist before refreshEnable touches them, and all inputs
     * start disabled. They stay disabled until the startup progress query in refreshComponents
     * either re-enables them or, if a run is in progress, leaves them off while polling.
     */
    public PonTransferTopComponent() {
        dataModel = Lookup.getDefault().lookup(IDataModel.class);
        provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        setName(bundle.getString("CTL_PonConfigMigrateTopComponent"));
        setToolTipText(bundle.getString("CTL_PonConfigMigrateTopComponent"));

        initComponents();
        refreshEnable(false);
        refreshComponents();
    }

    private void initComponents() {
        // Source and target forms plus the buttons go in the fixed north part, and the result tabs
        // fill the rest.
        splitPane = new Splitpane();
        setLayout(new BorderLayout());
        northPanel = createNorthPanel();
        southPanel = createSouthPanel();
        mainPanel = JPanelFactory.createPanel(new BorderLayout());
        mainPanel.add(northPanel, BorderLayout.CENTER);
        buttonPanel = createButtonPanel();
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        splitPane.setNorthComponent(mainPanel);
        splitPane.setCenterComponent(southPanel);
        // The divider sits 195 pixels from the top and cannot be dragged, since slideable is set
        // false.
        splitPane.setNorthDriverLocation(195);
        splitPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        splitPane.setDriverSize(5);
        splitPane.setSlideable(false);
        add(splitPane);

        //首次启动对话框
        boolean isShowDailog = true;
        // A missing or empty stored value, or any value other than "true", keeps isShowDailog
        // true, so the help dialog also appears on first use.
        if(settingMgr.getValue(pathKey)!=null && !MiscUtils.isNullOrEmpty(settingMgr.getValue(pathKey).toString())){
            String value = settingMgr.getValue(pathKey).toString();
            if(value.equals("true")){
                isShowDailog = false;
            }
        }
        if(isShowDailog){
            String detailTitle = bundle.getString("help1");
            String detail = bundle.getString("help2") + bundle.getString("help3")
                + bundle.getString("help4") + bundle.getString("help5")
                + bundle.getString("help6") + bundle.getString("help7");
            // Builds the same help text as the help button: a title from help1 and a body joined
            // from help2 through help7.
            ShowHelpDetailDialog helpDetailDialog = new ShowHelpDetailDialog(
                WindowUtil.getMainFrame(), bundle.getString("help"),
                detailTitle, detail);
            helpDetailDialog.setVisible(true);
        }
    }

    //设置参数面板
    private JComponent createNorthPanel() {
        // One row, two equal columns: the source form on the left and the target form on the
        // right.
        JPanel panel = new JPanel(new GridLayout(1, 2));

        // Columns are label, growing field and "..." button with 5dlu gaps; rows 2 and 4 hold the
        // two lines of the form.
        FormLayout formLayout1 = new FormLayout("5dlu,p,5dlu,10dlu:g,5dlu,p,5dlu","5dlu,p,5dlu,p,5dlu");
        PanelBuilder builder1 = new PanelBuilder(formLayout1);
        CellConstraints cc = new CellConstraints();
        sourceOltText = new JTextField();
        sourceOltText.setEditable(false);
        builder1.add(JLabelFactory.createLabel(bundle.getString("sourceOlt"), sourceOltText),cc.xy(2, 2));
        builder1.add(sourceOltText, cc.xy(4, 2));
        //源网元编辑按钮
        selectOltButton  = new JButton("...");
        builder1.add(selectOltButton,cc.xy(6, 2));
        // Picking a source OLT also clears the shown ONU list.
        selectOltButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSelectOltBtn(true);
                sourceOnuText.setText("");
            }
        });
        //源ONU
        sourceOnuText = new JTextField(50);
        sourceOnuText.setEditable(false);
        builder1.add(JLabelFactory.createLabel(bundle.getString("sourceOnu"),sourceOnuText),cc.xy(2, 4));
        builder1.add(sourceOnuText, cc.xy(4, 4));
        //源ONU编辑按钮
        selectOnuButton = new JButton("...");
        builder1.add(selectOnuButton,cc.xy(6, 4));
        selectOnuButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The ONU dialog needs both the source OLT text and the souNeIds list, which
                // scopes the dialog to the source NE; if either is missing, a message is shown
                // instead.
                if (MiscUtils.isNullOrEmpty(sourceOltText.getText())) {
                    String msg = bundle.getString("error.sOlt");
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return;
                }
                if(MiscUtils.isNullOrEmpty(souNeIds)){
                    String msg = bundle.getString("error.resetSOlt");
                    JideOptionPaneFactory.createDetailsDialog(msg);
                    return;
                }
                actionSelectOnuBtn();
            }
        });
        //目的网元
        FormLayout formLayout2 = new FormLayout("5dlu,p,5dlu,p:g,5dlu,p,5dlu,p,5dlu","5dlu,p,5dlu,p,5dlu");
        PanelBuilder builder2 = new PanelBuilder(formLayout2);
        hostOltText = new JTextField();
        hostOltText.setEditable(false);
        builder2.add(JLabelFactory.createLabel(bundle.getString("hostOlt"),hostOltText),cc.xy(2, 2));
        builder2.add(hostOltText, cc.xy(4, 2));
        selectHostOltButton = new JButton("...");
        builder2.add(selectHostOltButton, cc.xy(6, 2));
        selectHostOltButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSelectOltBtn(false);
            }
        });
        sameSourceCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("sameSouOlt"));
        sameSourceCheckBox.setSelected(false);
        builder2.add(sameSourceCheckBox, cc.xy(8, 2));
        // Only ticking the box acts: it copies the source text to the target field and refills the
        // slot and PON combos from the source NE id found in neMap. Unticking leaves the target
        // fields as they are.
        sameSourceCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean isEnabled = sameSourceCheckBox.isSelected();
                if(isEnabled){
                    // Ticking without a source OLT is undone at once and reported, so the box is
                    // never left ticked with an empty target.
                    if (MiscUtils.isNullOrEmpty(sourceOltText.getText())) {
                        sameSourceCheckBox.setSelected(false);
                        String msg = bundle.getString("error.sOlt");
                        JideOptionPaneFactory.createDetailsDialog(msg);
                        return;
                    }
                    hostOltText.setText(sourceOltText.getText());
                    actionHostSlotComboBox(neMap.get(hostOltText.getText()));
                    refreshHostPonComboBox();
                }

            }
        });
        hostSlotComboBox = new JComboBox();
        builder2.add(JLabelFactory.createLabel(bundle.getString("hostSlot"), hostSlotComboBox),cc.xy(2, 4));
        builder2.add(hostSlotComboBox, cc.xy(4, 4));

        hostPonComboBox = new JComboBox();
        builder2.add(JLabelFactory.createLabel(bundle.getString("hostPon"), hostPonComboBox),cc.xy(6, 4));
        builder2.add(hostPonComboBox, cc.xy(8, 4));

         // Swing fires DESELECTED for the old item and SELECTED for the new one, so filtering on
         // SELECTED refreshes the PON list once per change. Code that replaces the slot model
         // calls refreshHostPonComboBox itself.
         hostSlotComboBox.addItemListener(new ItemListener() {
                                        @Override
                                        public void itemStateChanged(ItemEvent e) {
                                            if(e.getStateChange() == ItemEvent.SELECTED) {
                                                refreshHostPonComboBox();
                                            }
                                        }
                                    });

        builder1.getPanel().setBorder(BorderFactory.createTitledBorder(bundle.getString("sourceBorder")));
        builder2.getPanel().setBorder(BorderFactory.createTitledBorder(bundle.getString("hostBorder")));

        panel.add(builder1.getPanel(), cc.xy(2,2));
        panel.add(builder2.getPanel(),cc.xy(4,2));
        // The two-form panel is returned wrapped in a rounded-corner border.
        return MiscUtils.addRoundCornerBorder(panel, "");
    }

    //设置按钮面板
    private JComponent createButtonPanel() {
        // The NGN user-id checkbox sits on the left; on the right, in order, come check details,
        // help, reset and execute.
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        saveNgnUserIdCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("saveNgnUserId"));
        saveNgnUserIdCheckBox.setSelected(false);
        saveNgnUserIdCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        JPanel buttonPane = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        // The detail button is created hidden; the poll task shows it only when a finished run
        // reports a failed check.
        showCheckDetailButton = JButtonFactory.createButton(this.bundle.getString("showDetailButton"), getShowDetailAction());
        buttonPane.add(showCheckDetailButton);
        showCheckDetailButton.setVisible(false);
        helpButton = JButtonFactory.createButton(this.bundle.getString("helpButton"), getHelpAction());
        buttonPane.add(helpButton);
        resetButton = JButtonFactory.createButton(this.bundle.getString("resetButton"), getResetAction());
        buttonPane.add(resetButton);
        execButton = JButtonFactory.createButton(this.bundle.getString("execButton"), getExecAction());
        buttonPane.add(execButton);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        panel.add(saveNgnUserIdCheckBox, BorderLayout.WEST);
        panel.add(buttonPane, BorderLayout.EAST);
        return panel;
    }

    //设置tabbed
    protected JComponent createSouthPanel() {
        //迁移进度tab
        resultTab.add(bundle.getString("tab.progress"), createProgressTab());
        //迁移结果tab
        resultTab.add(bundle.getString("tab.onuInfo"), createOnuInfoTab());
        // The progress tab is added first so that it gets index 0, which refreshTree replaces.
        return resultTab;
    }

    private JComponent createProgressTab() {
        JScrollPane scrollPane = new JScrollPane();
        tree = new JTree();
        // An empty map gives a root with no children, but the call also sets the root field, so
        // reset and exec have a node to clear before any poll arrives.
        DefaultTreeModel treeModel = createTreeModel(new HashMap<PonTransStatusBean, List<PonTransStatusBean>>());
        tree.setModel(treeModel);
        tree.setCellRenderer(new NavigateTreeRender());
        tree.setRootVisible(false);
        scrollPane.setViewportView(tree);
        return scrollPane;
    }

    private JComponent createOnuInfoTab() {
        // The table starts empty; refreshTable later replaces its rows and sets the column widths
        // and the renderer.
        ponTransferResultTableModel = new PonTransferResultTableModel(new Vector<OnuConfigResultInfoBean>());
        ponTransferResultTable = TableFactory.createSortableTable(ponTransferResultTableModel);
        ponTransferResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ponTransferResultTable.putClientProperty("tableTitle", bundle.getString("tableTitle"));
        JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(ponTransferResultTable);

        //表格右键弹出菜单
        TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(ponTransferResultTable,tablePopupMenuPath);
        scrollPaneTable.addMouseListener(mouseAdapter);
        ponTransferResultTable.addMouseListener(mouseAdapter);

        //结果面板
        JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
        panelTop.add(scrollPaneTable, BorderLayout.CENTER);

        JPanel souPanel = JPanelFactory.createPanel(new BorderLayout());
        resultLabel = new JLabel();
        souPanel.add(resultLabel, BorderLayout.WEST);
        souPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        panelTop.add(souPanel, BorderLayout.SOUTH);
        return panelTop;
    }

    /**
     * Makes each map key a top-level node with its list entries as children, and replaces the root
     * field. A parent is marked failed if any child failed. For example, a parent with isSuccess
     * true and children true and false ends up false. A null or empty child list leaves the
     * parent's own flag. This changes the key bean itself, and nodes follow the map's iteration
     * order, which the LinkedHashMap built by the pollers keeps as returned.
     */
    private DefaultTreeModel createTreeModel(Map<PonTransStatusBean, List<PonTransStatusBean>> statusMap) {
        root = new DefaultMutableTreeNode();
        for(Map.Entry<PonTransStatusBean, List<PonTransStatusBean>> entry : statusMap.entrySet()){
            boolean isSucess = entry.getKey().isIsSuccess();
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(entry.getKey());
            //判断是否有子节点
            if(!MiscUtils.isNullOrEmpty(entry.getValue())){
                for(PonTransStatusBean child : entry.getValue()){
                    if(!child.isIsSuccess()){
                        isSucess = false;
                    }
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
                    node.add(childNode);
                }
            }
            //如果子节点和父节点状态结果不一致，以状态失败为准
            if(!isSucess){
               ((PonTransStatusBean)node.getUserObject()).setIsSuccess(isSucess);
            }
            root.add(node);
        }
        return new DefaultTreeModel(root);
    }

    /**
     * Opens the NE picker for either side; isSource decides which field, board map and combos the
     * result updates. Only the first selected NE is used.
     */
    private void actionSelectOltBtn(final boolean isSource) {
        List<Integer> acceptNeTypes = new ArrayList<Integer>();
        // Only network elements with these type codes can be picked; the ONU dialog accepts the
        // same set.
        acceptNeTypes.add(113);
        acceptNeTypes.add(244);
        acceptNeTypes.add(220);
        acceptNeTypes.add(119);
        acceptNeTypes.add(253);
        acceptNeTypes.add(503);
        acceptNeTypes.add(504);
        acceptNeTypes.add(505);
        acceptNeTypes.add(500);
        acceptNeTypes.add(501);
        acceptNeTypes.add(502);


        dialog = new SelectObjectDailog(WindowManager.getDefault().getMainWindow(), bundle.getString("chooseObject"), neIds, acceptNeTypes) {

            @Override
            protected boolean checkSelectedNes(List<Integer> selectedNes,Map<Integer, ConfigBean> selectNeOnuMap) {
                // An empty selection is rejected with a message shown over the dialog.
                if (ArrayUtils.isEmpty(selectedNes)) {
                    String msg = bundle.getString("chooseObjectNull.message");
                    JideOptionPaneFactory.createDetailsDialog(msg,null, this);
                    return false;
                }
                return true;
            }

            @Override
            protected void freshData(List<Integer> selectedNes,Map<Integer, ConfigBean> selectNeOnuMap) {
                // For a source pick, souNeIds becomes the same list object as neIds. The display
                // text is built as name plus ip in brackets, e.g. name A and ip B give "A(B)".
                neIds = selectedNes;
                if(!MiscUtils.isNullOrEmpty(neIds)){
                    NEBean nEBean = (NEBean)CmUtil.getDetailAbstractBean(neIds.get(0), NodeType.NET);
                    String neName = nEBean.getName() + "(" + nEBean.getIp() + ")";
                    if(isSource){
                        sourceOltText.setText(neName);
                        // The source board map is rebuilt right after the source NE changes,
                        // because ONU names and the family check look boards up there.
                        refreshSourceSlotMap(neIds.get(0));
                        souNeIds = neIds;
                    }else{
                        hostOltText.setText(neName);
                    }
                    // The first id stored for a given text is kept, and the NEBean is cached once
                    // per id.
                    if(!neMap.containsKey(neName)){
                        neMap.put(neName, neIds.get(0));
                    }
                    if(!neBeanMap.containsKey(neIds.get(0))){
                        neBeanMap.put(neIds.get(0), nEBean);
                    }
                    //更新目标slot
                    if(!isSource){
                        if(sameSourceCheckBox.isSelected()){
                            //重置
                            sameSourceCheckBox.setSelected(false);
                        }
                        actionHostSlotComboBox(neIds.get(0));
                        refreshHostPonComboBox();
                     }else{
                         // If "same as source" is ticked, a new source pick is copied into the
                         // target, so the target follows the source.
                         boolean isEnabled = sameSourceCheckBox.isSelected();
                          if(isEnabled && !MiscUtils.isNullOrEmpty(sourceOltText.getText())){
                             hostOltText.setText(sourceOltText.getText());
                             actionHostSlotComboBox(neMap.get(hostOltText.getText()));
                             refreshHostPonComboBox();
                          }
                       }
                }
            }

            @Override
            protected void setDialogNull() {
                dialog = null;
            }
        };
        dialog.showDialog();
    }

    //选择ONU
    private void actionSelectOnuBtn() {
        List<Integer> acceptNeTypes = new ArrayList<Integer>();
        acceptNeTypes.add(113);
        acceptNeTypes.add(244);
        acceptNeTypes.add(220);
        acceptNeTypes.add(119);
        acceptNeTypes.add(253);
        acceptNeTypes.add(503);
        acceptNeTypes.add(504);
        acceptNeTypes.add(505);
        acceptNeTypes.add(500);
        acceptNeTypes.add(502);
        acceptNeTypes.add(501);
        // The dialog is scoped to the source NE through souNeIds and asks for ONU leaves, so the
        // second map returned holds the chosen ONUs.
        dialog = new SelectObjectDailog(WindowManager.getDefault().getMainWindow(), bundle.getString("chooseObject"),
            souNeIds, acceptNeTypes, LeafNodeType.ONU) {

            @Override
            protected boolean checkSelectedNes(List<Integer> selectedNes, Map<Integer, ConfigBean> selectNeOnuMap) {
                // An empty choice is rejected, and so is a choice above 128: 128 ONUs pass, 129 do
                // not.
                if (ArrayUtils.isEmpty(selectNeOnuMap)) {
                    String msg = bundle.getString("chooseNull.message");
                    JideOptionPaneFactory.createDetailsDialog(msg,null, this);
                    return false;
                }
                //最多选择128个ONU
               if (selectNeOnuMap.size() > 128) {
                    String msg = bundle.getString("chooseExtendMax.message");
                    JideOptionPaneFactory.createDetailsDialog(msg,null, this);
                    return false;
               }
                // typeMap is rebuilt on every check, and the else-if chain puts each board under
                // the first family that matches. For example, two ONUs on a GPON board and one on
                // an EPON board give the keys "gpon" and "epon", size 2, so the choice is
                // rejected. Because typeMap is set here, the target slot filter sees the family
                // only after a check has run.
                typeMap = new HashMap<String, Integer>();
                for (Map.Entry<Integer, ConfigBean> entry : selectNeOnuMap
                    .entrySet()) {
                    OntConfigBean ontBean = (OntConfigBean) entry.getValue();
                    BoardBean selBoardBean = souBoardMap.get(ontBean
                        .getBoardNo());
                    // An ONU on a board left out of souBoardMap (e.g. type 9616) gives no type.
                    if (selBoardBean == null) {
                        continue;
                    }
                    if (isEponBoard(selBoardBean.getBoardType())) {
                        typeMap.put("epon", 1);
                    } else if (is10GEponBoard(selBoardBean.getBoardType())) {
                        typeMap.put("10gepon", 2);
                    } else if (isGponBoard(selBoardBean.getBoardType())) {
                        typeMap.put("gpon", 3);
                    } else if (isXGponBoard(selBoardBean.getBoardType())) {
                       typeMap.put("xgpon", 4);
                    }
                }
                //不允许同时选择不同板卡类型下的ONU
                if (typeMap.keySet()!=null&&typeMap.keySet().size() > 1) {
                    String msg = bundle.getString("chooseDifType.message");
                    JideOptionPaneFactory.createDetailsDialog(msg,null, this);
                    return false;
                }
                return true;
             }

            @Override
            protected void freshData(List<Integer> selectedNes, Map<Integer, ConfigBean> selectOnuMap) {
                // Accepting ONUs replaces neIds, onuMap and slotAndOnus together, so all three
                // describe the same selection.
                neIds = selectedNes;
                onuMap = selectOnuMap;
                slotAndOnus = new ArrayList<String>();
                if (!MiscUtils.isNullOrEmpty(onuMap)) {
                    StringBuilder selectOnuNames = new StringBuilder();
                    for (Map.Entry<Integer, ConfigBean> entry : onuMap
                        .entrySet()) {
                        OntConfigBean ontBean = (OntConfigBean) entry.getValue();
                        BoardBean selBoardBean = souBoardMap.get(ontBean.getBoardNo());
                        String boardName = selBoardBean == null ? null : selBoardBean.getBoardDisplayName();
                        // With a known board the shown name is "<board display name>-<onu>",
                        // otherwise just the ONU object's text.
                        String onuName = MiscUtils.isNullOrEmpty(boardName) ? ontBean.getObject().toString() :
                            boardName + "-" + ontBean.getObject().toString();
                        selectOnuNames.append(onuName).append(",");
                        //板卡+pon
                        String slotAndOntNo = "slot:" + ontBean.getBoardNo() + "pon:" + ontBean.getPortNo();
                        if(!slotAndOnus.contains(slotAndOntNo)){
                            slotAndOnus.add(slotAndOntNo);
                        }
                    }
                    // Drops the trailing comma: "A,B," becomes "A,B". onuMap is non-empty here, so
                    // at least one name and comma were appended.
                    String selectOnus = selectOnuNames.substring(0,selectOnuNames.length() - 1);
                    sourceOnuText.setText(selectOnus);
                    // When a target OLT is already chosen, its slots are refiltered by the new
                    // family and its ports by the new slotAndOnus.
                    if(!MiscUtils.isNullOrEmpty(hostOltText.getText())){
                        //更新目标pon口
                        actionHostSlotComboBox(neMap.get(hostOltText.getText()));
                        refreshHostPonComboBox();
                    }
                }
            }

            @Override
            protected void setDialogNull() {
                dialog = null;

            }
        };
        dialog.showDialog();
    }

    //更新souBoardMap
    private void refreshSourceSlotMap(int neId) {
        try {
            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), neId);

            souBoardMap = new HashMap<Integer, BoardBean>();
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());

                for (BoardBean boardBean : boardBeans) {
                    //过滤不支持的板卡
                    if (provider.isPonBoard(boardBean.getBoardType()) && boardBean.getBoardType() != 9616) {
                        souBoardMap.put(boardBean.getSlotNo(), boardBean);
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
             LogUtil.error(ex);
        } catch (QueryException ex) {
             LogUtil.error(ex);
        }
    }

    /**
     * Fills the target slot combo with the boards of the NE that fit the chosen ONU family, and
     * fills hostBoardMap with the same boards. Each NameValue shows the board display name and
     * carries the slot number as a string, which refreshHostPonComboBox parses back. Query errors
     * are logged and the combo keeps its previous model.
     */
    private void actionHostSlotComboBox(int neId) {
        try {
            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), neId);
            Vector<NameValue> slotNames = new Vector<NameValue>();
            hostBoardMap = new HashMap<Integer, BoardBean>();
            //获取选择的源onu类型
            int selType = 0;
            if(!MiscUtils.isNullOrEmpty(typeMap)){
                for (Map.Entry<String, Integer> entry : typeMap
                    .entrySet()){
                    selType = entry.getValue();
                }
            }
            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                // Boards are sorted by ascending slot within each shelf, so the combo lists slots
                // in order shelf by shelf.
                Collections.sort(boardBeans, new Comparator<BoardBean>() {
                    @Override
                    public int compare(BoardBean o1, BoardBean o2) {
                        return o1.getSlotNo() - o2.getSlotNo();
                    }
                });
                for (BoardBean boardBean : boardBeans) {
                    //只过滤出对应的板卡类型
                    if (isFixPonBoard(selType, boardBean.getBoardType())) {
                        slotNames.add(new NameValue(boardBean.getBoardDisplayName(), "" + boardBean.getSlotNo()));
                        hostBoardMap.put(boardBean.getSlotNo(), boardBean);
                    }
                }
            }
            // A DefaultComboBoxModel built from a non-empty Vector selects its first element, so
            // the following PON refresh reads that slot.
            hostSlotComboBox.setModel(new DefaultComboBoxModel(slotNames));
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
             LogUtil.error(ex);
        } catch (QueryException ex) {
             LogUtil.error(ex);
        }
    }

    //判断板卡类型是否与所选源ONU类型匹配
    private boolean isFixPonBoard(int selType,int boardType) {
        switch (selType) {
            case 0:
                //过滤不支持的板卡
                return provider.isPonBoard(boardType) && boardType != 9616;
            case 1:
                return isEponBoard(boardType) || is10GEponBoard(boardType);
            case 2:
                return is10GEponBoard(boardType);
            case 3:
                return isGponBoard(boardType);
            case 4:
                return isXGponBoard(boardType);
            default:
                return false;
        }
    }

    //刷新PON端口
    private void refreshHostPonComboBox() {
        try {
             DefaultComboBoxModel model = new DefaultComboBoxModel();
             int selectedSlot =Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox));
             BoardBean boardBean = hostBoardMap.get(selectedSlot);
             List<PortBean> portBeans = provider.getPortsByType(boardBean.getBoardType());
             List<Integer> selectedItems = new ArrayList<Integer>();
             if (portBeans != null && portBeans.size() > 0) {
                 int index=0;
                 for (PortBean portBean : portBeans) {
                     if (portBean != null) {
                         // Source and target are compared by their "name(ip)" text, not by NE id.
                         if(!MiscUtils.isNullOrEmpty(sourceOltText.getText())
                             && !MiscUtils.isNullOrEmpty(hostOltText.getText())
                             && !MiscUtils.isNullOrEmpty(sourceOnuText.getText())
                             &&sourceOltText.getText().equals(hostOltText.getText())){
                             String slotOntNo = "slot:" + selectedSlot + "pon:" + portBean.getPortNo();
                             //相同网元下，已选源onu所在板卡pon口不在目的pon口列表
                             if(slotAndOnus.contains(slotOntNo)){
                                 continue;
                             }
                         }
                         // The port name is shown and the port number is carried as the value that
                         // exec parses into hostPonNo.
                         NameValue nameValue = new NameValue(portBean.getPortName(), String.valueOf(portBean.getPortNo()));
                         model.addElement(nameValue);
                         selectedItems.add(index);
                         index++;
                     }
                 }
             }
            hostPonComboBox.setModel(model);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    //判断板卡类型是否为epon类型
    private boolean isEponBoard(int typeId) {
        List<Integer> eponBoardList = new ArrayList<Integer>(Arrays.asList(1041, 1043, 1042,
            2099, 4017, 4008));
        if (eponBoardList.contains(typeId)) {
            return true;
        }
        return false;
    }

    //判断板卡类型是否为10G epon类型
    private boolean is10GEponBoard(int typeId) {
        List<Integer> eponBoardList = new ArrayList<Integer>(Arrays.asList(1044, 1045, 2100,
            2108, 1157, 1158, 4017, 4000));
        if (eponBoardList.contains(typeId)) {
            return true;
        }
        return false;
    }

    //判断板卡类型是否为gpon类型
    private boolean isGponBoard(int typeId) {
        List<Integer> gponBoardList = new ArrayList<Integer>(Arrays.asList(1034, 1035, 4014, 2095,4015,4025));
        if (gponBoardList.contains(typeId)) {
            return true;
        }
        return false;
    }

  //判断板卡类型是否为XG pon类型
    private boolean isXGponBoard(int typeId) {
        List<Integer> xgponBoardList = new ArrayList<Integer>(Arrays.asList(2076,9608,9658,10127,4028,
            9685,9686,4029,4010,4018,4019,4001,4002,4003,4027,4042));
        if (xgponBoardList.contains(typeId)) {
            return true;
        }
        return false;
    }

    //重置
    private Action getResetAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841824057726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                sourceOltText.setText("");
                hostOltText.setText("");
                sameSourceCheckBox.setSelected(false);
                sourceOnuText.setText("");
                hostSlotComboBox.setSelectedItem(null);
                hostPonComboBox.setSelectedItem(null);
                saveNgnUserIdCheckBox.setSelected(false);
                // removeAllChildren does not notify the tree model, so updateUI below is what
                // makes the tree redraw without the old nodes.
                root.removeAllChildren();//tree
                ponTransferResultTableModel.removeAllObjects();//table
                resultLabel.setText("");
                showCheckDetailButton.setVisible(false);
                tree.updateUI();
            }
        };
    }

    //帮助
    private Action getHelpAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841824057726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                String detailTitle = bundle.getString("help1");
                String detail = bundle.getString("help2") + bundle.getString("help3")
                    + bundle.getString("help4") + bundle.getString("help5")
                    + bundle.getString("help6") + bundle.getString("help7");
                ShowHelpDetailDialog showHelpDetailDialog = new ShowHelpDetailDialog(
                    WindowUtil.getMainFrame(), bundle.getString("help"),
                    detailTitle, detail);
                showHelpDetailDialog.setVisible(true);
            }
        };
    }

    //查看校验详情
    private Action getShowDetailAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985852824057726L;

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    Vector<PonTransferCheckBean> checkBeans = new Vector<PonTransferCheckBean>() ;
                    // checkBeans is handed to the helper and then shown, so its content comes from
                    // this call.
                    ErrorCode errCode = ponConfigMigrateHelper.queryPonTransferCheck(ClientInfoFactory.create(0), checkBeans);
                    if(errCode != null && ErrorCodeUtil.isSuccess(errCode)){
                        ShowCheckDetailDialog checkDetailDialog = new ShowCheckDetailDialog(WindowManager.getDefault().getMainWindow(),
                                 ResourceManager.getMessage(getClass(), "checkDetail"), checkBeans);
                        checkDetailDialog.setVisible(true);
                    }else{
                        ErrorCodeUtil.showAlertMsg(errCode);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }

            }
        };
    }


    /**
     * Runs validate, confirm, clear, build, send and poll in that order. If the user declines the
     * confirmation, nothing is changed.
     */
    private Action getExecAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 6378985841824062826L;

            @Override
            public void actionPerformed(ActionEvent e) {
                ErrorCode errorCode = null;
                if(validateData()){
                     String confirmDetail = bundle.getString("confirm1") + bundle.getString("confirm2")
                          + bundle.getString("confirm3") + bundle.getString("confirm4");
                     String confirmMsg = bundle.getString("confirm5");
                     ConfirmSendCmdDialog confirmDialog = new ConfirmSendCmdDialog(
                     WindowUtil.getMainFrame(), bundle.getString("confirm"),confirmDetail,confirmMsg);
                     if(!confirmDialog.showDialog()){
                         return;
                     }
                     // Inputs are disabled before sending so a second request cannot start. They
                     // are re-enabled here if the send fails, or by the poll task when the run
                     // ends or errors.
                     refreshEnable(false);
                     //重置tree
                     root.removeAllChildren();
                     //重置table
                     ponTransferResultTableModel.removeAllObjects();
                     resultLabel.setText("");
                     //重置查看校验按钮
                     showCheckDetailButton.setVisible(false);
                     //刷新tree
                     tree.updateUI();
                     reqBean = new PonTransferReqBean();
                     List<OntConfigBean> souOntBeans = new ArrayList<OntConfigBean>();
                     for (Map.Entry<Integer, ConfigBean> entry : onuMap
                         .entrySet()){
                         if(entry.getValue() instanceof OntConfigBean){
                              souOntBeans.add((OntConfigBean) entry.getValue());
                         }
                     }
                     reqBean.setSouOntBeans(souOntBeans);
                     // The target NE id comes from neMap by the field text; slot and PON come from
                     // the combo values, which validateData has checked are not empty.
                     reqBean.setHostNeId(neMap.get(hostOltText.getText()));
                     reqBean.setHostSlotNo(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostSlotComboBox)));
                     reqBean.setHostPonNo(Integer.valueOf(MiscUtils.getComboBoxSelectedValue(hostPonComboBox)));
                     reqBean.setIsNgn(saveNgnUserIdCheckBox.isSelected());
                     // The detail is stored as
                     // "sourceNeName=<text>&hostNeName=<text>&sourceOnu=<text>"; refreshExecParam
                     // splits it on "&" and takes the text after the first "=" of each part to
                     // restore the form.
                     String sourceNe = "sourceNeName=" + sourceOltText.getText();
                     String hostNe = "hostNeName=" + hostOltText.getText();
                     String sourceOnu = "sourceOnu=" + sourceOnuText.getText();
                     reqBean.setReqDetail(sourceNe + "&" + hostNe +"&" + sourceOnu);
                     errorCode = ponConfigMigrateHelper.doPonTransfer(ClientInfoFactory.create(65737), reqBean);
                     if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
                          // A daemon timer does not keep the JVM alive. The first poll runs at
                          // once (delay 0) and then every 5000 ms.
                          timer = new Timer(true);
                          timer.schedule(new QueryProcessTask(), 0, 5000);
                     } else {
                         refreshEnable(true);
                          ErrorCodeUtil.showAlertMsg(errorCode);
                     }
                 }
            }
        };
    }

    /**
     * Checks the fields in order: source OLT, target OLT, source ONUs, slot, PON. The first empty
     * one shows its own message and returns false, so each click reports only one problem.
     */
    private boolean validateData(){
        String sOlt = sourceOltText.getText();
        if(MiscUtils.isNullOrEmpty(sOlt)){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sOlt"));
            return false;
        }
        String hOlt = hostOltText.getText();
        if(MiscUtils.isNullOrEmpty(hOlt)){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hOlt"));
            return false;
        }
        String sOnu = sourceOnuText.getText();
        if(MiscUtils.isNullOrEmpty(sOnu)){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.sOnu"));
            return false;
        }
        String hSlot = MiscUtils.getComboBoxSelectedValue(hostSlotComboBox);
        if(MiscUtils.isNullOrEmpty(hSlot)){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hSlot"));
            return false;
        }
        String hPon = MiscUtils.getComboBoxSelectedValue(hostPonComboBox);
        if(MiscUtils.isNullOrEmpty(hPon)){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("error.hPon"));
            return false;
        }
        return true;
    }

    /**
     * Toggles every input and the reset and execute buttons together. Help and check-details are
     * left alone, so they stay usable during a run.
     */
    private void refreshEnable(boolean enable) {
        selectOltButton.setEnabled(enable);
        selectOnuButton.setEnabled(enable);
        selectHostOltButton.setEnabled(enable);
        hostSlotComboBox.setEnabled(enable);
        hostPonComboBox.setEnabled(enable);
        sameSourceCheckBox.setEnabled(enable);
        saveNgnUserIdCheckBox.setEnabled(enable);
        resetButton.setEnabled(enable);
        execButton.setEnabled(enable);
    }

    /**
     * Asks in the background whether a run is in progress. The result handling in done runs on the
     * event thread and decides whether to re-enable the form or to restore it and resume polling.
     */
    private void refreshComponents() {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

                    // Fresh containers for each query; the helper fills them, and the
                    // LinkedHashMap keeps the order of the statuses it adds.
                    Map<PonTransStatusBean, List<PonTransStatusBean>> statusMap = new LinkedHashMap<PonTransStatusBean, List<PonTransStatusBean>>();
                    PonTransferReqBean lastReqBean = new PonTransferReqBean();
                    List<Boolean> isContinueQuery = new ArrayList<Boolean>();
                    List<Boolean> isCheckFailed = new ArrayList<Boolean>();

                    @Override
                    protected ErrorCode doInBackground() throws Exception {
                        return ponConfigMigrateHelper.queryPonTransferProgress(ClientInfoFactory.create(0), statusMap,
                            lastReqBean,isContinueQuery,isCheckFailed);
                    }

                    @Override
                    protected void done() {
                        ErrorCode errorCode = null;
                        try {
                            errorCode = get();
                        } catch (Exception ex) {
                            LogUtil.error(ex);
                        }
                        // On a failed query the inputs are re-enabled first. The error with type
                        // 73 and code 2 ends here without an alert, and any other error is shown.
                        if (!ErrorCodeUtil.isSuccess(errorCode)) {
                             refreshEnable(true);
                             if(errorCode.getType() == 73 && errorCode.getCode() == 2){
                                 return;
                             }
                             ErrorCodeUtil.showAlertMsg(errorCode);
                        } else if (MiscUtils.isNullOrEmpty(isContinueQuery)) {
                            JideOptionPaneFactory.createMessageDialog(bundle.getString("tip.taskOngoing"), WindowUtil.getMainFrame());
                            //更新页面参数
                            refreshExecParam(lastReqBean);
                            timer = new Timer(true);
                            timer.schedule(new QueryProcessTask(), 0, 5000);
                            return;
                       } else {
                           refreshEnable(true);
                        }
                   }
        };
        worker.execute();
    }


    /**
     * Rebuilds the form from the stored request. For example,
     * "sourceNeName=A(B)&hostNeName=C(D)&sourceOnu=x,y" sets the three fields to "A(B)", "C(D)"
     * and "x,y". Any exception, such as a null detail or fewer than three parts, clears the fields
     * and re-enables the inputs.
     */
    private void refreshExecParam(PonTransferReqBean lastReqBean) {
        try {
             String reqDetail = lastReqBean.getReqDetail();
             String[] reqDeatils = reqDetail.split("&");
             String sourceNe = reqDeatils[0];
             sourceOltText.setText(sourceNe.substring(sourceNe.indexOf("=") + 1));
             String hostNe = reqDeatils[1];
             hostOltText.setText(hostNe.substring(hostNe.indexOf("=") + 1));
             String sourceOnu = reqDeatils[2];
             sourceOnuText.setText(sourceOnu.substring(sourceOnu.indexOf("=") + 1));
             //源网元及其板卡
             souNeIds.add(lastReqBean.getSouNeId());
             refreshSourceSlotMap(lastReqBean.getSouNeId());
             //确保neMap是最新的
             if(!neMap.containsKey(sourceOltText.getText())){
                 neMap.put(sourceOltText.getText(), lastReqBean.getSouNeId());
             }
             if(!neMap.containsKey(hostOltText.getText())){
                 neMap.put(hostOltText.getText(), lastReqBean.getHostNeId());
             }
             //将选择的目的网元对应的板卡放在下拉选择框
             actionHostSlotComboBox(lastReqBean.getHostNeId());

             // Selects the slot whose value matches the stored slot number; if none matches, the
             // first item the model selected stays selected.
             for (int i = 0; i < hostSlotComboBox.getModel().getSize(); i++) {
                 NameValue vlaue = (NameValue) hostSlotComboBox.getModel().getElementAt(i);
                  if (vlaue.value.equalsIgnoreCase(lastReqBean.getHostSlotNo()+"")) {
                      hostSlotComboBox.setSelectedIndex(i);
                      break;
                  }
             }
             //目的pon端口选择框
             //将选择的目的网元对应的slot和pon放在下拉选择框
             refreshHostPonComboBox();

             for (int i = 0; i < hostPonComboBox.getModel().getSize(); i++) {
                  NameValue vlaue = (NameValue) hostPonComboBox.getModel().getElementAt(i);
                  if (vlaue.value.equalsIgnoreCase(lastReqBean.getHostPonNo()+"")) {
                      hostPonComboBox.setSelectedIndex(i);
                      break;
                  }
              }
        } catch (Exception ex) {
            sourceOltText.setText("");
            sourceOnuText.setText("");
            hostOltText.setText("");
            hostSlotComboBox.setSelectedItem(null);
            hostPonComboBox.setSelectedItem(null);
            refreshEnable(true);
            LogUtil.error(ex);
        }
    }

    /**
     * Stops polling when the window closes; runs already posted to the event thread can still
     * execute.
     */
    @Override
    protected void componentClosed() {
        super.componentClosed();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public String getHelp() {
        return "PonConfigTransfer";
    }

    /**
     * Poll task, run every 5000 ms by the daemon Timer that starts after a transfer request, or at
     * startup when a running task is found. It runs on the Timer thread, not the Swing event
     * thread, and posts what it shows to the event thread.
     */
    class QueryProcessTask extends TimerTask {
        /**
         * Each poll uses fresh containers. A success whose isContinueQuery list starts with false
         * ends the run: the timer stops, the inputs and possibly the detail button come back, and
         * the result table is fetched. An empty list or a true value keeps polling. A failed error
         * code stops the timer and shows it. An exception is only logged, and the timer keeps
         * running.
         */
        public void run() {
                try {
                    Map<PonTransStatusBean, List<PonTransStatusBean>> statusMap = new LinkedHashMap<PonTransStatusBean, List<PonTransStatusBean>>();
                    PonTransferReqBean lastReqBean = new PonTransferReqBean();
                    List<Boolean> isContinueQuery = new ArrayList<Boolean>();
                    List<Boolean> isCheckFailed = new ArrayList<Boolean>();
                    ErrorCode errorCode = ponConfigMigrateHelper.queryPonTransferProgress(ClientInfoFactory.create(0),
                        statusMap, lastReqBean,isContinueQuery,isCheckFailed);
                    if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
                        if (!MiscUtils.isNullOrEmpty(isContinueQuery)
                            && isContinueQuery.get(0) == false) {
                            // Timer.cancel stops later runs but lets this one finish, so the final
                            // table and tree updates below still happen.
                            timer.cancel();
                            // The form, the result table and the tree are updated on the event
                            // thread, in the order they are posted.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    refreshEnable(true);
                                    //结果不为空才显示
                                    if(!MiscUtils.isNullOrEmpty(isCheckFailed) && isCheckFailed.get(0) == true){
                                        //显示查看校验详情按钮
                                        showCheckDetailButton.setVisible(true);
                                    }
                                }
                            });
                            try {
                                TransferOnuConfigResultBean resultBean = new TransferOnuConfigResultBean();
                                // The result is fetched once, on the final poll, and resultBean is
                                // filled by this call before the table is updated from it.
                                ErrorCode errCode = ponConfigMigrateHelper.queryPonTransferConfigResult(
                                    ClientInfoFactory.create(0),
                                    resultBean);
                                if (errCode != null && ErrorCodeUtil.isSuccess(errCode)) {
                                    //更新结果table
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            refreshTable(resultBean);
                                        }
                                    });
                                } else {
                                    ErrorCodeUtil.showAlerMsgLater(errCode);
                                }
                               } catch (Exception ex) {
                                LogUtil.error(ex);
                              }
                        }
                        // The tree is redrawn after every successful poll, including the final
                        // one, so the last statuses appear.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshTree(statusMap);
                            }
                        });
                    } else {
                        timer.cancel();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshEnable(true);
                                ErrorCodeUtil.showAlertMsg(errorCode);
                            }
                        });
                     }
                   } catch (Exception ex) {
                    LogUtil.error(ex);
                   }
        }
    }

    /**
     * Builds a new tree and scroll pane on every poll and swaps them into tab 0, updating the tree
     * and root fields so reset and exec clear the current view. All nodes are expanded each time,
     * and the scroll position of the replaced view is not kept.
     */
    private void refreshTree(Map<PonTransStatusBean, List<PonTransStatusBean>> statusMap) {
         JScrollPane scrollPane = new JScrollPane();
         tree = new JTree();
         DefaultTreeModel treeModel = createTreeModel(statusMap);
         tree.setModel(treeModel);
         tree.setCellRenderer(new NavigateTreeRender());
         tree.setRootVisible(false);
         TreeUtil.expandAllNode(tree, TreeUtil.getPathFromNode(tree, root));
         scrollPane.setViewportView(tree);
         resultTab.setComponentAt(0, scrollPane);
    }

    private void refreshTable(TransferOnuConfigResultBean resultBean) {
          // Rows are replaced, not appended, so the table shows only the latest result.
          ponTransferResultTableModel.removeAllObjects();
          ponTransferResultTableModel.addObjects(resultBean.getResultBeans());
          DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    // jtable.getValueAt takes view indices, so the row's bean in column 3 is found
                    // correctly even after sorting; column 3 must hold an OnuConfigResultInfoBean.
                    OnuConfigResultInfoBean bean = (OnuConfigResultInfoBean) jtable.getValueAt(row, 3);
                    String detail = bean.getDetail();
                    boolean isError = bean.isIsError();
                    if(!MiscUtils.isNullOrEmpty(detail)){
                        // Semicolons become HTML line breaks, so a detail of "a;b" shows as two
                        // tooltip lines.
                        detail = detail.replace(";","<br>");
                        this.setToolTipText("<html>" + detail + "<html>");
                    } else {
                        this.setToolTipText(null);
                    }
                    // Foreground is set before super is called, and reset to null for other rows,
                    // because one renderer instance paints every cell; without the reset, red
                    // would carry over to rows without an error.
                    if (isError) {
                        this.setForeground(Color.RED);
                    } else {
                        this.setForeground(null);
                    }
                    return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
                }
          };
          // Preferred widths for the first four columns; the table must have at least four
          // columns, or getColumn throws.
          int[] width = {120, 30, 120, 300};
          TableColumnModel columns = ponTransferResultTable.getColumnModel();
          for (int i = 0; i < width.length; i++) {
               TableColumn column = columns.getColumn(i);
               column.setPreferredWidth(width[i]);
               column.setCellRenderer(defaultTableCellRenderer);//设置Cell的渲染器
          }
          ponTransferResultTableModel.fireTableDataChanged();
          // Shows each count after its label, comma-separated, e.g. total 10, success 9, failure
          // 1.
          resultLabel.setText(bundle.getString("totalNum") + resultBean.getTotalNum() + ","
              + bundle.getString("sucNum") + resultBean.getSucessNum() + ","
              + bundle.getString("failNum") + resultBean.getFailedNum());
    }

}
