/*
 * On each refresh of config 6750, every null current, voltage or power cell in table 1 is set to
 * the placeholder "--", so those rows show a marker instead of a blank. Only then is the refresh
 * handed to the base class.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 板卡功耗信息
 * @Feature 板卡功耗信息功能后台扩展类
 */
public class CardPowerInfoExtranHandle extends AbstractExtraHandle { 
	
	private final int configId = 6750; //板卡功耗信息 configId
	private final int currentCol = 2; //电流列索引
	private final int voltageCol = 3; //电压列索引
	private final int powerCol = 4; //功率列索引
	
	/**
	 * 刷新处理
	 */
	@Override
	public boolean updateData() {
            // Table index 1 is scanned, not 0, and only null values are replaced, so existing
            // readings, including empty strings, are kept.
            final int rowCount = this.getTableRowCount(1);
            for(int i = 0; i < rowCount; ++i) {
                NodeDataBean currentNode = this.getNodeDataBean(1, i, this.currentCol);
                if (currentNode.getValue() == null) {
                    currentNode.setValue("--");
                }

                NodeDataBean voltageNode = this.getNodeDataBean(1, i, this.voltageCol);
                if (voltageNode.getValue() == null) {
                    voltageNode.setValue("--");
                }

                NodeDataBean powerColNode = this.getNodeDataBean(1, i, this.powerCol);
                if (powerColNode.getValue() == null) {
                    powerColNode.setValue("--");
                }
            }
            // The placeholders are written before the base refresh runs, so the base logic sees
            // "--" rather than null in these cells.
            return super.updateData();
        }
        /**
         * 配置ID获取
         */
        @Override
	public int getConfigId() {	    
	    return configId;
	}
	
	
}
