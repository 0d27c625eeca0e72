/*
 * Edits a single ONU count-limit rule, which is either global or restricted to chosen PON types,
 * and sets a limit number on a spinner. The radio buttons, the multi-select combo and the spinner
 * keep each other in step through listeners: the PON type selection decides the spinner's maximum,
 * and whether the spinner is enabled. setRuleBean loads an existing rule into the controls, and
 * getRuleBean writes the controls back into that same object. If no bean was set, getRuleBean
 * writes into a new one. onConfirm refuses to close until a PON-type rule has at least one type
 * selected.
 */
package com.welmerex.biz.anm.onu.numlimit;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JSpinnerFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.LimitType;
import com.welmerex.interfaces.anm.onu.OnuNumLimitRuleBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.component.util.MiscUtils;
import com.google.common.collect.Lists;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.CheckBoxListExComboBox;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 数量限制配置界面
 */
public class ONUNumLimitConfigDialog extends StandardDialog {
    private static final int PERFERRED_WIDTH = 530;
    private static final int PERFFERED_HEIGHT = 200;
    private static final String SPLITTER = ",";

    private final ResourceBundle res = ResourceManager.getBundle(ONUNumLimitConfigDialog.class);

    private JRadioButton globalBut;
    private JRadioButton ponTypeBut;
    private JSpinner limitNumSpin;
    private CheckBoxListExComboBox combox;

    private OnuNumLimitRuleBean data; // 参与编辑的数据
    private List<NameValue> items;

    public ONUNumLimitConfigDialog(Window parent, String title) {
        super(parent, title);
        init();
    }

    /**
     * A locale whose language contains "zh" gets the 530-pixel width. Any other locale gets 630
     * pixels, since its labels need more room.
     */
    protected Dimension getDefaultSize() {
        String language = Locale.getDefault().getLanguage();
        boolean isCh = language.contains("zh");
        if (isCh) {
            return new Dimension(PERFERRED_WIDTH, PERFFERED_HEIGHT);
        }
        return new Dimension(630, PERFFERED_HEIGHT);
    }

