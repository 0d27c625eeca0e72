/*
 * Base dialog for reading and writing group configuration. Subclasses such as SendFdbDialog and
 * SendFtpDialog decide in sendCommand whether to read or write from the read flag, and whether to
 * use the database from toDevice. After a successful read they hand the decoded config object to
 * setValue. setValue checks the object's runtime type and copies its fields into the matching
 * widgets of the tab pane: FTP, mirror, SNMP, FDB or trunk. The tab pane must therefore be set
 * before any non-null value arrives, or the fill methods fail on a null tabPane.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

import lanmeza.publicconfig.FdbConfig;
import lanmeza.publicconfig.MirrorConfig;
import lanmeza.publicconfig.OtherPort;
import lanmeza.publicconfig.SnmpConfig;
import lanmeza.publicconfig.TrunkConfig;
import lanmeza.publicconfig.TrunkConfigItem;

public class SendDialog extends SendCmdDialog {
    protected GroupConfigTabPane tabPane;
    /**
     * Last config object passed to setValue, whichever type it is.
     */
    protected Object value;
    protected boolean read;//是读还是写
    /**
     * Subclasses read from the database when this is false, since they pass !isToDevice() as the
     * read-from-DB flag.
     */
    protected boolean toDevice;//读是从哪里读
    private ResourceBundle localBundle = ResourceManager.getBundle(SendDialog.class);
    public SendDialog(Window parent, String title, BusinessBean bean) {
        super(parent, title, bean , null);
    }
    public GroupConfigTabPane getTabPane() {
        return tabPane;
    }
    public void setTabPane(GroupConfigTabPane tabPane) {
        this.tabPane = tabPane;
    }

    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
        // A null value is only stored and fills no widgets.
        if(value == null) {
            return;
        }
        // Each type check stands alone rather than in an else-if chain. Every branch whose type
        // matches runs.
        if(value instanceof FtpConfigReadOverride) {
            setFtp();
        }
        if(value instanceof MirrorConfig) {
            setMirror();
        }
        if(value instanceof SnmpConfig) {
            setSnmp();
        }
        if(value instanceof FdbConfig) {
            setFdb();
        }
        if(value instanceof TrunkConfig) {
            setTrunk();
        }
    }
    private void setMirror() {
        if(value instanceof MirrorConfig) {
            MirrorConfig mirror = (MirrorConfig) value;
            // Both port panels are cleared first, so a disabled mirror leaves them empty instead
            // of showing old ports.
            tabPane.getTabComp().getStartPortPanel().reset();
            tabPane.getTabComp().getEndPortPanel().reset();

            if(mirror.enable == 1) {
                String startport = mirror.getstartPort();
                String endport = mirror.getendPort();
                // Removes every "29:" from the port strings and parses the rest. For example,
                // "29:5" becomes port 5 on board 29, shelf 1. Any other shape makes
                // Integer.valueOf throw.
                startport = startport.replaceAll("29:", "");
                endport = endport.replaceAll("29:", "");
                int startPortNo = Integer.valueOf(startport);
                int endPortNo = Integer.valueOf(endport);
                PortObjectBean startPort = new PortObjectBean();
                startPort.setNeId(bizBean.getNeID());
                startPort.setBoardNo(29);
                startPort.setShelfNo(1);
                startPort.setObjectNo(startPortNo);
                PortObjectBean endPort = new PortObjectBean();
                endPort.setNeId(bizBean.getNeID());
                endPort.setBoardNo(29);
                endPort.setShelfNo(1);
                endPort.setObjectNo(endPortNo);
                tabPane.getTabComp().getStartPortPanel().setSelectPortBeans(Arrays.asList(startPort));
                tabPane.getTabComp().getEndPortPanel().setSelectPortBeans(Arrays.asList(endPort));
            }
            JCheckBox mirrorEnableCheckBox = tabPane.getTabComp().getMirrorEnableCheckBox();
            mirrorEnableCheckBox.setSelected(mirror.enable == 1);
            // Fires the checkbox's action listeners so they run as they would on a click;
            // setSelected alone does not trigger them.
            MiscUtils.fireActionlisteners(mirrorEnableCheckBox);
        }
    }
    private void setSnmp() {
        if(value instanceof SnmpConfig) {
            SnmpConfig snmpBce = (SnmpConfig)value;
            // String concatenation shows a null field as the text "null" rather than failing.
            tabPane.getTabComp().getTeamTextField().setText(snmpBce.getname() + "");
            tabPane.getTabComp().getTrapTeamTextField().setText(snmpBce.gettrapname() + "");
            tabPane.getTabComp().getTelTextField().setText(snmpBce.gettel() + "");
            tabPane.getTabComp().getLocationTextField().setText(snmpBce.getlocation() + "");
        }
    }
    private void setFdb() {
        if(value instanceof FdbConfig) {
            FdbConfig fdbBce = (FdbConfig)value;
            tabPane.getTabComp().getFdbTextField().setText(fdbBce.oldTime + "");
        }
    }
    private String getFtpByIpAndName(String ip, String username) {
        List<FtpBean> ftpList = new LinkedList<FtpBean>();
        // Fills ftpList from the task helper found through Lookup, then scans it.
        Lookup.getDefault().lookup(ITaskHelper.class).getFtp(CoreUtils.create(0), ftpList);
        for(FtpBean ftp : ftpList) {
            // Returns the name of the first entry whose IP and user name both match, or null when
            // none match.
            if(ftp.getFtpIp().equals(ip) && ftp.getUserName().equals(username)) {
                return ftp.getFtpName();
            }
        }
        return null;
    }
    private void setFtp() {
        if(value instanceof FtpConfigReadOverride) {
            FtpConfigReadOverride ftpBce = (FtpConfigReadOverride)value;
            // Exactly one item is required. Otherwise a details dialog with the readErrorData
            // message is created and no widget changes.
            if(ftpBce.items == null || ftpBce.items.length != 1) {
                //error
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("readErrorData"));
                return;
            }
            JComboBox ftpComboBox = tabPane.getTabComp().getFtpComboBox();
            // The item's IP is stored as an int, so it is converted to a string before it is
            // compared with the FTP entries.
            String ftpname = getFtpByIpAndName(BliceUtil.intToString(ftpBce.items[0].ip), ftpBce.items[0].getusername());
            for(int i = 0; i < ftpComboBox.getItemCount(); i++) {
                NameValue nameValue = (NameValue)ftpComboBox.getItemAt(i);
                if(ftpname != null && nameValue.name.equals(ftpname)) {
                    ftpComboBox.setSelectedItem(nameValue);
                }
            }
            // When no matching FTP entry exists, the combo box selection is cleared rather than
            // left at its old value.
            if(ftpname == null) {
                ftpComboBox.setSelectedItem(null);
            }
            tabPane.getTabComp().getFileTextField().setText(ftpBce.items[0].getfilename());
            // Selects the file type entry that matches the item's operation code.
            MiscUtils.selectItemWithNull(tabPane.getTabComp().getFileTypeComboBox(), ftpBce.items[0].operation);
            ChoosedAllTree treeManager = tabPane.getTabComp().getTreeManager();
            // Clears every check mark in the tree, then expands it for this dialog's NE only.
            ConfigTreeUtil.clearAllSelect(treeManager);
            CheckBoxTree checkBoxTree = tabPane.getTabComp().getTreeManager().getTree();
            TristateMutableTreeNode root = (TristateMutableTreeNode)checkBoxTree.getModel().getRoot();
            Set<Long> neSetId = new HashSet<Long>();
            neSetId.add((long) bizBean.getNeID());
            treeManager.expandTree(neSetId);
        }
    }
    private void setTrunk() {
        // Casts without checking because setValue calls this only after its instanceof test.
        TrunkConfig trunk = (TrunkConfig) value;
        TrunkConfigItem[] items = trunk.trunkConfigItems;
        if(items == null) {//error
            return;
        }
        JTable table = tabPane.getTabComp().getTrunkTable();
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        int count = model.getRowCount();
        // Rows are removed from last to first so the remaining indices stay valid while the table
        // empties.
        for(int i = count - 1; i >= 0; i--) {
            model.removeRow(i);
        }
        for(TrunkConfigItem item : items) {
            Vector<Object> rowData = new Vector<Object>();
            // Each row holds the item number, the main port and the other-port values joined with
            // no added separator.
            rowData.add(item.no);
            rowData.add(item.getmainPort());
            StringBuilder otherPorts = new StringBuilder(30);
            // An item with no other-port array is skipped entirely, so no row is added for it.
            if(item.otherPorts == null) {
                continue;
            }
            for(OtherPort otherPortChar : item.otherPorts) {
                otherPorts.append(otherPortChar.otherPortChar);
            }
            rowData.add(otherPorts.toString());
            model.addRow(rowData);
        }
    }

    public boolean isRead() {
        return read;
    }
    public void setRead(boolean read) {
        this.read = read;
    }
    public boolean isToDevice() {
        return toDevice;
    }
    public void setToDevice(boolean toDevice) {
        this.toDevice = toDevice;
    }

}
