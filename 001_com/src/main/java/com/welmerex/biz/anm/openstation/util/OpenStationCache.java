/*
 * Keeps client-side copies of station-opening templates, their records and per-NE states in three
 * static maps. It also forwards template and station-opening requests to the
 * IIntelligentOpenStationHelper that the default Lookup resolves when the class loads. loadData
 * fills templateMap by template id and recordMap with record lists grouped by template id.
 * stateMap is only read and pruned here; the getters hand out the live maps, so other classes in
 * this package write into them. Request methods build a ClientInfoBean, convert between File and
 * byte[] where a template file is involved, and return the helper's ErrorCode.
 */
package com.welmerex.biz.anm.openstation.util;

import Ice.ByteSeqHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.expansiontool.IIntelligentOpenStationHelper;
import com.welmerex.interfaces.anm.expansiontool.IOpenStationStateCallBack;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 智能开站信息缓存类
 */
public class OpenStationCache {

    /**
     * Resolved once, when the class is initialised, and shared by every request method below.
     */
    private static IIntelligentOpenStationHelper openStationHelper =
            Lookup.getDefault().lookup(IIntelligentOpenStationHelper.class);

    private static Logger logger = Logger.getLogger(OpenStationCache.class);

    /**
     * Template id to template bean; adding a bean with a known id replaces the earlier entry.
     */
    private static Map<Integer, OpenStationTemplateBean> templateMap =
            new HashMap<Integer, OpenStationTemplateBean>();

    /**
     * Template id to the records reported for that template, in the order they were added; a list
     * is created when its first record arrives.
     */
    private static Map<Integer, List<OpenStationRecordBean>> recordMap =
            new HashMap<Integer, List<OpenStationRecordBean>>();

    /**
     * NE id to that NE's latest station-opening state record; OpenStationStateMsgProcessor
     * replaces entries, and clearCache drops those whose result is 3 or 4.
     */
    private static Map<Integer, OpenStationRecordBean> stateMap =
            new HashMap<Integer, OpenStationRecordBean>();

    /**
     * Chunk size in bytes for copying between streams and byte arrays.
     */
    private static final int BYTELENGTH = 1024;

    private OpenStationCache() {
        // 防止反射进行实例化
        throw new IllegalStateException("OpenStationCache class");
    }

    /**
     * Returns the field itself, so changes made by callers are seen by every other user of the
     * cache; the same holds for getRecordMap and getStateMap.
     */
    public static Map<Integer, OpenStationTemplateBean> getTemplateMap() {
        return templateMap;
    }

    public static void addTemplate(OpenStationTemplateBean bean) {
        templateMap.put(bean.getTemplateId(), bean);
    }

    public static void deleteTemplate(int templateId) {
        templateMap.remove(templateId);
    }

    /**
     * Returns null, not an empty list, when no record has been stored for the template;
     * OpenStationStateMsgProcessor checks for that case.
     */
    public static List<OpenStationRecordBean> getRecordList(int templateId) {
        return recordMap.get(templateId);
    }

    public static Map<Integer, List<OpenStationRecordBean>> getRecordMap() {
        return recordMap;
    }

    public static Map<Integer, OpenStationRecordBean> getStateMap() {
        return stateMap;
    }

    /**
     * 添加模板
     *
     * @param bean
     *            模板信息
     * @param file
     *            模板文件
     * @return 错误码
     */
    public static ErrorCode addOpenStationTemplate(
            OpenStationTemplateBean bean, File file) {
        // The upload bytes come from changeFileToByte. If reading the file fails with an I/O
        // error, an IllegalStateException is thrown.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        byte[] buffer = changeFileToByte(file);
        return openStationHelper.addTemplate(clientInfoBean,
                bean, buffer);
    }

