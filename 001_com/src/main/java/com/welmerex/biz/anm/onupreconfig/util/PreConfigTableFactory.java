/*
 * Builds the column layouts and Swing tables for the ONU pre-configuration screens of the AN5116
 * and AN5516 OLT types, and looks up the ONU types, boards and NEs that feed them. When the class
 * loads, loadConfigIndex reads the ONU type list and PON type map from the static data provider.
 * It then builds one PreConfigTableElement per table id and stores each under its ConfigIndexBean
 * in both configMap and configIdSet. Callers resolve an id with getConfigIndexBean and fetch its
 * element with getPreConfigTableElement, then wrap it in a PreConfigTableModel and pass that to
 * getPreConfigTable or upatePreConfigTable, which set column widths by column name. Board lists
 * per NE address and slot data per NE id are cached in static maps after the first non-null query
 * result, and failed queries are only logged.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;

/**
 * Every member is static, so all caches and column layouts below are shared by every caller in the
 * JVM and live until the class is unloaded.
 */
public class PreConfigTableFactory {

    /**
     * Lazily built ONU address columns for the AN5116 tables: OLT IP, slot, PON port, SN, password
     * and ONU type. getOnuInfoForAn5116 fills this list once, and callers copy its entries into
     * their own lists.
     */
    private static List<PropertyBean> onuInfoListForAn5116 = new ArrayList<>();
    /**
     * The same lazy column cache for the AN5516 tables, holding OLT IP, slot, PON port and PON
     * sub-port.
     */
    private static List<PropertyBean> onuInfoListForAn5516 = new ArrayList<>();
    /**
     * Every table id registered by loadConfigIndex. Because this is a HashSet, getConfigIndexBean
     * walks it in hash order, not in registration order.
     */
    private static Set<ConfigIndexBean> configIdSet = new HashSet<>();
    /**
     * The column layout for each registered table id, as produced by buildConfigTableById.
     */
    private static Map<ConfigIndexBean, PreConfigTableElement> configMap = new HashMap<>();
    /**
     * Per-NE slot data keyed by NE id. Only getNeConfigMap adds to it, and only after
     * AnmObjectAccess returns a non-null result.
     */
    private static Map<Integer, Map<Integer, List<Integer>>> neConfgMap = new HashMap<>();
    /**
     * The ONU type list from the static data provider. Each loadConfigIndex run clears and refills
     * it, so a reload does not duplicate entries.
     */
    private static List<OntTypeBean> ontTypeBeans = new ArrayList<>();
    /**
     * Board lists cached under the NE address string exactly as it was passed to getOnuTypeItems,
     * untrimmed, even though the NE lookup itself trims the address.
     */
    private static Map<String, List<BoardBean>> neBoardMap = new HashMap<>();
    /**
     * Maps each PON type key to the board types that belong to it. Each load replaces the whole
     * map instead of merging into it.
     */
    private static Map<Integer, List<Integer>> ponTypeMap = new HashMap<>();

    static {
        // Declared below the field initializers, so it runs after them and the collections it
        // fills already exist on first use of the class.
        loadConfigIndex();
    }

    /**
     * Maps a numeric row status to its display text. 0 gives the waiting-to-save text and 2 the
     * save-failed text. Every other value, such as 1 or -1, falls through to the new-row text.
     */
    public static String getStatusString(int status) {
        if (status == 0) {
            return PreConfigInfo.PROPERTYNAME_WAITTINGSAVE;
        }
        if (status == 2) {
            return PreConfigInfo.PROPERYNAME_SAVEFAIL;
        }
        return PreConfigInfo.PROPERTYNAME_NEW;

    }

    /**
     * These four getters expose the property names other code uses to find particular columns: the
     * ONU type column of the AN5116 ONU block, and the slot, PON port and service index columns of
     * the table from getAutoImportRuleBeans.
     */
    public static String getOnuTypePropertyName() {
        return PreConfigInfo.PROPERTYNAME_ONUTYPE;
    }

    public static String getSlotPropertyName() {
        return PreConfigInfo.PROPERTYNAME_AUTOIMPORT_SLOTNO;
    }

    public static String getPortPropertyName() {
        return PreConfigInfo.PROPERTYNAME_AUTOIMPORT_PONPORTNO;
    }

    public static String getIndexPropertyName() {
        return PreConfigInfo.PROPERTYNAME_AUTOIMPORT_SERVICEINDEX;
    }

    /**
     * Scans the ONU type list linearly, loading it first if it is empty, and returns the first
     * type whose name equals onuName, or null when none does.
     */
    public static OntTypeBean getOnuTypeItemByName(String onuName) {
        for (OntTypeBean ontTypeBean : getOntTypeBeans()) {
            if (ontTypeBean.getName().equals(onuName)) {
                return ontTypeBean;
            }
        }
        return null;
    }

    /**
     * The same scan keyed on the numeric UNI type number. If several types share a number, the
     * first in list order wins.
     */
    public static OntTypeBean getOnuTypeItemByType(int onuType) {
        for (OntTypeBean ontTypeBean : getOntTypeBeans()) {
            if (ontTypeBean.getUniTypeNo() == onuType) {
                return ontTypeBean;
            }
        }
        return null;
    }

