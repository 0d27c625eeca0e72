/*
 * Dialog that creates one mirror group row, either local or remote, and sends it to the device.
 * createContentPanel builds a type chooser on top and a property form below, then wires listeners
 * that enable the VLAN and TPID controls only for a remote group. doValidate checks the form
 * against the group IDs passed in. doOKAction then has setData copy the form into the first row of
 * the inherited table data, sends it with createOnDevice, and rereads the device on success. The
 * port list and the existing group IDs come only from the three-argument constructor, and both the
 * form and the validation read them.
 */
package com.welmerex.biz.anm.extrahandle.snm.reliablemanage;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AddExtraRowDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * 
 * 镜像组管理-创建镜像组弹出对话框
 *  
 */
public class AddL2MirrorGroupConfigDialog extends AddExtraRowDialog {
    
    /** 对应的资源文件 */
    private final ResourceBundle resource = ResourceManager.getBundle(AddL2MirrorGroupConfigDialog.class);
    
    /**
     * Used only in doOKAction, to log an exception thrown while sending to the device.
     */
    private Logger logger = Logger.getLogger(AddL2MirrorGroupConfigDialog.class);
    
    /**本地镜像组*/
    private JRadioButton localRadioButton;
    
    /**远端镜像组*/
    private JRadioButton distalradioButton;
    
    /**标准*/
    private JRadioButton standButton;
    
    /**0x*/
    private JRadioButton x0Button;
    
    /**tpid*/
    private JCheckBox tpidCheckBox;
    
    /**端口索引*/
    private JComboBox portIndexComboBox;
    
    /**主Pannel*/
    private JPanel conPanel;
    
    /**tpid*/
    private JPanel tpidPanel;
    
    /**镜像组VLAN*/
    private JLabel vlanLable;
    
    /**镜像组索引*/
    private JTextField groupIdField;
    
    /**镜像组VLAN*/
    private JTextField vlanField;
    
    /**TPID值（十六进制）*/
    private JTextField tpidField;
    
    /**端口下拉框*/
    private List<Serializable> items;
    
    /**镜像组ID*/
    private List<Integer> groupIds;
    
    /**
     *
     * Description: 构造函数
     * @param component
     * 
     */
    public AddL2MirrorGroupConfigDialog(GeneralConfigComponent component) {
        super(component);
    }
    
    /**
     *
     * Description: 构造函数
     * @param component
     * @param itemList 端口列表
     * @param groupIdList 镜像组ID列表
     * 
     */
    public AddL2MirrorGroupConfigDialog(GeneralConfigComponent component, List<Serializable> itemList,
            List<Integer> groupIdList) {
        // The fields are assigned after the one-argument constructor returns, so items and
        // groupIds are set only once super(component) has finished.
        this(component);
        items = itemList;
        groupIds = groupIdList;
    }
    
    @Override
    public JComponent createContentPanel() {
        // The form fields are created inside createCenPanel, so initListener must run after it;
        // the listeners dereference those fields.
        conPanel = JPanelFactory.createPanel(new BorderLayout());
        localRadioButton = JRadioButtonFactory.createRadioButton(resource.getString("createLocalMirrorGroup"));
        distalradioButton = JRadioButtonFactory.createRadioButton(resource.getString("createRemoteMirrorGroup"));
        
        // The left margin on the local button and the right margin on the remote button push the
        // two choices away from the panel edges in the WEST/EAST layout.
        localRadioButton.setMargin(new Insets(0,50,5,0));
        distalradioButton.setMargin(new Insets(0,0,5,50));
        
        // Local is the default, which matches the disabled VLAN and TPID state that createCenPanel
        // sets up.
        localRadioButton.setSelected(true);
        distalradioButton.setSelected(false);
        
        // Grouping the buttons makes local and remote mutually exclusive; setData and doValidate
        // rely on exactly one being selected.
        ButtonGroup group = new ButtonGroup();
        group.add(localRadioButton);
        group.add(distalradioButton);
        
        JPanel selectPanel = JPanelFactory.createPanel(new BorderLayout());
        selectPanel.add(localRadioButton, BorderLayout.WEST);
        selectPanel.add(distalradioButton, BorderLayout.EAST);
        selectPanel.setBorder(BorderFactory.createTitledBorder(resource.getString("create")));
        selectPanel.setPreferredSize(new Dimension(300, 50));
        
        conPanel.add(selectPanel, BorderLayout.NORTH);
        
        conPanel.add(createCenPanel(), BorderLayout.CENTER);
        initListener();
        
        return conPanel;
        
    }
    
