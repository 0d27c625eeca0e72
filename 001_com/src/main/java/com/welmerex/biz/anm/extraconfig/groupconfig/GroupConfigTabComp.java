/*
 * Builds the Swing content of a group-configuration dialog for one network element: an FTP source
 * tab with server, remote file name, operation type and a board tree, plus extra tabs that depend
 * on the element's type. Type 104 gets only a trunk table; every other type gets mirror, SNMP and
 * FDB tabs. The neId must be set before the tree and the extra tabs are built, because both read
 * it. getExtendObject copies the widget values into a GroupConfigBean, and validateForEditMode
 * checks them first. For type 104 the mirror and FDB widgets stay null, so both methods test for
 * null before using them.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.GTabComponent;
import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.MapChoosePortPanel;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.task.base.TaskUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class GroupConfigTabComp extends GTabComponent<GroupConfigBean, Long> {

    /**
     * 远程文件路径
     */
    protected JTextField fileTextField;
    /**
     * 文件类型
     */
    protected int fileType;
    /**
     * 文件类型combobox
     */
    protected JComboBox fileTypeComboBox;

    /**
     * ftp服务器
     */
    protected JComboBox ftpComboBox;

    //#############################snmp########################
    /**
     * 团体名
     */
    private JTextField teamTextField;

    /**
     * TRAP团体名
     */
    private JTextField trapTeamTextField;

    /**
     * 联系方式
     */
    private JTextField telTextField;
    /**
     * 交换机位置
     */
    private JTextField locationTextField;

    //#############################镜像########################

    /**
     * 镜像开关
     */
    private JCheckBox mirrorEnableCheckBox;

    /**
     * 开始端口
     */
    private MapChoosePortPanel startPortPanel;

    /**
     * 结束端口
     */
    private MapChoosePortPanel endPortPanel;

    /**
     * 是否是线卡板一些特权板
     */
    private boolean isLineCardBoard(int boardType) {
        // Resolves the board-type bean through the NetBeans default Lookup. When the id is unknown
        // the bean is null and the board does not count.
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardType);
        if (boardTypeBean != null) {
            List<Integer> list = new ArrayList<Integer>();
            // Fixed set of accepted board-type codes, rebuilt on each call. The method is true
            // only when the bean's board type is in this set.
            Integer[] ids = {715, 304, 742, 744, 224, 36, 226, 237, 239, 243, 280, 295, 305, 504, 505, 506, 722, 713, 16389};
            list.addAll(Arrays.asList(ids));
            if (list.contains(boardTypeBean.getBoardtype()))
                return true;
        }
        return false;
    }

    @Override
    public void createTreeManager() {
        // Tree filter: a node of any non-BOARD type passes. A BOARD node passes only when
        // isLineCardBoard accepts its type detail, so a board whose detail maps to no bean is
        // hidden.
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                node.getId();
                if (node.getType() == NodeType.BOARD) {
                    if (!isLineCardBoard(node.getTypeDetail()))
                        return false;
                }
                return true;
            }
        };
        // Four levels are shown, from logic field down to board. Only boards can be ticked, so the
        // object picked up by getExtendObject is a set of boards.
        List<NodeType> showTypes = Arrays.asList(new NodeType[]{
                NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD});

        List<NodeType> canSelectType = Arrays.asList(new NodeType[]{
                NodeType.BOARD});

        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true, showTypes, null);
        // The tree is rooted at neId, so setNeId must be called before this method runs.
        treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), neId, new AlmTreeRender(false), filterBean);
    }

    @Override
    public JComponent createSourceTab() {

        // The BorderLayout given here is replaced at once by the vertical JideBoxLayout set below,
        // which uses an 8-pixel gap.
        JPanel sourcePanel = new JPanel(new BorderLayout());
        JideBoxLayout boxLayout = new JideBoxLayout(sourcePanel, JideBoxLayout.Y_AXIS, 8);
        sourcePanel.setLayout(boxLayout);
        UIUtil.setBorder(sourcePanel,12,6,12,6);

        // Columns are margin, label, margin, growing field and margin. The two content rows hold
        // the FTP server and the file name.
        FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu");
        CellConstraints cc = new CellConstraints();
        JPanel extendPanel = new JPanel(layout);

        JLabel ftpLabel = JLabelFactory.createLabel(bundle.getString("ftpServer"));
        JLabel fileLabel = JLabelFactory.createLabel(bundle.getString("ftpFileName"));

        // The combo shows NameValue entries. getExtendObject later matches the chosen entry's name
        // against the toString of each FtpBean it fetches.
        Vector<NameValue> nameValues = TaskUtil.getFtpNameValues();

        ftpComboBox = new JComboBox(nameValues);
        fileTextField = TextFieldFactory.createRangeLengthTextField(0, 20, 1);

        extendPanel.add(ftpLabel, cc.xy(2, 2));
        extendPanel.add(ftpComboBox, cc.xy(4, 2));

        extendPanel.add(fileLabel, cc.xy(2, 4));
        extendPanel.add(fileTextField, cc.xy(4, 4));

        ftpLabel.setLabelFor(ftpComboBox);
        fileLabel.setLabelFor(fileTextField);

        //文件下拉选择框

        Vector<NameValue> fileTypes = GroupConfigUtil.getFileNameValues();
        // Entries carry the string codes "1" to "8" from GroupConfigUtil. The listener below
        // parses the selected code into fileType.
        this.fileTypeComboBox = new JComboBox(fileTypes);
        JPanel comboboxPanel = createComboboxPanel(fileTypeComboBox);

        UIUtil.setTitledBorder(comboboxPanel, bundle.getString("mirrorOptate"));

        // Only code 1 shows the board tree. With code 1, fileType becomes 1, onOpen() runs and the
        // tree is added. Codes 2 to 8, or no selection, remove the tree.
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // When getSourcePanel() returns null nothing changes, not even fileType. The fire
                // below therefore sets the state only if that panel already exists.
                if (getSourcePanel() == null) return;
                NameValue nameValue = (NameValue) fileTypeComboBox.getSelectedItem();
                if (nameValue == null) {
                    getSourcePanel().remove(getObjectComponent());
                } else {
                    fileType = Integer.valueOf(nameValue.value);
                    if (fileType == 1) {
                        onOpen();
                        getSourcePanel().add(getObjectComponent());
                    } else {
                        getSourcePanel().remove(getObjectComponent());
                    }
                }
                // Both the source panel and this component are revalidated and repainted, so an
                // added or removed tree shows at once.
                getSourcePanel().validate();
                getSourcePanel().repaint();
                validate();
                repaint();


            }
        };
        fileTypeComboBox.addActionListener(actionListener);

        // The listener fires once so that the combo's initial selection is applied without waiting
        // for a user change.
        MiscUtils.fireActionlisteners(fileTypeComboBox);


        // The two header blocks keep their preferred height (FIX). The object component is
        // FLEXIBLE, so it takes the remaining space.
        sourcePanel.add(extendPanel, JideBoxLayout.FIX);
        sourcePanel.add(comboboxPanel, JideBoxLayout.FIX);
        sourcePanel.add(getObjectComponent(), JideBoxLayout.FLEXIBLE);
        return sourcePanel;
    }

    /**
     * trunk 配置
     */
    private JComponent createTrunkConfigPanel() {
        // 创建表头和数据
        Vector<Object> datas = new Vector<Object>();
        // The table has three columns and starts with no rows. Rows can only arrive through its
        // DefaultTableModel.
        final Vector<Object> cols = new Vector<Object>();
        // 添加表头
        cols.add(bundle.getString("col.No"));
        cols.add(bundle.getString("col.mainPort"));
        cols.add(bundle.getString("col.otherPorts"));
        // 创建表格模型
        DefaultTableModel model = new DefaultTableModel((Vector) datas, cols);
        // Cells are read-only, so the table shows data but the user cannot type into it.
        trunkTable = new JTable(model) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // 表格不允许直接编辑
                return false;
            }

        };

        // The element id travels with the table as the client property "neId", for code that is
        // handed only the table.
        trunkTable.putClientProperty("neId", neId);

        // The buttons go to createTablePanel in the order add, delete, modify. Add is the only one
        // enabled at first.
        JButton[] buttons = new JButton[3];
        JButton button = JButtonFactory.createButton(bundle
                .getString("AddTrunkAction"));
        buttons[0] = button;
        button = JButtonFactory.createButton(bundle
                .getString("DeleteTrunkAction"));
        button.setEnabled(false);
        buttons[1] = button;
        button = JButtonFactory.createButton(bundle
                .getString("ModifyTrunkAction"));
        button.setEnabled(false);
        buttons[2] = button;

        return JPanelFactory.createTablePanel(trunkTable, "trunk_table",
                buttons);
    }

    /**
     * 扩展页签：trunk，或镜像、SNMP、FDB
     */
    @Override
    public LinkedHashMap<JComponent, String> createExtendTabArr() {
        // A LinkedHashMap keeps insertion order, so anyone iterating it sees mirror, SNMP, FDB in
        // that order.
        LinkedHashMap<JComponent, String> map = new LinkedHashMap<JComponent, String>();

        int neType = CmTreeHelper.getNeTypeByNeId(neId);

        // Type 104 returns after the trunk tab alone. mirrorEnableCheckBox, the port panels, the
        // SNMP fields and fdbTextField then stay null.
        if (neType == 104) {
            JComponent trunkPannel = createTrunkConfigPanel();
            map.put(trunkPannel, bundle.getString("trunk"));
            return map;
        }

        // The three content rows are the mirror checkbox, the source port and the destination
        // port. The checkbox spans label and field columns.
        FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu,p,6dlu");
        CellConstraints cc = new CellConstraints();
        JPanel firstPanel = new JPanel(layout);

        JLabel startPortLabel = JLabelFactory.createLabel(bundle.getString("sourcePort"));
        JLabel endPortLabel = JLabelFactory.createLabel(bundle.getString("destPortSet"));
        mirrorEnableCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("portMirror"));

        // 只保留 29 号槽位的单板
        INodeFilter nodeFilter = new INodeFilter() {

            @Override
            public boolean filterNode(DefaultDualTreeNode node) {
                if (node instanceof BoardNode) {
                    BoardNode boardNode = (BoardNode) node;
                    return boardNode.getNo() == 29;
                }
                return true;

            }
        };

        // Both port choosers share the slot filter above, so only boards in slot 29 (and all
        // non-board nodes) appear in them.
        startPortPanel = new MapChoosePortPanel(1, nodeFilter);
        endPortPanel = new MapChoosePortPanel(1, nodeFilter);

        // The choosers get neId now. A later setNeId forwards any new value to them as well.
        startPortPanel.setNeId(neId);
        endPortPanel.setNeId(neId);

        firstPanel.add(mirrorEnableCheckBox, cc.xyw(2, 2, 3));

        firstPanel.add(startPortLabel, cc.xy(2, 4));
        firstPanel.add(startPortPanel, cc.xy(4, 4));

        firstPanel.add(endPortLabel, cc.xy(2, 6));
        firstPanel.add(endPortPanel, cc.xy(4, 6));

        startPortLabel.setLabelFor(startPortPanel);
        endPortLabel.setLabelFor(endPortPanel);

        UIUtil.setBorder(firstPanel, 12, 6, 12, 6);
        // Each port chooser is registered as related to the mirror checkbox. The fire below
        // applies that link to the checkbox's initial state.
        MiscUtils.registeRalatedComponentsWithCheckBox(mirrorEnableCheckBox, true, startPortPanel);
        MiscUtils.registeRalatedComponentsWithCheckBox(mirrorEnableCheckBox, true, endPortPanel);
        MiscUtils.fireActionlisteners(mirrorEnableCheckBox);
        map.put(firstPanel, bundle.getString("mirror"));
