/*
 * Validates the lifetime columns of the static key table, table 1. preHandle sets each of the four
 * date columns' tooltip to the range message plus the allowed span. When an accept or send column
 * is edited, validateData first range-checks the edited date. It then requires the pair's start
 * and end to be both set or both empty, and start not later than end. Every failure shows a
 * row-numbered resource message and returns false.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *静态密钥配置
 */
public class PasskeyCfgExtraHandle extends AbstractExtraHandle
{
	/**
	 * Columns 3 and 4 hold the accept lifetime start and end, and columns 5 and 6 the send
	 * lifetime. All four refer to table 1 only.
	 */
	private  int startAcceptLifetimeColIndex = 3;
	private  int endAcceptLifetimeColIndex = 4;
	private  int startSendLifetimeColIndex = 5;
	private  int endSendLifetimeColIndex = 6;
	/**
	 * Bounds of an allowed date. They are shown verbatim in tooltips and messages, and
	 * validateDate parses them with the pattern yyyy-MM-dd HH:mm:ss.
	 */
	private  String startDateStr = "1993-01-01 00:00:00";
	private  String endDataStr = "2105-12-31 23:59:59";
	@Override
	public int getConfigId()
	{
		return 3916;
	}

	@Override
	public boolean preHandle()
	{
		// The tooltip is the rangeTip message followed by 1993-01-01 00:00:00~2105-12-31 23:59:59.
		String toopTipStr = ResourceManager.getMessage(PasskeyCfgExtraHandle.class, "rangeTip") + this.startDateStr + "~" + this.endDataStr;
		this.setColToolTip(1, this.startAcceptLifetimeColIndex, toopTipStr);
		this.setColToolTip(1, this.endAcceptLifetimeColIndex, toopTipStr);
		this.setColToolTip(1, this.startSendLifetimeColIndex, toopTipStr);
		this.setColToolTip(1, this.endSendLifetimeColIndex, toopTipStr);
		return true;
	}

	private void setColToolTip(int tableIndex,int colIndex,String toolTip){
		this.getTableElement(tableIndex).getFieldElement(colIndex).getAttribute().setTooltip(toolTip);
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		if(1 == tableIndex){
			Object startData = null;
			Object endData = null;
			// Editing either end of a pair checks the whole pair, so a change in column 4 is also
			// compared against column 3.
			if(this.startAcceptLifetimeColIndex == curCol || this.endAcceptLifetimeColIndex == curCol){
				// Only the edited cell is range-checked here, and an empty cell passes.
				if(!validateDate(getNodeDataBean(tableIndex, curRow, curCol).getValue())){
					String msg = ResourceManager.getMessage(this.getClass(), "inputtimeMsg");
					// The placeholders get the 1-based row and both bounds; row index 0 shows as
					// 1.
					msg = msg.replace("{param1}", String.valueOf(curRow + 1)).replace("{param2}", this.startDateStr).replace("{param3}", this.endDataStr);
					this.handErrorMag(msg);
					return false;
				}
				
				startData = getNodeDataBean(tableIndex, curRow, startAcceptLifetimeColIndex).getValue();
				endData = getNodeDataBean(tableIndex, curRow, endAcceptLifetimeColIndex).getValue();
				// A pair with exactly one empty end is rejected; a pair with both ends empty is
				// allowed.
				if((startData == null && endData != null) || (startData != null && endData == null)){
					this.handErrorMag(ResourceManager.getMessage(this.getClass(), "AcceptLifetimeMsg").
							replace("{param1}", String.valueOf(curRow + 1))
							);
					return false;
				}else if((startData != null && endData != null) && DateTimeUtil.compareTwoDateBySenconds(((Date) startData),
								((Date) endData)) > 0) {
					this.handErrorMag(ResourceManager.getMessage(this.getClass(), "AcceptLifetimeMsgInfo").replace("{param1}", String.valueOf(curRow + 1)));
					return false;
				}
			}else if(this.startSendLifetimeColIndex == curCol || this.endSendLifetimeColIndex == curCol){
				if(!validateDate(getNodeDataBean(tableIndex, curRow, curCol).getValue())){
					String msg = ResourceManager.getMessage(this.getClass(), "inputtimeMsg");
					msg = msg.replace("{param1}", String.valueOf(curRow + 1)).replace("{param2}", this.startDateStr).replace("{param3}", this.endDataStr);
					this.handErrorMag(msg);
					return false;
				}

				startData = getNodeDataBean(tableIndex, curRow, startSendLifetimeColIndex).getValue();
				endData = getNodeDataBean(tableIndex, curRow, endSendLifetimeColIndex).getValue();
				if((startData == null && endData != null) || (startData != null && endData == null)){
					this.handErrorMag(ResourceManager.getMessage(this.getClass(), "SendLifetimeMsg").  
							replace("{param1}", String.valueOf(curRow + 1)));
					return false;
				}else if((startData != null && endData != null) && DateTimeUtil.compareTwoDateBySenconds(((Date) startData),
					       ((Date) endData)) > 0)
						{
					this.handErrorMag(ResourceManager.getMessage(this.getClass(), "SendLifetimeMsgInfo").replace("{param1}", String.valueOf(curRow + 1)));
					return false;
				}
			}
		}
		
		// Other tables, and other columns of table 1, are accepted without checks.
		return true;
	}

	/**
	 * A null value passes. The formatter is built and both bounds are parsed again on each call.
	 */
	private boolean validateDate(Object dateData){
		if(dateData == null)
			return true;
		
		try{
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate = dataFormat.parse(this.startDateStr);
		Date endDate = dataFormat.parse(this.endDataStr);
		Date currentDate = (Date) dateData;
		// The date fails if the lower bound compares positive against it, or if it compares
		// positive against the upper bound.
		if(DateTimeUtil.compareTwoDateBySenconds(startDate, currentDate) > 0 || DateTimeUtil.compareTwoDateBySenconds(currentDate, endDate) > 0){
			return false;
		}
		} catch (ParseException e) {
		}
		
		return true;
	}
}
