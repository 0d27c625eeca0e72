/*
 * Converts 5516 EPON non-CTC port service beans to and from table rows. Here the generic parameter
 * fixes the bean class to PortBiz_5516_EPONUnCTC, so no method branches on protocol type. The
 * layout always has the port at 0, the shared columns from 1, TLS at 10, the rule at 11 and a
 * three-part bandwidth at 12. portBizToArray and arrayToPortBiz use offset 1 for biascData and
 * index 12 for Bandwidth, in step with that map.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5516DataSource;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.BandwidthThreeCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBiz_5516_EPONUnCTC;

/**
 * 
 *     SPEC: 1) 5516 EPON 非CTC类型的端口业务参数设置.
 * 
 */
public class TableInfoProvider5516EPONUnCTC extends
		AbstractPortBizTableDataProvider<PortBiz_5516_EPONUnCTC> {

	public TableInfoProvider5516EPONUnCTC(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

		// 前面从0开始
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"),
				 78, vecPort));
		// 第一列是端口，后面从序列1开始.
		addCommonCols(mapCols, 1);

		// TLS
		mapCols.put(10, new ColumnInfo(10, bundleThis.getString("col.tls"),
				68, ONUPortUtils.VEC_TLS));

		// classficationRule = 11 , 分类规则
		mapCols.put(11,
				new ColumnInfo(11,
						bundleThis.getString("col.classficationRule"),
					 68,
						new LanPortClassifyRuleCellEditor(
								new ServiceDiffer5516DataSource())));

		// 增加带宽设置列,这里使用BandwidthThreeCellEditor
		mapCols.put(12,
				new ColumnInfo(12, bundle.getString("BoardwidthSet"), 150,
						new BandwidthThreeCellEditor()));

		return mapCols;
	}

	@Override
	public Object[] portBizToArray(PortBiz_5516_EPONUnCTC portBiz) {
		// Every row gets the value 1 at index 0, the basic fields from offset 1, and the bandwidth
		// at 12, which is always present in the column map.
		Object[] objs = new Object[getColsSize()];
		objs[0] = 1;
		set5516BasicInfoToArray(portBiz.biascData, objs, 1);
		objs[12] = BandwidthThreeCellEditor.beanToString(portBiz.Bandwidth);

		return objs;
	}

	@Override
	public PortBiz_5516_EPONUnCTC arrayToPortBiz(Vector<Object> vecObjs,
			int serviceIndex) {

		PortBiz_5516_EPONUnCTC portBiz = new PortBiz_5516_EPONUnCTC();
		portBiz.biascData = get5516BasicInfoFromVector(vecObjs, 1, serviceIndex);
		// In this bean the bandwidth field is named Bandwidth. A null cell at 12 throws
		// NullPointerException.
		portBiz.Bandwidth = BandwidthThreeCellEditor.stringToBean(vecObjs.get(12).toString());
		// The count comes from the outer bean after both parts are set: for example, a size of 50
		// stores 48.
		portBiz.biascData.bytesOfPortSrv = (short) (portBiz.getSize() - 2);

		return portBiz;
	}
	
	@Override
	public PortBiz_5516_EPONUnCTC createDefaultPortBizBean() {
		PortBiz_5516_EPONUnCTC portBiz = new PortBiz_5516_EPONUnCTC();
		// ONU类型为9674时直接在这里进行带宽的设置.
		if (dataProvider.getOntBean().getType() == 9674) {
			portBiz.Bandwidth.upMAXAllowedBandwidth = 1000000;
			portBiz.Bandwidth.downstreamBandwidth = 1000000;
		}
		return portBiz;

	}
}
