/*
 * Builds the form for one ONU capability template and maps it to and from an
 * OnuCapabilityTemplateBean. A caller constructs the panel, may load an existing bean with
 * setOnuCapabilityBean, then calls validateForAddMode and, if that returns true, reads the edited
 * values back with getOnuCapabilitySetInfo. The bean in onuCapabilityBean is shared by these three
 * steps: loading fills the components from it, validation compares the edited name and resource
 * ONU type against it, and reading back writes into it in place. Validation also checks the name
 * against the known ONT type names, the profile table of the OnuCapabilitySetTopComponent, and the
 * resource ONU types of every template in the static data provider. Two listeners keep the layout
 * in step with the input: one grows or shrinks the owning dialog when the extra port section is
 * toggled, and one shows the PS port row only for a non-zero LAN feed capability.
 */
package com.welmerex.biz.anm.onu.capabilityset.components;

import com.welmerex.biz.anm.onu.capabilityset.util.EPonType;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.enumation.CaseType;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The panel holds no data of its own beyond the loaded bean and two parsed LAN port counts; every
 * value lives in its Swing component until getOnuCapabilitySetInfo copies it out.
 */
public class OnuCapabilitySetPane extends JPanel {

     //---------------------------------变量区------------------------------------
    /**资源绑定**/
    private ResourceBundle bundle=NbBundle.getBundle(OnuCapabilitySetPane.class);
    /**配置名称**/
    private JTextField txtProfileName;
    /**模板ID**/
    private JTextField txtTemplateId;
    /**WIFI频谱**/
    private JComboBox cbxWIFINumber;
    /**组件ONU类型**/
    private JTextField txtResourceOnuType;
    /**Welmerex ONU类型**/
    private JTextField txtWelmerexType;
    /**PON类型**/
    private JComboBox cbxPONType;
    /**ONU类型**/
    private JComboBox cbxONUType;
    /**保护模式**/
    private JComboBox cbxProtectMode;
    /**LAN供电能力**/
    private JComboBox cbxLANPower;
    /**POTS供电能力**/
    private JComboBox cbxPOTSPower;
    /**是否独立**/
    private JRadioButton rdbIndependent,rdbDependent;
    /**100M或1000M接口个数**/
    private JTextField txt100MOr100MLANNumber;
    /**10G接口个数**/
    private JTextField txt10GLANNumber;
    /**100M或1000M接口个数**/
    private int number100MOr100MLANPort;
    /**10G接口个数**/
    private int number10GLANPort;
    /**LAN口供电能力**/
    private JLabel psPortLable;
    /**
     * Required-field marker for the PS port row; it is shown and hidden together with psPortLable
     * and txtPsPortNumber by the LAN power listener.
     */
    private JLabel psPortEquiredLable;

    /**POTS口个数**/
    private JTextField txtPOTSNumber;
    /**供电端口个数**/
    private JTextField txtPsPortNumber;
    /**E1端口个数**/
    private JTextField txtE1Number;
    /**CATV端口个数**/
    private JTextField txtCATVNumber;
    /**USB端口个数**/
    private JTextField txtUSBNumber;
    /**COM端口个数**/
    private JTextField txtCOMNumber;
    /**GFAST接口个数**/
    private JTextField txtGFASTNumber;
    /**1588口个数**/
    private JTextField txtTime1588Number;
    /**ADSL口个数**/
    private JTextField txtADSLNumber;
    /**ADSL_POTS口个数**/
    private JTextField txtADSLPOTSNumber;
    /**VDSL口个数**/
    private JTextField txtVDSLNumber;
    /**VDSL_POTS口个数**/
    private JTextField txtVDSLPOTSNumber;
    /**SHDSL口个数**/
    private JTextField txtSHDSLNumber;
    /**EoC口个数**/
    private JTextField txtEoCNumber;
    /**2.5GLAN口个数**/
    private JTextField txt2dot5GNumber;

    /**
     * Null in add mode until setOnuCapabilityBean is given a non-null bean;
     * getOnuCapabilitySetInfo then writes into this same object instead of creating a new one.
     */
    private OnuCapabilityTemplateBean onuCapabilityBean;

    /**其他面板**/
    private  JButton btnOtherPort;
    /**
     * Grid of the less common port counts, hidden at start and toggled by btnOtherPort.
     */
    private  JPanel otherPortPane;
    /**所属对话框，用于在展开或收起其他端口时调整对话框的大小**/
    private  OnuCapabilitySetDialog belongDialog;
    /**
     * Allows 1 to 32 characters, each in the 7-bit range 0x00-0x7f. It is used for both the
     * profile name and the Welmerex ONU type fields.
     */
    private String asciiReg="^[\\x00-\\x7f]{1,32}$";

