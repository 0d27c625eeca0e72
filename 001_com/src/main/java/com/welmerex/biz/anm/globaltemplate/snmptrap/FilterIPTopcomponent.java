/*
 * Presents a small editable list of IP addresses in a table backed by FilterIPTableModel, with
 * quick filter, north panel, toolbar, detail view, refresh, update and message reporting turned
 * off. Adding a row creates a placeholder entry locally instead of querying anything. The delete
 * button is kept enabled only while rows are selected, and is recomputed both on selection changes
 * and whenever the component is enabled.
 */
package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.table.cellcomponent.GeneralIPCellRenderer;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FilterIPTopcomponent extends
	DefaultAddTopComponent<IPBean, Integer>{

	private static final long serialVersionUID = 1L;

	protected boolean isSyn() {
		return true;
	}
	
	@Override
	protected boolean showTableTip() {
		return false;
	}

	protected boolean showNorthPanel() {
		return false;
	}

	@Override
	public void setTableStyle() {
		super.setTableStyle();
		GeneralIPCellEditor ipEditor = new GeneralIPCellEditor();
		GeneralIPCellRenderer cellRenderer = new GeneralIPCellRenderer();
		GeneralIPCellModel ipModel = new GeneralIPCellModel(
				FilterIPTableModel.IP, false);
		ipEditor.setCellModel(ipModel);
		cellRenderer.setCellModel(ipModel);
		table.getColumnModel().getColumn(FilterIPTableModel.IP)
				.setCellEditor(ipEditor);
		table.getColumnModel().getColumn(FilterIPTableModel.IP)
				.setCellRenderer(cellRenderer);
	}

	protected boolean needQuickFilter() {
		return false;
	}
	
	protected boolean showToolBarButtons() {
		return false;
	}
	
	protected String getTabTitle() {
		return null;
	}
	
	protected boolean hasMessageReport() {
		return false;
	}

	protected boolean canUpdate() {
		return false;
	}
	
	@Override
	public boolean canRefresh() {
		return false;
	}
	
	public ErrorCode editData(List<IPBean> list) {
		return new ErrorCode();
	}

	public ErrorCode addData(List<IPBean> vecData) {
		// Once the table holds 9 rows nothing is added, though the returned ErrorCode is built
		// just like the success one.
		if (getTableModel().getData().size() >= 9) {
			return new ErrorCode();
		}
		int size = getTableModel().getRowCount();
		// The new id is the last row's id plus one, or 1 for an empty table; for example, rows
		// with ids 1, 2 and 3 give 4.
		Integer maxId = size == 0 ? 0 : getTableModel().getObjectIdByRow(size - 1);
		
		IPBean ruleBean = new IPBean();
		// Every new row starts with this fixed placeholder IP string.
		ruleBean.setIp("IPv4;0.0.0.0");
		ruleBean.setId(maxId+1);
		vecData.add(ruleBean);
		return new ErrorCode();
	}
	
	protected ErrorCode queryData(List<IPBean> vecData) {
		return new ErrorCode();
	}
	
	@Override
	protected DefaultDetailComponent createDetailComponent() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected DefaultTableTCModel createTableModel(List<IPBean> vevObj) {
		return new FilterIPTableModel(vevObj,this);
	}
	
	protected String getTablePopupMenuPath() {
		return null;
	}
	
	@Override
	public void initListeners() {
		// Strips each TreeTableMouseAdapter from the table and from its scroll pane, reached as
		// the table's parent's parent, so those handlers no longer react to clicks here.
		MouseListener[ ] mouselisteners = table.getMouseListeners();
		for(MouseListener l : mouselisteners)
		{
			if(l instanceof TreeTableMouseAdapter)
			{
				table.removeMouseListener(l);
				Container container = table.getParent().getParent(); 
				if(container instanceof JScrollPane){
					container.removeMouseListener(l);
				}
			}				
		}
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				refreshDeleteButtonState();
			}
		});
		// The removal above only covers listeners attached before this call; any the base method
		// adds remain.
		super.initListeners();
	}
	
	@Override
	public void setTcEnable(boolean isEnable) {
		super.setTcEnable(isEnable);
		// Once enabled, the delete button is re-derived from the current selection.
		if (isEnable) {
			refreshDeleteButtonState();
		}
	}
	
	/**
	 * 刷新删除按钮状态
	 */
	private void refreshDeleteButtonState() {
		// Guards calls that can arrive before the table or the button exists.
		if (table == null || btnDelete == null) {
			return;
		}
		// 刷新删除按钮
		int selCount = table.getSelectedRowCount();
		btnDelete.setEnabled(selCount > 0);
	}
}
