/*
 * Converts migration task beans to and from XML strings with dom4j. parseTaskData fills a task
 * bean from its parameter XML: the root mode and remark attributes, the common/ftp and common/vlan
 * children, and the root's object_group children with their src and dst parts. convertToXml goes
 * the other way: it builds a new task element when no parameter text is stored, and otherwise
 * edits the parsed stored document so that content it does not write survives. parseResultData
 * reads result XML under a task element into a real-time result bean, reading the check, migrate
 * and rollback sections that the bean's status calls for. Every parse goes through parseXml, and a
 * DocumentException is printed and turned into null, an empty string or an early return instead of
 * being thrown on.
 */
package com.welmerex.biz.anm.migrate;

import com.welmerex.biz.anm.migrate.dialog.MigrateVlanModel;
import com.welmerex.interfaces.anm.migrate.MigrateCheckItem;
import com.welmerex.interfaces.anm.migrate.MigrateCheckResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateDstObject;
import com.welmerex.interfaces.anm.migrate.MigrateError;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateObjectBean;
import com.welmerex.interfaces.anm.migrate.MigrateObjectResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.MigrateType;
import com.welmerex.interfaces.anm.migrate.MigrateVlan;
import com.welmerex.interfaces.anm.migrate.OnuObject;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.openide.util.Exceptions;
import org.xml.sax.SAXException;

/**
 * Holds no state of its own; every member is static. The only shared state it touches is
 * MigrateTaskUtil.getResultMap(), which parseResultData reads but never writes.
 */
public class MigrateXMLUtil {

    /**
     * The same names are used for reading and for writing, so parseTaskData and the two writers
     * stay in step. ELEMENT_MODE names an attribute of the root, not an element.
     */
    private static final String ELEMENT_MODE = "mode";
    private static final String ELEMENT_COMMON = "common";
    private static final String ELEMENT_FTP = "ftp";

    private static final String ELEMENT_VLAN = "vlan";

    /**
     * Copies the dialog's vlan rows onto the bean, which changes the caller's bean, and then
     * serializes it. A DocumentException can only come from parsing an existing, broken taskParam;
     * it is printed and "" is returned. convertToXml itself returns null on an IOException, so
     * callers can get null as well as "".
     */
    public static String createMigrateParam(MigrateTaskBean<Long> bean, MigrateVlanModel vlanModel) {
        bean.setVlans(vlanModel.getData());
        try {
            return convertToXml(bean);
        } catch (DocumentException ex) {
            Exceptions.printStackTrace(ex);
        }
        return "";
    }

