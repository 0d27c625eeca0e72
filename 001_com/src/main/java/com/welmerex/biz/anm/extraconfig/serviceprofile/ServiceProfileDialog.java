/*
 * Builds a modal Swing dialog for adding or editing one PortBizBasic_5516_V4 service-flow entry,
 * with basic, translation and QinQ sections stacked vertically. The constructor creates the
 * validators, then the three panels, then wires the listeners that enable, disable or reset
 * dependent fields. showDialog may load the bean into the controls, then blocks until the dialog
 * closes. On OK, validate checks the input against the other entries in the list; only if it
 * passes does setBean copy every control back into the bean and mark the result saved. Combo
 * choices come from the LanServiceDataProvider, and each combo maps to a bean field through the
 * numeric string in NameValue.value.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.onuport.PortBizBasic_5516_V4;

/**
 * <p>
 * Title: ServiceProfileDialog
 * </p>
 * <p>
 * Description: 此类用于关联服务端口的业务流配置。
 * </p>
 *
 */
public class ServiceProfileDialog {
    /**
     * Dialog size applied in showDialog after pack; outside the Chinese locale the dialog is 100
     * units wider and 40 shorter (665x570 versus 565x610).
     */
    private static final int MIN_WIDTH = MiscUtils.isLocalChina() ? 565 : 665;
    private static final int MIN_HEIGHT = MiscUtils.isLocalChina() ? 610 : 570;

    /**
     * Labels and messages all come from the bundle looked up for LanPortServiceProfileDialog, so
     * every key used below must exist there.
     */
    private ResourceBundle bundle = ResourceManager
            .getBundle(LanPortServiceProfileDialog.class);
    /**
     * All entries of the port, possibly including the one being edited; validate compares against
     * them through getOtherBeans to keep the service index and TLS unique.
     */
    private List<PortBizBasic_5516_V4> beans = new ArrayList<PortBizBasic_5516_V4>();

    /**
     * Client property keys stored on the VLAN text fields along with their bounds and tooltip
     * text; priOrCos is a bundle key for the priority/COS labels.
     */
    private String minValue = "minVal";
    private String maxValue = "maxVal";
    private String ctoolTip = "ctooltip";
    private String priOrCos = "priOrCos";

    private JDialog dialog;

    /**
     * The entry being added or edited; setDate reads it, while setBean and the classification rule
     * dialog write into it.
     */
    private PortBizBasic_5516_V4 bean;
    protected JTextField serviceIndexText;
    protected JTextField serviceDifferText;
    protected JButton serviceDifferButton;
    protected JComboBox serviceCombox, cVlanModeComboBox;
    protected JTextField tpIDText;
    protected JTextField ispVlanText;
    protected JTextField ispColText;

    protected JComboBox dataServiceTypeCombox;
    protected JTextField priorityQueueText;
    protected JTextField gemportText;

    protected JTextField vlanIdText;
    protected JComboBox ponCosCombox;

    protected JCheckBox translationEnableBox;
    protected JTextField tranTpIDText;
    protected JTextField tranVidText;
    protected JComboBox tranCosCombox;

    protected JCheckBox qinqEnableBox;
    protected JComboBox qinqProfileNameComboBox, serviceNameComboBox;
    protected JTextField qinqTpIdText, sVlanIdText;
    protected JComboBox qingPonPriCombox;

    private JComboBox tlsComboBox, upCombobox, downComboBox;

    /**
     * validater1 allows 0 and is used by the CVLAN and ISP VLAN fields; validater2 starts at 1 and
     * is used by the translated VID and SVLAN fields. Both must exist before the panels are built.
     */
    private NumberRangeValidater validater1, validater2;

    private LanServiceDataProvider provider;
    /**
     * Set only by the OK action after validation succeeds; closing the window any other way leaves
     * it false, and showDialog returns it.
     */
    private boolean isSave = false;

