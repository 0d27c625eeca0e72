/*
 * Edits a VLAN cell through a popup dialog with a VLAN ID field, a priority/CoS combo box and a
 * TPID field, reading and writing the value as "id / cos / tpid". Unlike VLANCellEditor, it
 * applies one fixed VLAN ID range of 1 to 4085 for every device, lets the TPID run from 0 to
 * 65534, and uses -1 as the fallback for all three parts. getMapCols repeats these ranges for
 * columns 0 and 2 and reuses the CoS list for column 1.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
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

@SuppressWarnings({ "serial", "unchecked", "unused", "rawtypes" })
public class VLANCellEditor10B extends PopupCellEditor implements IColumnInfoProvider
{
	private ResourceBundle bundle = ResourceManager
			.getBundle(LANPortSrvBasicPanel.class);
	// An empty label with value "-1" comes first, followed by "0" to "7".
	private Vector<NameValue> vecCos = new Vector<NameValue>();
	private JTextField spVLANId;
	private JComboBox cbVLANCOS;
	private JTextField spVLANTPID;
	
	public VLANCellEditor10B()
	{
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
				// The controls are fields of the editor, so they are created with the first
				// content pane and reused by later dialogs.
				if (spVLANId == null)
				{
						spVLANId = BizComUtil.createNumberRangeTipTextField(1l, 4085l);
				}

				if (spVLANTPID == null)
				{
					spVLANTPID = BizComUtil.createNumberRangeTipTextField(0l, 65534l);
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
				// A blank ID or TPID field is read as -1 before toFriendlyStr formats each part,
				// and the three parts are joined with " / ".
				str += toFriendlyStr(BizComUtil
						.getTextValue(spVLANId, new Long("-1"))
						.longValue())
						+ " / ";
				str += toFriendlyStr(MiscUtils.getSelectedItemValue(cbVLANCOS))
						+ " / ";
				str += toFriendlyStr(BizComUtil.getTextValue(spVLANTPID,
					new Long("-1")).longValue());
				return str;
			}

			public void setBean(Object value)
			{
				// Needs at least three parts after the split, or indexing throws
				// ArrayIndexOutOfBoundsException; each part is converted with -1 as its fallback.
				String[] items = value.toString().split(" / ");
				BizComUtil.setTextIntValue(spVLANId, PopupCellEditor.toObject(items[0],
					new Long("-1")));
				MiscUtils.setComboBoxSelectedValue(cbVLANCOS, PopupCellEditor.toObject(
					items[1], new Long("-1")).toString());
				BizComUtil.setTextIntValue(spVLANTPID, PopupCellEditor.toObject(
					items[2], new Long("-1")));
			}
			
			protected Dimension getPreSzie()
			{
				return new Dimension(350, 180);
			}
		};
	}
	
	// Index 0 changes the VLAN ID range and index 1 the TPID range, which differs from the column
	// keys. Other indexes are ignored, and createContentPane must have run first.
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

		mapCols
			.put(0,
					new ColumnInfo(0, "VLAN ID", 80,1L,4085L,0));
		mapCols
		.put(1,
				new ColumnInfo(1, bundle.getString("priOrCos"), 80,vecCos));
		mapCols
		.put(2,
				new ColumnInfo(2, bundle.getString("tpID"), 80,0L,65534L,0));

		return mapCols;
    }
}
