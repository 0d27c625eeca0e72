/*
 * Static client-side cache and facade for PON performance profiles, backed by a single
 * PonPmProfileHelper. The add, modify, delete, bind, unbind and sync calls only forward to the
 * helper with an operation-specific ClientInfoBean and leave the caches untouched, so callers
 * update PROFILE_MAP themselves with addProfileToMap and removeProfileFromMap. queryPmProfile
 * merges a successful result into PROFILE_MAP, and the bind queries hand the bind maps to the
 * helper to fill. getProfileBindNeMap loads the profile-to-NE map lazily when it is empty, and
 * refreshAll clears the profile and profile-to-NE maps and reloads both.
 */
package com.welmerex.biz.anm.ponpmprofile.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.biz.IPonPmProfileHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 类:PonPmProfileCache.java的实现描述: PON性能模板缓存
 */
public class PonPmProfileCache {
    // PON性能模板绑定的网元:<key=PON性能模板ID,value=绑定该模板的网元的ID列表>
    private static final Map<Integer, List<Integer>> PROFILE_BIND_NE_MAP = new HashMap();
    // 网元绑定的性能模板:<key=网元ID,value=该网元绑定的PON性能模板列表>
    private static final Map<Integer, List<Integer>> NE_BIND_PROFILE_MAP = new HashMap();
    // PON性能模板:<key=模板ID,value=模板对象>
    private static final Map<Integer, PonPmProfileBean> PROFILE_MAP = new HashMap();
    // PON性能模板的Helper类
    private static final IPonPmProfileHelper PM_PROFILE_HELPER = new PonPmProfileHelper();

    /**
     * 工具类的私有构造函数
     */
    private PonPmProfileCache() {
    }

    /**
     * 新增单个模板
     *
     * @param bean 待新增的模板
     * @return 操作结果
     */
    public static ErrorCode addPonPmProfile(PonPmProfileBean bean) {
        // Wraps the single bean in a resizable ArrayList rather than the fixed-size list that
        // Arrays.asList returns.
        return addPonPmProfile(new ArrayList<>(Arrays.asList(bean)));
    }

    /**
     * 新增模板
     *
     * @param beans 待新增的模板列表
     * @return 操作结果
     */
    public static ErrorCode addPonPmProfile(List<PonPmProfileBean> beans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65852);