    // 解析xml文本，禁止DOCTYPE和外部实体
    private static Document parseXml(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // With disallow-doctype-decl on, any input that contains a DOCTYPE makes read() fail
            // with a DocumentException. The two entity features are also turned off.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ex) {
            // A parser that rejects one of these features stops the parse here. The SAXException
            // is wrapped so that callers only have to catch DocumentException.
            throw new DocumentException(ex.getMessage(), ex);
        }
        return reader.read(new StringReader(text));
    }

    /**
     * Returns at once and leaves the bean unchanged when taskParam is null or empty. Fields are
     * set in document order, so a parse that stops early leaves the bean partly filled. Only
     * DocumentException is caught; a missing required attribute or a non-numeric port or id throws
     * out of this method.
     */
    public static void parseTaskData(MigrateTaskBean<Long> bean) {
        try {
            if (bean.getTaskParam() == null || bean.getTaskParam().isEmpty()) {
                return;
            }
            Document doc = parseXml(bean.getTaskParam());
            // The root must carry a mode attribute. Without it, attribute() returns null and
            // getValue() throws.
            String mode = doc.getRootElement().attribute(ELEMENT_MODE).getValue();
            // Only "0" means GOFORWORD; any other value, "1" included, gives ROLLBACK. This
            // mirrors the 0/1 that convertBeanToElt and editBeanToElt write.
            if (mode.equals("0")) {
                bean.setMigrateType(MigrateType.GOFORWORD);
            } else {
                bean.setMigrateType(MigrateType.ROLLBACK);
            }
            Attribute remarkAttribute = doc.getRootElement().attribute("remark");
            bean.setTaskRemark(remarkAttribute != null ? remarkAttribute.getValue() : "");
            // Without a common element, the method returns before ftp, vlans and object groups are
            // read. Any object_group elements under the root are then not loaded, even though they
            // are not inside common.
            if (doc.getRootElement().element(ELEMENT_COMMON) == null) {
                return;
            }
            Element ftpElement = doc.getRootElement().element(ELEMENT_COMMON).element(ELEMENT_FTP);
            if (ftpElement != null) {
                FtpBean ftp = new FtpBean();
                String type = ftpElement.attributeValue("proto");
                String ip = ftpElement.attributeValue("ip");
                String name = ftpElement.attributeValue("name");
                String port = ftpElement.attributeValue("port");
                String user = ftpElement.attributeValue("user");
                String pwd = ftpElement.attributeValue("pwd");
                String path = ftpElement.attributeValue("path");

                ftp.setFtpIp(ip);
                // Protocol type 0 is set in advance, so a proto value that is not recognized keeps
                // the ftp code. The proto attribute must still be present, because
                // type.equalsIgnoreCase is called on it.
                ftp.setProtocolType(0);
                ftp.setFtpName(name);
                // The port attribute must be present and a decimal int; otherwise parseInt throws
                // NumberFormatException, which is not caught here.
                ftp.setPort(Integer.parseInt(port));
                ftp.setUserName(user);
                ftp.setPassword(pwd);
                ftp.setPath(path);

                // Maps ftp, sftp and tftp to 0, 1 and 2, case-insensitively. This is the inverse
                // of the writers' table, so a written task reads back with the same protocol type.
                if (type.equalsIgnoreCase("ftp")) {
                    ftp.setProtocolType(0);
                } else if (type.equalsIgnoreCase("sftp")) {
                    ftp.setProtocolType(1);
                } else if (type.equalsIgnoreCase("tftp")) {
                    ftp.setProtocolType(2);
                }
                bean.setFtpBean(ftp);
            }
            // dom4j returns a list here, empty when there are no vlan elements. In that case the
            // bean's vlans are replaced by an empty list rather than left as they were.
            List rowElements = doc.getRootElement().element(ELEMENT_COMMON).elements(ELEMENT_VLAN);
            if (rowElements != null) {
                List<MigrateVlan> vlans = new ArrayList<MigrateVlan>();
                Iterator iter = rowElements.iterator();
                while (iter.hasNext()) {
                    Element ele = (Element) iter.next();
                    MigrateVlan migrateVlan = new MigrateVlan();
                    String uvlanStr = ele.attributeValue("uvlan");
                    String slotNoStr = ele.attributeValue("slot_no");
                    String ponNoStr = ele.attributeValue("pon_no");
                    String svlanStr = ele.attributeValue("svlan");
                    String newsvlanStr = ele.attributeValue("new_svlan");
                    String cvlanTypeStr = ele.attributeValue("cvlan_type");
                    String cvlanStartStr = ele.attributeValue("cvlan_start");
                    String cvlanEndStr = ele.attributeValue("cvlan_end");
                    // Each numeric field is set only when MigrateTaskUtil.isNumber accepts the
                    // text. The empty strings that the writers produce for null fields therefore
                    // leave the field unset, unless isNumber accepts them.
                    if (MigrateTaskUtil.isNumber(uvlanStr)) {
                        migrateVlan.setUvlan(Integer.valueOf(uvlanStr));
                    }
                    if (MigrateTaskUtil.isNumber(slotNoStr)) {
                        migrateVlan.setSlotNo(Integer.valueOf(slotNoStr));
                    }
                    if (MigrateTaskUtil.isNumber(ponNoStr)) {
                        migrateVlan.setPonNo(Integer.valueOf(ponNoStr));
                    }
                    if (MigrateTaskUtil.isNumber(svlanStr)) {
                        migrateVlan.setSvlanId(Integer.valueOf(svlanStr));
                    }
                    if (MigrateTaskUtil.isNumber(newsvlanStr)) {
                        migrateVlan.setNewSvlanId(Integer.valueOf(newsvlanStr));
                    }

                    if (MigrateTaskUtil.isNumber(cvlanTypeStr)) {
                        migrateVlan.setCvlanType(Integer.valueOf(cvlanTypeStr));
                    }
                    if (MigrateTaskUtil.isNumber(cvlanStartStr)) {
                        migrateVlan.setCvlanStart(Integer.valueOf(cvlanStartStr));
                    }
                    if (MigrateTaskUtil.isNumber(cvlanEndStr)) {
                        migrateVlan.setCvlanEnd(Integer.valueOf(cvlanEndStr));
                    }
                    vlans.add(migrateVlan);
                }
                bean.setVlans(vlans);
            }
            List<MigrateGroupBean<Long>> groupBeans = new ArrayList<MigrateGroupBean<Long>>();
            // Object groups are read from the root, not from common, and are never written back by
            // the converters. editBeanToElt keeps them only because it edits the stored tree in
            // place.
            List goups = doc.getRootElement().elements("object_group");
            if (goups != null) {
                Iterator iterGroup = goups.iterator();
                while (iterGroup.hasNext()) {
                    Element ele = (Element) iterGroup.next();
                    MigrateGroupBean<Long> migrateGroup = new MigrateGroupBean<Long>();
                    // The task ID is copied first, because the composite group id below needs it.
                    migrateGroup.setTaskID(bean.getTaskID());
                    String id = ele.attributeValue("id");
                    String name = ele.attributeValue("name");
                    String srcOltStr = ele.attributeValue("src_olt_str");
                    String srcObjectStr = ele.attributeValue("src_object_str");
                    String dstOltStr = ele.attributeValue("dst_olt_str");
                    String dstObjectStr = ele.attributeValue("dst_object_str");

                    // Only null and empty are checked. A non-numeric id makes Long.valueOf throw,
                    // and that exception is not caught.
                    if (id != null && !id.isEmpty()) {
                        migrateGroup.setObjectGroupID(Long.valueOf(id));
                    }
                    if (migrateGroup.getTaskID() != null && migrateGroup.getObjectGroupID() != null) {
                        // The composite id is taskID * 1000 + groupID. For example, task 12 with
                        // group 3 gives 12003. Ids stay distinct across groups of a task only
                        // while group IDs are below 1000; group 1003 of task 11 would also give
                        // 12003.
                        migrateGroup.setId((migrateGroup.getTaskID() * 1000L) + migrateGroup.getObjectGroupID());
                    }
                    // Missing string attributes become "" so that group fields are never null.
                    migrateGroup.setGroupName(name == null ? "" : name);
                    migrateGroup.setSrcObjectStr(srcObjectStr == null ? "" : srcObjectStr);
                    migrateGroup.setSrcOltStr(srcOltStr == null ? "" : srcOltStr);
                    migrateGroup.setDstOltStr(dstOltStr == null ? "" : dstOltStr);
                    migrateGroup.setDstObjectStr(dstObjectStr == null ? "" : dstObjectStr);
                    // object element
                    List srcEList = ele.elements("src");
                    // src children go through the same reader as the objects of check items and
                    // errors. Each src can carry olt_id, slot_no, port_no or pon_no, and an onu
                    // range.
                    List<MigrateObjectBean> objectBeans = parseObjectBeans(srcEList);
                    migrateGroup.setObjectBeans(objectBeans);
                    // dst element
                    Element dstElement = ele.element("dst");
                    // A group without a dst element gets a null destination object.
                    MigrateDstObject dstObject = parseDstObject(dstElement);
                    migrateGroup.setDstObject(dstObject);
                    groupBeans.add(migrateGroup);
                }
                bean.setGroupBeans(groupBeans);
            }
        } catch (DocumentException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Returns null in four cases: no result text, an empty id or last_change, a result that is not
     * newer than the cached one, or a parse failure. Otherwise it returns a result for the given
     * task and also updates the bean's last change time, progress and check flags.
     */
    public static MigrateRealTimeResultBean parseResultData(MigrateTaskBean bean) {
        try {
            String taskResult = bean.getTaskResult();
            if (taskResult == null || taskResult.isEmpty()) {
                return null;
            }
            Document doc = parseXml(taskResult);

            // The root must hold a task element that has both id and last_change attributes. If
            // either is missing, getValue() is called on null and throws before the check below
            // runs.
            String id = doc.getRootElement().element("task").attribute("id").getValue();
            String lastChangeTime = doc.getRootElement().element("task").attribute("last_change").getValue();
            TaskStatus migStatus = bean.getEnStatus();
            if (id == null || id.isEmpty() || lastChangeTime == null || lastChangeTime.isEmpty()) {
                return null;
            }

            // Both values must be decimal longs; parseLong throws NumberFormatException on
            // anything else, and that is not caught.
            Long taskId = Long.parseLong(id);
            Long lastChange = Long.parseLong(lastChangeTime);
            // The cached result is compared only when it belongs to this bean's task. If the
            // cached last change is at least the new one, nothing is returned: cached 500 with new
            // 500 gives null, while new 501 goes on. The new result is not put into the map here.
            if (MigrateTaskUtil.getResultMap().containsKey(taskId) && taskId.equals(bean.getTaskID())) {
                MigrateRealTimeResultBean oldResult = MigrateTaskUtil.getResultMap().get(taskId);
                if (oldResult.getLastChangeTime() >= lastChange) {
                    return null;
                }
            }
            MigrateRealTimeResultBean realTimeResultBean = new MigrateRealTimeResultBean();
            realTimeResultBean.setTaskId(taskId);
            realTimeResultBean.setLastChangeTime(lastChange);
            realTimeResultBean.setStatus(migStatus);
            // The bean gets the new change time before the sections are read, so it is updated
            // even when the status matches no case.
            bean.setLastChangeTime(lastChange);
            // Later phases also read the earlier sections, so a result in a later phase carries
            // the check, migrate and rollback data that the document holds. Progress is taken from
            // the newest phase the status implies. A null status or an unlisted status reads no
            // sections.
            if (migStatus != null) {
                switch (migStatus) {
                    case INIT:
                    case CHECKING:
                    case CHECKCOMPLETE:
                    case CHECKINTERRUPTED:
                        initRealTimeResultByCheck(doc, bean, realTimeResultBean);
                        if (realTimeResultBean.getCheckResultBean() != null) {
                            bean.setProgress(realTimeResultBean.getCheckResultBean().getProgress());
                        }
                        break;
                    case MIGRATING:
                    case MIGRATECOMPLETE:
                        initRealTimeResultByCheck(doc, bean, realTimeResultBean);
                        initRealTimeResultByMigrate(doc, bean, realTimeResultBean);
                        if (realTimeResultBean.getMigrateResultBean() != null) {
                            bean.setProgress(realTimeResultBean.getMigrateResultBean().getProgress());
                        }
                        break;
                    case ROLLBACKING:
                    case ROLLBACKCOMPLETE:
                        initRealTimeResultByCheck(doc, bean, realTimeResultBean);
                        initRealTimeResultByMigrate(doc, bean, realTimeResultBean);
                        initRealTimeResultByRoll(doc, bean, realTimeResultBean);
                        if (realTimeResultBean.getRollBackResultBean() != null) {
                            bean.setProgress(realTimeResultBean.getRollBackResultBean().getProgress());
                        }
                        break;
                    case SRCONUDELETING:
                    case SRCONUDELETED:
                    case INTERRUPTING:
                    case INTERRUPTED:
                        initRealTimeResultByCheck(doc, bean, realTimeResultBean);
                        initRealTimeResultByMigrate(doc, bean, realTimeResultBean);
                        initRealTimeResultByRoll(doc, bean, realTimeResultBean);

                        // For deleting and interrupt states, the three checks run in the order
                        // check, migrate, rollback. The last section that is present with progress
                        // of 100 or less wins. For example, check 100, migrate 40 and no rollback
                        // give 40; check 100 and migrate 150 give 100.
                        if (realTimeResultBean.getCheckResultBean() != null && realTimeResultBean.getCheckResultBean().getProgress() <= 100) {
                            bean.setProgress(realTimeResultBean.getCheckResultBean().getProgress());
                        }
                        if (realTimeResultBean.getMigrateResultBean() != null && realTimeResultBean.getMigrateResultBean().getProgress() <= 100) {
                            bean.setProgress(realTimeResultBean.getMigrateResultBean().getProgress());
                        }
                        if (realTimeResultBean.getRollBackResultBean() != null && realTimeResultBean.getRollBackResultBean().getProgress() <= 100) {
                            bean.setProgress(realTimeResultBean.getRollBackResultBean().getProgress());
                        }
                        break;
                    default:
                }
            }
            return realTimeResultBean;
        } catch (DocumentException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Reads task/check into a check result. If the progress attribute is missing or "None" (in any
     * case), it returns without setting the section and without touching the bean's check flags.
     */
    private static void initRealTimeResultByCheck(Document doc, MigrateTaskBean<Long> bean, MigrateRealTimeResultBean realTimeResultBean) {
        Element eleCheck = doc.getRootElement().element("task").element("check");
        if (eleCheck != null) {
            MigrateCheckResultBean checkResultBean = new MigrateCheckResultBean();
            String checkProgress = eleCheck.attributeValue("progress");
            if (checkProgress == null) {
                return;
            }
            if (checkProgress.equalsIgnoreCase("None")) {
                return;
            }
            String completeTime = eleCheck.attributeValue("complete_time");
            checkResultBean.setmId(bean.getTaskID());
            // A progress value that isNumber rejects is stored as 0 rather than thrown.
            checkResultBean.setProgress(MigrateTaskUtil.isNumber(checkProgress) ? Integer.valueOf(checkProgress) : 0);
            checkResultBean.setComplateTime(completeTime);
            Element itemsElement = eleCheck.element("items");
            if (itemsElement != null) {
                List itemElements = itemsElement.elements("item");
                checkResultBean.setCheckItems(parseCheckItems(itemElements));
            }
            //errors
            Map<Integer, MigrateError> errorMap = parseMigrateError(eleCheck.elements("error"));
            checkResultBean.setErrorMap(errorMap);
            // Any error sets checkResult to -1 and success to false; no errors sets checkResult to
            // 1. Success is never set back to true here.
            if (!errorMap.isEmpty()) {
                bean.setSuccess(false);
                bean.setCheckResult(-1);
            } else {
                bean.setCheckResult(1);
            }
            realTimeResultBean.setCheckResultBean(checkResultBean);
        }
    }

    /**
     * Same pattern for task/migrate. The type is set before the progress test, but the bean is
     * dropped when progress is missing or "None", so the result then has no migrate section. The
     * result's object groups come from object_group children of the migrate element.
     */
    private static void initRealTimeResultByMigrate(Document doc, MigrateTaskBean<Long> bean, MigrateRealTimeResultBean realTimeResultBean) {
        Element eleMigrate = doc.getRootElement().element("task").element("migrate");
        if (eleMigrate != null) {
            MigrateResultBean migrateResultBean = new MigrateResultBean();
            migrateResultBean.setType("migrate");
            String progress = eleMigrate.attributeValue("progress");
            if (progress == null) {
                return;
            }
            if (progress.equalsIgnoreCase("None")) {
                return;
            }
            String completeTime = eleMigrate.attributeValue("complete_time");
            migrateResultBean.setmId(bean.getTaskID());
            migrateResultBean.setProgress(MigrateTaskUtil.isNumber(progress) ? Integer.valueOf(progress) : 0);
            migrateResultBean.setCompleteTime(completeTime);
            migrateResultBean.setObjectBeans(parseObjectResult(eleMigrate.elements("object_group")));
            realTimeResultBean.setMigrateResultBean(migrateResultBean);
        }
    }

    /**
     * Same pattern for task/rollback, with type "rollback". Unlike the check reader, it changes no
     * flags on the task bean.
     */
    private static void initRealTimeResultByRoll(Document doc, MigrateTaskBean<Long> bean, MigrateRealTimeResultBean realTimeResultBean) {
        Element eleRollback = doc.getRootElement().element("task").element("rollback");
        if (eleRollback != null) {
            MigrateResultBean rollbackResultBean = new MigrateResultBean();
            String progress = eleRollback.attributeValue("progress");
            if (progress == null) {
                return;
            }
            if (progress.equalsIgnoreCase("None")) {
                return;
            }
            rollbackResultBean.setType("rollback");
            rollbackResultBean.setmId(bean.getTaskID());
            rollbackResultBean.setProgress(MigrateTaskUtil.isNumber(progress) ? Integer.valueOf(progress) : 0);
            rollbackResultBean.setCompleteTime(eleRollback.attributeValue("complete_time"));
            rollbackResultBean.setObjectBeans(parseObjectResult(eleRollback.elements("object_group")));
            realTimeResultBean.setRollBackResultBean(rollbackResultBean);
        }
    }

    /**
     * Builds one check item per item element. A code that isNumber rejects becomes 0.
     * selectNodes("object") picks the item's direct object children, which are read like group src
     * objects.
     */
    private static List<MigrateCheckItem> parseCheckItems(List elements) {
        List<MigrateCheckItem> objectBeans = new ArrayList<MigrateCheckItem>();
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            Element ele = (Element) iterator.next();
            MigrateCheckItem checkItem = new MigrateCheckItem();
            String type = ele.attributeValue("type");
            String code = ele.attributeValue("code");
            String addtionInfo = ele.attributeValue("addition_info");

            checkItem.setType(type);
            checkItem.setCode(MigrateTaskUtil.isNumber(code) ? Integer.valueOf(code) : 0);
            checkItem.setObjectBeans(parseObjectBeans(ele.selectNodes("object")));
            checkItem.setAdditionInfo(addtionInfo);
            objectBeans.add(checkItem);
        }
        return objectBeans;
    }

    /**
     * Errors are keyed by code in a HashMap. A later error with the same code replaces the earlier
     * one, and all codes that isNumber rejects fall on key 0. A null list gives an empty map,
     * which callers read as "no errors".
     */
    private static Map<Integer, MigrateError> parseMigrateError(List elements) {
        Map<Integer, MigrateError> errorMap = new HashMap<Integer, MigrateError>();
        if (elements == null) {
            return errorMap;
        }
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            Element ele = (Element) iterator.next();
            MigrateError error = new MigrateError();
            String code = ele.attributeValue("code");
            String level = ele.attributeValue("level");

            error.setCode(MigrateTaskUtil.isNumber(code) ? Integer.parseInt(code) : 0);
            error.setLevel(level == null ? "" : level);
            error.setObjectBeans(parseObjectBeans(ele.selectNodes("object")));
            errorMap.put(error.getCode(), error);
        }
        return errorMap;
    }

    /**
     * A null list gives an empty list. Each element becomes one source object; numeric attributes
     * that isNumber rejects are left unset.
     */
    private static List<MigrateObjectBean> parseObjectBeans(List elements) {
        List<MigrateObjectBean> objectBeans = new ArrayList<MigrateObjectBean>();
        if (elements == null) {
            return objectBeans;
        }
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            MigrateObjectBean objectBean = new MigrateObjectBean();
            Element ele = (Element) iterator.next();
            String oltStr = ele.attributeValue("olt_id");
            String slotStr = ele.attributeValue("slot_no");
            String portStr = ele.attributeValue("port_no");
            String ponStr = ele.attributeValue("pon_no");
            String onuStr = ele.attributeValue("onu_no");
            String addtionStr = ele.attributeValue("addition_info");
            if (MigrateTaskUtil.isNumber(oltStr)) {
                objectBean.setSrcOltID(Integer.valueOf(oltStr));
            }
            if (MigrateTaskUtil.isNumber(slotStr)) {
                objectBean.setSrcSlotNo(Integer.valueOf(slotStr));
            }
            // port_no takes priority, and pon_no is used only when port_no is not a number. Both
            // fill the same source PON field.
            if (MigrateTaskUtil.isNumber(portStr)) {
                objectBean.setSrcPonNo(Integer.valueOf(portStr));
            } else if (MigrateTaskUtil.isNumber(ponStr)) {
                objectBean.setSrcPonNo(Integer.valueOf(ponStr));
            }
            // onu_no is a range string that MigrateTaskUtil.getListByRangeStr expands into a list
            // of ONU numbers. Missing or empty text leaves the list unset.
            if (onuStr != null && !onuStr.isEmpty()) {
                objectBean.setSrcOnuNo(MigrateTaskUtil.getListByRangeStr(onuStr));
            }
            objectBean.setAdditionInfo(addtionStr);
            objectBeans.add(objectBean);
        }
        return objectBeans;
    }

    /**
     * With no stored parameter, a new task element is built. Otherwise the stored XML is parsed
     * and edited, so content the writers do not produce, such as object_group elements, is kept. A
     * stored parameter that fails to parse throws DocumentException to the caller.
     */
    public static String convertToXml(MigrateTaskBean<Long> bean) throws DocumentException {
        Element taskEle = null;
        if (bean.getTaskParam() == null || bean.getTaskParam().isEmpty()) {
            taskEle = DocumentHelper.createElement("task");
            convertBeanToElt(taskEle, bean);
        } else {
            Document doc = parseXml(bean.getTaskParam());
            taskEle = doc.getRootElement();
            editBeanToElt(taskEle, bean);
        }

        // The output is pretty-printed with a two-space indent and line breaks between elements.
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setNewlines(true);
        format.setIndent("  ");
        StringWriter strWriter = new StringWriter();
        XMLWriter xmlWriter = new XMLWriter(strWriter, format);
        try {
            xmlWriter.write(taskEle);
            // The first character of the written text is dropped. When a lone element is written
            // in this format, the output starts with a line break, so the returned string begins
            // at the opening tag.
            return strWriter.toString().substring(1, strWriter.toString().length());
        } catch (IOException e) {
            return null;
        } finally {
            try {
                xmlWriter.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    //将task转为xml元素
    private static void convertBeanToElt(Element taskEle, MigrateTaskBean<Long> bean) {
        // A null task ID is written as an empty id. A null remark makes dom4j skip the attribute,
        // and parseTaskData then reads the remark back as "". The bean's FTP bean and vlan list
        // must be non-null.
        taskEle.addAttribute("id", bean.getTaskID() == null ? "" : bean.getTaskID().toString());
        taskEle.addAttribute(ELEMENT_MODE, bean.getMigrateType().equals(MigrateType.GOFORWORD) ? "0" : "1");
        taskEle.addAttribute("remark", bean.getTaskRemark());
        Element commElement = taskEle.addElement(ELEMENT_COMMON);

        Element ftpElement = commElement.addElement(ELEMENT_FTP);
        // Types 0, 1 and 2 become ftp, sftp and tftp. Any other type writes no proto attribute,
        // and parseTaskData then cannot read the FTP settings.
        if (bean.getFtpBean().getProtocolType() == 0) {
            ftpElement.addAttribute("proto", "ftp");
        } else if (bean.getFtpBean().getProtocolType() == 1) {
            ftpElement.addAttribute("proto", "sftp");
        } else if (bean.getFtpBean().getProtocolType() == 2) {
            ftpElement.addAttribute("proto", "tftp");
        }

        ftpElement.addAttribute("name", bean.getFtpBean().getFtpName());

        ftpElement.addAttribute("ip", bean.getFtpBean().getFtpIp());
        // The int port is written in decimal so that parseTaskData's parseInt reads it back.
        ftpElement.addAttribute("port", bean.getFtpBean().getPort() + "");
        ftpElement.addAttribute("user", bean.getFtpBean().getUserName());
        ftpElement.addAttribute("pwd", bean.getFtpBean().getPassword());
        ftpElement.addAttribute("path", bean.getFtpBean().getPath());

        // Writes one vlan element per list entry, always with all eight attributes. Null fields
        // are written as empty strings.
        bean.getVlans().forEach((vlan) -> {
            Element vlanElement = commElement.addElement(ELEMENT_VLAN);
            vlanElement.addAttribute("uvlan", vlan.getUvlan() == null ? "" : vlan.getUvlan().toString());
            vlanElement.addAttribute("slot_no", vlan.getSlotNo() == null ? "" : vlan.getSlotNo().toString());
            vlanElement.addAttribute("pon_no", vlan.getPonNo() == null ? "" : vlan.getPonNo().toString());
            vlanElement.addAttribute("svlan", vlan.getSvlanId() == null ? "" : vlan.getSvlanId().toString());
            vlanElement.addAttribute("new_svlan", vlan.getNewSvlanId() == null ? "" : vlan.getNewSvlanId().toString());
            vlanElement.addAttribute("cvlan_type", vlan.getCvlanType() == null ? "" : vlan.getCvlanType().toString());
            vlanElement.addAttribute("cvlan_start", vlan.getCvlanStart() == null ? "" : vlan.getCvlanStart().toString());
            vlanElement.addAttribute("cvlan_end", vlan.getCvlanEnd() == null ? "" : vlan.getCvlanEnd().toString());
        });

    }

    //用task更新已有的xml元素
    private static void editBeanToElt(Element taskEle, MigrateTaskBean<Long> bean) {
        // The stored document must already have the mode and remark attributes, a common element
        // with an ftp child, and that child's ip, name, port, user, pwd and path attributes. Each
        // is looked up and set in place, and a missing one makes attribute() return null. The task
        // id attribute is not changed.
        taskEle.attribute(ELEMENT_MODE).setValue(bean.getMigrateType().equals(MigrateType.GOFORWORD) ? "0" : "1");
        taskEle.attribute("remark").setValue(bean.getTaskRemark());
        Element commElement = taskEle.element(ELEMENT_COMMON);

        Element ftpElement = commElement.element(ELEMENT_FTP);
        // Here addAttribute replaces an existing proto value rather than adding a second
        // attribute.
        if (bean.getFtpBean().getProtocolType() == 0) {
            ftpElement.addAttribute("proto", "ftp");
        } else if (bean.getFtpBean().getProtocolType() == 1) {
            ftpElement.addAttribute("proto", "sftp");
        } else if (bean.getFtpBean().getProtocolType() == 2) {
            ftpElement.addAttribute("proto", "tftp");
        }
        ftpElement.attribute("ip").setValue(bean.getFtpBean().getFtpIp());

        ftpElement.attribute("name").setValue(bean.getFtpBean().getFtpName());
        ftpElement.attribute("port").setValue(bean.getFtpBean().getPort() + "");
        ftpElement.attribute("user").setValue(bean.getFtpBean().getUserName());
        ftpElement.attribute("pwd").setValue(bean.getFtpBean().getPassword());
        ftpElement.attribute("path").setValue(bean.getFtpBean().getPath());

        // All stored vlan elements are removed before the bean's list is written. The bean's vlans
        // therefore replace the stored ones entirely, and rows deleted in the bean do not survive.
        List eList = commElement.elements(ELEMENT_VLAN);
        if (eList.size() > 0) {
            for (Iterator it = eList.iterator(); it.hasNext();) {
                Element element = (Element) it.next();
                commElement.remove(element);
            }
        }
        bean.getVlans().forEach((vlan) -> {
            Element vlanElement = commElement.addElement(ELEMENT_VLAN);
            vlanElement.addAttribute("uvlan", vlan.getUvlan() == null ? "" : vlan.getUvlan().toString());
            vlanElement.addAttribute("slot_no", vlan.getSlotNo() == null ? "" : vlan.getSlotNo().toString());
            vlanElement.addAttribute("pon_no", vlan.getPonNo() == null ? "" : vlan.getPonNo().toString());
            vlanElement.addAttribute("svlan", vlan.getSvlanId() == null ? "" : vlan.getSvlanId().toString());
            vlanElement.addAttribute("new_svlan", vlan.getNewSvlanId() == null ? "" : vlan.getNewSvlanId().toString());
            vlanElement.addAttribute("cvlan_type", vlan.getCvlanType() == null ? "" : vlan.getCvlanType().toString());
            vlanElement.addAttribute("cvlan_start", vlan.getCvlanStart() == null ? "" : vlan.getCvlanStart().toString());
            vlanElement.addAttribute("cvlan_end", vlan.getCvlanEnd() == null ? "" : vlan.getCvlanEnd().toString());
        });

    }

    /**
     * Reads one result per object_group element. A non-numeric id leaves the group id unset. Each
     * group gets its onu children as ONU objects and its error children as an error map keyed by
     * code.
     */
    private static List<MigrateObjectResultBean> parseObjectResult(List selectNodes) {
        List<MigrateObjectResultBean> objectBeans = new ArrayList<MigrateObjectResultBean>();
        if (selectNodes == null) {
            return objectBeans;
        }
        Iterator iterator = selectNodes.iterator();
        while (iterator.hasNext()) {
            Element ele = (Element) iterator.next();
            MigrateObjectResultBean objectResult = new MigrateObjectResultBean();
            String id = ele.attributeValue("id");
            if (MigrateTaskUtil.isNumber(id)) {
                objectResult.setGroupId(Integer.valueOf(id));
            }
            objectResult.setOnuObjects(parseOnuObjectBeans(ele.elements("onu")));
            objectResult.setErrorMap(parseMigrateError(ele.elements("error")));
            objectBeans.add(objectResult);
        }
        return objectBeans;
    }

    /**
     * All position attributes are copied as raw strings with no number check, and missing ones
     * stay null.
     */
    private static List<OnuObject> parseOnuObjectBeans(List selectNodes) {
        List<OnuObject> objects = new ArrayList<OnuObject>();
        if (selectNodes == null) {
            return objects;
        }
        Iterator iterator = selectNodes.iterator();
        while (iterator.hasNext()) {
            Element ele = (Element) iterator.next();
            OnuObject onuObject = new OnuObject();
            onuObject.setSrcOlt(ele.attributeValue("src_olt_id"));
            onuObject.setSrcSlot(ele.attributeValue("src_slot"));
            onuObject.setSrcPort(ele.attributeValue("src_port"));
            onuObject.setSrcOnu(ele.attributeValue("src_no"));

            onuObject.setDstOlt(ele.attributeValue("dst_olt"));
            onuObject.setDstSlot(ele.attributeValue("dst_slot"));
            onuObject.setDstPort(ele.attributeValue("dst_port"));
            onuObject.setDstOnu(ele.attributeValue("dst_no"));
            // Boolean.valueOf gives true only for "true", in any case. A missing or other value
            // gives false.
            onuObject.setSrcDeleted(Boolean.valueOf(ele.attributeValue("src_deleted")));

            objects.add(onuObject);
        }
        return objects;
    }

    /**
     * A missing dst element gives null, not an empty object. Numeric fields that isNumber rejects
     * are left unset.
     */
    private static MigrateDstObject parseDstObject(Element dstElement) {
        MigrateDstObject dstObject = new MigrateDstObject();
        if (dstElement == null) {
            return null;
        }
        String olt = dstElement.attributeValue("olt_id");
        String slot = dstElement.attributeValue("slot_no");
        String pon = dstElement.attributeValue("pon_no");
        if (MigrateTaskUtil.isNumber(olt)) {
            dstObject.setDstOltID(Integer.valueOf(olt));
        }
        if (MigrateTaskUtil.isNumber(slot)) {
            dstObject.setDstSlotNo(Integer.valueOf(slot));
        }
        if (MigrateTaskUtil.isNumber(pon)) {
            dstObject.setDstPonNo(Integer.valueOf(pon));
        }
        return dstObject;
    }

}
