/*
 * For configurations 3110 and 3160, removes the delete operation from the page. On board type 9616
 * it also renames the first choice of the select list on field 0 of table 1, replacing "PON" with
 * "MROF". Other board types only lose the delete operation.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

/**
 * 性能查询表格表头
 * 
 */
public class PerformanceSortSwitchExtraHandle extends AbstractExtraHandle {

    
    
    @Override
    public int[] getConfigIds() {
       return new int[]{3110,3160};
    }

    @Override
    public boolean preHandle() {
      getPageElement().getOperations().remove(OperationType.DELETE);
       int boardType=business.getBoardType();
       if(boardType==9616){
           FieldElement fieldElement=getPageElement().getFieldElement(1, 0);
           AbstractCellModel cellModel=fieldElement.getAttribute().getCellModel();
           if(cellModel!=null&&cellModel instanceof SelectCellModel){
               SelectCellModel selectCellModel=(SelectCellModel)cellModel;
              // Every "PON" in the first item's name is replaced, so "PON port" becomes "MROF
              // port"; later items keep their names.
              SelectItem item=(SelectItem)selectCellModel.getItems().get(0);
              
              item.setName(item.getName().replace("PON", "MROF"));
               
              
           }
       }
       
       
        return super.preHandle();
    }

   
}
