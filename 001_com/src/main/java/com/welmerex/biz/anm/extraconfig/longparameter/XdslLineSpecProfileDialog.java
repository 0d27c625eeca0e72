/*
 * Edits one row of a table of xDSL line spec profiles through a dialog with a basic panel and an
 * advanced panel. initComponents binds each widget to one column of the row bean, and both panel
 * builders and registerAction use those widgets, so it must run before them. List-valued columns
 * are held as raw bytes in the node value of read-only BizDialogTextFields; the "..." buttons
 * decode them into a popup editor, and the fields show a text form built from the stored bytes.
 * For profile id 0 the panels lock their controls. validateProfileName checks the form, and
 * saveToNodeDataBean writes every widget back into the selected row or a new default row before
 * the owner's table is refreshed.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.ModeParameterItemBean;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.ToneBlackoutItemBean;
import com.welmerex.biz.core.swing.AbstractBizDialog;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.BizDialogTextField;
import com.welmerex.biz.core.swing.BizPopupDialog;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Works only through the AbstractBizDialog hooks it overrides. Row, table data and owner come from
 * the base class getters (getSelectedRowBean, getTableDataBean, getBizComponent).
 */
public class XdslLineSpecProfileDialog extends AbstractBizDialog {

    /**
     * Column constants are child indexes into a row's NodeDataBean, each one past the last: id 0,
     * name 1, transmission mode 2, up to bit swap upstream 10. PROFILE_ID_COL and PROFILE_NAME_COL
     * are always used as they are; every other column is shifted by getColOff() wherever it is
     * read or written.
     */
    private static final int PROFILE_ID_COL = 0;
    private static final int PROFILE_NAME_COL = PROFILE_ID_COL + 1;
    private JTextField profileNameTextField;
    private static final int TRANSMISSION_MODE_COL = PROFILE_NAME_COL + 1;
    private JComboBox transmissionModeComboBox;
    private static final int L3_SWITCH_COL = TRANSMISSION_MODE_COL + 1;
    private JComboBox l3SwitchComboBox;
    private static final int L2_SWITCH_COL = L3_SWITCH_COL + 1;
    private JComboBox l2SwitchComboBox;
    private static final int L0_TIME_COL = L2_SWITCH_COL + 1;
    private JTextField l0TimeTextField;
    private static final int L2_TIME_COL = L0_TIME_COL + 1;
    private JTextField l2TimeTextField;
    private static final int MAXIMUM_AGGREGATE_TRANSMIT_COL = L2_TIME_COL + 1;
    private JTextField maxAggrTransmitTextField;
    private static final int TOTAL_MAXIMUM_AGGREGATE_TRANSMIT_COL = MAXIMUM_AGGREGATE_TRANSMIT_COL + 1;
    private JTextField totalMaxAggrTransmitTextField;
    private static final int BIT_SWAP_DOWNSTREAM_COL = TOTAL_MAXIMUM_AGGREGATE_TRANSMIT_COL + 1;
    private JComboBox bitSwapDownstreamComboBox;
    private static final int BIT_SWAP_UPSTREAM_COL = BIT_SWAP_DOWNSTREAM_COL + 1;
    private JComboBox bitSwapUpstreamComboBox;
    private static final int ADSL_DOWNSTREAM_ITEM_COL = BIT_SWAP_UPSTREAM_COL + 1;
    private BizDialogTextField adslDownstreamItemTextField;
    private JButton adslDownstreamItemButton;
    /**
     * Steps by 2, so ADSL downstream is 11 and ADSL upstream is 13, leaving column 12 untouched by
     * this dialog.
     */
    private static final int ADSL_UPSTREAM_ITEM_COL = ADSL_DOWNSTREAM_ITEM_COL + 2;
    private BizDialogTextField adslUpstreamItemTextField;
    private JButton adslUpstreamItemButton;
    /**
     * Also steps by 2, giving 15 and skipping column 14. From here the chain runs on by 1 up to
     * defect threshold upstream at 25.
     */
    private static final int VDSL_ITEM_COL = ADSL_UPSTREAM_ITEM_COL + 2;
    private BizDialogTextField vdslItemTextField;
    private JButton vdslItemButton;
    private static final int MINIMUM_RATE_DOWNSTREAM_COL = VDSL_ITEM_COL + 1;
    private JTextField minRateDownstreamTextField;
    private static final int MINIMUM_RATE_UPSTREAM_COL = MINIMUM_RATE_DOWNSTREAM_COL + 1;
    private JTextField minRateUpstreamTextField;
    private static final int G9932_PROFILE_COL = MINIMUM_RATE_UPSTREAM_COL + 1;
    private JComboBox g9932ProfileComboBox;
    private static final int US0_PSD_MASK_COL = G9932_PROFILE_COL + 1;
    private JComboBox us0PsdMaskComboBox;
    private static final int CYCLIC_EXTENSION_FLAG_COL = US0_PSD_MASK_COL + 1;
    private JComboBox cyclicExtensionFlagComboBox;
    private static final int MODE_ITEM_COL = CYCLIC_EXTENSION_FLAG_COL + 1;
    private BizDialogTextField modeItemTextField;
    private JButton modeItemButton;
    private static final int RETRANSMISSION_MODE_DOWNSTREAM_COL = MODE_ITEM_COL + 1;
    private JComboBox retransmissionModeDownstreamComboBox;
    private static final int DEFECT_THRESHOLD_DOWNSTREAM_COL = RETRANSMISSION_MODE_DOWNSTREAM_COL + 1;
    private JTextField defectThresholdDownstreamTextField;
    private static final int RETRANSMISSION_MODE_UPSTREAM_COL = DEFECT_THRESHOLD_DOWNSTREAM_COL + 1;
    private JComboBox retransmissionModeUpstreamComboBox;
    private static final int DEFECT_THRESHOLD_UPSTREAM_COL = RETRANSMISSION_MODE_UPSTREAM_COL + 1;
    private JTextField defectThresholdUpstreamTextField;
    /**
     * Width in dlu of the label column. Each panel builder sets it before building its FormLayout,
     * and createTwoColumnPanel reads whatever value its caller left there.
     */
    private int titleLength = 150;

