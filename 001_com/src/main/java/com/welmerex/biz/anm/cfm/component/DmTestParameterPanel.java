/*
 * Builds a form for a DM test: the upper rows show the instance, MD/MA name, MEP id, remote MEP
 * method and remote MEP id copied from a CfmConfigurationBean and disabled, and the lower rows
 * take an editable packet count, interval, priority and frame length. getStartDMTestData and
 * getStopDMTestData each read the current inputs through one shared builder and differ only in the
 * dmSwitch value they set, 1 or 0. The panel keeps no state between those calls, so each result
 * reflects whatever the fields hold at that moment.
 */
package com.welmerex.biz.anm.cfm.component;

import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.cmccoam.DMTestData;

public class DmTestParameterPanel extends JPanel {
    private ResourceBundle bundle = ResourceManager.getBundle(DmTestParameterPanel.class);
    /**
     * Source of the fixed, read-only values and of the instanceId copied into every DMTestData.
     */
    protected CfmConfigurationBean pmInstanceBean;

    /**
     * Initial value given to the priority field.
     */
    private static final int PRIORITY_DEFAULT_VALUE = 0;

    private JLabel instanceIdLabel;
    private JComboBox instanceIdComboBox;

    private JLabel mDMANameLabel;
    private JTextField mDMaNameField;

    private JLabel mepIdLabel;
    private JTextField mepIdField;

    private JLabel remoteMepMethodLabel;
    private JTextField remoteMepMethodField;

    private JLabel remoteMepIdLabel;
    private JTextField remoteMepIdField;

    private JLabel dmSendPktNumLabel;
    private JTextField dmSendPktNumNumField;

    private JLabel dmIntervalLabel;
    private JComboBox dmIntervalComboBox;

    private JLabel dmPriorityLabel;
    private JTextField dmPriorityField;

    private JLabel dmFrameLenLabel;
    private JTextField dmFrameLenField;