    /**
     * 删除模板
     *
     * @param templateIds
     *            模版Id列表
     * @return 错误码
     */
    public static ErrorCode deleteOpenStationTemplate(int[] templateIds) {
        // The id array goes to the helper as given and the local maps are left unchanged here;
        // OpenStationStateMsgProcessor.deleteTemplate is what removes the cached entries.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        return openStationHelper.deleteTemplate(clientInfoBean,
                templateIds);
    }

    /**
     * 导出模板
     *
     * @param templateId
     *            模版Id
     * @param file
     *            模板文件
     * @return 错误码
     */
    public static ErrorCode exportOpenStationTemplate(int templateId, File file) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        // The helper fills buffer.value as an out parameter; if it stays null, changeByteToFile
        // leaves the file as it is.
        ByteSeqHolder buffer = new ByteSeqHolder();
        ErrorCode errorCode = openStationHelper.downLoadTemplate(clientInfoBean,
                templateId, buffer);
        // The file is written before errorCode is returned, whatever that code says; a write
        // failure throws IllegalStateException instead of returning the code.
        changeByteToFile(buffer.value, file);
        return errorCode;
    }

    /**
     * 更新模板
     *
     * @param templateId
     *            模板ID
     * @param comment
     *            模板描述
     * @param file
     *            模板文件
     * @return 错误状态码
     */
    public static ErrorCode updateOpenStationTemplate(int templateId,
            String comment, File file) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        // As in addOpenStationTemplate, a failed read throws IllegalStateException.
        byte[] buffer = changeFileToByte(file);
        return openStationHelper.modifyTemplate(clientInfoBean,
                templateId, comment, buffer);
    }

    /**
     * 执行智能开站
     *
     * @param templateId
     *            模板Id
     * @param neType
     *            网元类型
     * @param neIds
     *            网元Id列表
     * @return 错误码
     */
    public static ErrorCode doOpenStation(int templateId, int neType,
            int[] neIds) {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        return openStationHelper.openStation(clientInfoBean,
                templateId, neType, neIds);
    }

    /**
     * 查询开站记录和模板信息
     */
    public static void loadData() {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(8202000);
        List<OpenStationTemplateBean> templateInfoList = new ArrayList<OpenStationTemplateBean>();
        List<OpenStationRecordBean> openStationRecordList = new ArrayList<OpenStationRecordBean>();
        // queryAllTemplate fills both empty lists as out parameters.
        openStationHelper.queryAllTemplate(clientInfoBean, templateInfoList,
                openStationRecordList);
        // Existing entries are not cleared first: templates with a known id are replaced, but
        // records are appended to lists already in recordMap, so two calls without clearCache in
        // between store each record twice.
        for (OpenStationTemplateBean templateBean : templateInfoList) {
            templateMap.put(templateBean.getTemplateId(), templateBean);
        }
        for (OpenStationRecordBean recordBean : openStationRecordList) {
            int templateId = recordBean.getTemplateId();
            if (recordMap.containsKey(templateId)) {
                List<OpenStationRecordBean> recordInfo = recordMap
                        .get(templateId);
                recordInfo.add(recordBean);
            } else {
                List<OpenStationRecordBean> recordInfo = new ArrayList<OpenStationRecordBean>();
                recordInfo.add(recordBean);
                recordMap.put(templateId, recordInfo);
            }
        }
    }

    /**
     * 订阅智能开站状态信息
     *
     * @return 订阅是否成功
     */
    public static boolean subscribeOpenStationStateMessage() {
        // Unlike the other calls, this one builds client info from 0. The callback is looked up on
        // each subscribe; OpenStationStateMsgProcessor in this package implements that interface.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        IOpenStationStateCallBack callBack = Lookup.getDefault().lookup(
                IOpenStationStateCallBack.class);
        return openStationHelper.subscribeOpenStationStateMessage(
                clientInfoBean, callBack);
    }

    /**
     * 取消订阅智能开站状态信息
     *
     * @return 是否取消订阅成功
     */
    public static boolean unsubscribeOpenStationStateMessage() {
        // Takes no client info, unlike the subscribe call.
        return openStationHelper.unsubscribeOpenStationStateMessage();
    }

    /**
     * Returns the whole file content. On an I/O error it logs and throws IllegalStateException;
     * on any other exception it logs and returns null, or whatever was assigned before the failure.
     */
    private static byte[] changeFileToByte(File file) {
        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] b = new byte[BYTELENGTH];
            int n;
            // Copies up to BYTELENGTH bytes per pass; for a 2500-byte file the reads return 1024,
            // 1024 and 452, then -1 ends the loop.
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (IOException e) {
            logger.error(e);
            throw new IllegalStateException(e);
        } catch (Exception e) {
            logger.error(e);
        }
        return buffer;
    }

    /**
     * A null buffer leaves the file untouched. An existing file is overwritten. I/O errors are
     * logged and rethrown as IllegalStateException.
     */
    private static void changeByteToFile(byte[] buffer, File file) {
        if (buffer == null) {
            return;
        }
        try (InputStream in = new ByteArrayInputStream(buffer);
                FileOutputStream fos = new FileOutputStream(file);) {
            int len = 0;
            byte[] buf = new byte[BYTELENGTH];
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException ex) {
            logger.error(ex);
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            logger.error(ex);
            throw new IllegalStateException(ex);
        }
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        templateMap.clear();
        recordMap.clear();
        // The iterator's own remove lets entries be dropped while the keys are walked. States with
        // result 3 or 4, which OpenStationUtil.getOperationResult labels completed and failed, are
        // removed; not-executed and executing states stay.
        Iterator<Integer> iterator = stateMap.keySet().iterator();
        while (iterator.hasNext()) {
            OpenStationRecordBean recordBean = stateMap.get(iterator.next());
            if (recordBean.getOperationResult() == 3
                    || recordBean.getOperationResult() == 4) {
                iterator.remove();
            }
        }
    }

}
