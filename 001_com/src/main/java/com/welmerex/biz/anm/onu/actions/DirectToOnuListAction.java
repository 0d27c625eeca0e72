/*
 * Locates, in the ONU table, the ONU returned for an element selected in the config tree or
 * topology. createContextAwareInstance builds a fresh instance by reflection and takes the
 * ConfigBean from a tree node or topology node in the lookup. It stores the element's object id
 * and enables the instance only when the static data provider says the element type is an ONT.
 * actionPerformed queries the server off the event thread with that id. On the event thread it
 * either has CmUtil locate the returned ONU in its element's table or shows the configOnuVlan
 * message.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.topology.TopoNodeBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class DirectToOnuListAction extends AbstractConfigAction {

    private static final long serialVersionUID = -4435139004673420558L;

    private Logger logger = Logger.getLogger(DirectToOnuListAction.class);

    private ResourceBundle resource = ResourceManager.getBundle(DirectToOnuListAction.class);

    private IOntBizHelper ontBizHelper;

    /**
     * Object id of the selected element. The default of 0 means none was set, and actionPerformed
     * then skips the query.
     */
    private int oltNeId;

    public DirectToOnuListAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "DirectToOnuListAction"));
        ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingWorker<OnuDirectBean, Void> worker = new SwingWorker<OnuDirectBean, Void>() {
            @Override
            protected OnuDirectBean doInBackground() throws Exception {
                int oltId = getOltNeId();
                OnuDirectBean directBean = new OnuDirectBean();
                // Passes 1 as the first numeric argument together with the element id; the
                // object-tree action passes 2 with an ONU id.
                ErrorCode errorCode = ontBizHelper.queryOnuDirectInfo(ClientInfoFactory.create(0), 1, oltId, directBean);
                // Same success rule as the object-tree action: type 0 and code 0, otherwise alert
                // and return null.
                if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
                    return directBean;
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                    return null;
                }
            }

            @Override
            protected void done() {
                try {
                    OnuDirectBean directBean = get();
                    if (directBean == null) {
                        return;
                    }
                    int neId = directBean.getNeID();
                    // For an element id of -1 the configOnuVlan message is shown; otherwise the
                    // reply's element id and ONU id together choose the table row to locate.
                    if (neId != -1) {
                        int onuId = directBean.getOnuID();

                        CmUtil.locateOntInTable(neId, onuId);
                    } else {
                        String msg = resource.getString("configOnuVlan");
                        JideOptionPaneFactory.createDetailsDialog(msg);
                    }

                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
            }
        };
        // The worker is started only for a nonzero element id; objects that are not element beans
        // never set one.
        if (getOltNeId() != 0) {
            worker.execute();
        }
    }

    /**
     * Returns the first ONT tab found in the frame's workspace and selects it, whatever neId is.
     * Only when no such tab exists does it open a new OntTopComponent for an NEBean that carries
     * just neId.
     */
    private OntTopComponent findOntTopComponent(AbstractNmFrame frame, int neId) {
        TabbedContainer container = frame.getWorkSpace();
        OntTopComponent ontTopComponent = null;
        List<TabData> tabs = container.getModel().getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Component comp = tabs.get(i).getComponent();
            if (comp instanceof OntTopComponent) {
                ontTopComponent = (OntTopComponent) comp;
                frame.selectTabByIndex(i);
                break;
            }
        }
        if (ontTopComponent == null) {
            NEBean neBean = new NEBean();
            neBean.setObjId(neId);
            ontTopComponent = new OntTopComponent(neBean, 1);
            frame.openTab(ontTopComponent);
        }
        return ontTopComponent;
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        try {
            Class<?> clazz = this.getClass();
            // Goes through the runtime class's public no-arg constructor, so a subclass gets an
            // instance of its own type. Any reflection failure is logged and the method returns
            // null.
            DirectToOnuListAction instance = (DirectToOnuListAction) clazz.getConstructor().newInstance();
            // A tree node in the lookup takes precedence. Otherwise a TopoNodeBean from the lookup
            // must supply the ConfigBean.
            TristateMutableTreeNode node = actionContext.lookup(TristateMutableTreeNode.class);
            ConfigBean configBean = null;
            if (node != null) {
                configBean = (ConfigBean) node.getUserObject();
            } else {
                TopoNodeBean topoNode = actionContext.lookup(TopoNodeBean.class);
                ConfigTreeNode treeNode = topoNode.getUserObject();
                configBean = treeNode.getConfigBean();
            }
            ConfigBeanObject object = configBean.getObject();
            // Both element bean types supply the id and the type to check. Any other object leaves
            // the instance disabled, with oltNeId still 0.
            if (object.getObject() instanceof NESimpleBean) {
                NESimpleBean neBean = (NESimpleBean) object.getObject();
                instance.setOltNeId(neBean.getObjId());
                instance.setEnabled(canDirect(neBean.getiNEType()));
            } else if (object.getObject() instanceof NEBean) {
                NEBean neBean = (NEBean) object.getObject();
                instance.setOltNeId(neBean.getObjId());
                instance.setEnabled(canDirect(neBean.getNeType()));
            } else {
                instance.setEnabled(false);
            }
            // Disabled instances carry an empty string under the shouldHidden key; enabled
            // instances set it to null.
            instance.putValue("shouldHidden",instance.isEnabled()?null:"");
            return instance;
        } catch (NoSuchMethodException ex) {
            logger.error(ex, ex);
        } catch (SecurityException ex) {
            logger.error(ex, ex);
        } catch (InstantiationException ex) {
            logger.error(ex, ex);
        } catch (IllegalAccessException ex) {
            logger.error(ex, ex);
        } catch (IllegalArgumentException ex) {
            logger.error(ex, ex);
        } catch (InvocationTargetException ex) {
            logger.error(ex, ex);
        }
        return null;
    }

    /**
     * Delegates to the provider's isONTNe check; the provider is looked up again on every call.
     */
    private boolean canDirect(int neType) {
        ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        if (provider.isONTNe(neType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No permission check is made; this always returns true.
     */
    public boolean hasPermission() {
        return true;
    }

    public int getOperationId() {
        return 0;
    }

    public int getOltNeId() {
        return oltNeId;
    }

    public void setOltNeId(int oltNeId) {
        this.oltNeId = oltNeId;
    }
}
