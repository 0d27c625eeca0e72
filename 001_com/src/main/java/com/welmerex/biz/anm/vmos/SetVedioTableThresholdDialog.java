/*
 * Collects three integer packet thresholds (dropped, error and duplicate packets) in a dialog and
 * hands them back through the static data map. The caller can prefill the fields with setValue. On
 * confirm, onValidate rejects any empty field, then onConfirm parses each field into data under
 * value1, value2 and value3, calls the listener with a null event and closes the dialog. The event
 * carries no values, so the listener has to read data after the call.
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
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetVedioTableThresholdDialog extends StandardDialog
{
    /**
     * Shared by every instance of the dialog and overwritten on each successful confirm; value1
     * holds the dropped threshold, value2 the error threshold and value3 the duplicate threshold,
     * each parsed from the field text.
     */
    public static Map<String, Integer> data = new HashMap<String, Integer>();

    private JTextField dropPack;
    private JTextField errorPack;
    private JTextField duplicatePack;

    /**
     * Called once per successful confirm with a null event, after data has been filled.
     */
    private ActionListener listener;

    /**
     * Looked up with SetThresholdDialog's class as the key, so the error and duplicate labels
     * below read their text from that bundle.
     */
    private ResourceBundle resBundle = ResourceManager.getBundle(SetThresholdDialog.class);
    
    /**
     * 构造方法
     * @param window
     * @param title
     * @param listener
     */
    public SetVedioTableThresholdDialog(Window window, String title, ActionListener listener)
    {
        super(window, title);

        // init() runs before listener is assigned, so anything it triggers sees a null listener;
        // only onConfirm uses the listener, later.
        init();

        this.listener = listener;
    }

    protected JComponent createContentPanel()
    {
        // Five columns: a 5dlu margin, the label column (p), a 3dlu gap, the field column that
        // starts at 10dlu and grows, and a 3dlu margin. Rows alternate 3dlu gaps with content rows
        // 2, 4 and 6, so cc.xy(4, 2) places the first field in the growing column of the first
        // content row.
        FormLayout fl = new FormLayout("5dlu,p,3dlu,10dlu:g,3dlu", "3dlu,p,3dlu,p,3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();

        JPanel panel = JPanelFactory.createPanel(fl);

        // 丢包报文阈值
        JLabel dropPackLabel = JLabelFactory.createLabel("丢包报文阈值：");
        // 2147483647 equals Integer.MAX_VALUE, the largest value Integer.parseInt in onConfirm
        // accepts; all three fields are built with the same arguments.
        dropPack = JTextFieldFactory.createNumberRangeToolTipField(0L,
                                                                   2147483647L,
                                                                   500L,
                                                                   2);
        dropPackLabel.setLabelFor(dropPack);

        // 错误报文阈值
        JLabel ePLabel = JLabelFactory.createLabel(resBundle.getString("错误报文阈值："));
        errorPack = JTextFieldFactory.createNumberRangeToolTipField(0L,
                                                                    2147483647L,
                                                                    500L,
                                                                    2);
        ePLabel.setLabelFor(errorPack);

        // 重复报文阈值
        JLabel dpLabel = JLabelFactory.createLabel(resBundle.getString("重复报文阈值："));
        duplicatePack = JTextFieldFactory.createNumberRangeToolTipField(0L,
                                                                        2147483647L,
                                                                        500L,
                                                                        2);
        dpLabel.setLabelFor(duplicatePack);

        // 添加面板
        panel.add(dropPackLabel, cc.xy(2, 2));
        panel.add(dropPack, cc.xy(4, 2));

        panel.add(ePLabel, cc.xy(2, 4));
        panel.add(errorPack, cc.xy(4, 4));

        panel.add(dpLabel, cc.xy(2, 6));
        panel.add(duplicatePack, cc.xy(4, 6));

        panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));

        return panel;
    }

    @Override
    protected void onConfirm()
    {
        if (this.onValidate())
        {
            // Each field is trimmed before parsing, matching the trimmed checks in onValidate; for
            // example " 300 " is stored as 300 under value1.
            String text = dropPack.getText().trim();
            data.put("value1", Integer.parseInt(text));

            text = errorPack.getText().trim();
            data.put("value2", Integer.parseInt(text));

            text = duplicatePack.getText().trim();
            data.put("value3", Integer.parseInt(text));

            // Runs only after all three keys are written, so the listener reads a complete set
            // from data.
            listener.actionPerformed(null);
            closeDialog();
        }
    }

    @Override
    protected boolean onValidate()
    {
        // Fields are checked in the order dropped, error, duplicate; the first empty one shows its
        // message and returns, so at most one message appears. Text made only of spaces counts as
        // empty.
        String text = dropPack.getText().trim();
        if (text.length() == 0)
        {
            JideOptionPaneFactory.createMessageDialog("请输入丢包报文阈值", null);
            return false;
        }

        text = errorPack.getText().trim();
        if (text.length() == 0)
        {
            JideOptionPaneFactory.createMessageDialog("请输错误报文阈值", null);
            return false;
        }

        text = duplicatePack.getText().trim();
        if (text.length() == 0)
        {
            JideOptionPaneFactory.createMessageDialog("请输重复报文阈值", null);
            return false;
        }

        // Reached only when all three fields hold text; the base class then has the final say.
        return super.onValidate();
    }

    /**
     * Arguments follow the order of the data keys: value1 goes to the dropped field, value2 to
     * error, value3 to duplicate.
     */
    public void setValue(int value1, int value2, int value3)
    {
        dropPack.setText(String.valueOf(value1));
        errorPack.setText(String.valueOf(value2));
        duplicatePack.setText(String.valueOf(value3));
    }
}
