/*
 * Collects a new operator's name, password and password confirmation, and for a fixed set of NE
 * types also a role and a level. Before the entry is accepted, the name is checked against the
 * names already shown in the component's table. The dialog then turns the inputs into a one-row
 * PageDataBean laid out by the page element's field list. The base ConsolUserOperationDialog
 * drives the dialog through the overridden hooks: config ID, protocol type, content panel,
 * validation and page data. is6000NE decides both which extra fields are shown and which of them
 * are written.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBProtocolType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * 
 * <ul>
 * <li>业务描述:增加操作员</li>
 * <li>功能名称：AddConsolUserDialog</li>
 * </ul>
 */
public class AddConsolUserDialog extends ConsolUserOperationDialog {

	private JTextField nameTextField;
	
	private JPasswordField pwdTextField;
	
	private JPasswordField pwdConfirmTextField;
	private JComboBox userRoleField;
	private JComboBox userLevelField;
	
	/**
	 * TABLE_INDEX and USERNAME_COLUMN_INDEX address the table shown in the component, which is
	 * used for the duplicate check. The ADD_* indexes address the fields of the add page element.
	 */
	private static final int TABLE_INDEX = 0;
	private static final int USERNAME_COLUMN_INDEX = 0;
	private static final int ADD_CONFIG_ID_5006 = 6941;
	private static final int ADD_CONFIG_ID_5516 = 5331;
	private static final int ADD_TABLE_INDEX = 0;
	private static final int ADD_USERNAME_COLUMN_INDEX = 0;
	private static final int ADD_PASSWORD_COLUMN_INDEX = 1;
    private static final int ADD_USER_ROLE_INDEX = 2;   
    private static final int ADD_USER_LEVEL_INDEX = 3;
	
	
	public AddConsolUserDialog(
			ConsolUserInfoComponent userInfoComponent) {
		super(userInfoComponent);
	}

	/**
	 * The four listed NE types get ADD_CONFIG_ID_5006, and every other type gets
	 * ADD_CONFIG_ID_5516. For example, neType 219 gives 6941 and neType 500 gives 5331. The same
	 * four-type split appears in ConsolUserInfoAction and in the component's delete bean.
	 */
	@Override
	protected int getConfigID() {
		Integer neType = userInfoComponent.getBusinessBean().getNeType();
		if (neType != 115 && neType != 219 && neType != 256 && neType != 300) {
			return ADD_CONFIG_ID_5516;
		}
		return ADD_CONFIG_ID_5006;
	}

