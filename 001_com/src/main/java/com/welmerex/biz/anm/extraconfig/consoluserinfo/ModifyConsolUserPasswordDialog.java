/*
 * Shows a dialog for changing the password of the console user selected in the parent component's
 * table, and turns its input into a one-row write request. createContentPanel builds a form with
 * the selected user name, read-only, plus old, new and confirm password fields. validateInputs and
 * createPageDataBean read those fields, so they rely on the panel having been built first. The
 * request's first three columns carry the user name, old password and new password, and any
 * further columns keep their defaults. getConfigID picks one of two config IDs by the business
 * bean's NE type.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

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

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 修改控制台用户密码对话框
 * 
 */
public class ModifyConsolUserPasswordDialog extends ConsolUserOperationDialog {
  /**
   * Filled once from the parent table's selected row when the panel is built; not editable.
   */
  private JTextField nameTextField;

  private JPasswordField oldPwdTextField;

  private JPasswordField newPwdTextField;

  private JPasswordField newPwdConfirmTextField;

  /**
   * TABLE_INDEX and USERNAME_COLUMN_INDEX address the parent component's table; the MODIFY_
   * constants address the page element's table that is written.
   */
  private static final int TABLE_INDEX = 0;

  private static final int USERNAME_COLUMN_INDEX = 0;

  private static final int MODIFY_CONFIG_ID_5006 = 6943;

  private static final int MODIFY_CONFIG_ID_5516 = 5333;

  private static final int MODIFY_TABLE_INDEX = 0;

  private static final int MODIFY_USERNAME_COLUMN_INDEX = 0;

  private static final int MODIFY_OLD_PASSWORD_COLUMN_INDEX = 1;

  private static final int MODIFY_NEW_PASSWORD_COLUMN_INDEX = 2;

  public ModifyConsolUserPasswordDialog(ConsolUserInfoComponent parentComponent) {
    super(parentComponent);
  }

  /**
   * NE types 115, 219, 256 and 300 get MODIFY_CONFIG_ID_5006; every other type gets
   * MODIFY_CONFIG_ID_5516. A null NE type would throw NullPointerException on intValue.
   */
  @Override
  protected int getConfigID() {
    Integer neType = userInfoComponent.getBusinessBean().getNeType();
    if (neType.intValue() == 115 || neType.intValue() == 219 || neType.intValue() == 256
        || neType.intValue() == 300) {
      return MODIFY_CONFIG_ID_5006;
    } else {
      return MODIFY_CONFIG_ID_5516;
    }
  }

  @Override
  protected PBProtocolType getProtocolType() {
    return PBProtocolType.WRITE;
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    this.setTitle(resource.getString("modifyConsolUserPwd"));
    this.setSize(300, 220);
    this.setLocationRelativeTo(null);
  }

  public JComponent createContentPanel() {
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // Column 2 holds the labels and column 4 the growing fields; rows 2, 4, 6 and 8 hold content,
    // separated by spacer rows.
    FormLayout layout =
        new FormLayout("4dlu, pref, 4dlu, pref:grow, 4dlu",
            "4dlu, pref, 10dlu, pref, 10dlu, pref, 4dlu, pref, 4dlu");
    // Grouping the four content rows gives them equal heights.
    layout.setRowGroups(new int[][] {{2, 4, 6, 8}});
    contentPanel.setLayout(layout);
    CellConstraints cc = new CellConstraints();

    JLabel labelName = new JLabel(resource.getString("userName"));
    JLabel labelOldPwd = new JLabel(resource.getString("oldPassword"));
    JLabel labelPwd = new JLabel(resource.getString("newPassword"));
    JLabel labelPwdConfirm = new JLabel(resource.getString("confirmNewPassword"));
    nameTextField = new JTextField();
    // When no row is selected, getUserName returns an empty string, so the field stays blank.
    nameTextField.setText(getUserName());
    nameTextField.setEditable(false);
    oldPwdTextField = new JPasswordField();
    newPwdTextField = new JPasswordField();
    newPwdConfirmTextField = new JPasswordField();

    contentPanel.add(labelName, cc.xy(2, 2));
    contentPanel.add(labelOldPwd, cc.xy(2, 4));
    contentPanel.add(labelPwd, cc.xy(2, 6));
    contentPanel.add(labelPwdConfirm, cc.xy(2, 8));
    contentPanel.add(nameTextField, cc.xy(4, 2));
    contentPanel.add(oldPwdTextField, cc.xy(4, 4));
    contentPanel.add(newPwdTextField, cc.xy(4, 6));
    contentPanel.add(newPwdConfirmTextField, cc.xy(4, 8));

    return contentPanel;

  }

  @Override
  protected PageDataBean createPageDataBean() {
    PageElement pageElement = businessHelper.readPageElement(businessBean);
    // The field list of table 0 fixes the column order of the row that is built.
    TableElement tableElement = pageElement.getTableElement(MODIFY_TABLE_INDEX);
    List<FieldElement> fieldElements = tableElement.getFieldElements();
    PageDataBean pageDataBean = new PageDataBean();
    TableDataBean tableDataBean = new TableDataBean();
    pageDataBean.addTableData(tableDataBean);
    NodeDataBean rowNodeDataBean = new NodeDataBean();
    tableDataBean.getNodeData().addNode(rowNodeDataBean);
    NodeDataBean nodeDataBean;
    // Each field gets a node holding its default value and data-style ordinal, and columns 0, 1
    // and 2 are then overwritten. With four fields, for example, the fourth keeps its default. The
    // confirm field is never sent.
    for (int j = 0; j < fieldElements.size(); j++) {
      nodeDataBean =
          new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j)
              .getDataStyle().ordinal());
      rowNodeDataBean.addNode(nodeDataBean);
      if (j == MODIFY_USERNAME_COLUMN_INDEX) {
        nodeDataBean.setValue(nameTextField.getText());
      } else if (j == MODIFY_OLD_PASSWORD_COLUMN_INDEX) {
        nodeDataBean.setValue(oldPwdTextField.getText());
      } else if (j == MODIFY_NEW_PASSWORD_COLUMN_INDEX) {
        nodeDataBean.setValue(newPwdTextField.getText());
      }
    }

    return pageDataBean;
  }

  @Override
  protected boolean validateInputs() {
    String oldPassword = oldPwdTextField.getText();
    String newPassword = newPwdTextField.getText();
    String newPasswordConfirm = newPwdConfirmTextField.getText();

    if (!validatePassword(oldPassword)) {
      return false;
    }

    if (!validatePassword(newPassword)) {
      return false;
    }

    // An exact, case-sensitive comparison; a mismatch shows the "twicePasswordDifferent" message.
    if (!newPasswordConfirm.equals(newPassword)) {
      notifyInvalidInput(resource.getString("twicePasswordDifferent"));
      return false;
    }

    return true;
  }

  private String getUserName() {
    String name = "";
    JTable table = userInfoComponent.getTable(TABLE_INDEX);
    // getSelectedRow returns -1 when nothing is selected, which the check below skips.
    int rowIndex = table.getSelectedRow();
    if (rowIndex >= 0) {
      name = table.getModel().getValueAt(rowIndex, USERNAME_COLUMN_INDEX).toString();
    }
    return name;
  }

}
