/*
 * Drives a two-level threshold-profile editor: each table 0 row picks an object class and an
 * object type, and table 1 holds that row's nested alarm-threshold rows with a switch, begin and
 * end values, range texts and unit. preHandle loads every definition from the XML through
 * loadConfigFile, then keeps the one matching the NE's type id in thresholdDefine, which every
 * later callback reads, so it must succeed first. beforeEdit stores the old class or type so
 * afterEdit can ignore edits that change nothing; a new class resets the type and drops the nested
 * rows, and a new type rebuilds them from defaults. afterSwitchTable sets selectRow, which the
 * table 1 callbacks use to find the parent row, and updateData reapplies options, ranges and
 * editability to loaded data.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CmService;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ExtraHandleUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.DealRofFunction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NeTypeStaticData;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PMThresholdProfileExtraHandle extends AbstractExtraHandle {

    /**
     * One alarmDef entry parsed by loadConfigFile; the range strings are comma separated and
     * become FloatCellModel ranges through buildCellModel, and alarmtype picks the begin/end
     * ordering rule in validateData.
     */
    private static class AlarmDefine {

        private long code;

        private String ename;

        private String cname;

        private String beginrange;

        private double begindefault;

        private String endrange;

        private double enddefault;

        private int precision;

        private int alarmtype;

        private String unit;


    }

    /**
     * Definitions from one itemDef: class options, type options keyed by class code, and alarm
     * maps keyed by object type code; several type codes can point to the same alarm map instance.
     */
    private static class ThresholdDefine {

        private List<SelectItem> classItems;

        private Map<Integer, List<SelectItem>> typeItems;

        private Map<Integer, Map<Long, AlarmDefine>> alarms;

    }


    private Logger logger = Logger.getLogger(PMThresholdProfileExtraHandle.class);


    private static final int CLASS_COL = 2;              //Table0.objClass
    private static final int TYPE_COL = 3;              //Table0.objType
    /**
     * BEGIN_COL and END_COL match children 2 and 4 of the nested rows built in getAlarmThreshold;
     * children 3 and 5 hold the matching range texts.
     */
    private static final int BEGIN_COL = 2;             //Table1.beginValue
    private static final int END_COL = 4;               //Table1.endValue

    /**
     * Class or type value captured in beforeEdit; afterEdit compares the edited value with it, so
     * only the cell edited last is remembered.
     */
    private Object oldType;

    /**
     * Keyed by the sysType ids of each itemDef; ids listed under the same itemDef share one
     * ThresholdDefine.
     */
    private Map<Integer, ThresholdDefine> thresholdDefineMap;

    /**
     * Definition for the current NE's type id, chosen in preHandle; the class, type and alarm
     * lookups below all go through it.
     */
    private ThresholdDefine thresholdDefine;

    /**
     * Table 0 row whose nested rows table 1 shows; set by afterSwitchTable and 0 until the first
     * switch.
     */
    private int selectRow = 0;

    @Override
    public int[] getConfigIds() {
        // Config ids whose screens this handler serves.
        return new int[]{6001, 5511};
    }

    @Override
    public boolean preHandle() {
        // Table 1 rows are created only from the type choice in afterEdit, so manual row adds are
        // blocked.
        getTableElement(1).setCanAddRow(false);
        loadConfigFile();
        int type = 0;
        try {

            // Resolves the NE's type id through the static NE type map; an unknown NE type or any
            // logged lookup failure leaves type at 0.
            NEBean ne = CmService.getNE(business.getNeID());
            NeTypeStaticData neType = cmStaticDataProvider.getNeTypeMap().get(ne.getNeType());
            if (neType != null) {
                type = neType.getTypeId();
            }

        } catch (IceException ex) {
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        }

        // Type 0 means no NE type was resolved, so the handler declines the screen.
        if (type == 0) {
            return false;
        }

        this.thresholdDefine = this.thresholdDefineMap.get(type);
        if (this.thresholdDefine == null) {
            return false;
        }

        // The class column of table 0 offers the classItems of the chosen definition.
        FieldElement field = this.getFieldElement(0, CLASS_COL);
        SelectCellModel model = new SelectCellModel();
        model.setItems(thresholdDefine.classItems);
        field.setCellModel(model);

        // Table 1 column 0 holds the alarm code, which comes only from the type choice, so it is
        // read-only.
        this.getFieldElement(1, 0).setEditable(false);

        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        // Only class and type edits record the old value; other cells are allowed without
        // bookkeeping.
        if (tableIndex == 0 && (curCol == CLASS_COL || curCol == TYPE_COL)) {
            NodeDataBean objType = this.getNodeDataBean(tableIndex, curRow, curCol);
            this.oldType = objType.getValue();
            return true;
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0) {
            // Node whose child list holds this row's nested table 1 rows; class and type changes
            // replace or clear that list.
            NodeDataBean nestBean = getTableNodeDataByPath(tableIndex, curRow);
            switch (curCol) {
                case CLASS_COL:
                    NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
                    NodeDataBean objType = this.getNodeDataBean(tableIndex, curRow, TYPE_COL);
                    // A cleared class sets the type to 0xFFFF, the same code updateData writes for
                    // a missing class.
                    if (null == nodeDataBean || null == nodeDataBean.getValue()) {
                        objType.setValue(0xFFFFL);
                        return true;
                    }
                    Long objClass = (Long) nodeDataBean.getValue();
                    // Picking the class already stored in beforeEdit keeps the type and nested
                    // rows as they are.
                    if (objClass.equals(oldType)) {
                        return true;
                    }
                    // A new class clears the type, offers only the types listed for that class
                    // code (an empty list if none), and drops the nested rows that belonged to the
                    // old type.
                    objType.setValue(null);
                    List<SelectItem> types = thresholdDefine.typeItems.get(objClass.intValue());
                    if (types != null) {
                        objType.getAtrribute().setCellModel(new SelectCellModel(types));
                    } else {
                        objType.getAtrribute().setCellModel(new SelectCellModel());
                    }
                    nestBean.getNodes().clear();
                    break;
                case TYPE_COL:
                    Object newType = this.getNodeDataBean(tableIndex, curRow, TYPE_COL).getValue();
                    // Reselecting the same type keeps the existing nested rows and their edited
                    // values.
                    if (newType != null && newType.equals(oldType)) {
                        return true;
                    }
                    nestBean.getNodes().clear();
                    // A Long type is narrowed to int to look up its alarms; the nested rows are
                    // rebuilt with default values and the alarm column gets that type's names; a
                    // null type leaves the rows empty.
                    if (newType != null && newType instanceof Long) {
                        List<NodeDataBean> alarms = getAlarmThreshold((int) ((long) ((Long) newType)));
                        nestBean.setNodes(alarms);
                        FieldElement alarmField = this.getFieldElement(1, 0);
                        alarmField.setCellModel(this.getAlarmCellModel((int) ((long) ((Long) newType))));
                    }
                    break;
                default:
                    //do nothing
                    break;
            }

        } else if (tableIndex == 1 && curCol == 1) {

            // Column 1 is the on/off switch of a nested row; selectRow names the parent table 0
            // row.
            NodeDataBean switchBean = this.getNodeDataBean(tableIndex, curRow, curCol, this.selectRow);
            if (null == switchBean) {
                return true;
            }

            // Any value other than Long 0, including null, counts as on; for example a switch
            // value of 1 makes begin and end editable, 0 locks them.
            boolean isSwitchOpen = !Long.valueOf(0L).equals(switchBean.getValue());

            this.getNodeDataBean(tableIndex, curRow, BEGIN_COL, this.selectRow).setEditable(isSwitchOpen);
            this.getNodeDataBean(tableIndex, curRow, END_COL, this.selectRow).setEditable(isSwitchOpen);
            AlarmDefine alarmDefine = getCurrentAlarmDefine(tableIndex, curRow, this.selectRow);

            // A switched-off row gets its alarm's default begin and end values where they are
            // empty, so it still holds numbers.
            if (!isSwitchOpen) {
                if (this.getNodeDataBean(tableIndex, curRow, BEGIN_COL, this.selectRow).getValue() == null) {
                    this.getNodeDataBean(tableIndex, curRow, BEGIN_COL, this.selectRow).setValue(alarmDefine.begindefault);
                }

                if (this.getNodeDataBean(tableIndex, curRow, END_COL, this.selectRow).getValue() == null) {
                    this.getNodeDataBean(tableIndex, curRow, END_COL, this.selectRow).setValue(alarmDefine.enddefault);
                }
            }
        }

        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol, int... mainSelectedRow) {
        if (tableIndex == 1) {
            // Columns 2 and 4 are BEGIN_COL and END_COL; both values are rechecked whenever either
            // one changes.
            if (curCol == 2 || curCol == 4) {
                AlarmDefine alarmDefine = this.getCurrentAlarmDefine(tableIndex, curRow, this.selectRow);
                String alarmName = MiscUtils.isLocalChina() ? alarmDefine.cname : alarmDefine.ename;
                Object beginValue = this.getNodeDataBean(tableIndex, curRow, BEGIN_COL, this.selectRow).getValue();
                Object endValue = this.getNodeDataBean(tableIndex, curRow, END_COL, this.selectRow).getValue();

                // A null or non-Double value in either cell is reported as a number format error
                // before any comparison.
                if (!(beginValue instanceof Double) || !(endValue instanceof Double)) {
                    this.handErrorMag(ResourceManager.getMessage(this.getClass(), "msg.numberformaterror"));
                    return false;
                }

                // Type 1 rejects a positive result, while types 2 and 3 reject a negative one with
                // different messages; any other alarmtype, such as 0 from a missing element, is
                // not checked.
                int compareResult = ExtraHandleUtil.compareDoubleValue(beginValue, endValue);

                switch (alarmDefine.alarmtype) {
                    case 1:
                        if (compareResult > 0) {
                            String msg = ResourceManager.getMessage(this.getClass(), "msg.thresholdCompareless");
                            this.handErrorMag(msg.replace("{param1}", alarmName));
                            return false;
                        }
                        break;
                    case 2:
                        if (compareResult < 0) {
                            String msg = ResourceManager.getMessage(this.getClass(), "msg.thresholdComparelager");
                            this.handErrorMag(msg.replace("{param1}", alarmName));
                            return false;
                        }
                        break;
                    case 3:
                        if (compareResult < 0) {
                            String msg = ResourceManager.getMessage(this.getClass(), "msg.thresholdCompareNotless");
                            this.handErrorMag(msg.replace("{param1}", alarmName));
                            return false;

                        }
                }
            }
        }
        return true;
    }

    private AlarmDefine getCurrentAlarmDefine(int tableIndex, int curRow, int selectedMainRow) {
        // The alarm code is column 0 of the nested row; the parent row's type picks the alarm map,
        // falling back to 0xFFFF when the type is null.
        NodeDataBean alarmBean = this.getNodeDataBean(tableIndex, curRow, 0, selectedMainRow);
        Long alarmCode = Long.valueOf(alarmBean.getValue().toString());
        Object objType = this.getNodeDataBean(0, this.selectRow, TYPE_COL).getValue();
        int type = objType == null ? 0xFFFF : Integer.valueOf(objType.toString());
        return thresholdDefine.alarms.get(type).get(alarmCode);
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // Only switching rows in table 0 changes which nested rows and alarm names table 1 uses.
        if (tableIndex != 0) {
            return true;
        }
        this.selectRow = row;
        FieldElement alarmField = this.getFieldElement(1, 0);
        Object newType = this.getNodeDataBean(tableIndex, row, TYPE_COL).getValue();
        // With no Long type selected, the alarm column gets an empty option list.
        if (newType == null || !(newType instanceof Long)) {
            alarmField.setCellModel(new SelectCellModel());
            return true;
        }

        int type = ((Long) newType).intValue();

        alarmField.setCellModel(this.getAlarmCellModel(type));
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean updateData() {
       // Walks every table 0 row after data is loaded: a missing class becomes 0xFFFF, type
       // options follow the class, a missing type becomes 0xFFFF unless the class is 0xFFFF, and
       // each known nested row gets back its range models, range texts, unit and editability.
       for (NodeDataBean colBean : getNodeDataBean(0).getNodes()) {
            NodeDataBean objClassNode = colBean.getChildAt(CLASS_COL);
            Long objClass = (Long) objClassNode.getValue();
            if (null == objClass) {
                objClass = 0xFFFFL;
                objClassNode.setValue(objClass);
            }
            NodeDataBean objType = colBean.getChildAt(TYPE_COL);
            if (objType == null) {
                continue;
            }

            List<SelectItem> types = thresholdDefine.typeItems.get(objClass.intValue());
            if (types != null) {
                objType.getAtrribute().setCellModel(new SelectCellModel(types));
            }

            Long type = (Long) objType.getValue();
            // Class 0xFFFF with no type keeps the type null, and the null check below then skips
            // its nested rows.
            if (objClass != 0xFFFFL && type == null) {
                type = 0xFFFFL;
                objType.setValue(type);
            }

            NodeDataBean loopNode = colBean.getFirstLoopNode();
            if (loopNode == null || type == null) {
                continue;
            }

            Map<Long, AlarmDefine> alarmMap = thresholdDefine.alarms.get(type.intValue());

            // A type with no alarm definitions loses all nested rows.
            if (alarmMap == null) {
                colBean.getFirstLoopNode().getNodes().clear();
                continue;
            }
            for (NodeDataBean nestColBean : colBean.getFirstLoopNode().getNodes()) {
                Long alarmCode = (Long) nestColBean.getChildAt(0).getValue();
                AlarmDefine alarm = alarmMap.get(alarmCode);
                // Nested rows whose alarm code is not defined for the type are left unchanged.
                if (alarm == null) {
                    continue;
                }
                // Children 2 to 6 follow the layout of getAlarmThreshold: begin value, begin
                // range, end value, end range, unit.
                nestColBean.getChildAt(2).getAtrribute().setCellModel(buildCellModel(alarm.beginrange, alarm.precision));
                nestColBean.getChildAt(3).setValue(alarm.beginrange);
                nestColBean.getChildAt(4).getAtrribute().setCellModel(buildCellModel(alarm.endrange, alarm.precision));
                nestColBean.getChildAt(5).setValue(alarm.endrange);
                nestColBean.getChildAt(6).setValue(alarm.unit);

                NodeDataBean switchBean = nestColBean.getChildAt(1);
                // Begin and end are editable only when the switch is a nonzero Long; a non-Long
                // switch leaves their editability unchanged.
                if (switchBean != null && switchBean.getValue() instanceof Long) {
                    nestColBean.getChildAt(2).setEditable(((Long) switchBean.getValue()) != 0);
                    nestColBean.getChildAt(4).setEditable(((Long) switchBean.getValue()) != 0);
                }
            }

        }
        return true;
    }

    /**
     * Turns every comma of the config range into a tilde, so "0,100" becomes "0~100" for the float
     * cell; precision is passed through unchanged.
     */
    private FloatCellModel buildCellModel(String range, int precision) {

        String sRange = range.replace(",", "~");
        return new FloatCellModel(sRange, false, precision);
    }

    /**
     * Reads AlarmThresholdConfig.xml and rebuilds thresholdDefineMap; a parse failure returns
     * before the map is replaced, and display names are chosen by locale at load time.
     */
    @SuppressWarnings("unchecked")
    public void loadConfigFile() {
        SAXReader reader = new SAXReader();
        Document doc = null;
        InputStream fileis = null;
        try {
            // A relative resource name resolves in this class's package on the classpath.
            fileis = PMThresholdProfileExtraHandle.class.getResourceAsStream("AlarmThresholdConfig.xml");
            doc = reader.read(fileis);
        } catch (DocumentException ex) {
            logger.error(ex, ex);

            return;
        } finally {
            // The stream is closed in every case; a close failure also returns, so a document that
            // was read is then not used.
            try {
                fileis.close();
            } catch (IOException ex) {
                logger.error(ex, ex);
                return;
            }
        }

        this.thresholdDefineMap = new HashMap<>();
        List<Element> itemDefs = doc.selectNodes("//itemDef");
        for (Element itemDef : itemDefs) {
            ThresholdDefine td = new ThresholdDefine();
            //objClass codes
            List<Element> classItems = itemDef.selectNodes("objectClassDef//classItem");
            List<SelectItem> classItemList = new ArrayList<>();
            for (Element e : classItems) {
                // Codes go through getInt, so decimal and "0x" hex forms are accepted.
                Long code = (long) getInt(e.attributeValue("code"));
                String ename = e.attributeValue("ename");
                String cname = e.attributeValue("cname");
                if (MiscUtils.isLocalChina()) {
                    // In ROF format the class label "ONU" is shown as "ONU/BTU"; the code is
                    // unchanged.
                    if(DealRofFunction.isRofForMat) {
                        if (cname.equals("ONU")) {
                            cname = "ONU/BTU";
                        }
                    }
                    classItemList.add(new SelectItem(cname, code));
                } else {
                    if(DealRofFunction.isRofForMat) {
                        if (ename.equals("ONU")) {
                            ename = "ONU/BTU";
                        }
                    }
                    classItemList.add(new SelectItem(ename, code));
                }

            }
            td.classItems = classItemList;
            //objType codes
            List<Element> typeItems = itemDef.selectNodes("objectTypeDef//typeItem");
            Map<Integer, List<SelectItem>> typeItemMap = new HashMap<>();
            for (Element e : typeItems) {
                Long code = (long) getInt(e.attributeValue("code"));
                //types 819 and 820 are only loaded when test is enabled
                if (!PlatFormLoaderFilter.isTestEnabled() && (code == 819 || code == 820)) {
                    continue;
                }
                String ename = e.attributeValue("ename");
                String cname = e.attributeValue("cname");
                int classId = getInt(e.attributeValue("class"));
                //65533(0xFFFD) is only loaded when is ROF
                if(code == 65533 && !DealRofFunction.isRofForMat) {
                    continue;
                }
                // Types are grouped under their class attribute code, which is 0 when the
                // attribute is missing.
                if (!typeItemMap.containsKey(classId)) {
                    typeItemMap.put(classId, new ArrayList<SelectItem>());
                }
                if (MiscUtils.isLocalChina()) {
                    typeItemMap.get(classId).add(new SelectItem(cname, code));
                } else {
                    typeItemMap.get(classId).add(new SelectItem(ename, code));
                }
            }
            td.typeItems = typeItemMap;

            //threshold definations
            List<Element> alarmDefs = itemDef.selectNodes("objectAlarmDef");

            Map<Integer, Map<Long, AlarmDefine>> alarmsMap = new HashMap<>();

            for (Element alarmDef : alarmDefs) {

                List<Element> alarms = alarmDef.selectNodes("alarmDef");
                // A TreeMap orders alarms by code, so nested rows and alarm names appear in
                // ascending code order.
                Map<Long, AlarmDefine> alarmDefines = new TreeMap<>();
                for (Element alarmd : alarms) {
                    AlarmDefine alarm = new AlarmDefine();
                    alarm.code = getInt(alarmd.elementTextTrim("code"));
                    alarm.ename = alarmd.elementTextTrim("ename");
                    alarm.cname = alarmd.elementTextTrim("cname");
                    alarm.beginrange = alarmd.elementTextTrim("beginrange");
                    alarm.begindefault = getDouble(alarmd.elementTextTrim("begindefault"));
                    alarm.endrange = alarmd.elementTextTrim("endrange");
                    alarm.enddefault = getDouble(alarmd.elementTextTrim("enddefault"));
                    alarm.precision = getInt(alarmd.elementTextTrim("precision"));
                    alarm.alarmtype = getInt(alarmd.elementTextTrim("alarmtype"));
                    alarm.unit = alarmd.elementTextTrim("unit");
                    alarmDefines.put(alarm.code, alarm);
                }
                List<Element> supports = alarmDef.selectNodes("supportObject//objType");
                // Every listed object type gets the same alarm map instance; a later
                // objectAlarmDef naming the same type replaces the earlier map.
                for (Element objType : supports) {
                    int objTypeId = getInt(objType.getTextTrim());
                    // types 819 and 820 get no thresholds when test is disabled
                    if (!PlatFormLoaderFilter.isTestEnabled() && (objTypeId == 819 || objTypeId == 820)) {
                        continue;
                    }
                    alarmsMap.put(objTypeId, alarmDefines);
                }

            }
            td.alarms = alarmsMap;
            List<Element> sysTypes = itemDef.selectNodes("supportSystem//sysType");
            // The same definition is registered for each system type; a later itemDef with the
            // same sysType overwrites an earlier one.
            for (Element e : sysTypes) {
                int sysType = getInt(e.getTextTrim());
                this.thresholdDefineMap.put(sysType, td);
            }
        }
    }

    /**
     * Null or empty text gives 0; other text goes through Integer.decode, so "0x1F" gives 31 and
     * "010" gives 8, while text that isn't a number throws NumberFormatException.
     */
    private static int getInt(String attribute) {
        if (attribute == null || attribute.isEmpty()) {
            return 0;
        }
        return Integer.decode(attribute);
    }

    /**
     * Null or empty text gives 0.0; other text must parse as a double or a NumberFormatException
     * is thrown.
     */
    private static double getDouble(String attribute) {
        if (attribute == null || attribute.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(attribute);
    }

    /**
     * Builds one nested row per alarm in code order with children: 0 code, 1 switch set to 0, 2
     * begin default, 3 begin range text, 4 end default, 5 end range text, 6 unit, 7 empty; begin
     * and end start read-only because the switch starts off.
     */
    private List<NodeDataBean> getAlarmThreshold(int objType) {

        Map<Long, AlarmDefine> alarmMap = thresholdDefine.alarms.get(objType);
        List<NodeDataBean> nodes = new ArrayList<>();
        if (alarmMap == null) {
            return nodes;
        }
        for (Iterator<AlarmDefine> it = alarmMap.values().iterator(); it.hasNext();) {
            AlarmDefine alarm = it.next();
            NodeDataBean node = new NodeDataBean();
            node.addNode(new NodeDataBean(Long.valueOf(alarm.code), 2));//0
            node.addNode(new NodeDataBean(Long.valueOf(0L), 2));        //1
            NodeDataBean beginNode = new NodeDataBean(Double.valueOf(alarm.begindefault), 3);//2
            beginNode.getAtrribute().setCellModel(buildCellModel(alarm.beginrange, alarm.precision));
            node.addNode(beginNode);
            node.addNode(new NodeDataBean(alarm.beginrange, 4));//3
            NodeDataBean endNode = new NodeDataBean(Double.valueOf(alarm.enddefault), 3);   //4
            endNode.getAtrribute().setCellModel(buildCellModel(alarm.endrange, alarm.precision));
            node.addNode(endNode);
            node.addNode(new NodeDataBean(alarm.endrange, 4));//5
            node.addNode(new NodeDataBean(alarm.unit, 4));   //6
            node.addNode(new NodeDataBean());                               //7
            node.getChildAt(2).setEditable(false);
            node.getChildAt(4).setEditable(false);
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Alarm names for the column 0 options, labelled by locale with the alarm code as value; a
     * type without alarms gives an empty option list.
     */
    private AbstractCellModel getAlarmCellModel(int objType) {

        Map<Long, AlarmDefine> alarmMap = thresholdDefine.alarms.get(objType);
        if (alarmMap == null) {
            return new SelectCellModel();
        }
        SelectCellModel model = new SelectCellModel();
        List<SelectItem> items = new ArrayList<>();
        for (Iterator<AlarmDefine> it = alarmMap.values().iterator(); it.hasNext();) {
            AlarmDefine alarm = it.next();
            if (MiscUtils.isLocalChina()) {
                items.add(new SelectItem(alarm.cname, Long.valueOf(alarm.code)));
            } else {
                items.add(new SelectItem(alarm.ename, Long.valueOf(alarm.code)));
            }
        }
        model.setItems(items);
        return model;
    }

}
