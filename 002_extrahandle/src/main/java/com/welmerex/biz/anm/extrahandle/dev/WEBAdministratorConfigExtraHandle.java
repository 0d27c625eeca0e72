/*
 * Manages the user table (table index 1), whose columns hold a user name, a password, its
 * confirmation, a group code and a name overflow, and checks it before rows are deleted or sent.
 * Rows with group 2 are counted as administrators and rows with group 1 as common users. Sending
 * requires exactly one of the former and at most eight of the latter. Names are kept whole, up to
 * 32 characters, while edited. beforeSend cuts them into a 16-character head in column 0 and a
 * tail in column 4, and updateData joins the two again. The name column is locked for group-2 rows
 * by afterEdit and updateData, and new rows get a default name.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.StringCellModel;

public class WEBAdministratorConfigExtraHandle extends DefaultPasswordPreExtraHandle {

	/**
	 * Column indexes inside each row of table 1; the literals 0, 1, 2 and 4 used further down
	 * refer to these same columns.
	 */
	private static final int WEB_USERNAME_COL = 0;

	private static final int PWD_COL = 1;

	private static final int PWD_VERFY_COL = 2;

	private static final int GROUP_COL = 3;

	private static final int EXTENDED_WEB_USERNAME_COL = 4;

	@Override
	public int getConfigId() {
		return 0x10c6;
	}

	@Override
	public boolean preHandle() {

		FieldElement passwordElement = getFieldElement(1, 1);
		FieldElement pwdVerfy = getFieldElement(1, 2);
		// When passwords are shown as plain text no confirmation is needed, so the confirmation
		// column is hidden; otherwise both columns are masked.
		if (showPassword()) {
			passwordElement.setStyle(FieldStyle.STRING);
			pwdVerfy.setHide(true);
		}
		else{
			passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
			pwdVerfy.setStyle(FieldStyle.FIXEDPASSWORD);
		}
		FieldElement userNameElement = getFieldElement(1, 0);
		// Both the field and its string cell model allow 32 characters while editing; beforeSend
		// lowers the field limit to 16 after splitting long names, and updateData raises it back.
		userNameElement.setDataLength(32);
		AbstractCellModel model = userNameElement.getCellModel();
		if(model instanceof StringCellModel){
			StringCellModel cellModel = (StringCellModel)model;
			cellModel.setDataLenth(32);
		}
		return super.preHandle();
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		if (tableIndex == 1) {
			if (rows != null) {
				// Counts the administrators left after the delete: one group-2 row that is among
				// the deleted rows gives 1 - 1 = 0, and the delete is refused. A row listed twice
				// in rows is subtracted twice.
				int adminCount = getAdminCount();
				for (int row : rows) {
					NodeDataBean node = getNodeDataBean(tableIndex, row, GROUP_COL);
					if (node != null && Long.valueOf(2).equals(node.getValue())) {
						adminCount--;
					}
				}

				if (adminCount<1) {
					handErrorMag(ResourceManager.getMessage(this.getClass(), "mustRemainOneAdmin"));
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		// Changing the group cell locks the user name of a group-2 row and unlocks it for any
		// other group.
		if(1 == tableIndex && GROUP_COL == curCol){

			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

			if(nodeDataBean.getValue().equals((long)2)){
				setColEditable(tableIndex, curRow, 0, false);
			}else{
				setColEditable(tableIndex, curRow, 0, true);
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {

		// Rebuilds each full name by appending column 4 to column 0: a 16-character head plus a
		// 4-character tail gives back the 20-character name that beforeSend split.
		int rowCount = getTableRowCount(1);
		for(int i=0; i<rowCount;i++){

			NodeDataBean userNameBean1 = getNodeDataBean(1, i, 0);
			NodeDataBean userNameBean2 = getNodeDataBean(1, i, 4);

			if(null == userNameBean1 || null == userNameBean2.getValue()){
				continue;
			}
			userNameBean1.setValue(userNameBean1.getValue().toString()+userNameBean2.getValue().toString());
		}
		getFieldElement(1, 0).setDataLength(32);

		NodeDataBean subTable = getNodeDataBean(1);
		if(subTable == null || subTable.getChildCount() == 0){
			return true;
		}

		// Reapplies the group-based lock on the name column and copies each password into its
		// confirmation, so the match check in beforeSend passes for loaded data.
		for(int row = 0; row < subTable.getChildCount();row++){

			NodeDataBean node = subTable.getChildAt(row).getChildAt(GROUP_COL);
			if(node != null){
				if(Long.valueOf(2).equals(node.getValue())) {
					setColEditable(1, row, 0, false);
				}
				else{
					setColEditable(1, row, 0, true);
				}
			}

			NodeDataBean pwd = subTable.getChildAt(row).getChildAt(PWD_COL);
			NodeDataBean pwdVerfy = subTable.getChildAt(row).getChildAt(PWD_VERFY_COL);
			if(pwd != null && pwdVerfy != null){
					pwdVerfy.setValue(pwd.getValue());
			}
		}
		return super.updateData();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		// Exactly one group-2 row is required; zero or two both fail here, before any password is
		// checked.
		if(getAdminCount() != 1){
			handErrorMag(ResourceManager.getMessage(this.getClass(), "mustConfigUniqueAdmin"));
			return false;
		}

		if(getCommonUserCount() > 8){
			handErrorMag(ResourceManager.getMessage(this.getClass(), "mustLess8Users"));
			return false;
		}

		NodeDataBean subTable = getNodeDataBean(1);
		// Password checks run only when passwords are masked; the row number in the message is
		// 1-based.
		if(!this.showPassword() && subTable != null){
			for(int row = 0; row < subTable.getChildCount();row++){
				NodeDataBean pwd = subTable.getChildAt(row).getChildAt(1);
				NodeDataBean pwdVerfy = subTable.getChildAt(row).getChildAt(2);
				if(pwd != null && pwdVerfy != null){
					String pwdStr = pwd.getValue()==null?"":pwd.getValue().toString();
					String pwdVerfyStr = pwdVerfy.getValue()==null?"":pwdVerfy.getValue().toString();
					if("".equals(pwdStr)){
						String msg = String.format(ResourceManager.getMessage(this.getClass(), "passWordNull"), row+1);

						handErrorMag(msg);
						return false;
					}
					if(!pwdStr.equals(pwdVerfyStr)){
						String msg = String.format(ResourceManager.getMessage(this.getClass(), "passWordError"), row+1);
						handErrorMag(msg);
						return false;
					}
				}
			}
		}

		// Splits each name longer than 16 characters: the first 16 stay in column 0 and the rest
		// go to column 4, so 20 characters become 16 + 4. A name of 16 or fewer clears a non-null
		// column 4, so an old tail is not rejoined by updateData.
		int rowCount = getTableRowCount(1);
		for(int i=0; i<rowCount;i++){

			NodeDataBean userNameBean1 = getNodeDataBean(1, i, 0);
			NodeDataBean userNameBean2 = getNodeDataBean(1, i, 4);

			if(null == userNameBean1 || userNameBean1.getValue().toString().length() <= 16){
				if(null != userNameBean1 && null != userNameBean2 && null != userNameBean2.getValue()){
					userNameBean2.setValue("");
				}
				continue;
			}
			userNameBean2.setValue(userNameBean1.getValue().toString().subSequence(16, userNameBean1.getValue().toString().length()));
			userNameBean1.setValue(userNameBean1.getValue().toString().subSequence(0, 16));
		}
		getFieldElement(1, 0).setDataLength(16);

		// With masked passwords and an absent or empty table, the send is accepted without the
		// parent check.
		if(!this.showPassword() && (subTable == null || subTable.getChildCount() == 0)){
			return true;
		}
		return super.beforeSend(sendToDevice,rows);
	}

	/**
	 * Counts rows of table 1 whose group cell equals Long 2; an absent or empty table gives 0. A
	 * group held as another numeric type, such as Integer 2, is not counted.
	 */
	private int getAdminCount(){
		int adminCount = 0;
		NodeDataBean table = getNodeDataBean(1);
		if(table==null || table.getChildCount() == 0){
			return adminCount;
		}

		for (int row = 0; row < table.getChildCount(); row++) {
			NodeDataBean node = table.getChildAt(row).getChildAt(GROUP_COL);
			if (node != null && Long.valueOf(2).equals(node.getValue())) {
				adminCount++;
			}
		}
		return adminCount;
	}

	/**
	 * Same scan as getAdminCount, but for the group value Long 1.
	 */
	private int getCommonUserCount(){
		int commonUserCount = 0;
		NodeDataBean table = getNodeDataBean(1);
		if(table==null || table.getChildCount() == 0){
			return commonUserCount;
		}

		for (int row = 0; row < table.getChildCount(); row++) {
			NodeDataBean node = table.getChildAt(row).getChildAt(GROUP_COL);
			if (node != null && Long.valueOf(1).equals(node.getValue())) {
				commonUserCount++;
			}
		}
		return commonUserCount;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {

		NodeDataBean tableNode = this.getPageData().getTableData(tableIndex).getNodeData();
		int tableSize = tableNode.getChildCount();
		// New rows are appended, so they occupy the last rowCount indexes: a table grown from 2 to
		// 5 rows fills indexes 2 to 4 with the default name "admin".
		for(int idx=tableSize-rowCount; idx<tableSize; idx++){

			NodeDataBean rowNodeDataBean = tableNode.getChildAt(idx);
			rowNodeDataBean.getChildAt(WEB_USERNAME_COL).setValue("admin");
		}

		return super.afterAddNewRows(tableIndex,rowCount);
	}
}
