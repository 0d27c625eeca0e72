/*
 * Supports the MD configuration page (config 1395), whose table 0 holds a name format in column 1
 * and a name in column 2. setEmptyName blanks the name of every format-1 row and runs in
 * preHandle, afterEdit and updateData, so those names stay empty. afterEdit locks format-1 names
 * and gives the other formats their own input pattern and tooltip. beforeSend checks name lengths
 * and characters before sending. MaConfigExtraHandle reads this configuration's rows to build its
 * MD choices.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务名称：MD配置
 * 
 */
public class MdConfigExtraHandle extends AbstractExtraHandle {

	public static final int CONFIG_ID = 1395;

	private static final int MD_NAME_FORMAT = 1;
	private static final int MD_NAME = 2;

	/**
	 * 构造函数
	 */
	public MdConfigExtraHandle() {

	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		setEmptyName();
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean isDev, int[] selectedRow) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		TableDataBean dataBean = getPageData().getTableData(0);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean mdNameBean = dataBean.getNodeData(i, MD_NAME);
			Long formatInt = getTableLongValue(0, i, MD_NAME_FORMAT);
			// Rows without a name value or a format are skipped and pass.
			if(mdNameBean == null || mdNameBean.getValue() == null || formatInt == null){
				continue;
			}
			String byteStr = mdNameBean.getValue().toString();
			int byteNum = mdNameBean.getValue().toString().length();
			String tipMsg = null;
			// Format 1 requires an empty name, and setEmptyName normally blanks it, so this
			// catches any text left there. Formats 2 and 4 allow at most 48 characters, format 3
			// at most 16 lowercase hex characters, and format 32 at most 13. For example, format 3
			// with "00AB" fails because 'A' is not in a–f.
			if (formatInt == 1 && byteNum > 0) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "mdNone");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 2 && byteNum > 48) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "dnsLikeName");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 3 && ((byteNum > 16) || containsSpecifyChar(byteStr))) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "macId");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 4 && byteNum > 48) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "mdCharacterString");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 32 && byteNum > 13) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "iccBased");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else {
				rtnValue &= true;
			}
		}
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		setEmptyName();
		TableDataBean dataBean = getPageData().getTableData(0);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean mdNameBean = dataBean.getNodeData(i, MD_NAME);
			Long formatInt = getTableLongValue(0, i, MD_NAME_FORMAT);
			if(mdNameBean == null || formatInt == null){
				continue;
			}
			NodeAttribute mdAttr = mdNameBean.getAtrribute();
			// Format 1 names become read-only; every other format makes them editable again.
			if(formatInt.longValue()==1) {
				mdAttr.setEditable(false);
				mdAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "noneStr"));
			}else {
				mdAttr.setEditable(true);
			}
			// Format 1 falls through with no new cell model, only the lock and the tooltip.
			if(formatInt.longValue()==2||formatInt.longValue()==4) {
				mdAttr.setCellModel(new StringCellModel("[A-Za-z0-9_]+", true, 48));
				mdAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "dnsLikeNameStr"));
			}else if(formatInt.longValue()== 3) {
				mdAttr.setCellModel(new StringCellModel("[a-f0-9]+", true, 16));
				mdAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "macIdStr"));
			}else if (formatInt.longValue()==32) {
				mdAttr.setCellModel(new StringCellModel("[A-Za-z0-9_]+", true, 13));
				mdAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "iccBased"));
			} else {
				rtnValue &= true;
			}
		}
		return rtnValue;
	}

	@Override
	public boolean updateData() {
		TableDataBean dataBean = getPageData().getTableData(0);
		setEmptyName();
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean mdNameBean = dataBean.getNodeData(i, MD_NAME);
			Long formatInt = getTableLongValue(0, i, MD_NAME_FORMAT);
			if(mdNameBean!=null && formatInt!=null){
				// Repeats the format-1 lock on the node itself and returns true without calling
				// super.updateData.
				mdNameBean.setEditable(formatInt.longValue()==1 ? false : true);
			}
		}
		return true;
	}

	/**
	 * Accepts only '0'–'9' and lowercase 'a'–'f', so upper-case hex counts as invalid; an empty
	 * string returns false.
	 */
	private boolean containsSpecifyChar(String str) {
		boolean rtnValue = false;
		for (int i = 0; i < str.length(); i++) {
			int chr = str.charAt(i);
			if ((chr < 'a' || chr > 'f') && (chr < '0' || chr > '9')) {
                return true;
            }
			rtnValue |= false;
		}
		return rtnValue;
	}
	
	private void setEmptyName(){
		TableDataBean dataBean = getPageData().getTableData(0);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			Long formatInt = getTableLongValue(0, i, MD_NAME_FORMAT);
			NodeDataBean mdNameBean = dataBean.getNodeData(i, MD_NAME);
			// Only rows that already have a name value and a format are blanked.
			if(mdNameBean!=null && mdNameBean.getValue()!=null && formatInt!= null){
				if(formatInt.longValue()==1){
					mdNameBean.setValue("");
				}
			}
		}
	}

}
