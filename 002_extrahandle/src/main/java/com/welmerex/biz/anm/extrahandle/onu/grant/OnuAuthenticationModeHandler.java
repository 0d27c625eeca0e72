/*
 * Seeds table 0 of the page with one row per ONU selected for config id 4058 before the base
 * preparation runs. Each row takes the board id and the second value of its entry in columns 0 and
 * 1; the other columns take their field defaults. With no selection the base preparation runs
 * unchanged.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class OnuAuthenticationModeHandler extends DefaultHandler {

    @Override
    public int getConfigId() {
        return 4058;
    }

    /**
     * 生成Table初始值.
     * <p>
     * 
     * @param list
     *            所选的ONT列表,存放格式为:{boardId,acuId,onuId}
     */
    private void addInitRows(List<Integer[]> list) {
        TableDataBean tableData = getPageData().getTableData(0);
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
        TableElement tableElement = getPageElement().getTableElement(0);
        List<FieldElement> elements = tableElement.getFieldElements();
        // Each entry must have at least two elements, since column 1 reads arr[1].
        for (int i = 0; i < list.size(); i++) {
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            Integer[] arr = list.get(i);
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object value = element.getDefaultValue();
                int dataType = element.getDataStyle().ordinal();
                if (j == 0) {
                    columnNodes.add(new NodeDataBean(arr[0].longValue(),
                        dataType));
                } else if (j == 1) {
                    columnNodes.add(new NodeDataBean(arr[1].longValue(),
                        dataType));
                } else {
                    columnNodes.add(new NodeDataBean(value, dataType));
                }

            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
        // 需要清空原有NodeData,传入新的nodeData
        tableData.getNodeData().getNodes().clear();
        tableData.getNodeData().setNodes(rowNodes);
    }

    @Override
    public boolean preHandle() {
        List<Integer[]> list = business.getOnuList();
        // A null or empty list leaves the table rows as the base handler provides them.
        if (list == null || list.isEmpty()) {
            return super.preHandle();
        }

        // 3. 根据列表生成表格数据直接可以;
        addInitRows(list);
        return super.preHandle();
    }
}