	@Override
	protected PBProtocolType getProtocolType() {
		return PBProtocolType.WRITE;
	}

	
	/**
	 * super.initComponents() runs first, so the title and size set here are applied after the base
	 * setup. setLocationRelativeTo(null) comes after setSize so the dialog is centred using the
	 * 300x250 size.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		setTitle(resource.getString("addConsolUser"));
		setSize(300, 250);
		setLocationRelativeTo(null);
	}

	public JComponent createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The row group gives rows 2, 4, 6, 8 and 10 the same height, so rows 8 and 10 keep their
		// space even when is6000NE is false and they stay empty.
		FormLayout layout = new FormLayout(
				"4dlu, pref, 4dlu, pref:grow, 4dlu", // 5 columns
				"4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");
		layout.setRowGroups(new int[][] { { 2, 4, 6, 8, 10 } });
		contentPanel.setLayout(layout);

		CellConstraints cc = new CellConstraints();

		JLabel labelName = new JLabel(resource.getString("userName"));
		JLabel labelPwd = new JLabel(resource.getString("password"));
		JLabel labelPwdConfirm = new JLabel(resource.getString("confirmPassword"));
		JLabel labelUserRole = new JLabel(resource.getString("userRole"));
		JLabel labelUserLevel = JLabelFactory.createLabel(resource.getString("userLevel"));
		nameTextField = new JTextField();
		pwdTextField = new JPasswordField();
		pwdConfirmTextField = new JPasswordField();
		// Each option pairs a display name with a code string, and the code, not the name, is what
		// createPageDataBean writes.
		Vector<NameValue> userRole = new Vector<NameValue>();
		userRole.add(new NameValue("Normal", "0"));
		userRole.add(new NameValue("Admin", "1"));
		userRole.add(new NameValue("Local admin", "2"));
		userRoleField = new JComboBox(userRole);
		labelUserRole.setLabelFor(userRoleField);
				
				
		Vector<NameValue> userLevel = new Vector<NameValue>();
		userLevel.add(new NameValue("Administrator", "0"));
		userLevel.add(new NameValue("Operator", "1"));
		userLevel.add(new NameValue("Manager", "2"));
		userLevel.add(new NameValue("Guest", "3"));
		userLevelField = new JComboBox(userLevel);
		labelUserLevel.setLabelFor(userLevelField);
		contentPanel.add(labelName, cc.xy(2, 2));
		contentPanel.add(labelPwd, cc.xy(2, 4));
		contentPanel.add(labelPwdConfirm, cc.xy(2, 6));
		contentPanel.add(nameTextField, cc.xy(4, 2));
		contentPanel.add(pwdTextField, cc.xy(4, 4));
		contentPanel.add(pwdConfirmTextField, cc.xy(4, 6));
		if(is6000NE()){
			contentPanel.add(labelUserRole, cc.xy(2, 8));
			contentPanel.add(userRoleField, cc.xy(4, 8));
			
			contentPanel.add(labelUserLevel, cc.xy(2, 10));
			contentPanel.add(userLevelField, cc.xy(4, 10));
		}
		return contentPanel;
	}

	/**
	 * The field list is read from businessBean, and one row node is created for each field,
	 * starting from that field's default value and data style ordinal. Positions 0 and 1 are
	 * overwritten with the name and password, and positions 2 and 3 with the role and level codes
	 * only when is6000NE is true. For example, with five fields on such a type, fields 0 to 3 come
	 * from the form and field 4 keeps its default. On other types, fields 2 and 3 keep their
	 * defaults.
	 */
	@Override
	protected PageDataBean createPageDataBean(){
		  
		PageElement pageElement = businessHelper.readPageElement(businessBean);
		TableElement tableElement = pageElement.getTableElement(ADD_TABLE_INDEX);
		@SuppressWarnings("unchecked")
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		
		// 构造TableDataBean
        PageDataBean pageDataBean = new PageDataBean();
        
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        
     // 构造添加用户这个表的RowNodeDataBean
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        
        NodeDataBean nodeDataBean = null;
        for (int j = 0; j < fieldElements.size(); j++) {
            nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            
            rowNodeDataBean.addNode(nodeDataBean);
            if (j == ADD_USERNAME_COLUMN_INDEX) {// 用户名
                nodeDataBean.setValue(nameTextField.getText());
            } else if (j == ADD_PASSWORD_COLUMN_INDEX) {
                nodeDataBean.setValue(pwdTextField.getText());
            }
            if(is6000NE()){
            	 if (j == ADD_USER_ROLE_INDEX) {
                     nodeDataBean.setValue(MiscUtils.getSelectedItemValue(userRoleField));
            	 }	           
                 if (j == ADD_USER_LEVEL_INDEX) {
                     nodeDataBean.setValue(MiscUtils.getSelectedItemValue(userLevelField));
            	 }   
            }
               
        }
		return pageDataBean;
	}
	
	/**
	 * True only for the five listed types. None of them is among the four types in getConfigID, so
	 * every type that shows role and level uses ADD_CONFIG_ID_5516.
	 */
	protected boolean is6000NE(){
		Integer neType = userInfoComponent.getBusinessBean().getNeType();
		if (neType == 500 || neType == 253 || neType == 504 || neType == 503 || neType == 505) {
			return true;
		}
		return false;
	}
	/**
	 * The checks run in order: name format, name uniqueness, password format, then confirmation.
	 * The first failure returns false, and the two checks made here report their message through
	 * notifyInvalidInput. The confirmation must match exactly, and role and level are not checked.
	 */
	@Override
	protected boolean validateInputs() {
		String userName = nameTextField.getText();
		String password = pwdTextField.getText();
		String passwordConfirm = pwdConfirmTextField.getText();
		if(!validateUserName(userName)){
			return false;
		}
		if(isNameUsed(userName)){
			notifyInvalidInput(resource.getString("userNameUsed"));
			return false;
		}
		if(!validatePassword(password)){
			return false;
		}
		if(!passwordConfirm.equals(password)){
			notifyInvalidInput(resource.getString("twicePasswordDifferent"));
			return false;
		}
		return true;
	}
	
	
	/**
	 * Scans every row of the table model, not the view, comparing column 0 by toString with exact,
	 * case-sensitive equality. For example, "Admin" does not clash with an existing "admin".
	 */
	private boolean isNameUsed(String userName){
		JTable table = userInfoComponent.getTable(TABLE_INDEX);
        TableModel model = table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
        	if(userName.equals(model.getValueAt(i, USERNAME_COLUMN_INDEX).toString())){
        		return true;
        	}
        }
        return false;
	}

}
