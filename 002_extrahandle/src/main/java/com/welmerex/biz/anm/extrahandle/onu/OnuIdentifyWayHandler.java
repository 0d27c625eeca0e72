/*
 * Prepares a configuration page for config id 3782. Before the page is handled, preHandle turns
 * off incremental mode and marks the leaf node type as PON. When the business supplies an ONU
 * list, preHandle also replaces table 0's rows with one row per list entry. Edits to column 4 are
 * refused with a notice that names the row, and beforeSend accepts every send request.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：对非法ONU上报的处理句柄类
 */
public class OnuIdentifyWayHandler extends DefaultHandler {
    
    private Map<Integer, List<PonPortInfo>> ponPortMap = new HashMap<Integer, List<PonPortInfo>>();
    
    @Override
    public int[] getConfigIds() {
        return new int[]{3782};
    }
    
    /**
     * Rebuilds table 0 from onuList, one row per entry. Column 0 gets arr[0] and column 1 gets
     * arr[1], both as Long values, and every later column gets its field's default value. Each
     * cell carries the ordinal of its field's data style. For example, entry {2, 5} with three
     * fields yields cells 2, 5 and the third field's default. Existing rows are cleared and then
     * replaced, so no row from an earlier load survives.
     */
    private void addInitRows(List<Integer[]> onuList) {
        TableDataBean tableData = getPageData().getTableData(0);
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        TableElement tableElement = getPageElement().getTableElement(0);
        List<FieldElement> elements = tableElement.getFieldElements();
        
        for (int i = 0; i < onuList.size(); i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            Integer[] arr = onuList.get(i);
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object value = element.getDefaultValue();
                int dataType;
                dataType = element.getDataStyle().ordinal();
                if (j == 0) {
                    columnNodes.add(new NodeDataBean(Long.valueOf(arr[0]), dataType));
                } else if (j == 1) {
                    columnNodes.add(new NodeDataBean(Long.valueOf(arr[1]), dataType));
                } else {
                    columnNodes.add(new NodeDataBean(value, dataType));
                }
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
        tableData.getNodeData().getNodes().clear();
        tableData.getNodeData().setNodes(rowNodes);
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 第4列不允许编辑，给出提示
        if (curCol == 4) {
            // The message is the row prefix, the 1-based row number, a comma and the info text, so
            // curRow 0 is shown as row 1.
            String msg = ResourceManager.getMessage(getClass(), "onuAuth.row") + (curRow + 1) + "," +
                    ResourceManager.getMessage(getClass(), "onuAuth.info");
            handErrorMag("{NOTICE}" + msg);
            // Returning false stops the edit here, so the superclass afterEdit is never reached
            // for column 4.
            return false;
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean preHandle() {
        // Incremental mode is switched off on every call, even when no rows are built.
        getBusiness().setIncrementalType(IncrementalType.UNAVAILABLE);
        List<Integer[]> list = business.getOnuList();
        getPageElement().setLeafNode(LeafNodeType.PON);
        // With a null or empty ONU list, the table keeps whatever rows it already holds.
        if (list == null || list.isEmpty()) {
            return super.preHandle();
        }
        addInitRows(list);
        return super.preHandle();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice,int[]rows)
    {
        // Reports success for every call and does not delegate to the superclass.
        return true;
    }

}
