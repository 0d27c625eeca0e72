/*
 * Table model for a child table whose rows come from the parent table's data: its root node is
 * swapped for the loop node stored under the selected parent row, or for a merge of several such
 * nodes. setSelectRows expects parent model rows; it rebuilds the root and fires a full data
 * change. updateParentTableData replaces the parent reference when the page data reloads.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class CombineTableModel extends PBNoramlTableModel
{

    private static final long serialVersionUID = -8856775027540664712L;

    private TableDataBean parentTableData;

    public CombineTableModel(TableDataBean pTableData, TableDataBean cTableData, TableElement element){
        // cTableData becomes the model's own tableData; setSelectRows later replaces that data's
        // root node.
        super(cTableData, element);
        this.parentTableData = pTableData;
    }

    

    public void updateParentTableData(TableDataBean pTableData)
    {
       this.parentTableData = pTableData ;

    }



    public void setDataRootNode(NodeDataBean root)   {
        this.tableData.setNodeData(root);
        this.fireTableDataChanged();
    }


    
    public void setSelectRows(int... rows)
    {
        // With one row, that row's loop node itself becomes the root, and getSubTableNode creates
        // one first when the row has none.
        if(rows.length ==1){
            NodeDataBean rowNode = parentTableData.getNodeData().getChildAt(rows[0]);
            NodeDataBean root = rowNode.getFirstLoopNode() != null ? rowNode.getFirstLoopNode() : getSubTableNode(rows[0]);

            this.tableData.setNodeData(root);
            this.fireTableDataChanged();
        }else{

            // For several rows a new root collects the child nodes of each row's loop node in the
            // order given. For example, rows [0,2] with 2 and 3 children give a root of 5 nodes,
            // with row 0's children first.
            NodeDataBean root = new NodeDataBean();
            root.setNodes(new ArrayList<NodeDataBean>());
            for (int i = 0; i < rows.length; i++){
                NodeDataBean subTableNode = getSubTableNode(rows[i]);
                List<NodeDataBean> nodes = subTableNode.getNodes();
                for (int j = 0; j < nodes.size(); j++){
                	root.addNode(nodes.get(j));
                }
            }

            this.tableData.setNodeData(root);
            this.fireTableDataChanged();
        }
    }

    /**
     * Returns null when the parent has no rows. The first time a row has no loop node, this adds
     * placeholder nodes to the parent row itself, so the parent data changes and later calls reuse
     * the same node.
     */
    private NodeDataBean getSubTableNode(int rowIndex)
    {

    	NodeDataBean node = parentTableData.getNodeData();

        if(node.getNodes() == null || node.getNodes().isEmpty())
            return null ;

    	NodeDataBean rowNode = node.getNodes().get(rowIndex);


        NodeDataBean tableNode = rowNode.getFirstLoopNode();

        // 没有子表节点时补上行数节点和空的循环节点
        if(tableNode == null){
        	rowNode.addNode(new NodeDataBean(0, 2));

            tableNode = new NodeDataBean(null, 5);
            rowNode.addNode(tableNode);
        }

        return tableNode ;
    }

    
    public NodeDataBean getDataRootNode()
    {
    	return this.tableData.getNodeData();
    }


}
