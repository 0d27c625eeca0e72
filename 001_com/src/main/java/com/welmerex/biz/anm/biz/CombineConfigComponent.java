/*
 * Two-table parent/child view: table 0 is the parent, and table 1 shows the child rows of whatever
 * is selected in table 0. createTableModel gives the child a CombineTableModel over page data
 * tables 0 and 1. The listener passes parent selection changes, as model rows, to that model and
 * to the controller. updateTopComponent reloads every table from the page data and then puts back
 * a multi-row parent selection.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

public class CombineConfigComponent extends DefaultBizComponent
{

    public CombineConfigComponent(DefaultBizController controller){
        super(controller);
    }

    @Override
    protected PBNoramlTableModel createTableModel(int index, boolean preTable)
    {
        // When preTable is set, the data always comes from page data tables 0 and 1, whatever
        // index is; only the table element is taken from index.
        if(preTable){
            TableElement tableElement = getPageElement().getTableElement(index) ;
            PageDataBean pageData = getPageData();

            TableDataBean pTableData = pageData.getTableData(0);
            TableDataBean cTableData = pageData.getTableData(1);

            return new CombineTableModel(pTableData, cTableData, tableElement);
        }
        return super.createTableModel(index, preTable);
    }

    @Override
    protected TableListenerWapper createTableListenerWapper()
    {
        return new CombineListener();
    }
    
    public class CombineListener extends DefaultBizComponent.TableListenerWapper{
      
        public CombineListener() {
            super();
        }
    		
        @Override
        public void afterRowColChange(TableSelectionEvent e)
        {
            NormalTable table = (NormalTable) e.getSource();
            // Only the parent table (index 0) drives the child; a selection in any other table
            // just refreshes the operations and the tip text.
            int tableIndex = indexOfTable(table);
            if(tableIndex == 0){//父表
                int[] selectRows = table.getSelectedRows();
                // The selected parent rows are pushed into the child model before the controller
                // hears of the switch, so the child already holds the matching rows.
                setSelectRows(selectRows);
            	int rowIndex = e.getLastMaxIndex();
            	rowIndex = e.getRowIndex();

                // The controller gets the model row of the event's row rather than the view row,
                // so a sorted view still points at the right data row.
                int tableModelIndex = table.convertRowIndexToModel(rowIndex);

                controller.afterSwitchTable(tableIndex,tableModelIndex);
                operactionBuilder.updateOperations(CombineConfigComponent.this);
                updateTipInfo();
            }else{
            	
                operactionBuilder.updateOperations(CombineConfigComponent.this);
                updateTipInfo();
            }
        }
        
    }
    
    
    public void setSelectRows(int[] selectRows){
        // 根据父表选择行刷新表1
        NormalTable table = this.getTable(0);    
        // Each selected view row of table 0 is mapped to its model row, because the child model
        // indexes the parent data by model position; an empty selection gives an empty array.
        int[] rows = new int[selectRows.length];
        for(int i=0 ; i< selectRows.length ; i++){
        	rows[i] = table.convertRowIndexToModel(selectRows[i]);
        }
        // Table 1 is expected to carry a CombineTableModel; any other model fails this cast.
        CombineTableModel model = (CombineTableModel) this.getTable(1).getModel();
        model.setSelectRows(rows);
    }
    

    // 更新各表格数据，并恢复父表的选择行
    @Override
    public void updateTopComponent()
    {

        if (tableEntites != null && !tableEntites.isEmpty()) {
        	// 保持之前rows的选择行结构
        	int[] selectrows = tableEntites.get(0).getTable().getSelectedRows();
        	
        	int oldSelectIndex =0;
        	// oldSelectIndex ends up as the parent's selected model row, as -1 when a non-empty
        	// parent has no selection, or as 0 when the parent is empty.
        	if (tableEntites.size()>0 && tableEntites.get(0).getTable().getRowCount()>0) {
        		oldSelectIndex=tableEntites.get(0).getTable().getSelectedRow();
        		if(oldSelectIndex>=0) oldSelectIndex = tableEntites.get(0).getTable().convertRowIndexToModel(oldSelectIndex);
        	}
        	
            for (int i = 0; i < tableEntites.size(); i++) {
                TableEntity entity = tableEntites.get(i);
                NormalTable table = entity.getTable();
                PBNoramlTableModel model = (PBNoramlTableModel) table.getModel();
                
                TableDataBean tableData = new TableDataBean();
                // A table past the page data's table count gets an empty TableDataBean instead of
                // failing.
                if(getPageData().getTableSize() > i){
                    tableData = getPageData().getTableData(i);
                    
                    // For related tables the combine model is pointed at the freshly loaded parent
                    // data, so later setSelectRows calls read child rows from the new parent tree.
                    if(isRelatedTable() && model instanceof CombineTableModel){
                        TableDataBean pTableData = getPageData().getTableData(0);
                        ((CombineTableModel)model).updateParentTableData(pTableData);
                     }
                }
                
                model.setTableData(tableData);
                model.fireTableDataChanged();

                TableElement tableElement = null;
                // The table element stays null when the page element defines fewer tables than
                // there are entities.
                if (getPageElement().getTableElements().size() > i) {
                    tableElement = getPageElement().getTableElement(i);
                }

                model.setTableElement(tableElement);

            }
            
            //需考虑上次选择行已为最后一行的情况
            if (tableEntites.size()>0 && tableEntites.get(0).getTable().getRowCount()>oldSelectIndex) {
            	// A -1 (nothing selected) is treated as row 0, so the restore below still runs.
            	if(oldSelectIndex<0) oldSelectIndex=0;
            	// Only multi-row selections are restored: the span from the first to the last
            	// selected view row is selected, then the rows strictly between each pair of
            	// neighbours are removed. For [1,3,4] that selects 1 to 4 and removes 2, leaving
            	// 1, 3 and 4. A single selected row is not reselected here.
            	if(oldSelectIndex>=0 && selectrows.length>1){
            		tableEntites.get(0).getTable().getSelectionModel().setSelectionInterval(selectrows[0], selectrows[selectrows.length-1]);
            		for (int k=0; k<selectrows.length-1; k++){
            			int prefixIndex=selectrows[k];
            			int suffixIndex=selectrows[k+1];
            			for(int t=prefixIndex+1;t<suffixIndex;t++){
            				tableEntites.get(0).getTable().getSelectionModel().removeSelectionInterval(t, t);
            			}
            		}
            	}
            }
            updateUI();
        } else
            updateUI();
    }

}
