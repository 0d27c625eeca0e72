/*
 * Edits a downstream policing cell made of an enable flag, a CIR and a PIR, held as " /
 * "-separated text. The editing happens in a popup with a check box and two range-limited number
 * fields. The dialog writes that text in getBean and reads it in setBean, and checkValidation
 * passes the two numbers to an optional IValueValidator. getMapCols offers the same three parts as
 * batch-edit columns: an Enable/Disable option list and two numeric ranges.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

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

public class DSPolicingStateCellEditor extends PopupCellEditor implements IColumnInfoProvider {
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	
	/**
	 * Upper limits for the popup's CIR and PIR fields. The batch-edit columns in getMapCols use a
	 * fixed 16777215 instead.
	 */
	private long cirMax;
	private long pirMax;
	private IValueValidator validator;
	
	public DSPolicingStateCellEditor() {
		// Default editor: both limits are 16777215 and there is no validator, so checkValidation
		// always returns true.
		this(16777215L,16777215L,null);
	}
	
	public DSPolicingStateCellEditor(long cirMax, long pirMax,IValueValidator validator) {
		this.cirMax=cirMax;
		this.pirMax=pirMax;
		this.validator=validator;
	}
	
	@Override
	protected PopupDialog createDialog() {
		return new PopupDialog() {
			private JCheckBox cbxDSPolicing;
			private JTextField spDSPolicingCIR;
			private JTextField spDSPIR;

			@Override
			public JComponent createContentPane() {
				cbxDSPolicing = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));
				spDSPolicingCIR=BizComUtil.createNumberRangeTipTextField(0L, cirMax);
				spDSPIR = BizComUtil.createNumberRangeTipTextField(0L, pirMax);
				spDSPolicingCIR.setName(bundle.getString("DSPolicingCIR"));
				spDSPIR.setName(bundle.getString("DSPIR"));
				return PolicingConfigPanel.cratePanel(null,cbxDSPolicing,spDSPolicingCIR,spDSPIR);
			}

			@Override
			public Object getBean() {
				String str = "";
				// The fields are null until createContentPane has run, so an empty string is
				// returned.
				if((cbxDSPolicing==null)||spDSPolicingCIR==null||spDSPIR == null) {
					return str;
				}
				
				// The flag becomes "1" or "0", matching the option values in getMapCols. Each
				// number is read with -1 as fallback before toFriendlyStr formats it.
				str += ((cbxDSPolicing.isSelected()) ? "1" : "0") + " / ";
				str += toFriendlyStr(BizComUtil.getTextIntValue(spDSPolicingCIR, -1)) + " / ";
				str += toFriendlyStr(BizComUtil.getTextIntValue(spDSPIR,-1));
				return str;
			}

			@Override
			public void setBean(Object value) {
				if((cbxDSPolicing==null)||spDSPolicingCIR==null||spDSPIR == null) {
					return;
				}
			
				// value must have three " / "-separated parts. Item 0 equal to "1" ticks the box
				// and anything else clears it; items 1 and 2 are converted by toObject with -1 as
				// fallback.
				String[] items = value.toString().split(" / ");
				cbxDSPolicing.setSelected(items[0].equals("1"));
				BizComUtil.setTextIntValue(spDSPolicingCIR, toObject(items[1], Long.valueOf(-1L)));
				BizComUtil.setTextIntValue(spDSPIR, toObject(items[2], Long.valueOf(-1L)));
				// setSelected does not fire action listeners, so they are fired here. Listeners on
				// the check box then react to the loaded state as they would to a click.
				MiscUtils.fireCheckBoxActionlisteners(cbxDSPolicing);
			}
			
			@Override
			protected Dimension getPreSzie() {
				return new Dimension(380,190);
			}

			@Override
			protected boolean checkValidation()
			{
				if (validator == null)
				{
					return true;
				}
				// Both numbers are read with -1 as fallback, so the validator can receive -1 for a
				// field it could not read.
				return validator.isValid(BizComUtil.getTextIntValue(spDSPolicingCIR, -1), 
						BizComUtil.getTextValue(spDSPIR, Long.valueOf(-1L)).longValue());
			}
		};
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
		Vector<NameValue> vecEnable = new Vector<NameValue>();
		// The option values "1" and "0" match the flag text that getBean writes.
		vecEnable.add(new NameValue(bundle.getString("Enable"), "1"));
		vecEnable.add(new NameValue(bundle.getString("Disable"), "0"));
		mapCols.put(0, new ColumnInfo(0, bundle.getString("Enable"), 80, vecEnable));
		mapCols.put(1, new ColumnInfo(1, bundle.getString("DSPolicingCIR"), 80, 0L, 16777215L));
		mapCols.put(2, new ColumnInfo(2, bundle.getString("DSPIR"), 80, 0L, 16777215L));
		return mapCols;
	}
	
	/**
	 * 用户业务的人为值校验.
	 * 
	 */
	public static interface IValueValidator{
		/**
		 * Returns whether a CIR and PIR pair is acceptable; either argument may be -1 when its
		 * field could not be read.
		 */
		boolean isValid(long dsPolicingCIR, long dsPIR);
	}
}