    /**
     * <p>
     * Title: ServiceProfileDialog
     * </p>
     * <p>
     * Description: 构造函数。
     * </p>
     *
     * @param bean
     *            {@link PortBizBasic_5516_V4}
     * @param beans
     *            {@link List<PortBizBasic_5516_V4>}
     */
    public ServiceProfileDialog(LanServiceDataProvider provider,
            PortBizBasic_5516_V4 bean, List<PortBizBasic_5516_V4> beans) {
        this.provider = provider;
        this.bean = bean;
        this.beans = beans;

        // Modal, so setVisible(true) in showDialog blocks until OK hides the dialog or the window
        // is closed.
        dialog = new JDialog(WindowUtil.getCurrentComponent());
        dialog.setModal(true);

        // Provisional title; showDialog replaces it with the caller's title.
        dialog.setTitle(bundle.getString("title.add"));
        JButton btnOK = JButtonFactory.createButton(new AbstractAction(
                CommonBundle.getString("ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On failure validate has already shown its message, and the dialog stays open
                // with the user's input intact.
                if (validate()) {
                    setBean();
                    isSave = true;
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });
        // The components must exist before registeRelateComponent attaches listeners to them, so
        // this order is required.
        dialog.getContentPane().add(initComponet());
        registeRelateComponent();
        dialog.getContentPane().add(
                JPanelFactory.createButtonPanel(dialog, btnOK), "South");

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * <p>
     * Title: showDialog
     * </p>
     * <p>
     * Description: 该方法用于弹出业务流配置对话框。
     * </p>
     *
     * @param title
     *            {@link String} 对话框标题
     * @return boolean 是否保存成功
     */
    public boolean showDialog(String title) {
        // pack lays the dialog out first; the fixed size set afterwards then overrides the packed
        // size.
        dialog.pack();
        // Only the modify title loads the bean into the controls; any other title keeps the
        // defaults set while the panels were built, so an edit requires passing exactly the
        // bundle's title.modify text.
        if (title.equals(bundle.getString("title.modify"))) {
            setDate();
        }
        dialog.setTitle(title);
        dialog.setSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return isSave;
    }

    /**
     * Builds the basic section as two label/field pairs per row. Column 9 holds the ... button, so
     * right-hand fields span columns 7 to 9 with xyw to line up with it.
     */
    protected JComponent createBaiscPanel(String title) {
        serviceIndexText = BizComUtil
                .createNamedNumberRangeTipTextField(1L, 16L,
                        bundle.getString("serviceIndex"));
        // TLS choices: value "0" is the localized non-TLS item and "1" is TLS; the listeners and
        // validate test for value 1.
        Vector<NameValue> vector1 = new Vector<NameValue>();
        vector1.add(new NameValue(bundle.getString("tlsItem"), "0"));
        vector1.add(new NameValue("TLS", "1"));
        tlsComboBox = BizComUtil.createNamedComboBox(vector1, "TLS(&L)");
        tlsComboBox.setSelectedIndex(0);
        serviceDifferText = BizComUtil.createNamedText(bundle
                .getString("serviceDiffer"));
        // The count is read-only here; it changes only through the ... button's rule dialog.
        serviceDifferText.setEditable(false);
        serviceDifferButton = new JButton("...");

        Vector<NameValue> vector2 = new Vector<NameValue>();
        vector2.add(new NameValue(bundle.getString("unicast"), "0"));
        vector2.add(new NameValue(bundle.getString("multicast"), "1"));
        serviceCombox = BizComUtil.createNamedComboBox(vector2,
                bundle.getString("serviceName"));

        // VLAN modes come from the provider; the listeners and validate give special meaning to
        // the values 1 and 3.
        Vector<NameValue> vector = provider.getVlanModel();
        cVlanModeComboBox = BizComUtil.createNamedComboBox(vector,
                bundle.getString("cVlanMode"));
        // Index 1 of the provider's VLAN mode list is the initial mode; which value it carries
        // depends on the provider.
        cVlanModeComboBox.setSelectedIndex(1);

        tpIDText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L,
                bundle.getString("tpID") + "(&D)");
        // Built directly as a TipTextField so it can use validater1 and its split range; the
        // bounds, tooltip and label go into client properties, and addLabel reads the name
        // property for the label text.
        ispVlanText = new TipTextField(validater1, null);
        ispVlanText.putClientProperty(minValue, 0);
        ispVlanText.putClientProperty(maxValue, 4091);
        ispVlanText.putClientProperty(ctoolTip, "[0,4085][4090,4091]");
        ispVlanText.putClientProperty("name", "ISP VLAN(&I)");

        ispColText = BizComUtil.createNamedNumberRangeTipTextField(0L, 7L,
                "ISP COS(&O)");

        upCombobox = BizComUtil.createNamedComboBox(vector1,
                bundle.getString("upBandWidthProfile"));
        upCombobox.setSelectedIndex(0);
        // The provider's bandwidth profiles replace the initial model; setBean stores the selected
        // value as the profile number.
        upCombobox.setModel(new DefaultComboBoxModel<NameValue>(provider
                .getBandwidthProfile()));
        downComboBox = BizComUtil.createNamedComboBox(vector1,
                bundle.getString("downBandWidthProfile"));
        downComboBox.setSelectedIndex(0);
        downComboBox.setModel(new DefaultComboBoxModel<NameValue>(provider
                .getBandwidthProfile()));

        dataServiceTypeCombox = BizComUtil.createNamedComboBox(
                LanServiceDataProvider.getDataServiceTypeValues(),
                bundle.getString("dataServiceType"));

        priorityQueueText = BizComUtil.createNamedNumberRangeTipTextField(0L, 7L,
                bundle.getString("priorityQueue"));
        gemportText = BizComUtil.createNamedNumberRangeTipTextField(0L, 4095L,
                "GEM Port(&G)");
        vlanIdText = new TipTextField(validater1, null);
        vlanIdText.putClientProperty(minValue, 0);
        vlanIdText.putClientProperty(maxValue, 4091);
        vlanIdText.putClientProperty(ctoolTip, "[0,4085][4090,4091]");
        vlanIdText.putClientProperty("name", "CVLAN ID(&V)");

        // COS choices come from the provider; setBean stores the selected item's value.
        ponCosCombox = BizComUtil.createNamedComboBox(bundle
                .getString(priOrCos) + "(&R)");
        ponCosCombox
                .setModel(new DefaultComboBoxModel<NameValue>(provider.getCosNameValues()));

        // Defaults for a new entry, which setDate overwrites when editing. 33024 is also the value
        // setBean uses for an empty TPID field.
        tpIDText.setText(String.valueOf(33024));
        ispColText.setText("0");
        priorityQueueText.setText("0");
        gemportText.setText("0");
        ispVlanText.setText("0");
        serviceIndexText.setText("1");
        // In the Chinese locale the count and unit are joined with no space, otherwise with one,
        // e.g. "0 " + item; the rule button handler and setDate follow the same rule.
        if (MiscUtils.isLocalChina()) {
            serviceDifferText.setText(0 + bundle.getString("item"));
        } else {
            serviceDifferText.setText("0 " + bundle.getString("item"));
        }
        // Start disabled, matching what the data service type listener does for value 0; they are
        // enabled once a non-zero type is chosen.
        priorityQueueText.setEnabled(false);
        gemportText.setEnabled(false);

        // Columns: label, gap, field, wider gap, label, gap, field, gap, button column.
        FormLayout formLayout = new FormLayout(
                "p,3dlu,p:g,9dlu,p,3dlu,p:g,3dlu,15dlu",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        addLabel(panBuilder, ccLabel.xy(1, 1), serviceIndexText, cc.xy(3, 1));
        addLabel(panBuilder, ccLabel.xy(1, 3), tlsComboBox, cc.xy(3, 3));
        addLabel(panBuilder, ccLabel.xy(5, 3), serviceDifferText, cc.xy(7, 3));
        panBuilder.add(serviceDifferButton, cc.xy(9, 3));

        addLabel(panBuilder, ccLabel.xy(1, 5), serviceCombox, cc.xy(3, 5));
        addLabel(panBuilder, ccLabel.xy(5, 5), cVlanModeComboBox,
                cc.xyw(7, 5, 3));

        addLabel(panBuilder, ccLabel.xy(1, 7), vlanIdText, cc.xy(3, 7));
        addLabel(panBuilder, ccLabel.xy(5, 7), ponCosCombox, cc.xyw(7, 7, 3));

        addLabel(panBuilder, ccLabel.xy(1, 9), tpIDText, cc.xy(3, 9));
        addLabel(panBuilder, ccLabel.xy(5, 9), ispVlanText, cc.xyw(7, 9, 3));

        addLabel(panBuilder, ccLabel.xy(1, 11), ispColText, cc.xy(3, 11));
        addLabel(panBuilder, ccLabel.xy(5, 11), upCombobox, cc.xyw(7, 11, 3));

        addLabel(panBuilder, ccLabel.xy(1, 13), downComboBox, cc.xy(3, 13));
        addLabel(panBuilder, ccLabel.xy(5, 13), dataServiceTypeCombox,
                cc.xyw(7, 13, 3));

        addLabel(panBuilder, ccLabel.xy(1, 15), priorityQueueText, cc.xy(3, 15));
        addLabel(panBuilder, ccLabel.xy(5, 15), gemportText, cc.xyw(7, 15, 3));

        return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
    }

    /**
     * Translation section; its three fields are tied to translationEnableBox in
     * registeRelateComponent.
     */
    protected JComponent createTranPanel(String title) {

        translationEnableBox = JCheckBoxFactory.createCheckBox(bundle
                .getString("enableTranslation"));

        tranTpIDText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L,
                bundle.getString("tpID") + "(&T)");
        // Uses validater2, so 0 is not a valid translated VID, while 4090 and 4091 are.
        tranVidText = new TipTextField(validater2, null);
        tranVidText.putClientProperty(minValue, 1);
        tranVidText.putClientProperty(maxValue, 4091);
        tranVidText.putClientProperty(ctoolTip, "[1,4085][4090,4091]");
        tranVidText.putClientProperty("name", bundle.getString("tranvid"));

        tranCosCombox = BizComUtil.createNamedComboBox(bundle
                .getString(priOrCos) + "(&Q)");
        tranCosCombox
                .setModel(new DefaultComboBoxModel<NameValue>(provider.getCosNameValues()));

        tranTpIDText.setText(String.valueOf(33024));

        FormLayout formLayout = new FormLayout("p,3dlu,p:g,9dlu,p,3dlu,p:g",
                "p,3dlu,p,3dlu,p");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        panBuilder.add(translationEnableBox, cc.xy(1, 1));

        addLabel(panBuilder, ccLabel.xy(1, 3), tranVidText, cc.xy(3, 3));
        addLabel(panBuilder, ccLabel.xy(5, 3), tranCosCombox, cc.xy(7, 3));

        addLabel(panBuilder, ccLabel.xy(1, 5), tranTpIDText, cc.xy(3, 5));

        return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
    }

    /**
     * QinQ section; all five inputs are tied to qinqEnableBox, and the service name listener can
     * later narrow the SVLAN range.
     */
    protected JComponent createQinqPanel(String title) {
        qinqEnableBox = JCheckBoxFactory.createCheckBox(bundle
                .getString("enableQinQ"));
        qinqProfileNameComboBox = BizComUtil.createNamedComboBox(bundle
                .getString("qinqProfile"));
        serviceNameComboBox = BizComUtil.createNamedComboBox(bundle
                .getString("svlanName") + "(&N)");

        qinqTpIdText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L,
                bundle.getString("tpID") + "(&P)");

        sVlanIdText = new TipTextField(validater2, null);
        sVlanIdText.putClientProperty(minValue, 1);
        sVlanIdText.putClientProperty(maxValue, 4091);
        sVlanIdText.putClientProperty(ctoolTip, "[1,4085][4090,4091]");
        sVlanIdText.putClientProperty("name", "SVLAN ID(&I)");

        qingPonPriCombox = BizComUtil.createNamedComboBox(bundle
                .getString(priOrCos) + "(&W)");
        qingPonPriCombox
                .setModel(new DefaultComboBoxModel<NameValue>(provider.getCosNameValues()));
        // Service names and QinQ profiles come from the provider; setBean looks up the same lists
        // again to resolve the selection.
        bindServiceName(serviceNameComboBox);
        qinqProfileNameComboBox
                .setModel(new DefaultComboBoxModel<NameValue>(provider.getQinqProfile()));

        qinqTpIdText.setText(String.valueOf(33024));

        FormLayout formLayout = new FormLayout(
                "p,3dlu,72dlu,9dlu,p,3dlu,72dlu", "p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        panBuilder.add(qinqEnableBox, cc.xy(1, 1));
        addLabel(panBuilder, ccLabel.xy(1, 3), qinqProfileNameComboBox,
                cc.xy(3, 3));
        addLabel(panBuilder, ccLabel.xy(5, 3), serviceNameComboBox,
                cc.xy(7, 3));

        addLabel(panBuilder, ccLabel.xy(1, 5), sVlanIdText, cc.xy(3, 5));
        addLabel(panBuilder, ccLabel.xy(5, 5), qingPonPriCombox, cc.xy(7, 5));

        addLabel(panBuilder, ccLabel.xy(1, 7), qinqTpIdText, cc.xy(3, 7));

        return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
    }

    /**
     * Uses the component's "name" client property as label text, or an empty label when it is
     * absent or not a String, so each field carries its own label.
     */
    protected void addLabel(PanelBuilder panBuilder, CellConstraints labelcc,
            JComponent component, CellConstraints cc) {
        Object labelObj = component.getClientProperty("name");
        String name = "";
        if (labelObj != null && labelObj instanceof String) {
            name = (String) labelObj;
        }
        panBuilder.addLabel(name, labelcc, component, cc);
    }

    /**
     * The validators are created first because the three panel builders hand them to new
     * TipTextField instances; the sections are then stacked vertically.
     */
    private JPanel initComponet() {
        numberRangeValidater();
        JComponent basicPanel = createBaiscPanel(bundle
                .getString("basiceSetting"));
        JComponent tranPanel = createTranPanel(bundle.getString("tranSetting"));
        JComponent qinqPanel = createQinqPanel(bundle.getString("qinqSetting"));

        JPanel panel = new JPanel();
        BizComUtil.setVeticalContinuousComponents(panel, true, basicPanel,
                tranPanel, qinqPanel);
        return panel;
    }

    // 此方法用于注册相关联控件。
    private void registeRelateComponent() {
        // The rule dialog edits bean.classficationRule directly. On confirm, the entry count is
        // set to the number of rules; e.g. 3 rules give entries 3 and the text "3 item" outside
        // the Chinese locale.
        serviceDifferButton.addActionListener(ae -> {
            FlowClassRuleDialog flowDialog = new FlowClassRuleDialog();
            if (flowDialog.showDialog(bean)) {
                int length = bean.classficationRule.rules.length;
                bean.classficationRule.entries = (byte) length;
                serviceDifferText.setText(length + (MiscUtils.isLocalChina() ? "" : " ") + bundle.getString("item"));
            }
        });

        // tls关联
        BizComUtil.registerItemListeners(tlsComboBox, ie -> {
            // TLS value 1 clears the CVLAN, COS and translation controls, forces CVLAN mode value
            // 3 and service value 0, restores the default TPID and locks those fields. Any other
            // value unlocks them without restoring their previous values.
            boolean isTLS = MiscUtils.getSelectedItemValue(tlsComboBox) == 1;
            if (isTLS) {
                BizComUtil.resetComponentsValue(vlanIdText, ponCosCombox,
                        translationEnableBox);
                MiscUtils.selectItem(cVlanModeComboBox, 3);
                BizComUtil.fireActionListeners(cVlanModeComboBox);
                MiscUtils.selectItem(serviceCombox, 0);
                BizComUtil.fireActionListeners(cVlanModeComboBox);
                tpIDText.setText(String.valueOf(33024));
            }
            BizComUtil.enableComponents(
                    !isTLS,
                    serviceDifferButton,
                    serviceCombox,
                    cVlanModeComboBox,
                    tpIDText,
                    vlanIdText,
                    ponCosCombox
            );
        });

        // 控制属性依赖传输类型
        BizComUtil.registerItemListeners(serviceCombox, e -> {
            // Multicast (value 1) forces data service type value 0 and locks it. Priority queue
            // and GEM port are editable only for unicast with a non-zero data service type; e.g.
            // unicast with type 0 keeps both disabled.
            boolean isMulticast = MiscUtils
                    .getSelectedItemValue(serviceCombox) == 1;
            if (isMulticast) {
                MiscUtils.selectItem(dataServiceTypeCombox, 0);
            }
            BizComUtil.enableComponents(!isMulticast, dataServiceTypeCombox);
            boolean isMulticast1 = MiscUtils
                    .getSelectedItemValue(dataServiceTypeCombox) == 0;
            BizComUtil.enableComponents(!isMulticast && !isMulticast1,
                    priorityQueueText, gemportText);
        });

        BizComUtil.registerItemListeners(cVlanModeComboBox, ie -> {
            // CVLAN mode value 1 unticks and locks the translation box, while other modes only
            // unlock it. The three translation fields are disabled here whatever the mode.
            if (MiscUtils.getSelectedItemValue(cVlanModeComboBox) == 1) {
                translationEnableBox.setSelected(false);
                translationEnableBox.setEnabled(false);
            } else {
                translationEnableBox.setEnabled(true);
            }

            BizComUtil.enableComponents(
                    false,
                    tranCosCombox,
                    tranTpIDText,
                    tranVidText
            );
        });

        BizComUtil.registerItemListeners(serviceNameComboBox, ie -> {
            // A non-empty service name unlocks the SVLAN field. If the provider's VLAN map has an
            // entry for that name, its two-element array sets the allowed range; e.g. {100, 200}
            // limits input to 100..200. An empty name clears and locks the field.
            String name = MiscUtils
                    .getComboBoxSelectedValue(serviceNameComboBox);
            if (name != null && !"".equals(name)) {
                sVlanIdText.setEditable(true);
                Map<String, int[]> vlanMap = provider.getVlanMap();
                if (vlanMap != null && vlanMap.containsKey(name)) {
                    sVlanIdText.setEditable(true);
                    int[] range = vlanMap.get(name);
                    BizComUtil.changeTextNumberRange(sVlanIdText, range[0],
                            range[1]);
                }
            } else {
                sVlanIdText.setText("");
                sVlanIdText.setEditable(false);
            }
        });

        BizComUtil.registerItemListeners(dataServiceTypeCombox, ie -> {
            // Data service type 0 resets priority queue and GEM port to 0 and locks them; other
            // types unlock them and keep their text.
            if (MiscUtils.getSelectedItemValue(dataServiceTypeCombox) == 0) {
                priorityQueueText.setText("0");
                priorityQueueText.setEnabled(false);
                gemportText.setText("0");
                gemportText.setEnabled(false);
            } else {
                priorityQueueText.setEnabled(true);
                gemportText.setEnabled(true);
            }
        });

        // Links each check box to its dependent fields, then fires the boxes' item listeners once
        // so the fields start in the state that matches each box.
        MiscUtils.registeRalatedComponentsWithRadio(translationEnableBox,
                true,
                new JComponent[] { tranCosCombox, tranTpIDText, tranVidText });
        MiscUtils.registeRalatedComponentsWithRadio(qinqEnableBox, true,
                new JComponent[] { qinqProfileNameComboBox, qinqTpIdText,
                        sVlanIdText, serviceNameComboBox, qingPonPriCombox });
        MiscUtils.fireCheckBoxItemlisteners(translationEnableBox);
        MiscUtils.fireCheckBoxItemlisteners(qinqEnableBox);
    }

    /**
     * The item values must be numeric strings, because setBean parses them and setDate matches
     * them through getSelectedIndex.
     */
    private void bindServiceName(JComboBox cbServiceName) {
        Vector<NameValue> vecServiceName = provider.getServiceName();
        cbServiceName.setModel(new DefaultComboBoxModel<NameValue>(
                vecServiceName));
    }

    /**
     * 设置范围值检验器
     */
    private void numberRangeValidater() {
        // This accepts 0 to 4085 plus exactly 4090 and 4091, matching the tooltip
        // "[0,4085][4090,4091]". For example, "4088" and "-1" are rejected. The pattern accepts
        // whole numbers only, and the range is checked on the parsed double.
        validater1 = new NumberRangeValidater(0, 4085) {
            @Override
            public boolean accept(String value) {
                PatternValidater patternValidater = new PatternValidater(
                        "-?(0|[1-9]\\d*$)$");
                if (patternValidater.accept(value)) {
                    Double number = Double.parseDouble(value);
                    if ((number >= 0 && number <= 4085)
                            || 4090 == number.doubleValue()
                            || 4091 == number.doubleValue()) {
                        return true;
                    }
                }
                return false;
            }
        };

        // Uses the same whole-number pattern as validater1 but a lower bound of 1: "0" and "4086"
        // are rejected, while "1", "4090" and "4091" are accepted.
        validater2 = new NumberRangeValidater(1, 4085) {
            @Override
            public boolean accept(String value) {
                PatternValidater patternValidater = new PatternValidater(
                        "-?(0|[1-9]\\d*$)$");
                if (patternValidater.accept(value)) {
                    Double number = Double.parseDouble(value);
                    if ((number >= 1 && number <= 4085)
                            || 4090 == number.doubleValue()
                            || 4091 == number.doubleValue()) {
                        return true;
                    }

                }
                return false;
            }
        };

    }

    /**
     * Copies each control into the bean and is called only after validate passes. Text fields are
     * read with a fallback value; e.g. an empty CVLAN field stores -1, which setDate shows again
     * as an empty field.
     */
    private void setBean() {
        bean.serviceIndex = BizComUtil.getTextShortValue(serviceIndexText,
                (short) 0);
        bean.tls = (byte) MiscUtils.getSelectedItemValue(tlsComboBox);

        bean.serviceType = (byte) MiscUtils.getSelectedItemValue(serviceCombox);
        bean.cvlanMode = (byte) MiscUtils
                .getSelectedItemValue(cVlanModeComboBox);
        bean.tpID = BizComUtil.getTextIntValue(tpIDText, 33024);
        // ISP COS is read as a short and narrowed to a byte; its field is limited to 0..7.
        bean.ispVlan = BizComUtil.getTextShortValue(ispVlanText, (short) 0);
        bean.ispCos = (byte) BizComUtil.getTextShortValue(ispColText, (short) 0);

        bean.dataServiceType = (byte) MiscUtils
                .getSelectedItemValue(dataServiceTypeCombox);
        bean.priorityQueue = (byte) BizComUtil.getTextShortValue(
                priorityQueueText, (short) 0);
        bean.gemport = BizComUtil.getTextShortValue(gemportText, (short) 0);
        bean.vlanID = BizComUtil.getTextShortValue(vlanIdText, (short) -1);
        // Casting through byte keeps only the low 8 bits, so a COS value survives unchanged only
        // within -128..127; e.g. 5 stays 5.
        bean.cos = (short) (byte) MiscUtils
                .getSelectedItemValue(ponCosCombox);

        bean.bTranslateState = translationEnableBox.isSelected() ? (byte) 1
                : (byte) 0;
        bean.translateTPID = BizComUtil.getTextIntValue(tranTpIDText, 33024);
        bean.translateValue = BizComUtil.getTextShortValue(tranVidText,
                (short) -1);
        bean.translateCOS = (short) (byte) MiscUtils
                .getSelectedItemValue(tranCosCombox);

        bean.bQinQState = qinqEnableBox.isSelected() ? (byte) 1
                : (byte) 0;

        // An empty profile selection stores -1. Otherwise the provider's list is scanned for the
        // selected value, which is parsed as the profile number; if no item matches, the field
        // keeps its previous value.
        if ("".equals(MiscUtils
                .getComboBoxSelectedValue(qinqProfileNameComboBox))) {
            bean.qinqProfileName = -1;
        } else {
            String comboBoxSelectedValue = MiscUtils
                    .getComboBoxSelectedValue(qinqProfileNameComboBox);
            Vector<NameValue> qinqProfileItems = provider.getQinqProfile();
            for (NameValue nameValue : qinqProfileItems) {
                if (nameValue.value.equals(comboBoxSelectedValue)) {
                    bean.qinqProfileName = Integer
                            .parseInt(nameValue.value);
                }
            }
        }
        // The service name is stored only when QinQ is ticked and a name is chosen; otherwise -1
        // is stored.
        if ("".equals(MiscUtils.getComboBoxSelectedValue(serviceNameComboBox))
                || !qinqEnableBox.isSelected()) {
            bean.qinqServiceName = -1;
        } else {
            String comboBoxSelectedValue = MiscUtils
                    .getComboBoxSelectedValue(serviceNameComboBox);
            Vector<NameValue> vlanProfileItems = provider.getServiceName();
            for (NameValue nameValue : vlanProfileItems) {
                if (nameValue.value.equals(comboBoxSelectedValue)) {
                    bean.qinqServiceName = Integer
                            .parseInt(nameValue.value);
                }
            }
        }
        bean.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 33024);
        bean.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText,
                (short) -1);
        bean.qinqCOS = (short) (byte) MiscUtils
                .getSelectedItemValue(qingPonPriCombox);

        // An empty bandwidth selection stores 0; otherwise the selected numeric value is stored,
        // and the same holds for the downstream profile.
        if ("".equals(MiscUtils.getComboBoxSelectedValue(upCombobox))) {
            bean.upBandWidthProfile = (short) 0;
        } else {
            bean.upBandWidthProfile = (short) MiscUtils
                    .getSelectedItemValue(upCombobox);
        }
        if ("".equals(MiscUtils.getComboBoxSelectedValue(downComboBox))) {
            bean.downBandWidthProfile = (short) 0;
        } else {
            bean.downBandWidthProfile = (short) MiscUtils
                    .getSelectedItemValue(downComboBox);
        }
    }

