/*
 * Edits a VLAN cell through a popup dialog with a VLAN ID field, a priority/CoS combo box and a
 * TPID field, exchanging the value as the string "id / cos / tpid". The accepted VLAN ID range
 * depends on the device. When PlatFormLoaderFilter.isTestEnabled is true it is 1 to 4095, for the
 * AN5516 series it is 1 to 4085 plus 4090 and 4091, and otherwise it is 1 to 4085. getMapCols
 * applies the same device check to column 0. The controls are fields of the editor, so they are
 * built once and reused by later dialogs.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

@SuppressWarnings(
{ "serial", "rawtypes", "unchecked" })
public class VLANCellEditor extends PopupCellEditor implements IColumnInfoProvider
{
	private ResourceBundle bundle = ResourceManager
			.getBundle(LANPortSrvBasicPanel.class);
	// The combo entries are an empty label with value "-1" first, then "0" to "7"; getMapCols
	// reuses the same list for column 1.
	private Vector<NameValue> vecCos = new Vector<NameValue>();
	private JTextField spVLANId;
	private JComboBox cbVLANCOS;
	private JTextField spVLANTPID;
	// May be null, in which case the device type stays 0 for the range checks.
	private ONUBizDataProvider dataProvider;
	
	public VLANCellEditor()
	{
		this(null);
	}
	
	public VLANCellEditor(ONUBizDataProvider dataProvider)
	{
		this.dataProvider = dataProvider;
		vecCos.add(new NameValue("", "-1"));
		for (int i = 0; i < 8; i++)
		{
			vecCos.add(new NameValue("" + i, "" + i));
		}
	}

	@Override
	protected PopupDialog createDialog()
	{
		return new PopupDialog()
		{
			public JComponent createContentPane()
			{
				// Built only on the first call; later dialogs reuse the field along with any range
				// set through changeNumberRange.
				if (spVLANId == null)
				{
					if (PlatFormLoaderFilter.isTestEnabled())
					{
						spVLANId = BizComUtil.createNumberRangeTipTextField(1l, 4095l);
					}
					else
					{
							int neType = 0;
							if(dataProvider != null){
								// Looks up the ONU's network element to get its type. Without a
								// data provider the type stays 0, and isAN5516Series decides for
								// that value.
								int neId = dataProvider.getOntBean().getNeId();
								neType = NeObjectUtil.getNEBean(neId).getNeType();
							}
							if (NeObjectUtil.isAN5516Series(neType))
							{
								// AN5516 series also accept the reserved VLAN IDs 4090 and 4091
								NumberRangeValidater numberRange = new NumberRangeValidater(1, 4085){
									public boolean accept(String text)
									{
										// Requires an integer without leading zeros, optionally
										// negative, before the range test. For example, "4090"
										// passes, while "4088" and "0" fail.
										PatternValidater patterValidator = new PatternValidater("-?(0|[1-9]\\d*)$");
										if (patterValidator.accept(text)){
											Double d = 0d;
											d = Double.parseDouble(text);
											if ((d >= 1 && d <= 4085) || 4090 == d || 4091 == d)
												return true;
										}
										return false;
									}
								};
								spVLANId = new TipTextField(numberRange, null);
								// The client properties give the overall bounds 1 to 4091, and the
								// tooltip lists the two accepted intervals, because accept rejects
								// the gap 4086 to 4089.
								spVLANId.putClientProperty("minVal", 1);
								spVLANId.putClientProperty("maxVal", 4091);
								spVLANId.putClientProperty("ctooltip", "[1,4085][4090,4091]");
							}
							else
							{
								spVLANId = BizComUtil.createNumberRangeTipTextField(1l, 4085l);
							}
					}
				}
				if (spVLANTPID == null)
				{
					// The TPID spans 1 to 0xfffe, which is 65534, the same range as column 2.
					spVLANTPID = BizComUtil.createNumberRangeTipTextField(1l, 0xfffe);
				}

				if (cbVLANCOS == null)
				{
					cbVLANCOS = new JComboBox(vecCos);
				}
				FormLayout formLayout = new FormLayout("p,3dlu,p:g",
						"p,3dlu,p,3dlu,p");
				PanelBuilder panBuilder = new PanelBuilder(formLayout);
				CellConstraints ccLabel = new CellConstraints();
				CellConstraints cc = new CellConstraints();
				panBuilder.addLabel("VLAN ID", ccLabel.xy(1, 1), spVLANId, cc
						.xy(3, 1));
				panBuilder.addLabel(bundle.getString("priOrCos"), ccLabel.xy(1,
						3), cbVLANCOS, cc.xy(3, 3));
				panBuilder.addLabel(bundle.getString("tpID"), ccLabel.xy(1, 5),
						spVLANTPID, cc.xy(3, 5));

				return panBuilder.getPanel();
			}

			public Object getBean()
			{
				String str = "";
				// An empty VLAN ID falls back to -1 and an empty TPID to 33024 before
				// toFriendlyStr formats each part.
				str += toFriendlyStr(BizComUtil
						.getTextValue(spVLANId, new Long("-1"))
						.longValue())
						+ " / ";
				str += toFriendlyStr(MiscUtils.getSelectedItemValue(cbVLANCOS))
						+ " / ";
				str += toFriendlyStr(BizComUtil.getTextValue(spVLANTPID,
					new Long("33024")).longValue());
				return str;
			}

			public void setBean(Object value)
			{
				// Assumes three parts. toObject gets the same fallbacks as getBean: -1 for ID and
				// CoS, and 33024 for TPID.
				String[] items = value.toString().split(" / ");
				BizComUtil.setTextIntValue(spVLANId, toObject(items[0],
					new Long("-1")));
				MiscUtils.setComboBoxSelectedValue(cbVLANCOS, toObject(
					items[1], new Long("-1")).toString());
				BizComUtil.setTextIntValue(spVLANTPID, toObject(
					items[2], new Long("33024")));
			}
			
			protected Dimension getPreSzie()
			{
				return new Dimension(350, 180);
			}
		};
	}
	
	// Index 0 targets the VLAN ID field and index 1 the TPID field, unlike the column keys, where
	// 1 is CoS. Other indexes do nothing, and the fields exist only after createContentPane has
	// run.
	public void changeNumberRange(int componentIndex, int minValue, int maxValue)
	{
		if (componentIndex == 0)
		{
			BizComUtil.changeTextNumberRange(spVLANId, minValue, maxValue);
		}
		else if (componentIndex == 1)
		{
			BizComUtil.changeTextNumberRange(spVLANTPID, minValue, maxValue);
		}
	}

    @Override
    public Map<Integer, ColumnInfo> getMapCols()
    {
        Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
        int neType = 0;
        if (dataProvider != null)
        {
            int neId = dataProvider.getOntBean().getNeId();
            NEBean bean = NeObjectUtil.getNEBean(neId);
            neType = bean.getNeType();
        }
        // Column 0's upper bound is 4091 for AN5516 and 4085 otherwise, mirroring the dialog field
        // outside test mode.
        if (NeObjectUtil.isAN5516Series(neType))
        {
        	
			mapCols
			.put(0, new ColumnInfo(0, "VLAN ID", 80,1L,4091L,0));
        }
        else
        {
		mapCols
			.put(0, new ColumnInfo(0, "VLAN ID", 80,1L,4085L,0));
        }
		mapCols
		.put(1,
				new ColumnInfo(1, bundle.getString("priOrCos"), 80,vecCos));
		mapCols
		.put(2,
				new ColumnInfo(2, bundle.getString("tpID"), 80,1L,65534L,0));

		return mapCols;
    }
}
