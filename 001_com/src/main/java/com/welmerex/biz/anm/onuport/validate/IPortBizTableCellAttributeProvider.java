/*
 * Contract for a port-service table's cell editability, displayed values, and count of usable
 * service rows.
 */
package com.welmerex.biz.anm.onuport.validate;

public interface IPortBizTableCellAttributeProvider {
	public boolean isCellEditable(int row, int col);

	public Object getCellValue(int row, int col);

	public Object objectToDisplay(Object obj, int row, int col);

	/**
	 * 
	 * getAvailableRowCount：获取可用的业务行数 <br>
	 */
	public  int getAvailableRowCount();
}
