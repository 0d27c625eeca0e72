/*
 * Presents a VdslPortTopcomponent range table as the dialog editor for one cell of a
 * CachedHandler. The constructor builds and opens the component once. setData reloads it from the
 * list last given to setPorts. getData packs the table rows into a count followed by start/end
 * pairs, stores the bytes in the handler's table-0 cache at this model's row and column, and
 * returns them.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

public class VdslDialogCellModel extends DialogCellModel{
	
	private VdslPortTopcomponent lanPortTopcomponent;
	
	private JComponent component;
	
	private List<VdslPortBean> ports = new LinkedList<VdslPortBean>();
	
	private String title = "";
	
	/**
	 * Fixed at construction; getData always writes to this cell of table 0.
	 */
	private int row,col;
	
	private CachedHandler cachedHandler;
	
	public VdslDialogCellModel(BusinessBean businessBean, String dialogTitle,int row, int col, CachedHandler cachedHandler,int maxRow) {
		this.title = dialogTitle;
		this.row = row;
		this.col = col;
		this.cachedHandler = cachedHandler;
		lanPortTopcomponent = new VdslPortTopcomponent();
		// The component first gets the empty list created with the field. A later setPorts
		// replaces only the field, and the component sees the new list at the next setData.
		lanPortTopcomponent.setPorts(ports);
		lanPortTopcomponent.setMaxRow(maxRow);
		lanPortTopcomponent.setTitle(dialogTitle);
		lanPortTopcomponent.init();
		lanPortTopcomponent.onOpen();
		
		component = lanPortTopcomponent.getMainPanel();
		UIUtil.setBottomMatteBorder(component);
	}

	@Override
	public JComponent getPanel() {
		return component;
	}

	@Override
	public int getDialogWidth() {
		return 500;
	}

	@Override
	public int getDialogHeight() {
		return 700;
	}

	@Override
	public String getDialogTitle() {
		return title;
	}
	
	@Override
	public Object doOkAction() {
		// Returns the table model itself, not the packed bytes that getData produces.
		return lanPortTopcomponent.getTable().getModel();
	}


	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void doCancelAction() {
		
	}

	@Override
	public Object setData(Object value) {
		// The incoming value is not used; the dialog is filled from the ports field, which
		// beforeEdit in VDSLLineBasicTemplHandler sets beforehand.
		lanPortTopcomponent.setPorts(ports);
		lanPortTopcomponent.refreshData();
		return value;
	}
	
	@Override
	public Object getData(){
		// On an IOException the error is logged, Boolean false is returned instead of bytes, and
		// the cache is left unchanged.
		Object result = null;
		IDefaultTableModel<VdslPortBean,Integer> model = lanPortTopcomponent.getTableModel();
		ByteArrayOutputStream bo;
		try {
			bo = new ByteArrayOutputStream();
			DataOutputStream dataInput = new DataOutputStream(bo);
			int tableRow =  model.getData().size();
			dataInput.writeShort(tableRow);
			for (VdslPortBean vdslPortBean : model.getData()) {
				dataInput.writeInt(vdslPortBean.getStart());
				dataInput.writeInt(vdslPortBean.getEnd());
			}
			
			result = bo.toByteArray();
			bo.close();
			dataInput.close();
			// Writing the cache is what makes the edit reach renderValue and beforeSend, since the
			// cell itself only shows a count.
			this.cachedHandler.setNodeCachedValue(0, row, col, result);
		} catch (IOException ex) {
			LogUtil.error(ex);
			return false;
		}
		return result;
	}
	
	

	public JComponent getComponent() {
		return component;
	}

	public void setComponent(JComponent component) {
		this.component = component;
	}

	public VdslPortTopcomponent getLanPortTopcomponent() {
		return lanPortTopcomponent;
	}

	public void setLanPortTopcomponent(VdslPortTopcomponent lanPortTopcomponent) {
		this.lanPortTopcomponent = lanPortTopcomponent;
	}

	public List<VdslPortBean> getPorts() {
		return ports;
	}

	public void setPorts(List<VdslPortBean> ports) {
		this.ports = ports;
	}
	
}
