/*
 * Wraps the capability-set helper service and keeps a static map from template id to bound network
 * element ids. refreshAll reloads template data from the static data provider, then queries
 * bindings for every loaded template id and stores the result in that map. Add, modify, delete,
 * bind and unbind pass through to the helper with a client info built from a fixed code and do not
 * update the map, so a refresh or binding query is needed afterwards for isBindToNe to see the
 * change.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapSetRelateNeBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 能力集biz层缓存
 */

public class OnuCapabilitySetCache {

    /**
     * Both services are looked up once at class initialisation; Lookup returns null when no
     * implementation is registered, and any later call on that field then fails.
     */
    private static IOnuCapabilitySetHelper onuSetHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
    private static IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(
            IOnuCapStaticDataProvider.class);

    /**
     * A plain HashMap with no synchronisation, handed out by reference through
     * getOnuCapRelateNeMap, so callers see later merges.
     */
    private static Map<Integer, List<Integer>> onuCapRelateNeMap =
            new HashMap<Integer, List<Integer>>();

    /**
     * 重新加载能力集数据并刷新能力集与网元的绑定关系
     *
     * @return 错误码
     */
    public static ErrorCode refreshAll() {
        // Cleared first, so if the binding query below fails the map stays empty rather than
        // holding stale bindings.
        onuCapRelateNeMap.clear();
        onuCapDataProvider.loadData();
        Map<Integer, OnuCapabilityTemplateBean> onuCapabilityTemplateBeanMap =
                onuCapDataProvider.getOnuCapsMap();
        // The keys of the template map are the template ids; despite its name, neIds holds these
        // template ids.
        List<Integer> templateIds = new ArrayList<Integer>();
        for (Integer key : onuCapabilityTemplateBeanMap.keySet()) {
            templateIds.add(key);
        }
        int[] neIds = ArrayUtils.lstToArray(templateIds);
        Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
        // This query also merges its results into onuCapRelateNeMap, so the map is filled even
        // before the reference swap below.
        ErrorCode error = queryBindingNeByOnuCapabilityId(neIds, map);
        // On success the shared field is replaced by the fresh map, so a caller still holding the
        // old reference keeps the old map instance.
        if (isSuccess(error)) {
            onuCapRelateNeMap = map;
        }
        return error;
    }

    /**
     * 添加能力集约定
     */
    public static ErrorCode addOnuCapabilitySet(OnuCapabilityTemplateBean onuCapabilityBean,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        // Each operation builds its client info from its own fixed code.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120102);
        return onuSetHelper.addOnuCapabilitySet(clientInfoBean, onuCapabilityBean,
                errorMsgBeans);
    }

    /**
     * 修改能力集约定
     */
    public static ErrorCode modifyOnuCapabilitySet(OnuCapabilityTemplateBean onuCapabilityBean,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120103);
        return onuSetHelper.modifyOnuCapabilitySet(clientInfoBean, onuCapabilityBean,
                errorMsgBeans);
    }

    /**
     * 删除能力集约定
     */
    public static ErrorCode deleteOnuCapabilitySet(int[] onuCapIds,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120104);
        return onuSetHelper.deleteOnuCapabilitySet(clientInfoBean, onuCapIds,
                errorMsgBeans);
    }

    /**
     * 查询所有能力集约定
     *
     * @param onuCapabilityBeans 查询结果
     * @return 错误码
     */
    public static ErrorCode queryOnuCapabilitySetList(
            List<OnuCapabilityTemplateBean> onuCapabilityBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120101);
        return onuSetHelper.queryOnuCapabilitySetList(clientInfoBean,
                onuCapabilityBeans);
    }

    /**
     * 查询能力集约定所绑定的网元
     *
     * @param ids 能力集id
     * @param map 查询结果，能力集id到网元id列表
     * @return 错误码
     */
    public static ErrorCode queryBindingNeByOnuCapabilityId(int[] ids,
            Map<Integer, List<Integer>> map) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120101);
        // The helper fills the caller's map; results are only copied into the cache when the call
        // succeeds.
        ErrorCode errCode = onuSetHelper.queryNeByOnuCapabilityIds(clientInfoBean, ids, map);
        if (isSuccess(errCode)) {
            // Entries are merged key by key, so templates not in this result keep their earlier
            // binding lists.
            for (Integer key : map.keySet()) {
                onuCapRelateNeMap.put(key, map.get(key));
            }
        }
        return errCode;
    }

    /**
     * 根据网元列表进行绑定
     *
     * @param onuCapSetRelateNeBeans
     * @param errorMsgBeans
     * @return 错误码
     */
    public static ErrorCode onuCapSetBindingToNe(
            List<OnuCapSetRelateNeBean> onuCapSetRelateNeBeans,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120105);
        return onuSetHelper.onuCapSetBindingToNe(clientInfoBean,
                onuCapSetRelateNeBeans, errorMsgBeans);
    }

    /**
     * 根据网元列表进行解绑
     *
     * @param onuCapSetRelateNeBeans
     * @param errorMsgBeans
     * @return 错误码
     */
    public static ErrorCode delectBindingNeFromOnuCapSet(
            List<OnuCapSetRelateNeBean> onuCapSetRelateNeBeans,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(120106);
        return onuSetHelper.delectBindingNeFromOnuCapSet(clientInfoBean,
                onuCapSetRelateNeBeans, errorMsgBeans);
    }

    /**
     * 判断是否成功
     *
     * @param errCode
     * @return 成功返回true
     */
    public static boolean isSuccess(ErrorCode errCode) {
        return ErrorCodeUtil.isSuccess(errCode);
    }

    /**
     * Returns the live shared map, not a copy, so changes a caller makes to it affect the cache.
     */
    public static Map<Integer, List<Integer>> getOnuCapRelateNeMap() {
        return onuCapRelateNeMap;
    }

}