//#########################SNMP###############################################
        layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
        cc = new CellConstraints();
        JPanel thirdPanel = new JPanel(layout);

        JLabel teamLabel = JLabelFactory.createLabel(bundle.getString("groupName"));
        JLabel trapLabel = JLabelFactory.createLabel(bundle.getString("trapGroupName"));
        JLabel telLabel = JLabelFactory.createLabel(bundle.getString("nameContact"));
        JLabel locationLabel = JLabelFactory.createLabel(bundle.getString("switchAddress"));

        // The two name fields are disabled and preset to "public". getExtendObject reads only the
        // contact and location fields from this tab.
        teamTextField = JTextFieldFactory.createDisabledTextField();
        trapTeamTextField = JTextFieldFactory.createDisabledTextField();
        telTextField = JTextFieldFactory.createMySimpleTextField();
        locationTextField = JTextFieldFactory.createMySimpleTextField();

        teamTextField.setText("public");
        trapTeamTextField.setText("public");

        thirdPanel.add(teamLabel, cc.xy(2, 2));
        thirdPanel.add(teamTextField, cc.xy(4, 2));

        thirdPanel.add(trapLabel, cc.xy(2, 4));
        thirdPanel.add(trapTeamTextField, cc.xy(4, 4));

        thirdPanel.add(telLabel, cc.xy(2, 6));
        thirdPanel.add(telTextField, cc.xy(4, 6));

        thirdPanel.add(locationLabel, cc.xy(2, 8));
        thirdPanel.add(locationTextField, cc.xy(4, 8));

        teamLabel.setLabelFor(teamTextField);
        trapLabel.setLabelFor(trapTeamTextField);
        telLabel.setLabelFor(telTextField);
        locationLabel.setLabelFor(locationTextField);

        UIUtil.setBorder(thirdPanel, 12, 6, 12, 6);
        // The SNMP and FDB tab titles are literal strings, while the other titles come from the
        // resource bundle.
        map.put(thirdPanel, "SNMP");

        layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
        cc = new CellConstraints();
        JPanel fourthPanel = new JPanel(layout);

        JLabel fdbLabel = JLabelFactory.createLabel(bundle.getString("agingTime"));
        // validateForEditMode and getExtendObject both turn this field's text into an int with
        // Integer.valueOf.
        fdbTextField = JTextFieldFactory.createNumberRangeTextField(10, 630, 0, 0, 0, 2);

        fourthPanel.add(fdbLabel, cc.xy(2, 2));
        fourthPanel.add(fdbTextField, cc.xy(4, 2));

        fdbLabel.setLabelFor(fdbTextField);

        UIUtil.setBorder(fourthPanel, 12, 6, 12, 6);
        map.put(fourthPanel, "FDB");

        return map;
    }

    /**
     * Stays null until createExtendTabArr builds the non-104 tabs. validateForEditMode uses that
     * null to skip every check.
     */
    private JTextField fdbTextField;

    /**
     * Set only for element type 104. Otherwise it stays null, and so does getTrunkTable().
     */
    private JTable trunkTable;

    /**
     * Read by createTreeManager, createTrunkConfigPanel and createExtendTabArr, so it has to be
     * set before they run.
     */
    private Integer neId;

    /**
     * One bundle shared by all instances, holding every label, title and message key used here.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(GroupConfigTabComp.class);

    @Override
    public void getExtendObject(GroupConfigBean tabBean) {
        // The FTP server list is fetched again on each call through the ITaskHelper found in
        // Lookup, filling ftpList in place.
        List<FtpBean> ftpList = new LinkedList<FtpBean>();

        ITaskHelper taskHelper = Lookup.getDefault().lookup(ITaskHelper.class);
        taskHelper.getFtp(ClientInfoFactory.create(0), ftpList);

        // Each FtpBean whose toString equals the selected entry's name is cloned into the bean. If
        // several match, the last one wins.
        NameValue selectItem = (NameValue) ftpComboBox.getSelectedItem();
        for (FtpBean ftpBean : ftpList) {
            // 未进行空值判断
            if (selectItem.name.equals(ftpBean.toString())) {
                FtpBean bean = (FtpBean) CoreUtils.clone(ftpBean);
                tabBean.setFtpBean(bean);
            }
        }
        // The FTP fields are always copied. fileType comes from the combo's value, and the object
        // comes from the ticked boards.
        tabBean.setFileName(fileTextField.getText());
        tabBean.setFileType(MiscUtils.getSelectedItemValue(fileTypeComboBox));
        tabBean.setObjectBean(TaskUtil.getSelectObjectBean(treeManager));

        // Null means the type-104 layout, so only the FTP fields above are filled.
        if (mirrorEnableCheckBox == null) {
            return;
        }
        tabBean.setMirrorEnable(mirrorEnableCheckBox.isSelected());

        // Only the first chosen port is used. With no port chosen, the bean's start or end port is
        // left as it was.
        List<PortObjectBean> startPorts = startPortPanel.getSelectPortBeans();

        if (!startPorts.isEmpty())
            tabBean.setStartPort(startPorts.get(0));

        List<PortObjectBean> endPorts = endPortPanel.getSelectPortBeans();

        if (!endPorts.isEmpty())
            tabBean.setEndPort(endPorts.get(0));

        tabBean.setTel(telTextField.getText());

        tabBean.setLocation(locationTextField.getText());

        // Text that does not parse leaves fdbTime unchanged. validateForEditMode rejects such text
        // before this is expected to run.
        try {

            tabBean.setFdbTime(Integer.valueOf(fdbTextField.getText()));
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public void setExetendObject(GroupConfigBean tabBean) {

    }

    /**
     * The aging time must parse as an integer, so an empty field fails. When mirroring is on,
     * exactly one source port and one destination port are required. Each failure shows a dialog
     * and returns false. With only the trunk tab (NE type 104) there is nothing to check.
     */
    @Override
    public boolean validateForEditMode() {
        if (fdbTextField == null) {
            return true;
        }

        try {
            Integer.valueOf(fdbTextField.getText());
        } catch (Exception e) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("numberTip"));
            return false;
        }
        boolean isSelect = mirrorEnableCheckBox.isSelected();
        List<PortObjectBean> startPorts = startPortPanel.getSelectPortBeans();
        List<PortObjectBean> endPorts = endPortPanel.getSelectPortBeans();
        if (isSelect) {
            boolean result = startPorts.size() == 1 && endPorts.size() == 1;
            if (result) {
                return true;
            } else {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("selectPort"));
                toTab(2);
                return false;
            }
        } else
            return true;
    }

    public Integer getNeId() {
        return neId;
    }

    /**
     * The port choosers exist only after createExtendTabArr has run. Before that, they pick up
     * neId when they are built.
     */
    public void setNeId(Integer neId) {
        this.neId = neId;
        if (startPortPanel != null) {
            startPortPanel.setNeId(neId);
        }

        if (endPortPanel != null) {
            endPortPanel.setNeId(neId);
        }
    }

    public MapChoosePortPanel getEndPortPanel() {
        return endPortPanel;
    }

    /**
     * Replacing a chooser here swaps only the field. The tab keeps showing the old panel, while
     * getExtendObject and validateForEditMode read the new one.
     */
    public void setEndPortPanel(MapChoosePortPanel endPortPanel) {
        this.endPortPanel = endPortPanel;
    }

    public JTextField getFdbTextField() {
        return fdbTextField;
    }

    public void setFdbTextField(JTextField fdbTextField) {
        this.fdbTextField = fdbTextField;
    }

    public JTextField getFileTextField() {
        return fileTextField;
    }

    public void setFileTextField(JTextField fileTextField) {
        this.fileTextField = fileTextField;
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * The file-type listener overwrites this value on the next combo selection made while the
     * source panel exists.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public JComboBox getFileTypeComboBox() {
        return fileTypeComboBox;
    }

    public void setFileTypeComboBox(JComboBox fileTypeComboBox) {
        this.fileTypeComboBox = fileTypeComboBox;
    }

    public JComboBox getFtpComboBox() {
        return ftpComboBox;
    }

    public void setFtpComboBox(JComboBox ftpComboBox) {
        this.ftpComboBox = ftpComboBox;
    }

    public JTextField getLocationTextField() {
        return locationTextField;
    }

    public void setLocationTextField(JTextField locationTextField) {
        this.locationTextField = locationTextField;
    }

    public JCheckBox getMirrorEnableCheckBox() {
        return mirrorEnableCheckBox;
    }

    public void setMirrorEnableCheckBox(JCheckBox mirrorEnableCheckBox) {
        this.mirrorEnableCheckBox = mirrorEnableCheckBox;
    }

    public MapChoosePortPanel getStartPortPanel() {
        return startPortPanel;
    }

    public void setStartPortPanel(MapChoosePortPanel startPortPanel) {
        this.startPortPanel = startPortPanel;
    }

    public JTextField getTeamTextField() {
        return teamTextField;
    }

    public void setTeamTextField(JTextField teamTextField) {
        this.teamTextField = teamTextField;
    }

    public JTextField getTelTextField() {
        return telTextField;
    }

    public void setTelTextField(JTextField telTextField) {
        this.telTextField = telTextField;
    }

    public JTextField getTrapTeamTextField() {
        return trapTeamTextField;
    }

    public void setTrapTeamTextField(JTextField trapTeamTextField) {
        this.trapTeamTextField = trapTeamTextField;
    }

    public JTable getTrunkTable() {
        return trunkTable;
    }
}
