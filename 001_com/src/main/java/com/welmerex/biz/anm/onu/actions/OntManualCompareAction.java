/*
 * Brings up the manual compare and sync page for the selected NE across two tab levels. It first
 * finds or opens the grant view tab in the NE frame's top workspace, then finds or adds the manual
 * compare tab inside that grant view. Tabs at both levels are matched by their localized titles,
 * so running the action again focuses the existing tabs instead of opening duplicates.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.OntManualSynComponent;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * ONU配置手工比对同步操作.
 *
 */
public class OntManualCompareAction extends AbstractOnuGrantAction {
    
    private int neid = -1;
    
    private IOntBizHelper ontBizHelper;
    
    public OntManualCompareAction() {
        ontBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "OntManualCompareAction"));
    }
    
    public int getOperationId() {
        return 800156;
    }
    
    @Override
    public Boolean accept(final AbstractBean bean) {
        return super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        //进入同步比对主界面
        
        int neId = getNe().getObjId();
        
        CmTreeHelper.getNeTypeByNeId(neId);
        
        // The frame is looked up by NE id from the window manager, and its top workspace holds the
        // grant view tab.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        //查找授权视图页签是否已经打开
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        String title = ResourceManager.getMessage(this.getClass(), "OntGrantViewTopComponent");
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        OntGrantViewTopComponent ontGrantViewTopComponent = null;
        if (index >= 0) {
            Component component = tabbedContainer.getModel().getTab(index).getComponent();
            // The grant view variable is set only when the found tab's component is an
            // OntGrantViewTopComponent; the tab is selected either way.
            if (component != null && component instanceof OntGrantViewTopComponent) {
                ontGrantViewTopComponent = (OntGrantViewTopComponent) component;
            }
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            // A new grant view opens under the same title, so the title lookup above finds it the
            // next time.
            ontGrantViewTopComponent = new OntGrantViewTopComponent(neId);
            TabbConUtil.openTab(tabbedContainer, title, ontGrantViewTopComponent);
        }
        
        String tabName = ResourceManager.getMessage(this.getClass(), "OntManualCompare");
        index = OntGrantViewTopComponent.getTabIndexByTitle(ontGrantViewTopComponent.getTabbedContainer(), tabName);
        if (index >= 0) {
            ontGrantViewTopComponent.setSelectTopComponent(tabName);
        } else {
            // An exception while building or adding the sync component is logged, not thrown. The
            // grant view then stays open without the compare tab.
            try {
                TopComponent topComponent = new OntManualSynComponent(neId);
                ontGrantViewTopComponent.addTab(topComponent, tabName);
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
        
    }
}
