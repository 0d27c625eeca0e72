/*
 * Maps the LAN protocol type of an ONUBizDataProvider to the matching table info provider,
 * validator and cell attribute provider for the port-service table, all through one shared factory
 * instance. The first two methods switch on the same protocol type values and return null for a
 * null provider or for a type they do not list.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;

import java.util.Vector;

/**
 * 
 * ClassName: PortBizProviderFactory<br>
 * Function: BizPanel上Table相关的Provider设置工厂方法
 * 
 */
public class PortBizProviderFactory {
	private static PortBizProviderFactory instance = null;

	private PortBizProviderFactory() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PortBizProviderFactory getInstance() {
		if (instance == null) {
			instance = new PortBizProviderFactory();
		}
		return instance;
	}

	public AbstractPortBizTableDataProvider createDataProvider(
			ONUBizDataProvider dataProvider) {
		if (dataProvider == null) {
			return null;
		}
		switch (dataProvider.getLanProtocalType()) {
		case TYPE_AN5516_GPONOld:
			return new TableInfoProvider5516GponOld(dataProvider);
		case TYPE_AN5516_GPONNew:
			return new TableInfoProvider5516GponNew(dataProvider);
		case TYPE_AN5516_EPONUnCTC:
			return new TableInfoProvider5516EPONUnCTC(dataProvider);
		// Both the EPON CTC and 07C types fall through to the same table info provider.
		case TYPE_AN5516_EPONCTC:
			// 兼容07C_EPON口共用AN5516_E应用
		case TYPE_5516_07C:
			return new TableInfoProvider5516EPONCTC(dataProvider);
		case TYPE_AN5516_V4:
			return new TableInfoProvider5516EPONV4(dataProvider);
		case TYPE_AN5116_CTC:
		case TYPE_5116_07C:
			return new TableInfoProvider5116CTC(dataProvider);
		case TYPE_AN5116_UnCTC:
		case TYPE_AN5116_UnCTCB:
			return new TableInfoProvider5116UnCTC(dataProvider);
		case TYPE_AN5116_UnCTC_UnQinQ:
		case TYPE_AN5116_UnCTCB_UnQinQ:
			return new TableInfoProvider5116UnCTCUnQinQ(dataProvider);
		default:
			return null;
		}
	}

	public AbstractPortBizValidator createDataValidator(
			ONUBizDataProvider dataProvider) {
		if (dataProvider == null) {
			return null;
		}
		switch (dataProvider.getLanProtocalType()) {
		case TYPE_AN5516_GPONOld:
			return new PortBizValidator5516GponOld(dataProvider);
		case TYPE_AN5516_GPONNew:
			return new PortBizValidator5516GponNew(dataProvider);
		case TYPE_AN5516_EPONUnCTC:
			return new PortBizValidator5516EponUnCTC(dataProvider);
		case TYPE_AN5516_EPONCTC:
			return new PortBizValidator5516EponCTC(dataProvider);
		// 07C shares the EPON CTC validator, matching the table info mapping above; the 5116 07C,
		// UnCTCB and UnCTCB_UnQinQ types likewise reuse the validator of their base type.
		case TYPE_5516_07C:
			return new PortBizValidator5516EponCTC(dataProvider);
		case TYPE_AN5516_V4:
			return new PortBizValidator5516EponV4(dataProvider);
		case TYPE_AN5116_CTC:
			return new PortBizValidator5116CTC(dataProvider);
		case TYPE_5116_07C:
			return new PortBizValidator5116CTC(dataProvider);
		case TYPE_AN5116_UnCTC:
			return new PortBizValidator5116UnCTC(dataProvider);
		case TYPE_AN5116_UnCTCB:
			return new PortBizValidator5116UnCTC(dataProvider);
		case TYPE_AN5116_UnCTC_UnQinQ:
			return new PortBizValidator5116UnCTCUnQinQ(dataProvider);
		case TYPE_AN5116_UnCTCB_UnQinQ:
			return new PortBizValidator5116UnCTCUnQinQ(dataProvider);
		default:
			return null;
		}
	}

	public IPortBizTableCellAttributeProvider createTableCellProvider(
			Vector dataVector, ONUBizDataProvider dataProvider,
			AbstractPortBizTableDataProvider tableProvider) {
		// Branches are tried in order and the first match wins: 5516, then 5516 V4, and every
		// other type is handled as 5116. Unlike the switches above, an unknown type never yields
		// null here.
		if (ONUPortUtils.isAN5516(dataProvider.getLanProtocalType())) {
			return new TableCellAttrInfo5516Provider(dataVector, tableProvider,
					dataProvider);
		} else if (ONUPortUtils.isAN5516V4(dataProvider.getLanProtocalType())) {
			return new TableCellAttrInfo5516V4Provider(dataVector,
					tableProvider, dataProvider);
		} else {
			// For 5116 the provider's QinQ switch picks the class: a closed switch gives the
			// UnQinQ variant, an open one the standard provider.
			if(!dataProvider.isIs5116QinQSwitchOpen()){
				return new TableCellAttrInfo5116ProviderUnQinQ(dataVector,
						tableProvider, dataProvider);
			}else {
				return new TableCellAttrInfo5116Provider(dataVector, tableProvider,
						dataProvider);
			}
		}
	}
}
