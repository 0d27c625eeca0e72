/*
 * Edits a port rate-limit cell through a popup dialog holding an enable checkbox and upstream and
 * downstream limit fields. The cell value is a string of the form "flag / upstream / downstream",
 * for example "1 / 1000 / 2000". setBean splits that string to fill the controls, and getBean
 * joins the controls back into it. getMapCols describes the same three parts as table columns 0, 1
 * and 2, with the same choices and ranges the dialog uses.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.factory.JCheckBoxFactory;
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

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

@SuppressWarnings({ "serial", "unused", "rawtypes", "unchecked" })
public class RateLimitCellEditor extends PopupCellEditor implements IColumnInfoProvider{
	// Used by both the dialog and getMapCols for the Enable, Disable and limit labels.
	private ResourceBundle bundle = ResourceManager
	.getBundle(LANPortSrvBasicPanel.class);
	    
	@Override
	protected PopupDialog createDialog()
	{
		return new PopupDialog()
		{
			
			// These controls are created only in createContentPane, so getBean and setBean treat
			// null controls as a dialog that has not been built yet.
			private JCheckBox cbPortRateLimit;
			private JTextField spUSPortRateLimit;
			private JTextField spDSPortRateLimit;

			public JComponent createContentPane()
			{
				cbPortRateLimit = JCheckBoxFactory
				.createCheckBox(bundle.getString("Enable"));
				// Both limits span 0 to 2147483647 (Integer.MAX_VALUE), the same bounds getMapCols
				// gives columns 1 and 2.
				spUSPortRateLimit =  BizComUtil.createNumberRangeTipTextField(0l, 2147483647l);
				spDSPortRateLimit =  BizComUtil.createNumberRangeTipTextField(0l, 2147483647l);
				MiscUtils.registeRalatedComponentsWithCheckBox(cbPortRateLimit, true,
						new JComponent[] { spUSPortRateLimit, spDSPortRateLimit });
				FormLayout formLayout = new FormLayout("p,3dlu,p:g",
						"p,3dlu,p,3dlu,p");
				PanelBuilder panBuilder = new PanelBuilder(formLayout);
				CellConstraints ccLabel = new CellConstraints();
				CellConstraints cc = new CellConstraints();
				panBuilder.add(cbPortRateLimit, cc.xy(1, 1));
				panBuilder.addLabel(bundle.getString("USPortRateLimit"),
						ccLabel.xy(1, 3), spUSPortRateLimit, cc.xy(3, 3));
				panBuilder.addLabel(bundle.getString("DSPortRateLimit"),
						ccLabel.xy(1, 5), spDSPortRateLimit, cc.xy(3, 5));



				return panBuilder.getPanel();
			}

			public Object getBean()
			{			
				// Returns an empty string rather than a partial value when the controls do not
				// exist yet.
				String str = "";
				if (cbPortRateLimit == null || spUSPortRateLimit == null 
						|| spDSPortRateLimit == null )
					return str;
				
				// The checkbox becomes "1" or "0", matching the values of the Enable and Disable
				// choices in getMapCols; each limit field is read with 0 as its fallback.
				str += (cbPortRateLimit.isSelected() ? "1" : "0") + " / ";
				str += BizComUtil.getTextIntValue(
						spUSPortRateLimit, 0) + " / ";
				str += BizComUtil.getTextIntValue(
						spDSPortRateLimit, 0);

				
				return str;
			}

			public void setBean(Object value)
			{
				if (cbPortRateLimit == null || spUSPortRateLimit == null 
						|| spDSPortRateLimit == null )
					return;
				
				// Expects at least three parts joined by " / ". Fewer parts throw
				// ArrayIndexOutOfBoundsException, and a non-integer limit throws
				// NumberFormatException. Any first part other than "1" clears the checkbox.
				String[] items = value.toString().split(" / ");
				cbPortRateLimit.setSelected(items[0].equals("1"));
				BizComUtil.setTextIntValue(spUSPortRateLimit,
						Integer.valueOf(items[1]).intValue());
				BizComUtil.setTextIntValue(spDSPortRateLimit,
						Integer.valueOf(items[2]).intValue());
				// setSelected does not fire action events, so the checkbox's action listeners are
				// run here to react to the loaded state.
				MiscUtils.fireCheckBoxActionlisteners(cbPortRateLimit);
			}
			
			protected Dimension getPreSzie()
			{
				return new Dimension(350, 180);
			}
		};
	}


	// Column keys 0, 1 and 2 follow the order of the parts in the cell string, and each column is
	// 80 wide.
	@Override
	public Map<Integer, ColumnInfo> getMapCols()
	{
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
		
		Vector<NameValue> vecEnable = new Vector<NameValue>();
	    vecEnable.add(new NameValue(bundle.getString("Enable"),"1"));
	    vecEnable.add(new NameValue(bundle.getString("Disable"),"0"));
	    mapCols.put(0,
	    		new ColumnInfo(0, bundle.getString("Enable"), 80,vecEnable));
	    mapCols.put(1,
	    		new ColumnInfo(1, bundle.getString("USPortRateLimit"), 80,0L,2147483647L));
	    mapCols.put(2,
	    		new ColumnInfo(2, bundle.getString("DSPortRateLimit"), 80,0L,2147483647L));

		
		return mapCols;
	}
	
	
	
}
