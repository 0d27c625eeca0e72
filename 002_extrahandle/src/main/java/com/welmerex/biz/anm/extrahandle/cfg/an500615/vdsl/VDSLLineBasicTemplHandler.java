/*
 * Handles config 1477, where columns 8 and 10 of table 0 hold lists of start/end ranges packed as
 * bytes. The bytes hold a 16-bit count followed by two 32-bit ints per range, the layout
 * VdslDialogCellModel.getData also writes. The cached copy of each cell is the source: renderValue
 * replaces the cell with a count text, beforeEdit hands the decoded list to a dialog cell model,
 * and beforeSend re-encodes the cached lists back into the cells.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

public class VDSLLineBasicTemplHandler extends CachedHandler {

	public static final int ID = 0;
	public static final int NAME = 1;
	private static final int OPEN_SLOT = 8;
	private static final int SHIELD = 10;
	
	private ResourceBundle bundle = ResourceManager.getBundle(VDSLLineBasicTemplHandler.class);
	
	public int[] getConfigIds() {
        return new int[] { 1477 };
	}
    
	public boolean preHandle() {
		return super.preHandle();
	}


	public boolean updateData() {
		super.updateData();
		setRowEditable(0, 0, false);
		return true;
	}
	
	public void renderValue(){
		super.renderValue();
		// Each range cell shows the number of decoded ranges followed by the localized "recordNum"
		// text; for example, 3 cached ranges give "3" plus that text. Because the byte value in
		// the node is replaced, later decoding must read the cache.
		for (int i = 0; i < this.getTableRowCount(0); i++) {
			List<VdslPortBean> ports = getPorts(i, OPEN_SLOT);
			this.getNodeDataBean(0, i, OPEN_SLOT).setValue(ports.size() + bundle.getString("recordNum"));
			
			ports = getPorts(i, SHIELD);
			this.getNodeDataBean(0, i, SHIELD).setValue(ports.size() + bundle.getString("recordNum"));
		}
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);
	
		
		
		return true;
	}
	
	
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		super.beforeSend(sendToDevice, rows);
		// Runs after the base beforeSend so the cells carry bytes again, not the display text
		// written by renderValue.
		setPorts(OPEN_SLOT);
		setPorts(SHIELD);
		return true;
	}
	
	/**
	 * Rebuilds each row's cell bytes from the cache. Example: ranges (1,5) and (9,12) give 2 + 2×8
	 * = 18 bytes. A row with no cached bytes gets just a 2-byte zero count.
	 */
	private void setPorts(int col){
		for (int i = 0; i < this.getTableRowCount(0); i++) {
			NodeDataBean pvcNode = this.getNodeDataBean(0, i, col);
			List<VdslPortBean> ports = this.getPorts(i, col);
			int rowNum =  ports.size();
			
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dataInput = new DataOutputStream(bo);
				// writeShort keeps only the low 16 bits of the count.
				dataInput.writeShort(rowNum);
				for (int j = 0; j < rowNum; j++) {
					dataInput.writeInt(ports.get(j).getStart());
					dataInput.writeInt(ports.get(j).getEnd());
				}
				pvcNode.setValue(bo.toByteArray());
				bo.close();
				dataInput.close();
			} catch (IOException ex) {
				LogUtil.error(ex);
			}
			
		}
	}
	
	
	/**
	 * Returns an empty list when the cached value is missing or not a byte array. If the array
	 * ends early, the exception is logged and the ranges read so far are returned.
	 */
	private List<VdslPortBean> getPorts(int row, int col){
		List<VdslPortBean> ports = new LinkedList<VdslPortBean>();
		Object openSlot = getNodeCachedValue(0, row, col);
		if( openSlot != null && openSlot instanceof byte[]) {
			byte[] bytes = (byte[])openSlot;
			try {
				ByteArrayInputStream bai = new ByteArrayInputStream(bytes);
				DataInputStream dataInput = new DataInputStream(bai);
				
				// The count is read as a signed short, so a stored count above 32767 comes back
				// negative and no ranges are read.
				short rowNum =  dataInput.readShort();
				for (int j = 0; j < rowNum; j++) {
					int start = dataInput.readInt();
					int end = dataInput.readInt();
					VdslPortBean portBean = new VdslPortBean();
					portBean.setStart(start);
					portBean.setEnd(end);
					ports.add(portBean);
				}
			} catch (Exception e) {
				LogUtil.error(e);
			}
		}
		
		return ports;
	}
	
	
	/**
	 * Attaches a dialog model to each range cell only when none is present, so an existing model
	 * keeps the row and column it was created with. The last argument sets the dialog's row limit:
	 * 16 for column 8 and 8 for column 10.
	 */
	public void initCellModel(){
		for (int i = 0; i < this.getTableRowCount(0); i++) {
			NodeDataBean openSlotBean = this.getNodeDataBean(0, i, OPEN_SLOT);
			VdslDialogCellModel dialogCellModel = (VdslDialogCellModel) openSlotBean.getAtrribute().getCellModel();
			if(dialogCellModel == null) {
				dialogCellModel = new VdslDialogCellModel(business, bundle.getString("rfiSpectrumSet") , i, OPEN_SLOT, this,16);
				openSlotBean.getAtrribute().setCellModel(dialogCellModel);
			}
			
			NodeDataBean shieldBean = this.getNodeDataBean(0, i, SHIELD);
			VdslDialogCellModel shieldCellModel = (VdslDialogCellModel) shieldBean.getAtrribute().getCellModel();
			if(shieldCellModel == null) {
				shieldCellModel = new VdslDialogCellModel(business, bundle.getString("toneBlackOutSpectrumSet"), i , SHIELD, this,8);
				shieldBean.getAtrribute().setCellModel(shieldCellModel);
			}
			
			
		}
	}
	
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		super.beforeEdit(tableIndex, curRow, curCol);
		// The edited row gets its models here as well, whether or not initCellModel has covered
		// that row.
		NodeDataBean openSlotBean = this.getNodeDataBean(0, curRow, OPEN_SLOT);
		VdslDialogCellModel dialogCellModel = (VdslDialogCellModel) openSlotBean.getAtrribute().getCellModel();
		if(dialogCellModel == null) {
			dialogCellModel = new VdslDialogCellModel(business, bundle.getString("rfiSpectrumSet") , curRow, OPEN_SLOT, this,16);
			openSlotBean.getAtrribute().setCellModel(dialogCellModel);
		}
		
		NodeDataBean shieldBean = this.getNodeDataBean(0, curRow, SHIELD);
		VdslDialogCellModel shieldCellModel = (VdslDialogCellModel) shieldBean.getAtrribute().getCellModel();
		if(shieldCellModel == null) {
			shieldCellModel = new VdslDialogCellModel(business, bundle.getString("toneBlackOutSpectrumSet"), curRow , SHIELD, this,8);
			shieldBean.getAtrribute().setCellModel(shieldCellModel);
		}
		
		// Only the edited column's model is refilled from the cache, so its dialog opens on the
		// latest cached ranges.
		if (tableIndex == 0 && curCol == OPEN_SLOT) {
			List<VdslPortBean> ports = getPorts(curRow, curCol);
			dialogCellModel.setPorts(ports);
			
		}
		
		if (tableIndex == 0 && curCol == SHIELD) {
			List<VdslPortBean> ports = getPorts(curRow, curCol);
			shieldCellModel.setPorts(ports);
			
		}
		
		return true;
	}

}