    //---------------------------------方法区------------------------------------
    public OnuCapabilitySetPane(OnuCapabilitySetDialog belongDialog, int addOrModifyType) {
        // Components must exist before initListener attaches handlers to them, and
        // setComponentEnable must run after both, so this order is required.
        this.belongDialog=belongDialog;
        initComponent();
        initListener();
        //修改时，要禁用组建
        if(addOrModifyType==1){
            // Mode 1 locks every field except the profile name and leaves btnOtherPort usable;
            // values are loaded later through setOnuCapabilityBean.
            setComponentEnable(false);
        }
    }
    /**
     * All fields start editable; they may still be locked afterwards by setOnuCapabilityBean when
     * the loaded template is linked to network elements.
     */
    public OnuCapabilitySetPane(OnuCapabilitySetDialog belongDialog ) {
        this.belongDialog=belongDialog;
        initComponent();
        initListener();
    }
    /**界面组件初始化方法*/
    private void initComponent() {

        // Validation later compares this name case-insensitively with the table rows, but exactly
        // with the ONT type names.
        txtProfileName = TextFieldFactory.createCanNullLimitCaseField(asciiReg, null, null, CaseType.UPPERCASE);
        txtProfileName.setToolTipText(null);

        txtTemplateId = JTextFieldFactory.createTextField();

        cbxPONType =OnuCapabilityPanelUtil.getCbxPONType();
        //设置默认选项
        cbxPONType.setSelectedIndex(3);

        cbxONUType = OnuCapabilityPanelUtil.getCbxONUType();

        cbxProtectMode= OnuCapabilityPanelUtil.getCbxProtectMode();

        rdbIndependent= JRadioButtonFactory.createRadioButton(bundle.getString("independentYes"));
        rdbDependent= JRadioButtonFactory.createRadioButton(bundle.getString("independentNo"));
        rdbDependent.setSelected(true);
        ButtonGroup btnGroupPsw = new ButtonGroup();
        btnGroupPsw.add(rdbIndependent);
        btnGroupPsw.add(rdbDependent);

        cbxLANPower= OnuCapabilityPanelUtil.getCbxPower();
        cbxPOTSPower= OnuCapabilityPanelUtil.getCbxPOSTPower();
        cbxWIFINumber= OnuCapabilityPanelUtil.getCbxWifiNum();

        // A value of 0 here counts as unset: bResourceTypeOnly returns false at once, so no
        // uniqueness check is made.
        txtResourceOnuType= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 200,0);

        txtWelmerexType=TextFieldFactory.createCanNullLimitField(asciiReg, null, null);

        //----面板1----
        FormLayout formLayout1 = new FormLayout(
                "1dlu,60dlu,6dlu,1dlu:g,3dlu,1dlu",
                "3dlu,p,3dlu");
        PanelBuilder panBuilder1 = new PanelBuilder(formLayout1);
        CellConstraints ccLable1 = new CellConstraints();
        CellConstraints ccComponent1 = new CellConstraints();
        // FormLayout stores a copy of each CellConstraints, so one instance can be reused with a
        // new xy cell on every add.
        panBuilder1.addLabel(bundle.getString("profileName"),ccLable1.xy(2,2),txtProfileName,ccComponent1.xy(4,2));
        // Column 5 is the narrow 3dlu slot right after the growing field column, where the
        // required marker sits.
        panBuilder1.add(JLabelFactory.createRequiredLabel(),ccLable1.xy(5,2));

        //----面板2----
        FormLayout formLayout2 = new FormLayout(
                "1dlu,60dlu,6dlu,65dlu:g,3dlu,6dlu,p,6dlu,65dlu:g,3dlu,1dlu",
                "3dlu,p,3dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu");
        PanelBuilder panBuilder2 = new PanelBuilder(formLayout2);
        CellConstraints ccLable2 = new CellConstraints();
        CellConstraints ccComponent2 = new CellConstraints();
        panBuilder2.addLabel(bundle.getString("tempId"),ccLable2.xy(2,2),txtTemplateId,ccComponent2.xy(4,2));
        panBuilder2.addLabel(bundle.getString("PONType"),ccLable2.xy(7,2),cbxPONType,ccComponent2.xy(9,2));
        // Columns 7 to 10 repeat the label, field and marker pattern of columns 2 to 5, giving two
        // form columns per row.
        panBuilder2.add(JLabelFactory.createRequiredLabel(),ccLable1.xy(10,2));

        panBuilder2.addLabel(bundle.getString("ONUType"),ccLable2.xy(2,4),cbxONUType,ccComponent2.xy(4,4));
        panBuilder2.add(JLabelFactory.createRequiredLabel(),ccLable1.xy(5,4));

