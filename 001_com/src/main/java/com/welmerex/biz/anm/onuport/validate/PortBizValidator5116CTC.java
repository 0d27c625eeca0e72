/*
 * Checks port services for 5116 CTC ONUs by adding type-specific rules to the three validation
 * stages of AbstractPortBizValidator. Whether the ONU is FTTH is decided once in the constructor,
 * and this changes the limits: FTTH ONUs cap the services of the whole ONU at 16, while others cap
 * each LAN port at 16. Each stage returns on its first failed rule, so it records at most one
 * message. canAdd refuses a new service once a count reaches 16, the highest count these stages
 * accept.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.ONUType;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

import lanmeza.onuport.BandwidthFive;
import lanmeza.onuport.PortBizBasic_5116;

/**
 * 
 * ClassName: PortBizValidator5116CTC<br>
 * Function: 5116C版本配置业务参数验证
 */
public class PortBizValidator5116CTC extends
		AbstractPortBizValidator<BaseDataBean> {
	// 根据Ont类型判断是否为FTTH
	protected boolean isFTTH;

	public PortBizValidator5116CTC(ONUBizDataProvider dataProvider) {
		super(dataProvider);
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
				ICmStaticDataProvider.class);
		this.isFTTH = cmStaticDataProvider.isFtthOnt(this.dataProvider
				.getOntBean().getType());
	}

	@Override
	public boolean validateForOnuRange(Map<Integer, List<BaseDataBean>> mapPortBiz) {
		if (super.validateForOnuRange(mapPortBiz) == false) {
			return false;
		}
		// 1、对于FTTH不能超过16条
		if (this.isFTTH && ONUPortUtils.numberOfPortBiz(mapPortBiz) > 16) {
			pushErrorMsg(bundleError.getString("onuServiceNumErrorMsg"));
			return false;
		}
		
		//对于不支持扁平化透传业务的设备透传业务数量的限制
		int type = dataProvider.getOntBean().getType();
		// For ONU types outside this limit list, unless the helper count below is exactly 1, any
		// service with translate state enabled fails the whole ONU.
		if(!ONUType.isCTCTranEnableLimitOnuType(type)){
			if (ONUPortUtils.numberOf5116PortBiz(mapPortBiz,
					1, -1) != 1) {
				Iterator<Map.Entry<Integer, List<BaseDataBean>>> iterator = mapPortBiz.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					List<BaseDataBean> baseDataBeans = iterator.next().getValue();
					for(BaseDataBean baseDataBean: baseDataBeans){
						if(baseDataBean == null){
							continue;
						}
						PortBizBasic_5116 basic5116 = ONUPortUtils
								.get5116Basic(baseDataBean);
						if (basic5116 != null && basic5116.isTranslateState()) {
							pushErrorMsg(bundleError.getString("tranEnbaleErrorMsg"));
							return false;
						}
					}
				}
			}
		}
		// For the two type codes here, a helper count above 2 fails.
		if (type == 939
				|| type == 932) {
			if (ONUPortUtils.numberOf5116PortBiz(mapPortBiz,
					-1, 0) > 2) {
				pushErrorMsg(bundleError.getString("castServiceNumErrorMsg3"));
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean validateForLanRange(final int portId, List<BaseDataBean> baseDataBeans) {
		if (super.validateForLanRange(portId, baseDataBeans) == false) {
			return false;
		}
		// 1、非FTTH的LAN口业务不能超过16条
		if (!this.isFTTH
				&& (baseDataBeans != null && baseDataBeans.size() > 16)) {
			pushErrorMsg(portId, bundleError.getString("serviceNumErrorMsg"));
			return false;
		}
		// 对于光猫不校验当前cvlan不能同时是透传与非透传业务
		if (!this.isFTTH) {
			List<Short> vlanList1 = ONUPortUtils.get5116VlanIDs(baseDataBeans,
					1, -1);
			List<Short> vlanList2 = ONUPortUtils.get5116VlanIDs(baseDataBeans,
					3, -1);
			// Checked only when both helper lists have entries; a service fails if its C-VLAN is
			// set, its cvlanMode is 1 or 3, and its C-VLAN appears in both lists.
			if (!vlanList1.isEmpty() && !vlanList2.isEmpty()) {
				for(BaseDataBean baseDataBean:baseDataBeans){
					if(baseDataBean == null ){
						continue;
					}
					PortBizBasic_5116 basic = ONUPortUtils
							.get5116Basic(baseDataBean);
					if (basic.cVlanID != -1
							&& (((basic.cvlanMode == 1)
									|| (basic.cvlanMode == 3)) && vlanList1
									.contains(basic.cVlanID))
							&& ((vlanList2.contains(basic.cVlanID)))) {
						pushErrorMsg(
								portId,
								bundleError.getString("transparentSeriveVlanIDErrorMsg"));
						return false;
					}
				}
			}
		}
		// 特定ONU类型每个LAN口内只能建立一条该类业务
		if (ONUType.isCTCOneCastOneTagOnuType(dataProvider.getOntBean()
				.getType())
				&& ONUPortUtils
						.numberOf5116PortBiz(
								baseDataBeans,
								1, 0) > 1) {
			pushErrorMsg(portId, bundleError.getString("specialOnuOneTagErrorMsg"));
			return false;
		}
		return true;
	}

	@Override
	public boolean validateForPortBizRange(final int portId, BaseDataBean baseDataBean) {
		if (super.validateForPortBizRange(portId, baseDataBean) == false) {
			return false;
		}
		// A null service has nothing to check and passes.
		if (baseDataBean == null) {
			return true;
		}
		PortBizBasic_5116 basic = ONUPortUtils.get5116Basic(baseDataBean);
		// 1、透传状态下C-vlan不能空
		if (basic.bTranslateState == 1
				&& basic.cVlanID == -1) {
			pushErrorMsg(portId, bundleError.getString("cVLANEmptyErrorMsg1"));
			return false;
		}
		// 2、透传状态下tran-vlanid不能空
		if (basic.bTranslateState == 1
				&& basic.translateValue == -1) {
			pushErrorMsg(portId, bundleError.getString("tranvidEmptyErrorMsg1"));
			return false;
		}
		BandwidthFive bandFive = ONUPortUtils.get5116BandwidthFive(baseDataBean);
		// For FTTH, each direction's max minus min bandwidth must be 0 or at least 256. Max 1000
		// with min 800 gives 200 and fails; 1000 with 744 gives 256 and passes; a min above the
		// max gives a negative difference and fails.
		if (this.isFTTH && bandFive != null) {
			int diff = bandFive.upMAXAllowedBandwidth
					- bandFive.upMINGuaranteedBandwidth;
			if (diff != 0 && diff < 256) {
				pushErrorMsg(portId, bundleError.getString("bandWidthErrorMsg"));
				return false;
			}
			diff = bandFive.downMAXAllowedBandwidth
					- bandFive.downMINGuaranteed;
			if (diff != 0 && diff < 256) {
				pushErrorMsg(portId, bundleError.getString("bandWidthErrorMsg"));
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canAdd(final int lanNo, Map<Integer, List<BaseDataBean>> portBizMap) {
		// 根据指定的LanNo与当前生效业务的数量，<兼容光猫总业务超过16条时同样的校验>
		if (this.isFTTH
				&& ONUPortUtils
						.numberOfPortBiz(portBizMap) >= 16) {
			return false;
		} else if (!this.isFTTH
				&& portBizMap.get(lanNo) != null
				&& portBizMap.get(lanNo).size() >= 16) {
			return false;
		}
		return true;
	}
}