    public XdslLineSpecProfileDialog(AbstractConfigComponent owerComponent,
            TableElement tableElement, TableDataBean tableDataBean,
            NodeDataBean selectedRowBean) {
        super(owerComponent, tableElement, tableDataBean, selectedRowBean);
    }

    /**
     * Lays out the first nine rows of fields and applies the id-0 lock to them.
     */
    @Override
    protected JComponent createBasicParaPanel() {
        // The Chinese locale gets a narrower label column (90 dlu) than the 150 dlu used
        // elsewhere. max(...;pref) still widens the column if a label needs more room.
        if (MiscUtils.isLocalChina()) {
            titleLength = 90;
        } else {
            titleLength = 150;
        }
        // Columns: label 1, field 3, second label 5, second field 7, a 1dlu gap, then column 9 for
        // the required marker. Content rows are the odd rows 1 to 17, with 3dlu gaps between them.
        FormLayout formLayout = new FormLayout(
                "max(" + titleLength + "dlu;pref),3dlu,p:g,9dlu,max(75dlu;pref),3dlu,p:g,1dlu,5dlu",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");

        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        // Rows 9 to 15 are forced to equal height. Fields in columns 3 and 7 are forced to equal
        // width so the paired fields on rows 5 and 7 line up.
        panBuilder.getLayout().setRowGroups(new int[][]{{9, 11, 13, 15}});
        panBuilder.getLayout().setColumnGroups(new int[][]{{3, 7}});

        // The name spans columns 3 to 7. The red star in column 9 marks it as required, which
        // validateProfileName enforces.
        addLabel(panBuilder, ccLabel.xy(1, 1), profileNameTextField, cc.xyw(3, 1, 5));
        JLabel starLable = new JLabel("*");
        starLable.setForeground(Color.red);
        panBuilder.add(starLable, cc.xy(9, 1));

        addLabel(panBuilder, ccLabel.xy(1, 3), transmissionModeComboBox, cc.xyw(3, 3, 5));
        // Rows 5 and 7 pair each switch combo with its time field: L3 with L0 time, and L2 with L2
        // time.
        addLabel(panBuilder, ccLabel.xy(1, 5), l3SwitchComboBox, cc.xy(3, 5));
        addLabel(panBuilder, ccLabel.xy(5, 5), l0TimeTextField, cc.xy(7, 5));
        addLabel(panBuilder, ccLabel.xy(1, 7), l2SwitchComboBox, cc.xy(3, 7));
        addLabel(panBuilder, ccLabel.xy(5, 7), l2TimeTextField, cc.xy(7, 7));

        addLabel(panBuilder, ccLabel.xy(1, 9), maxAggrTransmitTextField, cc.xyw(3, 9, 5));
        addLabel(panBuilder, ccLabel.xy(1, 11), totalMaxAggrTransmitTextField, cc.xyw(3, 11, 5));
        addLabel(panBuilder, ccLabel.xy(1, 13), bitSwapDownstreamComboBox, cc.xyw(3, 13, 5));
        addLabel(panBuilder, ccLabel.xy(1, 15), bitSwapUpstreamComboBox, cc.xyw(3, 15, 5));
        addLabel(panBuilder, ccLabel.xy(1, 17), g9932ProfileComboBox, cc.xyw(3, 17, 5));
        // Runs after every widget is placed. It needs the fields already built by initComponents.
        setDefaultProfileBasicParaEditable();
        JPanel panel = panBuilder.getPanel();
        UIUtil.setTabBorder(panel);
        return panel;
    }

    /**
     * A profile whose id column holds 0 is shown read-only. With no selected row, or an id that
     * getLongValue turns into null, the widgets keep the state initComponents gave them.
     */
    private void setDefaultProfileBasicParaEditable() {
        NodeDataBean node = getSelectedRowBean();
        if (node == null) {
            return;
        }
        NodeDataBean profileId = node.getChildAt(PROFILE_ID_COL);
        Long profileIdValue = getLongValue(profileId);
        if (profileIdValue == null) {
            return;
        }
        // Example: id 0 gives editable false and everything below locks; id 7 gives editable true.
        boolean editable = !profileIdValue.equals(0L);
        // Text fields only lose editability and stay enabled, while combo boxes are disabled
        // outright.
        profileNameTextField.setEditable(editable);
        transmissionModeComboBox.setEnabled(editable);
        l3SwitchComboBox.setEnabled(editable);
        l0TimeTextField.setEditable(editable);
        l2SwitchComboBox.setEnabled(editable);
        l2TimeTextField.setEditable(editable);

        maxAggrTransmitTextField.setEditable(editable);
        totalMaxAggrTransmitTextField.setEditable(editable);
        bitSwapDownstreamComboBox.setEnabled(editable);
        bitSwapUpstreamComboBox.setEnabled(editable);
        g9932ProfileComboBox.setEnabled(editable);

    }

    /**
     * Builds the nested two-column panel plus the four list fields. It calls getChildAt on the
     * selected row bean directly, so it requires a selected row.
     */
    @Override
    protected JComponent createAdvancedParaPanel() {
        // Set before createTwoColumnPanel runs, so the nested panel's label column matches this
        // panel's column 1 (100 dlu for Chinese, 150 otherwise).
        if (MiscUtils.isLocalChina()) {
            titleLength = 100;
        } else {
            titleLength = 150;
        }
        // Columns are label, growing field, and a fixed 15dlu cell for each "..." button. Row 1
        // holds the nested panel and rows 3 to 9 the list fields, which are grouped to equal
        // height.
        FormLayout formLayout = new FormLayout(
                "max(" + titleLength + "dlu;pref),3dlu,p:g,3dlu,15dlu",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");

        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        panBuilder.getLayout().setRowGroups(new int[][]{{3, 5, 7, 9}});

        JPanel twoColumnPanel = createTwoColumnPanel();
        // The nested panel spans all five columns.
        panBuilder.add(twoColumnPanel, cc.xyw(1, 1, 5));

        addLabel(panBuilder, ccLabel.xy(1, 3), adslDownstreamItemTextField, cc.xy(3, 3));
        panBuilder.add(adslDownstreamItemButton, cc.xy(5, 3));
        // The shown text is built once from the stored bytes. The caret is moved to 0 so the start
        // of a long list is visible. The node value keeps the raw bytes that saveToNodeDataBean
        // writes back.
        adslDownstreamItemTextField.setEditable(false);
        adslDownstreamItemTextField.setText(getToneBlackoutText(ADSL_DOWNSTREAM_ITEM_COL + getColOff()));
        adslDownstreamItemTextField.setCaretPosition(0);
        adslDownstreamItemTextField.setNodeValue(getSelectedRowBean().getChildAt(ADSL_DOWNSTREAM_ITEM_COL + getColOff()).getValue());

        addLabel(panBuilder, ccLabel.xy(1, 5), adslUpstreamItemTextField, cc.xy(3, 5));
        panBuilder.add(adslUpstreamItemButton, cc.xy(5, 5));
        adslUpstreamItemTextField.setEditable(false);
        adslUpstreamItemTextField.setText(getToneBlackoutText(ADSL_UPSTREAM_ITEM_COL + getColOff()));
        adslUpstreamItemTextField.setCaretPosition(0);
        adslUpstreamItemTextField.setNodeValue(getSelectedRowBean().getChildAt(ADSL_UPSTREAM_ITEM_COL + getColOff()).getValue());

        addLabel(panBuilder, ccLabel.xy(1, 7), vdslItemTextField, cc.xy(3, 7));
        panBuilder.add(vdslItemButton, cc.xy(5, 7));
        vdslItemTextField.setEditable(false);
        vdslItemTextField.setText(getToneBlackoutText(VDSL_ITEM_COL + getColOff()));
        vdslItemTextField.setCaretPosition(0);
        vdslItemTextField.setNodeValue(getSelectedRowBean().getChildAt(VDSL_ITEM_COL + getColOff()).getValue());

        addLabel(panBuilder, ccLabel.xy(1, 9), modeItemTextField, cc.xy(3, 9));
        panBuilder.add(modeItemButton, cc.xy(5, 9));
        modeItemTextField.setEditable(false);
        modeItemTextField.setText(getModeItemText(MODE_ITEM_COL + getColOff()));
        modeItemTextField.setCaretPosition(0);
        modeItemTextField.setNodeValue(getSelectedRowBean().getChildAt(MODE_ITEM_COL + getColOff()).getValue());

        setDefaultProfileAdvancedParaEditable();
        JPanel panel = panBuilder.getPanel();
        UIUtil.setTabBorder(panel);
        return panel;
    }

    /**
     * Same id-0 rule as the basic panel, applied to the "..." buttons of the list fields. The
     * list text fields themselves stay read-only.
     */
    private void setDefaultProfileAdvancedParaEditable() {
        NodeDataBean node = getSelectedRowBean();
        if (node == null) {
            return;
        }
        NodeDataBean profileId = node.getChildAt(PROFILE_ID_COL);
        Long profileIdValue = getLongValue(profileId);
        if (profileIdValue == null) {
            return;
        }
        boolean editable = !profileIdValue.equals(0L);

        adslDownstreamItemTextField.setEditable(false);
        adslDownstreamItemButton.setEnabled(editable);

        // adslUpstreamItemTextField and modeItemTextField are not touched here; they keep the
        // setEditable(false) from createAdvancedParaPanel.
        adslUpstreamItemButton.setEnabled(editable);

        vdslItemTextField.setEditable(false);
        vdslItemButton.setEnabled(editable);

        modeItemButton.setEnabled(editable);

    }

    /**
     * Holds the rate, PSD mask, cyclic extension and retransmission fields in two label/field
     * pairs per row. Its column 1 width comes from titleLength as set by createAdvancedParaPanel.
     */
    private JPanel createTwoColumnPanel() {
        FormLayout formLayout = new FormLayout(
                "max(" + titleLength + "dlu;pref),3dlu,p:g,9dlu,max(100dlu;pref),3dlu,p:g,3dlu",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu");

        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();

        // All four rows share one height, and field columns 3 and 7 share one width.
        panBuilder.getLayout().setRowGroups(new int[][]{{1, 3, 5, 7}});
        panBuilder.getLayout().setColumnGroups(new int[][]{{3, 7}});

        addLabel(panBuilder, ccLabel.xy(1, 1), minRateDownstreamTextField, cc.xy(3, 1));
        addLabel(panBuilder, ccLabel.xy(5, 1), retransmissionModeDownstreamComboBox, cc.xy(7, 1));

        addLabel(panBuilder, ccLabel.xy(1, 3), minRateUpstreamTextField, cc.xy(3, 3));
        addLabel(panBuilder, ccLabel.xy(5, 3), retransmissionModeUpstreamComboBox, cc.xy(7, 3));

        addLabel(panBuilder, ccLabel.xy(1, 5), us0PsdMaskComboBox, cc.xy(3, 5));
        addLabel(panBuilder, ccLabel.xy(5, 5), defectThresholdDownstreamTextField, cc.xy(7, 5));

        addLabel(panBuilder, ccLabel.xy(1, 7), cyclicExtensionFlagComboBox, cc.xy(3, 7));
        addLabel(panBuilder, ccLabel.xy(5, 7), defectThresholdUpstreamTextField, cc.xy(7, 7));
        setDefaultProfileTwoColumnEditable();
        JPanel panel = panBuilder.getPanel();
        // The border is removed so only the enclosing tab border set by createAdvancedParaPanel is
        // drawn.
        panel.setBorder(null);
        return panel;
    }

    /**
     * Same id-0 rule as the basic panel, but it disables text fields too, not just combos. Each
     * defect threshold field is additionally tied to its retransmission combo.
     */
    private void setDefaultProfileTwoColumnEditable() {
        NodeDataBean node = getSelectedRowBean();
        if (node == null) {
            return;
        }
        NodeDataBean profileId = node.getChildAt(PROFILE_ID_COL);
        Long profileIdValue = getLongValue(profileId);
        if (profileIdValue == null) {
            return;
        }
        boolean editable = !profileIdValue.equals(0L);
        minRateDownstreamTextField.setEnabled(editable);
        retransmissionModeDownstreamComboBox.setEnabled(editable);
        minRateUpstreamTextField.setEnabled(editable);
        retransmissionModeUpstreamComboBox.setEnabled(editable);
        us0PsdMaskComboBox.setEnabled(editable);
        // Example: with an editable profile and the downstream retransmission combo at index 0,
        // the threshold is disabled; at index 1 or higher it is enabled. For id 0 it is disabled
        // whatever the index.
        defectThresholdDownstreamTextField.setEnabled(editable && retransmissionModeDownstreamComboBox.getSelectedIndex() != 0);
        cyclicExtensionFlagComboBox.setEnabled(editable);
        defectThresholdUpstreamTextField.setEnabled(editable && retransmissionModeUpstreamComboBox.getSelectedIndex() != 0);
    }

    /**
     * Copies every widget into the row bean, then makes that bean the selection and refreshes the
     * owner's table.
     */
    @Override
    protected void saveToNodeDataBean() {
        NodeDataBean bean;
        // A new row is appended to the table's node list first and then filled. The values are set
        // on that same object after it has been added.
        if (isNewRow()) {
            bean = getDefaultRowDataBean();
            getTableDataBean().getNodeData().getNodes().add(bean);
        } else {
            bean = getSelectedRowBean();
        }
        // The name goes to column 1 without getColOff(), matching how initComponents bound the
        // name field. It is trimmed, as validateProfileName compares it.
        bean.getChildAt(PROFILE_NAME_COL).setValue(
                profileNameTextField.getText().trim());
        bean.getChildAt(TRANSMISSION_MODE_COL + getColOff()).setValue(
                getSelectedItemValue(transmissionModeComboBox));
        bean.getChildAt(L3_SWITCH_COL + getColOff()).setValue(
                getSelectedItemValue(l3SwitchComboBox));
        bean.getChildAt(L2_SWITCH_COL + getColOff()).setValue(
                getSelectedItemValue(l2SwitchComboBox));
        // The second argument to getTextIntValue is the value passed as fallback for each numeric
        // field: 255 and 30 for the times, 3 and 9 for the aggregate limits, 4 for both minimum
        // rates, and 0 for both defect thresholds.
        bean.getChildAt(L0_TIME_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(l0TimeTextField, 255));
        bean.getChildAt(L2_TIME_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(l2TimeTextField, 30));
        bean.getChildAt(MAXIMUM_AGGREGATE_TRANSMIT_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(maxAggrTransmitTextField, 3));
        bean.getChildAt(TOTAL_MAXIMUM_AGGREGATE_TRANSMIT_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(totalMaxAggrTransmitTextField, 9));
        bean.getChildAt(BIT_SWAP_DOWNSTREAM_COL + getColOff()).setValue(
                getSelectedItemValue(bitSwapDownstreamComboBox));
        bean.getChildAt(BIT_SWAP_UPSTREAM_COL + getColOff()).setValue(
                getSelectedItemValue(bitSwapUpstreamComboBox));
        // List columns take the byte node value held by the text field, not its display text.
        bean.getChildAt(ADSL_DOWNSTREAM_ITEM_COL + getColOff()).setValue(
                adslDownstreamItemTextField.getNodeValue());
        bean.getChildAt(ADSL_UPSTREAM_ITEM_COL + getColOff()).setValue(
                adslUpstreamItemTextField.getNodeValue());
        bean.getChildAt(VDSL_ITEM_COL + getColOff()).setValue(
                vdslItemTextField.getNodeValue());
        bean.getChildAt(MINIMUM_RATE_DOWNSTREAM_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(minRateDownstreamTextField, 4));
        bean.getChildAt(MINIMUM_RATE_UPSTREAM_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(minRateUpstreamTextField, 4));
        bean.getChildAt(G9932_PROFILE_COL + getColOff()).setValue(
                getSelectedItemValue(g9932ProfileComboBox));
        bean.getChildAt(US0_PSD_MASK_COL + getColOff()).setValue(
                getSelectedItemValue(us0PsdMaskComboBox));
        bean.getChildAt(CYCLIC_EXTENSION_FLAG_COL + getColOff()).setValue(
                getSelectedItemValue(cyclicExtensionFlagComboBox));
        bean.getChildAt(MODE_ITEM_COL + getColOff()).setValue(
                modeItemTextField.getNodeValue());
        bean.getChildAt(RETRANSMISSION_MODE_DOWNSTREAM_COL + getColOff()).setValue(
                getSelectedItemValue(retransmissionModeDownstreamComboBox));
        // Thresholds are written even while their field is disabled because retransmission is at
        // index 0.
        bean.getChildAt(DEFECT_THRESHOLD_DOWNSTREAM_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(defectThresholdDownstreamTextField, 0));
        bean.getChildAt(RETRANSMISSION_MODE_UPSTREAM_COL + getColOff()).setValue(
                getSelectedItemValue(retransmissionModeUpstreamComboBox));
        bean.getChildAt(DEFECT_THRESHOLD_UPSTREAM_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(defectThresholdUpstreamTextField, 0));
        // Setting the saved bean as the selected row makes a freshly added row current for the
        // dialog before the table refresh.
        setSelectedRowBean(bean);
        refreshTable();
    }

    /**
     * Each widget is created for its column (with getColOff() except the name), together with a
     * mnemonic string. Layout, editability rules and listeners all assume these fields are set.
     */
    @Override
    protected void initComponents() {
        profileNameTextField = createTemplateNamedText(PROFILE_NAME_COL, "(&N)");
        transmissionModeComboBox = createNamedComboBox(TRANSMISSION_MODE_COL + getColOff(), "(&M)");
        l3SwitchComboBox = createNamedComboBox(L3_SWITCH_COL + getColOff(), "(&H)");
        l2SwitchComboBox = createNamedComboBox(L2_SWITCH_COL + getColOff(), "(&I)");
        l0TimeTextField = createNamedNumberRangeTipTextField(L0_TIME_COL + getColOff(), "(&Q)");
        l2TimeTextField = createNamedNumberRangeTipTextField(L2_TIME_COL + getColOff(), "(&P)");
        maxAggrTransmitTextField = createNamedNumberRangeTipTextField(MAXIMUM_AGGREGATE_TRANSMIT_COL + getColOff(), "(&E)");
        totalMaxAggrTransmitTextField = createNamedNumberRangeTipTextField(TOTAL_MAXIMUM_AGGREGATE_TRANSMIT_COL + getColOff(), "(&T)");
        bitSwapDownstreamComboBox = createNamedComboBox(BIT_SWAP_DOWNSTREAM_COL + getColOff(), "(&L)");
        bitSwapUpstreamComboBox = createNamedComboBox(BIT_SWAP_UPSTREAM_COL + getColOff(), "(&E)");

        // The three tone-blackout lists and the mode list each get a BizDialogTextField plus a
        // "..." button that registerAction wires to a popup.
        adslDownstreamItemTextField = createNamedText(ADSL_DOWNSTREAM_ITEM_COL + getColOff(), "(&A)");
        adslDownstreamItemButton = new JButton("...");
        adslUpstreamItemTextField = createNamedText(ADSL_UPSTREAM_ITEM_COL + getColOff(), "(&D)");
        adslUpstreamItemButton = new JButton("...");
        vdslItemTextField = createNamedText(VDSL_ITEM_COL + getColOff(), "(&V)");
        vdslItemButton = new JButton("...");
        minRateDownstreamTextField = createNamedNumberRangeTipTextField(MINIMUM_RATE_DOWNSTREAM_COL + getColOff(), "(&P)");

        minRateUpstreamTextField = createNamedNumberRangeTipTextField(MINIMUM_RATE_UPSTREAM_COL + getColOff(), "(&U)");
        g9932ProfileComboBox = createNamedComboBox(G9932_PROFILE_COL + getColOff(), "(&G)");
        us0PsdMaskComboBox = createNamedComboBox(US0_PSD_MASK_COL + getColOff(), "(&W)");
        cyclicExtensionFlagComboBox = createNamedComboBox(CYCLIC_EXTENSION_FLAG_COL + getColOff(), "(&L)");
        modeItemTextField = createNamedText(MODE_ITEM_COL + getColOff(), "(&R)");
        modeItemButton = new JButton("...");
        retransmissionModeDownstreamComboBox = createNamedComboBox(RETRANSMISSION_MODE_DOWNSTREAM_COL + getColOff(), "(&M)");
        defectThresholdDownstreamTextField = createNamedNumberRangeTipTextField(DEFECT_THRESHOLD_DOWNSTREAM_COL + getColOff(), "(&N)");
        // The combo must exist before this check. A threshold starts disabled when its
        // retransmission combo starts at index 0.
        if (retransmissionModeDownstreamComboBox.getSelectedIndex() == 0) {
            defectThresholdDownstreamTextField.setEnabled(false);
        }
        retransmissionModeUpstreamComboBox = createNamedComboBox(RETRANSMISSION_MODE_UPSTREAM_COL + getColOff(), "(&Q)");
        defectThresholdUpstreamTextField = createNamedNumberRangeTipTextField(DEFECT_THRESHOLD_UPSTREAM_COL + getColOff(), "(&R)");
        if (retransmissionModeUpstreamComboBox.getSelectedIndex() == 0) {
            defectThresholdUpstreamTextField.setEnabled(false);
        }
    }

    /**
     * Wires the four popup buttons and the two retransmission combos. The widgets must already
     * exist, so initComponents runs first.
     */
    @Override
    protected void registerAction() {
        // Opens a popup bound to the downstream text field, seeded with the list decoded from the
        // field's current node value.
        adslDownstreamItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BizPopupDialog psdDownstreamDialog = new BizPopupDialog(
                        adslDownstreamItemTextField);
                List<ToneBlackoutItemBean> beans = null;
                if (adslDownstreamItemTextField.getNodeValue() != null) {
                    byte[] byteData = (byte[]) adslDownstreamItemTextField.getNodeValue();
                    beans = ToneBlackoutItemDialog.changeByteDataToBean(byteData);
                }
                // This covers both an empty node value and a decoder that returns null, so the
                // popup always gets a list, possibly empty.
                if (beans == null) {
                    beans = new ArrayList<ToneBlackoutItemBean>();
                }
                // Each tone-blackout button passes its own constant to ToneBlackoutItemDialog: 1
                // here, 2 for ADSL upstream, 4 for VDSL.
                ToneBlackoutItemDialog dialogModel = new ToneBlackoutItemDialog(beans, 1);
                psdDownstreamDialog.setModel(dialogModel);
                psdDownstreamDialog.showDialog();
            }
        });

        adslUpstreamItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BizPopupDialog psdDownstreamDialog = new BizPopupDialog(
                        adslUpstreamItemTextField);
                List<ToneBlackoutItemBean> beans = null;
                if (adslUpstreamItemTextField.getNodeValue() != null) {
                    byte[] byteData = (byte[]) adslUpstreamItemTextField.getNodeValue();
                    beans = ToneBlackoutItemDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) {
                    beans = new ArrayList<ToneBlackoutItemBean>();
                }
                ToneBlackoutItemDialog dialogModel = new ToneBlackoutItemDialog(beans, 2);
                psdDownstreamDialog.setModel(dialogModel);
                psdDownstreamDialog.showDialog();
            }
        });

        vdslItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BizPopupDialog psdDownstreamDialog = new BizPopupDialog(
                        vdslItemTextField);
                List<ToneBlackoutItemBean> beans = null;
                if (vdslItemTextField.getNodeValue() != null) {
                    byte[] byteData = (byte[]) vdslItemTextField.getNodeValue();
                    beans = ToneBlackoutItemDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) {
                    beans = new ArrayList<ToneBlackoutItemBean>();
                }
                ToneBlackoutItemDialog dialogModel = new ToneBlackoutItemDialog(beans, 4);
                psdDownstreamDialog.setModel(dialogModel);
                psdDownstreamDialog.showDialog();
            }
        });

        // The mode list uses ModeParameterItemDialog instead. It receives the PSD profile id
        // choices from XdslLineSpecProfileExtraHandle along with the decoded items.
        modeItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BizPopupDialog psdDownstreamDialog = new BizPopupDialog(
                        modeItemTextField);
                List<ModeParameterItemBean> beans = null;
                if (modeItemTextField.getNodeValue() != null) {
                    byte[] byteData = (byte[]) modeItemTextField.getNodeValue();
                    beans = ModeParameterItemDialog.changeByteDataToBean(byteData);
                }
                if (beans == null) {
                    beans = new ArrayList<ModeParameterItemBean>();
                }
                ModeParameterItemDialog dialogModel = new ModeParameterItemDialog(beans, XdslLineSpecProfileExtraHandle.getPsdProfileIdItems());

                psdDownstreamDialog.setModel(dialogModel);
                psdDownstreamDialog.showDialog();
            }
        });

        // Keeps the downstream threshold field enabled only while retransmission is not at index
        // 0.
        BizComUtil.registerItemListeners(
                retransmissionModeDownstreamComboBox,
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        // The handler reads the current index, not the event, so the deselect and
                        // select events of one change both leave the same state. It does not check
                        // the id-0 rule; it relies on the combo itself being disabled for that
                        // profile.
                        if (retransmissionModeDownstreamComboBox.getSelectedIndex() == 0) {
                            defectThresholdDownstreamTextField.setEnabled(false);
                        } else {
                            defectThresholdDownstreamTextField.setEnabled(true);
                        }
                    }
                });

        BizComUtil.registerItemListeners(
                retransmissionModeUpstreamComboBox,
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        if (retransmissionModeUpstreamComboBox.getSelectedIndex() == 0) {
                            defectThresholdUpstreamTextField.setEnabled(false);
                        } else {
                            defectThresholdUpstreamTextField.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Builds the display text for a tone-blackout column from the selected row's stored bytes, not
     * from the text field. Items are shown as begin:end joined by ", ".
     */
    private String getToneBlackoutText(int colIndex) {
        NodeDataBean nodeDataBean = getSelectedRowBean().getChildAt(colIndex);
        List<ToneBlackoutItemBean> beans = null;
        if (nodeDataBean.getValue() != null) {
            byte[] byteData = (byte[]) nodeDataBean.getValue();
            beans = ToneBlackoutItemDialog.changeByteDataToBean(byteData);
        }
        StringBuilder builder = new StringBuilder();
        if (!ArrayUtils.isEmpty(beans)) {
            for (ToneBlackoutItemBean bean : beans) {
                builder.append(bean.getBeginToneIndex());
                builder.append(":");
                builder.append(bean.getEndToneIndex());
                builder.append(", ");
            }
            // The final ", " is cut by removing the last two characters. Example: items (10,20)
            // and (30,40) build "10:20, 30:40, " and return "10:20, 30:40". With no decoded items
            // the result is "".
            return builder.toString().substring(0, builder.length() - 2);
        }
        return "";
    }

    /**
     * Same idea for the mode column: each item becomes "transModeName: psdProfileIdName". Items
     * are joined by "," and the trailing comma is cut, so two items give "A: P1,B: P2".
     */
    private String getModeItemText(int colIndex) {
        NodeDataBean nodeDataBean = getSelectedRowBean().getChildAt(colIndex);
        List<ModeParameterItemBean> beans = null;
        if (nodeDataBean.getValue() != null) {
            byte[] byteData = (byte[]) nodeDataBean.getValue();
            beans = ModeParameterItemDialog.changeByteDataToBean(byteData);
        }
        StringBuilder builder = new StringBuilder();
        if (!ArrayUtils.isEmpty(beans)) {
            for (ModeParameterItemBean bean : beans) {
                builder.append(bean.getTransModeName());
                builder.append(": ");
                builder.append(bean.getPsdProfileIdName());
                builder.append(",");
            }
            return builder.toString().substring(0, builder.length() - 1);
        }
        // With no items this returns null rather than "". JTextField.setText(null) simply clears
        // the field.
        return null;
    }

    /**
     * Rejects an empty name, a name over 20 characters, a per-line aggregate maximum above the
     * total, and a name already used by another row. Each failure shows one warning and returns
     * false.
     */
    @Override
    protected boolean validateProfileName() {
        // Trimmed exactly as saveToNodeDataBean stores it, so leading or trailing spaces never
        // count toward length or duplicates.
        String profileName = profileNameTextField.getText().trim();
        if (MiscUtils.isNullOrEmpty(profileName)) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(
                    this.getClass(), "warning.profileNameIsNull"));
            return false;

        }
        // Length is counted after trimming. A 21-character name fails here, while 20 passes.
        if (profileName.length() > 20) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(
                    this.getClass(), "warning.profileNameOver20"));
            return false;
        }
        // The per-line maximum must not exceed the total. Both are compared as saveToNodeDataBean
        // writes them: empty or non-numeric text stands for the defaults 3 and 9.
        if (BizComUtil.getTextIntValue(maxAggrTransmitTextField, 3) > BizComUtil.getTextIntValue(totalMaxAggrTransmitTextField, 9)) {
            JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(
                    this.getClass(), "warning.PowerReductionWrongValue"));
            return false;
        }
        // With an empty table there is no other name to compare against.
        if (getTableDataBean().getRowCount() < 1) {
            return true;
        }
        // When editing, the table's currently selected row is skipped, so keeping a row's own name
        // passes. A new row is compared against every row.
        for (int i = 0; i < getTableDataBean().getRowCount(); i++) {
            if (i != getBizComponent().getSelectTable().getSelectedRow() || isNewRow()) {
                NodeDataBean profileNameBean = getTableDataBean().getNodeData(i).getChildAt(PROFILE_NAME_COL);
                // The match is exact and case-sensitive. "Line1" and "line1" count as different
                // names.
                if (profileNameBean.getValue().toString().equals(
                        profileName)) {
                    JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(
                            this.getClass(), "warning.profileNameDuplicate"));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only acts when the owner is a DefaultBizComponent; otherwise nothing is refreshed.
     */
    private void refreshTable() { // 刷新表格展示数据
        if (getBizComponent() instanceof DefaultBizComponent) {
            DefaultBizComponent component = (DefaultBizComponent) getBizComponent();
            component.updateTopComponent();
            // If the refresh left no row selected, the last row is selected.
            if (component.getSelectTable().getSelectedRow() == -1) {
                int rowCount = component.getSelectTable().getRowCount();
                component.getSelectTable().setRowSelectionInterval(rowCount - 1, rowCount - 1);
            }
            // Repaints the table so the edited values show.
            component.getSelectTable().updateUI();
        }
    }
}
