/*
 * Handles the two listed clock config pages. preHandle finds this page's component among the NE
 * frame's workspace tabs by its config name and keeps it in configComponent. It then fills the
 * slot drop-down of table 1 column 0 from the NE's uplink boards. After a send it selects table 1,
 * hides the west side of the page's split pane and sets isMainTableHidden, so later sends skip
 * this.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 时钟配置下，初始化槽位下拉列表，收发后隐藏左侧收发表格
 * 
 *
 */
public class HideMainTableTimeExtraHandle extends AbstractExtraHandle{

	/**
	 * Set only once the west component has really been hidden, so a send that couldn't hide it
	 * tries again on the next send.
	 */
	private boolean isMainTableHidden = false;
	
	// 页面配置组件
    private GeneralConfigComponent configComponent;
    // 国际化
    private ResourceBundle bundle = ResourceManager.getBundle(getClass());
	@Override
	public int[] getConfigIds() {
		return new int[]{5785, 5786};
	}
	@Override
	public boolean preHandle() {
		TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(business.getNeID())
	    .getCurrentInnerWorkSpace();

        // If the selected component isn't a GeneralConfigComponent, configComponent stays null and
        // hiding is skipped later.
        Component component = getTabSelectedComponent(bizTab);
        if (component instanceof GeneralConfigComponent) {
            configComponent = (GeneralConfigComponent) component;
        }
        List<SelectItem> slotList = new ArrayList<SelectItem>();
		slotList = initSlotNoCol();
		FieldElement slotFieldElement = getFieldElement(1, 0);
		// Expects the field to already hold a SelectCellModel; only its items are replaced.
		SelectCellModel selectCellModel = (SelectCellModel)slotFieldElement.getCellModel();
		selectCellModel.setItems(slotList);
		return super.preHandle();
	}
	
	private List<SelectItem>  initSlotNoCol() {
		List<SelectItem> slotNoList = new ArrayList<SelectItem>();
		try {
			List<BoardBean> upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
            // The two ext entries, values 0 and 1, always come first and the pll entry, 255, comes
            // last, whatever boards are present.
            slotNoList.add(new SelectItem(bundle.getString("ext1"), 0));
            slotNoList.add(new SelectItem(bundle.getString("ext2"), 1));

            for (BoardBean bean : upLinkBoardBeans) {
				// Values 2 to 5 depend on NE type and physical slot: on type 504 slot 16 maps to
				// 4, while on type 503 slot 6 does. Slots not listed for the type add nothing, and
				// item order follows the board list.
				if(business.getNeType() == 503) {
					if(bean.getSlotNo() == 8){
						slotNoList.add(new SelectItem(bundle.getString("slot8"),2));
					}else if(bean.getSlotNo() == 9){
						slotNoList.add(new SelectItem(bundle.getString("slot9"),3));
					}else if(bean.getSlotNo() == 6) {
						slotNoList.add(new SelectItem(bundle.getString("slot6"), 4));
					}else if(bean.getSlotNo() == 7) {
						slotNoList.add(new SelectItem(bundle.getString("slot7"), 5));
					}
				} else if(business.getNeType() == 504){
					if(bean.getSlotNo() == 8){
						slotNoList.add(new SelectItem(bundle.getString("slot8"),2));
					}else if(bean.getSlotNo() == 9){
						slotNoList.add(new SelectItem(bundle.getString("slot9"),3));
					}else if(bean.getSlotNo() == 16) {
						slotNoList.add(new SelectItem(bundle.getString("slot16"), 4));
					}else if(bean.getSlotNo() == 17) {
						slotNoList.add(new SelectItem(bundle.getString("slot17"), 5));
					}
				} else if(business.getNeType() == 253){
					if(bean.getSlotNo() == 9){
						slotNoList.add(new SelectItem(bundle.getString("slot9"),2));
					}else if(bean.getSlotNo() == 10){
						slotNoList.add(new SelectItem(bundle.getString("slot10"),3));
					}else if(bean.getSlotNo() == 18) {
						slotNoList.add(new SelectItem(bundle.getString("slot18"), 4));
					}else if(bean.getSlotNo() == 19) {
						slotNoList.add(new SelectItem(bundle.getString("slot19"), 5));
					}
				} else if(business.getNeType() == 505){
					if(bean.getSlotNo() == 3){
						slotNoList.add(new SelectItem(bundle.getString("slot3"), 2));
					}else if(bean.getSlotNo() == 4){
						slotNoList.add(new SelectItem(bundle.getString("slot4"), 3));
					}
				} else if(business.getNeType() == 500){
					if(bean.getSlotNo() == 19){
						slotNoList.add(new SelectItem(bundle.getString("slot19"), 2));
					}					
				}
            }
            slotNoList.add(new SelectItem(bundle.getString("pll"), 255));

		} catch (IceException e) {
			LogUtil.error(e);
		} catch (BeanAdaptException e) {
			LogUtil.error(e);
		} catch (QueryException e) {
			LogUtil.error(e);
		}
		
		return slotNoList;
	}
	
	@Override
	public boolean afterSend(boolean sendToDevice, OperationType operationType) {
		// The flag limits the hide step to sends made before it has once succeeded.
		if(!isMainTableHidden){
			 hideMainTable();
		}
		return super.afterSend(sendToDevice, operationType);
	}
	
	/**
	 * 隐藏掉配置页面中左侧主表
	 */
	private void hideMainTable(){
		if (configComponent == null) {
            return;
        }
		// Table 1 is selected only when the page reports at least one table, and this happens
		// before the west side is hidden.
		if (configComponent.getTableSize() > 0) {
			configComponent.setSelectTable(1);
		}
        Splitpane splitpane = configComponent.getContent();
        if (splitpane != null) {
            Component west = splitpane.getWestComponent();
            if (west != null) {
            	west.setVisible(false);
            	isMainTableHidden =  true;
			}
        }
	}
	
	/**
     * 获取已选中的tab内容对象
     * 
     * @param tab
     *            tab容器
     * @return tab内容对象
     */
    private Component getTabSelectedComponent(TabbedContainer tab) {
        Component component = null;
        int count = tab.getTabCount();
        for (int i = 0; i < count; i++) {
            // Tabs are matched by text equal to the config name, and the first match wins.
            if (tab.getModel().getTab(i).getText().equals(business.getConfigName())) {
                component = tab.getModel().getTab(i).getComponent();
                break;
            }
        }
        // No matching tab gives null, and preHandle then leaves configComponent unset.
        if (component == null) {
            return null;
        }
        // If the tab holds a nested JTabbedPane, its selected sub-tab is used instead of the tab
        // itself.
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
        if (subTab != null) {
            return subTab.getSelectedComponent();
        }

        return component;
    }


}
