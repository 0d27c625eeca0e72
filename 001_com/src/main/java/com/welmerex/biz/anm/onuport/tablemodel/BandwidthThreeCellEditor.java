/*
 * Edits a three-part bandwidth cell (upstream minimum guaranteed, upstream maximum allowed and
 * downstream) through a popup panel, and gives the same three values as columns for batch editing.
 * The cell holds text such as "100 / 2000 / 5000". beanToString and stringToBean convert between
 * that text and a BandwidthThree, and the popup dialog calls them in getBean and setBean. When the
 * dialog builds its panel, it asks the table model's data provider for per-port limits and narrows
 * each text field's range to them.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.panels.BandwidthThreePanel;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import lanmeza.onuport.BandwidthThree;

public class BandwidthThreeCellEditor extends PopupCellEditor implements IColumnInfoProvider {
	/**
	 * Labels come from the LAN port service panel's bundle, so every key used in getMapCols must
	 * exist there or getString throws MissingResourceException.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);

	@Override
	protected PopupDialog createDialog() {
		return new PopupDialog() {
			private BandwidthThreePanel bandwidthThreePanel;

			@Override
			public JComponent createContentPane() {
				// The panel only exists once createContentPane has run; until then getBean returns
				// "" and setBean does nothing.
				bandwidthThreePanel = new BandwidthThreePanel();
				int[][] bandwidth = null;
				// The port number given to the range lookup depends on the model. The basic LAN
				// model uses the row position (row 0 is port 1), while the two biz models parse it
				// from the NameValue in column 0.
				if (tableModel instanceof LanPortBasicTableModel) {
					LanPortBasicTableModel tModel = (LanPortBasicTableModel) tableModel;
					ONUBizDataProvider provider = tModel.getDataProvider();
					bandwidth = OnuportValidator.getBandwidthThreeRange(provider.getOntBean().getType(), row + 1,
							provider.getLanProtocalType());
				} else if (tableModel instanceof LanPortBizTableModel) {
					LanPortBizTableModel tModel = (LanPortBizTableModel) tableModel;
					ONUBizDataProvider provider = tModel.getDataProvider();
					bandwidth = OnuportValidator.getBandwidthThreeRange(provider.getOntBean().getType(),
							Integer.valueOf(((NameValue)tModel.getValueAt(row, 0)).value), provider.getLanProtocalType());
				} else if (tableModel instanceof PortBizTableModel) {
					PortBizTableModel tModel = (PortBizTableModel) tableModel;
					ONUBizDataProvider provider = tModel.getDataProvider();
					bandwidth = OnuportValidator.getBandwidthThreeRange(provider.getOntBean().getType(),
							Integer.valueOf(((NameValue)tModel.getValueAt(row, 0)).value), provider.getLanProtocalType());
				}
				// bandwidth holds {min, max} pairs ordered upstream minimum, upstream maximum,
				// downstream. It stays null when no model type matches, and the fields then keep
				// the range the panel gave them.
				if(bandwidth != null) {
					BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpUSMINGuaranteedWidth(), bandwidth[0][0], bandwidth[0][1]);
					BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpUSMAXAllowedBandwidth(), bandwidth[1][0], bandwidth[1][1]);
					BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpDSBandwidth(), bandwidth[2][0], bandwidth[2][1]);
				}
				return bandwidthThreePanel;
			}

			@Override
			public Object getBean() {
				if (bandwidthThreePanel == null) {
					return "";
				} else {
					return beanToString(bandwidthThreePanel.getBean());
				}
			}

			@Override
			public void setBean(Object value) {
				if (bandwidthThreePanel == null) {
					return;
				}
				// value must be in beanToString's three-part format, because stringToBean parses
				// it directly.
				bandwidthThreePanel.setBean(stringToBean(value.toString()));
			}

			@Override
			protected Dimension getPreSzie() {
				return new Dimension(480, 198);
			}
		};
	}

	/**
	 * Joins the three numbers with " / ", so 0, 256 and 1000 give "0 / 256 / 1000". The separator
	 * must match the split in stringToBean.
	 */
	public static String beanToString(BandwidthThree bean) {
		String str = "";
		str += bean.upMINGuaranteedBandwidth + " / ";
		str += bean.upMAXAllowedBandwidth + " / ";
		str += bean.downstreamBandwidth ;
		return str;
	}
	
	/**
	 * Reverses beanToString: "0 / 256 / 1000" splits into three items that are parsed as integers.
	 * Fewer than three items throws ArrayIndexOutOfBoundsException, and a non-numeric item throws
	 * NumberFormatException.
	 */
	public static BandwidthThree stringToBean(String str) {
		String[] mainItems = str.split(" / ");
		BandwidthThree bean = new BandwidthThree();
		bean.upMINGuaranteedBandwidth=Integer.valueOf(mainItems[0]);
		bean.upMAXAllowedBandwidth=Integer.valueOf(mainItems[1]);
		bean.downstreamBandwidth=Integer.valueOf(mainItems[2]);
		return bean;
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		// Column indexes 0 to 2 follow the order of the string parts. The upstream maximum starts
		// at 256, the other two start at 0, and all three are capped at 1000000.
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
		mapCols.put(0, new ColumnInfo(0, MiscUtils.removeMnemonic(bundle.getString("USMinGuaranteedWidth")), 80, 0L, 1000000L));
		mapCols.put(1, new ColumnInfo(1, MiscUtils.removeMnemonic(bundle.getString("USMaxAllowedWidth")), 80, 256L, 1000000L));
		mapCols.put(2, new ColumnInfo(2, MiscUtils.removeMnemonic(bundle.getString("DSWidth")), 80, 0L, 1000000L));
		return mapCols;
	}

}
