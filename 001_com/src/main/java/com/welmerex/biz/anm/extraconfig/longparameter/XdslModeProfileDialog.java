/*
 * Provides a dialog for adding or editing one xDSL mode profile row: a name field, five numeric
 * power and PSD limit fields, two read-only PSD mask fields with "..." buttons, and two mask class
 * combo boxes. initComponents builds the widgets and reads the business bean. createBasicParaPanel
 * then lays them out, fills the mask fields from the selected row and locks everything for profile
 * id 0, so it must run after initComponents. The buttons open popup editors that work on the mask
 * field's byte array. saveToNodeDataBean copies every widget into the row bean, appending a new
 * bean for new rows, and then refreshes the owning table.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.PsdMaskBean;
import com.welmerex.biz.core.swing.AbstractBizDialog;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.BizDialogTextField;
import com.welmerex.biz.core.swing.BizPopupDialog;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class XdslModeProfileDialog extends AbstractBizDialog
{

    /**
     * The id and name columns are always used as raw indices; every other column constant is added
     * to getColOff() wherever it is used.
     */
    private static final int PROFILE_ID_COL = 0;

    private static final int PROFILE_NAME_COL = 1;

    // profile_name

    private JTextField profileNameTextField;

    /**
     * Relative index; the real column is this plus getColOff(), as with every field below.
     */
    private static final int MAX_PSD_DOWNSTREAM_COL = 2;

    // max-psd-downstream

    private JTextField maxPsdDownstreamTextField;

    private static final int MAX_PSD_UPSTREAM_COL = 3;

    // max-psd-upstream

    private JTextField maxPsdUptreamTextField;

    // 最大下行传输功率

    private static final int MAX_TRANSMIT_POWER_DOWNSTREAM_COL = 4;

    // max-transmit-power-downstream

    private JTextField maxTransmitPowerDownTextField;

    // 最大上行传输功率

    private static final int MAX_TRANSMIT_POWER_UPSTREAM_COL = 5;

    // max-transmit-power-upstream

    private JTextField maxTransmitPowerUpTextField;

    // 最大上行接收功率

    private static final int MAX_RECEIVE_POWER_UPSTREAM_COL = 6;

    // max-receive-power-upstream

    private JTextField maxReceivePowerUpTextField;

    // 下行链路yinbi频带功率

    private static final int PSD_MASK_DOWNSTREAM_ITEM_COL = 7;

    // psd-mask-downstream-item

    private BizDialogTextField psdMaskDownItemTextField;

    private JButton psdMaskDownItemButton;

    // 上行链路yinbi频带功率

    private static final int PSD_MASK_UPSTREAM_ITEM_COL = 9;

    // psd-mask-upstream-item

    private static int upstreamPsdMaskSelection = 12;

    /**
     * Sits between the upstream mask item (9) and the upstream class selection (12), and backs
     * psdComboBox.
     */
    private static final int PSD_MASK_CLASS_SELECTION_COL = 11;

    // psd-mask-class-selection

    private BizDialogTextField psdMaskUpItemTextField;

    private JButton psdMaskUpItemButton;

    // 采用的频谱掩码类

    private JComboBox upstreampsdComboBox;

    // 下行的频谱掩码类

    private JComboBox psdComboBox;

    /**
     * Set in initComponents; its NE type picks the combo box order in createBasicParaPanel, so
     * initComponents must run first.
     */
    private BusinessBean businessBean;

    public XdslModeProfileDialog ( AbstractConfigComponent owerComponent,
            TableElement tableElement, TableDataBean tableDataBean,
            NodeDataBean selectedRowBean )
    {
        super(owerComponent, tableElement, tableDataBean, selectedRowBean);
    }

    @Override
    protected void initComponents ()
    {
        businessBean = getBizComponent().getBusinessBean();

        // The name field uses the raw column, matching how saveToNodeDataBean and
        // validateProfileName read PROFILE_NAME_COL.
        profileNameTextField = createTemplateNamedText(PROFILE_NAME_COL, "(&N)");

        maxPsdDownstreamTextField = createNamedNumberRangeTipTextField(
                MAX_PSD_DOWNSTREAM_COL + getColOff(), "(&M)");
        maxPsdUptreamTextField = createNamedNumberRangeTipTextField(
                MAX_PSD_UPSTREAM_COL + getColOff(), "(&L)");
        maxTransmitPowerDownTextField = createNamedNumberRangeTipTextField(
                MAX_TRANSMIT_POWER_DOWNSTREAM_COL + getColOff(), "(&H)");
        maxTransmitPowerUpTextField = createNamedNumberRangeTipTextField(
                MAX_TRANSMIT_POWER_UPSTREAM_COL + getColOff(), "(&Q)");
        maxReceivePowerUpTextField = createNamedNumberRangeTipTextField(
                MAX_RECEIVE_POWER_UPSTREAM_COL + getColOff(), "(&R)");

        // Each mask gets a text field plus a separate "..." button; the buttons get their
        // listeners in registerAction.
        psdMaskDownItemTextField = createNamedText(PSD_MASK_DOWNSTREAM_ITEM_COL
                + getColOff(), "(&B)");
        psdMaskDownItemButton = new JButton("...");
        psdMaskUpItemTextField = createNamedText(PSD_MASK_UPSTREAM_ITEM_COL
                + getColOff(), "(&U)");
        psdMaskUpItemButton = new JButton("...");

        upstreampsdComboBox = createNamedComboBox(upstreamPsdMaskSelection
                + getColOff(), "(&A)");
        psdComboBox = createNamedComboBox(PSD_MASK_CLASS_SELECTION_COL
                + getColOff(), "(&B)");
    }

    @Override
    protected JComponent createBasicParaPanel ()
    {
        // Columns: label, gap, field, gap, button, gap, star; the 20 row specs give ten content
        // rows (1, 3, ..., 19), each followed by a 3dlu gap.
        FormLayout formLayout = new FormLayout(
                "150dlu,3dlu,150dlu:g,3dlu,15dlu,1dlu,5dlu",
                "p,3dlu,p,3dlu,"
                        + "p,3dlu,p,3dlu,"
                        + "p,3dlu,p,3dlu,"
                        + "p,3dlu,p,3dlu,"
                        + "p,3dlu,p,3dlu");

        PanelBuilder panBuilder = new PanelBuilder(formLayout);
        CellConstraints ccLabel = new CellConstraints();
        CellConstraints cc = new CellConstraints();
        // Gives rows 1 to 15 equal height; the two combo box rows (17 and 19) are outside the
        // group.
        panBuilder.getLayout().setRowGroups(
                new int[][] { { 1, 3, 5, 7, 9, 11, 13, 15 } });
        int row;

        row = 1;

        // Plain fields span columns 3 to 5, running under the button column because they have no
        // button.
        addLabel(panBuilder, ccLabel.xy(1, row), profileNameTextField, cc
                .xyw(3, row, 3));
        // The red star in column 7 marks the profile name as required.
        JLabel starLable = new JLabel("*");
        starLable.setForeground(Color.red);
        panBuilder.add(starLable, cc.xy(7, row));

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row), maxPsdDownstreamTextField, cc
                .xyw(3, row, 3));

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row), maxPsdUptreamTextField, cc
                .xyw(3, row, 3));

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row),
                maxTransmitPowerDownTextField, cc.xyw(3, row, 3));

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row), maxTransmitPowerUpTextField, cc
                .xyw(3, row, 3));

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row), maxReceivePowerUpTextField, cc
                .xyw(3, row, 3));

        row += 2;
        // Mask fields take only column 3, which leaves column 5 free for the "..." button.
        addLabel(panBuilder, ccLabel.xy(1, row), psdMaskDownItemTextField, cc
                .xy(3, row));
        panBuilder.add(psdMaskDownItemButton, cc.xy(5, row));
        // Read-only: the mask can only change through the popup opened by the button.
        psdMaskDownItemTextField.setEditable(false);
        // The shown text is decoded from the row's stored bytes; setCaretPosition(0) keeps the
        // start of a long list in view.
        psdMaskDownItemTextField
                .setText(getPsdItemText(PSD_MASK_DOWNSTREAM_ITEM_COL
                        + getColOff()));
        psdMaskDownItemTextField.setCaretPosition(0);
        // The field also keeps the raw stored value as its node value; saveToNodeDataBean writes
        // that value back, not the shown text.
        psdMaskDownItemTextField.setNodeValue(getSelectedRowBean().getChildAt(
                PSD_MASK_DOWNSTREAM_ITEM_COL + getColOff()).getValue());

        row += 2;
        addLabel(panBuilder, ccLabel.xy(1, row), psdMaskUpItemTextField, cc.xy(
                3, row));
        panBuilder.add(psdMaskUpItemButton, cc.xy(5, row));
        psdMaskUpItemTextField.setEditable(false);
        psdMaskUpItemTextField.setText(getPsdItemText(PSD_MASK_UPSTREAM_ITEM_COL
                + getColOff()));
        psdMaskUpItemTextField.setCaretPosition(0);
        psdMaskUpItemTextField.setNodeValue(getSelectedRowBean().getChildAt(
                PSD_MASK_UPSTREAM_ITEM_COL + getColOff()).getValue());

        row += 2;
        // NE type 300 puts the upstream class combo first; any other type puts the downstream
        // class combo first; both still use rows 17 and 19.
        if ( businessBean.getNeType() == 300 )
        {
            addLabel(panBuilder, ccLabel.xy(1, row), upstreampsdComboBox, cc
                    .xyw(3, row, 3));

            row += 2;
            addLabel(panBuilder, ccLabel.xy(1, row), psdComboBox, cc.xyw(3, row,
                    3));
        }
        else
        {
            addLabel(panBuilder, ccLabel.xy(1, row), psdComboBox, cc.xyw(3, row,
                    3));

            row += 2;
            addLabel(panBuilder, ccLabel.xy(1, row), upstreampsdComboBox, cc
                    .xyw(3, row, 3));
        }

        // Runs after every widget is added, so the lock for profile id 0 applies to all of them.
        setDefaultProfileDisable();

        JPanel panel = panBuilder.getPanel();
        UIUtil.setTabBorder(panel);
        return panel;
    }

    /**
     * Profile id 0 makes every input read-only or disabled. With no row or no id, the state is
     * left as it is. Any other id sets everything editable except the mask text fields, which stay
     * read-only.
     */
    private void setDefaultProfileDisable ()
    {
        NodeDataBean node = getSelectedRowBean();
        if ( node == null )
        {
            return;
        }

        NodeDataBean profileId = node.getChildAt(PROFILE_ID_COL);
        Long profileIdValue = getLongValue(profileId);
        if ( profileIdValue == null )
        {
            return;
        }

        boolean editable = !profileIdValue.equals(0L);

        profileNameTextField.setEditable(editable);
        maxPsdDownstreamTextField.setEditable(editable);
        maxPsdUptreamTextField.setEditable(editable);
        maxTransmitPowerDownTextField.setEditable(editable);
        maxTransmitPowerUpTextField.setEditable(editable);
        maxReceivePowerUpTextField.setEditable(editable);
        psdMaskDownItemButton.setEnabled(editable);
        psdMaskDownItemTextField.setEditable(false);
        psdMaskUpItemTextField.setEditable(false);
        psdMaskUpItemButton.setEnabled(editable);
        upstreampsdComboBox.setEnabled(editable);
        psdComboBox.setEnabled(editable);
    }

    @Override
    protected JComponent createAdvancedParaPanel ()
    {
        // This dialog has no advanced panel.
        return null;
    }

    @Override
    protected void saveToNodeDataBean ()
    {
        NodeDataBean bean;

        // A new row gets a default bean that is appended to the table's nodes first and then
        // filled in place below.
        if ( isNewRow() )
        {
            bean = getDefaultRowDataBean();
            getTableDataBean().getNodeData().getNodes().add(bean);
        }
        else
        {
            bean = getSelectedRowBean();
        }
        bean.getChildAt(PROFILE_NAME_COL).setValue(
                profileNameTextField.getText().trim());

        // Each numeric field is converted by BizComUtil.getTextIntValue with its own second
        // argument: 400, 380, 200, 125 and 380, in field order.
        bean.getChildAt(
                MAX_PSD_DOWNSTREAM_COL
                        + getColOff())
                .setValue(
                        BizComUtil.getTextIntValue(maxPsdDownstreamTextField,
                                400));

        bean.getChildAt(
                MAX_PSD_UPSTREAM_COL
                        + getColOff())
                .setValue(
                        BizComUtil.getTextIntValue(maxPsdUptreamTextField, 380));

        bean.getChildAt(MAX_TRANSMIT_POWER_DOWNSTREAM_COL + getColOff())
                .setValue(
                        BizComUtil.getTextIntValue(maxTransmitPowerDownTextField,
                                200));

        bean.getChildAt(MAX_TRANSMIT_POWER_UPSTREAM_COL + getColOff())
                .setValue(
                        BizComUtil.getTextIntValue(maxTransmitPowerUpTextField,
                                125));

        bean.getChildAt(MAX_RECEIVE_POWER_UPSTREAM_COL + getColOff()).setValue(
                BizComUtil.getTextIntValue(maxReceivePowerUpTextField, 380));

        // Mask columns get the field's node value, the byte array the popup may have replaced, not
        // the displayed text.
        bean.getChildAt(PSD_MASK_DOWNSTREAM_ITEM_COL + getColOff()).setValue(
                psdMaskDownItemTextField.getNodeValue());
        bean.getChildAt(PSD_MASK_UPSTREAM_ITEM_COL + getColOff()).setValue(
                psdMaskUpItemTextField.getNodeValue());

        // The selected item's value is parsed as an int via toString; with no selection 6 is
        // stored. A value that is not a number makes Integer.valueOf throw NumberFormatException.
        SelectItem item = (SelectItem) upstreampsdComboBox.getSelectedItem();
        int value = (item == null ? 6 : Integer.valueOf(
                item.getValue().toString()).intValue());
        bean.getChildAt(upstreamPsdMaskSelection + getColOff())
                .setValue(value);

        item = (SelectItem) psdComboBox.getSelectedItem();
        // With no selection the downstream class column gets 31.
        value = (item == null ? 31
                : Integer.valueOf(item.getValue().toString()).intValue());
        bean.getChildAt(PSD_MASK_CLASS_SELECTION_COL + getColOff()).setValue(
                value);

        // Makes a new row the current row before refreshTable looks at the table selection.
        setSelectedRowBean(bean);

        refreshTable();
    }

    @Override
    protected void registerAction ()
    {
        psdMaskDownItemButton.addActionListener(new ActionListener()
        {

            public void actionPerformed ( ActionEvent e )
            {
                // The popup is bound to the mask text field, so results from the popup go to that
                // field, not straight to the row.
                BizPopupDialog psdDownstreamDialog = new BizPopupDialog(
                        psdMaskDownItemTextField);
                NodeDataBean nodeDataBean = getSelectedRowBean().getChildAt(
                        PSD_MASK_DOWNSTREAM_ITEM_COL + getColOff());

                List<PsdMaskBean> beans = null;
                // If the row has no stored value, the field's pending bytes are used, if any.
                if ( nodeDataBean.getValue() != null )
                {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    // Arrays inherit Object.equals, so this branch runs only when the field still
                    // holds the very array stored in the row; otherwise the field's bytes, which
                    // may come from an earlier popup, are decoded.
                    if ( byteData.equals(psdMaskDownItemTextField
                            .getNodeValue()) )
                    {
                        beans = PsdMaskDownstreamDialog
                                .changeByteDataToBean(byteData);
                    }
                    else
                    {
                        beans = PsdMaskDownstreamDialog
                                .changeByteDataToBean((byte[]) psdMaskDownItemTextField
                                        .getNodeValue());
                    }
                }
                else if ( psdMaskDownItemTextField.getNodeValue() != null )
                {
                    beans = PsdMaskDownstreamDialog
                            .changeByteDataToBean((byte[]) psdMaskDownItemTextField
                                    .getNodeValue());
                }
                // Nothing to decode yields an empty list, so the popup model never gets null.
                if ( beans == null )
                {
                    beans = new ArrayList<PsdMaskBean>();
                }

                // A fresh model is built for each click, seeded with the decoded entries.
                PsdMaskDownstreamDialog dialogModel = new PsdMaskDownstreamDialog(
                        beans);
                psdDownstreamDialog.setModel(dialogModel);

                psdDownstreamDialog.showDialog();
            }
        });
        // Same flow as the downstream button, using PsdMaskUpstreamDialog to decode and edit.
        psdMaskUpItemButton.addActionListener(new ActionListener()
        {

            public void actionPerformed ( ActionEvent e )
            {
                BizPopupDialog psdUpstreamDialog = new BizPopupDialog(
                        psdMaskUpItemTextField);
                NodeDataBean nodeDataBean = getSelectedRowBean().getChildAt(
                        PSD_MASK_UPSTREAM_ITEM_COL + getColOff());

                List<PsdMaskBean> beans = null;
                if ( nodeDataBean.getValue() != null )
                {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    if ( byteData.equals(psdMaskUpItemTextField.getNodeValue()) )
                    {
                        beans = PsdMaskUpstreamDialog.changeByteDataToBean(byteData);
                    }
                    else
                    {
                        beans = PsdMaskUpstreamDialog
                                .changeByteDataToBean((byte[]) psdMaskUpItemTextField
                                        .getNodeValue());
                    }
                }
                else if ( psdMaskUpItemTextField.getNodeValue() != null )
                {
                    beans = PsdMaskUpstreamDialog
                            .changeByteDataToBean((byte[]) psdMaskUpItemTextField
                                    .getNodeValue());
                }

                if ( beans == null )
                {
                    beans = new ArrayList<PsdMaskBean>();
                }

                PsdMaskUpstreamDialog dialogModel = new PsdMaskUpstreamDialog(
                        beans);
                psdUpstreamDialog.setModel(dialogModel);

                psdUpstreamDialog.showDialog();
            }
        });
    }

    /**
     * Decodes the column's bytes with PsdMaskUpstreamDialog.changeByteDataToBean for both mask
     * columns and joins each entry as "tone:psd". For example, entries (10, 5) and (20, 7) give
     * "10:5, 20:7, ", and the substring drops the last two characters to give "10:5, 20:7".
     */
    private String getPsdItemText ( int colIndex )
    {
        NodeDataBean nodeDataBean = getSelectedRowBean().getChildAt(colIndex);
        List<PsdMaskBean> beans = null;
        if ( nodeDataBean.getValue() != null )
        {
            byte[] byteData = (byte[]) nodeDataBean.getValue();
            beans = PsdMaskUpstreamDialog.changeByteDataToBean(byteData);
        }
        StringBuilder builder = new StringBuilder();
        // A null value or a decode with no entries gives an empty string, which also keeps the
        // substring from running on an empty builder.
        if ( ArrayUtils.isEmpty(beans) )
        {
            return "";
        }
        for ( PsdMaskBean bean : beans )
        {
            builder.append(bean.getToneIndexUpstream());
            builder.append(":");
            builder.append(bean.getPsdValueUpstream());
            builder.append(", ");
        }
        return builder.toString().substring(0, builder.length() - 2);
    }

    /**
     * Checks the trimmed name in order: empty, then longer than 20 characters, then already used
     * by another row. It shows a warning dialog for the first failure and returns false.
     */
    protected boolean validateProfileName ()
    {
        String profileName = profileNameTextField.getText().trim();
        if ( MiscUtils.isNullOrEmpty(profileName) )
        {
            JideOptionPaneFactory
                    .createDetailsDialog(NbBundle
                            .getMessage(getClass(),
                                    "warning.profileNameIsNull"));
            return false;
        }
        else if ( profileName.length() > 20 )
        {
            JideOptionPaneFactory
                    .createDetailsDialog(NbBundle
                            .getMessage(getClass(),
                                    "warning.profileNameOver20"));
            return false;
        }
        // An empty table cannot hold a duplicate.
        if ( getTableDataBean().getRowCount() < 1 )
        {
            return true;
        }
        for ( int i = 0; i < getTableDataBean().getRowCount(); i++ )
        {
            // When editing, the table's selected row is skipped, so keeping a row's own name
            // passes; a new row is compared with every row.
            if ( i == getBizComponent().getSelectTable().getSelectedRow()
                    && !isNewRow() )
            {
                continue;
            }
            NodeDataBean profileNameBean = getTableDataBean().getNodeData(i)
                    .getChildAt(PROFILE_NAME_COL);
            // Names are compared exactly, so "Prof" and "prof" count as different.
            if ( profileNameBean.getValue().toString().equals(profileName) )
            {
                JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(
                        getClass(), "warning.profileNameDuplicate"));
                return false;
            }
        }
        return true;
    }

    /**
     * Works only for a DefaultBizComponent. It refreshes the top component and, if no table row is
     * selected, selects the last row, where a newly appended profile sits, then repaints the
     * table.
     */
    private void refreshTable ()
    {
        if ( getBizComponent() instanceof DefaultBizComponent )
        {
            DefaultBizComponent component = (DefaultBizComponent) getBizComponent();
            component.updateTopComponent();

            if ( component.getSelectTable().getSelectedRow() == -1 )
            {
                int rowCount = component.getSelectTable().getRowCount();
                component.getSelectTable().setRowSelectionInterval(
                        rowCount - 1, rowCount - 1);
            }

            component.getSelectTable().updateUI();
        }
    }
}
