/*
 * Opens an ONU port service visualization tab for a selected ONT in its NE's NM frame.
 * createContextAwareInstance makes a copy, stores the row's OntBean in its public bean field and
 * enables it only when the NE frame exists and the ONT type is not in the isMDUOnt list.
 * actionPerformed builds a tab title from that bean. It selects a tab with that title if one
 * exists, or opens a new ONUPortServiceVisualizationTopcomponent, unless the count of such tabs
 * equals MAX_TOP_COUNT.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.biz.anm.onu.servicevisual.ONUPortServiceVisualizationTopcomponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.netbeans.swing.tabcontrol.TabData;
import org.openide.util.Lookup;

public class OnuPortSeriviceVisualizationQueryAction extends AbstractNmAction {
    /**
     * 资源界面传来的对象
     */
    public OntBean bean = null;
    
    private static ResourceBundle bundle = ResourceManager.getBundle(OnuPortSeriviceVisualizationQueryAction.class);
    
    /**
     * Count of visualization tabs in one frame at which opening another is refused.
     */
    private final static int MAX_TOP_COUNT = 10;
    
    
    public OnuPortSeriviceVisualizationQueryAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(), "OnuPortSeriviceVisualizationQueryAction"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Without a bean bound by createContextAwareInstance, nothing happens.
        if (bean == null) {
            return;
        }
        
        int neId = bean.getNeId();
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
        List<TabData> tabs = nmFrame.getWorkSpace().getModel().getTabs();
        //limit the number of tabs
        int tabCount = 0;
        if(tabs != null) {
            for(TabData tab : tabs) {
                if(tab.getText().contains(bundle.getString("onuPortServiceTabName"))) {
                    tabCount ++;
                }
            }
        }
        if(tabCount == MAX_TOP_COUNT) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("tabLimitTip").replace("{LIMIT}", MAX_TOP_COUNT+""),nmFrame);
            return;
        }
        
        String deviceName = bean.getName();
        // Example: slot 1, PON 2, grant 3 and name "A" give "<tab name> 1-2-3 A"; this exact title
        // is the key for reusing a tab.
        StringBuilder titleBuilder = new StringBuilder(bundle.getString("onuPortServiceTabName"));
        titleBuilder.append(" ")
                    .append(bean.getSlotNo()).append("-")
                    .append(bean.getPonId()).append("-")
                    .append(bean.getGrantNo())
                    .append(" ").append(deviceName);
        String title = titleBuilder.toString();
        
        int index = nmFrame.getTabIndexByTitle(title);
        if (index == -1) {
            ONUPortServiceVisualizationTopcomponent tc = new ONUPortServiceVisualizationTopcomponent(bean);
            nmFrame.openTab(title, tc);
        } else {
            //if exist in tab, just switch to that tab
            nmFrame.selectTabByIndex(index);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        if (actionContext != null) {
            OnuPortSeriviceVisualizationQueryAction instance = new OnuPortSeriviceVisualizationQueryAction();
            JTable selectedTable = actionContext.lookup(JTable.class);
            int[] row = selectedTable.getSelectedRows();
            boolean enable = false;
            if (row.length == 1) {
                // The view row is converted to a model row so that sorting or filtering the table
                // does not pick the wrong ONT; the ONT is read from model column 1.
                Object obj = selectedTable.getModel().getValueAt(selectedTable.convertRowIndexToModel(row[0]), 1);
                if (obj != null && obj instanceof OntBean) {
                    OntBean ont = (OntBean) obj;
                    instance.bean = ont;
                    enable = true;
                    AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ont.getNeId());
                    // The ONT is bound to the copy even when the action ends up disabled.
                    if (nmFrame != null && !isMDUOnt(ont.getType())) {
                        enable = true;

                    } else {
                        enable = false;
                    }

                } else {
                    enable = false;
                }
            } else {
                enable = false;
            }
            instance.setEnabled(enable);
            // Also applies the enabled state to this instance, not only to the returned copy.
            setEnabled(enable);
            return instance;
        }
        return null;
    }
    
    //判断选中的ONU是否是MDU设备
    private boolean isMDUOnt(int ontType) {
        // True when the type id is in this fixed list; those ONTs leave the action disabled.
        return Arrays.asList(new Integer[]{2031, 1167, 1004, 2111, 995, 997, 9611, 9690, 1003}).contains(Integer.valueOf(ontType));
    }

}
