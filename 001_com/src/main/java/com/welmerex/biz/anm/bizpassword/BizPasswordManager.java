/*
 * Keeps, for each user and each configured business, a password mode that decides whether a page
 * asks for the reserved password. Settings are loaded and saved through a helper taken from the
 * global Lookup. loadBizConfigData reads the business configs once into three static maps: id to
 * config, page index to id, and display name to id. loadData refreshes users on a background
 * worker, reads every user's settings and aligns each list with the loaded configs. Configs must
 * be loaded first, because both bean builders walk bizConfigMap. getBizPasswordMode,
 * updateUserPassword and save then work on the shared static cache.
 */
package com.welmerex.biz.anm.bizpassword;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.BizConfigBean;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.anm.biz.IWifiWebPasswordHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.user.MgrAreaBean;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.user.primgr.PrivilegeMgrStaticData;
import com.google.common.base.Splitter;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.fc.filedb.eh.XmlUtil;
import org.openide.util.Lookup;

public class BizPasswordManager {

    /**
     * Per-user settings cache. loadData replaces it as a whole, and getBizPasswordMode and
     * updateUserPassword fill it one user at a time.
     */
    private static Map<Integer, List<BizPasswordBean>> userPasswordMap = Maps.newHashMap();

    /**
     * The tree map keeps business ids in ascending order, so every list built from its values is
     * in id order.
     */
    private static Map<Integer, BizConfigBean> bizConfigMap = Maps.newTreeMap();

    /**
     * The BiMap lets getBizName look up by id through inverse(). Putting a second name for an id
     * that is already mapped throws IllegalArgumentException.
     */
    private static BiMap<String, Integer> bizName2IdMap = HashBiMap.create();

    private static Map<Integer, Integer> pageIndex2BizIdMap = Maps.newHashMap();

    private static IWifiWebPasswordHelper helper = Lookup.getDefault().lookup(IWifiWebPasswordHelper.class);

    /**
     * Set only after a successful config read, so a failed read is tried again on the next call.
     */
    private static boolean hasLoaded = false;

    private static Logger logger = Logger.getLogger(BizPasswordManager.class);

    /**
     * The user refresh and the database reads run off the event thread. doneCallBack runs on the
     * event thread whenever doInBackground finished without throwing, even if the returned error
     * code reports a failure.
     */
    public static void loadData(final Runnable doneCallBack) {

        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {

                // Users are refreshed first because getUserIds and the default modes depend on the
                // user list and each user's privileges.
                ErrorCode errCode = PrivilegeMgrStaticData.refreshUsers();

                if (ErrorCodeUtil.isSuccess(errCode)) {
                    loadBizConfigData();
                    // The cache is cleared before the read, so a failed read leaves it empty
                    // instead of stale.
                    userPasswordMap.clear();
                    List<Integer> userIds = getUserIds();

                    ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);

                    Vector<Integer> userIdVec = new Vector<>();
                    for (int i = 0; i < userIds.size(); i++) {
                        userIdVec.add(userIds.get(i));
                    }

                    Map<Integer, List<BizPasswordBean>> uersIdMap = new HashMap<>();

                    ErrorCode errorCode = helper.readDatabase(clientInfoBean, userIdVec, uersIdMap);
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // Each returned user gets a rebuilt list, with defaults for an empty list
                        // and alignment for a stored one. replace only changes the value of a key
                        // that already exists, so iterating keySet stays valid.
                        for (int userId : uersIdMap.keySet()) {
                            List<BizPasswordBean> bizPasswordModeBeans = Lists.newArrayList();
                            if (MiscUtils.isNullOrEmpty(uersIdMap.get(userId))) {
                                bizPasswordModeBeans = createDefaultBizPasswordBeans(userId);
                                uersIdMap.replace(userId, bizPasswordModeBeans);
                            } else {
                                bizPasswordModeBeans = createBizPasswordBeans(userId, uersIdMap.get(userId));
                                uersIdMap.replace(userId, bizPasswordModeBeans);
                            }
                        }
                        // The helper's map is swapped in whole. Users it did not return have no
                        // cache entry and are read on demand by getBizPasswordMode.
                        userPasswordMap = uersIdMap;
                    } else {
                        logger.error("read user password of biz error!");
                    }

                }

