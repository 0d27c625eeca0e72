/*
 * Provides an options page for three optical-power thresholds and two enable flags, stored
 * together as one serialized record under the system property key "opticalStatistic".
 * createContent builds the form and calls setProperty, which fills the fields from the stored
 * bytes or falls back to loadDefaultValue. The apply and restore-default actions both end in
 * setValue. setValue reads the fields on the event thread, serializes an RPC_ONULOW_THRESHOLD in a
 * SwingWorker, and hands the result to endSetValue back on the event thread. The buttons stay
 * disabled from the start of a save until its result or failure is handled.
 */
package com.welmerex.biz.anm;

import Ice.ByteSeqHolder;

import com.welmerex.api.CurrentUser;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.core.options.AbstractOptionTreeNode;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.ISystemProperty;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.resstatistics.RPC_ONULOW_THRESHOLD;
import unmapi.resstatistics.RPC_ONULOW_THRESHOLDHolder;

public class OpticalStatisticNode extends AbstractOptionTreeNode {

    private ResourceBundle bundle = ResourceManager.getBundle(OpticalStatisticNode.class);
    /**
     * The three threshold fields feed the EPON, GEPON and GPON values of the record, in that
     * order; checkBox1 and checkBox2 map to its lightModuleEnable and lowLightEnable flags.
     */
    private JTextField thresholdField1;
    private JTextField thresholdField2;
    private JTextField thresholdField3;
    private JCheckBox checkBox1;
    private JCheckBox checkBox2;
    private Logger logger = Logger.getLogger(OpticalStatisticNode.class);

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        // Restoring defaults also saves them at once, because loadDefaultValue ends by calling
        // setValue.
        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                loadDefaultValue();

            }
        };
    }

    private void loadDefaultValue() {
        // The default strings already carry two decimals, matching the format changeValue produces
        // for loaded values.
        checkBox1.setSelected(true);
        checkBox2.setSelected(true);
        thresholdField1.setText("-27.00");
        thresholdField2.setText("-28.50");
        thresholdField3.setText("-28.00");

        // Saving here means every caller of loadDefaultValue writes the defaults to the system
        // property, including setProperty when nothing usable is stored.
        setValue();
    }

    @Override
    public AbstractAction getApplyAction() {
        return new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                setValue();
            }        
        };
    }

    private void setValue() {
        // Text and checkbox states are captured into finals on the event thread, so the background
        // task never reads Swing components.
        final String text1 = thresholdField1.getText().trim();
        final String text2 = thresholdField2.getText().trim();
        final String text3 = thresholdField3.getText().trim();
        final boolean selected1 = checkBox1.isSelected();
        final boolean selected2 = checkBox2.isSelected();
        // A blank field stops the save before the buttons are disabled, so nothing has to be
        // re-enabled on this path.
        if ("".equals(text1) || "".equals(text2) || "".equals(text3)) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("textFieldIsNotNull"));
            return;
        }
        enableButtons(false);
        SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ErrorCode errorCode = new ErrorCode();
                // If no ISystemProperty service is registered, the fresh, unmodified ErrorCode is
                // returned and nothing is saved.
                ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
                if (systemProperty == null) {
                    return errorCode;
                }
                // Text that is not a valid number makes parseDouble throw here; done() then
                // receives it as an ExecutionException and shows its cause.
                Double EPON = "".equals(text1) ? null : Double.parseDouble(text1);
                Double GEPON = "".equals(text2) ? null : Double.parseDouble(text2);
                Double GPON = "".equals(text3) ? null : Double.parseDouble(text3);

                if (EPON != null && GEPON != null && GPON != null) {
                    RawSerializeTool serializeTool = new RawSerializeTool();
                    ByteSeqHolder byteSeqOut = new ByteSeqHolder();

                    // The argument order matters: first the three thresholds, then the two flags.
                    // setProperty reads them back as EPONValue, GEPONValue, GPONValue,
                    // lightModuleEnable and lowLightEnable.
                    RPC_ONULOW_THRESHOLD threshold = new RPC_ONULOW_THRESHOLD(EPON, GEPON, GPON, selected1, selected2);

                    serializeTool.save(byteSeqOut, threshold, 0, 0, 0, 0);
                    // The returned ErrorCode replaces the empty one, so endSetValue reports the
                    // service's own result.
                    errorCode = systemProperty.addProperty("opticalStatistic", byteSeqOut.value);
                }
                return errorCode;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a failure from doInBackground wrapped in ExecutionException.
                    // Such failures are logged, the buttons are enabled again and a message is shown.
                    endSetValue(get());
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                    enableButtons(true);
                    JideOptionPaneFactory.createDetailsDialog(String.valueOf(ex));
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                    enableButtons(true);
                    JideOptionPaneFactory.createDetailsDialog(String.valueOf(ex.getCause()));
                }
            }
        };
        swingWorker.execute();
    }

    /**
     * The alert is shown for a failure. The changed flag is cleared only on success, so a failed
     * save keeps the page marked as modified.
     */
    private void endSetValue(ErrorCode errorCode) {
        enableButtons(true);
        ErrorCodeUtil.showAlertMsg(errorCode);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            setValueChanged(false);
        }
    }

    @Override
    protected JComponent createContent() {
        // Columns are gap, label, gap and a growing field column; rows alternate 3dlu gaps with
        // preferred-height rows, giving the five content rows 2, 4, 6, 8 and 10 used below.
        FormLayout layout = new FormLayout("3dlu,p,3dlu,p:g", "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();
        PanelBuilder panBuilder = new PanelBuilder(layout);

        JLabel jl1 = JLabelFactory.createLabel(bundle.getString("item.lightThreshold1"));
        // Each field's tooltip repeats the bounds passed to its factory call, for example -27.00
        // to -3.00 for the first.
        thresholdField1 = JTextFieldFactory.createDoubleTextField(2, -27.0, -3.00);
        thresholdField1.setToolTipText("(-27.00~-3.00)");
        jl1.setLabelFor(thresholdField1);
        JLabel jl2 = JLabelFactory.createLabel(bundle.getString("item.lightThreshold2"));
        thresholdField2 = JTextFieldFactory.createDoubleTextField(2, -28.5, -10.0);
        thresholdField2.setToolTipText("(-28.50~-10.00)");
        jl2.setLabelFor(thresholdField2);
        JLabel jl3 = JLabelFactory.createLabel(bundle.getString("item.lightThreshold3"));
        thresholdField3 = JTextFieldFactory.createDoubleTextField(2, -28.00, -8.00);
        thresholdField3.setToolTipText("(-28.00~-8.00)");
        jl3.setLabelFor(thresholdField3);
        checkBox1 = JCheckBoxFactory.createCheckBox(bundle.getString("checkBox.lightEnable1"));
        checkBox2 = JCheckBoxFactory.createCheckBox(bundle.getString("checkBox.lightEnable2"));

        panBuilder.add(jl1, cc.xy(2, 2));
        panBuilder.add(thresholdField1, cc.xy(4, 2));
        panBuilder.add(jl2, cc.xy(2, 4));
        panBuilder.add(thresholdField2, cc.xy(4, 4));
        panBuilder.add(jl3, cc.xy(2, 6));
        panBuilder.add(thresholdField3, cc.xy(4, 6));
        panBuilder.add(checkBox1, cc.xy(2, 8));
        panBuilder.add(checkBox2, cc.xy(2, 10));

        // setProperty must run after all five components exist, because it writes into them and
        // may save defaults through setValue.
        setProperty();
        panContent = panBuilder.getPanel();
        dataLoaded();
        return panContent;
    }

    private void setProperty() {
        ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
        // Anything other than a byte array, including null, counts as no stored value, and the
        // defaults are loaded and saved.
        Serializable property = systemProperty.getProperty("opticalStatistic");
        if (property != null && (property instanceof byte[])) {
            RawSerializeTool serializeTool = new RawSerializeTool();
            RPC_ONULOW_THRESHOLDHolder inHolder = new RPC_ONULOW_THRESHOLDHolder();
            try {
                // A load failure is only logged; if the holder was not filled, the null check
                // below falls back to the defaults.
                serializeTool.load((byte[]) property, inHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
            if (inHolder.value == null) {
                loadDefaultValue();
                return;
            }
            thresholdField1.setText(changeValue(inHolder.value.EPONValue));
            thresholdField2.setText(changeValue(inHolder.value.GEPONValue));
            thresholdField3.setText(changeValue(inHolder.value.GPONValue));
            checkBox1.setSelected(inHolder.value.lightModuleEnable);
            checkBox2.setSelected(inHolder.value.lowLightEnable);
        } else {
            loadDefaultValue();
        }
    }

    /**
     * Pads a double's string form to at least two decimal digits. For example, -27.0 gives "-27.0"
     * plus "0", which is "-27.00", while -28.25 is returned as is. Longer decimal parts are kept,
     * not rounded.
     */
    private String changeValue(double value) {
        String text = value + "";
        String decimalPart = text.substring(text.indexOf(".") + 1, text.length());
        if (decimalPart.length() < 2) {
            text = value + "0";
        }
        return text;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return CurrentUser.isHasPermission(67001);
    }

    public int getId() {
        return 560;
    }

    public int getParentId() {
        // 550 is the id returned by StatisticsRootNode.getId, which places this page under that
        // root entry in the option tree.
        return 550;
    }

    public String getName() {
        return NbBundle.getMessage(getClass(), "OpticalStatisticNode");
    }
}
