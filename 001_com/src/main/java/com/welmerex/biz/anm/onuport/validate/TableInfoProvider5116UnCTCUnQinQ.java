/*
 * Converts 5116 non-CTC, non-QinQ port service beans to and from table rows. It builds its own
 * column layout and reads and writes the basic fields itself instead of using addCommonCols. Cells
 * 1 to 5 hold service name, VLAN ID, mode, cos and classification rule. TYPE_AN5116_UnCTC_UnQinQ
 * adds a bandwidth cell at 6 and wraps the basic bean. TYPE_AN5116_UnCTCB_UnQinQ uses the basic
 * bean alone. Every public method branches on dataProvider.getLanProtocalType() and returns nulls
 * for any other type.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.BandwidthThreeCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import lanmeza.onuport.PortBizBasic_5116UnQinQ;
import lanmeza.onuport.PortBiz_5116_UnCTCUnQinQ;
import lanmeza.onuport.Rule;

/**
 * 
 * SPEC: 1) 5116非CTC、非QinQ类型的端口业务参数设置.
 *
 */
public class TableInfoProvider5116UnCTCUnQinQ extends AbstractPortBizTableDataProvider<BaseDataBean> {

	public TableInfoProvider5116UnCTCUnQinQ(ONUBizDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	protected Map<Integer, ColumnInfo> createTableColsNameMap() {
		Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
		// 前面从0开始
		mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));

		// The list starts with a blank entry so a row can hold no service name. One entry follows
		// per key of getMapVlanIdRange(), in that key set's iteration order.
		Vector<NameValue> vecServiceName = new Vector<NameValue>();
		vecServiceName.add(new NameValue("", ""));
		// 可见vlan集合使用区间Map中的业务名称去组合.
		Set<String> setSVlanName = dataProvider.getMapVlanIdRange().keySet();
		for (String serviceName : setSVlanName) {
			vecServiceName.add(new NameValue(serviceName, serviceName));
		}
		// Columns are numbered by a running index. In put(++index, new ColumnInfo(index, ...)),
		// Java evaluates the key argument first, so the key and the column's own number agree: 1
		// name, 2 VLAN ID, 3 mode, 4 cos, 5 rule, and 6 bandwidth.
		int index = 1;
		mapCols.put(index, new ColumnInfo(index, bundleThis.getString("col.bizVlanName"),
				100, vecServiceName));
		mapCols.put(++index, new ColumnInfo(index, bundleThis.getString("col.bizVlanID"), 78,
				0L, 4085L));
		// 可见模式
		mapCols.put(
				++index,
				new ColumnInfo(index, bundleThis.getString("col.bizVlanMode"), 78,
						ONUPortUtils.createOld5116VlanMode(isFTTH)));

		// Like the mode list above, the cos options come from ONUPortUtils and vary with the
		// inherited isFTTH flag.
		mapCols.put(
				++index,
				new ColumnInfo(index, bundleThis.getString("col.cos"), 78, ONUPortUtils
						.createOld5116Cos(isFTTH)));

		// 分类规则
		mapCols.put(
				++index,
				new ColumnInfo(index, bundleThis.getString("col.classficationRule"), 68,
						new LanPortClassifyRuleCellEditor(new ServiceDiffer5116DataSource())));
		
