/*
 * Table model for the range editor: each row is a VdslPortBean shown as an id column, a start
 * column and an end column. Start and end accept Integer values or numeric strings. The id column
 * is hidden, excluded from search, and serves as the row's object id.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

public class VdslPortTableModel extends DefaultTableTCModel<VdslPortBean, Integer> {

	public static final int ID = 0;

	public static final int START = 1;
	
	public static final int END = 2;
	
	/**
	 * 构造函数
	 * 
	 * @param datas
	 *            数据
	 * @param tc
	 *            TableTopComponent对象
	 */
	public VdslPortTableModel(List<VdslPortBean> datas, DefaultTableTopComponent<VdslPortBean, Integer> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Any column other than the three constants yields an empty string.
		VdslPortBean bean = data.get(row);
		switch (column){
			case ID:
				return bean.getId();
			case START:
				return bean.getStart();
			case END:
				return bean.getEnd();
			default:
		}
		return "";
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Rows that fail validateRow are ignored. Edits to the id column change nothing.
		if (!validateRow(row)) {
			return;
		}
		// Strings are parsed with Integer.valueOf. Non-numeric text throws, the exception is
		// caught, and the old value stays: "12" sets 12, while "abc" leaves the cell unchanged.
		try{
			if(column == START){
				if(aValue != null && aValue instanceof Integer)
				 	data.get(row).setStart((int)aValue);
				if(aValue != null && aValue instanceof String)
					data.get(row).setStart(Integer.valueOf("" + aValue));
			}
			if(column == END){
				if(aValue != null && aValue instanceof Integer)
					data.get(row).setEnd((int)aValue);
				if(aValue != null && aValue instanceof String)
					data.get(row).setEnd(Integer.valueOf("" + aValue));
			}
		}catch(Exception e){
			e.toString();
		}
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		return (Integer) this.getValueAt(row, ID);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (!validateRow(row)) {
			return false;
		}
		return true;
	}

	@Override
	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// LinkedHashMap keeps insertion order, so the headers line up with the ID, START and END
		// indexes.
		LinkedHashMap<String,Integer> map = new LinkedHashMap<String, Integer>();
		map.put("id", 500);
		map.put(ResourceManager.getBundle(VdslPortTableModel.class).getString("start"), 500);
		map.put(ResourceManager.getBundle(VdslPortTableModel.class).getString("end"), 500);
		return map;
	}
	
	@Override
	public int[] getDefaultHiddenColumns() {
		return new int[] {0};
	}
	
	@Override
	public int[] getHiddenColumns() {
		return new int[] {0};
	}
	
	@Override
	public int[] getUnSearchableColumns() {
		return new int[] {0};
	}
	

}
