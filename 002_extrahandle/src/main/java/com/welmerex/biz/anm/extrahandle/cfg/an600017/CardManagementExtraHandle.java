/*
 * Adapts the board-management table page for config 5951. preHandle builds a map from board type
 * code to type name for every board whose class is "ANM". It also shows the name column when the
 * CUCC platform flag is on, and hides the hardware, software and upgrade-status columns when the
 * config name equals the bundle's "cardManagement" text. initConfigData then replaces each row's
 * numeric type code with the mapped name and, under the CUCC flag, fills empty name cells through
 * changeName. The map is filled only in preHandle, so initConfigData finds names only after
 * preHandle has run.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * 板卡管理功能后台扩展类
 */
public class CardManagementExtraHandle extends AbstractExtraHandle {

        private int configId = 5951;

        /**
         * Board type code to type name, filled in preHandle and read in initConfigData; a code
         * that was never put yields a null name.
         */
        private Map<Integer, String> nameMap = new HashMap<Integer, String>();
        /**
         * Field indexes within table 0, used both for hiding fields and for reading row children;
         * for example, typeCol 3 is the fourth child of each row node.
         */
        private int hardwareCol = 1;
        private int softwareCol = 2;
        private int typeCol = 3;
        private int upgradeStatusCol = 4;
        private int nameCol = 5;
        
        private final ResourceBundle bundle = NbBundle.getBundle(CardManagementExtraHandle.class);

        @Override
        public int getConfigId() {
                return configId;
        }

        @Override
        public boolean preHandle() {
	    Map<Integer, BoardTypeBean> boardMap = cmStaticDataProvider.getBoardCodeMap();
                // Only boards of class "ANM" are kept; if two entries share a board type, the
                // later one overwrites the earlier name because put replaces the value.
                boardMap.entrySet().stream().filter((entry) -> ("ANM".equals(entry.getValue().getBoardClass()))).forEachOrdered((entry) -> {
                    String s = nameMap.put(entry.getValue().getBoardtype(), entry.getValue().getTypeName());
                });
                if(PlatFormLoaderFilter.isCUCCEnabled())
	        {
	        	// The name column is only ever unhidden here, never hidden, so without the flag it
	        	// keeps whatever hide state the page element already has.
	        	getPageElement().getTableElement(0).getFieldElement(nameCol).setHide(false);
	        }
                    
                // The localized "cardManagement" string is compared with the business config name,
                // so the three columns are hidden only for that page title.
                if(bundle.getString("cardManagement").equals(business.getConfigName())) {
                    getPageElement().getTableElement(0).getFieldElement(hardwareCol).setHide(true);
                    getPageElement().getTableElement(0).getFieldElement(softwareCol).setHide(true);
                    getPageElement().getTableElement(0).getFieldElement(upgradeStatusCol).setHide(true);
                }
        	
                return super.preHandle();
        }
        
    	

        @Override
        public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
	    super.initConfigData(pageData, pageElement, businessBean);	    
	    // Each child of table 0's root node is one row, and each row's children are its cells,
	    // indexed by the column fields above.
	    NodeDataBean rootBean = pageData.getTableData(0).getNodeData();
	    for (int i = 0; i < rootBean.getChildCount(); i++) {		    
		NodeDataBean rowBean = rootBean.getChildAt(i);
		// The type cell is read as a Long code and narrowed to int to match the map's keys.
		int typeId = ((Long) rowBean.getChildAt(typeCol).getValue()).intValue();		
		String name = nameMap.get(typeId);
		// The cell is overwritten in place, so a code missing from nameMap leaves a null in it.
		rowBean.getChildAt(typeCol).setValue(name);
                
		// Only an empty-string name is filled; a non-empty name from the device is kept as is.
		if (PlatFormLoaderFilter.isCUCCEnabled() && "".equals(rowBean.getChildAt(nameCol).getValue())) {
                    String hardware = (String)rowBean.getChildAt(hardwareCol).getValue();
                    rowBean.getChildAt(nameCol).setValue(changeName(name, hardware));
                }
	    }
        }    
        
    	/**
    	 * Maps a type name plus hardware code to a specific model name. For example, "GMOA" with
    	 * "2203110S" or "WKE2.203.110S1A" returns "R01GMOA"; any other combination returns the
    	 * name unchanged, including null.
    	 */
    	private static String changeName(final String name, final String hardware) {
            if ("GMOA".equals(name)) {
                if ("2203110S".equals(hardware) || "WKE2.203.110S1A".equals(hardware)) {
                    return "R01GMOA";
                }
            } else if ("GXOA".equals(name)) {
                if ("2203234S".equals(hardware) || "WKE2.203.234S1A".equals(hardware)) {
                    return "R01GXOA";
                }
            } else if ("EXOA".equals(name)) {
                if ("2203230S".equals(hardware) || "WKE2.203.230S1A".equals(hardware)) {
                    return "R01EXOA";
                }
            }
            return name;
        }
}
