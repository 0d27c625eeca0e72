/*
 * Handles config 5402, a main table whose rows each have a sub-table of SIP ISDN users. The
 * maximum number of sub-table rows is set by board type. Three sub-table select columns are filled
 * from the DSP, SIP user and SIP server configurations, and the server list gets an empty first
 * choice. Before a send, each selected main row with sub rows must have exactly one sub row of
 * type 1. After a manual edit of main column 1, the open configuration tab re-reads the device.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;

public class SIPISDNUserConfigExtraHandler extends RelevanceAbstractExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(SIPISDNUserConfigExtraHandler.class);
    
    private static final int SUB_MAX_BROA = 2;
    private static final int SUB_MAX_SETA = 128;
    private static final int TYPE_COL = 3;
    private static final int DSP_PROFILE_COL = 4;
    private static final int SIP_USER_PROFILE_COL = 5;
	/**
	 * The SIP server columns are read at id column 1 and name column 2, unlike the DSP and SIP
	 * user columns, which use 0 and 1.
	 */
	private static final int SIP_SERVER_PROFILE_COL = 6;
	private static final int DSP_CONIFG_ID = 3406;
	private static final int DSP_ID_COL = 0;
	private static final int DSP_NAME_COL = 1;
	private static final int SIP_USER_CONIFG_ID = 6317;
	private static final int SIP_USER_ID_COL = 0;
	private static final int SIP_USER_NAME_COL = 1;
	private static final int SIP_SERVER_CONIFG_ID = 10055;
	private static final int SIP_SERVER_ID_COL = 1;
	private static final int SIP_SERVER_NAME_COL = 2;
    
    @Override
    public int getConfigId() {
        return 5402;
    }

    @Override
    public boolean preHandle() {
        // Boards other than 10125 and 10123 leave the sub-table maximum row count unchanged.
        if (business.getBoardType() == 10125) {
            getTableElement(1).setMaxrows(SUB_MAX_BROA);
        } else if (business.getBoardType() == 10123) {
            getTableElement(1).setMaxrows(SUB_MAX_SETA);
        }
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
	public boolean dealRelatedData() {
		// One bean is reused for all three fields; only its config id changes between the
		// setFieldDataSrc calls.
		BusinessBean relevantBean = new BusinessBean();
		relevantBean.setObjectID(business.getNeID());
		relevantBean.setNeID(business.getNeID());
		
		relevantBean.setConfigID(DSP_CONIFG_ID);
		setFieldDataSrc(getFieldElement(1, DSP_PROFILE_COL), relevantBean, DSP_ID_COL, DSP_ID_COL, DSP_NAME_COL, null);
		
		relevantBean.setConfigID(SIP_USER_CONIFG_ID);
		setFieldDataSrc(getFieldElement(1, SIP_USER_PROFILE_COL), relevantBean, SIP_USER_ID_COL, SIP_USER_ID_COL, SIP_USER_NAME_COL, null);
		
		relevantBean.setConfigID(SIP_SERVER_CONIFG_ID);
		FieldElement fieldElement = getFieldElement(1, SIP_SERVER_PROFILE_COL);
		// Passes 0 as the third argument, while the id comes from column 1 and the name from
		// column 2.
		setFieldDataSrc(fieldElement, relevantBean, 0, SIP_SERVER_ID_COL, SIP_SERVER_NAME_COL, null);
        AbstractCellModel profileCellModel = fieldElement.getCellModel();
        if (profileCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) profileCellModel;
            List<Serializable> items = selectCellModel.getItems();
            if (items != null) {
                // Inserts an empty label with value 65535 as the first choice, directly into the
                // list returned by getItems. Nothing is added if that list is null.
                items.add(0, new SelectItem("", Long.valueOf(65535L)));
            }
        }
		
		return super.dealRelatedData();
	}
	
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
    	for (int mainRow = 0; mainRow < mainData.getChildCount(); mainRow++) {
    		// When rows is null or empty, every main row is checked; otherwise only the listed
    		// rows are checked. The first row that fails stops the send.
    		if(rows != null && rows.length != 0 && !ArrayUtils.isInArray(rows, mainRow))	
    			continue;

    		if (!this.checkMainType(mainRow)) {
    			return false;
    		}
    	}
        return super.beforeSend(sendToDevice, rows);
    }
    
    /**
     * A row passes if it is out of range, has no loop node or has no sub rows. Otherwise it counts
     * sub rows whose type is an Integer or Long equal to 1. Types 1, 0 and 1 give a count of 2,
     * which adds "onlyOneMainType". Types 0 and 0 give a count of 0, which adds "oneMainType".
     */
    private boolean checkMainType(int mainRow) {
    	NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
        if (mainRow < 0 || mainRow >= mainData.getChildCount())
            return true;
        NodeDataBean subData = mainData.getChildAt(mainRow).getFirstLoopNode();
        if (subData == null)
        	return true;
        int subRowCount = subData.getChildCount();
        if (subRowCount > 0) {
            
            Object typeValue;
            int type;
            int mainTypeCount  = 0;
            for (int subRow = 0; subRow < subRowCount; subRow ++) {
            	// Reads the type cell of the sub-table row that belongs to this main row.
            	typeValue = getNodeDataBean(1, subRow, TYPE_COL, mainRow).getValue();
				if (typeValue instanceof Integer || typeValue instanceof Long) {
				    type = Integer.valueOf(typeValue.toString());
				    // type 1 marks the main line
				    if (type == 1) {
				        mainTypeCount ++;
				    }
				}
            }
            if (mainTypeCount > 1) {
                this.getErrorInfo().add(resource.getString("onlyOneMainType"));
                return false;
            } else if (mainTypeCount < 1) {
                this.getErrorInfo().add(resource.getString("oneMainType"));
                return false;
            }
        }
        return true;
    }
    
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		// 1651 and 3509 are the same DSP and SIP user config ids that
		// SIPISDNUserConfig500620ExtraHandler uses.
		relevances.add(createRelevanceBean(business.getNeID(), 1651,
				DSP_CONIFG_ID));
		
		relevances.add(createRelevanceBean(business.getNeID(), 3509,
				SIP_USER_CONIFG_ID));
		
		relevances.add(createRelevanceBean(business.getNeID(), SIP_SERVER_CONIFG_ID,
				SIP_SERVER_CONIFG_ID));
		return relevances;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0) {
			if (curCol == 1) {
				// Only a manual edit of column 1 in the main table triggers readDevice, with false
				// as its second argument.
				if (BizTableUtil.isAfterManualEdit()) {
					GeneralConfigComponent component = getConfigComponent();
					if (component != null) {
						component.getOperactionBuilder().readDevice(component, false);
					}
				}
			}	
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	/**
	 * Finds the first tab in the NE's current workspace whose text equals the configuration name.
	 * If that tab contains a JTabbedPane, its selected page is used instead. Returns null when no
	 * tab matches or when the result is not a GeneralConfigComponent.
	 */
	private GeneralConfigComponent getConfigComponent() {
        TabbedContainer container = NmWindowManager.getDefault().getNmFrame(business.getNeID())
                .getCurrentInnerWorkSpace();
        Component component = null;
        TabData tab;
        int count = container.getTabCount();
        for (int i = 0; i < count; i ++) {
            tab = container.getModel().getTab(i);
            if (tab.getText().equals(business.getConfigName())) {
                component = tab.getComponent();
                break; 
            }
        }
        if (component == null)
            return null;
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
        if (subTab != null) {
            component = subTab.getSelectedComponent();
        }
        if (component instanceof GeneralConfigComponent) {
            return (GeneralConfigComponent) component;
        } else {
            return null;
        }
    }
}
