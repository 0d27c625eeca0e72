/*
 * Serves configs 1660 and 5840, turning MGC IP columns into select lists built from another
 * config's data and locking the IP column when the register/unregister choice is 2. preHandle runs
 * dealRelatedData, which keeps the parent's result and then reads the source config into a fresh
 * ConfigurationBean through getOtherCfgByConfigId. For 5840 the protocol type and MG interface ID
 * columns also become select lists filled from config 5844. business.getConfigID() picks the
 * branch at every step, so one handler instance follows whichever page it was built for.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an500620;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class MGCRegisteExtraHandler extends RelevanceAbstractExtraHandle {
	/**
	 * All column lookups here and in the source configs use table 0.
	 */
	private int tableIndex1 = 0;
    /**
     * Columns for config 1660: register/unregister choice at 1 and MGC IP at 2.
     */
    private int registerUnregisteCol=1;
    private int mgcIPCol=2;
    /**
     * Columns for config 5840: protocol type 0, MG interface ID 1, register/unregister 2, MGC IP
     * 3. The first two are also read from the same column positions in config 5844's table 0.
     */
    private int protocolTypeCol = 0;
    private int mgInterfaceIDCol=1;
    private int registerUnregisteCol1=2;
    private int mgcIPCol1=3;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 1660, 5840 };
	}

	@Override
	public boolean preHandle() {
		return this.dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		// The parent's result is ANDed with the list setup, so a failure in either makes preHandle
		// return false.
		boolean rtnValue = super.dealRelatedData();
		List<String> errorList = new ArrayList<String>();
		rtnValue &= initRelevanceData(errorList);
		this.handErrorMag(errorList);
		return rtnValue;
	}

	/**
     * 编辑后触发事件。
     *
     * @param curRow 当前行索引。
     * @param curCol 当前列索引。
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // On 5840 an edit in any table or column rechecks the register column of the edited row;
        // on 1660 only an edit to column 1 of table 0 does.
        if (business.getConfigID() == 5840) {
            this.updateMgcIPCol(tableIndex, curRow, registerUnregisteCol1, mgcIPCol1);
        } else if (tableIndex == tableIndex1 && curCol == registerUnregisteCol) {
            this.updateMgcIPCol(tableIndex, curRow, registerUnregisteCol, mgcIPCol);
        }
        return true;
    }

    private void updateMgcIPCol(int tableIndex, int curRow, int curCol,int curCol1) {
        // Value 2 in column curCol locks column curCol1, and any other value unlocks it. A null
        // cell leaves the current state as is.
        Long slotNoValue = this.getTableLongValue(tableIndex, curRow, curCol);
        if (slotNoValue != null) {
            if (slotNoValue.longValue() == 2L) {
                this.setColEditable(tableIndex, curRow, curCol1, false);
            } else {
            	this.setColEditable(tableIndex, curRow, curCol1, true);
            }
        }
    }

	private boolean initRelevanceData(List<String> errorList) {
		boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        if (business.getConfigID() == 5840) {
        	// The non-short-circuit & runs all three setups even if one fails. For 5840, MGC names
        	// come from source columns 2 and 4 and fill column 3.
        	rtnValue &= this.initMgcIps(newConfiguration, errorList, 2, 4,mgcIPCol1) 
        	&this.initRelevanceCol(newConfiguration, errorList, protocolTypeCol)
        	&this.initRelevanceCol(newConfiguration, errorList, mgInterfaceIDCol);
        } else {
        	// For 1660, names come from source columns 1 and 3 and fill column 2.
        	rtnValue &= this.initMgcIps(newConfiguration, errorList, 1, 3,mgcIPCol);
        }
        return rtnValue;
    }
	
	
	/**
     * 设置MGC IP信息。
     *
     * @param newConfiguration 配置对象。
     * @param errorList 错误信息集合。
     * @return 处理成功返回true，否则false。
     */
    private boolean initMgcIps(ConfigurationBean newConfiguration, List<String> errorList,int colIndex1, int colIndex2, int colIndex3) {
        boolean rtnValue = true;
        ErrorCode errorCode = null;
        // NE type is checked before config ID, so on types 115, 219 and 256 even the 5840 page
        // reads its names from config 1649.
        if (business.getNeType() == 115 || business.getNeType() == 219 || business.getNeType() == 256) {
            errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(1649, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        } else {
        	if (business.getConfigID() == 5840) {
        		 errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(5844, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        	} else {
        		 errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(3403, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        	}
        }
        // Type 0 counts as success. Any other code adds its text to errorList and leaves the
        // column as it was.
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            // Primary names are listed before secondary ones, each used as both label and value,
            // and duplicates are kept. For example, primaries [A, B] and secondary [C] give items
            // A, B, C.
            List<String> primaryMgcNameList = pageDataBean.getTableStrColValue(0, colIndex1);
            List<String> secondaryMGCList = pageDataBean.getTableStrColValue(0, colIndex2);
            List<SelectItem> items = new ArrayList<SelectItem>();
            int size = primaryMgcNameList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(primaryMgcNameList.get(row), primaryMgcNameList.get(row)));
            }
            size = secondaryMGCList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(secondaryMGCList.get(row), secondaryMGCList.get(row)));
            }
            FieldElement fieldElement = this.getFieldElement(tableIndex1, colIndex3);
            fieldElement.setStyle(FieldStyle.SELECT);
            // An existing select model is reused with only its items replaced. Otherwise a new
            // select model takes the place of the cell model.
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                fieldElement.setCellModel(selectCellModel);
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }

        return rtnValue;
    }

    private boolean initRelevanceCol(ConfigurationBean newConfiguration, List<String> errorList,int colIndex) {
        boolean rtnValue = true;
        ErrorCode errorCode = null;
        // Each call fetches config 5844 again into the same bean, so the protocol type and
        // interface ID setups each trigger their own read.
        errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(5844, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            PageElement pageElement = newConfiguration.getPageElement();
            AbstractCellModel colCellModel = pageElement.getTableElement(tableIndex1).getFieldElement(colIndex).getCellModel();
            SelectCellModel model = null;
            // The source column's select model turns each stored number into its display text.
            // Without one, strs stays empty.
            if(colCellModel instanceof SelectCellModel){
            	model = (SelectCellModel) colCellModel;
            }
            List<Long> protocolTypeList = pageDataBean.getTableLongColValue(tableIndex1, colIndex);;
            List<String> strs = new ArrayList<String>();
            for (Long protocolType : protocolTypeList) {
            	if (null != model){
            		strs.add(model.getShowString(protocolType));
            	}
            }
            List<SelectItem> items = new ArrayList<SelectItem>();
            int size = protocolTypeList.size();
            for (int row = 0; row < size; row++) {
            	// Column 0 items show the source's display text with the number as value, while
            	// column 1 items show the number itself. For example, a stored 2 whose source text
            	// is T becomes item (T, 2) in column 0 and (2, 2) in column 1.
            	if (colIndex == 0) {
					items.add(new SelectItem(strs.get(row), protocolTypeList.get(row)));
				} else if (colIndex == 1) {
					items.add(new SelectItem(String.valueOf(protocolTypeList.get(row)), protocolTypeList.get(row)));
				}
            }
            FieldElement filedElement = this.getFieldElement(tableIndex1, colIndex);
            filedElement.setStyle(FieldStyle.SELECT);
            AbstractCellModel cellModel = filedElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                filedElement.setCellModel(selectCellModel);
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The 5840 page links 3403 to 5844. Other pages link one config to itself: 1649 for NE
        // types 115, 219 and 256, 3403 otherwise.
        if (business.getConfigID() == 5840) {
        	relevances.add(this.createRelevanceBean(business.getNeID(), 3403, 5844));
        } else {
        	int id = 1649;
            if (business.getNeType() != 115 && business.getNeType() != 219 && business.getNeType() != 256) {
                id = 3403;
            }
            relevances.add(this.createRelevanceBean(business.getNeID(), id, id));
        }

        return relevances;
    }
}
