/*
 * Dialog for editing five thresholds (VMOS, DF, MLR, PLR and the VMOS normal ratio) kept in a
 * static bean that every instance shares. setValue copies the bean into the fields. On confirm,
 * each field must be non-blank; the texts are then parsed into a new bean that replaces the static
 * one, the listener is told with a null event, and the dialog closes. The fields are created in
 * createContentPanel, so setValue cannot run before the content panel exists.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetThresholdDialog extends StandardDialog {

    /**
     * <vmos,df,mlr,plr,vmos达标率>
     */
    public static ThresholdInfoBean thresholdBean = new ThresholdInfoBean();
    private JTextField vmosField;
    private JTextField dfField;
    private JTextField mlrField;
    private JTextField plrField;
    private JTextField vmosNormalPercentField;
    /**
     * Called after a confirmed edit with a null event, so the listener has to read the new values
     * from thresholdBean, not from the event.
     */
    private ActionListener listener;

    private ResourceBundle resBundle = ResourceManager
            .getBundle(SetThresholdDialog.class);

    public SetThresholdDialog(Window window, String title,
            ActionListener listener) {
        super(window, title);
        init();

        this.listener = listener;
        // setLocationRelativeTo(null) centres the 350x400 dialog on the screen.
        setSize(350, 400);
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected JComponent createContentPanel() {
        // Labels go in column 2 and fields in the growing column 4, on even rows 2 to 12 with 3dlu
        // gaps. Nothing is placed in row 10, so a blank row comes before the ratio field.
        FormLayout fl = new FormLayout(
                "5dlu,p,3dlu,10dlu:g,3dlu",
                "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");

        CellConstraints cc = new CellConstraints();

        JPanel panel = JPanelFactory.createPanel(fl);

        JLabel vmosLabel = JLabelFactory.createLabel(resBundle
                .getString("vmosThres"));
        vmosField = JTextFieldFactory.createDoubleTextField(1, 0.0, 5.0);
        vmosLabel.setLabelFor(vmosField);

        JLabel dfLabel = JLabelFactory.createLabel(resBundle
                .getString("dfThres"));
        dfField = JTextFieldFactory.createNumberRangeToolTipField(10L, 1000L,
                50L, 2);
        dfLabel.setLabelFor(dfField);

        JLabel mlrLabel = JLabelFactory.createLabel(resBundle
                .getString("mlrThres"));
        mlrField = JTextFieldFactory.createNumberRangeToolTipField(0L, 1000L,
                100L, 2);

        JLabel plrLabel = JLabelFactory.createLabel(resBundle
                .getString("plrThres"));
        plrField = JTextFieldFactory.createNumberRangeToolTipField(0L, 1000L,
                20L, 2);
        plrLabel.setLabelFor(plrField);

        JLabel vmosNormalPercentLabel = JLabelFactory.createLabel(resBundle
                .getString("vmosNormalPercentThres"));
        vmosNormalPercentField = JTextFieldFactory.createDoubleTextField(2, 90.0,
                99.0);
        vmosNormalPercentLabel.setLabelFor(vmosNormalPercentField);

        panel.add(vmosLabel, cc.xy(2, 2));
        panel.add(vmosField, cc.xy(4, 2));

        panel.add(dfLabel, cc.xy(2, 4));
        panel.add(dfField, cc.xy(4, 4));

        panel.add(mlrLabel, cc.xy(2, 6));
        panel.add(mlrField, cc.xy(4, 6));

        panel.add(plrLabel, cc.xy(2, 8));
        panel.add(plrField, cc.xy(4, 8));

        panel.add(vmosNormalPercentLabel, cc.xy(2, 12));
        panel.add(vmosNormalPercentField, cc.xy(4, 12));

        panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));

        return panel;
    }

    @Override
    protected void onConfirm() {
        // Only valid input replaces the shared bean, notifies the listener and closes the dialog;
        // otherwise the dialog stays open and the bean is unchanged.
        if (onValidate()) {
            SetThresholdDialog.thresholdBean = getValue();
            listener.actionPerformed(null);
            closeDialog();
        }
    }

    public void setValue() {
        // vmos,df,mlr,plr,vmos达标率
        vmosField.setText(String.valueOf(thresholdBean.getVmos()));
        dfField.setText(String.valueOf(thresholdBean.getDf()));
        mlrField.setText(String.valueOf(thresholdBean.getMlr()));
        plrField.setText(String.valueOf(thresholdBean.getPlr()));
        vmosNormalPercentField.setText(String.valueOf(thresholdBean
                .getVmosNormalRatio()));
    }

    private ThresholdInfoBean getValue() {
        // Reached only after onValidate passes, so every text is non-blank. DF and MLR are parsed
        // as integers, while VMOS, PLR and the ratio are parsed as doubles.
        ThresholdInfoBean bean = new ThresholdInfoBean();

        String text = vmosField.getText().trim();
        bean.setVmos(Double.valueOf(text));

        text = dfField.getText().trim();
        bean.setDf(Integer.valueOf(text));

        text = mlrField.getText().trim();
        bean.setMlr(Integer.valueOf(text));

        text = plrField.getText().trim();
        bean.setPlr(Double.valueOf(text));

        text = vmosNormalPercentField.getText().trim();
        bean.setVmosNormalRatio(Double.valueOf(text));

        return bean;
    }

    protected boolean onValidate() {
        // Checks the fields in on-screen order and stops at the first blank one with its own
        // message, then leaves the rest to the superclass check.
        String text = vmosField.getText().trim();
        if (text.length() == 0) {
            JideOptionPaneFactory.createMessageDialog("请输入VMOS阈值", null);
            return false;
        }

        text = dfField.getText().trim();
        if (text.length() == 0) {
            JideOptionPaneFactory.createMessageDialog("请输入DF阈值", null);
            return false;
        }

        text = mlrField.getText().trim();
        if (text.length() == 0) {
            JideOptionPaneFactory.createMessageDialog("请输入MLR阈值", null);
            return false;
        }

        text = plrField.getText().trim();
        if (text.length() == 0) {
            JideOptionPaneFactory.createMessageDialog("请输入PLR&IDR阈值", null);
            return false;
        }

        text = vmosNormalPercentField.getText().trim();
        if (text.length() == 0) {
            JideOptionPaneFactory.createMessageDialog("请输入VMOS达标率阈值", null);
            return false;
        }

        return super.onValidate();
    }

}
