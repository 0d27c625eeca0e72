/*
 * Supplies a JTable with four columns over a list of FileLine: old number, new number, an empty
 * spacer and the line text. Stored line numbers are 0-based and shown plus one. A status 1 row
 * hides its old number and a status 2 row hides its new one. setLines swaps the list without
 * firing events.
 */
package com.welmerex.biz.anm.compareconfig;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class FileDiffTableModel extends DefaultTableModel
{
	public final static int COL_OLD_LINE_NO = 0;
	
	public final static int COL_NEW_LINE_NO = 1;
	
	public final static int COL_LINE_NONE = 2;
	
	public final static int COL_LINE_CONTENT = 3;

	private List<FileLine> lines;
	
	private String[] headers = new String[] {"文件1", "文件2", "", ""};
	
	public FileDiffTableModel(List<FileLine> lines)
	{
		this.lines = lines;
	}
	
	@Override
	public Object getValueAt(int row, int column)
	{
		if (lines.get(row) == null) 
		{
			System.out.println("empty-----------row " + row);
			return "";
		} else if (column == COL_OLD_LINE_NO) 
		{
			Integer oldNumber = lines.get(row).getOldLineNumber();
			// An oldNumber of 0 is shown as 1. A null number shows empty.
			if (oldNumber == null || lines.get(row).getLineStatus() == 1) {
				return "";
			} else
				return oldNumber+1;
		} else if(column == COL_NEW_LINE_NO) 
		{
			Integer newNumber =  lines.get(row).getNewLineNumber();
			if (newNumber == null || lines.get(row).getLineStatus() == 2) {
				return "";
			} else
				return newNumber+1;
		} else if (column == COL_LINE_CONTENT) 
		{
			return lines.get(row).getLineContent();
		} else
			return "";
	}
	
	@Override
	public int getColumnCount()
	{
		return headers.length;
	}
	
	@Override
	public String getColumnName(int i)
	{
		return headers[i];
	}
	
	@Override
	public int getRowCount()
	{
		if (lines==null) {
			return 0;
		} else
		return lines.size();
	}
	
	public FileLine getRowData(int row)
	{
		// Rows at or past the end give null, which the renderer treats as a cell with nothing to
		// style.
		if (lines == null || row >= lines.size())
			return null;
		else
			return lines.get(row);
	}

	/**
	 * @return the lines
	 */
	public List<FileLine> getLines() 
	{
		return lines;
	}

	/**
	 * @param lines the lines to set
	 */
	public void setLines(List<FileLine> lines) 
	{
		this.lines = lines;
	}
	
}
