/*
 * Performs no validation at any scope; it only limits how many services each LAN port may hold.
 * LAN 2 on ONU types 939 and 940 accepts two services, and every other port accepts one.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.List;
import java.util.Map;

public class PortBizValidator5116UnCTCUnQinQ extends AbstractPortBizValidator<BaseDataBean> {

    public PortBizValidator5116UnCTCUnQinQ(ONUBizDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public boolean validateForOnuRange(Map<Integer, List<BaseDataBean>> mapPortBiz) {
        return true;
    }

    @Override
    public boolean validateForLanRange(int portId, List<BaseDataBean> baseDataBeans) {
        return true;
    }

    @Override
    public boolean validateForPortBizRange(int portId, BaseDataBean baseDataBean) {
        return true;
    }

    @Override
    public boolean canAdd(int lanNo, Map<Integer, List<BaseDataBean>> portMap) {
        // A LAN number with no list counts as 0 services. Example: LAN 2 on type 939 holding one
        // service gives 1 < 2, so adding is allowed; with two services adding is refused.
        int onuType = dataProvider.getOntBean().getType();
        List<BaseDataBean> lst = portMap.get(lanNo);
        int curSize = (lst == null ? 0 : lst.size());
        
        if (lanNo == 2 && (onuType == 939 || onuType == 940)) {
            return (curSize < 2);
        }
        
        return (curSize < 1);
    }

}
