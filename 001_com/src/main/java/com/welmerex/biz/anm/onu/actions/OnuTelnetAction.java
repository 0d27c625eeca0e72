/*
 * Opens a Telnet terminal tab to the NE that an ONU is reached through. createContextAwareInstance
 * reads the OntBean from view column 0 of the only selected row. canTelnet checks that
 * EToolManager allows the ONU type, then queries the ONU's direct info and stores the returned NE
 * id as the action's only argument. actionPerformed resolves that id to an NEBean and calls
 * openTelnetComponent. openTelnetComponent either brings an existing "Telnet:<ip>" tab forward or
 * builds a TelnetTopComponent from the properties and the connectParam prepared by loadProperties.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.crt.interfaces.ConnectParamBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.tool.common.ExpansionUtil;
import com.welmerex.tool.components.TelnetAndPingDialog;
import com.welmerex.tool.components.TelnetTopComponent;
import com.welmerex.tool.manager.EToolManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class OnuTelnetAction extends AbstractConfigAction {

    /**
     * Used only to look up the log message written when the direct-info query fails.
     */
    private ResourceBundle bundle = NbBundle.getBundle(OnuTelnetAction.class);

    private static Logger logger = Logger
        .getLogger(OnuTelnetAction.class);

    /**
     * After loadProperties runs, this holds either the configured proxy bean or the previous bean,
     * with host and port set for the NE.
     */
    private ConnectParamBean connectParam = new ConnectParamBean();

    /**
     * An absolute classpath path, resolved through TelnetAndPingDialog's class in loadProperties.
     */
    private String confUrl = "/com/welmerex/tool/components/telnet.conf";

    public OnuTelnetAction() {
        putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "telnetNe"));
    }

    public int getOperationId() {
        return 65788;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object[] objs = getArgs();
        // The argument is set by canTelnet; without a single Integer argument there is no NE to
        // connect to, so nothing happens.
        if (objs == null || objs.length == 0 || !(objs[0] instanceof Integer)) {
            return;
        }
        Integer neId = (Integer) objs[0];
        // An NE id of -1 is not resolved; the user sees the "configOnuVlan" message instead.
        if (neId == -1) {
            String msg = NbBundle.getMessage(OnuTelnetAction.class,
                "configOnuVlan");
            JideOptionPaneFactory.createDetailsDialog(msg);
            return;
        }
        NEBean neBean = (NEBean) CmUtil.getDetailNeBean(neId);
        if (neBean == null) {
            String msg = NbBundle.getMessage(OnuTelnetAction.class,
                "neNotExist");
            JideOptionPaneFactory.createDetailsDialog(msg);
            return;
        }
        TelnetAndPingDialog eToolDialog = EToolManager.getEToolDialog();
        openTelnetComponent(neBean, eToolDialog.getTabbedContainer());
    }

    /**
     * 实现打开Telnet组件
     */
    public void openTelnetComponent(NEBean neBean,
        TabbedContainer tabbedContainer) {

        String friendName = neBean.getFriendName();
        // The display name prefers the friendly name and falls back to getName when it is null or
        // empty.
        String neName = (friendName == null || friendName.isEmpty()) ? neBean
            .getName() : friendName;
        String tabTitle = neBean.getIp();
        tabTitle = "Telnet:" + tabTitle;
        // The tab key depends only on the IP, so a second request for the same NE reuses its tab
        // instead of opening a duplicate.
        String strIndex = MiscUtils.findTabIndex(tabbedContainer, tabTitle);
        if (strIndex != null) {
            // The index string has the form "main|sub", so "2|1" selects main tab 2 and then sub
            // tab 1 in the JTabbedPane inside it; a sub index of -1 selects only the main tab.
            int mainTabIndex = Integer.valueOf(strIndex.split("\\|")[0]);
            int subTabIndex = Integer.valueOf(strIndex.split("\\|")[1]);
            tabbedContainer.getSelectionModel().setSelectedIndex(mainTabIndex);
            if (subTabIndex > -1) {
                Component tabComponent = tabbedContainer.getModel()
                    .getTab(mainTabIndex).getComponent();
                JTabbedPane tabbedPane = MiscUtils
                    .lookupChild(tabComponent, JTabbedPane.class);
                tabbedPane.setSelectedIndex(subTabIndex);
                // The main tab's title is reset to the plain "Telnet:<ip>" text only when a sub
                // tab was selected.
                tabbedContainer.getModel().setText(mainTabIndex, tabTitle);
            }
        }
        else {
            // 判断TopComponent的数量是否已达上限
            if (!EToolManager.checkTopComponentNum()) {
                return;
            }
            // loadProperties must run before checkProxyServerData, because it is what fills
            // connectParam with proxy data and the NE address.
            Properties options = this.loadProperties(neBean);
            if (!EToolManager.checkProxyServerData(connectParam)) {
                return;
            }

            TelnetTopComponent component = new TelnetTopComponent(options,
                connectParam);
            // The component name adds the NE name, as in "Telnet:<ip>(<neName>)", while the tab
            // key stays the IP-only title.
            component.setName(tabTitle + "(" + neName + ")");
            TabbConUtil.openTab(tabbedContainer, tabTitle, component);
        }
    }

    private Properties loadProperties(NEBean neBean) {

        Object object = ExpansionUtil
            .getCfgProperty("telnet_proxyinfo");
        // A proxy bean from the expansion config replaces the field only when it is a
        // ConnectParamBean; otherwise the previous bean is kept.
        if (object != null && object instanceof ConnectParamBean) {
            connectParam = (ConnectParamBean) object;
        }

        connectParam.setHost(neBean.getIp());
        // Port 23 is the standard Telnet port; host and port are overwritten on every call
        // whichever bean is in use.
        connectParam.setPort(23);

        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = TelnetAndPingDialog.class
                .getResourceAsStream(confUrl);
            // Base terminal settings come from the bundled telnet.conf resource.
            properties.load(inputStream);
            inputStream.close();
        }
        catch (IOException ex) {
            try {
                inputStream.close();
            }
            catch (IOException ex1) {
                LogUtil.error(ex1);
            }
            logger.error(ex.getMessage());
        }
        // If the base settings name a "TelnetDemo.config" source, it is tried first as a URL and
        // then as a file path. Its keys load into the same Properties and override same-named base
        // keys.
        String cfg = properties.getProperty("TelnetDemo.config");
        if (cfg != null) {
            try {
                URL url = new URL(cfg);
                inputStream = url.openStream();
                properties.load(inputStream);
                inputStream.close();
            }
            catch (IOException e) {
                try {
                    inputStream = new FileInputStream(cfg);
                    properties.load(inputStream);
                    inputStream.close();
                }
                catch (IOException fe) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException ex) {
                        LogUtil.error(ex);
                    }
                    logger.error(fe.getMessage());
                }
            }
        }

        // The terminal font follows the look-and-feel's TextArea font; style and size are stored
        // as decimal strings, so a 12-point plain font gives "12" and "0".
        Object value = UIManager.get("TextArea.font");
        if (value instanceof Font) {
            properties.setProperty("Terminal.fontStyle", ((Font) value)
                .getStyle()
                + "");
            properties.setProperty("Terminal.fontSize", ((Font) value)
                .getSize()
                + "");
        }
        return properties;
    }

    public Action createContextAwareInstance(Lookup actionContext) {

        OnuTelnetAction action = new OnuTelnetAction();
        action.setEnabled(false);
        if (actionContext != null) {
            JTable jt = actionContext.lookup(JTable.class);
            int[] row = jt.getSelectedRows();
            if (row.length == 1) {
                // JTable.getValueAt takes view indices, so this reads column 0 of the row as it is
                // currently displayed.
                Object o = jt.getValueAt(row[0], 0);
                if (o instanceof OntBean) {
                    OntBean ont = (OntBean) o;
                    // canTelnet also stores the NE id on the new instance, so enabling and
                    // argument setup happen in the same call.
                    action.setEnabled(canTelnet(action, ont));
                }
            }
        }
        return action;
    }

    /**
     * 判断能否对当前选中的ONU进行Telnet操作
     */
    private boolean canTelnet(OnuTelnetAction action, OntBean ont) {

        if (ont != null) {
            int type = ont.getType();
            if (!EToolManager.canTelnetAndPing(type)) {
                return false;
            }
            IOntBizHelper ontBizHelper = Lookup.getDefault()
                .lookup(IOntBizHelper.class);
            int outId = ont.getId();
            OnuDirectBean directBean = new OnuDirectBean();
            ErrorCode errorCode = ontBizHelper.queryOnuDirectInfo(
                ClientInfoFactory.create(0), 2, outId,
                directBean);
            // The query counts as successful only when both the error type and the error code are
            // 0; otherwise the action stays disabled.
            if (errorCode.getType() != 0 || errorCode.getCode() != 0) {
                logger.info(bundle.getString("onuDirectBeanNotExist"));
                return false;
            }

            Integer neId = directBean.getNeID();
            // The NE id from the filled directBean becomes the argument that actionPerformed reads
            // as objs[0].
            action.setArgs(new Object[] { neId });
        }
        return true;
    }

}
