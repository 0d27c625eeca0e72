/*
 * Opens a batch-configuration dialog for the current network element and routes its four
 * read/write buttons to a send routine for each tab. actionPerformed builds a BusinessBean and a
 * GroupConfigTabPane, then wraps them in an AddTabPanel whose extra buttons each call send with a
 * different read/target pair. send chooses the routine from the selected tab. Each routine reads
 * values from the tab's components and checks them before writes. It then configures a modal send
 * dialog with the shared businessBean and tabPane, fills its command and result text areas, and
 * shows it. Both fields are set only in actionPerformed, so the send routines depend on that
 * method having run first.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.AddTabPanel;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.component.abstractcomponent.AbstractDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.task.base.TaskUtil;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class ConfigGroupAction extends AbstractNmAction {

    /**
     * Supplies button labels, tab titles and tip texts; send also compares the selected tab title
     * with the "trunk" entry to find the trunk tab.
     */
    private ResourceBundle localBundle = ResourceManager.getBundle(ConfigGroupAction.class);

    /**
     * Rebuilt on every actionPerformed. The send routines read the selected index and field values
     * from it, and each send dialog receives it too.
     */
    private GroupConfigTabPane tabPane;

    /**
     * Built once per dialog opening and handed unchanged to every send dialog, so all commands
     * from one dialog target the same element.
     */
    private BusinessBean businessBean;

    public ConfigGroupAction() {

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getObject();

        businessBean = new BusinessBean();
        // The object ID is given the NE ID as well, so the bean addresses the element itself
        // rather than a board or port.
        businessBean.setNeID(getNeId());
        businessBean.setObjectID(getNeId());
        businessBean.setCmdPrivOperId(getOperId());
        businessBean.setNeType(getNe().getNeType());

        tabPane = new GroupConfigTabPane();
        // The anonymous panel returns null for the create and OK buttons and adds four buttons of
        // its own.
        AddTabPanel panel = new AddTabPanel() {

            @Override
            public JButton getCreateButton() {
                return null;
            }

            @Override
            public JButton getOkButton() {
                return null;
            }

            @Override
            public LinkedHashMap<JButton, Action> getExtraButtons() {
                // Starting from the superclass map keeps its buttons first. The LinkedHashMap then
                // keeps insertion order: read DB, write DB, read device, write device.
                LinkedHashMap<JButton, Action> extraButtonMap = super.getExtraButtons();

                // 读参数-数据库
                JButton readDatabaseButton = JButtonFactory
                        .createButton(localBundle.getString("readDB"));
                Action readDatabaseAction = new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Arguments are (isRead, toDevice): true/false here reads from the
                        // database rather than the device.
                        send(true, false);
                    }
                };
                extraButtonMap.put(readDatabaseButton, readDatabaseAction);
                // 写参数-数据库
                JButton writeDatabaseButton = JButtonFactory
                        .createButton(localBundle.getString("writeDB"));
                Action writeDatabaseAction = new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        send(false, false);
                    }
                };
                extraButtonMap.put(writeDatabaseButton, writeDatabaseAction);
                // 读参数-设备
                JButton readDeviceButton = JButtonFactory
                        .createButton(localBundle.getString("readDevice"));
                Action readDeviceAction = new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        send(true, true);
                    }
                };
                extraButtonMap.put(readDeviceButton, readDeviceAction);
                // 写参数-设备
                JButton writeDeviceButton = JButtonFactory
                        .createButton(localBundle.getString("writeDevice"));
                Action writeDeviceAction = new AbstractAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        send(false, true);
                    }
                };
                extraButtonMap.put(writeDeviceButton, writeDeviceAction);

                return extraButtonMap;
            }
        };
        // The NE id is given to the pane before init(), and the pane is initialised before the
        // panel wraps it.
        tabPane.setNeId(getNeId());
        tabPane.init();

        panel.setTabbedPane(tabPane);
        panel.init();
        // The tab component's onOpen runs after the panel is initialised and before reset.
        panel.getTabbedPane().getExtendComponent().onOpen();
        panel.reset();

        AbstractDialog dialog = new AbstractDialog(panel, localBundle
                .getString("groupConfig"));
        dialog.setVisible(true);
    }

    /**
     * The title check comes first, so the trunk tab is matched wherever it sits. Other tabs are
     * matched by fixed position: 0 FTP, 1 mirror, 2 SNMP, 3 FDB. Any other index that is not the
     * trunk tab does nothing. For example, a trunk tab at index 4 still reaches sendTrunk through
     * its title.
     */
    private void send(boolean isRead, boolean toDevice) {
        int index = tabPane.getSelectedIndex();
        String title = tabPane.getTitleAt(index);
        if (title.equals(localBundle.getString("trunk"))) {
            sendTrunk(isRead, toDevice);
            return;
        }
        if (index == 0) {
            sendFtp(isRead, toDevice);
            return;
        }
        if (index == 1) {
            sendMirror(isRead, toDevice);
            return;
        }
        if (index == 2) {
            sendSnmp(isRead, toDevice);
            return;
        }
        if (index == 3) {
            sendFdb(isRead, toDevice);
            return;
        }
    }

    /**
     * No validation: an empty trunk table still opens the dialog.
     */
    private void sendTrunk(boolean read, boolean toDevice) {
        JTable table = tabPane.getTabComp().getTrunkTable();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        @SuppressWarnings("unchecked")
        Vector<Object> datas = (Vector) model.getDataVector();

        SendTrunkDialog dialog = new SendTrunkDialog(WindowUtil
                .getCurrentComponent(), localBundle
                .getString("sendCommand"), businessBean, datas);
        dialog.setRead(read);
        dialog.setToDevice(toDevice);
        dialog.setTabPane(tabPane);
        dialog.setLocationRelativeTo(null);

        String cmdName = "";
        // The command name ends in CRLF so the result text follows on a new line in the dialog's
        // area.
        if (read)
            cmdName = localBundle.getString("trunkReadDevice") + "\r\n";
        else
            cmdName = localBundle.getString("trunkWriteDevice") + "\r\n";
        String resultTip = localBundle.getString("resultTip");

        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        // Modal, so setVisible below blocks until the dialog closes.
        dialog.setModal(true);
        dialog.setNeedToSaveInfo(true);
        dialog.setIsRead(read);

        dialog.setVisible(true);
    }

    /**
     * Ports are checked only for a write with mirroring enabled, and each side needs exactly one
     * selected port. For example, two source ports selected shows the source-port tip, and no
     * dialog opens.
     */
    private void sendMirror(boolean read, boolean toDevice) {
        List<PortObjectBean> startPorts = tabPane.getTabComp()
                .getStartPortPanel().getSelectPortBeans();
        List<PortObjectBean> endPorts = tabPane.getTabComp().getEndPortPanel()
                .getSelectPortBeans();
        boolean portEnable = tabPane.getTabComp().getMirrorEnableCheckBox()
                .isSelected();
        
        if(portEnable && !read){
            if(startPorts==null||startPorts.size()!=1){
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("selectSourcePortTip"));   
                return;
            }
            if(endPorts==null||endPorts.size()!=1){
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("selectHostPortTip"));
                return;
            }
        }

        SendMirrorDialog dialog = new SendMirrorDialog(WindowUtil
                .getCurrentComponent(), localBundle
                .getString("sendCommand"), businessBean);
        dialog.setRead(read);
        dialog.setToDevice(toDevice);
        dialog.setTabPane(tabPane);
        // Same condition as the guard above, so get(0) is reached only when each list holds
        // exactly one port.
        if(portEnable && !read){
            dialog.setStartPort(startPorts.get(0));
            dialog.setEndPort(endPorts.get(0));
        }
        // The enable flag is always passed, so a read, or a write with mirroring disabled, leaves
        // both ports unset.
        dialog.setPortEnable(portEnable);
        dialog.setLocationRelativeTo(null);

        String cmdName = "";
        if (read)
            cmdName = localBundle.getString("mirrorReadDevice") + "\r\n";
        else
            cmdName = localBundle.getString("mirrorWriteDevice") + "\r\n";
        String resultTip = localBundle.getString("resultTip");

        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        dialog.setModal(true);
        dialog.setNeedToSaveInfo(true);
        dialog.setIsRead(read);

        dialog.setVisible(true);
    }

    /**
     * Writes are refused until a read has happened on this tab pane. A read sets the flag before
     * its dialog is shown, whatever the read's outcome. The flag lives on the pane, which is
     * recreated each time the action runs.
     */
    private void sendSnmp(boolean read, boolean toDevice) {
        if (read)
            tabPane.setHasReadSnmp(true);
        else {
            if (tabPane.isHasReadSnmp() == false) {
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("readDeviceTip"));
                return;
            }
        }

        // All four text fields are read and passed for reads as well as writes.
        String name = tabPane.getTabComp().getTeamTextField().getText();
        String trapname = tabPane.getTabComp().getTrapTeamTextField().getText();
        String tel = tabPane.getTabComp().getTelTextField().getText();
        String loc = tabPane.getTabComp().getLocationTextField().getText();

        SendSnmpDialog dialog = new SendSnmpDialog(WindowUtil
                .getCurrentComponent(), localBundle
                .getString("sendCommand"), businessBean);
        dialog.setRead(read);
        dialog.setToDevice(toDevice);
        dialog.setTabPane(tabPane);
        dialog.setTeam(name);
        dialog.setTrapname(trapname);
        dialog.setTel(tel);
        dialog.setLoc(loc);
        dialog.setLocationRelativeTo(null);

        String cmdName = "";
        if (read)
            cmdName = localBundle.getString("snmpReadDevice") + "\r\n";
        else
            cmdName = localBundle.getString("snmpWriteDevice") + "\r\n";
        String resultTip = localBundle.getString("resultTip");

        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        dialog.setModal(true);
        dialog.setNeedToSaveInfo(true);
        dialog.setIsRead(read);

        dialog.setVisible(true);
    }

    /**
     * For reads the text is not parsed and oldTime stays 0. For writes it must parse as an
     * integer, so "abc" or an empty field shows the parameter tip.
     */
    private void sendFdb(boolean read, boolean toDevice) {
        String oldTimeString = tabPane.getTabComp().getFdbTextField().getText();
        if (oldTimeString == null) {
            JideOptionPaneFactory.createDetailsDialog(localBundle.getString("enterParamTip"));
            return;
        }
        int oldTime = 0;
        if (read == false) {
            try {
                oldTime = Integer.valueOf(oldTimeString);
            } catch (Exception ex) {
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("enterParamTip"));
                return;
            }
        }
        SendFdbDialog dialog = new SendFdbDialog(WindowUtil
                .getCurrentComponent(), localBundle.getString("sendCommand"),
                businessBean);
        dialog.setOldTime(oldTime);
        dialog.setTabPane(tabPane);
        dialog.setRead(read);
        dialog.setToDevice(toDevice);
        dialog.setLocationRelativeTo(null);

        String cmdName = "";
        if (read)
            cmdName = localBundle.getString("fdbReadDevice") + "\r\n";
        else
            cmdName = localBundle.getString("fdbWriteDevice") + "\r\n";
        String resultTip = localBundle.getString("resultTip");

        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        dialog.setModal(true);
        dialog.setNeedToSaveInfo(true);
        dialog.setIsRead(read);

        dialog.setVisible(true);
    }

    /**
     * For writes a file type must be selected. For reads the combo is still read for operType, and
     * the FTP credentials may stay null.
     */
    private void sendFtp(boolean read, boolean toDevice) {
        String username = null;
        String password = null;
        String ip = null;
        String fileName = null;
        int operType = 0;

        if (!read) {
            NameValue nv = (NameValue) tabPane.getTabComp().getFileTypeComboBox()
                    .getSelectedItem();
            if (nv == null) {
                JideOptionPaneFactory.createDetailsDialog(localBundle.getString("selectOprateTypeTip"));
                return;
            }
        }
        
        TaskObjectBean objectBean = TaskUtil.getSelectObjectBean(tabPane
                .getTabComp().getTreeManager());
        // Every object in the selection map is cast to BoardObjectBean, so the tree selection must
        // hold only boards.
        Map<Integer, List<ObjectBean>> objectMap = objectBean.getObjectMap();
        // boards不为空时，ftp下载单板软件
        Map<Long, BoardObjectBean> boardMap = new ConcurrentHashMap<Long, BoardObjectBean>();
        for (Map.Entry<Integer, List<ObjectBean>> entry : objectMap.entrySet()) {
            for (ObjectBean board : entry.getValue()) {
                boardMap.put(board.getObjectId(), (BoardObjectBean) board);
            }
        }

        fileName = tabPane.getTabComp().getFileTextField().getText();
        // Taken from the file-type combo for reads too; the dialog receives it either way.
        operType = MiscUtils.getSelectedItemValue(tabPane.getTabComp()
                .getFileTypeComboBox());


        List<FtpBean> ftpList = new LinkedList<FtpBean>();
        // Fetches all configured FTP servers into ftpList through the ITaskHelper found in the
        // default Lookup.
        Lookup.getDefault().lookup(ITaskHelper.class)
                .getFtp(ClientInfoFactory.create(0), ftpList);
        NameValue selectItem = (NameValue) tabPane.getTabComp()
                .getFtpComboBox().getSelectedItem();
        // The selected item is matched by name against each FtpBean's toString, and the loop does
        // not stop at a match, so the last match wins. With no selection or no match, ip, username
        // and password stay null.
        for (FtpBean ftpBean : ftpList) {
            if (selectItem != null && selectItem.name.equals(ftpBean.toString())) {
                ip = ftpBean.getFtpIp();
                username = ftpBean.getUserName();
                password = ftpBean.getPassword();
            }
        }

        // Only writes require all three FTP values; a read goes ahead with whatever was found,
        // nulls included.
        if (!read && (username == null || password == null || ip == null)) {
            JideOptionPaneFactory.createDetailsDialog(localBundle.getString("enterParamTip"));
            return;
        }

        SendFtpDialog dialog = new SendFtpDialog(WindowUtil
                .getCurrentComponent(), localBundle.getString("sendCommand"),
                businessBean);
        dialog.setRead(read);
        dialog.setToDevice(toDevice);
        dialog.setTabPane(tabPane);
        dialog.setFtp(ip);
        dialog.setUsername(username);
        dialog.setPassword(password);
        dialog.setFilename(fileName);
        dialog.setOperType(operType);
        dialog.setBoards(boardMap);
        dialog.setLocationRelativeTo(null);

        String cmdName = "";
        if (read)
            cmdName = localBundle.getString("ftpReadDevice") + "\r\n";
        else
            cmdName = localBundle.getString("ftpWriteDevice") + "\r\n";
        String resultTip = localBundle.getString("resultTip");

        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        dialog.setModal(true);
        dialog.setNeedToSaveInfo(true);
        dialog.setIsRead(read);

        dialog.setVisible(true);
    }
}
