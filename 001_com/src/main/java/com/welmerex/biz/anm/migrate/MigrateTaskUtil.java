/*
 * Keeps the migration screens' shared static caches and helpers. It turns task statuses and type
 * codes into display text, parses range strings such as "1-3,5", and checks names and XML-bound
 * text. It also builds readable location strings for source and destination objects. getText does
 * the location work: getDstText, getResultText and getSingleText wrap their input in a one-element
 * list and pass it on. On the first use of each OLT id, getText fills two caches: the OLT tree
 * path and that OLT's slot-to-PON-board map. These caches, the result map, the empty-task set and
 * the rights objects are shared by all callers until clear() empties them.
 */
package com.welmerex.biz.anm.migrate;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.migrate.group.MigrateTaskObjectRightTc;
import com.welmerex.biz.anm.migrate.task.MigrateTaskRootRightTc;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.interfaces.anm.migrate.MigrateDstObject;
import com.welmerex.interfaces.anm.migrate.MigrateObjectBean;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class MigrateTaskUtil {
    //维护 taskid 与权限的关系

    private static Map<Long, MigrateTaskObjectRightTc> taskTcMap = new ConcurrentHashMap<>();
    //对所有对象的权限
    private static MigrateTaskRootRightTc rootRightTc;
    /**
     * Rights object for task objects; it stays null until setTaskObjectRightTc is called and is
     * reset to null by clear().
     */
    private static MigrateTaskObjectRightTc taskObjectRightTc;

    /**
     * Real-time results keyed by task id; deleteTaskCacheData removes one task's entry and clear()
     * empties it.
     */
    private static Map<Long, MigrateRealTimeResultBean> resultMap = new ConcurrentHashMap<>();

    //(oltId,(slotNo,bean))
    private static Map<Integer, Map<Integer, BoardBean>> allBoardMap = new HashMap<>();

    /**
     * Cache of OLT id to the tree path from getLogicStr; getText stores only non-null paths, so an
     * OLT missing from the tree is looked up again on each call.
     */
    private static Map<Integer, String> allOltMap = new HashMap<>();

    /**
     * Set of task ids exposed through getEmptyTask and emptied by clear().
     */
    private static Set<Long> emptyTask = new HashSet<>();
    /**
     * getMigrateStatus reads its localized labels from this bundle.
     */
    private static ResourceBundle bundle = NbBundle.getBundle(MigrateManagementTopComponent.class);
    private static IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    /**
     * initeSlotBoardMap asks this provider whether a board type is a PON board.
     */
    private static ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private static Logger logger = Logger.getLogger(MigrateTaskUtil.class);

    /**
     * Returns the localized label for a status; any status without a case gets an empty string.
     */
    public static String getMigrateStatus(TaskStatus status) {
        switch (status) {
            case INIT:                         //任务初始化
                return bundle.getString("init");
            case CHECKING:                    //任务校验中
                return bundle.getString("checking");
            case MIGRATING:                   //任务迁移中
                return bundle.getString("migrating");
            case ROLLBACKING:                 //任务回滚中
                return bundle.getString("rollbacking");
            case CHECKCOMPLETE:             //任务校验完成
                return bundle.getString("checkcomplete");
            case CHECKINTERRUPTED:              //检查中断
                return bundle.getString("checkinterrupted");
            case MIGRATECOMPLETE:             //任务迁移完成
                return bundle.getString("migratecomplete");
            case ROLLBACKCOMPLETE:             //任务回滚完成
                return bundle.getString("rollbackcomplete");
            case SRCONUDELETING:                //源ONU删除中
                return bundle.getString("srcdeleting");
            case SRCONUDELETED:              //源ONU删除完成
                return bundle.getString("srcdeleted");
            case INTERRUPTING:                //任务中断中
                return bundle.getString("interrupting");
            case INTERRUPTED:                //任务中断完成
                return bundle.getString("interrupted");
            default:
                return "";
        }
    }

    public static MigrateTaskRootRightTc getRootTc() {
        return MigrateTaskUtil.rootRightTc;
    }

    public static void setRootRightTc(MigrateTaskRootRightTc aRootRightTc) {
        MigrateTaskUtil.rootRightTc = aRootRightTc;
    }

    public static Map<Long, MigrateRealTimeResultBean> getResultMap() {
        return resultMap;
    }

    public static void setResultMap(Map<Long, MigrateRealTimeResultBean> resultMap) {
        MigrateTaskUtil.resultMap = resultMap;
    }

    /**
     * Expands a comma list of numbers and ranges, so "1-3,5" gives [1,2,3,5] and "1-2,2" gives
     * [1,2,2], since duplicates are kept. Tokens that fail isNumber are skipped, such as "0", "a"
     * or "-5" (which splits into "" and "5"). A range with more than one "-", such as "1-2-3", or
     * with start greater than end, such as "5-2", stops parsing and returns only what was
     * collected before it.
     */
    public static List<Integer> getListByRangeStr(String range) {
        List<Integer> list = new ArrayList<>();
        if (range == null||range.isEmpty()) {
            return list;
        }
        String[] strings = range.split(",");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].contains("-")) {
                String[] ranges = strings[i].split("-");
                if (ranges.length != 2) {
                    return list;
                }
                if (MigrateTaskUtil.isNumber(ranges[0]) && MigrateTaskUtil.isNumber(ranges[1])) {
                    int start = Integer.valueOf(ranges[0]);
                    int end = Integer.valueOf(ranges[1]);
                    if (start > end) {
                        return list;
                    }
                    // Adds start through end inclusive, so "3-3" adds just 3 and "2-4" adds 2, 3,
                    // 4.
                    for (int j = 0; j <= (end - start); j++) {
                        list.add(start + j);
                    }
                }
            } else if (MigrateTaskUtil.isNumber(strings[i])) {
                try {
                    list.add(Integer.valueOf(strings[i]));
                } catch (NumberFormatException ex) {
                    // A number too large for an int is skipped like other unusable tokens.
                }
            }
        }
        return list;
    }

    /**
     * Formats an NE as name(ip), or returns an empty string when NeObjectUtil has no bean for the
     * id.
     */
    public static String getOltString(int oltId) {
        NEBean bean = NeObjectUtil.getNEBean(oltId);
        if (bean != null) {
            return bean.getName() + "(" + bean.getIp() + ")";
        }
        return "";
    }

    /**
     * For each bean it appends the OLT tree path, then the board display name and "/" when the
     * slot holds a cached PON board, then the PON number, then "/" and the ONU numbers. Any OLT
     * without a tree path makes the whole result empty. For example, path "Root/Area/OLT1/", board
     * "B1", PON 3 and ONUs [1,12] give "/Root/Area/OLT1/B1/3/1,12".
     */
    public static String getText(List<MigrateObjectBean> objectBeans) {
        if (objectBeans == null || objectBeans.isEmpty()) {
            return "";
        }
        StringBuilder selectObjectBuilder = new StringBuilder();

        List<String> treeStr = new ArrayList<>();
        for (MigrateObjectBean objectBean : objectBeans) {
            String neStr = null;

            Map<Integer, BoardBean> initeSlotBoardMap = null;
            if (allOltMap.containsKey(objectBean.getSrcOltID())) {
                neStr = allOltMap.get(objectBean.getSrcOltID());
            } else {
                neStr = MigrateTaskUtil.getLogicStr(objectBean.getSrcOltID());
                if (neStr != null) {
                    allOltMap.put(objectBean.getSrcOltID(), neStr);
                }
            }
            // getLogicStr returns null for an id that is not a NET node, and then the whole text
            // is abandoned, not just this bean.
            if (neStr == null) {
                return "";
            }
            if (allBoardMap.containsKey(objectBean.getSrcOltID())) {
                initeSlotBoardMap = allBoardMap.get(objectBean.getSrcOltID());
            } else {
                // The board map is cached even when empty, for instance after a failed query, so
                // that OLT is not queried again until clear() runs.
                initeSlotBoardMap = initeSlotBoardMap(objectBean.getSrcOltID());
                allBoardMap.put(objectBean.getSrcOltID(), initeSlotBoardMap);
            }

            if (neStr != null) {
                selectObjectBuilder.append(neStr);
            }
            if (initeSlotBoardMap != null) {
                BoardBean borBean = initeSlotBoardMap.get(objectBean.getSrcSlotNo());
                if (borBean != null) {
                    selectObjectBuilder.append(borBean.getBoardDisplayName());
                    selectObjectBuilder.append("/");
                }
                selectObjectBuilder.append(objectBean.getSrcPonNo());
                // A bean without ONU numbers ends at the PON number, as with destination objects.
                if (objectBean.getSrcOnuNo() == null || objectBean.getSrcOnuNo().isEmpty()) {
                    continue;
                }
                // ONU numbers are joined by ",", as onu_no lists them, so ONUs [1, 12] appear as "1,12".
                selectObjectBuilder.append("/");
                String separator = "";
                for (Integer integer : objectBean.getSrcOnuNo()) {
                    selectObjectBuilder.append(separator).append(integer);
                    separator = ",";
                }
            } else {
                return "";
            }
        }
        String result = selectObjectBuilder.toString();
        String logicStr = "";
        // treeStr is never filled in this method, so logicStr stays empty and a non-empty result
        // is returned with a single leading "/".
        for (String string : treeStr) {
            if (!logicStr.isEmpty()) {
                logicStr = logicStr + "/";
            }
            logicStr += string;
        }
        if (!result.isEmpty()) {
            return logicStr + "/" + result;
        } else {
            return result;
        }
    }

    /**
     * Builds an OLT/board/PON string for the destination; no ONU list is set, so the text ends at
     * the PON number.
     */
    public static String getDstText(MigrateDstObject dstObject) {
        List<MigrateObjectBean> objectBeans = new ArrayList<>();
        objectBeans.add(new MigrateObjectBean(dstObject.getDstOltID(), dstObject.getDstSlotNo(), dstObject.getDstPonNo()));
        return MigrateTaskUtil.getText(objectBeans);
    }

    /**
     * Each argument that fails isNumber, including null, "0" or text with a leading zero, becomes
     * 0 before it is formatted as a single ONU.
     */
    public static String getResultText(String olt, String slot, String pon, String onu) {
        List<MigrateObjectBean> objectBeans = new ArrayList<>();
        int iolt = isNumber(olt) ? Integer.valueOf(olt) : 0;
        int islot = isNumber(slot) ? Integer.valueOf(slot) : 0;
        int ipon = isNumber(pon) ? Integer.valueOf(pon) : 0;
        int ionu = isNumber(onu) ? Integer.valueOf(onu) : 0;
        MigrateObjectBean migrateObjectBean = new MigrateObjectBean(iolt, islot, ipon);
        migrateObjectBean.setSrcOnuNo(Arrays.asList(ionu));
        objectBeans.add(migrateObjectBean);
        return MigrateTaskUtil.getText(objectBeans);
    }

    public static String getSingleText(MigrateObjectBean objectBean) {
        List<MigrateObjectBean> objectBeans = new ArrayList<>();
        objectBeans.add(objectBean);
        return MigrateTaskUtil.getText(objectBeans);
    }

    /**
     * Resets the shared caches. Later getText calls then rebuild OLT paths and board maps from
     * current data.
     */
    public static void clear() {
        //清空缓存数据
        getResultMap().clear();
        rootRightTc = null;
        taskObjectRightTc = null;
        allBoardMap.clear();
        emptyTask.clear();
        allOltMap.clear();

    }

    /**
     * Groups numeric codes into type names: 1 maps to VERSION, 2–4 to OBJECT, 5–6 to NGN, 7 to
     * VLAN_PORT, 8–9 to SVLAN, and any other value to OTHER.
     */
    public static String getTypeByCode(int code) {
        switch (code) {
            case 1:
                return "VERSION";
            case 2:
            case 3:
            case 4:
                return "OBJECT";
            case 5:
            case 6:
                return "NGN";
            case 7:
                return "VLAN_PORT";
            case 8:
            case 9:
                return "SVLAN";
            default:
                return "OTHER";
        }
    }

    /**
     * Rejects null and any text holding one of the five XML markup characters < > & ' "; an empty
     * string passes.
     */
    public static boolean checkXMLString(String data) {
        if (data == null) {
            return false;
        }

        if (data.contains("<") || data.contains(">") || data.contains("&") || data.contains("'") || data.contains("\"")) {
            return false;
        }

        return true;

    }

    public static boolean checkNameStr(String name) {
        if (name == null) {
            return false;
        }
        if (name.isEmpty()) {
            return false;
        }
        char startChar = name.charAt(0);
        String expCn = "[\\u4e00-\\u9fa5]";
        Pattern pCn = Pattern.compile(expCn);
        Matcher matcher1 = pCn.matcher(startChar + "");
        String expEn = "[a-zA-Z]";
        Pattern pEn = Pattern.compile(expEn);
        Matcher matcher2 = pEn.matcher(startChar + "");
        return matcher1.matches() || matcher2.matches() || name.startsWith("_");

    }

    /**
     * Accepts only positive decimal digit strings without a leading zero, so "0", "007", "-1" and
     * "+1" are rejected. Length is not limited, which is why callers may still get
     * NumberFormatException from Integer.valueOf on very long inputs.
     */
    public static boolean isNumber(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        String expEn = "[1-9]+[0-9]*";
        Pattern pEn = Pattern.compile(expEn);
        Matcher matcher = pEn.matcher(value);
        return matcher.matches();
    }

    /**
     * Drops a task from the provider's task map and from the result map; an id held by neither map
     * changes nothing.
     */
    public static void deleteTaskCacheData(Long taskId){
        if (MigrateDataProvider.migrateTaskMap.containsKey(taskId)) {
            MigrateDataProvider.migrateTaskMap.remove(taskId);
        }
        if (getResultMap().containsKey(taskId)) {
            getResultMap().remove(taskId);
        }
    }


    /**
     * @return the emptyTask
     */
    public static Set<Long> getEmptyTask() {
        return emptyTask;
    }

    /**
     * @param emptyTask the emptyTask to set
     */
    public static void setEmptyTask(Set<Long> emptyTask) {
        MigrateTaskUtil.emptyTask = emptyTask;
    }

    /**
     * Maps slot number to board for the NE's boards that the provider reports as PON boards,
     * excluding board type 9616. If two boards share a slot, the later one in the query order
     * wins.
     */
    private static Map<Integer, BoardBean> initeSlotBoardMap(int neId) {
        Map<Integer, BoardBean> soltBoardMap = new HashMap<>();
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);

            boardBeans.stream().
                    filter(boardBean -> (provider.isPonBoard(boardBean.getBoardType())&&boardBean.getBoardType()!=9616)).
                    forEachOrdered(boardBean -> {
                        soltBoardMap.put(boardBean.getSlotNo(), boardBean);
                    });

            return soltBoardMap;
        } catch (IceException | BeanAdaptException | QueryException ex) {
            logger.error(ex.toString());
        }
        return soltBoardMap;
    }

    /**
     * Returns the path from the tree root down to this OLT, with every name followed by "/", for
     * example "Root/Area/OLT1/". It returns null when the id has no node or the node is not of
     * type NET.
     */
    public static String getLogicStr(int oltId) {

        StringBuilder selectObjectBuilder = new StringBuilder();
        ConfigTreeNode treeNode = CmUtil.findSimpleNode(oltId);
        if (treeNode == null || treeNode.getType() != NodeType.NET) {
            return null;
        }
        // Walks upward through each parent found by id, inserting every name at the front so the
        // root ends up first.
        while (treeNode != null && treeNode.getParent() != null) {
            selectObjectBuilder.insert(0, "/");
            selectObjectBuilder.insert(0, treeNode.getConfigBean().toString());
            treeNode = CmUtil.findSimpleNode(treeNode.getParent().getId());
        }
        // The loop stops at the node with no parent, so the root's name is added here.
        if (treeNode != null) {
            selectObjectBuilder.insert(0, "/");
            selectObjectBuilder.insert(0, treeNode.getConfigBean().toString());
        }
        return selectObjectBuilder.toString();

    }

    /**
     * @return the allBoardMap
     */
    public static Map<Integer, Map<Integer, BoardBean>> getAllBoardMap() {
        // Returns the live cache map, so changes made through it affect getText.
        return allBoardMap;
    }

    /**
     * @param allBoardMap the allBoardMap to set
     */
    public static void setAllBoardMap(Map<Integer, Map<Integer, BoardBean>> allBoardMap) {
        MigrateTaskUtil.allBoardMap = allBoardMap;
    }

    /**
     * @return the allOltMap
     */
    public static Map<Integer, String> getAllOltMap() {
        return allOltMap;
    }

    /**
     * @param allOltMap the allOltMap to set
     */
    public static void setAllOltMap(Map<Integer, String> allOltMap) {
        MigrateTaskUtil.allOltMap = allOltMap;
    }

    /**
     * @return the taskObjectRightTc
     */
    public static MigrateTaskObjectRightTc getTaskObjectRightTc() {
        return taskObjectRightTc;
    }

    /**
     * @param aTaskObjectRightTc the taskObjectRightTc to set
     */
    public static void setTaskObjectRightTc(MigrateTaskObjectRightTc aTaskObjectRightTc) {
        // Replaces the shared task-object rights; clear() sets it back to null.
        taskObjectRightTc = aTaskObjectRightTc;
    }
    
}
