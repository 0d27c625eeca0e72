/*
 * Handles config 4081, where an ONU table (index 0) holds the PS mode and a port table (index 1)
 * holds per-port PS settings. preHandle picks the per-port limit coefficient and sizes the port
 * table to the ONU's ports. afterEdit and updateData lock the priority column while the mode is
 * ONU-level. validateData checks the edited cell and beforeSend checks every port row, both
 * through checkData, which compares each row's minimum and maximum and then checks summed maxima
 * against port count times the coefficient. Errors gather in a list handed to handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***********************************************************************
 * <p>Description:ONU PS模式配置 (配置ID 4081)
 *************************************************************************/

public class OnuPsModeConfigExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 4081;
	/*ONU表格索引(从零开始)*/
    private int onuTableIndex = 0;
    /*ONU端口表格索引(从零开始)*/
    private int portTableIndex = 1;
    /*onuPsMode在表格中的列索引(从0开始)*/
    private int onuPsMode = 4;
    /*psEnable在表格中的列索引(从0开始)*/
    private int psEnable = 1;
    /*psPriority在表格中的列索引(从0开始)*/
    private int psPriority = 2;
    /*psStandardMin在表格中的列索引(从0开始)*/
    private int psStandardMin = 3;
    /*psStandardMax在表格中的列索引(从0开始)*/
    private int psStandardMax = 4;
    //每个ONU端口psStandardMax上限系数
    private float onuPortCoefficient = 15.4f;
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	@Override
	public boolean preHandle() {
		//测试宏等开启后,使用另一上限系数
		if( isTestEnabled() ){
			// The field is assigned only here, so once any of these platform flags is on it stays
			// 30.24 for this handler instance.
			onuPortCoefficient = 30.24f;
		}
		
		TableElement tableElement = getTableElement(portTableIndex);
		List<PortBean> lstPorts = getONUPortsByType(0);
		// One table row per ONU port returned for type 0; four ports give a port table of at most
		// four rows.
		int maxRow = lstPorts.size();
		tableElement.setMaxrows(maxRow);
		business.setIsSubTableAutoInit(true);
		return super.preHandle();
	}
	
	private boolean isTestEnabled() {
		return PlatFormLoaderFilter.isTestEnabled() || PlatFormLoaderFilter.isCMCCEnabled() || PlatFormLoaderFilter.isCTCCEnabled()
				|| PlatFormLoaderFilter.isOMCEnabled() || PlatFormLoaderFilter.isCUCCEnabled();
	}
    
    
    
    @Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	if(tableIndex == onuTableIndex && curCol == onuPsMode) {
    		NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow, curCol);
     		// Only a Long equal to 1 counts as ONU-level; any other value, including an Integer 1,
     		// leaves the priority column editable.
     		if( dataBean.getValue().equals(Long.valueOf(1)) ) { //ONU级模式
     			setColEditable(portTableIndex, psPriority, false);
     		} else {
     			setColEditable(portTableIndex, psPriority, true);
     		}
    	}
		return super.afterEdit(tableIndex, curRow, curCol);
	}


	@Override
 	public boolean updateData() {
 		boolean rtnValue = true;
 		// 对这行数据设置onuPsMode 0：端口级  1 ONU级
 			TableDataBean tableDataBean = getPageData().getTableData(onuTableIndex);
 		// Editability is set for the whole priority column on each pass, so the row read last
 		// decides the final state.
 		for(int ii = 0; ii < tableDataBean.getRowCount();ii++) {
     		NodeDataBean nodeDataBean = getNodeDataBean(onuTableIndex, ii, onuPsMode);
     		if( nodeDataBean.getValue().equals(Long.valueOf(1)) ) { //ONU级模式
     			setColEditable(portTableIndex, psPriority, false);
     		} else {
     			setColEditable(portTableIndex, psPriority, true);
     		}
        }	
 		return rtnValue;
 	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
 		List<String> errorList =  new ArrayList<String>();
 		boolean rtnValue = true;

		 // Only the edited cell is checked; the message list goes to handErrorMag whatever the
		 // result.
		 rtnValue &= checkData(tableIndex, curRow, curCol, errorList);
		 
		 handErrorMag(errorList);
		 
 		return rtnValue;
	}
	

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] row1s) {	
		List<String> errorList =  new ArrayList<String>();
		boolean rtnValue = true;
		int rows = getTableRowCount(portTableIndex);
		// Each row is checked as if its minimum cell were edited, which also reruns the sum check
		// once per row, so a sum error can be listed once for every port row.
		for(int row=0; row <rows; row++) {
			rtnValue &= checkData(portTableIndex, row, psStandardMin, errorList);
		}
		
		// 仅端口级模式时弹出提示
		NodeDataBean onuPsModeBean = getNodeDataBean(onuTableIndex, 0, onuPsMode);		
		// The dialog lists errors one per line and appears only when row 0 of the ONU table holds
		// a Long 0 (port-level) and errors exist; handErrorMag still gets the list in every mode.
		if(onuPsModeBean != null && onuPsModeBean.getValue().equals(Long.valueOf(0))) {			
			StringBuilder sb = new StringBuilder();
			if(ArrayUtils.isEmpty(errorList)) {				
			} else {
				for(String error : errorList) {
					sb.append(error);
					sb.append("\n");
				}		
				JideOptionPaneFactory.createMessageDialog(sb.toString(),WindowUtil
						.getCurrentComponent());	
			}
		}
		
		handErrorMag(errorList);
		return rtnValue;
	}
	
	/**
	 * 描述:检查数据
	 * @param tableIndex
	 * @param curRow
	 * @param curCol
	 * @param errorList
	 * @return
	 */
	private boolean checkData(int tableIndex, int curRow, int curCol, List<String> errorList) {
		boolean rtnValue = true;
 		if( portTableIndex == tableIndex ) {
 			if( curCol == psStandardMin ) {
 				// A negative result from handleVLanCompare between this row's minimum and maximum
 				// marks the row invalid; {param1} becomes the 1-based row, so row index 2 reads as
 				// 3.
 				if( handleVLanCompare(portTableIndex,  curRow,  psStandardMin, curRow,  psStandardMax) < 0 ) {
 					String tipMsg = ResourceManager.getMessage(this.getClass(), "psStandardMin");
 					errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow+1)));
 					rtnValue &= false;
 				}
 			} else if( curCol == psStandardMax ) {
				if( handleVLanCompare(portTableIndex,  curRow,  psStandardMin, curRow,  psStandardMax) < 0 ) {
					String tipMsg = ResourceManager.getMessage(this.getClass(), "psStandardMax");
					errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow+1)));
					rtnValue &= false;
				}
 			}
 			// The sum check runs for any edited column of the port table, not only the two limit
 			// columns.
 			rtnValue &= checkPsStandardMax(errorList);
 		}
		return rtnValue;
	}
	
	/**
	 * 描述：psStandardMax总和上限检测
	 * @param errorList
	 * @return
	 */
	private boolean checkPsStandardMax(List<String> errorList) {
		boolean rtnValue = true;
		
		 NodeDataBean onuPsModeBean = getNodeDataBean(onuTableIndex, 0, onuPsMode);
		 // ONU-level mode means row 0 of the ONU table holds a Long 1; a missing bean or any other
		 // value takes the port-level branch.
		 if(onuPsModeBean != null && onuPsModeBean.getValue().equals(Long.valueOf(1))) {				

			 float psStandardMaxNum =0;
 			TableDataBean tableDataBean = getPageData().getTableData(portTableIndex);
 			int onuPortNum = tableDataBean.getRowCount();
 			for(int ii = 0; ii < onuPortNum;ii++) {
 				NodeDataBean psEnableBean = getNodeDataBean(portTableIndex, ii, psEnable);
 				if(psEnableBean != null && psEnableBean.getValue().equals(Long.valueOf(1))) {
 					NodeDataBean psStandardMaxBean = getNodeDataBean(portTableIndex, ii, psStandardMax);
 					AbstractCellModel cellModel = getFieldElement(portTableIndex, psStandardMax).getCellModel();
 					if (cellModel != null && cellModel instanceof SelectCellModel){
 				    	SelectCellModel selectCellModel = (SelectCellModel)cellModel;
 				    	//取出本行psStandardMax选项对应的值
 				    	Integer value = Integer.valueOf(psStandardMaxBean.getValue().toString());
 				    	// The cell stores an index into the select items and the chosen item's
 				    	// name is the number summed, so index 2 on items named 10, 20, 30 adds 30.
 				    	SelectItem selectItem = (SelectItem) selectCellModel.getItems().get(value);
 						float psStandardMaxValue = Float.parseFloat(selectItem.getName());	
 						psStandardMaxNum += psStandardMaxValue;
 					}
	
 					}
 				}
 			
			// The limit counts all port rows, enabled or not; with four rows and 15.4 the limit is
			// 61.6, so enabled maxima of 30, 20 and 15.4 (65.4) fail.
			if(getFloat(psStandardMaxNum) > getFloat(onuPortNum*onuPortCoefficient)) {
				String tipMsg = ResourceManager.getMessage(this.getClass(), "mtMaxCheck");
				errorList.add(tipMsg);				
				rtnValue &= false;
			}

		} else {
			// Port-level mode keeps two sums over enabled ports, one only for rows with priority
			// Long 3 and one for all of them, each measured against the same limit.
			float psPriorityStandardMaxNum =0;
			float psStandardMaxNum =0;

			TableDataBean tableDataBean = getPageData().getTableData(portTableIndex);
			int onuPortNum = tableDataBean.getRowCount();
			for(int ii = 0; ii < onuPortNum;ii++){
				NodeDataBean psEnableBean = getNodeDataBean(portTableIndex, ii, psEnable);
				NodeDataBean psPriorityBean = getNodeDataBean(portTableIndex, ii, psPriority);
				if(psEnableBean != null && psEnableBean.getValue().equals(Long.valueOf(1)) 
						&& psPriorityBean != null && psPriorityBean.getValue().equals(Long.valueOf(3))){					
					NodeDataBean psStandardMaxBean = getNodeDataBean(portTableIndex, ii, psStandardMax);
					
					AbstractCellModel cellModel = getFieldElement(portTableIndex, psStandardMax).getCellModel();
					if (cellModel != null && cellModel instanceof SelectCellModel){
				    	SelectCellModel selectCellModel = (SelectCellModel)cellModel;
				    	//取出本行psStandardMax选项对应的值
				    	Integer value = Integer.valueOf(psStandardMaxBean.getValue().toString());
				    	SelectItem selectItem = (SelectItem) selectCellModel.getItems().get(value);
						float psStandardMaxValue = Float.parseFloat(selectItem.getName());
						psPriorityStandardMaxNum += psStandardMaxValue;
					}
				}
				if(psEnableBean != null && psEnableBean.getValue().equals(Long.valueOf(1))){					
					NodeDataBean psStandardMaxBean = getNodeDataBean(portTableIndex, ii, psStandardMax);
					AbstractCellModel cellModel = getFieldElement(portTableIndex, psStandardMax).getCellModel();
					if (cellModel != null && cellModel instanceof SelectCellModel){
				    	SelectCellModel selectCellModel = (SelectCellModel)cellModel;
				    	//取出本行psStandardMax选项对应的值
				    	Integer value = Integer.valueOf(psStandardMaxBean.getValue().toString());
				    	SelectItem selectItem = (SelectItem) selectCellModel.getItems().get(value);
						float psStandardMaxValue = Float.parseFloat(selectItem.getName());
						psStandardMaxNum += psStandardMaxValue;
					}
				}
			}
			// Both checks here add a message with the coefficient in {param1} but leave rtnValue
			// true, so in this mode the sums alone do not make the check return false.
			if(getFloat(psPriorityStandardMaxNum)  > getFloat(onuPortNum*onuPortCoefficient)){
				String tipMsg = ResourceManager.getMessage(this.getClass(), "atPriorityMaxCheck");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(onuPortCoefficient)));
			}
			if(getFloat(psStandardMaxNum) > getFloat(onuPortNum*onuPortCoefficient)) {
				String tipMsg = ResourceManager.getMessage(this.getClass(), "atMaxCheck");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(onuPortCoefficient)));
			}	
		}		
		return rtnValue;
	}
	
	
	/**
	 * 描述：保留float的2位小数点，返回float
	 * @param f
	 * @return
	 */
	private float getFloat(float f) {
		// Locale.ROOT keeps '.' as the decimal separator so Float.valueOf parses the text under
		// any default locale; "#.00" keeps two decimals with DecimalFormat's default half-even
		// rounding, so 4*15.4f prints as 61.60.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String str = df.format(f);
		// Both sides of each comparison pass through here, so a sum and a limit that round to the
		// same two decimals compare equal.
		return Float.valueOf(str);
	}
}