    /**
     * Loads the bean into the controls in edit mode. The listeners are already registered by then,
     * so TLS and service type are set before the text fields, and any reset those selections may
     * trigger is overwritten by the stored values.
     */
    private void setDate() {
        serviceIndexText.setText(bean.serviceIndex + "");
        // TLS and service type are selected by index, which relies on each item's position
        // equalling its value (0 and 1 here); the other combos are matched by value through
        // getSelectedIndex.
        tlsComboBox.setSelectedIndex(bean.tls);
        if (MiscUtils.isLocalChina()) {
            serviceDifferText.setText(bean.classficationRule.entries
                    + bundle.getString("item"));
        } else {
            serviceDifferText.setText(bean.classficationRule.entries + " "
                    + bundle.getString("item"));
        }
        serviceCombox.setSelectedIndex(bean.serviceType);
        cVlanModeComboBox.setSelectedItem(getSelectedIndex(
                provider.getVlanModel(), bean.cvlanMode));

        // A negative stored VLAN means unset and is shown as an empty field; the translated VID
        // and SVLAN below follow the same rule.
        vlanIdText.setText(bean.vlanID < 0?"":""+bean.vlanID);
        ponCosCombox.setSelectedItem(getSelectedIndex(
                provider.getCosNameValues(), bean.cos));
        tpIDText.setText(bean.tpID + "");
        ispVlanText.setText(bean.ispVlan + "");
        ispColText.setText(bean.ispCos + "");
        upCombobox.setSelectedItem(getSelectedIndex(
                provider.getBandwidthProfile(), bean.upBandWidthProfile));
        downComboBox.setSelectedItem(getSelectedIndex(
                provider.getBandwidthProfile(), bean.downBandWidthProfile));

        dataServiceTypeCombox.setSelectedItem(getSelectedIndex(
                LanServiceDataProvider.getDataServiceTypeValues(),
                bean.dataServiceType));
        priorityQueueText.setText(bean.priorityQueue + "");
        gemportText.setText(bean.gemport + "");

        translationEnableBox.setSelected(bean.bTranslateState == 1);
        tranVidText.setText(bean.translateValue < 0?"":bean.translateValue + "");
        tranTpIDText.setText(bean.translateTPID + "");
        tranCosCombox.setSelectedItem(getSelectedIndex(
                provider.getCosNameValues(), bean.translateCOS));
        qinqEnableBox.setSelected(bean.bQinQState == 1);
        qinqProfileNameComboBox.setSelectedItem(getSelectedIndex(
                provider.getQinqProfile(), bean.qinqProfileName));
        serviceNameComboBox.setSelectedItem(getSelectedIndex(
                provider.getServiceName(), bean.qinqServiceName));
        sVlanIdText.setText(bean.qinqSvlanId < 0?"":bean.qinqSvlanId + "");
        qinqTpIdText.setText(bean.qinqTPID + "");
        qingPonPriCombox.setSelectedItem(getSelectedIndex(
                provider.getCosNameValues(), bean.qinqCOS));
    }

