/*
 * Handles the POTS activation page under two config ids. For general configurations, preHandle
 * seeds an empty table 0 with one row per ONU entry from the business object and fills the first
 * four identifier columns from that entry. For any other config type the page acts as a template:
 * fields of table 1 that look like slot, PON, ONU or port are hidden, and every row added to table
 * 0 gets one follow-table node built from table 1's field defaults.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * POTS激活配置
 */
public class ONUVoicePOTSActivateExtraHandler extends AbstractExtraHandle {
    public static final int CONFIG_ID = 3809;
    public static final int CONFIG_ID_5116 = 3628;
    @Override
    public int[] getConfigIds() {
        // Returning both ids lets one handler serve both configurations.
        return new int[] { CONFIG_ID,CONFIG_ID_5116};
    }
    

    /**
     * Takes the node of the given main-table row and moves to its first loop node. It then sets
     * that node's children to count fresh nodes, each with one child per follow-table field,
     * holding the field's default value and its data style ordinal as the type.
     */
    private void addFollowNode(int mainTableRow, TableElement followTable, int count) {
        NodeDataBean root = this.getPageData().getTableData(0).getNodeData();

        NodeDataBean parentNode = root.getNodes().get(mainTableRow);
        parentNode = parentNode.getFirstLoopNode();

        List<NodeDataBean> nodeBeans = new ArrayList<NodeDataBean>();

        List<FieldElement> fieldElements = followTable.getFieldElements();
        for (int nn = 0; nn < count; nn++)
        {
            List<NodeDataBean> subBeans = new ArrayList<NodeDataBean>();
            for (int mm = 0; mm < fieldElements.size(); mm++)
            {
                FieldElement element = fieldElements.get(mm);

                int dataType = element.getDataStyle().ordinal();

                subBeans.add(new NodeDataBean(element.getDefaultValue(), dataType));
            }

            NodeDataBean nodeData = new NodeDataBean();
            nodeData.setNodes(subBeans);
            nodeBeans.add(nodeData);
        }

        parentNode.setNodes(nodeBeans);
    }

    private boolean afterAddNewRowsForGlobalTemplateConfig(int tableIndex, int rowCount) {
        if (tableIndex == 0) {
            for (int i = 0; i < rowCount; i++) {
                TableDataBean mainTableDataBean = this.configuration.getPageData().getTableData(0);
                int mainRowCount = mainTableDataBean.getRowCount();

                // The index assumes the added rows are the last rowCount rows. Example: after
                // adding 2 rows to reach 5, rows 3 and 4 each get one follow node.
                addFollowNode(mainRowCount - rowCount + i, this.configuration.getPageElement().getTableElement(1), 1);
            }
        }

        return super.preHandle();
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Template configs take the follow-node path, while general ones keep the base behavior.
        if (this.business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return afterAddNewRowsForGlobalTemplateConfig(tableIndex, rowCount);
        }
        
        return super.afterAddNewRows(tableIndex, rowCount);
    }
    
    private boolean isSlotOrPortOrOnu(FieldElement fieldElement) {
        int displayType = fieldElement.getDisplayType();
        
        // A field counts as an identifier if its display type has any of these four bits set.
        // Failing that, its name must match a localized slot, PON, ONU or port label, ignoring
        // case. A null name with none of the bits set gives false.
        if ((displayType & 0x40) == 0x40) {
            return true;
        } else if ((displayType & 0x80) == 0x80) {
            return true;
        } else if ((displayType & 0x4000) == 0x4000) {
            return true;
        } else if ((displayType & 0x10000) == 0x10000) {
            return true;
        }
        
        if (fieldElement.getName() == null) {
            return false;
        }
        
        String fieldName = fieldElement.getName();
        
        ResourceBundle resourceBundle = ResourceManager.getBundle(ONUVoicePOTSActivateExtraHandler.class);
        String fieldNameSlotNo = resourceBundle.getString("slotNo");
        String fieldNamePonNo = resourceBundle.getString("ponNo");
        String fieldNameOnuNo = resourceBundle.getString("onuNo");
        String fieldNamePortNo = resourceBundle.getString("portNo");
        
        if (!fieldName.equalsIgnoreCase(fieldNameSlotNo) 
         && !fieldName.equalsIgnoreCase(fieldNamePonNo) 
         && !fieldName.equalsIgnoreCase(fieldNameOnuNo)
         && !fieldName.equalsIgnoreCase(fieldNamePortNo)) {
            return false;
        }
        
        return true;
    }
    
    private boolean preHandleForGlobalTemplateConfig() {
        // Identifier columns of table 1 are hidden before the base preHandle runs.
        List<FieldElement> fieldElements = this.getPageElement().getTableElement(1).getFieldElements();
        for (FieldElement fieldElement : fieldElements) {
            if (isSlotOrPortOrOnu(fieldElement)) {
                fieldElement.setHide(true);
            }
        }

        return super.preHandle();
    }
    
    @Override
    public boolean preHandle() {
        if (this.business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return preHandleForGlobalTemplateConfig();
        }
        
        boolean rtnValue = true;

        /**
         * 数据同步
         */
        int rowcount = getPageData().getTableData(0).getRowCount();
        // Seeding only fills an empty table; existing rows are left untouched.
        if (rowcount != 0)
        {
            return rtnValue;
        }

        List<Integer[]> onuList = this.business.getOnuList();
        if (onuList == null)
        {
            return true;
        }
        
        this.initNewRows(onuList.size());

        for(int i = 0; i < onuList.size(); i++)
        {
            Integer[] arr = onuList.get(i);
            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++)
            {
                NodeDataBean node = getNodeDataBean(0, i, j);
                Object value = null;
                FieldElement fieldElement = fieldElements.get(j);
                int displayType = fieldElement.getDisplayType();
                // Columns 0 to 3 take the first four entry elements, so each ONU entry must hold
                // at least four when those columns carry bit 0x100. Other flagged fields get a
                // zero-byte string, 0.0, or the all-ones value of dataLength bytes, and unflagged
                // fields are set to null.
                if ((displayType & 0x100) != 0)
                {
                	if (j == 0)
                        value = Long.valueOf(arr[0]);
                    else if (j == 1)
                        value = Long.valueOf(arr[1]);
                    else if (j == 2)
                        value = Long.valueOf(arr[2]);
                    else if (j == 3)
                    	value = Long.valueOf(arr[3]);                    
                    else
                    {
                        int dataLength = fieldElement.getDataLength();
                        PBDataStyle dataStyle = fieldElement.getDataStyle();
                        if (dataStyle.equals(PBDataStyle.STRVALUE))
                        {
                            value = new String(new byte[dataLength]);
                        }
                        else if (dataStyle.equals(PBDataStyle.FVALUE))
                        {
                            value = 0.0D;
                        } 
                        else 
                        {
                            // Example: dataLength 1 gives (1 << 8) - 1 = 255.
                            value = (1L << (dataLength * 8)) - 1;
                        }

                    }
                }
                node.setValue(value);
            }
        }
        return rtnValue;
    }

}
