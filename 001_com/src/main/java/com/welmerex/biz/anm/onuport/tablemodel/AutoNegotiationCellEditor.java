/*
 * Popup cell editor for a LAN port auto-negotiation cell whose value is a " / " string of enable
 * flag, speed and duplex. createDialog builds a dialog whose content pane reads the data provider
 * from a LanPortBasicTableModel, limits the speed choices by whether the current row supports
 * 1000M, and links the speed and duplex combos to the checkbox. setBean parses the cell string
 * into those controls and getBean rebuilds the string from them. getMapCols describes the same
 * three fields as columns.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * 自协商属性的cellEditor：速率、双工
 */
public class AutoNegotiationCellEditor extends PopupCellEditor implements IColumnInfoProvider {

	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	
	/**
	 * Set in createContentPane and read in getBean, so getBean depends on the content pane having
	 * been built first; the null checks on the controls cover the case where it was not.
	 */
	private ONUBizDataProvider provider;
	
	@Override
	protected PopupDialog createDialog() {
		return new PopupDialog() {
			
			private JCheckBox cbxAutoNegotiation;
			private JComboBox cbSpeed;
			private DefaultComboBoxModel cbSpeedModel;
			private JComboBox cbDuplex;
			
			@Override
			public JComponent createContentPane() {
				// For any other model the controls stay null, so getBean returns "" and setBean
				// does nothing.
				if(!(tableModel instanceof LanPortBasicTableModel)) {
					return null;
				}
				LanPortBasicTableModel tModel = (LanPortBasicTableModel) tableModel;
				provider = tModel.getDataProvider();
				//判断表格当前行是否是1000M的速率
				boolean isHas1000M = OnuportValidator.isNegotiationSpeedHas1000M(provider.getOntBean().getType(), row+1, provider.getLanProtocalType());
				Vector<NameValue> vecSpeed = new Vector<NameValue>();
				int i=0;
				// Without 1000M support the loop stops when it reaches the third entry, so only
				// the first two VEC_SPEED entries are offered; otherwise every entry is added.
				for(NameValue nameValue : ONUPortUtils.VEC_SPEED) {
					i++;
					if(!isHas1000M && i ==3 ) {
						break;
					}
					vecSpeed.add(nameValue);
				}
				
				cbxAutoNegotiation = JCheckBoxFactory.createCheckBox(bundle.getString("Enable"));
				cbSpeedModel = new DefaultComboBoxModel(vecSpeed);
				cbSpeed = new JComboBox(cbSpeedModel);
				cbDuplex = new JComboBox(ONUPortUtils.VEC_DUPLEX);
				MiscUtils.registeRalatedComponentsWithCheckBox(cbxAutoNegotiation, false,
						new JComponent[]{cbSpeed, cbDuplex});
				
				// The checkbox sits in the top-left cell, and the speed and duplex label/combo
				// pairs share the third row in columns 1/3 and 5/7.
				FormLayout formLayout = new FormLayout("p,3dlu,p:g,20dlu,p,3dlu,p:g", "p,3dlu,p");
				PanelBuilder panBuilder = new PanelBuilder(formLayout);
				CellConstraints ccLabel = new CellConstraints();
				CellConstraints cc = new CellConstraints();
				panBuilder.add(cbxAutoNegotiation, cc.xy(1, 1));
				panBuilder.addLabel(bundle.getString("PortSpeed"), ccLabel.xy(1, 3),
						cbSpeed, cc.xy(3, 3));
				panBuilder.addLabel(bundle.getString("Duplex"), ccLabel.xy(5, 3),
						cbDuplex, cc.xy(7, 3));
				return panBuilder.getPanel();
			}

			@Override
			public Object getBean() {
				String str ="";
				if(cbxAutoNegotiation == null || cbSpeed== null || cbDuplex ==null) {
					return str;
				}
				//拼成bean中的字符串
				if(provider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4) {
					str += (cbxAutoNegotiation.isSelected() ? "1":"0") +" / ";
				}else {
					str += (cbxAutoNegotiation.isSelected() ? "1":"2") +" / ";
				}
				str +=MiscUtils.getSelectedItemValue(cbSpeed) +" / ";
				str +=MiscUtils.getSelectedItemValue(cbDuplex);
				return str;
			}

			@Override
			public void setBean(Object value) {
				if(cbxAutoNegotiation == null || cbSpeed== null || cbDuplex ==null) {
					return ;
				}
				// Expects at least three parts. Only "1" checks the box; "0", "2" or anything else
				// unchecks it.
				String items[] = value.toString().split(" / ");
				cbxAutoNegotiation.setSelected(items[0].equals("1"));
				MiscUtils.setComboBoxSelectedValue(cbSpeed, items[1]);//设置速率
				MiscUtils.setComboBoxSelectedValue(cbDuplex, items[2]);//设置双工
				// setSelected by itself fires no ActionEvent, so the checkbox's action listeners
				// are invoked here after the value is set programmatically.
				MiscUtils.fireCheckBoxActionlisteners(cbxAutoNegotiation);
			}
			
			// Preferred dialog size is 350 by 160.
			protected Dimension getPreSzie() {
				return new Dimension(350, 160);
			};
			
		};
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		
		// Column 0 offers Enable as "1" and Disable as "2". Column 1 lists all of VEC_SPEED,
		// without the 1000M limit the dialog applies.
		Vector<NameValue> vecEnable = new Vector<NameValue>();
		vecEnable.add(new NameValue(bundle.getString("Enable"), "1"));
		vecEnable.add(new NameValue(bundle.getString("Disable"), "2"));
		
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
		mapCols.put(0, new ColumnInfo(0, bundle.getString("Enable"), 80, vecEnable));//1为启用，2为禁用
		mapCols.put(1, new ColumnInfo(1, bundle.getString("PortSpeed"), 80, ONUPortUtils.VEC_SPEED));//速率范围
		mapCols.put(2, new ColumnInfo(2, bundle.getString("Duplex"), 80, ONUPortUtils.VEC_DUPLEX));//双工
		return mapCols;
	}

}
