/*
 * Row-adding contract for a table model: single row, batch, and available-row count.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

public interface IAddRow 
{
	void addRow(int currentMaxRow);
	
	void addBatchRow(int iaddNum);
	
	int getAvailableRowCount();
}
