/*
 * Dialog that sets whether the console user selected in the first table is enabled.
 * createContentPanel shows the row's user name read-only and a checkbox set from the row's enable
 * column. On OK, the inherited action sends the result of createPageDataBean as a WRITE. The field
 * list comes from the page element for a config ID chosen by NE type. Only the user name and
 * enable fields are filled in; the rest keep their defaults.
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class EnableConsolUserDialog extends ConsolUserOperationDialog {
    private JTextField nameTextField;
    /**
     * Both are created in createContentPanel and read by createPageDataBean, so the content panel
     * must exist before OK is pressed.
     */
    private JCheckBox enableCheckBox;

    //仅对第一个列表进行操作处理
    private static final int TABLE_INDEX = 0;
    //列表第一列是用户名
    private static final int USERNAME_COLUMN_INDEX = 0;
    //列表第三列是启用该用户的状态
    private static final int ENABLE_COLUMN_INDEX = 2;
    //内存写入字段列表对应的index
    private static final int ENABLE_COL = 1;

    //需要操作的configID
    private static final int ENABLE_CONFIG_ID_5516 = 5334;
    private static final int ENABLE_CONFIG_ID_5006 = 6944;

    public EnableConsolUserDialog(ConsolUserInfoComponent consolUserInfoComponent){
        super(consolUserInfoComponent);
    }

    @Override
    protected void initComponents(){
        super.initComponents();

        setTitle(resource.getString("enableConsolUserTitle"));
        setSize(300, 150);
        setLocationRelativeTo(null);
    }

    /**
     *通过neType决定configID
     */
    @Override
    protected int getConfigID(){
        // neType is unboxed for the comparisons, so a null NE type throws. Types 115, 219, 256 and
        // 300 use ENABLE_CONFIG_ID_5006; every other type uses ENABLE_CONFIG_ID_5516.
        Integer neType = userInfoComponent.getBusinessBean().getNeType();
        if(neType != 115 && neType != 219 && neType != 256 && neType != 300){
            return ENABLE_CONFIG_ID_5516;
        }else{
            return ENABLE_CONFIG_ID_5006;
        }
    }

    @Override
    protected PBProtocolType getProtocolType(){
        return PBProtocolType.WRITE;
    }

    @Override
    protected PageDataBean createPageDataBean(){
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(TABLE_INDEX);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);

        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        // One row node gets one child per field, in field order, each starting from the field's
        // default value and data style ordinal. With three fields, for example, child 0 becomes
        // the user name, child 1 the enable flag, and child 2 keeps its default.
        for (int i = 0; i < fieldElements.size(); i++){
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(i).getDefaultValue(),
                    fieldElements.get(i).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
            if (i == USERNAME_COLUMN_INDEX){
                nodeDataBean.setValue(nameTextField.getText());
            }else if (i == ENABLE_COL){
                // A checked box writes 0 and an unchecked one writes 1. This mirrors
                // getEnableConsolUser, where a cell value of 1 leaves the box unchecked, so an
                // unchanged box writes back the value it was read from.
                if (enableCheckBox.isSelected()) {
                    nodeDataBean.setValue(0);
                }else{
                    nodeDataBean.setValue(1);
                }
            }
        }
        return pageDataBean;
    }

    @Override
    protected boolean validateInputs(){
        return true;   //无需校验输入
    }

    @Override
    public JComponent createContentPanel(){

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        FormLayout layout = new FormLayout(
                "4dlu, pref, 4dlu, pref:grow, 4dlu",
                "4dlu, pref, 10dlu, pref, 4dlu");
        contentPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        JLabel labelName = new JLabel(resource.getString("userName"));
        enableCheckBox = new JCheckBox(resource.getString("enableConsolUser"), getEnableConsolUser());
        nameTextField = new JTextField();
        nameTextField.setText(getUserName());
        nameTextField.setEditable(false);

        // The label and the read-only name share row 2, in columns 2 and 4; the checkbox spans
        // columns 2 to 4 in row 4.
        contentPanel.add(labelName, cc.xy(2, 2));
        contentPanel.add(enableCheckBox, cc.xyw(2, 4, 3));
        contentPanel.add(nameTextField, cc.xy(4, 2));

        return contentPanel;
    }

    /* 获取列表选中行的用户名*/
    private String getUserName(){
        // With no selected row, the name stays empty.
        String name = "";
        JTable table = userInfoComponent.getTable(TABLE_INDEX);    //获取第一个table
        int rowIndex = table.getSelectedRow();
        if (rowIndex >= 0) {
            /* 获取第一个tableCol的值*/
            name = table.getModel().getValueAt(rowIndex, USERNAME_COLUMN_INDEX).toString();
        }
        return name;
    }

    /* 通过列表中字段的值确定是否选中启用checkBox */
    private boolean getEnableConsolUser(){
        // Defaults to checked when no row is selected. Only a cell value of 1 unchecks it, and a
        // non-numeric cell makes Integer.valueOf throw.
        boolean enable = true;
        JTable table = userInfoComponent.getTable(TABLE_INDEX);
        int rowIndex = table.getSelectedRow();
        if(rowIndex >= 0){
            String value = table.getModel().getValueAt(rowIndex,ENABLE_COLUMN_INDEX).toString();
            if(Integer.valueOf(value).intValue()==1){
                enable = false;
            }
        }
        return enable;
    }
}
