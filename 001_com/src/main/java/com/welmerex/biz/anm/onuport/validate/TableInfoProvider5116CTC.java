/*
 * Converts 5116 port service beans to and from rows of an editable table, for two protocol types.
 * The type is read from dataProvider.getLanProtocalType() on every call rather than stored. The
 * column map puts the port at 0, the shared columns from 1, the classification rule at 10 and, for
 * TYPE_AN5116_CTC only, a bandwidth editor at 11. portBizToArray fills a row from a bean,
 * arrayToPortBiz builds a bean back from an edited row, and createDefaultPortBizBean gives the
 * starting bean. For any type other than TYPE_5116_07C or TYPE_AN5116_CTC, the first returns a row
 * of nulls and the other two return null.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.biz.anm.onuport.tablemodel.BandwidthFiveCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;

/***
 * 
 * SPEC: 1) 基于5116-CTC的业务参数设置.
 *
 */
public class TableInfoProvider5116CTC extends AbstractPortBizTableDataProvider<BaseDataBean> {

	public TableInfoProvider5116CTC(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
		// 前面从0开始
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));
		// 第一列是端口，后面从序列1开始.
		addCommonCols(mapCols, 1);
		// classficationRule = 10 , 加入分类规则
		mapCols.put(10, new ColumnInfo(10, bundleThis.getString("col.classficationRule"), 68,
				new LanPortClassifyRuleCellEditor(new ServiceDiffer5116DataSource())));

		// 增加带宽设置列.
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC) {
			// Column 11 exists only for TYPE_AN5116_CTC, the same type under which portBizToArray
			// and arrayToPortBiz touch index 11, so a 07C row never uses that slot.
			mapCols.put(
					11,
					new ColumnInfo(11, bundle.getString("BoardwidthSet"), 220, new BandwidthFiveCellEditor()));
		}

		return mapCols;
	}

	@Override
	public Object[] portBizToArray(BaseDataBean bizData) {
		// The row length comes from getColsSize(). If the type and the bean class do not match one
		// of the branches, every cell stays null.
		Object[] objs = new Object[getColsSize()];
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C && bizData instanceof PortBizBasic_5116) {
			PortBizBasic_5116 portBiz = (PortBizBasic_5116) bizData;
			objs[0] = 1;
			set5116BasicInfoToArray(portBiz, objs, 0);
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC
				&& bizData instanceof PortBiz_5116_CTC) {
			PortBiz_5116_CTC portBiz = (PortBiz_5116_CTC) bizData;
			set5116BasicInfoToArray(portBiz.baicParm, objs, 0);
			// This is assigned after set5116BasicInfoToArray, so index 0 ends as 1 whatever the
			// helper writes there.
			objs[0] = 1;
			objs[11] = BandwidthFiveCellEditor.beanToString(portBiz.bindWidth);
		}
		return objs;
	}

	@Override
	public BaseDataBean arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex) {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C) {
			PortBizBasic_5116 portBiz = get5116BasicInfoFromVector(vecObjs, 0, serviceIndex);
			// The size field is the bean's getSize() minus 2, cast to short: a bean of size 40
			// gives 38, and a size above 32769 would wrap negative.
			portBiz.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC) {
			PortBiz_5116_CTC portBiz = new PortBiz_5116_CTC();
			portBiz.baicParm = get5116BasicInfoFromVector(vecObjs, 0, serviceIndex);
			// The bandwidth cell is read as text and parsed by the same editor class that wrote it
			// in portBizToArray; a null cell throws NullPointerException here.
			portBiz.bindWidth = BandwidthFiveCellEditor.stringToBean(vecObjs.get(11).toString());
			// This runs after bindWidth is assigned, because getSize() is taken on the outer CTC
			// bean rather than on baicParm.
			portBiz.baicParm.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		}
		return null;
	}

	@Override
	public BaseDataBean createDefaultPortBizBean() {

		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C) {
			return new PortBizBasic_5116();
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC) {
			return new PortBiz_5116_CTC();
		}
		return null;
	}

}
