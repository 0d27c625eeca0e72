/*
 * Static helpers that turn auto-inspection data into display text for the client: localized labels
 * from the class's resource bundle, score bands, level and result names, object and logic-domain
 * paths, and "name:value; " strings built from a check item's parameters. The three parameter
 * builders split parameters by display type: those marked "NONE" are read as output values, the
 * others as indicator values, and each builder drops one trailing "; ". Other helpers resolve NE,
 * board and ONT details through the config tree and data-model services, and find the inspection
 * panel for a task id. All state is static, and the score map and check-type map are built lazily
 * on first use.
 */
package com.welmerex.biz.anm.autoinspection;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.autoinspection.task.InspectionResultComponent;
import com.welmerex.biz.anm.autoinspection.task.InspectionTaskRightTc;
import com.welmerex.biz.anm.autoinspection.task.result.TaskDetailsResultTab;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.expansiontool.CheckObjectBean;
import com.welmerex.interfaces.anm.expansiontool.SingleRowResultBean;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.CheckTemplateError;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.ItemPair;
import com.welmerex.interfaces.anm.inspection.LevelType;
import com.welmerex.interfaces.anm.inspection.ResultType;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.LogicDomainBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class InspectionUtil {
    /**
     * Loaded once when the class loads; getString throws MissingResourceException for a key absent
     * from the bundle.
     */
    private static ResourceBundle resource = NbBundle.getBundle(InspectionUtil.class);
    /**
     * Stays null until the first getScoreLevel call builds it; later calls reuse it.
     */
    private static RangeMap<java.lang.Double, String> scoreLevelMap;
    private static BiMap<CheckType, TaskType> inspectionBiMap;
    private static Map<Integer, Integer> objectNoMap = new HashMap<>();
    /**
     * Looked up once at class load and used to turn alarm type ids into alarm names.
     */
    private static IAmStaticDataProvider amProvider = Lookup.getDefault().lookup(IAmStaticDataProvider.class);

    public static String getString(String key) {
        return resource.getString(key);
    }

    /**
     * 获取所有巡检任务类型
     *
     * @return
     */
    public static List<TaskType> getTaskTypeList() {
        return Arrays.asList(TaskType.AUTO_INSPECTION_OLT, TaskType.AUTO_INSPECTION_MDU, TaskType.AUTO_INSPECTION_EMS);
    }

    /**
     * 判断是否为MDU
     *
     * @param neId
     * @return
     */
    public static boolean isMdu(int neId) {
        // Only these four ids give true; the list is rebuilt on every call.
        List<Integer> mduList = Lists.newArrayList(115, 219, 300, 252);
        return mduList.contains(neId);
    }
    
    public static boolean isOlt(int neId) {
        // True when the id is in the series list returned by the static-data provider.
        return CoreUtils.getICmStaticDataProvider().getAn5516SeriesNeTypes().contains(neId);
    }

    public static String getScoreLevel(double score) {
        // The map is rebuilt when it is missing or empty, so the labels are read from the bundle
        // only once.
        if (scoreLevelMap == null || scoreLevelMap.asMapOfRanges().isEmpty()) {
            scoreLevelMap = TreeRangeMap.create();
            scoreLevelMap.put(Range.closedOpen(0.0, 60.0), getString("score.bad")); //资源差:[0,60)
            scoreLevelMap.put(Range.closedOpen(60.0, 81.0), getString("score.normal"));  //正常使用:[60,81)
            scoreLevelMap.put(Range.closed(81.0, 100.0), getString("score.good"));   //良好[81,100]
        }
        // Examples: 59.9 gives the bad label, 80.99 the normal label, and 81 or 100 the good
        // label; a score below 0, above 100 or NaN is in no range, so RangeMap.get returns null.
        return scoreLevelMap.get(score);
    }

    /**
     * 获取告警级别
     *
     * @param levelType
     * @return
     */
    public static String getLevelString(LevelType levelType) {
        // Any other level, null included, leaves the empty string.
        String str = "";
        if (levelType == LevelType.HINT_LEVEL) {
            str = getString("level.hint");
        } else if (levelType == LevelType.NORMAL_LEVEL) {
            str = getString("level.normal");
        } else if (levelType == LevelType.SERIOUS_LEVEL) {
            str = getString("level.serious");
        }
        return str;
    }

    /**
     * 获取结果字符串表示
     *
     * @param resultType
     * @return
     */
    public static String getResultString(ResultType resultType) {
        // Any other result type, null included, leaves the empty string.
        String str = "";
        if (resultType == ResultType.INSPECTION_SUCESS) {
            str = getString("result.success");
        } else if (resultType == ResultType.INSPECTION_FAIL) {
            str = getString("result.fail");
        } else if (resultType == ResultType.INSPECTION_ERROR) {
            str = getString("result.error");
        } else if (resultType == ResultType.INSPECTION_SINGLE_ERROR) {
            str = getString("result.single_error");
        }
        return str;
    }

    /**
     * 获取key为巡检类型，value为巡检任务的映射
     *
     * @return
     */
    public static BiMap<CheckType, TaskType> getInspectionBiMap() {
        if (inspectionBiMap == null) {
            // ImmutableBiMap rejects duplicate keys or values, so each check type has exactly one
            // task type, and inverse() maps a task type back to its check type.
            inspectionBiMap = ImmutableBiMap.of(
                    CheckType.EMS_CHECK, TaskType.AUTO_INSPECTION_EMS,
                    CheckType.MDU_CHECK, TaskType.AUTO_INSPECTION_MDU,
                    CheckType.OLT_CHECK, TaskType.AUTO_INSPECTION_OLT);
        }
        return inspectionBiMap;
    }

    /**
     * 获得新建任务导出时候的zip文件的名字
     *
     * @param type
     * @return
     */
    public static String getDefaultFileName(TaskType type) {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is made on each call; the name looks like "<task type name>_<14 digits
        // of local time>.zip".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return TaskUtil.getTaskTypeName(type) + "_" + dateFormat.format(date) + ".zip";
    }

    /**
     * 通过neId获取neName
     *
     * @param neId
     * @return
     */
    public static String getNeName(int neId) {
        // Returns "" when neId is not in the config tree; otherwise the name is the toString of
        // the bean's object.
        ConfigTreeNode node = CoreUtils.getIConfigTreeManager().find(neId);
        if (node != null) {
            ConfigBean configBean = node.getConfigBean();
            return configBean.getObject().toString();
        }
        return "";
    }

    /**
     * 通过neId获取netypename
     *
     * @param neId
     * @return
     */
    public static String getNeTypeName(int neId) {
        ConfigTreeNode node = CoreUtils.getIConfigTreeManager().find(neId);
        if (node != null) {
            ConfigBean configBean = node.getConfigBean();
            // The type name is resolved from the bean's type detail, not from neId itself.
            return CmUtil.getNeTypeById(configBean.getTypeDetail());
        }
        return "";
    }

    /**
     * 获取某个任务的InspectionTaskRightTc
     *
     * @return
     */
    public static InspectionTaskRightTc getInspectionTaskRightTc(long taskId) {
        // Any panel that is not an InspectionTaskRightTc, null included, gives null.
        TaskRightTc rightTc = TaskUtil.getRightTc(TaskUtil.getTopComponentByTaskId(taskId), taskId);
        if (rightTc instanceof InspectionTaskRightTc) {
            return (InspectionTaskRightTc)rightTc;
        }
        return null;
    }

    public static TaskDetailsResultTab getDetailsResultTab(long taskId) {
        // Null when the task has no inspection panel.
        InspectionTaskRightTc rightTc = getInspectionTaskRightTc(taskId);
        if (rightTc != null) {
            return rightTc.getTaskDetailsResultTab();
        }
        return null;
    }

    /**
     * 获取检查对象
     *
     * @param checkObjectBean
     * @return
     */
    public static String getRowObjectString(CheckObjectBean checkObjectBean) {
        // The detail bean decides the case. An NE with an object number gets a slot label. When no
        // detail bean exists, the id is looked up as a board or an ONT.
        AbstractBean abstractBean = CmUtil.getDetailAbstractBean(checkObjectBean.getObjectID());
        String retString = "";
        // Example: an NE with object number 3 gives the localized "slot" text followed by "[3]";
        // an object number of -1 adds nothing.
        if ((abstractBean instanceof NEBean) && (checkObjectBean.getObjectNo() != -1)) {
            //槽位
            retString = NbBundle.getMessage(InspectionResultComponent.class, "slot") + "[" + checkObjectBean.getObjectNo() + "]";
        }
        // When no detail bean is found, the node type of the raw object id decides which
        // data-model query runs. Both queries pass ClientInfoFactory.create(0).
        if (abstractBean == null) {
            int objId = checkObjectBean.getObjectID();
            NodeType nodeType = CoreUtils.getICmStaticDataProvider().getObjectTypeById(objId);
            if (nodeType == NodeType.BOARD) {
                try {
                    BoardBean boardBean = Lookup.getDefault().lookup(IDataModel.class).getBoard(ClientInfoFactory.create(0), objId);
                    if (boardBean != null) {
                        // Example: board "B1" in slot 5 gives "B1[5]" for object number -1 and
                        // "B1[5]-2" for object number 2.
                        if (checkObjectBean.getObjectNo() == -1) {
                            retString = boardBean.getName() + "[" + boardBean.getSlotNo() + "]";
                        } else {
                            retString = boardBean.getName() + "[" + boardBean.getSlotNo() + "]-" + checkObjectBean.getObjectNo();
                        }
                    }

                } catch (IceException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                } catch (RuntimeException ex) {
                    LogUtil.error(ex);
                }

            } else if (nodeType == NodeType.ONT) {
                // Only IceException and QueryException are caught here; any other exception from
                // the ONT query reaches the caller.
                try {
                    OntBean ontBean = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), objId);
                    if (ontBean != null) {
                        if (checkObjectBean.getObjectNo() == -1) {
                            // Same layout as for boards, but with the ONT's grant number in the
                            // brackets.
                            retString = ontBean.getName() + "[" + ontBean.getGrantNo() + "]";
                        } else {
                            retString = ontBean.getName() + "[" + ontBean.getGrantNo() + "]-" + checkObjectBean.getObjectNo();
                        }
                    }
                } catch (IceException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                }

            }

        }
        // "" when no case matched, the bean was null or a query failed.
        return retString;
    }

    /**
     * 获取逻辑域名
     *
     * @param logicId
     * @param logicDomainName
     * @return
     */
    public static String getLogicDomainName(Integer logicId, String logicDomainName) {

        // Walks up the domain tree one call per level and prepends each name, so the root ends up
        // first. The bean must exist for every id on the way up. Example: domain "B" whose parent
        // "A" has parent id 0, started with "", gives "/B", then "/A/B".
        LogicDomainBean domainBean = (LogicDomainBean) CmUtil.getDetailLogicBean(logicId);
        if (!domainBean.getDomainName().isEmpty()) {
            // The friend name wins over the domain name; a domain with an empty domain name adds
            // nothing, even if it has a friend name.
            if (!domainBean.getFriendName().isEmpty()) {
                logicDomainName = "/" + domainBean.getFriendName() + logicDomainName;
            } else {
                logicDomainName = "/" + domainBean.getDomainName() + logicDomainName;
            }

        }
        // Recursion stops at a parent id of 0.
        if (domainBean.getParentId().intValue() != 0) {
            return getLogicDomainName(domainBean.getParentId(), logicDomainName);
        }
        return logicDomainName;
    }

    /**
     * 获取指标参数拼接
     *
     * @param checkItem
     * @param checkTemplateItem
     * @return
     */
    public static String getItemParameterIndicator(CheckItem checkItem, CheckTemplateItem checkTemplateItem) {
        // Each displayed parameter needs a value in the template's map, because the Alarm, Time
        // and combo branches call methods on that value.
        Map<Integer, String> valueMap = checkTemplateItem.getValueMap();
        List<CheckItemParam> itemParams = checkItem.getItemParams();
        StringBuilder builder = new StringBuilder();
        for (CheckItemParam itemParam : itemParams) {
            // Only parameters whose display type is not "NONE" (any case) are shown; each one
            // writes "name:" and then its values.
            if (!itemParam.getStrDisplayType().equalsIgnoreCase("NONE")) {
                builder.append(itemParam.getStrName()).append(":");
                String itemValue = valueMap.get(itemParam.getiParamId());
                // "Alarm" is matched in any case, but "Time" below only as written. Alarm values
                // are parsed into ids by ArrayUtils.stringToArr, and each id is written as its
                // alarm type name.
                if (itemParam.getStrDisplayType().equalsIgnoreCase("Alarm")) {
                    if (!itemValue.isEmpty()) {
                        int[] itemValues = ArrayUtils.stringToArr(itemValue);
                        for (Integer value : itemValues) {
                            AlmTypeBean almType = InspectionUtil.amProvider.getAlmTypeById(value);
                            builder.append(almType.getName()).append("; ");
                        }
                    }   
                } else if (itemParam.getStrDisplayType().equals("Time")) {
                    if (!itemValue.isEmpty()) {
                        // The stored time string is converted for the client's time mode and then
                        // formatted.
                        builder.append(DateTimeUtil.getDateTimeStr(getClientDateFromSvrDateTimeStr(itemValue))).append("; ");
                    }
                } else if (MiscUtils.isNullOrEmpty(itemParam.getComboValues())) {
                    builder.append(itemValue).append("; ");
                } else {
                    // Each combo pair whose value equals the stored value (any case) writes its
                    // display text; with no match only "name:" remains.
                    List<ItemPair> comboValues = itemParam.getComboValues();
                    for (ItemPair itemPair : comboValues) {
                        if (itemValue.equalsIgnoreCase(itemPair.getStrValue())) {
                            builder.append(itemPair.getStrCDisplay()).append("; ");
                        }
                    }
                }
            }
        }
        // A trailing "; " is dropped: "A:1; B:x;
        // " becomes "A:1; B:x". A blank result gives "".
        String result = builder.toString();
        return result.trim().isEmpty() ? "" : (result.endsWith("; ") ? result.substring(0, result.length() - 2) : result);
    }

    /**
     * 获取指标输出拼接
     *
     * @param checkItem
     * @param checkTemplateItem
     * @return
     */
    public static String getOutputItemParameter(CheckItem checkItem, CheckTemplateItem checkTemplateItem) {
        Map<Integer, String> valueMap = checkTemplateItem.getValueMap();
        // A null or empty value map gives "" at once.
        if (MiscUtils.isNullOrEmpty(valueMap)) {
            return "";
        }
        List<CheckItemParam> itemParams = checkItem.getItemParams();
        StringBuilder builder = new StringBuilder();
        for (CheckItemParam itemParam : itemParams) {
            // The reverse of the indicator filter: only parameters whose display type is "NONE"
            // are written.
            if (itemParam.getStrDisplayType().equalsIgnoreCase("NONE")) {
                builder.append(itemParam.getStrName()).append(":");
                String itemValue = valueMap.get(itemParam.getiParamId());
                // The raw value or the matching combo display text is written, as in
                // getItemParameterIndicator, but with no alarm or time handling.
                if (MiscUtils.isNullOrEmpty(itemParam.getComboValues())) {
                    builder.append(itemValue).append("; ");
                } else {
                    List<ItemPair> comboValues = itemParam.getComboValues();
                    for (ItemPair itemPair : comboValues) {
                        if (itemValue.equalsIgnoreCase(itemPair.getStrValue())) {
                            builder.append(itemPair.getStrCDisplay()).append("; ");
                        }
                    }
                }
            }
        }
        String result = builder.toString();
        return result.trim().isEmpty() ? "" : (result.endsWith("; ") ? result.substring(0, result.length() - 2) : result);
    }

    public static String getItemErrorInfo(CheckItem checkItem, int errorCode) {
        // Returns the reason of the first error whose id matches, or "" when no id matches or the
        // list is empty.
        List<CheckTemplateError> errors = checkItem.getCheckTemplateErrors();
        for (CheckTemplateError itemError : errors) {
            if (errorCode == itemError.getErrorId()) {
                return itemError.getReasonCStr();
            }
        }
        return "";
    }

    /**
     * 通过获取输出参数来组合字符串展示
     *
     * @param checkItem
     * @return
     */
    public static String getOutputParaInfo(CheckItem checkItem, SingleRowResultBean singleRowResultBean) {
        // Values come from one result row, keyed by parameter id, and only "NONE" display-type
        // parameters are written.
        Map<Integer, String> paramValues = singleRowResultBean.getParamValues();
        List<CheckItemParam> itemParams = checkItem.getItemParams();
        StringBuilder builder = new StringBuilder();
        for (CheckItemParam itemParam : itemParams) {
            if (itemParam.getStrDisplayType().equalsIgnoreCase("NONE")) {
                builder.append(itemParam.getStrName()).append(":");
                String itemValue = paramValues.get(itemParam.getiParamId());
                // Double values are rounded to two places, for example "12.3456" becomes 12.35;
                // "time" values are converted like template times.
                boolean isDoubleType = itemParam.getValueType().equalsIgnoreCase("double");
                if (MiscUtils.isNullOrEmpty(itemParam.getComboValues())) {
                    if (isDoubleType) {
                        builder.append(formatDoubleData(itemValue)).append("; ");
                    } else if (itemParam.getValueType().equalsIgnoreCase("time")) {
                        builder.append(DateTimeUtil.getDateTimeStr(getClientDateFromSvrDateTimeStr(itemValue))).append("; ");
                    } else {
                        builder.append(itemValue).append("; ");
                    }
                } else {
                    List<ItemPair> comboValues = itemParam.getComboValues();
                    boolean hasValue = false;
                    for (ItemPair itemPair : comboValues) {
                        // Every pair whose value matches the stored value (any case) is written,
                        // so duplicate pair values write the text more than once.
                        if (itemValue.equalsIgnoreCase(itemPair.getStrValue())) {
                            if (isDoubleType) {
                                builder.append(formatDoubleData(itemPair.getStrCDisplay())).append("; ");
                            } else {
                                builder.append(itemPair.getStrCDisplay()).append("; ");
                            }
                            hasValue = true;
                        }
                    }
                    //如果没有匹配的值，则paramValues中的key取默认值
                    if (!hasValue) {
                        // Pairs whose value is "default" are used only when nothing matched; with
                        // no default pair, only "name:" remains.
                        for (ItemPair itemPair : comboValues) {
                            if (itemPair.getStrValue().equalsIgnoreCase("default")) {
                                if (isDoubleType) {
                                    builder.append(formatDoubleData(itemPair.getStrCDisplay())).append("; ");
                                } else {
                                    builder.append(itemPair.getStrCDisplay()).append("; ");
                                }
                            }
                        }
                    }

                }
            }
        }
        String result = builder.toString();
        return result.trim().isEmpty() ? "" : (result.endsWith("; ") ? result.substring(0, result.length() - 2) : result);
    }


    /**
     * 对字符串形式的double数据保留两位小数
     *
     * @param valueStr
     * @return
     */
    public static Double formatDoubleData(String valueStr) {
        // A null or empty string gives null, which a StringBuilder writes as "null". A non-numeric
        // string makes Double.parseDouble throw NumberFormatException.
        if (MiscUtils.isNullOrEmpty(valueStr)) {
            return null;
        }
        return formatDoubleData(Double.parseDouble(valueStr));
    }

    /**
     * double保留两位小数
     *
     * @param value
     * @return
     */
    public static Double formatDoubleData(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 3.14159 gives 3.14, but 2.345
        // gives 2.34, because the stored double is just below 2.345.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 在client端处理时间
     *
     * @param strDateTime
     * @return
     */
    public static Date getClientDateFromSvrDateTimeStr(String strDateTime) {
        // Time mode 1 parses with getDateFromDateTimeStr; every other mode parses with
        // getDateFromUTCDateTimeStr.
        boolean isUsedUTC = GlobalLocalSettingMgr.getSetting().getTimeMode() == 1;
        if (isUsedUTC) {
            return DateTimeUtil.getDateFromDateTimeStr(strDateTime);
        } else {
            return DateTimeUtil.getDateFromUTCDateTimeStr(strDateTime);
        }
    }

    public static String getTipsString(String value) {
        // Splits the text into 50-character lines, with at most six full lines. Length 120 gives
        // two lines plus the last 20 characters. Length 320 gives six lines plus 20 characters.
        // Length 400 gives six lines and "...". Length 50 or less comes back unchanged.
        int row = 6;
        if (value.length() <= 300) {
            row = value.length() / 50;
        }
        if (value.length() > 50) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < row; i++) {
                String sub_end;
                sub_end = value.substring(i * 50, (i + 1) * 50);
                builder.append(sub_end);
                builder.append("\n");
            }
            //如果字符串小于350
            if (value.length() < (row * 50 + 50)) {
                builder.append(value.substring(row * 50, value.length()));
            } else {
                builder.append("...");
            }

            return builder.toString();
        }
        return value;

    }
    
    public static String getRowObjectStr(String objectName) { 
        // Null or empty gives ""; otherwise the name is wrapped in brackets, so "N1" becomes
        // "[N1]".
        if (objectName == null || objectName.isEmpty()) {
            return "";
        }
        return "[" + objectName + "]";
    }

}
