/*
 * Modal dialog that edits an AdvancedSettingBean in place, with a spinner for a day count limited
 * to 1–30 and a yes/no radio pair for the update flag. The constructor builds the controls, seeds
 * them from the bean, binds the shortcuts and calls setVisible(true), which blocks until the
 * dialog is disposed. Callers therefore read isIsOk and getSettingBean after the constructor
 * returns. OK writes the day count and closes only when the count is in range. Cancel, Escape,
 * Ctrl+F4 and the window close box just dispose.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.biz.anm.newonupreconfig.beans.AdvancedSettingBean;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JSpinnerFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class AdvanceedSettingDialog extends JDialog {
    private JRadioButton radioButtonYes;
    private JRadioButton radioButtonNo;
    private JLabel timeoutLabel;
    private JLabel timeoutRangeLabel;
    private JLabel dayLabel;
    private JSpinner timeoutSpinner;
    //确定  取消
    private JButton btnOk, btnCancel;
    //dialog是否以点击ok退出
    private boolean isOk = false;
    //高级设置Bean
    private AdvancedSettingBean settingBean;
    //天数范围
    private static final int MAX_VALUE = 30;
    /**
     * Both bounds are inclusive, both in the spinner model and in the check in actionOk.
     */
    private static final int MIN_VALUE = 1;


    private static ResourceBundle bundle = ResourceManager.getBundle(AdvanceedSettingDialog.class);


    public AdvanceedSettingDialog(Window window, AdvancedSettingBean settingBean) {
        super(window);
        // Because the dialog is modal, the setVisible call at the end of this constructor blocks
        // until dispose, so a caller sees the final state once construction returns.
        setModal(true);
        // The bean is stored before initPanel because initControlsValue reads it, so a null bean
        // fails there.
        this.settingBean = settingBean;
        initPanel();
        initListener();
        setTitle(bundle.getString("dialogTitle"));
        Dimension dialogDimension = new Dimension(350, 200);
        setSize(dialogDimension);
        setMinimumSize(dialogDimension);
        setLocationRelativeTo(window);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    public void initPanel() {
        JComponent panel = createTimeoutPanel();
        getContentPane().add(panel);
    }


    public JComponent createTimeoutPanel() {
        JPanel panel = JPanelFactory.createPanel();

        initControls();
        // Must follow initControls, since it sets values on the controls that call creates.
        initControlsValue();

        JPanel radioPanel = JPanelFactory.createPanel(new GridLayout(1, 2));
        Border titleBorder = BorderFactory.createTitledBorder(bundle.getString("panelTitle"));
        radioPanel.setBorder(titleBorder);
        radioPanel.add(radioButtonYes);
        radioPanel.add(radioButtonNo);

        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setSizeConstraint(1);
        buttonPanel.add(btnOk, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.add(btnCancel, ButtonPanel.CANCEL_BUTTON);

        // Row 2 holds the label, the 20dlu spinner, the unit label and a growing range label. Row
        // 4, which grows, holds the radio group and row 6 the buttons. Even columns 2–8 carry
        // content and odd columns are gaps.
        FormLayout layout = new FormLayout(
                "3dlu, pref, 5dlu, 20dlu, 3dlu, min, 5dlu, pref:grow, 3dlu",
                "5dlu, 20dlu, 4dlu, pref:grow, 4dlu, 20dlu, 5dlu"
        );
        panel.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        panel.add(timeoutLabel, cc.xy(2, 2));
        panel.add(timeoutSpinner, cc.xy(4, 2));
        panel.add(dayLabel, cc.xy(6, 2));
        panel.add(timeoutRangeLabel, cc.xy(8, 2));
        // A width of 7 spans columns 2 through 8, the full content width.
        panel.add(radioPanel, cc.xyw(2, 4, 7));
        panel.add(buttonPanel, cc.xyw(2, 6, 7));
        return panel;
    }

    private void initControls() {
        radioButtonYes = JRadioButtonFactory.createRadioButton(bundle.getString("radioButtonYes"));
        radioButtonNo = JRadioButtonFactory.createRadioButton(bundle.getString("ratioButtonNo"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioButtonYes);
        bg.add(radioButtonNo);
        timeoutLabel = JLabelFactory.createLabel(bundle.getString("timeoutLabel"));
        timeoutRangeLabel = JLabelFactory.createLabel(bundle.getString("rangeLabel"));
        timeoutRangeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dayLabel = JLabelFactory.createLabel(bundle.getString("dayLabel"));

        // Starts at 1 within 1..30, and initControlsValue then replaces the start value with the
        // bean's days.
        timeoutSpinner = JSpinnerFactory.createNumberSpinner(1, MIN_VALUE, MAX_VALUE);
        timeoutSpinner.setToolTipText(bundle.getString("inputRange"));

        btnOk = JButtonFactory.createButton(bundle.getString("okBtn"));
        // Each getDefault...Action call builds a new action, so the button and the shortcuts hold
        // separate instances with the same behavior.
        btnOk.addActionListener(getDefaultCloseAction());

        btnCancel = JButtonFactory.createButton(bundle.getString("cancelBtn"));
        btnCancel.addActionListener(getDefaultEscapeAction());
    }

    private void initControlsValue() {
        //初始化默认值
        boolean isUpdate = settingBean.isUpdate();
        if (isUpdate) {
            radioButtonYes.setSelected(true);
        } else {
            radioButtonNo.setSelected(true);
        }

        timeoutSpinner.setValue(settingBean.getDays());
    }

    /*按下ok之后返回数据*/
    private void actionOk() {
        // The update flag is written before the range check, so it stays in the bean even when the
        // day count is rejected and the dialog is then cancelled.
        if (radioButtonYes.isSelected()) {
            settingBean.setUpdate(true);
        } else if (radioButtonNo.isSelected()) {
            settingBean.setUpdate(false);
        }
        // For example, 30 passes and closes the dialog, while 31 or 0 leaves it open and shows the
        // alarmTime message.
        Object value = timeoutSpinner.getValue();

        //检查天数范围
        if ((MIN_VALUE <= Integer.valueOf(value.toString()).intValue()) &&
                (MAX_VALUE >= Integer.valueOf(value.toString()).intValue())) {

            // The cast assumes the spinner model holds Integer values.
            settingBean.setDays((Integer) value);
            dispose();
        } else {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("alarmTime"), this);
        }
    }

    /**
     * For short cut
     */
    private void initListener() {
        // WHEN_IN_FOCUSED_WINDOW makes these keys work whichever child has focus.
        InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        getRootPane().getActionMap().put("esc", getDefaultEscapeAction());
        // Ctrl+F4 behaves the same as Escape: it clears isOk and disposes.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "cancel");
        getRootPane().getActionMap().put("cancel", getDefaultEscapeAction());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing from the title bar does not touch isOk, so after an OK whose day count
                // was rejected it stays true.
                dispose();
            }
        });

    }

    public Action getDefaultCloseAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Set before actionOk runs, so it is already true even if the range check then
                // keeps the dialog open.
                isOk = true;
                actionOk();
            }
        };
    }

    public Action getDefaultEscapeAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                isOk = false;
                dispose();
            }
        };
    }

    public AdvancedSettingBean getSettingBean() {
        return settingBean;
    }

    /**
     * Reflects the last OK or cancel action, and a title-bar close leaves it unchanged.
     */
    public boolean isIsOk() {
        return isOk;
    }
}
