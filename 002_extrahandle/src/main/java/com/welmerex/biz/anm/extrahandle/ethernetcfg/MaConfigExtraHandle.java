/*
 * Supports the MA configuration page (config 1396), whose table 0 holds an MD choice in column 1,
 * a name format in column 3 and a name in column 4. preHandle reads the rows of config 1395, the
 * ID that MdConfigExtraHandle uses, and turns them into the select items for column 1. afterEdit
 * changes the name cell's input pattern and tooltip to match each row's format. beforeSend checks
 * every name against that format before sending, and createRelevanceBeans records the link to
 * config 1395.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务名称：MA配置
 * 
 */
public class MaConfigExtraHandle extends RelevanceAbstractExtraHandle {

	public static final int CONFIG_ID = 1396;

	/**
	 * Table 0 of this page; the other three are column indexes within it.
	 */
	private int tableIndex1 = 0;
	private int mdIndex = 1;
	private int maNameFormat = 3;
	private int maName = 4;

	/**
	 * 构造函数
	 */
	public MaConfigExtraHandle() {

	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		// If reading config 1395 fails, the error is shown and false is returned, and the && keeps
		// super.dealRelatedData from running.
		boolean rtnValue = true;

		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1395, 
				business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		List<SelectItem> list = new ArrayList<SelectItem>();

		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			TableDataBean dataBean = newConfiguration.getPageData().getTableData(tableIndex1);
			if (dataBean != null) {
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					// Column 0 of config 1395 supplies the item value and column 2 its display
					// name.
					Long mdIndex1 = newConfiguration.getPageData().getTableLongValue(tableIndex1, i, 0);
					String name = newConfiguration.getPageData().getTableStrValue(tableIndex1, i, 2);
					// Rows with an empty name or no index are left out of the choices.
					if (name.equals("") || mdIndex1 == null) {
						continue;
					}
					SelectItem item = new SelectItem(name, mdIndex1);
					list.add(item);
				}
			}
			FieldElement fieldElement = getPageElement().getTableElement(tableIndex1).
					getFieldElements().get(mdIndex);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// The list is applied only when column 1 uses a select model; otherwise it is
			// discarded.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = ((SelectCellModel) cellModel);
				selectCellModel.setItems(list);
			}
		}

		return rtnValue && super.dealRelatedData();
	}

	@Override
	public boolean beforeSend(boolean isDev, int[] selectedRow) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		TableDataBean dataBean = getPageData().getTableData(tableIndex1);
		// Checks every row, not just the selected ones. errorList keeps growing, so each
		// handErrorMag call receives all messages found so far. Formats 1 and 3 allow at most 4
		// characters, all digits; format 2 allows at most 48; format 4 allows at most 14, all
		// digits. For example, format 3 with "12a" fails and reports row i+1.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean maNameFormatBean = dataBean.getNodeData(i, maNameFormat);
			NodeDataBean maNameBean = dataBean.getNodeData(i, maName);
			int formatInt = Integer.valueOf(maNameFormatBean.getValue().toString());
			String byteStr = maNameBean.getValue().toString();
			// Counts characters, not encoded bytes.
			int byteNum = maNameBean.getValue().toString().length();
			String tipMsg =null;
			if (formatInt == 1 && ((byteNum > 4) || containsSpecifyChar(byteStr))) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "primaryVid");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 2 && byteNum > 48) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "maCharacterString");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 3 && ((byteNum > 4) || containsSpecifyChar(byteStr))) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "octetInteger");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
				super.handErrorMag(errorList);
				rtnValue &= false;
			} else if (formatInt == 4 && ((byteNum > 14) || containsSpecifyChar(byteStr))) {
				tipMsg = ResourceManager.getMessage(this.getClass(), "vpnId");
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
		TableDataBean dataBean = getPageData().getTableData(0);
		// Ignores which cell was edited and reapplies the model to every row. The third
		// StringCellModel argument equals the length limit that beforeSend enforces for the same
		// format. Any other format leaves the cell model unchanged.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean maNameBean = dataBean.getNodeData(i, maName);
			NodeAttribute maAttr = maNameBean.getAtrribute();
			Long formatInt = getTableLongValue(0, i, maNameFormat);
			if(formatInt.longValue()==2) {
				maAttr.setCellModel(new StringCellModel("[A-Za-z0-9_]+", true, 48));
				maAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "dnsLikeNameStr"));
			}else if(formatInt.longValue()==1||formatInt.longValue()==3) {
				maAttr.setCellModel(new StringCellModel("[0-9]+", true, 4));
				maAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "primaryVidStr"));
			}else if (formatInt.longValue()==4) {
				maAttr.setCellModel(new StringCellModel("[0-9]+", true, 14));
				maAttr.setTooltip(ResourceManager.getMessage(this.getClass(), "vpnIdStr"));
			} else {
				rtnValue &= true;
			}
		}
		return rtnValue;
	}

	/**
	 * Scans from the last character and returns true at the first one that Character.isDigit
	 * rejects; an empty string returns false.
	 */
	private boolean containsSpecifyChar(String str) {
		boolean rtnValue = false;
		int i = str.length();
		while (--i >= 0) {
			char chr = str.charAt(i);
			if (!Character.isDigit(chr)) {
				return true;
			}
			rtnValue &= true;
		}
		return rtnValue;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 4278, 1395));
		return relevances;
	}


}
