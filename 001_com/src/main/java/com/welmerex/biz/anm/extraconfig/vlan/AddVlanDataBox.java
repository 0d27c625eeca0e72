/*
 * Holds the VLAN page data and edits it in place: table 0 has one row per VLAN (id, type), and
 * each row's loop node carries table 1 sub rows (port, tag). addData and pasteRows change those
 * rows, and the component redraws afterwards. createViewConfiguration reads the same data without
 * changing it and builds a separate read-only page with the layout turned around, listing ports
 * with the VLANs each carries.
 */
package com.welmerex.biz.anm.extraconfig.vlan;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.am.BeanUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class AddVlanDataBox extends BusinessDataBox {

    /**
     * Main VLAN table; child 0 of each row is the VLAN id and child 1 its type.
     */
    private final int tableIndex0 = 0;

    /**
     * Sub table whose rows sit under a VLAN row, with the port at child 0 and the tag type at
     * child 1.
     */
    private final int tableIndex1 = 1;

    public AddVlanDataBox(BusinessBean bean) {
        super(bean);
    }

    /**
     * Copies the port sub rows of row copyIndex onto every row in pasteIndexs, all model indexes
     * of table 0; target rows keep their own VLAN id and type, and copyIndex must name an existing
     * row.
     */
    public void pasteRows(int copyIndex, List<Integer> pasteIndexs) {
        TableDataBean tableData = getPageData().getTableData(tableIndex0);

        NodeDataBean rootNode = tableData.getNodeData();
        NodeDataBean subRootNode = rootNode.getChildAt(copyIndex).getFirstLoopNode();

        for (int i = 0; i < pasteIndexs.size(); i++) {
            int pasteIndex = pasteIndexs.get(i);
            NodeDataBean node = rootNode.getChildAt(pasteIndex).getFirstLoopNode();
            // A fresh clone for each target, so pasted rows share no nodes with the source or with
            // each other; the target's old sub rows are replaced, not merged.
            NodeDataBean newNode = subRootNode.cloneNode();
            node.setNodes(new ArrayList<NodeDataBean>());
            node.setNodes(newNode.getNodes());
        }
    }

    /**
     * Applies each VLAN to each port: with ports {1,2}, VLANs {10,20} and no rows yet, (1,10) and
     * (1,20) create rows 10 and 20, then (2,10) and (2,20) find those rows and add port 2 under
     * them.
     */
    public void addData(AddVlanData data) {
        long[] portIndexs = data.getPortIndexs();
        long tagType = data.getTagType();
        List<Long> vlanList = data.getVlanList();
        boolean update = data.isOverrideValue();
        for (int i = 0; i < portIndexs.length; i++) {
            long portIndex = portIndexs[i];
            for (Long vlan : vlanList) {
                boolean result = updateVlanNode(vlan, portIndex, tagType, update);
                if (!result) {
                    addRowNode(vlan, portIndex, tagType);
                }
            }
        }

    }

    /**
     * Uses the first table-0 row whose VLAN id equals vlan and skips rows with no id yet. Returns
     * true once such a row exists, whether the port was retagged, left alone because update is
     * false, or added as a new sub row; returns false only when no row has this VLAN, which tells
     * addData to create one.
     */
    private boolean updateVlanNode(long vlan, long portIndex, long tagType, boolean update) {
        TableDataBean tableData = getPageData().getTableData(tableIndex0);
        NodeDataBean rootNode = tableData.getNodeData();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            Object vlanValue = rowNode.getChildAt(0).getValue();
            if (vlanValue != null) {
                Long value = (Long) vlanValue;

                if (value.longValue() == vlan) {
                    NodeDataBean subRootNode = getController().getSubTableRoot(rowNode);
                    for (int j = 0; j < subRootNode.getChildCount(); j++) {
                        NodeDataBean subRowNode = subRootNode.getChildAt(j);
                        NodeDataBean portNode = subRowNode.getChildAt(0);
                        if (portNode.getValue().equals(portIndex)) {
                            if (update) {
                                NodeDataBean tagNode = subRowNode.getChildAt(1);
                                tagNode.setValue(tagType);
                            }
                            return true;
                        }
                    }
                    // 没有该端口的子行
                    addSubRow(subRootNode, portIndex, tagType);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Builds one new table-0 row from the table's element definition, sets its VLAN id, and gives
     * it one sub row before appending it after the existing rows; its type cell keeps whatever
     * ConfigUtils gave it.
     */
    private void addRowNode(long vlan, long portIndex, long tagType) {
        TableElement tableElement = getPageElement().getTableElement(tableIndex0);

        TableDataBean tableData = getPageData().getTableData(tableIndex0);

        List<NodeDataBean> newRowDataBeans =
                ConfigUtils.createNewRowDataBean(tableElement, tableData, 1, getBusiness());
        NodeDataBean rowNode = newRowDataBeans.get(0);
        NodeDataBean vlanNode = rowNode.getChildAt(0);
        vlanNode.setValue(vlan);

        NodeDataBean subRootNode = getController().getSubTableRoot(rowNode);
        addSubRow(subRootNode, portIndex, tagType);

        NodeDataBean root = tableData.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        rowNodes.addAll(newRowDataBeans);
    }

    /**
     * Creates one table-1 row with no table data passed, puts the port at child 0 and the tag at
     * child 1, and appends it to the end of the given sub-table root.
     */
    private void addSubRow(NodeDataBean subRootNode, long portIndex, long tagType) {
        TableElement subTableElement = getPageElement().getTableElement(tableIndex1);
        List<NodeDataBean> subRowDataBeans =
                ConfigUtils.createNewRowDataBean(subTableElement, null, 1, getBusiness());
        NodeDataBean subRowNode = subRowDataBeans.get(0);

        NodeDataBean portNode = subRowNode.getChildAt(0);
        portNode.setValue(portIndex);
        NodeDataBean tagNode = subRowNode.getChildAt(1);
        tagNode.setValue(tagType);

        subRootNode.addNode(subRowNode);
    }

    /**
     * Builds a read-only summary grouped by port instead of by VLAN; fields and nodes are cloned,
     * so the editing page is not changed.
     */
    public ConfigurationBean createViewConfiguration() {
        ConfigurationBean bean = new ConfigurationBean();
        bean.setPageElement(createViewPageElement());
        bean.setPageData(createViewPageData());
        return bean;
    }

    /**
     * Takes fields from the opposite tables: the view's main table gets the port field of table 1,
     * and its sub table gets VLAN and type from table 0 plus the tag from table 1, in that order.
     * Each field is cloned before setEditable(false) so the editing page keeps its own flags.
     */
    private PageElement createViewPageElement() {
        PageElement page = new PageElement();
        TableElement oldTable = getPageElement().getTableElement(tableIndex0);

        TableElement table = new TableElement();
        table.setIndex(tableIndex0);
        List<Integer> relatedTables = new ArrayList<Integer>();
        relatedTables.add(tableIndex1);
        table.setRelatedTables(relatedTables);

        TableElement oldSubTable = getPageElement().getTableElement(tableIndex1);
        FieldElement portField = oldSubTable.getFieldElement(0);
        portField = (FieldElement) BeanUtil.clone(portField);
        portField.setEditable(false);
        table.addFieldElement(portField);

        TableElement subTable = new TableElement();
        subTable.setIndex(tableIndex1);

        FieldElement vlanField = oldTable.getFieldElement(0);
        vlanField = (FieldElement) BeanUtil.clone(vlanField);
        vlanField.setEditable(false);
        subTable.addFieldElement(vlanField);
        FieldElement vtypeField = oldTable.getFieldElement(1);
        vtypeField = (FieldElement) BeanUtil.clone(vtypeField);
        vtypeField.setEditable(false);
        subTable.addFieldElement(vtypeField);
        FieldElement tagField = oldSubTable.getFieldElement(1);
        tagField = (FieldElement) BeanUtil.clone(tagField);
        tagField.setEditable(false);
        subTable.addFieldElement(tagField);
        page.addTableElement(table);
        page.addTableElement(subTable);
        page.setOperations(new ArrayList<>());
        page.setStyle(PageStyle.LR);
        return page;
    }

    /**
     * Flattens the data with getDatas, then puts each item under the row for its port, made the
     * first time that port appears, as a VLAN sub row in that row's loop node. The second
     * TableDataBean stays empty because the sub rows live inside the port rows.
     */
    private PageDataBean createViewPageData() {
        PageDataBean pageData = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        NodeDataBean rootNode = tableData.getNodeData();
        List<List<NodeDataBean>> datas = getDatas();
        for (int i = 0; i < datas.size(); i++) {
            List<NodeDataBean> itemList = datas.get(i);
            NodeDataBean portNode = itemList.get(0);
            NodeDataBean rowNode = createPortRowNode(rootNode, portNode);

            NodeDataBean vlanNode = itemList.get(1);
            
            NodeDataBean typeNode = itemList.get(2);
            NodeDataBean tagNode = itemList.get(3);
            
            // typeNode goes into the tagNode parameter and tagNode into typeNode, and
            // createVlanRowNode adds them in that parameter order, so the children come out as
            // vlan, type, tag, the field order of the view sub table.
            createVlanRowNode(rowNode.getFirstLoopNode(), vlanNode, typeNode, tagNode);
        }

        TableDataBean subTableData = new TableDataBean();

        pageData.addTableData(tableData);
        pageData.addTableData(subTableData);

        return pageData;
    }

    /**
     * Searches the view rows in order for a matching port value; if none matches, it appends a new
     * row holding the port and an empty loop node, so each port appears once.
     */
    private NodeDataBean createPortRowNode(NodeDataBean rootNode, NodeDataBean portNode) {
        NodeDataBean rowNode = null;
        for (int i = 0; i < rootNode.getChildCount(); i++) {

            rowNode = rootNode.getChildAt(i);

            NodeDataBean pNode = rowNode.getChildAt(0);
            if (pNode.getValue().equals(portNode.getValue())) {

                return rowNode;
            }

        }
        rowNode = new NodeDataBean();
        rowNode.addNode(portNode);

        // loop node holding the vlan sub rows of this port
        NodeDataBean loopNode = new NodeDataBean(null, 5);
        rowNode.addNode(loopNode);

        rootNode.addNode(rowNode);
        return rowNode;
    }

    /**
     * The same lookup one level down: if the port row already holds this VLAN id, the existing row
     * is kept and the new nodes are ignored.
     */
    private NodeDataBean createVlanRowNode(NodeDataBean rootNode, NodeDataBean vlanNode, NodeDataBean tagNode,NodeDataBean typeNode) {
        NodeDataBean rowNode = null;
        for (int i = 0; i < rootNode.getChildCount(); i++) {

            rowNode = rootNode.getChildAt(i);

            NodeDataBean vNode = rowNode.getChildAt(0);
            if (vNode.getValue().equals(vlanNode.getValue())) {
                return rowNode;
            }

        }
        rowNode = new NodeDataBean();
        rowNode.addNode(vlanNode);
        rowNode.addNode(tagNode);
        rowNode.addNode(typeNode);
        rootNode.addNode(rowNode);
        return rowNode;
    }

    /**
     * Turns the VLAN-then-port tree into a flat list with one [port, vlan, type, tag] entry of
     * clones per sub row; VLAN 10 with ports 1 and 2 gives two entries, and a VLAN row with no sub
     * rows gives none.
     */
    private List<List<NodeDataBean>> getDatas() {
        TableDataBean oldTableData = getPageData().getTableData(tableIndex0);
        NodeDataBean oldRootNode = oldTableData.getNodeData();

        List<List<NodeDataBean>> datas = new ArrayList<List<NodeDataBean>>();
        for (int i = 0; i < oldRootNode.getChildCount(); i++) {
            NodeDataBean oldRowNode = oldRootNode.getChildAt(i);
            // Cloned once per VLAN row, so every entry made from this row shares these two nodes.
            NodeDataBean vlanNode = oldRowNode.getChildAt(0).cloneNode();
            NodeDataBean vtypeNode = oldRowNode.getChildAt(1).cloneNode();
            NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();
            for (int j = 0; j < oldSubRootNode.getChildCount(); j++) {
                NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(j);

                NodeDataBean portNode = oldSubRowNode.getChildAt(0).cloneNode();
                NodeDataBean tagNode = oldSubRowNode.getChildAt(1).cloneNode();
                List<NodeDataBean> itemList = new ArrayList<NodeDataBean>();
                itemList.add(portNode);
                itemList.add(vlanNode);
                
                itemList.add(vtypeNode);
                itemList.add(tagNode);
                datas.add(itemList);

            }
        }
        return datas;
    }

}