		// 增加带宽设置列
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
			// Only TYPE_AN5116_UnCTC_UnQinQ gets this column. portBizToArray and arrayToPortBiz
			// hard-code index 6 for it, which matches the running index only while exactly five
			// columns come before it.
			mapCols.put(
					++index,
					new ColumnInfo(index, bundle.getString("BoardwidthSet"), 150,
							new BandwidthThreeCellEditor()));
		}
	
		return mapCols;
	}

	@Override
	public Object[] portBizToArray(BaseDataBean bizData) {
		// A type and bean class that do not match either branch leave every cell null.
		Object[] objs = new Object[getColsSize()];
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ
				&& bizData instanceof PortBizBasic_5116UnQinQ) {
			PortBizBasic_5116UnQinQ portBiz = (PortBizBasic_5116UnQinQ) bizData;
			objs[0] = 1;
			set5116UnQinQBasicInfoToArray(portBiz, objs, 0);

		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
				&& bizData instanceof PortBiz_5116_UnCTCUnQinQ) {
			PortBiz_5116_UnCTCUnQinQ portBiz = (PortBiz_5116_UnCTCUnQinQ) bizData;
			set5116UnQinQBasicInfoToArray(portBiz.baicParm, objs, 0);
			objs[0] = 1;
			objs[6] = BandwidthThreeCellEditor.beanToString(portBiz.bindWidth);
		}

		return objs;
	}

	@Override
	public BaseDataBean arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex) {
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
			// The basic bean is read from cells 1 to 5 and the bandwidth is parsed from cell 6.
			// bytesOfPortSrv is set on the inner bean, but from the outer bean's getSize() once
			// both parts are assigned.
			PortBizBasic_5116UnQinQ portBizBasic = get5116UnQinQBasicInfoFromVector(vecObjs, 0);
			PortBiz_5116_UnCTCUnQinQ portBiz = new PortBiz_5116_UnCTCUnQinQ();
			portBiz.baicParm = portBizBasic;
			portBiz.bindWidth = BandwidthThreeCellEditor.stringToBean(vecObjs.get(6).toString());
			portBizBasic.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;

		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
			// The bare variant counts from its own getSize(); for example, a size of 20 gives 18.
			PortBizBasic_5116UnQinQ portBiz = get5116UnQinQBasicInfoFromVector(vecObjs, 0);
			portBiz.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
			return portBiz;
		}

		return null;
	}

	@Override
	public BaseDataBean createDefaultPortBizBean() {

		PortBizBasic_5116UnQinQ basicData = new PortBizBasic_5116UnQinQ();
		// This is set on the basic bean before the type check, so both variants start with rule
		// type -1. Any other protocol type discards the bean and returns null.
		basicData.classficationRule.type = -1;
		if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
			PortBiz_5116_UnCTCUnQinQ data = new PortBiz_5116_UnCTCUnQinQ();
			data.baicParm = basicData;
			return data;
		} else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
			return basicData;
		}
		return null;
	}

	// 设置UnQinQ类型的BiscBean内容到objects中的数据端口.
	protected void set5116UnQinQBasicInfoToArray(PortBizBasic_5116UnQinQ basicInfo, Object[] objects, int startIndex) {
		// startIndex is the port column. The five fields go to the next five cells in the order
		// the column map numbers them, so startIndex 0 fills cells 1 to 5.
		objects[startIndex + 1] = basicInfo.getserviceName();
		objects[startIndex + 2] = basicInfo.sVlanID;
		objects[startIndex + 3] = basicInfo.svlanMode;
		objects[startIndex + 4] = basicInfo.svlancos;
		objects[startIndex + 5] = basicInfo.classficationRule;
	}

	// 从表格界面取出对应端口的设置数据,转为对象,注意这里不处理端口部分的数据.
	protected PortBizBasic_5116UnQinQ get5116UnQinQBasicInfoFromVector(Vector<Object> vecObjs, int startIndex) {
		// Pre-increment makes the first read startIndex+1, mirroring the setter: with startIndex
		// 0, cells 1 to 5 are read and the port cell is skipped.
		int index = startIndex;
		PortBizBasic_5116UnQinQ basic = new PortBizBasic_5116UnQinQ();
		basic.setserviceName(vecObjs.get(++index).toString());
		// Numeric cells are parsed from their text. A blank or non-numeric value throws
		// NumberFormatException, and so does a VLAN ID above 32767 for Short.valueOf.
		basic.sVlanID = Short.valueOf(vecObjs.get(++index).toString());
		basic.svlanMode = Byte.valueOf(vecObjs.get(++index).toString());
		basic.svlancos = Byte.valueOf(vecObjs.get(++index).toString());
		// The rule cell must hold a Rule object, as the setter stores it, or this cast throws
		// ClassCastException.
		basic.classficationRule = (Rule) (vecObjs.get(++index));
		return basic;
	}
}
