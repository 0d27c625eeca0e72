/*
 * Lets the VLAN create page take several VLANs at once. When the config type is SWITCH_CREATE,
 * initConfigData relaxes the VLAN id cell in column 2 so it accepts digits, commas and hyphens at
 * any length. beforeSend then expands that text into one table row per VLAN id, replacing the
 * single entered row before the parent's beforeSend runs. Other config types go straight to the
 * parent in both methods.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;

public class VlanBasicConfigExtraHandle extends AbstractSwitchExtraHandle {
    
    /**
     * Column of table 0 that holds the VLAN id text.
     */
    private int vlanIdCol = 2;

    public VlanBasicConfigExtraHandle() {
    
    }
    
    @Override
    public int[] getConfigIds() {
        // The same handle serves these three configuration pages.
        return new int[]{17240, 17410, 17435};
    }    

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        if(business.getConfigType() == ConfigType.SWITCH_CREATE){
            FieldElement fieldElement = getFieldElement(0, vlanIdCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // Only a StringCellModel gets the relaxed pattern and unlimited length; the tooltip is
            // set in any case.
            if(cellModel instanceof StringCellModel) {
                StringCellModel strModel = (StringCellModel)cellModel;
                // The pattern also matches empty text; range and shape are checked later in
                // beforeSend.
                strModel.setPatternStr("^[0-9,\\-]*$");
                strModel.setDataLenth(Integer.MAX_VALUE);
            }
            fieldElement.getAttribute().setTooltip("(1,3,5-10,4094)");
       }
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int... rows) {
        if(business.getConfigType() == ConfigType.SWITCH_CREATE){
            List<String> vlanIdLists = new ArrayList<String>();
            // Only row 0 of the create table is read.
            NodeDataBean node = getNodeDataBean(0, 0, vlanIdCol);
            String vlanStr = node.getValue().toString();
            // Each comma-separated part is either one id or a range. For example, "1,3,5-7" gives
            // 1, 3, 5, 6, 7.
            String [] split = vlanStr.split(",");
            for (int i = 0; i < split.length; i++) {
                if(split[i].contains("-")){
                    String [] rangeStr = split[i].split("-");
                    // The 4094 limit is checked before the shape, so "5-5000" reports the range
                    // error. Each bound must lie in 1 to 4094. An empty part, as in ",," or "-5",
                    // also reports the range error.
                    for (int j = 0; j < rangeStr.length; j++) {
                        if(!isVlanIdInRange(rangeStr[j])) {
                            getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "vlanIdRangerError"));
                            return false;
                        }
                    }
                    
                    if(rangeStr.length != 2){
                        getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "vlanIdStyleError"));
                        return false;
                    }
                    // min must be strictly below max, so "5-5" is a style error, while a bare "5"
                    // is accepted.
                    int min = Integer.parseInt(rangeStr[0]);
                    int max = Integer.parseInt(rangeStr[1]);
                    if(min >= max){
                        getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "vlanIdStyleError"));
                        return false;
                    }
                    // Expands inclusively. Duplicate ids are kept: "3,1-5" adds 3 twice.
                    for (int j = min; j < max + 1; j++) {
                        vlanIdLists.add(j + "");
                    }
                } else {
                    if(!isVlanIdInRange(split[i])) {
                        getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "vlanIdRangerError"));
                        return false;
                    }
                    // Adds the part's own text, so "007" stays "007", while ids built from ranges
                    // carry no leading zeros.
                    vlanIdLists.add(split[i]);
                }
            }
            PageDataBean createPage = getPageData();
            TableDataBean createTableData = createPage.getTableData(0);
            NodeDataBean createNode = createTableData.getNodeData();
            // Drops the entered row (child 0) and appends one row per id. Each cell takes its
            // field's default value and data style, and column 2 takes the id.
            createNode.removeNode(0);
            for (int i = 0; i < vlanIdLists.size(); i++) {
                NodeDataBean rowBean = new NodeDataBean();
                for (int col = 0; col < getTableElement(0).getFieldCount(); col++) {
                 NodeDataBean childNode = new NodeDataBean(getFieldElement(0, col).getDefaultValue(), getFieldElement(0, col).getDataStyle().ordinal());
                    if(col == vlanIdCol) {
                        childNode.setValue(vlanIdLists.get(i));
                    }
                    rowBean.addNode(childNode);
                }
                createNode.addNode(rowBean);
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * Whitespace also breaks parsing, so a part such as " 3" in "1, 3" fails the check.
     */
    private static boolean isVlanIdInRange(String text) {
        try {
            int id = Integer.parseInt(text);
            return id >= 1 && id <= 4094;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
