/*
 * Popup cell editor for a policing setting stored in the cell as one string "enable / CIR / CBS /
 * EBS", for example "1 / 1000 / - / -", where "-" marks an empty number. The dialog shows an
 * enable checkbox and three range-limited number fields. getBean joins their values into that
 * string and setBean splits it back. Field limits come from the constructor, or are worked out
 * from the table's data provider when none were given. getMapCols describes the same four parts as
 * columns with fixed ranges.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.PolicingConfigPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class PolicingStateCellEditor extends PopupCellEditor implements IColumnInfoProvider {

    /**
     * Marks the maximums as unset. Only cirMax is tested, so all three limits come either from the
     * constructor or from the table model together.
     */
    private final static long NOVALUE = -1;

    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private long cirMax;
    private long cbsMax;
    private long ebsMax;
    private IValueValidator validator;

    public interface IValueValidator {
        public boolean isValid(long cir, long cbs, long ebs);
    }

    public PolicingStateCellEditor() {
        // Without limits or a validator, ranges come from the table model and the dialog accepts
        // any values within them.
        this(NOVALUE, NOVALUE, NOVALUE, null);
    }

    public PolicingStateCellEditor(long cirMax, long cbsMax, long ebsMax, IValueValidator validator) {
        this.cirMax = cirMax;
        this.cbsMax = cbsMax;
        this.ebsMax = ebsMax;
        this.validator = validator;
    }

    @Override
    protected PopupDialog createDialog() {
        return new PopupDialog() {

            private JCheckBox cbxUSPolicing;
            private JTextField spUSPolicingCIR;
            private JTextField spUSCBS;
            private JTextField spUSEBS;

            @Override
            public JComponent createContentPane() {
                long mCir, mCbs, mEbs;
                // 如果对端口的最大有一个值，则以该值进行校验
                if (cirMax != NOVALUE) {
                    mCir = cirMax;
                    mCbs = cbsMax;
                    mEbs = ebsMax;
                }
                else {
                    // With unset limits, the dialog only works on a LanPortBasicTableModel; for
                    // any other model, no content pane is built.
                    if (!(tableModel instanceof LanPortBasicTableModel)) {
                        return null;
                    }
                    LanPortBasicTableModel tModel = (LanPortBasicTableModel)tableModel;
                    ONUBizDataProvider provider = tModel.getDataProvider();
                    // The 0-based model row plus one is passed as the number that decides whether
                    // the CIR limit is 1000000 or 100000.
                    boolean isHasMillion = OnuportValidator.isPolicingCIRMaxMillion(provider.getOntBean().getType(), row + 1, provider.getLanProtocalType());
                    mCir = isHasMillion ? 1000000L : 100000L;
                    // 4294967294 is 2^32 - 2.
                    mCbs = 4294967294L;
                    mEbs = 4294967294L;
                }
                cbxUSPolicing = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));
                spUSPolicingCIR = BizComUtil.createNumberRangeTipTextField(0L, mCir);
                spUSCBS = BizComUtil.createNumberRangeTipTextField(0L, mCbs);
                spUSEBS = BizComUtil.createNumberRangeTipTextField(0L, mEbs);

                spUSPolicingCIR.setName(bundle.getString("PolicingCIR"));
                spUSCBS.setName(bundle.getString("CBS"));
                spUSEBS.setName(bundle.getString("EBS"));

                return PolicingConfigPanel.cratePanel(null, cbxUSPolicing, spUSPolicingCIR, spUSCBS, spUSEBS);
            }

            @Override
            public Object getBean() {
                // Returns an empty string if the fields have not been created yet.
                String result = "";
                if (cbxUSPolicing == null || spUSPolicingCIR == null || spUSCBS == null || spUSEBS == null) {
                    return result;
                }
                result += (cbxUSPolicing.isSelected() ? "1" : "0") + " / ";
                // An empty field reads as -1 and is written as "-". For example, checked, CIR
                // 2048, CBS empty and EBS 512 give "1 / 2048 / - / 512".
                result += toFriendlyStr(BizComUtil.getTextIntValue(spUSPolicingCIR, -1)) + " / ";
                result += toFriendlyStr(BizComUtil.getTextValue(spUSCBS, Long.valueOf("-1")).longValue()) + " / ";
                result += toFriendlyStr(BizComUtil.getTextValue(spUSEBS, Long.valueOf("-1")).longValue());

                return result;
            }

            @Override
            public void setBean(Object bean) {
                if (cbxUSPolicing == null || spUSPolicingCIR == null || spUSCBS == null || spUSEBS == null) {
                    return;
                }

                // The value must split into four parts on " / ". toObject turns each "-" into -1L
                // before it is put back into a field.
                final String[] items = bean.toString().split(" / ");
                cbxUSPolicing.setSelected(items[0].equals("1"));

                BizComUtil.setTextIntValue(spUSPolicingCIR, toObject(items[1], Long.valueOf("-1")));
                BizComUtil.setTextIntValue(spUSCBS, toObject(items[2], Long.valueOf("-1")));
                BizComUtil.setTextIntValue(spUSEBS, toObject(items[3], Long.valueOf("-1")));
                // setSelected does not send ActionEvents, so the checkbox's action listeners are
                // fired by hand to react to the restored state.
                MiscUtils.fireCheckBoxActionlisteners(cbxUSPolicing);
            }

            @Override
            protected Dimension getPreSzie() {
                return new Dimension(380, 220);
            }

            @Override
            protected boolean checkValidation() {
                // With no validator every entry passes. Otherwise the validator gets the three
                // numbers, with -1 for an empty field.
                if (validator == null) {
                    return true;
                }
                return validator.isValid(BizComUtil.getTextIntValue(spUSPolicingCIR, -1),
                    BizComUtil.getTextValue(spUSCBS, Long.valueOf("-1")).longValue(),
                    BizComUtil.getTextValue(spUSEBS, Long.valueOf("-1")).longValue());
            }
        };
    }

    @Override
    public Map<Integer, ColumnInfo> getMapCols() {
        // Builds a new map on every call. The CIR range here is fixed at 0 to 100000, whatever
        // limit the dialog uses.
        Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
        Vector<NameValue> vecEnable = new Vector<NameValue>();
        vecEnable.add(new NameValue(bundle.getString("Enable"), "1"));
        vecEnable.add(new NameValue(bundle.getString("Disable"), "0"));
        mapCols.put(0, new ColumnInfo(0, bundle.getString("Enable"), 80, vecEnable));
        mapCols.put(1, new ColumnInfo(1, bundle.getString("PolicingCIR"), 80, 0L, 100000L));
        mapCols.put(2, new ColumnInfo(2, bundle.getString("CBS"), 80, 0L, 4294967294L));
        mapCols.put(3, new ColumnInfo(3, bundle.getString("EBS"), 80, 0L, 4294967294L));
        return mapCols;
    }

}
