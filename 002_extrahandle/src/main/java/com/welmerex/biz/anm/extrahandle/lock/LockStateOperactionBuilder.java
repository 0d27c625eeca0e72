/*
 * Builds the operations of the lock state window and adds a popup entry that opens a lock
 * information page for the one selected row. The entry takes the lock address from that row,
 * resolves the board behind the business through the network management frame, asks the menu
 * provider and table UI creator for the page, and shows it in a tab of the frame's inner
 * workspace. A newly created page is queried through an init callback, an already open tab
 * directly, both by readDevice, which replaces that page's data with a single address row before
 * asking its builder to read the device.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.interfaces.anm.biz.IGeneralInitCallBack;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * 电子锁状态表菜单创建
 * 
 * 
 */
public class LockStateOperactionBuilder extends GeneralOperactionBuilder {
    private static ResourceBundle bundle = ResourceManager
            .getBundle(LockStateOperactionBuilder.class);
    
    private GeneralConfigComponent component;
    
    /**
     * Created in initFieldCopyOperation; updateDeleteDeviceOperation dereferences it and relies on
     * that having run first.
     */
    private LockInformationAction lockInformationAction;
    
    public LockStateOperactionBuilder(GeneralConfigComponent component) {
        super(component);
        this.component = component;
    }
    
    @Override
    protected void initFieldCopyOperation() {
        // The separator and the lock information entry go into the popup before the base field
        // copy items.
        popupMenu.addSeparator();
        
        lockInformationAction = new LockInformationAction();
        addPopupMenuItem(lockInformationAction);
        
        super.initFieldCopyOperation();
    }
    
    @Override
    protected void updateDeleteDeviceOperation(JTable table, int tableIndex,
            boolean selectDeviceData) {
        super.updateDeleteDeviceOperation(table, tableIndex, selectDeviceData);
        // Enabled only with exactly one selected row, which actionPerformed relies on when it
        // reads getSelectedRow.
        lockInformationAction.setEnabled(table.getSelectedRowCount() == 1);
    }
    
    class LockInformationAction extends AbstractOperactionBuilder.Operation {
        
        protected LockInformationAction() {
            super(bundle.getString("LockInformation"), null, null, true);
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            String configName = bundle.getString("LockInformation");
            BusinessBean businessBean = component.getBusinessBean();
            NodeDataBean rootBean = component.getDataBox().getPageData()
                    .getTableData(0).getNodeData();
            FHTable table = component.getSelectTable();
            // The selected row index is used directly as the child index under the root node; the
            // first cell of that row must hold a Long address.
            int row = table.getSelectedRow();
            NodeDataBean rowBean = rootBean.getChildAt(row);
            Long address = (Long) rowBean.getChildAt(0).getValue();

            BoardBean boardBean = null;
            // 根据业务数据获得对应网络管理窗口
            AbstractNmFrame frame = NmWindowManager.getDefault().openNmFrame(businessBean.getNeID());
            
            // The object id is turned into a string for the lookup; anything other than a
            // BoardBean, including a null result, prints an error and ends the action.
            AbstractBean abean = frame.getObjectService().findBeanByOid((businessBean.getObjectID())+"");
            if ((abean instanceof BoardBean)) {
                boardBean = (BoardBean) abean;
            } else {
                component.printMessage(bundle.getString("bardError"),
                        IMessageBox.ERROR_TYPE);
                return;
            }
            NmBizLocateParm parm = new NmBizLocateParm();
            parm.setSelectedObject(abean); // 定位数据
            parm.setPageIndex(6805);

            Long cmdId = 6805000000l;
            List<CmdPageBean> lstPages = null;
            IBuzMenuProvider menuProvider = Lookup.getDefault().lookup(
                    IBuzMenuProvider.class);

            // Pages requested for the command id, passing the board type of the located board and
            // the NE type of the business.
            lstPages = menuProvider.getPagesByCmdId(cmdId, 8, boardBean.getBoardType(),businessBean.getNeType());

            BuzTableUIParm buzparm = new BuzTableUIParm();
            buzparm.setActionName(configName); // 查询指令菜单项名称
            buzparm.setCmdId(cmdId);
            buzparm.setNeId(businessBean.getNeID());
            buzparm.setObjId(businessBean.getObjectID());
            buzparm.setSourceObjectType(1); // 1 单板
            buzparm.setNeType(businessBean.getNeType());
            buzparm.setLstPage(lstPages);
            // One entry: the page index set above mapped to the locate payload of the selected
            // board.
            Map<Integer, byte[]> mapPlayLoad = new HashMap<Integer, byte[]>(1);
            mapPlayLoad.put(parm.getPageIndex(), parm.getPayLoad());
            buzparm.setMapPayLoad(mapPlayLoad); // 定位数据
            IBuzTableUICreator bizUIcreator = Lookup.getDefault().lookup(IBuzTableUICreator.class);
            // A null UI ends the action without opening a tab.
            JComponent ct = bizUIcreator.createUI(buzparm);

            // 根据返回的TopComponent 得到配置窗口TopComponent对象
            if (null == ct) {
                return;
            }
            GeneralConfigComponent lockInformationComponent = null;
            ct.putClientProperty("tName", configName);
            // Only a GeneralConfigComponent gets the callback that queries the lock address when
            // invoked; for any other component lockInformationComponent stays null.
            if (ct instanceof GeneralConfigComponent) {
                lockInformationComponent = (GeneralConfigComponent) ct;
                lockInformationComponent.initCallBack(new LockInformationInitCallBack(
                        lockInformationComponent, address));
            }
            
            TabbedContainer tabcontainer = frame.getCurrentInnerWorkSpace();
            // The new tab goes after all existing ones: with three tabs open, position is 3.
            openTab(tabcontainer, configName, lockInformationComponent, tabcontainer
                    .getModel().size(), address);
        }
        
