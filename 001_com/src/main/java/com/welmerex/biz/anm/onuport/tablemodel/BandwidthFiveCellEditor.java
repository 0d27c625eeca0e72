/*
 * Popup cell editor for a five-value bandwidth cell stored as " / " text in this order: upstream
 * minimum guaranteed, upstream maximum allowed, downstream minimum guaranteed, downstream maximum
 * allowed and upstream fixed. The dialog wraps a BandwidthFivePanel: setBean parses the cell with
 * stringToBean and getBean formats the panel's bean with beanToString, the two static helpers
 * using the same field order. createContentPane narrows the panel's number ranges from the
 * provider of either supported table model, and getMapCols gives fixed ranges for the same five
 * columns.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.anm.onuport.panels.BandwidthFivePanel;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;
import com.welmerex.component.manager.ResourceManager;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import lanmeza.onuport.BandwidthFive;

/**
 * 处理五种带宽规则的cellEitor
 */
public class BandwidthFiveCellEditor extends PopupCellEditor implements IColumnInfoProvider {

	private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	
	@Override
	protected PopupDialog createDialog() {
		return new PopupDialog() {
			
			private BandwidthFivePanel bandwidthFivePanel;
			@Override
			public JComponent createContentPane() {
				// The panel is created before the range lookup, so it is returned even when the
				// model type is not recognised or no ranges are found.
				bandwidthFivePanel = new BandwidthFivePanel();
				//设置数值范围
				DataRange[] ranges = null;
				// Both model types expose an ONUBizDataProvider, and the ranges depend on the ONT
				// type and the LAN protocol type.
				if(tableModel instanceof LanPortBasicTableModel) {
					LanPortBasicTableModel tModel = (LanPortBasicTableModel) tableModel;
					ONUBizDataProvider provider = tModel.getDataProvider();
					ranges = OnuportValidator.getBandwidthFiveRange(provider.getOntBean().getType(), provider.getLanProtocalType());
				} else if (tableModel instanceof LanPortBizTableModel) {
					LanPortBizTableModel tModel = (LanPortBizTableModel) tableModel;
					ONUBizDataProvider provider = tModel.getDataProvider();
					ranges = OnuportValidator.getBandwidthFiveRange(provider.getOntBean().getType(), provider.getLanProtocalType());
				}
				// When ranges is null or has fewer than five entries, the fields keep whatever
				// ranges the panel set itself.
				if(ranges == null || ranges.length< 5) {
					return bandwidthFivePanel;
				}
				// Range indices 0 to 4 map to the fields in the same order as the cell text.
				// Minimum and maximum are cast to int before they are applied.
				BizComUtil.changeTextNumberRange(bandwidthFivePanel.getSpUSMINGuaranteedWidth(), (int) ranges[0].getMinValue(), (int) ranges[0].getMaxValue());
				BizComUtil.changeTextNumberRange(bandwidthFivePanel.getSpUSMAXAllowedBandwidth(), (int) ranges[1].getMinValue(), (int) ranges[1].getMaxValue());
				BizComUtil.changeTextNumberRange(bandwidthFivePanel.getSpDSMINGuaranteedWidth(), (int) ranges[2].getMinValue(), (int) ranges[2].getMaxValue());
				BizComUtil.changeTextNumberRange(bandwidthFivePanel.getSpDSMAXAllowedBandwidth(), (int) ranges[3].getMinValue(), (int) ranges[3].getMaxValue());
				BizComUtil.changeTextNumberRange(bandwidthFivePanel.getSpUSFixedBandwidth(), (int) ranges[4].getMinValue(), (int) ranges[4].getMaxValue());
				
				return bandwidthFivePanel;
			}

			@Override
			public Object getBean() {
				// Returns an empty string when the content pane was never built.
				if(bandwidthFivePanel == null) {
					return "";
				}
				return beanToString(bandwidthFivePanel.getBean());
			}

			@Override
			public void setBean(Object value) {
				if(bandwidthFivePanel == null) {
					return ;
				}
				bandwidthFivePanel.setBean(stringToBean(value.toString()));
			}
			
			@Override
			protected Dimension getPreSzie() {
				return new Dimension(378, 228);
			}
			
		};
	}
	
	/**
	 * 将bean转换成字符串
	 */
	public static String beanToString(BandwidthFive bean) {
		// For example, values 0, 1024, 0, 2048 and 256 give "0 / 1024 / 0 / 2048 / 256".
		String result = "";
		result += bean.upMINGuaranteedBandwidth +" / ";
		result += bean.upMAXAllowedBandwidth +" / ";
		result += bean.downMINGuaranteed +" / ";
		result += bean.downMAXAllowedBandwidth +" / ";
		result += bean.upstreamFixedBandwidth;
		return result;
	}

	/**
	 * 将表格中的单元格内容转换成对象
	 * @param text 0-4分别是：上行保证带宽 / 上行最大带宽/ 下行保证带宽/ 下行最大带宽 / 上行固定带宽
	 */
	public static BandwidthFive stringToBean(String text) {
		// Needs at least five parts, each readable by Integer.valueOf; fewer parts throw
		// ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
		String[] mainItems = text.split(" / ");
		BandwidthFive bean = new BandwidthFive();
		bean.upMINGuaranteedBandwidth = Integer.valueOf(mainItems[0]);
		bean.upMAXAllowedBandwidth = Integer.valueOf(mainItems[1]);
		bean.downMINGuaranteed = Integer.valueOf(mainItems[2]);
		bean.downMAXAllowedBandwidth = Integer.valueOf(mainItems[3]);
		bean.upstreamFixedBandwidth = Integer.valueOf(mainItems[4]);
		return bean;
	}
	
	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		Map<Integer, ColumnInfo> mapCols = new HashMap<Integer, ColumnInfo>();
		// The guaranteed and downstream maximum columns allow 0 to 1000000, while upstream maximum
		// and upstream fixed start at 256.
		mapCols.put(0, new ColumnInfo(0, bundle.getString("USMinGuaranteedWidth"), 80, 0L, 1000000L));
		mapCols.put(1, new ColumnInfo(1, bundle.getString("USMaxAllowedWidth"), 80, 256L, 1000000L));//速率范围
		mapCols.put(2, new ColumnInfo(2, bundle.getString("DSMinGuaranteedWidth"), 80, 0L, 1000000L));//速率范围
		mapCols.put(3, new ColumnInfo(3, bundle.getString("DSMaxAllowedWidth"), 80, 0L, 1000000L));//速率范围
		mapCols.put(4, new ColumnInfo(4, bundle.getString("USFixedBandwidth"), 80, 256L, 1000000L));//速率范围
		return mapCols;
	}

}