    /**
     *
     * Description:设置中间panel
     * @return
     */
    private JComponent createCenPanel() {
        // The columns are a gap, a label column at preferred width, a gap, and a field column that
        // grows. The rows alternate gaps with four content rows at indices 2, 4, 6 and 8, which is
        // where the cc.xy calls below place things.
        FormLayout layout = new FormLayout("3dlu,p,3dlu,p:g", "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();
        PanelBuilder panBuilder = new PanelBuilder(layout);   
        panBuilder.setBorder(BorderFactory.createTitledBorder(resource.getString("property")));
        
        JLabel groupLable = JLabelFactory.createLabel(resource.getString("groupIndexCol"));
        JLabel portLable = JLabelFactory.createLabel(resource.getString("portIndexCol"));
        vlanLable = JLabelFactory.createLabel(resource.getString("vlanCol"));
        tpidCheckBox = JCheckBoxFactory.createCheckBox(resource.getString("tpidCol"));
        groupIdField = JTextFieldFactory.createNumberRangeToolTipField(1, 4, 1, JTextField.LEFT);
        vlanField = JTextFieldFactory.createNumberRangeToolTipField(1, 4094, 1, JTextField.LEFT);
        // The port choices are the items list handed in by the constructor, and the first entry
        // starts out selected.
        portIndexComboBox = JComboboxFactory.createFilterJCombobox(items);
        portIndexComboBox.setSelectedIndex(0);
        // Both number fields are cleared so the dialog opens with no value, and doValidate then
        // reports a missing group ID instead of accepting a default.
        groupIdField.setText("");
        vlanField.setText("");
        
        groupLable.setLabelFor(groupIdField);
        portLable.setLabelFor(portIndexComboBox);
        vlanLable.setLabelFor(vlanField);
        
        // standard and 0x choose how the TPID is sent. With standard, setData sends the fixed
        // standard value; only 0x uses the text typed into tpidField.
        standButton = JRadioButtonFactory.createRadioButton("standard");
        x0Button = JRadioButtonFactory.createRadioButton("0x");
        standButton.setSelected(true);
        
        ButtonGroup group = new ButtonGroup();
        group.add(standButton);
        group.add(x0Button);
        // The pattern accepts zero to four hex digits, for example "88a8". Empty text is allowed
        // here, and doValidate catches it when it is required.
        tpidField = TextFieldFactory.createCanNullLimitField("([0-9a-fA-F]{0,4})",null,"");
        tpidField.setToolTipText(resource.getString("tpidToolTip"));
        tpidField.setPreferredSize(new Dimension(100, 25));
        tpidPanel = JPanelFactory.createPanel(new FlowLayout());
        tpidPanel.add(standButton);
        tpidPanel.add(x0Button);
        tpidPanel.add(tpidField);
        
        // The TPID choices start disabled and become usable only for a remote group with the TPID
        // box ticked.
        standButton.setEnabled(false);
        x0Button.setEnabled(false);
        tpidField.setEnabled(false);
        
        // The two radio buttons follow the checkbox. The text field additionally needs 0x to be
        // selected, so unticking the box disables all three.
        tpidCheckBox.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                standButton.setEnabled(tpidCheckBox.isSelected());
                x0Button.setEnabled(tpidCheckBox.isSelected());
                
                tpidField.setEnabled(tpidCheckBox.isSelected() && x0Button.isSelected()) ;

            }
        });
        
        // The remote-only controls start disabled to match the default local selection. The
        // checkbox is also unticked, so switching to remote starts with the TPID option off.
        vlanLable.setEnabled(false);
        vlanField.setEnabled(false);
        tpidCheckBox.setSelected(false);
        tpidCheckBox.setEnabled(false);
        tpidPanel.setEnabled(false);
        
        panBuilder.add(groupLable, cc.xy(2, 2));
        panBuilder.add(groupIdField, cc.xy(4, 2));
        panBuilder.add(portLable, cc.xy(2, 4));
        panBuilder.add(portIndexComboBox, cc.xy(4, 4));
        panBuilder.add(vlanLable, cc.xy(2, 6));
        panBuilder.add(vlanField, cc.xy(4, 6));
        panBuilder.add(tpidCheckBox, cc.xy(2, 8));
        panBuilder.add(tpidPanel, cc.xy(4, 8));
        JPanel panel = panBuilder.getPanel();
        panel.setVisible(true);
        return panel;
    }
    
    //初始化监听事件
    private void initListener() {
        // Selecting local only disables the remote-only controls and keeps whatever was typed.
        // setData ignores those values by sending "0" for a local group.
        localRadioButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                vlanLable.setEnabled(false);
                vlanField.setEnabled(false);
                tpidCheckBox.setEnabled(false);
                tpidPanel.setEnabled(false);
                standButton.setEnabled(false);
                x0Button.setEnabled(false);
                tpidField.setEnabled(false);
            }
        });
        
        // Selecting remote re-enables VLAN and the checkbox, then restores the TPID sub-controls
        // from the current checkbox and radio state. Earlier choices therefore survive a
        // local/remote toggle.
        distalradioButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                vlanLable.setEnabled(true);
                vlanField.setEnabled(true);
                tpidCheckBox.setEnabled(true);
                tpidPanel.setEnabled(true);
                standButton.setEnabled(tpidCheckBox.isSelected());
                x0Button.setEnabled(tpidCheckBox.isSelected());
                tpidField.setEnabled(tpidCheckBox.isSelected() && x0Button.isSelected()) ;
            }
        });
        
        // Each radio button fires its action only when it is clicked, so both recompute the same
        // condition to keep tpidField in step.
        standButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                tpidField.setEnabled(tpidCheckBox.isSelected() && x0Button.isSelected());
            }
        });
        
        x0Button.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                tpidField.setEnabled(tpidCheckBox.isSelected() && x0Button.isSelected());
            }
        });
    }
    
    
    /**
     *
     * Description:弹出框标题
     * @return
     */
    @Override
    public String getDialogTitle() {
        return resource.getString("createRow");
    }
    
    @Override
    public int showDialog() {
        setPreferredSize(new Dimension(300, 400));
        setMinimumSize(new Dimension(400, 500));
        setLocationRelativeTo(null);
        // A title is set only when the resource string is non-empty.
        if (!getDialogTitle().isEmpty()) {
            setTitle(getDialogTitle());
        }
        // initData runs before pack so the layout is sized with the data already loaded; the
        // result returned is whatever getDialogResult reports after setVisible.
        initData();
        pack();
        setVisible(true);
        return getDialogResult();
    }
    /**
     * 弹出框验证数据
     * @return
     */
    @Override
    public boolean doValidate() {        
        // The checks run in order: group ID present, group ID unused, then the remote-only VLAN
        // and TPID checks. The first failure shows a message and returns false. For example, with
        // groupIds [1, 3], entering 3 is rejected as already existing.
        String groupIdStr = groupIdField.getText();
        if(groupIdStr.isEmpty()){
            JideOptionPaneFactory.createDetailsDialog(resource.getString("notConfigGroup"));
            return false;
        }
        if(groupIds.contains(Integer.parseInt(groupIdStr))){
            JideOptionPaneFactory.createDetailsDialog(groupIdStr+resource.getString("groupExist"));
            return false;
        }
        String vlanStr = vlanField.getText();
        // VLAN is required only for a remote group. A TPID text is required only for a remote
        // group with the TPID option ticked and "0x" picked.
        if(distalradioButton.isSelected() && vlanStr.isEmpty()){
            JideOptionPaneFactory.createDetailsDialog(vlanLable.getText()+resource.getString("notNULL"));
            return false;
        }
        String tpid = tpidField.getText();
        if(distalradioButton.isSelected() && tpidCheckBox.isSelected() && x0Button.isSelected() && tpid.isEmpty()){
            JideOptionPaneFactory.createDetailsDialog(tpidCheckBox.getText()+resource.getString("notNULL"));
            return false;
        }
        return true;
    }
    
    public void doOKAction() {
        // A fresh PageDataBean is built for each send. errMessage collects per-field errors that
        // the device reports separately from the returned error code.
        PageDataBean pageDataBean = new PageDataBean();
        ConfigErrorMessage errMessage = new ConfigErrorMessage();
        setData(pageDataBean);
        ErrorCode errCode = null;
        try {
            // If the call throws, the exception is only logged and errCode stays null, so the
            // result is decided by the success check below.
            errCode = dataBox.getController().createOnDevice(ClientInfoFactory.create(0),
                pageDataBean, errMessage);
        }
        catch (Exception e) {
            logger.error(e, e);
        }
        
        // The returned code is checked first, then the collected messages. Either failure shows
        // its text and returns before the refresh.
        if (!ErrorCodeUtil.isSuccess(errCode)) {
            JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorCodeMsg(errCode));
            return;
        }
        
        if (!ErrorCodeUtil.isSuccess(errMessage)) {
            JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorMsgs(errMessage));
            return;
        }
        
        // Rereading the device reloads the table so the new group appears, and the next dialog
        // also receives it in groupIds.
        component.getOperactionBuilder().readDevice(component, true);
        
    }
    
    /**
     * Writes the form into row 0 of the inherited tableDataBean. Column 0 is the group ID, 1 the
     * port, 2 the type (0 local, 1 remote), 3 the VLAN and 4 the TPID.
     */
    private void setData(PageDataBean pageDataBean) {
        
        String groupIdStr = groupIdField.getText();
        
        Object selectedItem = portIndexComboBox.getSelectedItem();
        // The port stays 0 if the selection is not a SelectItem, for example when nothing is
        // selected.
        int portNo = 0;
        if (selectedItem instanceof SelectItem) {
            SelectItem item = (SelectItem) selectedItem;
            portNo = Integer.parseInt(item.getValue().toString());
        }
        // The type code 0 for local and 1 for remote is the same one
        // L2MirrorGroupConfigExtraHandle tests in updateData and beforeSend.
        int type = localRadioButton.isSelected()?0:1;
        String vlanStr = vlanField.getText();
        String tpid = tpidField.getText();
        // A local group always sends VLAN "0" and TPID "0", whatever is left in the disabled
        // fields.
        if(localRadioButton.isSelected()){
            vlanStr = "0";
            tpid = "0";
        }
        
        NodeDataBean nodeData = tableDataBean.getNodeData(0);
        // Only child indices 0 to 4 are written; any further columns keep their existing values.
        for (int col = 0; col < nodeData.getChildCount(); col++) {
            if(col == 0){
                nodeData.getChildAt(col).setValue(Integer.parseInt(groupIdStr));
            }
            if(col == 1){
                nodeData.getChildAt(col).setValue(portNo);
            }
            if(col == 2){
                nodeData.getChildAt(col).setValue(type);
            }
            if(col == 3){
                nodeData.getChildAt(col).setValue(Integer.parseInt(vlanStr));
            }
            if(col == 4){
                // A remote group with the TPID option off or "standard" picked sends 33024 (0x8100),
                // which the table renders as "standard". Otherwise the TPID text goes through
                // HexUtils, including "0" for local groups.
                if(distalradioButton.isSelected() && (!tpidCheckBox.isSelected() || standButton.isSelected())){
                    nodeData.getChildAt(col).setValue(33024);
                }else{
                    nodeData.getChildAt(col).setValue(HexUtils.hexStringToInt(tpid));
                }
                
            }
        }
        // The filled table data is what createOnDevice receives in doOKAction.
        pageDataBean.addTableData(tableDataBean); 
    }
    

}
