/*
 * Opens the QinQ configuration page for the selected network element and then focuses the domain
 * picked in a table. The context-aware copy receives the table and the network element from the
 * action's lookup, and accept gates the action on a device permission check. When the action
 * fires, openTopComponent picks a page index from the device series and capability data, asks the
 * element's frame to locate that page, and calls locateDomain only if the page opened.
 * locateDomain reads the selected row's first column and hands it to the QinqBizComponent in the
 * currently selected workspace tab.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.extraconfig.qinqbindonu.QinqBizComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.faced.NmFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class OpenOltQinqDomainAction extends AbstractNmAction {

    /**
     * Supplies the localized action name set in the constructor.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(OpenOltQinqDomainAction.class);
    /**
     * Used by getPageIndex to check whether the element type belongs to the 5116 series.
     */
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    /**
     * Set only through createContextAwareInstance or setTable; locateDomain reads the domain name
     * from column 0 of its selected row.
     */
    private JTable table;

    /**
     * getPageIndex chooses among these three: the 5116 series gets this one, other types get
     * PAGE_INDEX_HAS_CAP when the profile-bind version is 1, and PAGE_INDEX_NO_CAP otherwise.
     */
    private static final int PAGE_INDEX_5116 = 1975;
    private static final int PAGE_INDEX_HAS_CAP = 2900;
    private static final int PAGE_INDEX_NO_CAP = 1283;

    public OpenOltQinqDomainAction() {
        putValue(NAME, bundle.getString("openOltQinqDomain"));
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // With no network element bound (for example, after a null context), the action is never
        // enabled, so later calls to getNe() can assume a value.
        if (getNe() != null) {
            return CurrentUser.isHasDevPermission(1236000,
                    getNe().getNeType(), getNeId());
        } else {
            return false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        openTopComponent();
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Builds a fresh instance per context, so the table and element of one selection are not
        // stored on the shared action; a null context yields an instance with neither set.
        OpenOltQinqDomainAction newAction = new OpenOltQinqDomainAction();
        if (actionContext != null) {
            JTable statusTable = actionContext.lookup(JTable.class);
            newAction.setTable(statusTable);
            newAction.setNe(actionContext.lookup(NEBean.class));
        }
        return newAction;
    }

    /**
     * Requires a bound element. Falls back to PAGE_INDEX_NO_CAP when the frame is not open, the
     * capability bean or its capability is null, or the version is anything other than 1.
     */
    private int getPageIndex() {
        int neType = getNe().getNeType();
        if (cmStaticDataProvider.isAN5116Series(neType)) {
            return PAGE_INDEX_5116;
        } else {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getNe().getObjId());
            if (frame != null) {
                DeviceCapabilityBean capBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
                if (capBean != null && capBean.getCapability() != null) {
                    int capProfileBindId = capBean.getCapability().getProfileBindIdVersion();
                    if (capProfileBindId == 1) {
                        return PAGE_INDEX_HAS_CAP;
                    }
                }
            }
        }
        return PAGE_INDEX_NO_CAP;
    }

    /**
     * Tries the local business tab first and uses the frame's own locate only if that tab is not a
     * BizBaseTopComponent or did not locate the page; the domain is focused only after one of them
     * succeeds.
     */
    private void openTopComponent() {
        int neId = getNe().getObjId();
        NmFrame frame = (NmFrame) NmWindowManager.getDefault().getNmFrame(neId);
        if (frame == null) {
            return;
        }
        NmBizLocateParm parm = new NmBizLocateParm();
        parm.setSelectedObject(getNe());
        parm.setPageIndex(getPageIndex());
        boolean isOpened = false;
        TopComponent localBizComponent = frame.openLocalBizTab();
        if (localBizComponent instanceof BizBaseTopComponent) {
            isOpened = ((BizBaseTopComponent) localBizComponent).loacateBiz(parm);
        }
        if (!isOpened) {
            isOpened = frame.loacateBiz(parm);
        }
        if (isOpened) {
            locateDomain(frame);
        }
    }

    /**
     * Does nothing when there is no table, no selected row, no columns or a null cell. Example: if
     * the selected row holds "vlanA" in column 0, locateByDomainName("vlanA") is called.
     */
    private void locateDomain(NmFrame frame) {
        if (frame == null || table == null) {
            return;
        }
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0 || table.getColumnCount() == 0) {
            return;
        }
        Object domainName = table.getValueAt(selectedRow, 0);
        if (domainName == null) {
            return;
        }
        // Relies on the tab just located being the selected one in the current inner workspace;
        // other component types are ignored.
        TabbedContainer container = frame.getCurrentInnerWorkSpace();
        TabData tab = container.getModel().getTab(
                container.getSelectionModel().getSelectedIndex());
        Component component = tab.getComponent();
        if (component instanceof QinqBizComponent) {
            ((QinqBizComponent) component).locateByDomainName(domainName.toString());
        }
    }
}