        panBuilder2.addLabel(bundle.getString("LANFeedCapability"),ccLable2.xy(7,4),cbxLANPower,ccComponent2.xy(9,4));

        panBuilder2.addLabel(bundle.getString("protectedMode"),ccLable2.xy(2,6),cbxProtectMode,ccComponent2.xy(4,6));
        panBuilder2.addLabel(bundle.getString("POTSFeedCapability"),ccLable2.xy(7,6),cbxPOTSPower,ccComponent2.xy(9,6));


        // The two radio buttons share one FlowLayout cell with no gaps so they fit the single
        // field column.
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        radioPanel.add(rdbIndependent);
        radioPanel.add(rdbDependent);
        panBuilder2.addLabel(bundle.getString("independentNe"),ccLable2.xy(2,8),radioPanel,ccComponent2.xy(4,8));

        panBuilder2.addLabel(bundle.getString("WIFISpectrum"),ccLable2.xy(7,8),cbxWIFINumber,ccComponent2.xy(9,8));

        panBuilder2.addLabel(bundle.getString("resourceOnuType"),ccLable2.xy(2,10),txtResourceOnuType,ccComponent2.xy(4,10));

        panBuilder2.addLabel(bundle.getString("welmerexOnuType"),ccLable2.xy(7,10),txtWelmerexType,ccComponent2.xy(9,10));

