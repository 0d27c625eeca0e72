/*
 * Converts 5516 EPON port service beans to and from table rows for two protocol types, chosen on
 * each call from dataProvider.getLanProtocalType(). TYPE_AN5516_EPONCTC uses PortBiz_5516_EPONCTC
 * with a five-part bandwidth value in column 12. TYPE_5516_07C uses PortBiz_5516_07C without it.
 * Both keep their shared fields in biascData, which is written and read through the inherited 5516
 * helpers at offset 1. Other types give a row of nulls or a null bean.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5516DataSource;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.BandwidthFiveCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;

/**
 * 
 * SPEC: 1) 5516 EPON CTC类型的端口业务参数设置.
 * 
 */
public class TableInfoProvider5516EPONCTC extends AbstractPortBizTableDataProvider<BaseDataBean> {

	public TableInfoProvider5516EPONCTC(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
		// 前面从0开始
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));
		// 第一列是端口，后面从序列1开始.
		addCommonCols(mapCols, 1);

		// TLS
		mapCols.put(10, new ColumnInfo(10, bundleThis.getString("col.tls"), 68, ONUPortUtils.VEC_TLS));
		// classficationRule = 11 , 分类规则
		mapCols.put(11, new ColumnInfo(11, bundleThis.getString("col.classficationRule"), 68,
				new LanPortClassifyRuleCellEditor(new ServiceDiffer5516DataSource())));

		// 增加带宽设置列
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
			// The TLS column at 10 moves the rule to 11 and the bandwidth to 12, one place later
			// than in the 5116 CTC layout. Column 12 is added only for TYPE_AN5116 EPON CTC, which
			// is the only branch that uses index 12.
			mapCols.put(
					12,
					new ColumnInfo(12, bundle.getString("BoardwidthSet"), 220, new BandwidthFiveCellEditor()));
		}

		return mapCols;
	}

	@Override
	public Object[] portBizToArray(BaseDataBean bizData) {
		// A type and bean class that match neither branch leave every cell null.
		Object[] objs = new Object[getColsSize()];
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC
				&& bizData instanceof PortBiz_5516_EPONCTC) {
			PortBiz_5516_EPONCTC portBiz = (PortBiz_5516_EPONCTC) bizData;
			objs[0] = 1;
			// Offset 1 is passed here, where the 5116 providers pass 0. arrayToPortBiz reads back
			// with the same offset, and the two values must stay equal.
			set5516BasicInfoToArray(portBiz.biascData, objs, 1);
			objs[12] = BandwidthFiveCellEditor.beanToString(portBiz.bindWidth);
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C
				&& bizData instanceof PortBiz_5516_07C) {
			PortBiz_5516_07C portBiz = (PortBiz_5516_07C) bizData;
			objs[0] = 1;
			set5516BasicInfoToArray(portBiz.biascData, objs, 1);
		}
		return objs;
	}

	@Override
	public BaseDataBean arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex) {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
			PortBiz_5516_EPONCTC portBiz = new PortBiz_5516_EPONCTC();
			portBiz.biascData = get5516BasicInfoFromVector(vecObjs, 1, serviceIndex);
			// Cell 12 is parsed by the same editor class that formatted it; a null cell throws
			// NullPointerException.
			portBiz.bindWidth = BandwidthFiveCellEditor.stringToBean(vecObjs.get(12).toString());
			// getSize() is taken on the outer bean after bindWidth is set: a size of 60 would
			// store 58 in biascData.
			portBiz.biascData.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
			PortBiz_5516_07C portBiz = new PortBiz_5516_07C();
			portBiz.biascData = get5516BasicInfoFromVector(vecObjs, 1, serviceIndex);
			// The 07C bean has no bandwidth part, so its getSize() covers biascData alone.
			portBiz.biascData.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		}

		return null;
	}

	@Override
	public BaseDataBean createDefaultPortBizBean() {
		// Only these two types get a default bean; any other gets null.
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
			return new PortBiz_5516_EPONCTC();
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
			return new PortBiz_5516_07C();
		}

		return null;
	}

}
