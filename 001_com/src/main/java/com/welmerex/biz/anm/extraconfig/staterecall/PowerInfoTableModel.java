/*
 * Presents a vector of PowerInfo records as a read-only five-column table with localized headers
 * and localized text for the coded byte fields. The vector is the source for cell values and row
 * lookups. DefaultTableModel's own row list is kept the same length so that row counts match, and
 * setVector, addBean and clearData change both together. Callers that hold a view row convert it
 * first and then use getRowData.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.powerstate.PowerInfo;

public class PowerInfoTableModel extends DefaultTableModel{
	private ResourceBundle bundle;
	/**
	 * Header texts read from the resource bundle, indexed by the COLUMN_ constants.
	 */
	private String[] columnNames;

	public static final int COLUMN_ONUNO = 0;
	public static final int COLUMN_BACKUP_BATTERY = 1;
	public static final int COLUMN_SUPPLY_MODE = 2;
	public static final int COLUMN_BACKUP_BATTERY_STATE = 3;
	public static final int COLUMN_BACKUP_BATTERY_CAPACITY = 4;

	//数据
	private Vector<PowerInfo> powerVector;

	public PowerInfoTableModel(Vector<PowerInfo> vector){
		bundle = ResourceManager.getBundle(PowerInfoTableModel.class);
		columnNames = new String[5];
		columnNames[COLUMN_ONUNO] = bundle.getString("powerInfoTableCol1");
		columnNames[COLUMN_BACKUP_BATTERY] = bundle.getString("powerInfoTableCol2");
		columnNames[COLUMN_SUPPLY_MODE] = bundle.getString("powerInfoTableCol3");
		columnNames[COLUMN_BACKUP_BATTERY_STATE] = bundle.getString("powerInfoTableCol4");
		columnNames[COLUMN_BACKUP_BATTERY_CAPACITY] = bundle.getString("powerInfoTableCol5");
		setVector(vector);
	}

	/**
	 * 设置表格的数据vector
	 * @param vector
	 */
	public void setVector(Vector<PowerInfo> vector){
		// Keeps the caller's vector itself, so later addBean and clearData calls also change that
		// collection.
		this.powerVector = vector;
		this.setDataVector(convertVectorToData(vector), columnNames);
	}

	public void addBean(PowerInfo bean){
		if(bean == null){
			return;
		}
		// Adding to both lists keeps getValueAt's row index valid for every row the base model
		// reports.
		powerVector.add(bean);
		addRow(getArrayFromBean(bean));
	}

	private String getHasBackupStr(byte backupBattery) {
		// Only 1 counts as present; any other byte value shows as "none".
		return backupBattery == 1 ? bundle.getString("has") : bundle.getString("none");
	}

	private String getBackupState(byte state) {
		return state == 1 ? bundle.getString("nornal") : bundle.getString("failure");
	}
	
	private String getSupplyMode(byte mode) {
		// Mode 0 is mains electricity and every other value is shown as battery.
		return mode == 0 ? bundle.getString("electricity") : bundle.getString("battery");
	}

	/**
	 * 根据单元格的对应数据
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex) {		
		// Rows outside the vector, or a null vector, give an empty string instead of an exception.
		if(rowIndex < 0 || powerVector == null || rowIndex >= powerVector.size()){
			return "";
		}
		PowerInfo powerInfo = powerVector.get(rowIndex);
		if(powerInfo == null){
			return "";
		}
		// Cell values come from the PowerInfo fields, not from the stored row arrays, so the byte
		// codes are shown as localized words.
		switch(colIndex){
		case COLUMN_ONUNO:
			return powerInfo.onuNo;
		case COLUMN_BACKUP_BATTERY:
			return getHasBackupStr(powerInfo.backupBattery);
		case COLUMN_SUPPLY_MODE:
			return getSupplyMode(powerInfo.supplyMode);
		case COLUMN_BACKUP_BATTERY_STATE:
			return getBackupState(powerInfo.backupBatteryState);
		case COLUMN_BACKUP_BATTERY_CAPACITY:
			return powerInfo.backupBatteryCapacity;
		default:
			return "";
		}
	}

	/**
	 * 清除表格数据和Vector
	 */
	public void clearData(){
		// Empties the base row list and the shared vector, then sends one change event.
		this.getDataVector().clear();
		if(powerVector != null){
			powerVector.clear();
		}
		this.fireTableDataChanged();
	}

	/**
	 * 将vector转换成数组
	 * @param v
	 * @return
	 */
	private Object[][] convertVectorToData(Vector<PowerInfo> v) {
		int size = v.size();
		// Each row is then replaced by the five-element array from getArrayFromBean.
		Object data[][] = new Object[size][columnNames.length];
		for(int i = 0; i < size; i++){
			data[i] = getArrayFromBean(v.get(i));
		}
		return data;
	}

	/**
	 * 将对象bean转换成Object[]
	 * @param bean
	 * @return
	 */
	public Object[] getArrayFromBean(PowerInfo bean){
		// Raw field values in column order; getValueAt does not read these arrays.
		Object[] obArray = new Object[5];
		obArray[0] = bean.onuNo;
		obArray[1] = bean.backupBattery;
		obArray[2] = bean.supplyMode;
		obArray[3] = bean.backupBatteryState;
		obArray[4] = bean.backupBatteryCapacity;
		return obArray;
	}

	/**
	 * 根据数据模版获取类型对象
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);  
	}

	/**
	 * 根据列号返回列名
	 * @param colIndex
	 * @return
	 */
	public String getColName(int colIndex){
		if(colIndex < 0 || colIndex >= columnNames.length){
			return "";
		}
		return columnNames[colIndex];
	}

	public PowerInfo getRowData(int rowIndex){
		// Returns null for out-of-range rows, so callers must check before reading fields.
		if(rowIndex < 0 || powerVector == null|| rowIndex >= powerVector.size()){
			return null;
		}
		return powerVector.get(rowIndex);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
