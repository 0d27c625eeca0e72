/*
 * A dialog cell that shows four test-result pages for one network element and object as bottom
 * tabs: MEP inquiry, then CC, LB and LT results. The constructor records the pages and parameters.
 * getPanel builds a fresh tab component on every call. Each tab starts as an empty placeholder and
 * is replaced by its real page the first time it is selected. The results list passed to init is
 * attached to every page built after that, so init should run before getPanel, which builds the
 * first tab at once.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.ConfigVisitor;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabbed.ITabWindow;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.TopComponent;

/**
 * 显示各种测试结果页面的弹出框
 */

public class TestResultDialog extends DefaultDialogCellModel {
    
    private JPanel rtnPanel = null;
    private BuzTableUIParm buzTableUIbean;
    private List<Object> testResultList = new ArrayList<Object>();

    public TestResultDialog(int neId,int objId){
        CmdPageBean bean1 = new CmdPageBean();
        // The first page uses page type 1 and the other three type 2; all four share operation
        // type 160.
        bean1.setPageIndex(4286);
        bean1.setName(ResourceManager.getMessage(getClass(), "mepInquiry"));
        bean1.setPageType(1);
        bean1.setOType(160);
        
        CmdPageBean bean2 = new CmdPageBean();
        bean2.setPageIndex(3101);
        bean2.setName(ResourceManager.getMessage(getClass(), "ccTestResult"));
        bean2.setPageType(2);
        bean2.setOType(160);
        
        CmdPageBean bean3 = new CmdPageBean();
        bean3.setPageIndex(3102);
        bean3.setName(ResourceManager.getMessage(getClass(), "lbTestResult"));
        bean3.setPageType(2);
        bean3.setOType(160);
        
        CmdPageBean bean4 = new CmdPageBean();
        bean4.setPageIndex(3103);
        bean4.setName(ResourceManager.getMessage(getClass(), "ltTestResult"));
        bean4.setPageType(2);
        bean4.setOType(160);
        
        List<CmdPageBean> lstList = new ArrayList<CmdPageBean>();
        lstList.add(bean1);
        lstList.add(bean2);
        lstList.add(bean3);
        lstList.add(bean4);
        
        buzTableUIbean = new BuzTableUIParm();
        buzTableUIbean.setNeId(neId);
        buzTableUIbean.setObjId(objId);
        // The element type is fixed at 113 for every dialog, whatever neId is given.
        buzTableUIbean.setNeType(113);
        buzTableUIbean.setActionName(ResourceManager.getMessage(getClass(), "testResult"));
        buzTableUIbean.setLstPage(lstList);
        // The first tab, MEP inquiry, is the one opened initially.
        buzTableUIbean.setSelIndex(0);
    }
    
    public void init(List<Object> testResultList) {
        // Only replaces the field: pages built before this call keep the old list reference in
        // their business bean.
        this.testResultList = testResultList;
    }

    @Override
    public JPanel getPanel() {
        // No caching: each call makes a new panel and new tab pages, creating the selected page
        // again.
        rtnPanel = JPanelFactory.createPanel(
                new BorderLayout());
        TopComponent tc = createTabComponent(buzTableUIbean);
        rtnPanel.add(tc, BorderLayout.CENTER);
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 700;
    }

    public int getDialogHeight() {
        return 500;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(getClass(), "testResult");
    }
    
    private TopComponent createTabComponent(BuzTableUIParm bean) {
        final TopComponent topComponent = new TopComponent();
        topComponent.setName(bean.getActionName());
        topComponent.setLayout(new BorderLayout());
        final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM,
                JTabbedPane.SCROLL_TAB_LAYOUT);
        tab.setBorder(BorderFactory.createEmptyBorder());

        for (CmdPageBean page : bean.getLstPage()) {
            TopComponent tc = new TopComponent();
            tc.setName(page.getName());
            tab.addTab(page.getName(), tc);
        }

        // Clearing the automatic selection of the first added tab makes the later setSelectedIndex
        // a real change, so the listener builds the initial page.
        tab.setSelectedIndex(-1);

        tab.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                int index = tab.getSelectedIndex();
                Component comp = tab.getComponentAt(index);
                // A tab counts as built only if it holds an AbstractConfigComponent; placeholders
                // and the error-label fallback are rebuilt on each selection.
                if (comp instanceof AbstractConfigComponent) {
                    // 已经创建
                } else {
                    TopComponent top = createConfigComponent(bean.getLstPage().get(index), bean);
                    tab.setComponentAt(index, top);
                    if (top instanceof ITabWindow) {
                        ((ITabWindow) top).componentOpened();
                    }
                    tab.setSelectedComponent(top);
                }

            }
        });
        // Fires the listener, which swaps in the real page for index 0 before focus is requested
        // on it.
        tab.setSelectedIndex(bean.getSelIndex());
        tab.getSelectedComponent().requestFocus();
        topComponent.add(tab, BorderLayout.CENTER);
        return topComponent;
    }
    
    private TopComponent createConfigComponent(CmdPageBean page, BuzTableUIParm parm) {
        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setNeID(parm.getNeId());
        bean.setConfigID(page.getPageIndex());
        bean.setConfigName(page.getName());
        bean.setObjectID(parm.getObjId());
        bean.setNeType(parm.getNeType());
        // The test results reach the page only through the business bean's user object.
        bean.setUserObject(this.testResultList);
        int oType = page.getOType();
        bean.setOperType(oType);
        bean.setIncrementalType(IncrementalType.ALL_DATA);
        // An object id of 0 falls back to the element id.
        if (bean.getObjectID() == 0) {
            bean.setObjectID(bean.getNeID());
        }
        TopComponent top = null;
        try {
            top = ConfigVisitor.getTopComponent(bean);
        }
        catch (Exception e) {
            e.printStackTrace();
            top = new TopComponent();
            top.setLayout(new BorderLayout());
            top.add(new JLabel(e.toString(), JLabel.CENTER), BorderLayout.CENTER);
        }
        top.setName(page.getName());
        return top;
    }
}