        private void openTab(TabbedContainer tabbedContainer, String title,
                GeneralConfigComponent generalConfigComponent, int position, long address) {
            // -1 means no tab has this title yet; the new component is then added at position and
            // selected.
            int tabIndex = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
            if (tabIndex == -1) {
                tabbedContainer.getModel().addTab(position,
                        new TabData(generalConfigComponent, null, title, title));
                tabbedContainer.getSelectionModel().setSelectedIndex(position);
            } else {
                // An existing tab with this title is reused: it is selected, a warning is logged,
                // and its component is re-queried with the new address, while the component built
                // in actionPerformed is not added; the cast requires that tab to hold a
                // GeneralConfigComponent.
                tabbedContainer.getSelectionModel().setSelectedIndex(tabIndex);
                Logger.getLogger(TabbConUtil.class).warn(
                        title + " already open in TabbedContainer,"
                                + "please check to use getTabIndexByTitle to make sure"
                                + " tab is already exist.");
                Component selectedComponent = TabbConUtil
                        .getSelectedComponent(tabbedContainer);
                readDevice((GeneralConfigComponent) selectedComponent, address);
            }
        }
    }
    
    /**
     * Binds a target page to a lock address; its component field is the lock information page, not
     * the outer builder's window that it shadows.
     */
    private class LockInformationInitCallBack implements IGeneralInitCallBack {
        private GeneralConfigComponent component;
        private long address;
        
        public LockInformationInitCallBack(
                GeneralConfigComponent component,long address) {
            this.component = component;
            this.address = address;
        }
        
        @Override
        public void call() {
            readDevice(component, address);
        }
    }
    /**
     * 查询
     * 
     * @param generalConfigComponent
     * @param address   电子锁ID
     */
    private void readDevice(GeneralConfigComponent generalConfigComponent,
            long address) {
        BusinessDataBox dataBox = generalConfigComponent.getDataBox();
        PageDataBean pageData = dataBox.getPageData();
        // Clears the list from getTableDatas and adds one table whose single row holds only the
        // address cell.
        List<TableDataBean> tableDataBeans = pageData.getTableDatas();
        tableDataBeans.clear();
        
        TableDataBean tableDataBean = new TableDataBean();
        pageData.addTableData(tableDataBean);

        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        rowNodeDataBean.addNode(new NodeDataBean(address, 1));

        // Uses the builder of the page passed in, which for a lock information page is that page's
        // own builder, not this one.
        generalConfigComponent.getOperactionBuilder().readDevice(generalConfigComponent, true);
    }
}
