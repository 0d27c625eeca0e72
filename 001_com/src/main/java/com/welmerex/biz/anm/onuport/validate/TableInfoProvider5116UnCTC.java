/*
 * Converts 5116 non-CTC port service beans to and from table rows, choosing the bean class on each
 * call from dataProvider.getLanProtocalType(). TYPE_AN5116_UnCTCB uses a bare PortBizBasic_5116.
 * TYPE_AN5116_UnCTC wraps that basic bean with a three-part bandwidth value kept in column 11. The
 * column map, portBizToArray, arrayToPortBiz and createDefaultPortBizBean all branch on the same
 * two types, so they stay in step only while those checks match. Any other type yields a row of
 * nulls or a null bean.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.biz.anm.onuport.tablemodel.BandwidthThreeCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_UnCTC;

public class TableInfoProvider5116UnCTC extends AbstractPortBizTableDataProvider<BaseDataBean> {

	public TableInfoProvider5116UnCTC(ONUBizDataProvider dataProvider) {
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
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC) {
			// Only TYPE_AN5116_UnCTC gets column 11, and only its branches below read or write
			// index 11.
			mapCols.put(
					11,
					new ColumnInfo(11, bundle.getString("BoardwidthSet"), 150,
							new BandwidthThreeCellEditor()));
		}

		return mapCols;
	}

	@Override
	public Object[] portBizToArray(BaseDataBean bizData) {
		Object[] objs = new Object[getColsSize()];
		// A bare basic bean is accepted only under TYPE_AN5116_UnCTCB; a mismatched type or bean
		// class leaves every cell null.
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB
				&& bizData instanceof PortBizBasic_5116) {
			PortBizBasic_5116 portBiz = (PortBizBasic_5116) bizData;
			objs[0] = 1;
			set5116BasicInfoToArray(portBiz, objs, 0);
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC
				&& bizData instanceof PortBiz_5116_UnCTC) {
			PortBiz_5116_UnCTC portBiz = (PortBiz_5116_UnCTC) (bizData);
			set5116BasicInfoToArray(portBiz.baicParm, objs, 0);
			// Set after the helper, so index 0 is 1 whatever the helper wrote there.
			objs[0] = 1;
			objs[11] = BandwidthThreeCellEditor.beanToString(portBiz.bindWidth);
		}
		return objs;
	}

	@Override
	public BaseDataBean arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex) {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB) {
			PortBizBasic_5116 portBiz = get5116BasicInfoFromVector(vecObjs, 0, serviceIndex);
			// A bean whose getSize() is 30 stores 28; the short cast wraps any size above 32769.
			portBiz.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC) {
			PortBiz_5116_UnCTC portBiz = new PortBiz_5116_UnCTC();
			portBiz.baicParm = get5116BasicInfoFromVector(vecObjs, 0, serviceIndex);
			// The cell text must be in the format BandwidthThreeCellEditor.beanToString produces;
			// a null cell throws NullPointerException.
			portBiz.bindWidth = BandwidthThreeCellEditor.stringToBean(vecObjs.get(11).toString());
			// getSize() is taken on the outer bean after both parts are set, while the result is
			// stored in the inner baicParm.
			portBiz.baicParm.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		}
		return null;

	}

	@Override
	public BaseDataBean createDefaultPortBizBean() {

		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB) {
			return new PortBizBasic_5116();
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC) {
			return new PortBiz_5116_UnCTC();
		}
		return null;
	}

}