    @Override
    protected JComponent createContentPanel() {
        // Labels go in column 2; the radio buttons go in columns 4 and 6; the combo and the
        // spinner span columns 4 to 6. The odd-numbered columns and rows are fixed gaps.
        FormLayout layout = new FormLayout("12px,p,20px,p:g,20px,p:g,12px", "8px,p,12px,p,12px,p,8px");
        JPanel contentPane = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // 第1行
        JLabel limitTypeLabel = new JLabel(res.getString("limitTypeLab"));
        // 第2行
        JLabel ponTypeLabel = new JLabel(res.getString("ponTypeLab"));
        // 第3行
        JLabel numLimitLabel = new JLabel(res.getString("ponNumLimitLab"));

        //第1行
        globalBut = JRadioButtonFactory.createRadioButton(res.getString("globalButName"), true);
        ponTypeBut = JRadioButtonFactory.createRadioButton(res.getString("ponTypeButName"));
        ButtonGroup typeButGroup = new ButtonGroup();
        typeButGroup.add(globalBut);
        typeButGroup.add(ponTypeBut);

        // 第3行
        limitNumSpin = JSpinnerFactory.createNumberSpinner(64, 1, 64);

        // 第2行
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        initComboxModel(model);
        combox = new CheckBoxListExComboBox();
        combox.setModel(model);
        // The combo starts empty and disabled, because the global button is selected by default.
        combox.setSelectedIndex(-1);
        combox.setEnabled(ponTypeBut.isSelected());
        // Any change to the checked PON types recomputes the spinner maximum, which also resets
        // the value to 64, and then recomputes whether the spinner is enabled.
        combox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateSpinnerRange();
                updateSpinnerStatus();
            }
        });

        // The handler is the same as the global button's. Leaving PON mode clears the combo
        // selection, so no stale types reach onValidate or getRuleBean.
        ponTypeBut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                combox.setEnabled(ponTypeBut.isSelected());
                if (!ponTypeBut.isSelected()) {
                    combox.setSelectedIndex(-1);
                }
                updateSpinnerRange();
                updateSpinnerStatus();
            }
        });

        globalBut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                combox.setEnabled(ponTypeBut.isSelected());
                if (!ponTypeBut.isSelected()) {
                    combox.setSelectedIndex(-1);
                }
                updateSpinnerRange();
                updateSpinnerStatus();
            }
        });

        contentPane.add(limitTypeLabel, cc.xy(2, 2));

        contentPane.add(ponTypeLabel, cc.xy(2, 4));

        contentPane.add(numLimitLabel, cc.xy(2, 6));

        contentPane.add(globalBut, cc.xy(4, 2));
        contentPane.add(ponTypeBut, cc.xy(6, 2));

        contentPane.add(combox, cc.xyw(4, 4, 3));

        contentPane.add(limitNumSpin, cc.xyw(4, 6, 3));
        return contentPane;
    }
    
    @Override
    protected boolean onValidate() {
        // Valid when the rule is global, or when at least one PON type is checked.
        return globalBut.isSelected()||combox.getSelectedIndex()!=-1;
    }
    
    @Override
    protected void onConfirm() {
        if(!onValidate()){
            // An invalid rule shows the error message and leaves the dialog open.
            JideOptionPaneFactory.createMessageDialog(res.getString("noPonTypeError"), null);
            return;
        }
        super.onConfirm();
    }

    /**
     * 获取设置的规则
     */
    public OnuNumLimitRuleBean getRuleBean() {
        // data is the bean given to setRuleBean, when there was one. Edits are written into that
        // same object, not into a copy.
        if (data == null) {
            data = new OnuNumLimitRuleBean();
        }
        if (globalBut.isSelected()) {
            data.setType(LimitType.GLOBAL);
            // A global rule carries no object info. A PON rule stores the checked values joined by
            // commas.
            data.setObjInfo(null);
        } else {
            data.setType(LimitType.PON);
            data.setObjInfo(formatObjInfo(getSeletedItems()));
        }
        // The spinner value is converted through its string form to an Integer.
        data.setLimitNum(Integer.valueOf(limitNumSpin.getValue().toString()));
        return data;
    }

    /**
     * 设置规则，初始化界面
     * 
     * @param ruleBean
     */
    public void setRuleBean(OnuNumLimitRuleBean ruleBean) {
        if (ruleBean != null) {
            data = ruleBean;
            // setSelected on a radio button does not fire its ActionListener, so the combo's
            // enabled state is set explicitly on the next line.
            if (data.getType().equals(LimitType.GLOBAL)) {
                globalBut.setSelected(true);
            } else {
                ponTypeBut.setSelected(true);
            }
            combox.setEnabled(ponTypeBut.isSelected());
            if (data.getObjInfo() != null) {
                setSelectedItems(data.getObjInfo());
                // updateSpinnerRange resets the value to 64. The saved limit therefore has to be
                // applied afterwards, or it would be lost.
                updateSpinnerRange();
            }
            limitNumSpin.setValue(data.getLimitNum());
        }
    }

    /**
     * 根据combox选中的对象列表，格式化用于存放数据库的对象信息字符串，逗号分隔
     *
     * @param pairs
     */
    private String formatObjInfo(List<String> pairs) {
        // For example, ["1100", "2078"] becomes "1100,2078". The trailing comma is cut by the
        // substring, and an empty or null list gives null.
        if (!MiscUtils.isNullOrEmpty(pairs)) {
            StringBuilder builder = new StringBuilder();
            for (String pair : pairs) {
                builder.append(pair);
                builder.append(SPLITTER);
            }
            return builder.substring(0, builder.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * 初始化ComboxModel
     * 
     * @param model
     */
    private void initComboxModel(DefaultComboBoxModel model) {
        // items is kept as a field so setSelectedItems can map stored value strings back to these
        // same combo entries.
        items = Lists.newArrayList();
        items.add(new NameValue("EPON", String.valueOf(1093)));
        items.add(new NameValue("GPON", String.valueOf(1100)));
        items.add(new NameValue("10G_EPON", String.valueOf(1126)));
        items.add(new NameValue("XGPON", String.valueOf(2078)));
        items.add(new NameValue("XGSPON", String.valueOf(9687)));
        items.add(new NameValue("XGS-PON Combo", String.valueOf(4004)));
        for (NameValue item : items) {
            model.addElement(item);
        }
    }

    /**
     * 获取选中的对象
     */
    private List<String> getSeletedItems() {
        // Returns the value strings of the checked entries, or an empty list when nothing is
        // checked.
        Object[] nameValues = combox.getSelectedObjects();
        List<String> selectedList = Lists.newArrayList();
        if (nameValues != null && nameValues.length > 0) {
            for (Object item : nameValues) {
                selectedList.add(((NameValue) item).value);
            }
        }
        return selectedList;
    }

    /**
     * 根据传入的字符串，设置选中的对象
     * 
     * @param objInfos
     */
    private void setSelectedItems(String objInfos) {
        if (!MiscUtils.isNullOrEmpty(objInfos)) {
            // For example, "1100,2078" checks the GPON and XGPON entries. Ids that match no item
            // are skipped silently.
            String[] ponTypes = objInfos.split(SPLITTER);
            List<NameValue> objs = Lists.newArrayList();
            for (String ponType : ponTypes) {
                for (NameValue item : items) {
                    if (item.value.equals(ponType)) {
                        objs.add(item);
                    }
                }
            }
            combox.setSelectedObjects(objs.toArray());
        }
    }

    /**
     * 根据选中的对象，更新count的最大值
     */
    private void updateSpinnerRange() {
        List<String> selectedItems = getSeletedItems();
        // With nothing checked the maximum is 64. If the EPON value 1093 is among the checked
        // items the maximum stays 64; otherwise it is 128. So GPON alone gives 128, while EPON
        // plus GPON gives 64.
        int maxLimit = 64;
        if (!MiscUtils.isNullOrEmpty(selectedItems)) {
            if (selectedItems.contains(String.valueOf(1093))) {
                maxLimit = 64;
            } else {
                maxLimit = 128;
            }
        }
        ((SpinnerNumberModel) limitNumSpin.getModel()).setMaximum(maxLimit);
        ((SpinnerNumberModel) limitNumSpin.getModel()).setValue(64);
        // After the maximum changes, the tooltip is refreshed so it shows the new range.
        JSpinnerFactory.updateSpinnerTooltip(limitNumSpin);
    }

    /**
     * 设置Spinner状态
     */
    private void updateSpinnerStatus() {
        List<String> selectedItems = getSeletedItems();
        // The spinner is disabled only in PON mode with no type checked. In global mode it stays
        // enabled.
        if (MiscUtils.isNullOrEmpty(selectedItems) && ponTypeBut.isSelected()) {
            limitNumSpin.setEnabled(false);
        } else {
            limitNumSpin.setEnabled(true);
        }
    }

}