        /****核心****/
        txt100MOr100MLANNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32);
        txt10GLANNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32);
        txtPOTSNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32);
        txtPsPortNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32);
        //其他端口
        txtE1Number= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtCATVNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtUSBNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtCOMNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtGFASTNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtTime1588Number= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtADSLNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtADSLPOTSNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtVDSLNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtVDSLPOTSNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtSHDSLNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txtEoCNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);
        txt2dot5GNumber= OnuCapabilityPanelUtil.createIntegerRangeTextField(0, 32,0);

        //------------端口设置面板--------------------
        btnOtherPort= JButtonFactory.createButton(bundle.getString("otherPortButton"));

        //端口设置面板1
        FormLayout formLayout5 = new FormLayout(
                "0dlu,p,6dlu,50dlu:g,3dlu,6dlu,p,6dlu,50dlu:g,3dlu,0dlu",
                "3dlu,p,6dlu,p,6dlu,p,3dlu");
        PanelBuilder panBuilder5 = new PanelBuilder(formLayout5);
        CellConstraints ccLable5 = new CellConstraints();
        CellConstraints ccComponent5 = new CellConstraints();
        panBuilder5.addLabel(bundle.getString("lanPort100MOr1000M"),ccLable5.xy(2,2),txt100MOr100MLANNumber,ccComponent5.xy(4,2));
        panBuilder5.add(JLabelFactory.createRequiredLabel(),ccLable5.xy(5,2));
        panBuilder5.addLabel(bundle.getString("10GLANPort"),ccLable5.xy(7,2),txt10GLANNumber,ccComponent5.xy(9,2));
        panBuilder5.add(JLabelFactory.createRequiredLabel(),ccLable5.xy(10,2));
        panBuilder5.addLabel(bundle.getString("POTSPort"),ccLable5.xy(2,4),txtPOTSNumber,ccComponent5.xy(4,4));
        panBuilder5.add(JLabelFactory.createRequiredLabel(),ccLable5.xy(5,4));
        //PS口默认隐藏，选择了LAN口供电能力后才展示
        psPortEquiredLable=  JLabelFactory.createRequiredLabel();
        psPortLable = new JLabel(bundle.getString("PsPort"));
        panBuilder5.add(psPortLable,ccLable5.xy(7,4));
        psPortLable.setVisible(false);
        panBuilder5.add(txtPsPortNumber,ccComponent5.xy(9,4));
        txtPsPortNumber.setVisible(false);
        panBuilder5.add(psPortEquiredLable,ccLable5.xy(10,4));
        psPortEquiredLable.setVisible(false);


        // The toggle button sits under the field column of the right-hand pair, in the last row of
        // this grid.
        panBuilder5.add(btnOtherPort,ccComponent5.xy(9,6));

        //其他端口设置面板2
        FormLayout formLayout6 = new FormLayout(
                "0dlu,p,6dlu,p:g,6dlu,p,6dlu,p:g,0dlu",
                "3dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,6dlu,p,3dlu");
        PanelBuilder panBuilder6 = new PanelBuilder(formLayout6);
        CellConstraints ccLable6 = new CellConstraints();
        CellConstraints ccComponent6 = new CellConstraints();
        panBuilder6.addLabel(bundle.getString("E1Port"),ccLable6.xy(2,2),txtE1Number,ccComponent6.xy(4,2));
        panBuilder6.addLabel(bundle.getString("ADSLPort"),ccLable6.xy(6,2),txtADSLNumber,ccComponent6.xy(8,2));
        panBuilder6.addLabel(bundle.getString("CATVPort"),ccLable6.xy(2,4),txtCATVNumber,ccComponent6.xy(4,4));
        panBuilder6.addLabel(bundle.getString("ADSL_POTSPort"),ccLable6.xy(6,4),txtADSLPOTSNumber,ccComponent6.xy(8,4));
        panBuilder6.addLabel(bundle.getString("USBPort"),ccLable6.xy(2,6),txtUSBNumber,ccComponent6.xy(4,6));
        panBuilder6.addLabel(bundle.getString("VDSLPort"),ccLable6.xy(6,6),txtVDSLNumber,ccComponent6.xy(8,6));
        panBuilder6.addLabel(bundle.getString("COMPort"),ccLable6.xy(2,8),txtCOMNumber,ccComponent6.xy(4,8));
        panBuilder6.addLabel(bundle.getString("VDSL_POTSPort"),ccLable6.xy(6,8),txtVDSLPOTSNumber,ccComponent6.xy(8,8));
        panBuilder6.addLabel(bundle.getString("GFASTPort"),ccLable6.xy(2,10),txtGFASTNumber,ccComponent6.xy(4,10));
        panBuilder6.addLabel(bundle.getString("SHDSLPort"),ccLable6.xy(6,10),txtSHDSLNumber,ccComponent6.xy(8,10));
        panBuilder6.addLabel(bundle.getString("Time1588Port"),ccLable6.xy(2,12),txtTime1588Number,ccComponent6.xy(4,12));
        panBuilder6.addLabel(bundle.getString("EoCPort"),ccLable6.xy(6,12),txtEoCNumber,ccComponent6.xy(8,12));
        panBuilder6.addLabel(bundle.getString("2dot5GLANPort"),ccLable6.xy(2,14),txt2dot5GNumber,ccComponent6.xy(4,14));

        // Kept in a field because the button handler shows and hides this panel.
        otherPortPane = panBuilder6.getPanel();
        otherPortPane.setVisible(false);

        //----端口面板----
        FormLayout formLayout4 = new FormLayout(
                "1dlu,p:g,1dlu",
                "3dlu,p,6dlu,p,1dlu");
        // Stacks the always-visible port grid above the collapsible one inside a single bordered
        // group.
        JPanel portPanel = new JPanel(formLayout4);
        CellConstraints ccComponent4 = new CellConstraints();
        portPanel.add(panBuilder5.getPanel(),ccComponent4.xy(2,2));
        portPanel.add(otherPortPane,ccComponent4.xy(2,4));
        MiscUtils.addRoundCornerBorder(portPanel, bundle.getString("portSetting"));

        //设置组件默认状态
        //选中非独立网元
        rdbDependent.setSelected(true);
        //模板ID不可编辑
        txtTemplateId.setEnabled(false);

        // Rows 2, 3 and 5 receive panels; rows 4 and 6 are preferred-size rows with no component
        // and so take no height.
        FormLayout formLayout = new FormLayout(
                "5dlu,p:g,5dlu",
                "3dlu,p,p,p,p,p,6dlu");
        this.setLayout(formLayout);
        CellConstraints cc = new CellConstraints();
        /*********添加到面板中*****/
        this.add(panBuilder1.getPanel(),cc.xy(2,2));
        this.add(panBuilder2.getPanel(),cc.xy(2,3));
        this.add(portPanel,cc.xy(2,5));

    }

    /**组件相应的监听类的加载方法*/
    private void initListener() {
        // Each click flips the state: collapsing sets the dialog to 620x450, expanding sets
        // 620x550 under WebSwing or 620x680 otherwise. The button text uses otherPortButton1 while
        // expanded and otherPortButton2 while collapsed; the initial text comes from a third key,
        // otherPortButton.
        this.btnOtherPort.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (otherPortPane.isVisible()) {
                    belongDialog.setSize(new Dimension(620, 450));
                    btnOtherPort.setText(bundle.getString("otherPortButton2"));
                    otherPortPane.setVisible(false);
                } else {
                    if (WebSwingUtils.isWebSwing()) {
                        belongDialog.setSize(new Dimension(620, 550));
                    } else {
                        belongDialog.setSize(new Dimension(620, 680));
                    }
                    btnOtherPort.setText(bundle.getString("otherPortButton1"));
                    otherPortPane.setVisible(true);
                }
            }
        });

         /**
          * 当选择的LAN口供电能力不为0时，显示PS端口的输入框
          */
        cbxLANPower.addItemListener(e -> {
            SelectItem selectedItem = (SelectItem) cbxLANPower.getSelectedItem();
            // The item value is parsed as an int: value 0 hides the PS row and any other value,
            // for example 2, shows it. A non-numeric value would throw NumberFormatException.
            int selectValue = Integer.parseInt(selectedItem.getValue().toString());
            boolean isDispaly = selectValue == 0;
            psPortLable.setVisible(!isDispaly);
            txtPsPortNumber.setVisible(!isDispaly);
            psPortEquiredLable.setVisible(!isDispaly);
        });
    }

    /**
     * Returns the bean last passed to setOnuCapabilityBean, or null in add mode; after
     * getOnuCapabilitySetInfo it already holds the edited values.
     */
    public OnuCapabilityTemplateBean getOnuCapabilityBean() {
        return onuCapabilityBean;
    }
    /**保存当前选中行的onuCap数据**/
    public void setOnuCapabilityBean(OnuCapabilityTemplateBean onuCapSetBean) {
        // A null argument is ignored, leaving any previously loaded bean and all field contents
        // unchanged.
        if (onuCapSetBean == null) {
            return;
        }
        this.onuCapabilityBean = onuCapSetBean;
        setOnuCapabilitySetInfo(onuCapabilityBean);
        //如果该配置关联过网元,则不允许修改除配置名称外的所有参数，包括端口设置
        Map<Integer,List<Integer>> onuCapRelateNeMap = OnuCapabilitySetCache.getOnuCapRelateNeMap();
        // A missing map or a missing or empty list leaves the fields editable.
        if (onuCapRelateNeMap == null || MiscUtils.isNullOrEmpty(onuCapRelateNeMap.get(onuCapabilityBean.getTemplateId()))) {
            return;
        }
        setComponentEnable(false);
    }
    /**将点击行的封装bean中的数据设置到面板中*/
    public void setOnuCapabilitySetInfo(OnuCapabilityTemplateBean onuCapBean) {
        // Only fills the components and does not store the bean; setOnuCapabilityBean both stores
        // and fills.
        txtProfileName.setText(onuCapBean.getProfileName());
        txtTemplateId.setText(String.valueOf(onuCapBean.getTemplateId()));
        // For a combo box that is not editable, JComboBox ignores an object equal to none of its
        // items and keeps the old selection. The value is written here as a string but read back
        // as the selected index, so a round trip keeps it only when the item at index n equals
        // String.valueOf(n).
        cbxWIFINumber.setSelectedItem(String.valueOf(onuCapBean.getWifiSpectrum()));

        txtResourceOnuType.setText(String.valueOf(onuCapBean.getResourceOnuType()));
        txtWelmerexType.setText(onuCapBean.getWelmerexOnuType());
        // EPonType.getEPonType maps the stored number to the combo item, and
        // getOnuCapabilitySetInfo maps back through EPonType.getValue.
        cbxPONType.setSelectedItem(EPonType.getEPonType(onuCapBean.getPonType()));
        // ONU type, protection mode and POTS power are selected here by name but read back by
        // index, so each name list must follow the order of the stored codes.
        cbxONUType.setSelectedItem(OnuCapabilityPanelUtil.getONUTypeName(onuCapBean.getOnuType()));

        cbxProtectMode.setSelectedItem(OnuCapabilityPanelUtil.getProtectModeName(onuCapBean.getProtectedMode()));
        // The stored number is used directly as the index; an index beyond the list throws
        // IllegalArgumentException, and a change fires the LAN power listener.
        cbxLANPower.setSelectedIndex(onuCapBean.getLanFeedCapability());

        cbxPOTSPower.setSelectedItem(OnuCapabilityPanelUtil.getPowerName(onuCapBean.getPotsFeedCapability()));

        // Only the value 1 selects the independent button; 0 or any other value selects the
        // dependent one.
        if (onuCapBean.getIndependentNe()==1){
            rdbIndependent.setSelected(true);
        }else{
            rdbDependent.setSelected(true);
        }
        txt100MOr100MLANNumber.setText(String.valueOf(onuCapBean.getLanPort100MOr1000M()));
        txt10GLANNumber.setText(String.valueOf(onuCapBean.getLanPort10G()));
        txtPOTSNumber.setText(String.valueOf(onuCapBean.getPotsPort()));
        // Filled even when the PS row is hidden, so the hidden field keeps a value that is read
        // back later.
        txtPsPortNumber.setText(String.valueOf(onuCapBean.getPsPort()));

        txtE1Number.setText(String.valueOf(onuCapBean.getE1Port()));
        txtCATVNumber.setText(String.valueOf(onuCapBean.getCatvPort()));
        txtUSBNumber.setText(String.valueOf(onuCapBean.getUsbPort()));
        txtCOMNumber.setText(String.valueOf(onuCapBean.getComPort()));
        txtGFASTNumber.setText(String.valueOf(onuCapBean.getGfastPort()));
        txtTime1588Number.setText(String.valueOf(onuCapBean.getTime1588Port()));
        txtADSLNumber.setText(String.valueOf(onuCapBean.getAdslPort()));
        txtADSLPOTSNumber.setText(String.valueOf(onuCapBean.getAdslPOTSPort()));
        txtVDSLNumber.setText(String.valueOf(onuCapBean.getVdslPort()));
        txtVDSLPOTSNumber.setText(String.valueOf(onuCapBean.getVdslPOTSPort()));
        txtSHDSLNumber.setText(String.valueOf(onuCapBean.getShdslPort()));
        txtEoCNumber.setText(String.valueOf(onuCapBean.getEocPort()));
        txt2dot5GNumber.setText(String.valueOf(onuCapBean.getLanPort2dot5G()));
    }
    /**
     * Null or empty text gives 0; any other text goes to Integer.valueOf, so a blank string of
     * spaces or a non-numeric string throws NumberFormatException.
     */
    private int changeStringToInt(String s) {
        if (null!=s && !"".equals(s)){
            return Integer.valueOf(s);
        }else{
            return 0;
        }
    }
    /**
     * 获取组件中的数据，封装到bean中
     */
    public OnuCapabilityTemplateBean getOnuCapabilitySetInfo() {
        // In modify mode the returned object is the same instance that getOnuCapabilityBean
        // returns, so the loaded bean changes even if the caller then discards the result.
        OnuCapabilityTemplateBean bean=null;
        /**增加模式下，onuCapabilityBean为空，需要new出来，而修改的时候，onuCapabilityBean中保留了其他参数，故不能再new**/
        if (onuCapabilityBean==null){
             bean=new OnuCapabilityTemplateBean();
        }else{
             bean=onuCapabilityBean;
        }
        bean.setProfileName(txtProfileName.getText());
        // The template id field is disabled, so in add mode it is usually empty and the id becomes
        // 0.
        bean.setTemplateId(changeStringToInt(txtTemplateId.getText()));
        bean.setWifiSpectrum(cbxWIFINumber.getSelectedIndex());
        bean.setResourceOnuType(changeStringToInt(txtResourceOnuType.getText()));
        bean.setWelmerexOnuType(txtWelmerexType.getText());
        // Throws if nothing is selected, so validateForAddMode, which rejects a null PON type,
        // should run first.
        bean.setPonType(((EPonType) (cbxPONType.getSelectedItem())).getValue());
        bean.setOnuType(cbxONUType.getSelectedIndex());
        bean.setProtectedMode(cbxProtectMode.getSelectedIndex());
        bean.setLanFeedCapability(cbxLANPower.getSelectedIndex());
        bean.setPotsFeedCapability(cbxPOTSPower.getSelectedIndex());
        if (rdbIndependent.isSelected()){
            bean.setIndependentNe(1);
        }else{
            bean.setIndependentNe(0);
        }
        bean.setLanPort100MOr1000M(changeStringToInt(txt100MOr100MLANNumber.getText()));
        bean.setLanPort10G(changeStringToInt(txt10GLANNumber.getText()));
        bean.setPotsPort(changeStringToInt(txtPOTSNumber.getText()));
        // Copied even when the LAN feed capability is 0 and the field is hidden; validation checks
        // this field only for non-zero LAN power.
        bean.setPsPort(changeStringToInt(txtPsPortNumber.getText()));
        bean.setE1Port(changeStringToInt(txtE1Number.getText()));
        bean.setCatvPort(changeStringToInt(txtCATVNumber.getText()));
        bean.setUsbPort(changeStringToInt(txtUSBNumber.getText()));
        bean.setComPort(changeStringToInt(txtCOMNumber.getText()));

        bean.setGfastPort(changeStringToInt(txtGFASTNumber.getText()));
        bean.setTime1588Port(changeStringToInt(txtTime1588Number.getText()));
        bean.setAdslPort(changeStringToInt(txtADSLNumber.getText()));
        bean.setAdslPOTSPort(changeStringToInt(txtADSLPOTSNumber.getText()));
        bean.setVdslPort(changeStringToInt(txtVDSLNumber.getText()));
        bean.setVdslPOTSPort(changeStringToInt(txtVDSLPOTSNumber.getText()));
        bean.setShdslPort(changeStringToInt(txtSHDSLNumber.getText()));
        bean.setEocPort(changeStringToInt(txtEoCNumber.getText()));
        bean.setLanPort2dot5G(changeStringToInt(txt2dot5GNumber.getText()));

        return bean;
    }
    /**
     *验证面板中各组件填写的信息，如果出现异常、则给出提示信息和相关的操作
     *参数说明:0表示增加,1表示修改
     */
    public boolean validateForAddMode(int mode) {
        // Rules are checked in a fixed order, and the first failure shows its message and returns
        // false. Mode 0 means add and 1 means modify; modify reads onuCapabilityBean, so
        // setOnuCapabilityBean must have loaded a bean before this runs.
        String name=txtProfileName.getText().trim();
        if (MiscUtils.isNullOrEmpty(name)) {
            txtProfileName.requestFocusInWindow();
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.nameRequired"));
            return false;
        }
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        List<OntTypeBean> allOntTypes = cmStaticDataProvider.getAllOntTypes();
        if (mode == 0) {
            //模板名称不能与ONU类型名称相同
            for (OntTypeBean ontTypeBean : allOntTypes) {
                // Exact, case-sensitive comparison, unlike the case-insensitive check against the
                // table below.
                if (ontTypeBean.getName().equals(name)) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.nameRepeatWithOnuTypeName"));
                    return false;
                }
            }
        } else {
            // In modify mode the ONT type check runs only when the name differs exactly from the
            // stored profile name, so keeping the old name always passes this step.
            if (!name.equals(onuCapabilityBean.getProfileName())) {
                for (OntTypeBean ontTypeBean : allOntTypes) {
                    if (ontTypeBean.getName().equals(name)) {
                        JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.nameRepeatWithOnuTypeName"));
                        return false;
                    }
                }
            }
        }
        // Column 0 of the profile table holds the profile names used for the duplicate check.
        OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        //类型名称重复
        int count=  tc.getOnuCapabilitySetPanel().getOnuCapabilitySetTable().getModel().getRowCount();
        int index =  tc.getOnuCapabilitySetPanel().getOnuCapabilitySetTable().getSelectedRow();
        //未选中行时没有可对照的名称
        String profileNameInTable = index >= 0 ? (String)tc.getOnuCapabilitySetPanel().getOnuCapabilitySetTable().getModel().getValueAt(index,0) : null;
        // Modify needs a selected row to know which profile is being edited; with none selected,
        // validation stops here.
        if (mode == 1 && profileNameInTable ==null){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.noExist"));
            return false;
        }
        int reCount=0;
        for (int i=0;i<count;i++){
            String profileName=(String)tc.getOnuCapabilitySetPanel().getOnuCapabilitySetTable().getModel().getValueAt(i,0);
            // The trimmed text is compared case-insensitively with column 0 of every row, so
            // "ABC" matches "abc".
            if (name.equalsIgnoreCase(profileName)){
                reCount++;
            }
        }
        // Example: in add mode with a row "ABC", the name "abc" is rejected. In modify mode,
        // editing the selected row "ABC" to "abc" passes, because the only match is that row;
        // renaming it to "XYZ" fails when another row holds "xyz".
        if(reCount>0){
            //校验名字是否有相同的
            if (mode==0){
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.sameName"));
                return false;
            }else{
                //修改
                if (!name.equalsIgnoreCase(profileNameInTable)){
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.sameName"));
                    return false;
                }
            }
        }
        //resourceType可填可不填，但是需要校验是否有相同的
        if (mode == 0) {
            //添加
            if(bResourceTypeOnly(count,tc, mode)){
                return false;
            }
        } else {
            //修改的时候，只校验改动过的resourceType
            int resourceOnuType = changeStringToInt(txtResourceOnuType.getText());
            if (resourceOnuType != 0 && resourceOnuType != onuCapabilityBean.getResourceOnuType()){
                if (bResourceTypeOnly(count,tc, mode)) return false;
            }
        }
        //添加时，选择PONTYpe
        if (null==cbxPONType.getSelectedItem() || "".equals(cbxPONType.getSelectedItem())){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.cbxPONType"));
            return false;
        }
        //添加时，选择ONUType
        if (null==cbxONUType.getSelectedItem() || "".equals(cbxONUType.getSelectedItem())){
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.cbxONUType"));
            return false;
        }
            // Only emptiness is checked before parsing; non-numeric text would make
            // Integer.parseInt throw NumberFormatException.
            if (MiscUtils.isNullOrEmpty(txt100MOr100MLANNumber.getText())) {
                txt100MOr100MLANNumber.requestFocusInWindow();
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.100MOr100MLANNumberRequired"));
                return false;
            }
            // Kept in a field so that the sum check below can use it.
            number100MOr100MLANPort=Integer.parseInt(txt100MOr100MLANNumber.getText());

            if (MiscUtils.isNullOrEmpty(txt10GLANNumber.getText())) {
                txt10GLANNumber.requestFocusInWindow();
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.10GLANNumberRequired"));
                return false;
            }
            number10GLANPort=Integer.parseInt(txt10GLANNumber.getText());

            //LAN口和10G口之和不能大于32
            if (number100MOr100MLANPort+number10GLANPort>32){
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.LanPortNumberError"));
                return false;
            }

            // The POTS count is only required to be non-empty; it is not parsed here.
            if (MiscUtils.isNullOrEmpty(txtPOTSNumber.getText())) {
                txtPOTSNumber.requestFocusInWindow();
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.POTSNumberRequired"));
                return false;
            }
            /*****LAN口供电能力****/
        SelectItem selectedItem = (SelectItem) cbxLANPower.getSelectedItem();
        int selectValue = Integer.parseInt(selectedItem.getValue().toString());
        if (selectValue != 0) {
            if (MiscUtils.isNullOrEmpty(txtPsPortNumber.getText())) {
                txtPsPortNumber.requestFocusInWindow();
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.LANFeedCapNumRequired"));
                return false;
            }
            int lanFeedCapNumber = Integer.parseInt(txtPsPortNumber.getText());
            // Example: with a non-zero LAN feed capability, an empty PS field gives the "required"
            // message and "0" gives the error message; "4" passes.
            if (lanFeedCapNumber == 0) {
                txtPsPortNumber.requestFocusInWindow();
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.LANFeedCapNumErr"));
                return  false;
            }
        }

        //验证无误后返回true
        return true;
    }
    /**
     *校验已有配置中resourceOnuType有无相同
     *
     * @return 有相同时，返回true,否则返回false
     */
    private boolean bResourceTypeOnly(int rowCount,OnuCapabilitySetTopComponent tc, int mode) {
        // Returns true when a duplicate exists; an empty field or 0 returns false at once, as "no
        // resource type".
        if (changeStringToInt(txtResourceOnuType.getText()) == 0) {
            return false;
        }
        // The map comes from the static data provider, not from the table, so templates are
        // compared even if the table does not show them.
        IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
        Map<Integer, OnuCapabilityTemplateBean> onuCapsMap = onuCapDataProvider.getOnuCapsMap();
        for (OnuCapabilityTemplateBean bean : onuCapsMap.values()) {
            // The first template with an equal resource ONU type shows the message and ends the
            // scan.
            if (changeStringToInt(txtResourceOnuType.getText()) == bean.getResourceOnuType()) {
                JideOptionPaneFactory.createDetailsDialog(bundle.getString("validation.sameResourceType"));
                return true;
            }
        }
        return false;
    }

    /**
     * 设置对应的组件是否可用（不可编辑）
     * */
    private void setComponentEnable(boolean enable) {
        // The profile name field is not touched, so it stays editable when everything else is
        // locked; btnOtherPort is also left enabled, so the extra port counts can still be viewed.
        // The template id uses setEditable while the other components use setEnabled.
        txtTemplateId.setEditable(enable);
        cbxWIFINumber.setEnabled(enable);
        cbxPONType.setEnabled(enable);
        cbxONUType.setEnabled(enable);
        cbxProtectMode.setEnabled(enable);
        cbxLANPower.setEnabled(enable);
        cbxPOTSPower.setEnabled(enable);
        rdbIndependent.setEnabled(enable);
        rdbDependent.setEnabled(enable);
        txt100MOr100MLANNumber.setEnabled(enable);
        txt10GLANNumber.setEnabled(enable);
        txtResourceOnuType.setEnabled(enable);
        txtWelmerexType.setEnabled(enable);
        txtPOTSNumber.setEnabled(enable);
        txtPsPortNumber.setEnabled(enable);
        txtE1Number.setEnabled(enable);
        txtCATVNumber.setEnabled(enable);
        txtUSBNumber.setEnabled(enable);
        txtCOMNumber.setEnabled(enable);
        txtGFASTNumber.setEnabled(enable);
        txtTime1588Number.setEnabled(enable);
        txtADSLNumber.setEnabled(enable);
        txtADSLPOTSNumber.setEnabled(enable);
        txtVDSLNumber.setEnabled(enable);
        txtVDSLPOTSNumber.setEnabled(enable);
        txtSHDSLNumber.setEnabled(enable);
        txtEoCNumber.setEnabled(enable);
        txt2dot5GNumber.setEnabled(enable);
    }

}
