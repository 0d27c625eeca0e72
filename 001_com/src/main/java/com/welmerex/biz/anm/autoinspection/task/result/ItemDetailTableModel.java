/*
 * Shows inspection result beans as a read-only nine-column table. getColNameAndWidth defines
 * headers and widths in order, and convertObjToArr fills each row in that same order, so indices
 * line up between them. The check type decides whether columns 0 and 7 are hidden.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModel;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;
import com.welmerex.interfaces.anm.inspection.CheckType;

import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 巡检结果明细
 */
public class ItemDetailTableModel extends AbstractTableTCModel<InspectionResultBean>
{
	private ResourceBundle bundle=ResourceManager.getBundle(ItemDetailTableModel.class);

	private CheckType checkType;
	
	public ItemDetailTableModel(Vector<InspectionResultBean> vectors,CheckType checkType)
	{
		// Stored before the column and data setup, because the hidden-column methods read it.
		this.checkType=checkType;
		initialCols();
		initData(vectors);
	}
	   
    @Override
    protected Vector<Object> convertObjToArr(InspectionResultBean obj)
    {
        // Value order must match the header order in getColNameAndWidth; adding or moving a column
        // means changing both.
        Vector<Object> vector = new Vector<Object>();
        vector.add(obj.getLogical());
        vector.add(obj.getObjectName());
        vector.add(obj.getObjectType());
        vector.add(obj.getInpectionItem());
        vector.add(obj.getLevel());
        vector.add(InspectionUtil.formatDoubleData(obj.getScore()));
        vector.add(obj.getAnalysisResult());
        vector.add(obj.getOutputParameter());
        vector.add(obj.getOutputParameterIndicator());
        return vector;
    }

	@Override
	public LinkedHashMap<String, Integer> getColNameAndWidth()
	{
		// LinkedHashMap keeps insertion order, which becomes the column order; two identical
		// header strings would collapse into one key and leave nine values per row against eight
		// headers.
		LinkedHashMap<String, Integer> colMap = new LinkedHashMap<String, Integer>();
		colMap.put(bundle.getString("col.logical"), 100);
        colMap.put(bundle.getString("col.objectName"), 200);
		colMap.put(bundle.getString("col.objectType"), 150);
        colMap.put(bundle.getString("col.inpectionItem"), 200);
        colMap.put(bundle.getString("col.level"), 100);
        colMap.put(bundle.getString("col.score"), 100);
        colMap.put(bundle.getString("col.analysisResult"), 250);
        colMap.put(bundle.getString("col.outputParameter"), 250);
        colMap.put(bundle.getString("col.outputParameterIndicator"), 250);
        return colMap;
	}
	
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
	
	/**
	 * 网管模式下默认隐藏逻辑网元和输出参数列
	 */
	@Override
	public int[] getDefaultHiddenColumns()
	{
		// For EMS_CHECK, index 0 is the logical column and index 7 the output parameter column;
		// other check types keep the superclass default.
		if(checkType==CheckType.EMS_CHECK){
			return new int[]{0,7};
		}
		return super.getDefaultHiddenColumns();
	}
	
	/**
	 * 网管模式下隐藏逻辑网元和输出参数列
	 */
	@Override
	public int[] getHiddenColumns()
	{
		if(checkType==CheckType.EMS_CHECK){
			return new int[]{0,7};
		}
		return super.getHiddenColumns();
	}

	@Override
	public InspectionResultBean getObjectByRow(int row)
	{
		// Returns null for every row, so a row cannot be mapped back to its bean through this
		// model.
		return null;
	}

	public Object getObjectIdByRow(int row)
	{
		return null;
	}
}
