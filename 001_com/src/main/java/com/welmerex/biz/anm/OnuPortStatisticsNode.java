/*
 * An options-tree page for choosing one of five ONU port statistics plans, stored as an int index
 * in the "OnuSpeedLimitSelect" system property. createContent builds the combo box, selects the
 * stored index through setProperty, and then shows a description that follows the current
 * selection. The apply and restore actions both end in setValue, which saves the index on a
 * background worker and re-enables the buttons when it finishes. Both actions use comboBox, so
 * createContent must run before either is invoked.
 */
package com.welmerex.biz.anm;

import Ice.ByteSeqHolder;
import Ice.IntHolder;

import com.welmerex.api.CurrentUser;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.component.dialog.MultilineLabel;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.core.options.AbstractOptionTreeNode;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.core.ISystemProperty;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * ONU端口统计方案节点
 *
 */
public class OnuPortStatisticsNode extends AbstractOptionTreeNode {

    private ResourceBundle bundle = ResourceManager.getBundle(OnuPortStatisticsNode.class);
    /**
     * Created only in createContent; until then it is null.
     */
    private JComboBox comboBox;
    private Logger logger = Logger.getLogger(OnuPortStatisticsNode.class);
    private MultilineLabel descLabel;

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadDefaultValue();
            }
        };
    }

    @Override
    public AbstractAction getApplyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setValue();
            }
        };
    }

    @Override
    protected JComponent createContent() {
        // Columns: margin, label, gap, then a combo column that grows to fill the width.
        FormLayout layout = new FormLayout("3dlu,p,3dlu,p:g", "3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();
        JPanel comPanel = JPanelFactory.createPanel(layout);
        JLabel jl = JLabelFactory.createLabel(bundle.getString("speedPlanSelect"));
        // Passing null keeps getComboItem from touching comboBox, which is still null while this
        // line runs.
        comboBox = new JComboBox<NameValue>(getComboItem(null));
        comPanel.add(jl, cc.xy(2, 2));
        comPanel.add(comboBox, cc.xy(4, 2));

        // Runs after the combo exists and before descLabel is built, so the first description
        // matches the stored plan.
        setProperty();

        // The description key is the prefix plus the selected index. For example, index 2 gives
        // "statisticNodeDesc2", so the bundle needs keys 0 to 4.
        descLabel = new MultilineLabel(bundle.getString("statisticNodeDesc" + comboBox.getSelectedIndex()));
        descLabel.setBorder(BorderFactory.createTitledBorder(bundle.getString("descInfo")));
        FormLayout layout1 = new FormLayout("3dlu,p:g,3dlu", "3dlu,p,6dlu,p,3dlu");
        CellConstraints ccComponent = new CellConstraints();
        PanelBuilder panBuilder = new PanelBuilder(layout1);
        panBuilder.add(comPanel, ccComponent.xy(2, 2));
        panBuilder.add(descLabel, ccComponent.xy(2, 4));

        // The listener is added only after setProperty. Any selection made while loading therefore
        // does not reach descLabel before it exists.
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                descLabel.setText(bundle.getString("statisticNodeDesc" + comboBox.getSelectedIndex()));
            }
        });

        panContent = panBuilder.getPanel();
        dataLoaded();
        return panContent;
    }

    /**
     * 恢复默认
     */
    private void loadDefaultValue() {
        comboBox.setEnabled(true);
        // Index 0, the first item, is the default plan. Restoring also saves it at once through
        // setValue.
        comboBox.setSelectedIndex(0);
        setValue();
    }

    /**
     * 应用
     */
    private void setValue() {
        // The buttons stay disabled until done() runs, which blocks a second save while one is in
        // flight.
        enableButtons(false);//修改后置为false
        SwingWorker<ErrorCode, Void> swingWorker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                ErrorCode errorCode = new ErrorCode();
                ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
                // Without the property service, a fresh ErrorCode is returned and nothing is
                // written.
                if (systemProperty == null) {
                    return errorCode;
                }
                RawSerializeTool serializeTool = new RawSerializeTool();
                ByteSeqHolder byteSeqOut = new ByteSeqHolder();
                // The combo's position is saved, not the NameValue's string. The two agree because
                // item values "0" to "4" match their positions.
                serializeTool.save(byteSeqOut, comboBox.getSelectedIndex(), 0, 0, 0, 0);
                errorCode = systemProperty.addProperty("OnuSpeedLimitSelect", byteSeqOut.value);
                return errorCode;
            }

            @Override
            protected void done() {
                // The buttons are re-enabled before get(), so they come back even when the worker
                // failed.
                enableButtons(true);//返回结果后置为true
                try {
                    ErrorCode error = get();
                    ErrorCodeUtil.showAlertMsg(error);
                    if (ErrorCodeUtil.isSuccess(error)) {
                        // Only a successful save clears the changed flag. On failure the page
                        // stays marked as modified.
                        setValueChanged(false);
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                    // The dialog shows the text of the exception thrown inside doInBackground.
                    JOptionPane.showMessageDialog(panContent, String.valueOf(ex.getCause()));
                }
            }
        };
        swingWorker.execute();
    }

    /**
     * The item order fixes the index-to-plan mapping that setValue and setProperty store and read.
     */
    private Vector<NameValue> getComboItem(NameValue ext) {
        Vector<NameValue> vec = new Vector<NameValue>();
        vec.add(new NameValue(bundle.getString("item1"), "0"));
        vec.add(new NameValue(bundle.getString("item2"), "1"));
        vec.add(new NameValue(bundle.getString("item3"), "2"));
        vec.add(new NameValue(bundle.getString("item4"), "3"));
        vec.add(new NameValue(bundle.getString("item5"), "4"));

        if (ext != null) {
            // A non-null ext selects its value parsed as an index, so comboBox must already exist
            // when this is called.
            comboBox.setSelectedIndex(Integer.parseInt(ext.value));
        }
        return vec;
    }

    /**
     * 页面展示
     */
    private void setProperty() {
        ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
        if (systemProperty == null) {
            return;
        }
        Serializable serializable = systemProperty.getProperty("OnuSpeedLimitSelect");
        // A missing value, or one that is not a byte array, leaves the combo at its first item.
        if (serializable == null || !(serializable instanceof byte[])) {
        } else {
            RawSerializeTool serializeTool = new RawSerializeTool();
            IntHolder intHolder = new IntHolder();
            try {
                serializeTool.load((byte[]) serializable, intHolder, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                // If decoding fails, intHolder.value keeps its initial 0, so the first plan is
                // selected.
                LogUtil.error(ex);
            }
            comboBox.setSelectedIndex(intHolder.value);
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // The page is enabled only for users holding this permission.
        return CurrentUser.isHasPermission(67002);
    }

    @Override
    public int getId() {
        // Together with getParentId, this id places the node in the options tree.
        return 570;
    }

    @Override
    public int getParentId() {
        return 550;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(this.getClass(), "OnuPortStatisticNode");
    }
}