    /**
     * @param pmInstanceBean
     */
    public DmTestParameterPanel(final CfmConfigurationBean pmInstanceBean) {
        this.pmInstanceBean = pmInstanceBean;
        this.initPanel();
    }
    private void initPanel() {
        CellConstraints cc = new CellConstraints();
        String formlayoutXString = "pref,5dlu,pref:g,10dlu,pref,5dlu,pref:g"; // formlayout
        // X
        // direction
        String formlayoutYString = "pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g"; // formlayout
        // Y
        // direction
        FormLayout formLayout = new FormLayout(formlayoutXString, formlayoutYString);
        this.setLayout(formLayout);

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        instanceIdLabel = JLabelFactory.createLabel(bundle.getString("instanceId"));
        instanceIdComboBox = JComboboxFactory.createCombobox();
        // The combo box holds just this one entry, the bean's instance id as both label and value,
        // so it only displays the id.
        String instanceIdValue = String.valueOf(pmInstanceBean.getInstanceId());
        instanceIdComboBox.addItem(new NameValue(instanceIdValue, instanceIdValue));

        mDMANameLabel = JLabelFactory.createLabel(bundle.getString("mDMAName"));
        mDMaNameField = new JTextField(pmInstanceBean.getMdMaName());
        mepIdLabel = JLabelFactory.createLabel(bundle.getString("mepId"));
        mepIdField = JTextFieldFactory.createNameTextField();
        mepIdField.setText(String.valueOf(pmInstanceBean.getMepId()));

        remoteMepMethodLabel = JLabelFactory.createLabel(bundle.getString("remoteMepMethod"));
        remoteMepMethodField = JTextFieldFactory.createNameTextField();
        // Shows the text the bean holds, for example rmep-id or remote-mep-mac when it was set
        // through the int setter.
        remoteMepMethodField.setText(pmInstanceBean.getRemoteMepMethod());

        remoteMepIdLabel = JLabelFactory.createLabel(bundle.getString("remoteMepId"));
        remoteMepIdField = JTextFieldFactory.createNameTextField();
        remoteMepIdField.setText(String.valueOf(pmInstanceBean.getRemoteMepId()));

        instanceIdComboBox.setEnabled(false);
        mDMaNameField.setEnabled(false);
        mepIdField.setEnabled(false);
        remoteMepMethodField.setEnabled(false);
        remoteMepIdField.setEnabled(false);

        this.add(this.instanceIdLabel, cc.xy(1, 1));
        // Spans columns 3 to 7 so the instance id takes the full field width.
        this.add(this.instanceIdComboBox, cc.xyw(3, 1, 5));

        this.add(this.mDMANameLabel, cc.xy(1, 3));
        this.add(this.mDMaNameField, cc.xy(3, 3));
        this.add(this.mepIdLabel, cc.xy(5, 3));
        this.add(this.mepIdField, cc.xy(7, 3));

        this.add(this.remoteMepMethodLabel, cc.xy(1, 5));
        this.add(this.remoteMepMethodField, cc.xy(3, 5));
        this.add(this.remoteMepIdLabel, cc.xy(5, 5));
        this.add(this.remoteMepIdField, cc.xy(7, 5));

        dmSendPktNumLabel = JLabelFactory.createLabel(bundle.getString("dmSendPktNum"));
        // The first two arguments bound the accepted number, here 0 to 1000; the priority and
        // frame-length fields follow the same order with their own bounds.
        dmSendPktNumNumField = JTextFieldFactory.createNumberRangeToolTipField(0L, 1000L, 0L, 2);
        dmIntervalLabel = JLabelFactory.createLabel(bundle.getString("dmInterval"));
        dmIntervalComboBox = JComboboxFactory.createCombobox();
        // Each item shows one text and carries another: the value string, not the label, is what
        // gets parsed into dmInterval, so choosing "10" sends byte 5.
        dmIntervalComboBox.addItem(new NameValue("1", "4"));
        dmIntervalComboBox.addItem(new NameValue("10", "5"));

        dmPriorityLabel = JLabelFactory.createLabel(bundle.getString("dmPriority"));
        dmPriorityField = JTextFieldFactory.createNumberRangeToolTipField(0L, 7L,
                (long) PRIORITY_DEFAULT_VALUE, 2);

        dmFrameLenLabel = JLabelFactory.createLabel(bundle.getString("dmFrameLen"));
        // The upper bound of 1518 fits in a short, which is the type the builder parses this text
        // into.
        dmFrameLenField = JTextFieldFactory.createNumberRangeToolTipField(64L, 1518L, 64L, 2);

        this.add(this.dmSendPktNumLabel, cc.xy(1, 7));
        this.add(this.dmSendPktNumNumField, cc.xy(3, 7));
        this.add(this.dmIntervalLabel, cc.xy(5, 7));
        this.add(this.dmIntervalComboBox, cc.xy(7, 7));

        this.add(this.dmPriorityLabel, cc.xy(1, 9));
        this.add(this.dmPriorityField, cc.xy(3, 9));
        this.add(this.dmFrameLenLabel, cc.xy(5, 9));
        this.add(this.dmFrameLenField, cc.xy(7, 9));
    }

    /**
     *
     * @return DMTestData from input parameter
     */
    private DMTestData getDMTestDataFromInputParameter() {
        DMTestData data = new DMTestData();
        data.instanceId = pmInstanceBean.getInstanceId();
        // Integer.valueOf throws NumberFormatException when the trimmed text is empty or not a
        // number, and the exception reaches whoever called the start or stop method.
        data.dmSendPktNum = Integer.valueOf(this.dmSendPktNumNumField.getText().trim());
        // getSelectedItem is not null here because adding the first item to an empty JComboBox
        // selects it, so the cast and the value read work with either interval option.
        data.dmInterval = Byte.valueOf(
                ((NameValue) (this.dmIntervalComboBox.getSelectedItem())).value.trim())
                .byteValue();
        // Byte.valueOf accepts -128 to 127, which covers the priorities 0 to 7.
        data.dmPriority = Byte.valueOf(this.dmPriorityField.getText().trim()).byteValue();
        data.dmFrameLen = Short.valueOf(this.dmFrameLenField.getText().trim());
        return data;
    }

    /**
     * getStartDMTestData
     *
     */
    public DMTestData getStartDMTestData() {
        DMTestData data = this.getDMTestDataFromInputParameter();
        data.dmSwitch = 1;
        return data;
    }

    /**
     * getStopDMTestData
     *
     */
    public DMTestData getStopDMTestData() {
        DMTestData data = this.getDMTestDataFromInputParameter();
        data.dmSwitch = 0;
        return data;
    }
}
