/*
 * Prepares and checks the ONU web admin account table (table 0) around editing and sending. When
 * passwords are not shown in plain text, preHandle masks the password column and appends a
 * repeat-password column to the field list and to each row. beforeSend then rejects the send if
 * any row's two entries differ. The account name is edited as one value of up to 32 characters but
 * sent as two 16-character columns: beforeSend splits it into columns 0 and 2, and updateData
 * joins it back and restores the 32 limit. repeatColumnId, set in preHandle, links the added
 * column to the later check.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.List;
import java.util.ResourceBundle;

/**
 * ONU Web Admin账号格式校验、明文显示、重复密码校验
 */
public class ONUWebAdminGlobalExtraHandle extends DefaultPasswordPreExtraHandle{

	/**
	 * Index of the password field in table 0; the repeat field copies its settings.
	 */
	private static final int PASSWORD_COL=1;
	
	private int onuWebAdminNameCol=0;
	/**
	 * Column that receives the part of the account name past the 16th character when sending.
	 */
	private int extendedOnuWebAdminNameCol=2;
	/**
	 * Index of the appended repeat-password field; it is only assigned when the password is
	 * hidden.
	 */
	private int repeatColumnId;
	private ResourceBundle resource=ResourceManager.getBundle(ONUWebAdminGlobalExtraHandle.class);
	
	@Override
	public int getConfigId() {
		return 5380;
	}
	
	@Override
	public boolean preHandle(){
		if(!showPassword()){
			//重复密码控件
			TableElement mainElement = getPageElement().getTableElement(0);
			FieldElement passwordField = mainElement.getFieldElements().get(PASSWORD_COL);
			passwordField.setStyle(FieldStyle.FIXEDPASSWORD);//隐藏密码
			List<FieldElement> fields = mainElement.getFieldElements();
			//生成重复密码控件
			FieldElement repeatField = new FieldElement();
			repeatField.setName(resource.getString("repeatOnuWebAdminPassword"));
			repeatField.setStyle(passwordField.getStyle());
			repeatField.setDefaultValue(passwordField.getDefaultValue());
			repeatField.setCellModel(passwordField.getCellModel());
			repeatField.setDataStyle(passwordField.getDataStyle());
			repeatField.setAllowEmpty(passwordField.isAllowEmpty());
			repeatField.setAllowChar(passwordField.getAllowChar());
			repeatField.setEditable(true);
			repeatField.setHide(false);
			// Reading the size before the add makes the new field's index equal the old field
			// count, e.g. 3 fields give index 3.
			repeatColumnId=fields.size();
			fields.add(repeatField);
			//设置表格数据
			TableDataBean mainData = getPageData().getTableData(0);
			for (int row = 0; row < mainData.getRowCount(); row++) {
				NodeDataBean rowData = mainData.getNodeData(row);
				if (rowData == null) {
					continue;
				}
				List<NodeDataBean> colNodes = rowData.getNodes();
				// Only rows holding exactly one node per original field get a repeat node, so the
				// new node lands at repeatColumnId and a row that is already extended is not
				// extended again.
				if (colNodes == null || colNodes.size() != repeatColumnId) {
					continue;
				}
				colNodes.add(new NodeDataBean(repeatField.getDefaultValue(), repeatField
						.getDataStyle().ordinal()));
			}
		}
		
		/*
		 * 添加对账号长度的校验
		 */
		FieldElement userNameElement = getFieldElement(0, onuWebAdminNameCol);
		
		// Editing allows the full 32-character name; both the field and its cell model limit are
		// raised so the cell editor also accepts it.
		userNameElement.setDataLength(32);
		AbstractCellModel model = userNameElement.getCellModel();
		if (model instanceof StringCellModel) {
			StringCellModel cellModel = ((StringCellModel) model);
			cellModel.setDataLenth(32);
		}
		// The parent handling runs after the repeat column and the name limit are set up.
		return super.preHandle();
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if(!showPassword()){
			//判断两次密码是否一致
			for(int row=0; row<getTableRowCount(0, new int[0]); row++){
				NodeDataBean passwordNode = getNodeDataBean(0, row, PASSWORD_COL, new int[0]);
				NodeDataBean repeatNode = getNodeDataBean(0, row, repeatColumnId, new int[0]);
				// Rows missing either node are skipped, and a null value compares as an empty
				// string.
				if(passwordNode!=null && repeatNode!=null){
					String password = passwordNode.getValue()==null?"":passwordNode.getValue().toString();
					String repeat = repeatNode.getValue()==null?"":repeatNode.getValue().toString();
					if(!password.equals(repeat)){
						// Row numbers in the message are 1-based.
						handErrorMag(String.format(resource.getString("passWordError"), (row+1)));
						return false;
					}
				}
			}
		}
		for(int i=0; i< getTableRowCount(0, new int[]{}); i++){
			NodeDataBean nameNode = getNodeDataBean(0, i, onuWebAdminNameCol, new int[]{});
			NodeDataBean extendedNameNode = getNodeDataBean(0, i, extendedOnuWebAdminNameCol, new int[]{});
			// A 20-character name keeps its first 16 characters here and its last 4 move to the
			// extended column; a name of 16 or fewer characters clears the extended column.
			if(nameNode!=null && nameNode.getValue().toString().length()>16){
				extendedNameNode.setValue(nameNode.getValue().toString().subSequence(16, nameNode.getValue().toString().length()));
				nameNode.setValue(nameNode.getValue().toString().subSequence(0, 16));
			}else if(nameNode!=null && extendedNameNode!=null){
				extendedNameNode.setValue("");
			}
		}
		// The limit drops to 16 to match the split width that is sent.
		getFieldElement(0, onuWebAdminNameCol).setDataLength(16);
        return super.beforeSend(sendToDevice, rows);
	}
	
	/**
	 * 更新原始数据
	 */
	@Override
	public boolean updateData() {
		for(int i=0; i< getTableRowCount(0, new int[]{}); i++){
			NodeDataBean nameNode1 = getNodeDataBean(0, i, onuWebAdminNameCol, new int[]{});
			NodeDataBean nameNode2 = getNodeDataBean(0, i, extendedOnuWebAdminNameCol, new int[]{});
			// Appending the extended part restores the whole name, e.g. 16 + 4 characters give the
			// 20-character name again; the limit then goes back to 32 for editing.
			if(nameNode1!=null && nameNode2.getValue()!=null){
				nameNode1.setValue(nameNode1.getValue().toString()+nameNode2.getValue().toString());
			}
		}
		getFieldElement(0, onuWebAdminNameCol).setDataLength(32);
		return super.updateData();
	}
}
