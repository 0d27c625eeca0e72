/*
 * Popup menu action on the ONU table that marks the selected ONUs as VIP or ordinary.
 * createContextAwareInstance binds a fresh instance to the JTable in the context when rows are
 * selected. getPopupPresenter then builds a submenu with two SetOnuServiceTypeAction items, each
 * tagged under the ACTIONNAME key with the type it applies. The inner action reads the table's
 * selected rows, changes the service type on their beans, and passes the changed beans to the ONU
 * list tab of the NE's frame.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;

/**
 * ONU设置为vip设备与普通设备.
 *
 */
public class OntServiceTypeAction extends AbstractNmAction implements ContextAwareAction, Presenter.Popup {
    
    /**
     * Set only on context-aware instances. The inner actions read it through their enclosing
     * instance, so they need one that was built with a table.
     */
    private JTable table;
    
    /**
     * Key under which each submenu item stores which of the two values below it applies.
     */
    private final String ACTIONNAME = "onuService";

    private final String VIPONUACTIONNAME = "viponu";

    private final String NORMALONUACTIONNAME = "normalonu";
        
    public OntServiceTypeAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "onuServiceType"));
    }
    
    @Override
    public JMenuItem getPopupPresenter() {
        JMenu menu = JMenuFactory.createMenu(ResourceManager.getMessage(this.getClass(), "onuServiceType"));
        buildMenu(menu);
        // The submenu follows this action's enabled state, which the context-aware copy takes from
        // the permission check.
        menu.setEnabled(this.isEnabled());
        return menu;
    }
    
    public int getOperationId() {
        return 800130;
    }
    
    public void setJTable(final JTable tb) {
        this.table = tb;
    }
    
    private void buildMenu(final JMenu subMenu) {

        SetOnuServiceTypeAction vipAtion = new SetOnuServiceTypeAction();
        vipAtion.putValue(ACTIONNAME, VIPONUACTIONNAME);
        vipAtion.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "setAsVip"));
        
        subMenu.add(ActionPresenterProvider.getDefault().createPopupPresenter(vipAtion));
        
        SetOnuServiceTypeAction normalAtion = new SetOnuServiceTypeAction();
        normalAtion.putValue(ACTIONNAME, NORMALONUACTIONNAME);
        normalAtion.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "setAsOrdinary"));
        
        subMenu.add(ActionPresenterProvider.getDefault().createPopupPresenter(normalAtion));

    }
    
    @Override
    public void actionPerformed(final ActionEvent ae) {
        
    }
    
    @Override
    public Action createContextAwareInstance(final Lookup actionContext) {
        // 判断表格中是否选中了行
        OntServiceTypeAction instanceAction = new OntServiceTypeAction();
        // A copy with no context, no table or no selected row gets the "shouldHidden" key instead
        // of a table.
        if (actionContext != null) {
            JTable onuTable = actionContext.lookup(JTable.class);
            if (onuTable != null && onuTable.getSelectedRowCount() > 0) {
                instanceAction.setJTable(onuTable);
                instanceAction.setEnabled(CurrentUser.isHasPermission(getOperationId()));
                return instanceAction;
            }
        }
        instanceAction.putValue("shouldHidden", "");
        return instanceAction;
    }
    
    class SetOnuServiceTypeAction extends AbstractAction {
        
        private static final long serialVersionUID = 8323922027643781023L;
        
        @Override
        public void actionPerformed(final ActionEvent e) {
            String actionName = this.getValue(ACTIONNAME).toString();
            int neId = 0;
            int[] row = table.getSelectedRows();
            List<OntBean> beans = new ArrayList<OntBean>();
            // Starts at 0, so any name other than the VIP value leaves the ordinary type; VIP maps
            // to 1.
            int onuServiceType = 0;
            if (actionName.equals(VIPONUACTIONNAME)) {
                onuServiceType = 1;
            } else if (actionName.equals(NORMALONUACTIONNAME)) {
                onuServiceType = 0;
            }
            
            for (int i = 0; i < row.length; i++) {
                // convertRowIndexToModel maps view rows to model rows, so a sorted or filtered
                // table still yields the right bean; column 1 holds the OntBean.
                Object obj = table.getModel().getValueAt(table.convertRowIndexToModel(row[i]), 1);
                if (obj != null && obj instanceof OntBean) {
                    OntBean bean = (OntBean) obj;
                    // Only beans whose type actually changes are collected. Example: with two rows
                    // selected and one already VIP, choosing VIP adds one bean. The setter changes
                    // the bean held by the table model directly.
                    if (bean.getOnuServiceType() != onuServiceType) {
                        bean.setOnuServiceType(onuServiceType);
                        beans.add(bean);
                    }
                    // The NE id comes from the last OntBean seen, changed or not, and stays 0 when
                    // no row held one.
                    neId = bean.getNeId();
                }
            }

            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            String title = ResourceManager.getMessage(OntListAction.class, "OntList");
            // Nothing is pushed when no frame exists for the NE or no bean changed.
            if (frame != null && !beans.isEmpty()) {
                // The ONU list tab is found by the title from OntListAction's resources, and its
                // component is cast to OntTopComponent.
                int compIndex = TabbConUtil.getTabIndexByTitle(frame.getWorkSpace(), title);
                OntTopComponent ontTopComponent = (OntTopComponent) frame.getWorkSpace().getModel().getTab(compIndex).getComponent();
                OntListTopComponent ontListTopComponent = ontTopComponent.getOntListTopComponent();
                
                ontListTopComponent.updateOntBeans(beans);
            }
        }
    }
}
