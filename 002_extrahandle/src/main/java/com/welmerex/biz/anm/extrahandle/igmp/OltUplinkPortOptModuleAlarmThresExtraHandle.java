/*
 * Checks and pre-fills the optical module alarm thresholds in table 0. Choosing a module type in
 * column 1 rebuilds the subtype choices in column 2, and choosing a subtype writes default
 * thresholds into columns 3 to 12. Before sending, each row's five alarm/warning or max/min column
 * pairs must each have the first value strictly above the second. The first failing pair stops the
 * scan with one message naming the 1-based row, and only a table where every row passes reaches
 * the base beforeSend.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/*
 *  OLT光模块告警阈值配置
 */
public class OltUplinkPortOptModuleAlarmThresExtraHandle extends
		AbstractExtraHandle {
	private final int configId = 6906;
	/**
	 * updateDefaultValue reaches columns 3 to 12 as offsets 1 to 10 from the subtype column, so
	 * these indexes and those offsets must change together.
	 */
	private final int optModuleTypeCol = 1;
	private final int optModuleSubTypeCol = 2;
	private final int txOptModuleAlarmThldCol = 3;
	private final int txOptModuleWarnThldCol = 4;
	private final int rxOptModuleAlarmThldCol = 5;
	private final int rxOptModuleWarnThldCol = 6;
	private final int maxTempAlarmThldCol = 7;
	private final int minTempWarnThldCol = 8;
	private final int maxBiasAlarmThldCol = 9;
	private final int minBiasWarnThldCol = 10;
	private final int maxVoltAlarmThldCol = 11;
	private final int minVoltWarnThldCol = 12;

	@Override
	public boolean updateData() {
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// One message text serves all five pair checks, so the text names the row but not which
		// pair failed.
		String errorMessage = ResourceManager.getMessage(getClass(),"thresholdSizeError");
		 int rowCount = getTableRowCount(0);
		 
		for (int row = 0; row < rowCount; row++) {
			//光模块发送功率告警阈值
			NodeDataBean txAlarmThNodeDataBean = getNodeDataBean(0, row, txOptModuleAlarmThldCol);
			NodeDataBean txWarnThNodeDataBean = getNodeDataBean(0, row, txOptModuleWarnThldCol);
			// Each cell value is read through toString and parsed as a double, so these cells must
			// hold numeric text or numbers.
			double txAlarmTh = Double.parseDouble(txAlarmThNodeDataBean.getValue().toString());
			double txWarnTh = Double.parseDouble(txWarnThNodeDataBean.getValue().toString());
			// The test is strict, so equal values fail; for example, 3.0 in both columns of row 0
			// reports row 1.
			if(txAlarmTh <=txWarnTh){
				String newStr = errorMessage.replace("{param}", String.valueOf(row+1));
				handErrorMag(newStr);
				return false;
			}
			//光模块接收灵敏度告警阈值
			NodeDataBean rxAlarmThNodeDataBean = getNodeDataBean(0, row, rxOptModuleAlarmThldCol);
			NodeDataBean rxWarnThNodeDataBean = getNodeDataBean(0, row, rxOptModuleWarnThldCol);
			double rxAlarmTh = Double.parseDouble(rxAlarmThNodeDataBean.getValue().toString());
			double rxWarnTh = Double.parseDouble(rxWarnThNodeDataBean.getValue().toString());
			if(rxAlarmTh <=rxWarnTh){
				String newStr = errorMessage.replace("{param}", String.valueOf(row+1));
				handErrorMag(newStr);
				return false;
			}
			//光模块最高温度告警门限
			NodeDataBean maxTempNodeDataBean = getNodeDataBean(0, row, maxTempAlarmThldCol);
			NodeDataBean minTempThNodeDataBean = getNodeDataBean(0, row, minTempWarnThldCol);
			
			
			double maxTemp = Double.parseDouble(maxTempNodeDataBean.getValue().toString());
			double minTemp = Double.parseDouble(minTempThNodeDataBean.getValue().toString());
			if(maxTemp <= minTemp){
				String newStr = errorMessage.replace("{param}", String.valueOf(row+1));
				handErrorMag(newStr);
				return false;
			}
			
			//光模块最高偏置电流告警门限
			NodeDataBean maxBiasNodeDataBean = getNodeDataBean(0, row, maxBiasAlarmThldCol);
			NodeDataBean minBiasThNodeDataBean = getNodeDataBean(0, row, minBiasWarnThldCol);
			
			
			double maxBias = Double.parseDouble(maxBiasNodeDataBean.getValue().toString());
			double minBias = Double.parseDouble(minBiasThNodeDataBean.getValue().toString());
			if(maxBias <= minBias){
				String newStr = errorMessage.replace("{param}", String.valueOf(row+1));
				handErrorMag(newStr);
				return false;
			}
			
			//光模块最高电压告警门限
			NodeDataBean maxVoltNodeDataBean = getNodeDataBean(0, row, maxVoltAlarmThldCol);
			NodeDataBean minVoltThNodeDataBean = getNodeDataBean(0, row, minVoltWarnThldCol);
			
			
			double maxVolt = Double.parseDouble(maxVoltNodeDataBean.getValue().toString());
			double minVolt = Double.parseDouble(minVoltThNodeDataBean.getValue().toString());
			if(maxVolt <= minVolt){
				String newStr = errorMessage.replace("{param}", String.valueOf(row+1));
				handErrorMag(newStr);
				return false;
			}
		}
		
		// Reached only when every row passed all five pair checks.
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Only the column index decides the handling, and the base afterEdit result is returned in
		// every case.
		if(curCol == optModuleTypeCol){
			updateOptModuleSubTypeByType(curRow);
		}
		if(curCol == optModuleSubTypeCol){
			updateDefaultValue(curRow,curCol);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	// 根据光模块类型处理光模块子类型显示
	private void updateOptModuleSubTypeByType(int row) {

		NodeDataBean optModuleTypeNode = getNodeDataBean(0, row, optModuleTypeCol);
		NodeDataBean optModuleSubTypeNode = getNodeDataBean(0, row,optModuleSubTypeCol);
		// The list starts empty, so a missing type node or a null or empty type value leaves
		// column 2 with no choices.
		List<SelectItem> items = new ArrayList<SelectItem>();
		// 根据光模块类型处理子类型选项
		if (optModuleTypeNode != null) {
			Object optModuleObj = optModuleTypeNode.getValue();

			if (optModuleObj != null && !optModuleObj.equals("")) {
				int optModuleValue = Integer.parseInt(optModuleObj.toString());
				// Type 1 offers the 1000BASE codes 26 to 30, and any other number offers the
				// 10GBASE codes 31 to 34; these are the codes updateDefaultValue switches on.
				if (optModuleValue == 1) {
					items.add(new SelectItem("1000BASE-SX", 26));
					items.add(new SelectItem("1000BASE-LX", 27));
					items.add(new SelectItem("1000BASE-EX", 28));
					items.add(new SelectItem("1000BASE-ZX1", 29));
					items.add(new SelectItem("1000BASE-ZX2", 30));
				} else {
					items.add(new SelectItem("10GBASE-SR/SW", 31));
					items.add(new SelectItem("10GBASE-LR/LW", 32));
					items.add(new SelectItem("10GBASE-ER/EW", 33));
					items.add(new SelectItem("10GBASE-ZR/ZW", 34));
				}
			}
		}
		SelectCellModel cellModel = new SelectCellModel(items);
		// The new model replaces the subtype cell's choices on every call, including when the list
		// is empty.
		optModuleSubTypeNode.getAtrribute().setCellModel(cellModel);
	}

	@Override
	public int getConfigId() {
		return configId;
	}
	
	// 根据具体的光模块类型初始默认值
	private void updateDefaultValue(int row,int col){
		// This is called with the subtype column 2, so col+1 through col+10 land on columns 3 to
		// 12, the same columns beforeSend checks.
		NodeDataBean optModuleSubTypeNode = getNodeDataBean(0, row,col);
		// A null subtype leaves every threshold cell untouched.
		if(optModuleSubTypeNode.getValue() != null){
			int subType = Integer.parseInt(optModuleSubTypeNode.getValue().toString());
			
			NodeDataBean txAlarmThNodeDataBean = getNodeDataBean(0, row, col+1);
			NodeDataBean txWarnThNodeDataBean = getNodeDataBean(0, row, col+2);
			NodeDataBean rxAlarmThNodeDataBean = getNodeDataBean(0, row, col+3);
			NodeDataBean rxWarnThNodeDataBean = getNodeDataBean(0, row, col+4);
			NodeDataBean maxTempNodeDataBean = getNodeDataBean(0, row, col+5);
			
			
			NodeDataBean minTempThNodeDataBean = getNodeDataBean(0, row, col+6);
			NodeDataBean maxBiasNodeDataBean = getNodeDataBean(0, row, col+7);
			NodeDataBean minBiasThNodeDataBean = getNodeDataBean(0, row, col+8);
			NodeDataBean maxVoltNodeDataBean = getNodeDataBean(0, row, col+9);
			NodeDataBean minVoltThNodeDataBean = getNodeDataBean(0, row, col+10);
			
			// Codes 26 to 34 set the power thresholds in columns 3 to 6, and any other code leaves
			// them as they were. Each set keeps the alarm above the warning, e.g. code 26 gives
			// -4.0 over -9.5 and 0.0 over -17.0, so it passes beforeSend.
			switch(subType){
				case 26:
					// 1000BASE-SX
					txAlarmThNodeDataBean.setValue(-4.0);
					txWarnThNodeDataBean.setValue(-9.5);
					rxAlarmThNodeDataBean.setValue(0.0);
					rxWarnThNodeDataBean.setValue(-17.0);
					break;
				case 27:
					// 1000BASE-LX
					txAlarmThNodeDataBean.setValue(-3.0);
					txWarnThNodeDataBean.setValue(-8.0);
					rxAlarmThNodeDataBean.setValue(-3.0);
					rxWarnThNodeDataBean.setValue(-23.0);
					break;
				case 28:
					// 1000BASE-EX
					txAlarmThNodeDataBean.setValue(0.0);
					txWarnThNodeDataBean.setValue(-5.0);
					rxAlarmThNodeDataBean.setValue(-3.0);
					rxWarnThNodeDataBean.setValue(-23.0);
					break;
				case 29:
					// 1000BASE-ZX1
					txAlarmThNodeDataBean.setValue(3.0);
					txWarnThNodeDataBean.setValue(-2.0);
					rxAlarmThNodeDataBean.setValue(-3.0);
					rxWarnThNodeDataBean.setValue(-25.0);
					break;
				case 30:
					// 1000BASE-ZX2
					txAlarmThNodeDataBean.setValue(5.0);
					txWarnThNodeDataBean.setValue(0.0);
					rxAlarmThNodeDataBean.setValue(-9.0);
					rxWarnThNodeDataBean.setValue(-31.0);
					break;
				case 31:
					// 10GBASE-SR
					txAlarmThNodeDataBean.setValue(-1.0);
					txWarnThNodeDataBean.setValue(-7.3);
					rxAlarmThNodeDataBean.setValue(-1.0);
					rxWarnThNodeDataBean.setValue(-11.1);
					break;
				case 32:
					// 10GBASE-LR
					txAlarmThNodeDataBean.setValue(-0.5);
					txWarnThNodeDataBean.setValue(-8.2);
					rxAlarmThNodeDataBean.setValue(0.5);
					rxWarnThNodeDataBean.setValue(-14.4);
					break;
				case 33:
				case 34:
					// 10GBASE-ER/EW, 10GBASE-ZR/ZW
					txAlarmThNodeDataBean.setValue(4.0);
					txWarnThNodeDataBean.setValue(-4.7);
					rxAlarmThNodeDataBean.setValue(-1.0);
					rxWarnThNodeDataBean.setValue(-15.8);
					break;
				default:
					break;
			}
			// The temperature, bias and voltage defaults are the same for every non-null subtype,
			// unknown codes included. Each pair (90 over -5, 1000 over 5, 4 over 2.5) passes the
			// strict checks in beforeSend.
			maxTempNodeDataBean.setValue(90.0);
			minTempThNodeDataBean.setValue(-5.0);
			maxBiasNodeDataBean.setValue(1000.0);
			minBiasThNodeDataBean.setValue(5.0);
			maxVoltNodeDataBean.setValue(4.0);
			minVoltThNodeDataBean.setValue(2.5);
		}
	}

}
