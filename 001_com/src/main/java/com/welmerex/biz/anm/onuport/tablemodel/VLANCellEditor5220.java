/*
 * Edits a VLAN cell that holds only a VLAN ID and a priority/CoS value, as the string "id / cos",
 * through a two-row popup dialog. setBean splits a stored value into the text field and combo box,
 * and getBean joins them back. getMapCols describes the same two parts as columns 0 and 1.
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
public class VLANCellEditor5220 extends PopupCellEditor implements IColumnInfoProvider {
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	// Starts with an empty label whose value is "-1", followed by "0" to "7", and backs both the
	// combo box and column 1.
	private Vector<NameValue> vlanCosItems = new Vector<NameValue>();
	private JTextField textFieldVlanID;
	private JComboBox comboBoxVlanCos;

	public VLANCellEditor5220() {
		vlanCosItems.add(new NameValue("", "-1"));
		for (int i = 0; i < 8; i++) {
			vlanCosItems.add(new NameValue("" + i, "" + i));
		}
	}

	@Override
	protected PopupDialog createDialog() {
		return new PopupDialog() {
			public JComponent createContentPane() {
				if (textFieldVlanID == null) {
					// The text field accepts 1..4085, matching column 0 in getMapCols.
					textFieldVlanID = BizComUtil.createNumberRangeTipTextField(1l, 4085l);
				}
				// Kept on the editor and created once, so later dialogs reuse the same combo box
				// and its item list.
				if (comboBoxVlanCos == null) {
					comboBoxVlanCos = new JComboBox(vlanCosItems);
				}
				// Two control rows separated by a 3dlu gap, against three rows in the other VLAN
				// editors; getPreSzie returns 350 by 150 here.
				FormLayout formLayout = new FormLayout("p,3dlu,p:g", "p,3dlu,p");
				PanelBuilder panBuilder = new PanelBuilder(formLayout);
				CellConstraints ccLabel = new CellConstraints();
				CellConstraints cc = new CellConstraints();
				panBuilder.addLabel("VLAN ID", ccLabel.xy(1, 1), textFieldVlanID, cc.xy(3, 1));
				panBuilder.addLabel(bundle.getString("priOrCos"), ccLabel.xy(1, 3), comboBoxVlanCos, cc.xy(3, 3));

				return panBuilder.getPanel();
			}

			public Object getBean() {
				StringBuilder sBuilder = new StringBuilder();
				// A blank VLAN ID is read as -1 before toFriendlyStr formats it, and the CoS part
				// comes from the selected item's value.
				sBuilder.append(toFriendlyStr(BizComUtil.getTextValue(textFieldVlanID,
						new Long(-1)).longValue()));
				sBuilder.append(" / ");
				sBuilder.append(toFriendlyStr(MiscUtils.getSelectedItemValue(comboBoxVlanCos)));
				return sBuilder.toString();
			}

			public void setBean(Object value) {
				// A value without " / " yields only one part, so reading items[1] throws
				// ArrayIndexOutOfBoundsException. Both parts use -1 as their conversion fallback.
				String[] items = value.toString().split(" / ");
				BizComUtil.setTextIntValue(textFieldVlanID,
						PopupCellEditor.toObject(items[0], new Long("-1")));
				MiscUtils.setComboBoxSelectedValue(comboBoxVlanCos,
						PopupCellEditor.toObject(items[1], new Long("-1")).toString());
			}

			protected Dimension getPreSzie() {
				return new Dimension(350, 150);
			}
		};
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols()
	{
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();

		mapCols.put(0, new ColumnInfo(
				0, "VLAN ID", 80, 1L, 4085L, 0));
		mapCols.put(1, new ColumnInfo(
				1, bundle.getString("priOrCos"), 80,
				vlanCosItems));

		return mapCols;
	}
}