        // 调用接口方法新增模板
        return PM_PROFILE_HELPER.addPonPmProfile(clientInfoBean, beans);
    }

    /**
     * 修改模板
     *
     * @param bean        待修改的模板
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode modifyPmProfile(PonPmProfileBean bean, List<PmProfileErrMsgBean> errMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65853);

        // 调用接口方法并返回结果
        return PM_PROFILE_HELPER.modifyPonPmProfile(clientInfoBean, Arrays.asList(bean), errMsgBeans);
    }

    /**
     * 删除模板
     *
     * @param beans       待删除的模板列表
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode deletePmProfile(List<PonPmProfileBean> beans, List<PmProfileErrMsgBean> errMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65854);

        // 调用接口方法并返回结果
        return PM_PROFILE_HELPER.deletePonPmProfile(clientInfoBean, beans, errMsgBeans);
    }

    /**
     * 删除单个模板
     *
     * @param bean        待删除的模板
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode deletePmProfile(PonPmProfileBean bean, List<PmProfileErrMsgBean> errMsgBeans) {
        return deletePmProfile(Arrays.asList(bean), errMsgBeans);
    }

    /**
     * 查询模板，成功时更新缓存
     *
     * @param profiles 用于保存查询结果的模板列表
     * @return 查询结果
     */
    public static ErrorCode queryPmProfile(List<PonPmProfileBean> profiles) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65851);

        // 调用接口查询模板
        ErrorCode errCode = PM_PROFILE_HELPER.queryPonPmProfile(clientInfoBean, profiles);

        // 判断查询结果是否成功
        if (ErrorCodeUtil.isSuccess(errCode)) {
            // Entries are merged, not replaced: profiles missing from this result stay cached, and
            // Collectors.toMap throws IllegalStateException if two returned profiles share an ID.
            // For example, a cache holding IDs 1 and 2 plus a result with IDs 2 and 3 ends with 1,
            // 2 and 3, where entry 2 is the new bean.
            PROFILE_MAP.putAll(profiles.stream().collect(Collectors.toMap(PonPmProfileBean::getProfileId, Function.identity())));
        }

        return errCode;
    }

    /**
     * 查询单个网元的模板绑定状态
     *
     * @param neId 网元ID
     * @return 查询结果
     */
    public static ErrorCode queryProfileNeBindStatus(int neId) {
        // Wraps the single ID in a one-element array for the array overload.
        return queryNeBindMap(new int[]{neId});
    }

    /**
     * 查询网元的模板绑定状态
     *
     * @param neIds 网元ID列表
     * @return 查询结果
     */
    public static ErrorCode queryNeBindMap(List<Integer> neIds) {
        return queryNeBindMap(neIds.stream().mapToInt(Integer::intValue).toArray());
    }

    /**
     * 查询网元的模板绑定状态
     *
     * @param neIds 网元ID数组
     * @return 查询结果
     */
    public static ErrorCode queryNeBindMap(int[] neIds) {
        // NE_BIND_PROFILE_MAP is passed as the target map for the result.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8200610);

        // 调用接口方法，返回读操作成功是否
        return PM_PROFILE_HELPER.queryProfileNeBindStatus(clientInfoBean, neIds, NE_BIND_PROFILE_MAP);
    }

    /**
     * 查询模板绑定的网元
     *
     * @return 查询结果
     */
    public static ErrorCode queryProfileBindMap() {
        // PROFILE_BIND_NE_MAP is passed as the target map; the same ClientInfoBean code is used as
        // in the per-NE query.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8200610);

        // 调用接口方法，返回读操作成功是否
        return PM_PROFILE_HELPER.queryNeProfileBindStatus(clientInfoBean, PROFILE_BIND_NE_MAP);
    }

    /**
     * 获取指定模板绑定的网元
     *
     * @param profileIds 模板ID列表
     * @param bindNeMap  用于保存结果的映射
     */
    public static void queryProfileBindMap(List<Integer> profileIds, Map<Integer, List<Integer>> bindNeMap) {
        // Loads the profile-to-NE map on first use; if it is still empty afterwards, the next call
        // queries again.
        if (PROFILE_BIND_NE_MAP.isEmpty()) {
            queryProfileBindMap();
        }
        // Each requested ID gets its cached NE list, which is the cache's own list object, or a
        // new empty list when no NE is bound to it; an existing entry for the same ID in bindNeMap
        // is overwritten.
        profileIds.forEach(o -> bindNeMap.put(o, PROFILE_BIND_NE_MAP.containsKey(o) ? PROFILE_BIND_NE_MAP.get(o) : new ArrayList<>()));
    }

    /**
     * 将模板绑定到网元
     *
     * @param beans       绑定信息列表
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode profileBindToNe(List<NeBindPmProfileBean> beans, List<PmProfileErrMsgBean> errMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65855);
        return PM_PROFILE_HELPER.ponPmProfileBindingToNe(clientInfoBean, beans, errMsgBeans);
    }

    /**
     * 解除模板与网元的绑定
     *
     * @param beans       绑定信息列表
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode profileUnbindFromNe(List<NeBindPmProfileBean> beans, List<PmProfileErrMsgBean> errMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65856);
        return PM_PROFILE_HELPER.deleteBindedProfileFromNe(clientInfoBean, beans, errMsgBeans);
    }

    /**
     * 从设备同步模板
     *
     * @param neids       网元ID列表
     * @param errMsgBeans 错误信息列表
     * @return 操作结果
     */
    public static ErrorCode syncFromDev(List<Integer> neids, List<PmProfileErrMsgBean> errMsgBeans) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(65857);
        // The ID list is unboxed into an int array, and a null element would throw
        // NullPointerException here.
        int[] neidArray = neids.stream().mapToInt(Integer::intValue).toArray();
        return PM_PROFILE_HELPER.syncProfiles(clientInfoBean, neidArray, errMsgBeans);
    }

    /**
     * 获取模板绑定网元的映射，为空时先查询
     *
     * @return 模板绑定网元的映射
     */
    public static Map<Integer, List<Integer>> getProfileBindNeMap() {
        // Same lazy load as above, so an empty binding result triggers a query on every call.
        if (PROFILE_BIND_NE_MAP.isEmpty()) {
            queryProfileBindMap();
        }
        return PROFILE_BIND_NE_MAP;
    }

    /**
     * 获取模板缓存
     *
     * @return 模板缓存
     */
    public static Map<Integer, PonPmProfileBean> getProfileMap() {
        // Returns the cache map itself, so callers such as the copy table model see later
        // additions and removals.
        return PROFILE_MAP;
    }

    /**
     * 清空并重新加载缓存数据
     *
     * @return 模板查询结果
     */
    public static ErrorCode refreshAll() {
        // 清空集合中的元素
        PROFILE_MAP.clear();
        // NE_BIND_PROFILE_MAP is not cleared here, so its entries survive a refresh.
        PROFILE_BIND_NE_MAP.clear();

        // 重新加载元素到集合中
        queryProfileBindMap();
        List<PonPmProfileBean> profileList = new ArrayList<>();
        // Only the profile query's code is returned; the result of the bind query above is not
        // checked.
        return queryPmProfile(profileList);
    }

    /**
     * 从缓存中移除模板
     *
     * @param profileId 模板ID
     */
    public static void removeProfileFromMap(int profileId) {
        // Removing an ID that is not cached does nothing.
        PROFILE_MAP.remove(profileId);
    }

    /**
     * 将模板加入缓存
     *
     * @param bean 模板
     */
    public static void addProfileToMap(PonPmProfileBean bean) {
        // Adds the bean, or replaces the entry already keyed by its profile ID.
        PROFILE_MAP.put(bean.getProfileId(), bean);
    }
}
