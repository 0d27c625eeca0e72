/*
 * Panel that shows a given FHTable in a scroll pane at the centre of a BorderLayout. The
 * constructor configures the table so that edits commit when focus leaves it, only one row can be
 * selected, columns cannot be reordered, and column 0 is read-only. setTable only replaces the
 * field; the scroll pane keeps showing the table passed to the constructor.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ParamSettingTabPanel extends JPanel{
	private FHTable table;
	
	public ParamSettingTabPanel(FHTable table){
		super(new BorderLayout(10,10));
		this.table = table;
		initComponent();
	}
	
	private void initComponent() {
		table.putClientProperty("terminateEditOnFocusLost", true);
		MiscUtils.setTableHeight(table);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		int[] uneditableColumns = new int[]{0};
		TableUtil.setUneditableColumns(table, uneditableColumns);
		JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);
	    
	}

	/**
	 * @return the table
	 */
	public FHTable getTable() {
		return table;
	}

	/**
	 * @param table the table to set
	 */
	public void setTable(FHTable table) {
		this.table = table;
	}
}
