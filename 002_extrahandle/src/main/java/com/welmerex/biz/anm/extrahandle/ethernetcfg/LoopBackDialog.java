/*
 * Dialog cell model that shows two tabbed configuration pages, with page indices 1399 and 3100,
 * for one NE and object. The constructor only describes the tabs in a BuzTableUIParm. getPanel
 * builds the tab component from scratch on each call. Each tab starts as an empty placeholder and
 * is replaced by a real configuration component when first selected. The list given to init
 * becomes the user object of every page's business bean, so it must be set before getPanel;
 * otherwise pages get an empty list.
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
 * ethernetcfg Loop Back & LT Trace
 */
public class LoopBackDialog extends DefaultDialogCellModel{

	/**
	 * Replaced by a new panel on every getPanel call.
	 */
	private JPanel rtnPanel = null;
	private BuzTableUIParm buzTableUIbean;
	/**
	 * 1399 and 3100 equal the CONFIG_ID of LoopBackupExtraHandle and LtExtraHandle, which read
	 * elements 0 to 3 of this list as Longs.
	 */
	private List<Object> loopBackupList = new ArrayList<Object>();
	
	//初始化页签，设置传入的控件参数
	public LoopBackDialog(int neId, int objId){
		CmdPageBean m_ethernetLinkPageBean = new CmdPageBean();
		m_ethernetLinkPageBean.setPageIndex(1399);
		m_ethernetLinkPageBean.setName(ResourceManager.getMessage(this.getClass(), "loopBack"));
		m_ethernetLinkPageBean.setPageType(1);
		m_ethernetLinkPageBean.setOType(256);
		
		CmdPageBean m_ltTracePageBean = new CmdPageBean();
		m_ltTracePageBean.setPageIndex(3100);
		m_ltTracePageBean.setName(ResourceManager.getMessage(this.getClass(), "ltTrace"));
		m_ltTracePageBean.setPageType(1);
		m_ltTracePageBean.setOType(256);

		List<CmdPageBean> lstList = new ArrayList<CmdPageBean>();
		lstList.add(m_ethernetLinkPageBean);
		lstList.add(m_ltTracePageBean);
		//标签页的信息
		buzTableUIbean = new BuzTableUIParm();
		buzTableUIbean.setNeId(neId);
		buzTableUIbean.setObjId(objId);
		buzTableUIbean.setNeType(113);
		buzTableUIbean.setActionName(ResourceManager.getMessage(this.getClass(), "loopBackLtTrace"));
		buzTableUIbean.setLstPage(lstList);
		buzTableUIbean.setSelIndex(0);//默认选中的标签页
	}
	
	/**
	 * Stores the caller's list itself, so changes the caller makes later are seen by pages created
	 * afterwards.
	 */
	public void init(List<Object> loopBackupList){
		this.loopBackupList = loopBackupList;
	}
	
	@Override
	public JPanel getPanel() {
		// A new panel and tab component are built on every call; nothing from an earlier panel is
		// reused.
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		TopComponent tc = createTabComponent(buzTableUIbean);
		rtnPanel.add(tc,BorderLayout.CENTER);
		return rtnPanel;
	}

	public int getDialogWidth() {
		return 700;
	}

	public int getDialogHeight() {
		return 500;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "loopBackLtTrace");
	}
	 
	/**
     * 创建试图组件（为视图挂上选项页）
     * @param bean
     * @return
     */
    private TopComponent createTabComponent(final BuzTableUIParm bean){
        
        // 创建窗口组建
        TopComponent topComponent = new TopComponent();
        topComponent.setName(bean.getActionName());
        
        topComponent.setLayout(new BorderLayout());
        final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM,JTabbedPane.SCROLL_TAB_LAYOUT);
        tab.setBorder(BorderFactory.createEmptyBorder());

        // 根据CmdPageBean创建Tab页面
        for (CmdPageBean page : bean.getLstPage()) {
            TopComponent tc = new TopComponent();
            tc.setName(page.getName());
            tab.addTab(page.getName(), tc);

        }

        // Starting at -1, with the listener added afterwards, ensures that the later
        // setSelectedIndex call counts as a change and builds the first tab.
        tab.setSelectedIndex(-1);
        tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int index = tab.getSelectedIndex();
                // The tab is rebuilt whenever its component is not an AbstractConfigComponent.
                // This includes the error label, so a page that failed is retried each time it is
                // selected.
                Component comp = tab.getComponentAt(index);
                if (!(comp instanceof AbstractConfigComponent)) {
                    // 如果某个页签被选中后，构建这个页签对应的界面，并自动打开
                    // 创建该标签页对应的界面
                    TopComponent top = createConfigComponent(
                            bean.getLstPage().get(index), bean);
                    tab.setComponentAt(index, top);
                    if (top instanceof ITabWindow) {
                        ((ITabWindow) top).componentOpened();
                    }
                    tab.setSelectedComponent(top);
                }
            }
        });

        tab.setSelectedIndex(bean.getSelIndex());
        // By this point the listener has already swapped in the real page, so focus goes to that
        // page.
        tab.getSelectedComponent().requestFocus();
        topComponent.add(tab,BorderLayout.CENTER);
        return topComponent;
    }
    
    /**
     * 根据CommandPageBean对象创建配置界面
     * @param page
     *            命令书对象
     * @param parm
     *            界面参数
     * @return 创建的对应的page对象
     */
    private TopComponent createConfigComponent(CmdPageBean page,BuzTableUIParm parm) {

        // 业务逻辑
        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setNeID(parm.getNeId());
        bean.setConfigID(page.getPageIndex());
        bean.setConfigName(page.getName());

        bean.setObjectID(parm.getObjId());
        bean.setNeType(parm.getNeType());
        bean.setUserObject(loopBackupList);
        
        // 设置视图状态
        int oType = page.getOType();
        bean.setOperType(oType);
        bean.setIncrementalType(IncrementalType.ALL_DATA);
        
        // An object id of 0 falls back to the NE id.
        if (bean.getObjectID() == 0) {
            bean.setObjectID(bean.getNeID());
        }

        TopComponent top = null;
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
