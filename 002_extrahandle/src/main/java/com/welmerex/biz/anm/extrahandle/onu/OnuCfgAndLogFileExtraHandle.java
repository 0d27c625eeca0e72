/*
 * Fills in the file name of table 0 in configuration 10192 when the file type cell is edited. The
 * name is built from the file type, the NE's IP, the row's slot, PON and ONU numbers, and the
 * current time, then written into column 9.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 功能：ONU配置文件和日志文件配置扩展类
 * </p>
 * 
 */
public class OnuCfgAndLogFileExtraHandle extends AbstractExtraHandle{
	
	
	private final int fileTypeCol = 5;
	
	private final int fileNameCol = 9;
	
	/**
	 * 槽位号所在列
	 */
	private final int slotNoCol = 0;
	
	/**
	 * pon口号所在列
	 */
	private final int ponNoCol = 1;
	
	/**
	 * onu号所在列
	 */
	private final int onuNoCol = 2;
	
	private final int configId = 10192;

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Checks only the column, not tableIndex, and always reads row data from table 0.
		if(curCol == fileTypeCol){
			Long fileTypeValue = getTableLongValue(0, curRow, fileTypeCol);
			this.updateFileName(curRow, fileTypeValue.intValue());
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public int getConfigId() {
		return configId;
	}


	/**
	 * 根据文件类型更新文件名称
	 * 
	 * @param row
	 *            行号
	 * @param fileType
	 *            文件类型
	 */
	private void updateFileName(int row, int fileType) {
		// The NE bean supplies the IP part of the name.
		NEBean neBean = NeObjectUtil.getNEBean(business.getNeID());
		NodeDataBean fileNameNode = getNodeDataBean(0, row, fileNameCol);
		NodeDataBean slotNode = getNodeDataBean(0, row, slotNoCol);
		NodeDataBean ponNode = getNodeDataBean(0, row, ponNoCol);
		NodeDataBean onuNode = getNodeDataBean(0, row, onuNoCol);
		// The timestamp has second resolution, so two edits in the same second give the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String fmtDate = sdf.format(date);
		
		// Empty slot, PON or ONU cells count as 0; their text must parse as an integer.
		int slotNo = 0;
		Object slotNoObj = slotNode.getValue();
		if (slotNoObj != null) {
			slotNo = Integer.parseInt(slotNoObj.toString());
		}
		
		int ponNo = 0;
		Object ponNoObj = ponNode.getValue();
		if (ponNoObj != null) {
			ponNo = Integer.parseInt(ponNoObj.toString());
		}
		
		int onuNo = 0;
		Object onuNoObj = onuNode.getValue();
		if (onuNoObj != null) {
			onuNo = Integer.parseInt(onuNoObj.toString());
		}
		
		String fileTypeStr = "";
		// Type 1 gives the "config" prefix; any other value gives "log".
		if (fileType == 1) {
			fileTypeStr = "config";
		} else {
			fileTypeStr = "log";
		}
		
		String ip = neBean.getIp();
		String fileName = "";
		// For type 1, slot 1, PON 2 and ONU 3 the result is
		// "config_<ip>_1_2_3_<yyyyMMddHHmmss>.txt".
		fileName = fileTypeStr + "_" + ip + "_" + slotNo + "_" + ponNo + "_" + onuNo + "_" + fmtDate + ".txt";
		fileNameNode.setValue(fileName);
	}
}
