/*
 * Scales the bandwidth values of the nested table 1 by 8 between the page and the device and
 * validates them. updateData multiplies columns 1–3 of each nested row, under every row of table
 * 0, by 8 on load. beforeSend first checks that every max bandwidth is a multiple of 64, and only
 * after all rows pass does it divide the three columns by 8 and delegate. afterEdit repeats the
 * step check when column 3 is edited and requires max to be at least fixed plus assured. Outside
 * general config, preHandle relaxes the profile-name field to letters, digits, '-' and '_' with a
 * length of up to 80.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ResourceBundle;

/**
 * @type 配置带宽边缘服务器Extrahandle
 */

public class ConfigBandWidthExtraHandle extends AbstractExtraHandle {

	/**
	 * Supplies the stepError and maxBandError messages.
	 */
	private final ResourceBundle resource = ResourceManager
			.getBundle(ConfigBandWidthExtraHandle.class);

	private final int configId = 3212;
	private final int serviceTypeCol = 0;
	private final int fixedBandCol = 1;
	private final int assuredBandCol = 2;
	private final int maxBandCol = 3;
	/**
	 * Replaced with the 1-based row number within the nested table.
	 */
	private String param = "{param1}";

	@Override
	public int getConfigId() {
		return configId;
	}

	@Override
	public boolean preHandle() {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			// profileName长度及输入规范放开

			FieldElement profileName = this.getPageElement().getFieldElement(0,
					1);
			StringCellModel profileNameCellModel = new StringCellModel(
					"[0-9a-zA-Z-_]{1,}", false, 80);
			profileName.setCellModel(profileNameCellModel);
			profileName.setAllowChar("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_");
			profileName.setDataLength(80);

		}

		return super.preHandle();
	}
	
	// 初始化时带宽值乘以8
	@Override
	public boolean updateData() {

		int tableCount = getTableRowCount(0);

		for (int i = 0; i < tableCount; i++) {

			// Nested rows are addressed by the parent row path {i}.
			int rowCount = getTableRowCount(1, new int[] { i });

			for (int j = 0; j < rowCount; j++) {

				NodeDataBean fixedBandwidthNode = getNodeDataBean(1, j, 1,
						new int[] { i });
				Object fixedBandwidthValue = fixedBandwidthNode.getValue();

				// Only Long values are scaled, e.g. 100 becomes 800; null and other types are left
				// unchanged.
				if (fixedBandwidthValue instanceof Long) {
					fixedBandwidthNode.setValue((Long) fixedBandwidthValue * 8);
				}

				NodeDataBean assuredBandwidthNode = getNodeDataBean(1, j, 2,
						new int[] { i });
				Object assuredBandwidthValue = assuredBandwidthNode.getValue();

				if (assuredBandwidthValue instanceof Long) {
					assuredBandwidthNode
							.setValue((Long) assuredBandwidthValue * 8);
				}

				NodeDataBean maxBandwidthNode = getNodeDataBean(1, j, 3,
						new int[] { i });
				Object maxBandwidthValue = maxBandwidthNode.getValue();

				if (maxBandwidthValue instanceof Long) {
					maxBandwidthNode.setValue((Long) maxBandwidthValue * 8);
				}
			    }
		}
		return super.updateData();
	}
		
	// 下发前校验最大带宽步长，并将带宽值除以8
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		int rowCount = getTableRowCount(0);

		for (int i = 0; i < rowCount; i++) {

			int count = getTableRowCount(1, new int[] { i });

			for (int j = 0; j < count; j++) {

				// Every max cell must hold a Long here, because the cast and unboxing fail on
				// null.
				long maxBand = (Long) getNodeDataBean(1, j, 3,
						new int[] { i }).getValue();
				// E.g. 832 passes and 840 fails; the first failure ends the send before any value
				// is divided, and the message shows j+1, the row within its parent.
				if(maxBand % 64 != 0){
					handErrorMag(resource.getString(
							"stepError").replace(param, String.valueOf(j + 1)));
					return false;
				}
			}
		}

		// Division runs only after the full step check, so a rejected send leaves no row divided.
		// Integer division truncates fixed and assured values, while a max that is a multiple of
		// 64 divides exactly, e.g. 832 becomes 104.
		for (int i = 0; i < rowCount; i++) {

			int count = getTableRowCount(1, new int[] { i });

			for (int j = 0; j < count; j++) {

				NodeDataBean fixedBandwidthNode = getNodeDataBean(1, j, 1,
						new int[] { i });
				Object fixedBandwidthValue = fixedBandwidthNode.getValue();

				NodeDataBean assuredBandwidthNode = getNodeDataBean(1, j, 2,
						new int[] { i });
				Object assuredBandwidthValue = assuredBandwidthNode.getValue();

				NodeDataBean maxBandwidthNode = getNodeDataBean(1, j, 3,
						new int[] { i });
			
					if (fixedBandwidthValue instanceof Long) {
						fixedBandwidthNode
								.setValue((Long) fixedBandwidthValue / 8);
					}
					if (assuredBandwidthValue instanceof Long) {
						assuredBandwidthNode
								.setValue((Long) assuredBandwidthValue / 8);
					}
					Object maxBandwidthValue = maxBandwidthNode.getValue();
					if (maxBandwidthValue instanceof Long) {
						maxBandwidthNode
								.setValue((Long) maxBandwidthValue / 8);
					}		
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		NodeDataBean fixedBandNode = getNodeDataBean(tableIndex, curRow, 1);
		NodeDataBean assuredBandNode = getNodeDataBean(tableIndex, curRow, 2);
		NodeDataBean maxBandNode = getNodeDataBean(tableIndex, curRow, 3);

		// The checks run only when all three bandwidth cells are filled; a blank cell lets any
		// edit pass.
		if (fixedBandNode.getValue() != null
				&& assuredBandNode.getValue() != null
				&& maxBandNode.getValue() != null) {

			// The step rule applies only to edits of the max column in table 1.
			if (tableIndex == 1 && curCol == 3) {
				long maxBand = (Long)maxBandNode.getValue();
				if(maxBand % 64 != 0){

					handErrorMag(resource.getString(
							"stepError").replace(param, String.valueOf(curRow + 1)));
					return false;
				}	
			}
			
			// Any edited column but 0 triggers the sum rule, e.g. fixed 128, assured 256 and max
			// 320 fails because 320 < 384.
			if (tableIndex == 1 && curCol != 0) {

				long fixedBand = (Long) fixedBandNode.getValue();
				long assuredBand = (Long) assuredBandNode.getValue();
				long maxBand = (Long) maxBandNode.getValue();

				if (maxBand < (fixedBand + assuredBand)) {

					handErrorMag(resource.getString(
							"maxBandError").replace(param, String.valueOf(curRow + 1)));
					return false;
				}
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
