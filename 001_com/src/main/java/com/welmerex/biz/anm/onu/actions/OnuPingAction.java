/*
 * Pings the NE that manages a selected ONU. createContextAwareInstance builds a disabled copy and
 * enables it only for a single selected ONT row whose type allows telnet and ping and whose
 * direct-information query succeeds; the NE id from that query is stored as the action's argument.
 * actionPerformed reads the id back, loads the NE details and hands them to openPingComponent.
 * That method reuses or opens a "Ping:" tab in the shared tool dialog and starts a ping to the
 * NE's IP.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.tool.action.NePingAction;
import com.welmerex.tool.components.PingTopComponent;
import com.welmerex.tool.components.TelnetAndPingDialog;
import com.welmerex.tool.manager.EToolManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class OnuPingAction extends AbstractConfigAction {

    /**
     * Used only for the log text when the direct-information query fails.
     */
    private ResourceBundle bundle = NbBundle.getBundle(OnuPingAction.class);
    private Logger logger = Logger.getLogger(NePingAction.class);
    
    public OnuPingAction() {
        putValue(Action.NAME, NbBundle.getMessage(this.getClass(),"pingNe"));
    }
    @Override
    public int getOperationId() {
        return 65787;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Expects args[0] to be an Integer NE id as set by canPing; anything else ends the call
        // silently.
        Object[] objs = this.getArgs();
        if ((objs == null) || (objs.length == 0)
                || !(objs[0] instanceof Integer)) {
            return;
        }
        Integer neId = (Integer) objs[0];
        
        // An id of -1 only shows the configOnuVlan message, and no ping is started.
        if (neId.intValue() == -1) {
            String msg = NbBundle.getMessage(OnuPingAction.class,
                    "configOnuVlan");
            JideOptionPaneFactory.createDetailsDialog(msg);
            return;
        }

        NEBean neBean = (NEBean) CmUtil.getDetailNeBean(neId);
        if (neBean == null) {
            String msg = NbBundle.getMessage(OnuPingAction.class,
                    "neNotExist");
            JideOptionPaneFactory.createDetailsDialog(msg);
            return;
        }
        TelnetAndPingDialog eToolDialog = EToolManager.getEToolDialog();
        openPingComponent(neBean,eToolDialog.getTabbedContainer());
        
    }
    /**
     * Tabs are keyed by "Ping:" plus the NE's IP, so a second request for the same NE selects the
     * existing tab and pings again instead of opening another tab.
     */
    public void openPingComponent(NEBean neBean,TabbedContainer tabbedContainer) {
        String friendName = neBean.getFriendName();
        // The friendly name is preferred when it is non-empty; it appears only in a new tab's
        // name, in parentheses after the title.
        String neName = (friendName != null && !friendName.isEmpty()) ? friendName
                : neBean.getName();
        // 页签标题
        String tabTitle = neBean.getIp();
        tabTitle = "Ping:" + tabTitle;
        // 查找标题相同的页签，直接打开
        String strIndex = MiscUtils.findTabIndex(tabbedContainer,
                tabTitle);
        Component component = null;
        if (strIndex != null) {
            // The index string is split on '|' and its first field is parsed as the tab index; for
            // example, "3|..." selects tab 3.
            String[] strArr = strIndex.split("\\|");
            // 索引
            int mainTabIndex = Integer.valueOf(strArr[0]);
            tabbedContainer.getSelectionModel().setSelectedIndex(mainTabIndex);
            component = (PingTopComponent) tabbedContainer.getModel()
                    .getTab(mainTabIndex).getComponent();
        } else {
            // When checkTopComponentNum returns false, no tab is opened and no ping starts.
            if (!EToolManager.checkTopComponentNum()) {
                return;
            }
            Integer neId =  neBean.getObjId();
            component = new PingTopComponent(neId);
            component.setName(tabTitle + "(" + neName + ")");
            TabbConUtil.openTab(tabbedContainer, tabTitle, component);
        }
        if (component != null) {
            // 启动ping
            String neIp = neBean.getIp();
            PingTopComponent pingTopComponent = (PingTopComponent) component;
            pingTopComponent.ping(neIp);
        }
    }
    /**
     * Builds a new copy for each selection, disabled by default; column 0 of the selected view row
     * must hold an OntBean. A JTable is needed in the context.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OnuPingAction instanceAction = new OnuPingAction();
        instanceAction.setEnabled(false);
        if (actionContext != null) {
            JTable selectedTable = actionContext.lookup(JTable.class);
            int[] row = selectedTable.getSelectedRows();
            // 只有当勾选数量为一个的时候，才能启用
            if (row.length == 1) {
                Object obj = selectedTable.getValueAt(row[0], 0);
                if (obj instanceof OntBean) {
                    OntBean ont = (OntBean) obj;
                    instanceAction.setEnabled(canPing(instanceAction, ont));
                }
                
            }
        }
        return instanceAction;
    }
    /**
     * Returns false when the ONT type is not allowed or the query fails. On success it sets the NE
     * id as an argument on instanceAction, which actionPerformed later reads.
     */
    private boolean canPing(OnuPingAction instanceAction, OntBean ont) {
        if(ont != null){
            int type = ont.getType();
            //判断是否可进行ping操作
            if (!EToolManager.canTelnetAndPing(type)) {
                return false;
            }
            IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
            //通过onu管理对象获取ne_id
            int outId = ont.getId();
            OnuDirectBean directBean = new OnuDirectBean();
            ErrorCode errorCode = ontBizHelper.queryOnuDirectInfo(ClientInfoFactory.create(0),2, outId, directBean);
            // Success means both the type and the code are 0; any other pair logs
            // onuDirectBeanNotExist and leaves the copy disabled.
            if(errorCode.getType() == 0 && errorCode.getCode() == 0){
                Integer neId = directBean.getNeID();
                instanceAction.setArgs(new Object[] { neId });
            }else{
                logger.info(bundle.getString("onuDirectBeanNotExist"));
                return false;
            }
        }
        
        return true;
    }

}
