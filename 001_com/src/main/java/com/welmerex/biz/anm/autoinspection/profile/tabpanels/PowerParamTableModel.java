/*
 * Table model for a power check item's thresholds. Row 0 edits the item's level type, and every
 * later row r edits checkParams[r-1], stored as text in the item's value map. Rows 3, 4, 7 and 8
 * hold the raw receive/send lower and upper bounds, rows 1, 2, 5 and 6 the alarm thresholds
 * derived from them, and row 9 the predicted value that offsets them. An accepted edit rewrites
 * the affected thresholds, stores the typed text and fires a whole-table change. A limit edit that
 * breaks its pair is refused with an alert, and nothing is stored.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.LevelType;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.event.TableModelEvent;

public class PowerParamTableModel extends ParamTableModel {
	/**
	 * These four are checkParams indexes of the alarm thresholds (table rows 2, 1, 6, 5); adding 1
	 * gives the index of the raw bound each comes from, adding 2 gives that bound's table row, and
	 * rowId is the predicted-value row.
	 */
	private int receiveUpperLimitRowId = 2;
	private int receiveLowerLimitRowId = 1;
	private int sendUpperLimitRowId = 6;
	private int sendLowerLimitRowId = 5;
	private int rowId = 9;
	/**
	 * Created on the first refused input and reused for later ones.
	 */
	private JDialog alertDialog;
	
	public PowerParamTableModel(CheckTemplateItem cti,
			List<CheckItemParam> checkParams, boolean isDefault) {
		super(cti, checkParams, isDefault);
	}

	/**
	 *	光功率阀值行数据修改需要调整其他的阀值
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex == 1){
			if(rowIndex == 0 && aValue instanceof LevelType){
				// An event fires only when the level type really changes.
				if((LevelType)aValue != cti.getLevelType()){
					cti.setLevelType((LevelType)aValue); 
					fireTableChanged(new TableModelEvent(this));
				}
			}
			else{
				//如果是参数阈值
				CheckItemParam checkItemParam = checkParams.get(rowIndex - 1);
				// The current value is the value-map entry when present, else the parameter
				// default; an edit equal to it is ignored.
				String deValue = checkItemParam.getDefaultValue(); 
				if(cti.getValueMap() != null && cti.getValueMap().get(checkItemParam.getiParamId()) != null){
					deValue = cti.getValueMap().get(checkItemParam.getiParamId()).toString();
				}
				
				//如果值有变化
				if(!aValue.toString().equals(deValue))
				{
					if(aValue != null && !aValue.toString().isEmpty()){
						// Reads the stored predicted value and the four raw bounds (checkParams 8,
						// 3, 2, 7, 6); any of them stored as empty text reads as 0.
						Double value = getValueByRowId(rowId-1); 
						Double receiveUpValue = getValueByRowId(receiveUpperLimitRowId+1); 
						Double receiveLowerValue = getValueByRowId(receiveLowerLimitRowId+1); 
						Double sendUpValue = getValueByRowId(sendUpperLimitRowId+1); 
						Double sendLowerValue = getValueByRowId(sendLowerLimitRowId+1);
						//修改 光功率预测值
						if(rowIndex == rowId){ 
							//光功率预测值
							value = Double.parseDouble(aValue.toString());
							//重新设置接收信号光功率上下限告警阀值 
							if(!(receiveUpValue == 0 || receiveLowerValue == 0)){
								//重新计算接收信号光功率阈值 
								if((receiveUpValue-value) >= (receiveLowerValue+value)){
									//上限告警阈值为上限值-当前值，下限告警阈值为下限值+当前值 
									cti.getValueMap().put(checkParams.get(receiveUpperLimitRowId-1).getiParamId(), String.valueOf(receiveUpValue-value));
									// Example: upper -8, lower -28, predicted 3 gives -11 >= -25,
									// so the alarms become -11 and -25; with predicted 12, -20 >=
									// -16 fails and the alarms fall back to -8 and -28.
									cti.getValueMap().put(checkParams.get(receiveLowerLimitRowId-1).getiParamId(), String.valueOf(receiveLowerValue+value));
								}
								else{
									//上下限告警阈值为上下限值
									cti.getValueMap().put(checkParams.get(receiveUpperLimitRowId-1).getiParamId(), String.valueOf(receiveUpValue));
									cti.getValueMap().put(checkParams.get(receiveLowerLimitRowId-1).getiParamId(), String.valueOf(receiveLowerValue));
								}
							}
							// The send bounds follow the same rule; a raw bound of 0 leaves both
							// of its alarm thresholds untouched.
							if(!(sendUpValue == 0 || sendLowerValue == 0)){							
								//重新计算发送信号光功率阈值 
								if((sendUpValue-value) >= (sendLowerValue+value)){
									//上限告警阈值为上限值-当前值，下限告警阈值为下限值+当前值 
									cti.getValueMap().put(checkParams.get(sendUpperLimitRowId-1).getiParamId(), String.valueOf(sendUpValue-value));
									cti.getValueMap().put(checkParams.get(sendLowerLimitRowId-1).getiParamId(), String.valueOf(sendLowerValue+value));
								}
								else{
									//上下限告警阈值为上下限值
									cti.getValueMap().put(checkParams.get(sendUpperLimitRowId-1).getiParamId(), String.valueOf(sendUpValue));
									cti.getValueMap().put(checkParams.get(sendLowerLimitRowId-1).getiParamId(), String.valueOf(sendLowerValue));
								}
							}
						}
						//修改接收信号光功率下限告警阈值
						else if(rowIndex == receiveLowerLimitRowId+2){
							// Raw receive lower bound (row 3): lower plus predicted must not
							// exceed the upper alarm in row 2, or the edit is refused. Example:
							// lower -30, predicted 3 and upper alarm -11 give -27 <= -11, so row 1
							// becomes -27.
							double receiveUpWarningValue = getValueByRowId(receiveUpperLimitRowId-1); 
							receiveLowerValue = Double.parseDouble(aValue.toString());
							if(receiveLowerValue+value <= receiveUpWarningValue){
								cti.getValueMap().put(checkParams.get(receiveLowerLimitRowId-1).getiParamId(), String.valueOf(receiveLowerValue+value));					
							}
							else{
								//如果值不合理不予通过 
								showAlarmMsg(bundle.getString("table.inputError"));
								return;
							}						
						}
						//接收信号光功率上限告警阈值
						else if(rowIndex == receiveUpperLimitRowId+2){
							// Raw receive upper bound (row 4): upper minus predicted must stay at
							// or above the lower alarm in row 1.
							double receiveLowerWarningValue = getValueByRowId(receiveLowerLimitRowId-1); 
							receiveUpValue = Double.parseDouble(aValue.toString());
							if(receiveUpValue - value >= receiveLowerWarningValue){
								cti.getValueMap().put(checkParams.get(receiveUpperLimitRowId-1).getiParamId(), String.valueOf(receiveUpValue-value));
							}
							else{
								//如果值不合理不予通过 
								showAlarmMsg(bundle.getString("table.inputError"));
								return;
							}				
										
						}
						//发送信号光功率下限告警阈值
						else if(rowIndex == sendLowerLimitRowId+2){
							// The send side mirrors the receive checks: row 7 is checked against
							// the upper alarm in row 6 and writes row 5.
							double sendUpWarningValue = getValueByRowId(sendUpperLimitRowId-1); 
							sendLowerValue = Double.parseDouble(aValue.toString());
							if(sendLowerValue+value <= sendUpWarningValue){
								cti.getValueMap().put(checkParams.get(sendLowerLimitRowId-1).getiParamId(), String.valueOf(sendLowerValue+value));					
							}
							else{
								//如果值不合理不予通过 
								showAlarmMsg(bundle.getString("table.inputError"));
								return;
							}						
						}
						//发送信号光功率上限告警阈值
						else if(rowIndex == sendUpperLimitRowId+2){
							// Row 8 must keep upper minus predicted at or above the send lower
							// alarm in row 5, then writes row 6.
							double sendLowerWarningValue = getValueByRowId(sendLowerLimitRowId-1); 
							sendUpValue = Double.parseDouble(aValue.toString());
							if(sendUpValue - value >= sendLowerWarningValue){
								cti.getValueMap().put(checkParams.get(sendUpperLimitRowId-1).getiParamId(), String.valueOf(sendUpValue-value));
							}
							else{
								//如果值不合理不予通过 
								showAlarmMsg(bundle.getString("table.inputError"));
								return;
							}				
										
						}
					}
					//修改值
					cti.getValueMap().put(checkItemParam.getiParamId(), aValue.toString());
					fireTableChanged(new TableModelEvent(this));
				}
			}				
		}
		
	}	
	/**
	 * Takes a checkParams index, not a table row; a missing entry falls back to the parsed
	 * default, and empty stored text reads as 0.
	 */
	private Double getValueByRowId(int row) {
		//默认为0
		double cellValue = 0;
		if(cti.getValueMap().containsKey(checkParams.get(row).getiParamId())){
			String strValue= cti.getValueMap().get(checkParams.get(row).getiParamId()) ;
			if(!strValue.isEmpty())
				cellValue = Double.parseDouble(strValue);	
		}
		else{
			cellValue = Double.parseDouble(checkParams.get(row).getDefaultValue());	
		}
		return cellValue;
	}
	private void showAlarmMsg(String msg) {
		// The first call builds the input-error dialog through the factory; later calls show that
		// same dialog again.
		if(alertDialog == null){
			alertDialog = JideOptionPaneFactory.createDetailsDialog(bundle.getString("table.inputError"));
		}
		else
		{
			alertDialog.setVisible(true);
		}
	}
}