    /**
     * Returns the first item whose numeric value equals the argument; e.g. value 3 among items
     * "0", "1", "3" returns the third. With no match it returns a blank item with value "0". Every
     * item value must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    private NameValue getSelectedIndex(Vector<NameValue> vector, int value) {
        for (NameValue nameValue : vector) {
            if (Integer.parseInt(nameValue.value) == value) {
                return nameValue;
            }
        }
        return new NameValue("", "0");
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows its bundle message and
     * returns false.
     */
    private boolean validate() {
        List<PortBizBasic_5516_V4> otherBeans = getOtherBeans();
        boolean isTls = Integer.parseInt(((NameValue) tlsComboBox
                .getSelectedItem()).value) == 1;
        List<Integer> tagVlanIds = new ArrayList<Integer>();
        // Against each other entry, the service index must differ and at most one entry may be
        // TLS. CVLAN IDs of entries in mode 1 are collected for the next check.
        for (PortBizBasic_5516_V4 serviceProfileBean : otherBeans) {
            if (BizComUtil.getTextShortValue(serviceIndexText, (short) 0) == serviceProfileBean.serviceIndex) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("serviceIndexMsg"), null);
                return false;
            }
            if (isTls && serviceProfileBean.tls == 1) {
                JideOptionPaneFactory.createMessageDialog(
                        bundle.getString("tlsErrorMsg"), null);
                return false;
            }
            if (serviceProfileBean.cvlanMode == 1) {
                tagVlanIds.add(Integer.valueOf(serviceProfileBean.vlanID));
            }
        }

        // Mode 3 may not reuse a CVLAN collected above; e.g. another entry in mode 1 with VLAN 100
        // blocks this entry in mode 3 with VLAN 100.
        if (Integer.parseInt(((NameValue) cVlanModeComboBox.getSelectedItem()).value) == 3
                && !"".equals(vlanIdText.getText())
                && tagVlanIds.contains((int) BizComUtil.getTextShortValue(vlanIdText, (short) -1))) {
            JideOptionPaneFactory.createMessageDialog(
                    bundle.getString("transparentSeriveVlanIDErrorMsg"), null);
            return false;
        }
        // Outside TLS, a ticked translation box requires a CVLAN ID, and so does CVLAN mode 1 in
        // the next check.
        if (translationEnableBox.isSelected()
                && Integer.parseInt(((NameValue) tlsComboBox.getSelectedItem()).value) != 1
                && "".equals(vlanIdText.getText())) {
            JideOptionPaneFactory.createMessageDialog(
                    bundle.getString("cVLANEmptyErrorMsg1"), null);
            return false;
        }
        if (Integer.parseInt(((NameValue) cVlanModeComboBox.getSelectedItem()).value) == 1
                && Integer.parseInt(((NameValue) tlsComboBox.getSelectedItem()).value) != 1
                && "".equals(vlanIdText.getText())) {
            JideOptionPaneFactory.createMessageDialog(
                    bundle.getString("cVLANEmptyErrorMsg2"), null);
            return false;
        }
        // Unicast with translation requires a translated VID.
        if (Integer.parseInt(((NameValue) serviceCombox.getSelectedItem()).value) == 0
                && translationEnableBox.isSelected()
                && "".equals(tranVidText.getText())) {
            JideOptionPaneFactory.createMessageDialog(
                    bundle.getString("tranvidEmptyErrorMsg"), null);
            return false;
        }
        // With QinQ ticked, TPID and SVLAN must be filled in, and the selected service name item
        // must not carry value -1.
        if (qinqEnableBox.isSelected()
                && ("".equals(qinqTpIdText.getText())
                        || "".equals(sVlanIdText.getText()) || Integer
                            .parseInt(((NameValue) serviceNameComboBox
                                    .getSelectedItem()).value) == -1)) {
            JideOptionPaneFactory.createMessageDialog(
                    bundle.getString("qinQParameterEmptyErrorMsg"), null);
            return false;
        }
        return true;
    }

    /**
     * Excludes each listed entry whose index equals the bean's stored index, which for an edit is
     * the entry being changed, so that entry does not collide with itself. The comparison uses the
     * index as it was before setBean writes the new one.
     */
    private List<PortBizBasic_5516_V4> getOtherBeans() {
        List<PortBizBasic_5516_V4> otherBeans = new ArrayList<PortBizBasic_5516_V4>();
        for (PortBizBasic_5516_V4 portBizBean : beans) {
            if (bean.serviceIndex != portBizBean.serviceIndex) {
                otherBeans.add(portBizBean);
            }
        }
        return otherBeans;
    }
}