    /**
     * Builds the ONU type choices for one slot of one NE. It finds the board in that slot, maps
     * the board type to a PON type, then keeps the ONU types whose device type bits include that
     * PON type. The result is an empty list when the NE is unknown, the board query fails or
     * returns nothing, or no board sits in the slot.
     */
    public static List<SelectItem> getOnuTypeItems(String ipString, int slotNo) {
        List<SelectItem> items = new ArrayList<>();
        // Board cache lookup keyed by the raw ipString; a miss falls through to a query below.
        List<BoardBean> boardBeans = neBoardMap.get(ipString);
        NePropertyBean nePropertyBean = getNePropertyBeanByIp(ipString);
        // A query is made only when nothing is cached and the NE is known. With an unknown NE,
        // boardBeans stays null and the result is empty.
        if (boardBeans == null) {
            if (nePropertyBean != null) {
                try {
                    // The NE id is cast to Integer, so this path needs each NE bean to carry an
                    // Integer id.
                    boardBeans = CmService.queryBoardsByNeId((Integer) nePropertyBean.getId());
                } catch (IceException ex) {
                    // Each query failure is logged and swallowed. boardBeans then stays null,
                    // nothing is cached, and the next call for this address queries again.
                    LogUtil.error(ex);
                } catch (BeanAdaptException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                }
                // Any non-null result is cached, including an empty list. An empty list then stays
                // in the cache and later calls for that address no longer query.
                if (boardBeans != null) {
                    neBoardMap.put(ipString, boardBeans);
                }
            }
        }
        // ArrayUtils.isEmpty guards both a null list from a failed query and an empty one, so
        // getBoardBeanBySlotNo never receives null.
        if (!ArrayUtils.isEmpty(boardBeans)) {
            BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slotNo);
            if (boardBean != null) {
                // getPonType returns -1 for a board type found in no PON type list. getOntType(-1)
                // then keeps only a type whose device type is exactly -1, because every bit of -1
                // must be present.
                int ponType = getPonType(boardBean.getBoardType());
                List<SelectItem> selectItems = getOntType(ponType);
                if (boardBean.getBoardType().intValue() == 10127 || boardBean.getBoardType().intValue() == 4028) {
                    // 这两种板卡额外加入device type含2的onu类型
                    ponType = 2;
                    // This loop reads the ontTypeBeans field directly; the getOntType call just
                    // above already went through getOntTypeBeans, which reloads when the list is
                    // empty.
                    for (OntTypeBean ontTypeBean : ontTypeBeans) {
                        int ontUniTypeNo = ontTypeBean.getUniTypeNo();
                        // Bit test on the device type. For a device type of 18 (binary 10010), 18
                        // & 2 = 2, so the type passes.
                        if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
                            // 不支持1004、2111及固定数据口onu
                            if (ontUniTypeNo == 1004 || ontUniTypeNo == 2111
                                    || isFixedOnus(ontUniTypeNo)) {
                                continue;
                            }
                            // Each item uses the English name as its label and the UNI type number
                            // as its value, the same form getOntType produces.
                            selectItems.add(new SelectItem(ontTypeBean.getEname(), ontUniTypeNo));
                        }
                    }

                }
                // The board-specific extras are appended after the PON type matches, so they
                // appear last in the choices.
                items.addAll(selectItems);
            }
        }
        return items;
    }

    /**
     * Looks up the NE property manager through the NetBeans Lookup on every call and scans all
     * NEs. It compares addresses after trimming both sides and returns the first match, or null if
     * there is none.
     */
    public static NePropertyBean getNePropertyBeanByIp(String ipString) {
        IPropertyBeanManager propertyBeanManager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        Map<Integer, NePropertyBean> neMap = propertyBeanManager.getNeMap();
        for (NePropertyBean bean : neMap.values()) {
            // Trimming both sides means an address with stray spaces still matches, but
            // getOnuTypeItems caches boards under the untrimmed key.
            if (bean.getIp().trim().equals(ipString.trim())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The same scan, matched by NE id. Each bean's id is cast to Integer and unboxed before the
     * comparison.
     */
    public static NePropertyBean getNePropertyBeanByNeId(int neId) {
        IPropertyBeanManager propertyBeanManager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        Map<Integer, NePropertyBean> neMap = propertyBeanManager.getNeMap();
        for (NePropertyBean bean : neMap.values()) {
            if (((Integer) bean.getId()).intValue() == neId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns the first board whose slot number equals slotNo, or null. The list passed in must
     * not be null.
     */
    private static BoardBean getBoardBeanBySlotNo(List<BoardBean> boardBeans, int slotNo) {
        BoardBean boardBean = null;
        for (BoardBean board : boardBeans) {
            if (board.getSlotNo() == slotNo) {
                boardBean = board;
                break;
            }
        }
        return boardBean;
    }

    /**
     * Returns the first PON type key whose board-type list contains boardType, or -1 if no list
     * does. If a board type appeared under two keys, the result would depend on the map's
     * iteration order.
     */
    private static int getPonType(int boardType) {
        for (int key : getPonTypeMap().keySet()) {
            // The getter is called once for each key, and each call reloads everything if the map
            // happens to be empty.
            for (int key1 : getPonTypeMap().get(key)) {
                if (key1 == boardType) {
                    return key;
                }
            }
        }
        return -1;
    }

    /**
     * Collects the ONU types whose device type contains every bit of ponType, labelled by English
     * name and valued by UNI type number. For example, with ponType 16 and a device type of 48, 48
     * & 16 = 16, so the type is kept.
     */
    private static List<SelectItem> getOntType(int ponType) {
        List<SelectItem> list = new ArrayList();

        // Going through getOntTypeBeans reloads the type list when it is empty, so a first call
        // before any load still sees data.
        for (OntTypeBean ontTypeBean : getOntTypeBeans()) {
            // ponType为16时，固定数据口onu也加入
            if (ponType == 16) {
                if ((ontTypeBean.getDeviceType() & ponType) == ponType || isFixedOnus(ontTypeBean.getUniTypeNo())) {
                    list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                }
            } else {
                if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
                    list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                }
            }
        }
        return list;
    }
    /**
     * 固定数据口所支持的onu，其device type未配置
     */
    private static boolean isFixedOnus(int uniTypeNo) {
        // A plain membership test against seven fixed UNI type numbers. It adds these types for
        // PON type 16 in getOntType and excludes them from the board-specific extras in
        // getOnuTypeItems.
        if (uniTypeNo == 1144 || uniTypeNo == 1181 || uniTypeNo == 2017
                || uniTypeNo == 9640 || uniTypeNo == 2029 || uniTypeNo == 1500 || uniTypeNo == 1501) {
            return true;
        }
        return false;
    }

    /**
     * 表格索引目录
     */
    private static void loadConfigIndex() {
        // Loads the ONU types and the PON type map first, then registers each table id in both
        // configIdSet and configMap. The getters below call this again whenever their collection
        // is empty. The keyed set and map just receive the same entries again, and ontTypeBeans is
        // cleared before it is refilled.
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        // The map reference is replaced, so any caller still holding the previous map keeps
        // reading the old one.
        ponTypeMap = cmStaticDataProvider.getPonTypeMap();
        ontTypeBeans.clear();
        ontTypeBeans.addAll(cmStaticDataProvider.getAllOntTypes());

        // Ids are registered in this order, but the HashSet does not keep it. On a rerun, each put
        // keeps the existing equal key and replaces its value with a newly built element, so
        // element references held elsewhere become stale.
        configIdSet.add(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO);
        configMap.put(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO, buildConfigTableById(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO));

        configIdSet.add(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST);
        configMap.put(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST, buildConfigTableById(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST));

        configIdSet.add(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE);
        configMap.put(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE, buildConfigTableById(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE));


        configIdSet.add(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE);
        configMap.put(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE, buildConfigTableById(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE));

        configIdSet.add(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH);
        configMap.put(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH, buildConfigTableById(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH));

        // The ids from here on select the AN5516 builders in buildConfigTableById; the ones above
        // select the AN5116 builders.
        configIdSet.add(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO);
        configMap.put(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO, buildConfigTableById(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO));

        configIdSet.add(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST);
        configMap.put(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST, buildConfigTableById(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST));

        configIdSet.add(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH);
        configMap.put(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH, buildConfigTableById(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH));

        configIdSet.add(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG);
        configMap.put(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG, buildConfigTableById(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG));

        configIdSet.add(PreConfigInfo.CONFIGBEAN12_DELETEONU);
        configMap.put(PreConfigInfo.CONFIGBEAN12_DELETEONU, buildConfigTableById(PreConfigInfo.CONFIGBEAN12_DELETEONU));

        configIdSet.add(PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR);
        configMap.put(PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR, buildConfigTableById(PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR));

        configIdSet.add(PreConfigInfo.CONFIGBEAN14_BROADBANDBUSINESSINFO);
        configMap.put(PreConfigInfo.CONFIGBEAN14_BROADBANDBUSINESSINFO, buildConfigTableById(PreConfigInfo.CONFIGBEAN14_BROADBANDBUSINESSINFO));

        configIdSet.add(PreConfigInfo.CONFIGBEAN15_VOICEBUSINESSINFO);
        configMap.put(PreConfigInfo.CONFIGBEAN15_VOICEBUSINESSINFO, buildConfigTableById(PreConfigInfo.CONFIGBEAN15_VOICEBUSINESSINFO));

        configIdSet.add(PreConfigInfo.CONFIGBEAN16_IPTVBUSINESSINFO);
        configMap.put(PreConfigInfo.CONFIGBEAN16_IPTVBUSINESSINFO, buildConfigTableById(PreConfigInfo.CONFIGBEAN16_IPTVBUSINESSINFO));
    }

    /**
     * The two AN5116 import header columns: a read-only OLT device type, then the import table
     * version. createAn5116ImportTableInfo fills exactly these two, in this order.
     */
    private static List<PropertyBean> getImportTableInfoForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_OLTDEVICETYPE);
        bean.setStyle(FieldStyle.IPV4);
        bean.setEditable(false);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IMPORTTABLEVERSION);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Builds the shared AN5116 ONU columns on the first call and returns the same list afterwards.
     * Callers copy its entries with addAll, so the list itself never grows. The PropertyBean
     * objects are shared, though, so changing one changes that column in every AN5116 table built
     * from it.
     */
    private static List<PropertyBean> getOnuInfoForAn5116() {
        if (onuInfoListForAn5116.isEmpty()) {
            PropertyBean bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_OLTIP);
            bean.setStyle(FieldStyle.IPV4);
            onuInfoListForAn5116.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SLOTNO);
            bean.setStyle(FieldStyle.INTGER);
            bean.setMinValue(Long.valueOf(1));
            // Slot numbers are limited to 1 through 18, the same limits used by the AN5516 block
            // and the auto-import rules.
            bean.setMaxValue(Long.valueOf(18));
            onuInfoListForAn5116.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PONPORTNO);
            bean.setStyle(FieldStyle.INTGER);
            bean.setMinValue(Long.valueOf(1));
            // The PON port is limited to 1 or 2 here, against 1 to 8 in the AN5516 block.
            bean.setMaxValue(Long.valueOf(2));
            onuInfoListForAn5116.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_ONUSN);
            // Only a maximum of 24 is set here, with no style; the password below likewise gets
            // only a maximum of 12.
            bean.setMaxValue(Long.valueOf(24));
            onuInfoListForAn5116.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_ONUPASSWORD);
            bean.setMaxValue(Long.valueOf(12));
            onuInfoListForAn5116.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_ONUTYPE);
            // A select column whose item range starts as an empty ArrayList held by the bean;
            // nothing in this file adds items to it.
            bean.setStyle(FieldStyle.SELECT);
            List<SelectItem> portStateItems = new ArrayList<>();
            bean.setItemRange(portStateItems);
            onuInfoListForAn5116.add(bean);
        }
        return onuInfoListForAn5116;
    }

    /**
     * Data port service columns: the shared ONU columns, then port number, read-only port state
     * and VLAN mode. After those come C-VLAN and S-VLAN ids with their priorities, the translation
     * VLAN and its priority, the QinQ profile name, and six bandwidth limits.
     */
    private static List<PropertyBean> getDataPortServiceForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5116());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PORTNO);
        bean.setStyle(FieldStyle.INTGER);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PORTSTATE);
        bean.setStyle(FieldStyle.SELECT);
        bean.setEditable(false);
        List<SelectItem> portStateItems = new ArrayList<>();
        // Enable maps to value 1 and disable to 0.
        portStateItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_DATAPORTSERVICE_ENABLE, 1));
        portStateItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_DATAPORTSERVICE_DISENABLE, 0));
        bean.setItemRange(portStateItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_VLANMODE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> vlanModeItems = new ArrayList<>();
        vlanModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_DATAPORTSERVICE_TAG, 1));
        // Tag maps to value 1 and transparent to 3; no item carries value 2.
        vlanModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_DATAPORTSERVICE_TRANSPARENT, 3));
        bean.setItemRange(vlanModeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_CVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        // VLAN ids in this file run from 0 to 4085 and their priorities from 0 to 7.
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_CVLANCOS);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SVLANCOS);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        columInfoList.add(bean);
        bean = new PropertyBean();
        // The translation VLAN id gets limits but no style, unlike the priority column that
        // follows it.
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_TRANSLATIONVLANID);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_TRANSLATIONVLACOS);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        bean.setStyle(FieldStyle.INTGER);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_QINQPROFILENAME);
        bean.setStyle(FieldStyle.STRING);

        // On this string column the limit of 16 is set through setMaxValue, the same way the
        // string columns below set theirs.
        bean.setMaxValue(Long.valueOf(16));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UPLINKMINBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UPLINKMAXBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        // Maximum bandwidth starts at 256, while minimum and fixed bandwidth may be 0; all of them
        // cap at 1000000.
        bean.setMinValue(Long.valueOf(256));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UPLINKFIXEDBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DOWNLINKMINBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DOWNLINKMAXBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(256));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DOWNLINKFIXEDBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Voice port service columns on top of the shared ONU columns. They cover the port and its
     * read-only active state, phone number and end user name, IAD address mode and addressing,
     * signalling VLANs, port name, SIP credentials, mute switch, priorities and PPPoE credentials.
     */
    private static List<PropertyBean> getVoicePortServiceForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5116());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PORTNO);
        bean.setStyle(FieldStyle.INTGER);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PORTSTATE);
        bean.setStyle(FieldStyle.SELECT);
        bean.setEditable(false);
        List<SelectItem> portStateItems = new ArrayList<>();
        // Active maps to 1 and inactive to 0.
        portStateItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_ACTIVE, 1));
        portStateItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_UNACTIVE, 0));
        bean.setItemRange(portStateItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PHONENUM);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        // The phone number is an integer field capped at 99999999, eight digits.
        bean.setMaxValue(Long.valueOf(99999999));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_ENDUSERNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(20));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IADIPMODE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> iadIpModeItems = new ArrayList<>();
        // Static maps to 0, PPPoE to 1 and DHCP to 2.
        iadIpModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_STATIC, 0));
        iadIpModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_PPPOE, 1));
        iadIpModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_DHCP, 2));
        bean.setItemRange(iadIpModeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IADIP);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IADMASK);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IADGATEWAY);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SIGNALINGVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SIGNALINGSVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PORTNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(64));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SIPUSERNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(16));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SIPPASSWORD);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(16));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_MUTESWITCH);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> muteSwitchItems = new ArrayList<>();
        // Close maps to 0 and open to 1.
        muteSwitchItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_CLOSE, 0));
        muteSwitchItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_VOICEPORTSERVICE_OPEN, 1));
        bean.setItemRange(muteSwitchItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        // The two priority columns here are strings of up to 20, not the 0 to 7 integers used in
        // the data port service table.
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SINGLINGCOS);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(20));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SCOS);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(20));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOEUSERNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(20));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOEUSERPASS);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(20));
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * AN5116 ONU PON bandwidth columns: uplink and downlink, each from 0 to 1000000, whereas the
     * AN5516 version starts at 256.
     */
    private static List<PropertyBean> getOnuPonBandwidthForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5116());

        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UPLINKBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DOWNLINKBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);


        return columInfoList;
    }

    /**
     * The shared ONU columns plus a soft switch parameter template name with a maximum of 16.
     */
    private static List<PropertyBean> getSoftSwitchProfileForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5116());

        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SOFTPARAMTEMPLATENAME);
        bean.setMaxValue(Long.valueOf(16));
        columInfoList.add(bean);


        return columInfoList;
    }

    /**
     * HG220 WAN connection columns on top of the shared ONU columns. They cover mode, bridge or
     * route type, VLAN and priority, NAT, IP acquisition mode with static addressing and DNS,
     * PPPoE proxy and credentials, dialling mode, QoS, and FE and SSID port bindings.
     */
    private static List<PropertyBean> getHg220WanConnCfgForAn5116() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5116());

        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_WANCONNMODE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> wanConnModeItems = new ArrayList<>();
        wanConnModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_TR069, 0));
        wanConnModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_INTERNET, 1));
        wanConnModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_TR069_INTERNET, 2));
        // The mode values run 0, 1, 2 and then jump to 100 for the last choice.
        wanConnModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_OTHER, 100));
        bean.setItemRange(wanConnModeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_WANCONNTYPE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> wanConnTypeItems = new ArrayList<>();
        wanConnTypeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_BRIDGE, 0));
        wanConnTypeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_ROUTE, 1));
        bean.setItemRange(wanConnTypeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_WANCONNVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_WANCONNPRI);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_NATENABLE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> netEanbleItems = new ArrayList<>();
        netEanbleItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_CLOSE, 0));
        netEanbleItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_START, 1));
        bean.setItemRange(netEanbleItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_GETIPMODE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> ipModeItems = new ArrayList<>();
        // DHCP maps to 0, static to 1 and PPPoE to 2. This ordering differs from the IAD mode list
        // in the voice table, where static is 0.
        ipModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_DHCP, 0));
        ipModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_STATIC, 1));
        ipModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_PPPOE, 2));
        bean.setItemRange(ipModeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_STATICIP);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SUBNETMASK);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DEFAULTGATEWAY);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_FIRSTOPTIONDNS);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_OPTIONDNS);
        bean.setStyle(FieldStyle.IPV4);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOEPROXYENABLE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> pppoeProxyEnableItems = new ArrayList<>();
        pppoeProxyEnableItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_ENABLE, 0));
        pppoeProxyEnableItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_DISENABLE, 1));
        bean.setItemRange(pppoeProxyEnableItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOECONNUSERNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(32));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOECONNPASSWORD);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(32));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOESERVERNAME);
        bean.setStyle(FieldStyle.STRING);
        bean.setMaxValue(Long.valueOf(32));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PPPOEDIALINGMODE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> pppoeDialingModeItems = new ArrayList<>();
        pppoeDialingModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_AUTOCONNECT, 0));
        pppoeDialingModeItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_CONN, 1));
        bean.setItemRange(pppoeDialingModeItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_QOSENABLE);
        bean.setStyle(FieldStyle.SELECT);
        List<SelectItem> qosEnableItems = new ArrayList<>();
        qosEnableItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_CLOSE2, 0));
        qosEnableItems.add(new SelectItem(PreConfigInfo.PROPERTYVALUE_HG220WANCONNCFG_START2, 1));
        bean.setItemRange(qosEnableItems);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_BINDINGFEPORT);
        bean.setStyle(FieldStyle.INTGER);
        // The FE port binding is limited to 1 through 4, and the SSID binding below to 101 through
        // 104.
        bean.setMinValue(Long.valueOf(1));
        bean.setMaxValue(Long.valueOf(4));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_BINDINGSSIDPORT);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(101));
        bean.setMaxValue(Long.valueOf(104));
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * The four AN5516 import header columns: a read-only select for the OLT device type, then
     * table version, local code and extra code. createAn5516ImportTableInfo supplies one value for
     * each, in this order.
     */
    private static List<PropertyBean> getImportTableInfoForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_OLTDEVICETYPE);
        bean.setStyle(FieldStyle.SELECT);
        bean.setEditable(false);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_IMPORTTABLEVERSION);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_LOCALCODE);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_EXTRACCODE);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Builds the shared AN5516 ONU columns once, like the AN5116 block. This block allows PON
     * ports 1 to 8, adds a PON sub-port column with no limits, and has no SN, password or ONU
     * type.
     */
    private static List<PropertyBean> getOnuInfoForAn5516() {
        if (onuInfoListForAn5516.isEmpty()) {
            PropertyBean bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_OLTIP);
            bean.setStyle(FieldStyle.IPV4);
            onuInfoListForAn5516.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SLOTNO);
            bean.setStyle(FieldStyle.INTGER);
            bean.setMinValue(Long.valueOf(1));
            bean.setMaxValue(Long.valueOf(18));
            onuInfoListForAn5516.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PONPORTNO);
            bean.setStyle(FieldStyle.INTGER);
            bean.setMinValue(Long.valueOf(1));
            bean.setMaxValue(Long.valueOf(8));
            onuInfoListForAn5516.add(bean);
            bean = new PropertyBean();
            bean.setPropertyName(PreConfigInfo.PROPERTYNAME_PONSUBPORTNO);
            bean.setStyle(FieldStyle.INTGER);
            onuInfoListForAn5516.add(bean);
        }
        return onuInfoListForAn5516;
    }

    /**
     * AN5516 uplink and downlink bandwidth, each limited to 256 through 1000000.
     */
    private static List<PropertyBean> getOnuPonBandwidthForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UPLINKBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(256));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_DOWNLINKBANDWIDTH);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(256));
        bean.setMaxValue(Long.valueOf(1000000));
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * QinQ columns after the ONU columns: S-VLAN, C-VLAN and UVLAN ids, then the S and C
     * priorities. This order differs from the AN5116 data port table, which puts the C-VLAN first.
     */
    private static List<PropertyBean> getQinqCfgForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());

        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_CVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_UVLAN);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_SVLANCOS);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_CVLANCOS);
        bean.setStyle(FieldStyle.INTGER);

        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(7));
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * The delete table has only the ONU address columns, copied into a fresh list so the shared
     * cache itself is never handed to a table.
     */
    private static List<PropertyBean> getDeleteOnuForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        return columInfoList;
    }

    /**
     * Device-level attribute columns. Each one sets only a property name, so style, limits and
     * editability stay at whatever PropertyBean defaults to.
     */
    private static List<PropertyBean> getOnuDeviceLevelPublicConfigAttrForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUNAME);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUDESC);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUDTYPE);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUMANAGEIP);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MANAGEIPMASK);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MANAGEIPADDRESS);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUMANAGEVLAN);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONULOGICSN);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUZUBOVLAN);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUZUBOVLANPRIO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPVLAN);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPVLANPRIO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BROADBANDVLANPRIO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPDISTEID);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIIP);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIMASK);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIGATEWAY);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGIP);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGPORTNO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGMASK);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGGATEWAY);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAINSOFTEXCIP);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAINSOFTEXCPORTNO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BACKUPSOFTEXCIP);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BACKUPSOFTEXCPORTNO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGCONTPROTOCAL);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPREGMODE);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_DHCPCONFIG);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_PPPOEUSERNAME);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_PPPOEPASSWORD);
        columInfoList.add(bean);

        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_FAXMODE);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_CONTROLWAY);
        columInfoList.add(bean);

        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_IPTVFASTAWAY);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUPORTNO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAC);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Broadband service columns after the ONU columns, again with only a property name set on
     * each.
     */
    private static List<PropertyBean> getBroadBandForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_CVLANINFO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_VPI);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_VCI);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_UPBANDINFO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_DOWNBANDINFO);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_ONUUNIPORTSTATUS);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_BROADBANDBUSINESSINFO_ONUPORTNO);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Voice service columns after the ONU columns, with names only.
     */
    private static List<PropertyBean> getVoiceBusinessInfoForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_VOICEBUSINESSINFO_VOIPUSERTID);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_VOICEBUSINESSINFO_VOIPRTPTID);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_VOICEBUSINESSINFO_STPREGSERVERDOMAINNAME);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_VOICEBUSINESSINFO_STPPORTUSERNAME);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_VOICEBUSINESSINFO_ONUPORTNO);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * IPTV columns after the ONU columns, with names only.
     */
    private static List<PropertyBean> getIptvBusinessInfoForAn5516() {
        List<PropertyBean> columInfoList = new ArrayList();
        columInfoList.addAll(getOnuInfoForAn5516());
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_IPTVBUSINESSINFO_MAXNUMBER);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_IPTVBUSINESSINFO_DBVLAN);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYVALUE_IPTVBUSINESSINFO_ONUPORTNO);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * 自动配置bean
     */
    private static List<PropertyBean> getAutoImportRuleBeans() {
        // Ten rule columns, each 90 wide: slot 1 to 18, PON port 1 to 8, a read-only service
        // index, then S-VLAN, start and maximum C-VLAN, C-VLAN step, start and maximum UVLAN, and
        // UVLAN step. Those last seven default to 0, 0, 4085, 0, 0, 4085 and 1 in that order.
        List<PropertyBean> columInfoList = new ArrayList();
        PropertyBean bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_SLOTNO);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(1));
        bean.setMaxValue(Long.valueOf(18));
        bean.setWidth(90);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_PONPORTNO);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(1));
        bean.setMaxValue(Long.valueOf(8));
        bean.setWidth(90);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_SERVICEINDEX);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setEditable(false);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_SVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        bean.setDefaultValue(0);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_STARTCVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        bean.setDefaultValue(0);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_MAXCVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        bean.setDefaultValue(4085);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_CVLANSTEP);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        // Both step columns accept only 0 or 1; the C-VLAN step defaults to 0 and the UVLAN step
        // to 1.
        bean.setMaxValue(Long.valueOf(1));
        bean.setDefaultValue(0);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_STARTUVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        bean.setDefaultValue(0);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_MAXUVLANID);
        bean.setStyle(FieldStyle.INTGER);
        bean.setWidth(90);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(4085));
        bean.setDefaultValue(4085);
        columInfoList.add(bean);
        bean = new PropertyBean();
        bean.setPropertyName(PreConfigInfo.PROPERTYNAME_AUTOIMPORT_UVLANSTEP);
        bean.setStyle(FieldStyle.INTGER);
        bean.setMinValue(Long.valueOf(0));
        bean.setMaxValue(Long.valueOf(1));
        bean.setDefaultValue(1);
        bean.setWidth(90);
        columInfoList.add(bean);
        return columInfoList;
    }

    /**
     * Builds a fresh element for one table id from the matching column builder. Every table except
     * the two import headers also gets a read-only status column 90 wide. An id not listed in the
     * chain returns null, and loadConfigIndex would then store null under that id.
     */
    private static PreConfigTableElement buildConfigTableById(ConfigIndexBean configId) {
        PreConfigTableElement tableElement = new PreConfigTableElement();

        tableElement.setConfigIndexBean(configId);
        // The status bean is created on every call but attached only in the branches that call
        // setStatusBean. Import header elements therefore have none, and the import row templates
        // leave their status unset for them.
        PropertyBean statusBean = new PropertyBean();
        statusBean.setPropertyName(PreConfigInfo.PROPERYNAME_DATATYPE);
        statusBean.setStyle(FieldStyle.STRING);
        statusBean.setWidth(90);
        statusBean.setEditable(false);
        List<PropertyBean> columInfoList = new ArrayList();
        // 导入文件表
        if (configId.equals(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO)) {
            columInfoList.addAll(getImportTableInfoForAn5116());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST)) {
            tableElement.setStatusBean(statusBean);
            // The whitelist tables use the shared ONU block alone, copied into this element's own
            // list.
            columInfoList.addAll(getOnuInfoForAn5116());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getDataPortServiceForAn5116());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getVoicePortServiceForAn5116());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getOnuPonBandwidthForAn5116());

        } else if (configId.equals(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)) {
            columInfoList.addAll(getImportTableInfoForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST)) {

            tableElement.setStatusBean(statusBean);
            // For AN5516 the whitelist table likewise uses only its ONU block, which has no SN or
            // password column.
            columInfoList.addAll(getOnuInfoForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getOnuPonBandwidthForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getQinqCfgForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN12_DELETEONU)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getDeleteOnuForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getOnuDeviceLevelPublicConfigAttrForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN14_BROADBANDBUSINESSINFO)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getBroadBandForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN15_VOICEBUSINESSINFO)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getVoiceBusinessInfoForAn5516());
        } else if (configId.equals(PreConfigInfo.CONFIGBEAN16_IPTVBUSINESSINFO)) {
            tableElement.setStatusBean(statusBean);
            columInfoList.addAll(getIptvBusinessInfoForAn5516());
        } else {
            return null;
        }
        // The column list is set only after a branch has matched, so an unknown id never yields a
        // half-built element.
        tableElement.setColumInfoList(columInfoList);
        return tableElement;
    }

    /**
     * Returns the live set, not a copy. It reloads only when the set is empty, so after the static
     * load this is a plain read.
     */
    public static Set<ConfigIndexBean> getconfigIdSet() {
        if (configIdSet.isEmpty()) {
            loadConfigIndex();
        }
        return configIdSet;
    }

    /**
     * Returns the live map, reloaded only when it is empty; callers that modify it change what
     * every later lookup sees.
     */
    public static Map<ConfigIndexBean, PreConfigTableElement> getConfigMap() {
        if (configMap.isEmpty()) {
            loadConfigIndex();
        }
        return configMap;
    }

    public static Map<Integer, Map<Integer, List<Integer>>> getNeConfgMap() {
        if (neConfgMap.isEmpty()) {
            loadConfigIndex();
        }
        return neConfgMap;
    }

    /**
     * These getters reload only on an empty collection. If the provider supplied an empty ONU type
     * list or PON type map, every call would rerun the whole load.
     */
    public static List<OntTypeBean> getOntTypeBeans() {
        if (ontTypeBeans.isEmpty()) {
            loadConfigIndex();
        }
        return ontTypeBeans;
    }

    public static Map<Integer, List<Integer>> getPonTypeMap() {
        if (ponTypeMap.isEmpty()) {
            loadConfigIndex();
        }
        return ponTypeMap;
    }

    /**
     * Returns slot data for one NE, cached by id after the first non-null answer from
     * AnmObjectAccess. Each of the four caught failures is logged and yields null without caching,
     * so the next call queries again.
     */
    private static Map<Integer, List<Integer>> getNeConfigMap(Integer neId) {
        Map<Integer, List<Integer>> slotPortMap = getNeConfgMap().get(neId);
        if (slotPortMap == null) {
            try {
                slotPortMap = AnmObjectAccess.getSlotDataByNeId(neId);
            } catch (IceException ex) {
                LogUtil.error(ex);
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
            } catch (QueryException ex) {
                LogUtil.error(ex);
            } catch (NullValueException ex) {
                LogUtil.error(ex);
            }
            if (slotPortMap != null) {
                neConfgMap.put(neId, slotPortMap);
            }
        }

        return slotPortMap;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static PreConfigTableElement getPreConfigTableElement(ConfigIndexBean indexBean) {
        return getConfigMap().get(indexBean);
    }

    /**
     * Maps the NE type string to a device type number and returns null for any string other than
     * the two known ones. It then returns the first registered id of that device type whose config
     * name equals configName or is contained in it. If two config names both occur inside
     * configName, the HashSet's iteration order decides which one is returned.
     */
    public static ConfigIndexBean getConfigIndexBean(String neType, String configName) {
        Integer neTypeInteger = null;
        // neType and configName must not be null, since equals and contains are called on them.
        if (neType.equals("AN5116_02")) {
            neTypeInteger = 26;
        } else if (neType.equals("AN5516_01")) {
            neTypeInteger = 40;
        } else {
            return null;
        }

        Set<ConfigIndexBean> beanSet = PreConfigTableFactory.getconfigIdSet();
        for (ConfigIndexBean bean : beanSet) {
            if (bean.getDeviceType() != neTypeInteger) {
                continue;
            }
            // The contains test also accepts an exact match, so the equals check only
            // short-circuits that case. For example, a configName that embeds a table's config
            // name along with other text still selects that table.
            if (bean.getConfigName().equals(configName) || configName.contains(bean.getConfigName())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Creates the table and sets its border, editing, row height and resize mode, then attaches
     * the popup mouse handler. It sets the model and column widths through upatePreConfigTable,
     * and only after that installs local sorting.
     */
    public static PreConfigTable getPreConfigTable(JComponent parent, PreConfigTableModel tableModel) {
        PreConfigTable table = new PreConfigTable(tableModel, parent);
        table.setBorder(null);
        /**
         * commit the edited value when the table loses focus
         */
        table.putClientProperty("terminateEditOnFocusLost", true);
        table.setRowHeight(20);
        // With auto-resize off, columns keep the preferred widths set later, and the table becomes
        // wider than its viewport instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        /**
         * set mouse listener to handle the right click menu
         */
        TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(table, "NeManager/PopupMenu/ONUPreConfig", true);
        table.addMouseListener(mouseAdapter);

        // The table was constructed with tableModel already, but this call also applies the
        // per-column widths from the model.
        upatePreConfigTable(table, tableModel);

        // Sorting is installed last, once the final model and widths are in place.
        TableFactory.installLocalSort(table);

        return table;
    }

    /**
     * Builds one template row for the AN5516 import header: the NE type string followed by three
     * empty values, one per column of getImportTableInfoForAn5516.
     */
    public static List<PreConfigDataBean> createAn5516ImportTableInfo(PreConfigTableElement tableElement) {
        List<PreConfigDataBean> rowDataBeans = new ArrayList<>();
        PreConfigDataBean bean = new PreConfigDataBean();
        List<Object> colDatas = new ArrayList<>();
        // The status is set only when the element has a status column. Import header elements from
        // buildConfigTableById have none, so this row's status stays unset.
        if (tableElement.getStatusBean() != null) {
            bean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
        }
        // This is the same string getConfigIndexBean accepts for AN5516.
        colDatas.add("AN5516_01");
        colDatas.add("");
        colDatas.add("");
        colDatas.add("");
        bean.setColDatas(colDatas);
        rowDataBeans.add(bean);
        return rowDataBeans;
    }

    /**
     * The two-value template row matching the two AN5116 import header columns; the status rule is
     * the same as in the AN5516 version.
     */
    public static List<PreConfigDataBean> createAn5116ImportTableInfo(PreConfigTableElement tableElement) {

        List<PreConfigDataBean> rowDataBeans = new ArrayList<>();
        PreConfigDataBean bean = new PreConfigDataBean();
        List<Object> colDatas = new ArrayList<>();
        if (tableElement.getStatusBean() != null) {
            bean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
        }
        colDatas.add("AN5116_02");
        colDatas.add("");
        bean.setColDatas(colDatas);
        rowDataBeans.add(bean);


        return rowDataBeans;
    }

    /**
     * Installs the model on both the JTable and PreConfigTable's own reference. It then sets
     * preferred widths by matching each column's name against the model's name-to-width map;
     * columns missing from the map keep the default width. Widths must come after setModel,
     * because with JTable's default auto-create setting a new model rebuilds the column model and
     * drops earlier widths.
     */
    public static void upatePreConfigTable(PreConfigTable table, PreConfigTableModel tableModel) {
        table.setModel(tableModel);
        table.setTableModel(tableModel);

        LinkedHashMap<String, Integer> colNameAndWidth = tableModel.getColNameAndWidth();
        int columnCount = table.getColumnCount();
        // Indices here are view indices throughout, so getColumnName and getColumnModel refer to
        // the same column even after a reorder.
        for (int col = 0; col < columnCount; col++) {
            String colName = table.getColumnName(col);
            Integer colWidth = colNameAndWidth.get(colName);
            if (colWidth != null) {
                TableColumn firsetColumn = table.getColumnModel().getColumn(col);
                firsetColumn.setPreferredWidth(colWidth);
            }
        }
    }

    /**
     * Builds the model for the auto-import rule table: the ten rule columns, a new default
     * ConfigIndexBean that is not registered in configMap, no status column and no rows.
     */
    public static PreConfigTableModel buildAutoPreConfigTable() {
        PreConfigTableElement tableElement = new PreConfigTableElement();
        ConfigIndexBean configIndexBean = new ConfigIndexBean();
        List<PropertyBean> columInfoList = getAutoImportRuleBeans();
        List<PreConfigDataBean> dataBeans = new ArrayList<>();
        tableElement.setColumInfoList(columInfoList);
        tableElement.setConfigIndexBean(configIndexBean);

        // The empty data list goes to the model, which starts with zero rows.
        return new PreConfigTableModel(tableElement, dataBeans);
    }
}
