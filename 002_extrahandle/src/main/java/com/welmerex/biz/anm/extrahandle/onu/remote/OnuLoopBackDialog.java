/*
 * A dialog cell model that shows two tabbed configuration pages, 4284 and 4285, for one NE and
 * object. The constructor fixes the page list, init stores the list handed in by the caller, and
 * getPanel builds the tabs. Each page is built only when its tab is first selected, and the stored
 * list is set as the page's business bean user object. Those page indices match the CONFIG_ID of
 * OnuLoopBackupExtraHandle and OnuLtExtraHandle, which read seven values from that user object.
 * For this reason init must come before page creation; with the default empty list, no values are
 * filled in.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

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
*以太网OAM环回配置。
 *
*/
public class OnuLoopBackDialog extends DefaultDialogCellModel {

    /** 总面板 **/
    private JPanel rtnPanel = null;
    //ui参数
    private BuzTableUIParm buzTableUIbean;
    //环回，环踪列表
    private List<Object> loopBackupList = new ArrayList<Object>();
    /**
     * 固定构造函数
     **/
    public OnuLoopBackDialog(int neId, int objId) {
        // Both pages share page type 1 and operation type 256; only their index and resource-key
        // name differ.
        CmdPageBean firstPage = new CmdPageBean();
        firstPage.setPageIndex(4284);
        firstPage.setName(ResourceManager.getMessage(this.getClass(), "ethernetOamLoopBack"));
        firstPage.setPageType(1);
        firstPage.setOType(256);

        CmdPageBean secondPage = new CmdPageBean();
        secondPage.setPageIndex(4285);
        secondPage.setName(ResourceManager.getMessage(this.getClass(), "ethernetOamLt"));
        secondPage.setPageType(1);
        secondPage.setOType(256);

        List<CmdPageBean> pageList = new ArrayList<CmdPageBean>();
        pageList.add(firstPage);
        pageList.add(secondPage);

        // The NE type is fixed at 113, and tab 0 is the one opened first.
        buzTableUIbean = new BuzTableUIParm();
        buzTableUIbean.setNeId(neId);
        buzTableUIbean.setObjId(objId);
        buzTableUIbean.setNeType(113);
        buzTableUIbean.setActionName(ResourceManager.getMessage(this.getClass(), "ethernetLoopBackLt"));
        buzTableUIbean.setLstPage(pageList);
        buzTableUIbean.setSelIndex(0);//默认选中的tab页签

    }
    /**
    * 初始化上个页面传过来的环回信息
    * @param loopBackupList
    */
    public void init(List<Object> loopBackupList) {
        // The list is kept by reference and passed unchanged to every page built afterwards.
        this.loopBackupList = loopBackupList;
    }

    /**
     * 对话框中返回一个panel。
     * 
     * @return JPanel 总panel。
     */
    @Override
    public JPanel getPanel() {
        // Each call builds a new panel and a new tab set, so pages created for an earlier panel
        // are not reused.
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        TopComponent tc = createTabComponent(buzTableUIbean);
        rtnPanel.add(tc, BorderLayout.CENTER);

        return rtnPanel;
    }

    /**
     * 返回dialog的宽度。
     * @return int 宽度
     */
    public int getDialogWidth() {
        return 700;
    }

    /**
     * 返回dialog的高度。
     * 
     * @return int 高度
     */
    public int getDialogHeight() {
        return 500;
    }

    /**
     * 展示dialog的标题。
     * 
     * @return String 标题
     */
    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "ethernetLoopBackLt");
    }

    private TopComponent createTabComponent(BuzTableUIParm bean) {
        final TopComponent topComponent = new TopComponent();
        topComponent.setName(bean.getActionName());
        topComponent.setLayout(new BorderLayout());
        final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        tab.setBorder(BorderFactory.createEmptyBorder());

        // Every tab starts as an empty TopComponent placeholder that the real page replaces later.
        for (CmdPageBean page : bean.getLstPage()) {

            TopComponent tc = new TopComponent();

            tc.setName(page.getName());

            tab.addTab(page.getName(), tc);
        }
        // Clearing the selection first makes the later setSelectedIndex a real change, so the
        // listener also fires for the first tab. JTabbedPane selects tab 0 by itself when the
        // first tab is added, and setting 0 again would fire no event, leaving the placeholder in
        // place.
        tab.setSelectedIndex(-1);
        // 页签首次选中时才创建对应的配置界面
        tab.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                int index = tab.getSelectedIndex();
                Component comp = tab.getComponentAt(index);
                // A tab is built only while it still holds something other than an
                // AbstractConfigComponent, so later selections of an already built page reuse it.
                if (!(comp instanceof AbstractConfigComponent)) {
                    TopComponent top = createConfigComponent(bean.getLstPage().get(index), bean);
                    tab.setComponentAt(index, top);

                    // Pages that implement ITabWindow get componentOpened as soon as they are
                    // placed in their tab.
                    if (top instanceof ITabWindow) {
                        ((ITabWindow) top).componentOpened();
                    }
                    tab.setSelectedComponent(top);
                }
            }
        });
        tab.setSelectedIndex(bean.getSelIndex());

        // This runs after the default selection above, so focus goes to the page just built for
        // that tab.
        tab.getSelectedComponent().requestFocus();
        topComponent.add(tab, BorderLayout.CENTER);
        return topComponent;
    }

    /**
     * 设备主页面的配置界面显示
     * @param page
     * @param parm
     * @return
     */
    private TopComponent createConfigComponent(CmdPageBean page, BuzTableUIParm parm) {
        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setNeID(parm.getNeId());
        bean.setConfigID(page.getPageIndex());
        bean.setConfigName(page.getName());
        bean.setObjectID(parm.getObjId());
        bean.setNeType(parm.getNeType());
        // OnuLoopBackupExtraHandle and OnuLtExtraHandle read their slot, PON, ONU, MD, MA, MEP ID
        // and primary VLAN values from this user object by position.
        bean.setUserObject(this.loopBackupList);

        int oType = page.getOType();
        bean.setOperType(oType);
        bean.setIncrementalType(IncrementalType.ALL_DATA);
        // With object ID 0, for example a dialog made with objId 0 for NE 12, the page is built
        // for object 12.
        if (bean.getObjectID() == 0) {
            // 设备下
            bean.setObjectID(bean.getNeID());
        }
        TopComponent top = null;
        // Any failure to build a page is printed and replaced by a component that shows it, so
        // the tab still renders and gets its name.
        try {
            top = ConfigVisitor.getTopComponent(bean);
        } catch (Exception e) {
            e.printStackTrace();
            top = new TopComponent();
            top.setLayout(new BorderLayout());
            top.add(new JLabel(e.toString(), JLabel.CENTER), BorderLayout.CENTER);
        }
        top.setName(page.getName());
        return top;
    }
}