                // Returns the result of the user refresh, not of the password read.
                return errCode;
            }

            @Override
            protected void done() {
                try {
                    get();
                    if (doneCallBack != null) {
                        doneCallBack.run();
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
            }
        };
        worker.execute();

    }

    /**
     * The given list becomes the cached entry, and save writes this list back.
     */
    public static void updateUserPassword(int userId, List<BizPasswordBean> bizPasswordBeans) {
        userPasswordMap.put(userId, bizPasswordBeans);
    }

    public static boolean isPasswordPreBiz(int pageIndex) {
        return pageIndex2BizIdMap.containsKey(pageIndex);
    }

    /**
     * Runs at most once after a success. Entries are added without clearing the maps first.
     */
    public static void loadBizConfigData() {

        if (hasLoaded) {
            return;
        }
        List<BizConfigBean> bizConfigBeans = Lists.newArrayList();

        ErrorCode errorCode = helper.readBizConfigInfo(ClientInfoFactory.create(0), bizConfigBeans);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (BizConfigBean bean : bizConfigBeans) {
                bizConfigMap.put(bean.getBizId(), bean);

                // A page index listed by two businesses maps to the one read last.
                for (int pageIndex : bean.getPageIndex()) {
                    pageIndex2BizIdMap.put(pageIndex, bean.getBizId());
                }

                if (MiscUtils.isLocalChina()) {
                    bizName2IdMap.put(bean.getCnName(), bean.getBizId());
                } else {
                    bizName2IdMap.put(bean.getEnName(), bean.getBizId());
                }
            }
            hasLoaded = true;
        } else {
            logger.error("read password biz config error!");
        }
    }

    /**
     * Always reads the current user's settings again (isConfigRead is true), even for unmapped
     * pages. Example: page 5 mapped to business 3 with mode 1 gives true, while mode 0 or an
     * unmapped page gives false.
     */
    public static boolean showPassword(int pageIndex) {

        List<BizPasswordBean> bizPasswordModes = getBizPasswordMode(CurrentUser.getCurrentUserInfo().getUserInfo().getUserId(), true);

        if (!pageIndex2BizIdMap.containsKey(pageIndex)) {
            return false;
        }

        int bizId = pageIndex2BizIdMap.get(pageIndex);

        for (BizPasswordBean bizPasswordBean : bizPasswordModes) {
            if (bizId == bizPasswordBean.getBizId() && bizPasswordBean.getPassWordMode() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads configs from a bundled XML resource, where each child element gives bizId, cn, en and
     * a comma-separated pageIndex. It fills bizConfigMap and bizName2IdMap but not
     * pageIndex2BizIdMap, and it leaves hasLoaded unchanged.
     */
    public void loadBizConfigDataFromXml() {

        String configFilePath = "/com/welmerex/biz/anm/webpassword/bizPasswordConfig.xml";

        try {
            Document document = XmlUtil.readXml(getClass().getResource(configFilePath));
            Element rootElement = document.getRootElement();
            List<Element> elements = rootElement.elements();

            for (Element e : elements) {
                BizConfigBean bean = new BizConfigBean();
                bean.setBizId(Integer.parseInt(e.element("bizId").getText()));
                bean.setCnName(e.element("cn").getText());
                bean.setEnName(e.element("en").getText());
                String pageIndexString = e.element("pageIndex").getText().trim();
                bean.setPageIndex(getPageIndexList(pageIndexString));
                bizConfigMap.put(bean.getBizId(), bean);

                if (MiscUtils.isLocalChina()) {
                    bizName2IdMap.put(bean.getCnName(), bean.getBizId());
                } else {
                    bizName2IdMap.put(bean.getEnName(), bean.getBizId());
                }

            }
        } catch (DocumentException ex) {
            logger.error("read password biz config error!" + ex);
        }
    }

    /**
     * Splits on commas and drops empty pieces, so "1,3,,7" gives [1, 3, 7]. Pieces are not
     * trimmed, so " 3" throws NumberFormatException.
     */
    public static List<Integer> getPageIndexList(String pageIndexString) {

        List<String> pageIndexStrList = Splitter.on(",").omitEmptyStrings().splitToList(pageIndexString);
        List<Integer> pageIndexList = Lists.newArrayList();
        for (String index : pageIndexStrList) {
            pageIndexList.add(Integer.parseInt(index));
        }
        return pageIndexList;
    }

    public static String getBizName(int bizId) {
        // Returns null for an id with no name.
        return bizName2IdMap.inverse().get(bizId);
    }

    public static int getBizId(String bizName) {
        // An unknown name yields null, and unboxing that null throws NullPointerException.
        return bizName2IdMap.get(bizName);
    }

    /**
     * 返回用户的预留密码设置；isConfigRead 为 true 或未缓存时从数据库重新读取。
     */
    public static List<BizPasswordBean> getBizPasswordMode(int userId, boolean isConfigRead) {

        List<BizPasswordBean> bizPasswordModeBeans = Lists.newArrayList();

        // The cache is used only when no fresh read is forced. After a forced read, putIfAbsent
        // keeps any existing entry, so the caller gets the fresh list while the cache keeps the
        // old one. A failed read returns an empty list and caches nothing.
        if (!isConfigRead && userPasswordMap.containsKey(userId)) {
            bizPasswordModeBeans = userPasswordMap.get(userId);
        } else {
            Vector<Integer> userIds = new Vector<>();
            Map<Integer, List<BizPasswordBean>> userIdMap = new HashMap<>();
            userIds.add(userId);

            ErrorCode errorCode = helper.readDatabase(ClientInfoFactory.create(0), userIds, userIdMap);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                if (MiscUtils.isNullOrEmpty(userIdMap.get(userId))) {
                    bizPasswordModeBeans = createDefaultBizPasswordBeans(userId);
                } else {
                    bizPasswordModeBeans = createBizPasswordBeans(userId, userIdMap.get(userId));
                }

                userPasswordMap.putIfAbsent(userId, bizPasswordModeBeans);
            } else {
                logger.error("read user password of biz error!");
            }
        }
        return bizPasswordModeBeans;
    }

    /**
     * Gives every configured business the same mode: 1 for admins or user type 2, otherwise 0.
     */
    private static List<BizPasswordBean> createDefaultBizPasswordBeans(int userId) {

        List<BizPasswordBean> bizPasswordModeBeans = Lists.newArrayList();

        UserBean userBean = PrivilegeMgrStaticData.getUserById(userId);

        // A user missing from the refreshed list is looked up in the management area's user list.
        if (userBean == null) {
            //从个人代维处获取用户信息
            MgrAreaBean mgrArea = new MgrAreaBean();
            ErrorCode errCode = UserManager.getMgrArea(mgrArea);
            if (ErrorCodeUtil.isSuccess(errCode)) {
                UserBean[] us = mgrArea.getVecUser();
                for (UserBean u : us) {
                    if (u.getUserId() == userId) {
                        userBean = u;
                        break;
                    }
                }
            }
        }

        // If the user is not found anywhere, every mode stays 0.
        int isSelected = 0;
        if (userBean != null && (userBean.isAdmin() || userBean.getPrivilege().getUserType() == 2)) {
            isSelected = 1;
        }

        Collection<BizConfigBean> bizConfigBeans = bizConfigMap.values();

        for (BizConfigBean configBean : bizConfigBeans) {
            BizPasswordBean passwordBean = new BizPasswordBean();
            passwordBean.setBizId(configBean.getBizId());
            passwordBean.setPassWordMode(isSelected);
            bizPasswordModeBeans.add(passwordBean);
        }
        return bizPasswordModeBeans;
    }

    /**
     * Stored modes are kept for businesses that are still configured, and missing businesses get
     * the default mode. Stored entries for unconfigured businesses are dropped. Example: configs
     * {1,2,3}, stored {1:0, 4:1} and an admin user give [1:0, 2:1, 3:1]. Unlike the default
     * builder, this one has no management-area fallback.
     */
    private static List<BizPasswordBean> createBizPasswordBeans(int userId, List<BizPasswordBean> bizPasswordModeBeans) {

        List<BizPasswordBean> newBeans = Lists.newArrayList();
        UserBean userBean = PrivilegeMgrStaticData.getUserById(userId);
        int isSelected = 0;
        if (userBean != null && (userBean.isAdmin() || userBean.getPrivilege().getUserType() == 2)) {
            isSelected = 1;
        }

        Map<Integer, Integer> bizId2ModeMap = Maps.newHashMap();
        for (BizPasswordBean bean : bizPasswordModeBeans) {

            // If a business id is stored twice, the later mode wins.
            bizId2ModeMap.put(bean.getBizId(), bean.getPassWordMode());
        }

        Collection<BizConfigBean> bizConfigBeans = bizConfigMap.values();

        for (BizConfigBean configBean : bizConfigBeans) {
            BizPasswordBean passwordBean = new BizPasswordBean();
            passwordBean.setBizId(configBean.getBizId());

            if (bizId2ModeMap.containsKey(configBean.getBizId())) {
                passwordBean.setPassWordMode(bizId2ModeMap.get(configBean.getBizId()));
            } else {
                passwordBean.setPassWordMode(isSelected);
            }

            newBeans.add(passwordBean);
        }
        return newBeans;
    }

    public static ErrorCode save(int userId) {
        // Writes the cached list when there is one. Otherwise it reads from the database first, so
        // it writes what was read, or an empty list if that read failed.
        return helper.writeDatabase(ClientInfoFactory.create(0),
                userId, getBizPasswordMode(userId, false));
    }

    public static List<UserBean> getUserBeans() {
        return PrivilegeMgrStaticData.getUsers();
    }

    public static List<Integer> getUserIds() {
        return PrivilegeMgrStaticData.getUserIds();
    }

    public static int getBizNumber() {
        // Returns 0 until a config load succeeds.
        return bizConfigMap.size();
    }

    /**
     * 用于判断是否需要显示密码列
     */
    public static boolean showPassword(BusinessBean businessBean) {

        // Returns true for any bean, including null.
        return true;
    }

    public static Map<Integer, List<BizPasswordBean>> getUserPasswordMap() {
        // Returns the live map, so callers' changes reach the cache. A later loadData swaps in a
        // new map, leaving references held from earlier out of date.
        return userPasswordMap;
    }
}
