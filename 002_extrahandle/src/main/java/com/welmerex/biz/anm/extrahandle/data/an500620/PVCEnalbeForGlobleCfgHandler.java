/*
 * Configures configuration 3722 as a two-level table, where each row of the main table owns a
 * fixed block of eight rows in the child table. preHandle hides the slot and port columns of the
 * main table for a global configuration and otherwise makes them editable with narrowed ranges.
 * afterAddNewRows builds the eight child rows for each newly added main row through addFollowNode.
 * beforeDelete refuses deletions in the child table, so the block size stays at eight.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

public class PVCEnalbeForGlobleCfgHandler extends AbstractExtraHandle {

    /**
     * Index of the main table; rows added to it trigger creation of child rows.
     */
    private  int tableIndex1 = 0; //table0

    /**
     * Index of the child table, whose row count is fixed and whose rows cannot be deleted.
     */
    private  int tableIndex2 = 1; //table1

    /**
     * Positions of the slot and port columns in the main table, used by preHandle.
     */
    private  int slotNoCol = 2;

    private  int portNoCol = 3;
    
    @Override
    public int getConfigId()
    {
        return 3722;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        
        FieldElement slotFieldElement = getFieldElement(tableIndex1, slotNoCol);
        
        FieldElement portFieldElement = getFieldElement(tableIndex1, portNoCol);
       
     // 设置槽位的范围
        ConfigType configType = business.getConfigType();
        //1、全局参数的时候 全局配槽位端口都要求隐藏掉，由于栅格是动态显示的，需要在preHandle初始化时统一处理
        if (ConfigType.GLOBAL_CONFIG.equals(configType)) {

            slotFieldElement.setHide(true);
            // 端口隐藏
            portFieldElement.setHide(true);

        } else {
            // slotFieldElement
            slotFieldElement.setEditable(true);
            // Only NE type 219 gets the narrower slot list; a new NumberCellModel is built from
            // the same range text, so validation matches the shown range, and it keeps the
            // column's allow-empty setting.
            if (business.getNeType() == 219) {
                slotFieldElement.setRangeStr("(1~8,11~18)");
                NumberCellModel slotCellModel = new NumberCellModel("(1~8,11~18)", slotFieldElement.isAllowEmpty());
                slotFieldElement.setCellModel(slotCellModel);
            }
            //端口这一列
            portFieldElement.setEditable(true);
            portFieldElement.setRangeStr("(1~64)");
            
            AbstractCellModel cellModel = portFieldElement.getCellModel(); //获取到对应的elment的cellModel，是一个对象
            //根据CellModel来创建对应的range
            if (cellModel instanceof NumberCellModel) {
                NumberCellModel numberCellModel = (NumberCellModel) cellModel;
                List<NumberCellModel.NumberRange> numberRanges = numberCellModel.getNumberRanges(); //获取range的值
                
                // Replaces the existing ranges with a single 1–64 entry.
                // If the model is not a NumberCellModel, only the range text changes.
                numberRanges.clear();
                numberRanges.add(new NumberCellModel.NumberRange(1.0, 64.0));
                
            }

        }
        
        // Always true, so later processing continues in both branches.
        return rtnValue;
        
   }
   
    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterAddNewRows(int, int)
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Only additions to the main table create child data; additions to any other table return
        // true with nothing done.
        if (tableIndex == tableIndex1) {   
            for (int i = 0; i < rowCount; i++) {
                //获取当前表格
                TableDataBean mainTableDataBean = configuration.getPageData().getTableData(0);
                // New rows sit at the end of the main table, so the i-th new row has index
                // rowCount minus the added count plus i; with 5 rows after adding 2, child blocks
                // are built for indexes 3 and 4.
                int mainRowCount = mainTableDataBean.getRowCount();
                //根据当前的数量去创建，防止多次删除添加rowIndex的计算结果出错。
                this.addFollowNode(mainRowCount -rowCount+i, configuration.getPageElement().getTableElement(1), 8);
            }              
        } 
        // The superclass hook is not called for any table.
        return true;
    }
    
    
    
    /**
     * 子表行数固定，不允许删除子表的行
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        boolean rtnValue = true; 
        List<String> errorList = new ArrayList<String>();
        // Any deletion in the child table is refused, and the message reports the fixed count 8
        // through {param1}.
        if (tableIndex == tableIndex2) {
            String msg = ResourceManager.getMessage(getClass(), "cannotDeleteFixRowCount");
            msg = msg.replace("{param1}",String.valueOf("8"));
            errorList.add(msg);
            rtnValue&= false;   
        }
        
        //统一处理错误提示信息
        handErrorMag(errorList);
        
        // True for the main table, false for the child table.
        return rtnValue;
    }
    /**
     * 为主表的指定行在NodeData中生成子表数据（followRowCount行）。
     *   
     * @param mainTableRow 主表格的行索引
     *
     */
    private void addFollowNode(int mainTableRow,  TableElement tableElement, int followRowCount) {
        
        // The main row is found by position among the root's direct children, so mainTableRow must
        // be a valid index into them; that row's first loop node is the parent that receives the
        // child rows.
        NodeDataBean root = getPageData().getTableData(0).getNodeData();
        //获取根节点下一层节点，先写成这种
        NodeDataBean nodeDataBean = root.getNodes().get(mainTableRow);
        NodeDataBean parentNode = nodeDataBean.getFirstLoopNode();
        //先把已有的清理掉
        List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();//父节点下面的n个子节点，一个子节点代表一行数据
        List<FieldElement> elements = tableElement.getFieldElements();
        for (int i = 0; i < followRowCount; i++) {
            //还要生成一些默认的列数据。
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (int j = 0; j < elements.size(); j++) {
                FieldElement element = elements.get(j);
                Object value = element.getDefaultValue();
                // Each cell starts with the field's default value, and its data type is the
                // ordinal of the field's data style.
                int dataType = element.getDataStyle().ordinal();
                NodeDataBean nodeDataBean2 = new NodeDataBean(value, dataType);
                // The first column is overwritten with the 0-based row number, so the eight rows
                // get 0 through 7.
                if (j==0) {
                    nodeDataBean2.setValue(i);
                }
                columnNodes.add(nodeDataBean2);
            }
            //只需要把父节点的成员设置子节点就行了
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);  //给他行的节点设置列子节点
            rowNodes.add(rowNode);
        }
        
        // The parent receives the complete list only after all rows are built, so an exception
        // while building leaves its previous children untouched.
        parentNode.setNodes(rowNodes);//给他设置行子节点（这样整个多级表数据全部设置了，要想无限级，递归实现即可）
    
        
    }
}
