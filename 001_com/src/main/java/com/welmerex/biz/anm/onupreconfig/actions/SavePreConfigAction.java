/*
 * Saves the pre-configuration tables open in the component. It first checks every cell and the NE,
 * board and port each row names. It then turns the rows into white list beans and pre-config
 * structure beans, keeping prefix codes from the import-info table and per-ONU public attributes
 * from the device-level public attribute table in onuLogisSnMap, and uses that map to enrich both
 * kinds of bean. doPreConfig saves the structure beans per NE on a SwingWorker, and its done()
 * starts two more workers: one adds white list entries and one deletes white list entries for ONUs
 * found on the device. The fields carry state from one step to the next, so the table walk must
 * finish before generateOtherInfos runs, and that must run before setInfosToCfgFromOnuPublic.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigManager;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.northinterface.IPreConfigHelper;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.OnuWhiteListBean;
import com.welmerex.interfaces.anm.northinterface.PreConfigStructBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class SavePreConfigAction extends BasePreConfigAction
{

    /**
     * Scratch value that generateOtherInfos overwrites for each matched white list bean with the
     * ONU id it has just built; between saves it only holds the last id built.
     */
    private String realOnuId = "";

    /**
     * Public ONU attributes keyed by "slot-port-grant", e.g. "3-1-12", filled from rows of the
     * device-level public attribute table. Keys are built from cell text here and from ints
     * elsewhere, so a lookup only matches when the cell holds plain decimal text such as "3", not
     * "03". The map is cleared at the start of each save.
     */
    private Map<String, Map<String, String>> onuLogisSnMap = new HashMap<String, Map<String, String>>();

    /**
     * Third column of the first row of an import-info table, used as the leading part of each
     * built ONU id. It is only set when that row has exactly four columns; otherwise the value
     * from an earlier save stays.
     */
    private String localCode = "";

    /**
     * Fourth column of that same first row, placed between localCode and the logical SN when an
     * ONU id is built.
     */
    private String appendCode = "";

    /**
     * 0 when the last white list bean with public attributes used a logical SN, 1 when it fell
     * back to the MAC. Each bean overwrites it, so the last one is used for goal beans that have
     * no public attribute row.
     */
    private int globalSnType = 0;

    /**
     * Cache from NE IP text to NE id, kept for the action's lifetime and shared by the check and
     * convert steps. An IP that does not resolve is stored as null, and a stored null reads the
     * same as a miss, so such an IP is looked up again on every call.
     */
    private Map<String, Integer> ipNeIdMap = new HashMap<String, Integer>();

    private Logger logger = Logger.getLogger(SavePreConfigAction.class);

    /**
     * Registers the localized action name and an icon path stored under the "IconURL" key.
     */
    public SavePreConfigAction()
    {
        putValue(Action.NAME, ResourceManager
                .getMessage(this.getClass(), "SavePreConfigAction"));
        putValue("IconURL",
                "/com/welmerex/biz/anm/onupreconfig/images/writeDatabase.png");
    }

    /**
     * Resolves an NE IP string to its id, trying ipNeIdMap first and asking PreConfigTableFactory
     * on a miss. It returns null when no NE property bean matches the IP. Both checkOjbectExsit
     * and the converters call it, so the factory is usually asked only once per distinct IP.
     */
    private Integer getNeIdByIp(String ipStr)
    {
        Integer neId = ipNeIdMap.get(ipStr);
        if (neId == null)
        {
            NePropertyBean nePropertyBean = PreConfigTableFactory
                    .getNePropertyBeanByIp(ipStr);
            if (nePropertyBean != null)
            {
                neId = nePropertyBean.getUniId();
            }
            ipNeIdMap.put(ipStr, neId);
        }
        return neId;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // With no table open there is nothing to save, so a message dialog is shown and no worker
        // starts.
        List<PreConfigTable> tables = component.getAllTabTable();
        if (ArrayUtils.isEmpty(tables))
        {
            String msg = ResourceManager.getMessage(this.getClass(),
                    "ExportXlsNullMsg");
            JideOptionPaneFactory.createMessageDialog(msg, component);
            return;
        }

        // check data
        String checkDataMsg = ResourceManager.getMessage(this.getClass(),
                "checkDatagMsg");
        component.printMessage(checkDataMsg);
        List<String> errorList = new ArrayList<String>();
        // checkData adds one localized message per problem to errorList. On any failure every
        // message is printed as an error and nothing is converted or sent, so no save job starts
        // for invalid data.
        boolean checkResult = checkData(tables, errorList);
        if (!checkResult)
        {
            for (String msg : errorList)
            {
                component.printMessage(msg, IMessageBox.ERROR_TYPE);
            }
            return;
        }

        // convert data

        List<OnuWhiteListBean> onuWhiteListBeans = new ArrayList<OnuWhiteListBean>();
        List<PreConfigStructBean> preConfigBeans = new ArrayList<PreConfigStructBean>();
        // Cleared before the tables are walked so that attributes from an earlier save cannot
        // match ONUs of this one.
        onuLogisSnMap.clear();

        // Tables are walked in tab order and each is dispatched on the identity of its config
        // index bean. Enrichment only runs after this loop, so a public attribute table in any tab
        // position still reaches every white list and structure bean.
        for (PreConfigTable table : tables)
        {
            PreConfigTableModel tableModel = (PreConfigTableModel) table
                    .getTableModel();
            ConfigIndexBean configIndexBean = tableModel.getConfigTableElement()
                    .getConfigIndexBean();
            // Import-info tables hold no config rows. Only the prefix codes in columns 2 and 3 of
            // their first row are kept, and with both import-info tables open the one walked last
            // wins.
            if (configIndexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO
                    || configIndexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
            {
                List<PreConfigDataBean> tableDataList = tableModel.getData();
                if (null != tableDataList && tableDataList.size() > 0)
                {
                    // A first row of any width other than four leaves localCode and appendCode as
                    // they were.
                    List<Object> list = tableDataList.get(0).getColDatas();
                    if (null != list && list.size() == 4)
                    {
                        localCode = (String) list.get(2);
                        appendCode = (String) list.get(3);
                    }
                }
            }
            else if (configIndexBean == PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST)
            {
                // The two white list table kinds have different column layouts, so each has its
                // own converter; both append to the same onuWhiteListBeans list.
                convertOnuWhiteForAn5116(tableModel, onuWhiteListBeans);
            }
            else if (configIndexBean == PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST)
            {
                convertOnuWhiteForAn5516(tableModel, onuWhiteListBeans);
            }
            else if (configIndexBean == PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR)
            {
                // Public attribute rows are cached by slot, port and grant text for the enrichment
                // pass, and the same table is then also converted into ordinary structure beans
                // below.
                List<PreConfigDataBean> tableDataList = tableModel.getData();
                if (null != tableDataList && tableDataList.size() > 0)
                {
                    for (int index = 0; index < tableDataList.size(); index++)
                    {
                        List<Object> list = tableDataList.get(index)
                                .getColDatas();

                        // Only rows with exactly 39 columns are read. A row of any other width is
                        // skipped without a message, and its ONU then gets no public attributes.
                        if (null != list && list.size() == 39)
                        {
                            String slotNo = (String) list.get(1);
                            String portNo = (String) list.get(2);
                            String grantNo = (String) list.get(3);
                            String onuType = (String) list.get(6);
                            String onuLogisSn = (String) list.get(11);
                            String macInfo = (String) list.get(38);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("macInfo", macInfo);
                            map.put("onuLogisSn", onuLogisSn);
                            map.put("onuType", onuType);
                            map.put("VOIPVLAN", (String) list.get(14));
                            map.put("CCOS", (String) list.get(16));
                            map.put("EID", (String) list.get(17));
                            map.put("IP", (String) list.get(18));
                            map.put("IPMASK", (String) list.get(19));
                            map.put("IPGATEWAY", (String) list.get(20));
                            map.put("MGCIP1", (String) list.get(25));
                            map.put("MGCIP2", (String) list.get(27));
                            // PT becomes "1" for H.248, compared ignoring case, and "2" for any
                            // other value, including null, since equalsIgnoreCase(null) is false.
                            map.put("PT", "H.248".equalsIgnoreCase((String) list
                                    .get(29)) ? "1" : "2");
                            // IPMODE becomes "2" for DHCP, "1" for PPPOE and "0" for anything
                            // else, including a null cell, with both names compared ignoring case.
                            map.put("IPMODE",
                                    "DHCP".equalsIgnoreCase((String) list
                                            .get(31)) ? "2"
                                            : "PPPOE"
                                                    .equalsIgnoreCase((String) list
                                                            .get(31)) ? "1"
                                                            : "0");
                            map.put("PPPOEUSER", (String) list.get(32));
                            map.put("PPPOEPWD", (String) list.get(33));
                            map.put("FLMODE", (String) list.get(36));
                            // The key joins the three cells with hyphens, e.g. slot "3", port "1"
                            // and grant "12" give "3-1-12". A later row with the same key replaces
                            // the earlier one.
                            onuLogisSnMap.put(slotNo + "-" + portNo + "-"
                                    + grantNo, map);
                        }
                    }
                }
                convertConfigData(tableModel, preConfigBeans);
            }
            else
            {
                convertConfigData(tableModel, preConfigBeans);
            }
        }

        String checkDataFinishedMsg = ResourceManager.getMessage(
                this.getClass(), "checkDataFinishedMsg");
        component.printMessage(checkDataFinishedMsg, IMessageBox.RECEIVE);

        // Must run before setInfosToCfgFromOnuPublic, because it leaves globalSnType at the SN
        // type of the last matched white list bean, and that method uses the value for goal beans
        // that have no public row.
        generateOtherInfos(onuWhiteListBeans);

        setInfosToCfgFromOnuPublic(preConfigBeans);

        // save pre-config data, then send white list command
        doPreConfig(onuWhiteListBeans, preConfigBeans);

    }

    /**
     * Enriches each structure bean from onuLogisSnMap. A bean with a goal bean gets its goal id
     * from the matching public row and always gets a goal id type. Then, by function id, extra
     * values are appended to the end of the bean's column list: twelve for 41006, CCOS for 41015
     * and FLMODE for 40. The list is changed in place and the values are positional, so this must
     * run exactly once per conversion.
     */
    private void setInfosToCfgFromOnuPublic(List<PreConfigStructBean> preConfigBeans) {
        if (null == preConfigBeans && preConfigBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < preConfigBeans.size(); i++) {
        	PreConfigStructBean preConfigStructBean = preConfigBeans.get(i);
        	if (preConfigStructBean.getGoalBean() != null) {
        		// Goal beans keep slot, port and ONT number as ints, so the key is their decimal
        		// text, e.g. slot 3, port 1 and ONT 12 give "3-1-12", matching a public row only
        		// when its cells were written as plain "3", "1" and "12".
        		int slotNo = preConfigStructBean.getGoalBean().getSlotNo();
        		int portNo = preConfigStructBean.getGoalBean().getPortNo();
        		int onuNo = preConfigStructBean.getGoalBean().getOntNo();
        		
        		Map<String, String> map = onuLogisSnMap.get(slotNo + "-" + portNo + "-" + onuNo);
        		
        		// Starts from the SN type of the last white list bean so that a goal bean with no
        		// public row still gets a goal id type.
        		int snType = globalSnType;
        		// set the onuId
        		if (null != map) {
        			String theOnuId = "";
        			if (null != map) {
        				String logicSn = map.get("onuLogisSn");
        				// The ONU id is the prefix codes plus the logical SN. For example,
        				// localCode "AB", appendCode "01" and SN "0005" give "AB010005".
        				// A blank logical SN falls back to the MAC, as for the white list.
        				if (null != logicSn && !"".equals(logicSn.trim())) {
        					theOnuId = localCode + appendCode + logicSn;
        					snType = 0;
        				} else {
        					// A missing MAC gives null here, which becomes an empty goal id below.
        					theOnuId = map.get("macInfo");
        					snType = 1;
        				}
                    }
        			preConfigStructBean.getGoalBean().setGoalId(null == theOnuId ? "":theOnuId);
                }
        		// Type 3 when the SN type is 1, otherwise 4. This is set on every bean that has a
        		// goal bean; one with no public attribute row uses globalSnType.
        		preConfigStructBean.getGoalBean().setGoalIdType(snType == 1 ? 3 : 4);
        	}
        	
        	int functionId = preConfigStructBean.getFunctionId();
            // For these function ids, columns 1 to 3 of the converted row are read as slot, port
            // and ONU number text and joined into the same key form as the public rows, so the
            // cells must match that text exactly.
            if (functionId == 41006) {
                List<Object> list = preConfigStructBean.getColDatas();
                String slotNo = (String) list.get(1);
                String portNo = (String) list.get(2);
                String onuNo = (String) list.get(3);
                
                Map<String, String> map = onuLogisSnMap.get(slotNo + "-" + portNo + "-" + onuNo);
                // When no public row matches, the column list is left as it was and keeps its
                // original width.
                if (null != map) {
                    // voipvlan
                    list.add(map.get("VOIPVLAN"));
                    list.add(map.get("CCOS"));

                    list.add(map.get("EID"));

                    list.add(map.get("MGCIP1"));
                    list.add(map.get("MGCIP2"));

                    list.add(map.get("PT"));
                    list.add(map.get("IPMODE"));
                    list.add(map.get("PPPOEUSER"));
                    list.add(map.get("PPPOEPWD"));
                    list.add(map.get("IP"));
                    list.add(map.get("IPMASK"));
                    list.add(map.get("IPGATEWAY"));
                }
            } else if (functionId == 41015) {
                // pots ccos
                List<Object> list = preConfigStructBean.getColDatas();
                String slotNo = (String) list.get(1);
                String portNo = (String) list.get(2);
                String onuNo = (String) list.get(3);
                Map<String, String> map = onuLogisSnMap.get(slotNo + "-" + portNo + "-" + onuNo);
                // Function 41015 gets only the CCOS value as one extra column.
                if (null != map) {
                    list.add(map.get("CCOS"));
                }
            } else if (functionId == 40) {
                List<Object> list = preConfigStructBean.getColDatas();
                String slotNo = (String) list.get(1);
                String portNo = (String) list.get(2);
                String onuNo = (String) list.get(3);
                Map<String, String> map = onuLogisSnMap.get(slotNo + "-" + portNo + "-" + onuNo);
                // Function 40 gets only the FLMODE value as one extra column.
                if (null != map) {
                    list.add(map.get("FLMODE"));
                }
            }
        }
    }

    /**
     * Fills ONU id, SN type and ONU type on each white list bean from the public row whose key is
     * its slot, PON and ONT number. An5116 beans carry ONT number 0, so slot 3 and PON 1 look up
     * "3-1-0". Beans with no matching row keep what the converter set. Each match also overwrites
     * globalSnType, so afterwards it holds the last match's SN type.
     */
    private void generateOtherInfos(List<OnuWhiteListBean> onuWhiteListBeans) {
        if (null != onuWhiteListBeans) {
            for (OnuWhiteListBean onuWhiteListBean : onuWhiteListBeans) {
                String slotNo = onuWhiteListBean.getSlotNo().toString();
                String portNo = onuWhiteListBean.getPonNo().toString();
                String ontNo = onuWhiteListBean.getOntNo().toString();
                Map<String, String> map = onuLogisSnMap.get(slotNo + "-" + portNo
                        + "-" + ontNo);
                if (null != map) {
                    // Missing map values become empty strings, so a row without a logical SN falls
                    // back to the MAC, and a row with neither gets an empty ONU id.
                    String onuType = null == map.get("onuType") ? "" : map
                            .get("onuType");
                    String logicSn = null == map.get("onuLogisSn") ? "" : map
                            .get("onuLogisSn");
                    String macInfo = null == map.get("macInfo") ? "" : map
                            .get("macInfo");

                    if (null != logicSn && !"".equals(logicSn.trim())) {
                        // The id is the two prefix codes plus the logical SN, e.g. "AB" + "01" +
                        // "0005" gives "AB010005".
                        realOnuId = localCode + appendCode + logicSn;
                        onuWhiteListBean.setSnType(0);
                        globalSnType = 0;
                    } else {
                        realOnuId = macInfo;
                        onuWhiteListBean.setSnType(1);
                        globalSnType = 1;
                    }
                    // set the onu id
                    onuWhiteListBean.setOnuId(realOnuId);

                    // set onu type
                    OntTypeBean ontTypeBean = PreConfigTableFactory
                            .getOnuTypeItemByName(onuType);
                    if (null != ontTypeBean) {
                        onuWhiteListBean.setOnuType(ontTypeBean.getUniTypeNo());
                    }
                }
            }
        }
    }

    /**
     * Puts the component into its loading state and saves the structure beans on a SwingWorker.
     * Beans are grouped by their goal bean's NE id and each group goes to
     * PreConfigManager.doPreConfig in one call. A failure for one NE is printed and the other NEs
     * still run. done() then starts the white list add and delete workers, whether or not any save
     * succeeded.
     */
    private void doPreConfig(final List<OnuWhiteListBean> onuWhiteListBeans,
            final List<PreConfigStructBean> preConfigBeans)
    {
        component.beginLoadData();
        SwingWorker<ErrorCode, ObjectGoalBean> worker = new SwingWorker<ErrorCode, ObjectGoalBean>()
        {
            @Override
            protected ErrorCode doInBackground() throws Exception
            {
                String doPreConfigStartMsg = ResourceManager.getMessage(
                        this.getClass(), "doPreConfigStartMsg");
                component.printMessage(doPreConfigStartMsg);

                // Grouping makes one save call per NE; since this is a HashMap, NEs are processed
                // in no fixed order.
                Map<Integer, List<PreConfigStructBean>> neConfigMap = new HashMap<Integer, List<PreConfigStructBean>>();
                for (PreConfigStructBean preConfigBean : preConfigBeans)
                {
                    Integer neId = preConfigBean.getGoalBean().getNeID();
                    List<PreConfigStructBean> neConfigList = neConfigMap
                            .get(neId);
                    if (neConfigList == null)
                    {
                        neConfigList = new ArrayList<PreConfigStructBean>();
                        neConfigMap.put(neId, neConfigList);
                    }
                    neConfigList.add(preConfigBean);
                }
                for (Map.Entry<Integer, List<PreConfigStructBean>> entry : neConfigMap
                        .entrySet())
                {
                    String saveNeDataNow = PreConfigUtil.getNeInfoMsg(entry
                            .getKey());
                    component.printMessage(saveNeDataNow);
                    ErrorCode errorCode2 = PreConfigManager.doPreConfig(entry
                            .getValue());
                    if (!ErrorCodeUtil.isSuccess(errorCode2))
                    {
                        String errorMsg = PreConfigUtil.getErrorCodeMsg(
                                entry.getKey(), errorCode2);
                        component.printMessage(errorMsg, IMessageBox.ERROR_TYPE);
                        // continue only skips the success message; the remaining NEs are still
                        // saved.
                        continue;
                    }
                    String doPreConfigSuccessMsg = ResourceManager.getMessage(
                            this.getClass(), "doPreConfigSuccessMsg");
                    component.printMessage(doPreConfigSuccessMsg,
                            IMessageBox.RECEIVE);
                }
                return null;
            }

            @Override
            protected void done()
            {
                // Both follow-up workers start from done(), so they start only after the save loop
                // has finished. They are started back to back and neither waits for the other.
                sendWhiteListCommand(onuWhiteListBeans);
                doBatchDeleteOnu(preConfigBeans);
            }
        };
        worker.execute();
    }


    /**
     * Deletes, per NE, the white list entries of ONUs named by structure beans with function id
     * 99999. convertBean keeps only rows whose ONU exists on the device, and each found ONU
     * becomes a white list bean whose id is its logical SN, or its physical SN when the logical
     * one is blank. A failing NE shows an alert and the next NE is still processed. done() ends
     * the loading state that doPreConfig began.
     */
    private void doBatchDeleteOnu(final List<PreConfigStructBean> preConfigBeans)
    {
        final IOntBizHelper helper = Lookup.getDefault()
                .lookup(IOntBizHelper.class);
        final IPreConfigHelper preConfigHelper = Lookup
                .getDefault().lookup(IPreConfigHelper.class);

        SwingWorker<ErrorCode, String> worker = new SwingWorker<ErrorCode, String>()
        {
            @Override
            protected ErrorCode doInBackground() throws Exception
            {
                String batchDeleteOnuStartMsg = ResourceManager.getMessage(
                        this.getClass(), "batchDeleteOnuStartMsg");
                component.printMessage(batchDeleteOnuStartMsg);

                if (null != preConfigBeans && !preConfigBeans.isEmpty())
                {
                    // Keys are NE ids as decimal strings; only NEs with at least one found ONU
                    // appear.
                    Map<String, List<OntBean>> map = convertBean(preConfigBeans);

                    if (null != map && !map.isEmpty())
                    {
                        Set<Map.Entry<String, List<OntBean>>> entrySet = map
                                .entrySet();
                        Iterator<Map.Entry<String, List<OntBean>>> it = entrySet
                                .iterator();
                        while (it.hasNext())
                        {
                            Map.Entry<String, List<OntBean>> mapEntry = it.next();
                            String netId = mapEntry.getKey();

                            List<OntBean> ontBeans = mapEntry.getValue();
                            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                            List<OnuWhiteListBean> onuWhiteListBeans = new ArrayList<OnuWhiteListBean>();

                            for (OntBean bean : ontBeans)
                            {
                                // Fields come from the ONU queried from the device, not from the
                                // table row, so the password and type are the stored ones.
                                OnuWhiteListBean onuWhiteListBean = new OnuWhiteListBean();
                                onuWhiteListBean.setNeId(bean.getNeId());
                                onuWhiteListBean.setSlotNo(bean.getSlotNo());
                                onuWhiteListBean.setPonNo(bean.getPonId());
                                onuWhiteListBean.setOntNo(bean.getGrantNo());
                                onuWhiteListBean.setOnuPasswd(bean
                                        .getLogicSnPassword());
                                onuWhiteListBean.setOnuType(bean.getType());

                                String logicSn = bean.getLogicSn();
                                String phySn = bean.getPhySN();
                                if (null != logicSn
                                        && !"".equalsIgnoreCase(logicSn.trim()))
                                {
                                    onuWhiteListBean.setOnuId(bean.getLogicSn());
                                    onuWhiteListBean.setSnType(0);
                                }
                                else
                                {
                                    // When both SNs are blank, neither id nor SN type is set here,
                                    // yet the bean is still added to the delete list.
                                    if (null != phySn
                                            && !"".equalsIgnoreCase(phySn
                                                    .trim()))
                                    {
                                        onuWhiteListBean
                                                .setOnuId(bean.getPhySN());
                                        onuWhiteListBean.setSnType(1);
                                    }
                                }
                                onuWhiteListBeans.add(onuWhiteListBean);
                            }

                            ClientInfoBean info = ClientInfoFactory
                                    .create(0);
                            ErrorCode errorCode = preConfigHelper
                                    .deleteWhiteList(info, onuWhiteListBeans);
                            // A failed delete for one NE raises an alert and the loop moves on to
                            // the next NE.
                            if (!ErrorCodeUtil.isSuccess(errorCode))
                            {
                                ErrorCodeUtil.showAlertMsg(errorCode);
                            }

                        }
                    }
                }

                batchDeleteOnuStartMsg =ResourceManager.getMessage(
                        this.getClass(), "batchDeleteOnuEndMsg");
                component.printMessage(batchDeleteOnuStartMsg);
                return null;
            }

            @Override
            protected void done()
            {
                // The loading state begun in doPreConfig ends here, after the delete worker, not
                // after the save or add workers.
                component.endDataLoad(null,null);
            }
        };
        worker.execute();
    }

    /**
     * Groups the ONUs to delete by NE id. For each bean with function id 99999 it queries every
     * ONU of that bean's NE, builds a probe OntBean from the row and replaces it with the queried
     * ONU that has the same slot, PON and grant number. Rows whose ONU is not found are dropped.
     * The NE is queried again for each such row.
     */
    private Map<String, List<OntBean>> convertBean(
            List<PreConfigStructBean> preConfigBeans)
    {
        Map<String, List<OntBean>> map = new HashMap<String, List<OntBean>>();
        if (null != preConfigBeans)
        {
            for (PreConfigStructBean preConfigStructBean : preConfigBeans)
            {
                if (preConfigStructBean.getFunctionId() == 99999)
                {
                    OntBean[] ontBeans = PreConfigManager
                            .queryOnuByNeId(preConfigStructBean.getGoalBean()
                                    .getNeID());
                    OntBean excelOntBean = convertToOntBean(preConfigStructBean);
                    excelOntBean = fillOntBean(excelOntBean, ontBeans);
                    String netId = String.valueOf(preConfigStructBean
                            .getGoalBean().getNeID());
                    if (null != excelOntBean)
                    {
                        if (!map.containsKey(netId))
                        {
                            List<OntBean> list = new ArrayList<OntBean>();
                            list.add(excelOntBean);
                            map.put(netId, list);
                        }
                        else
                        {
                            List<OntBean> list = map.get(netId);
                            list.add(excelOntBean);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the first element of ontBeans whose slot, PON id and grant number equal those of
     * ontBean, or null when none matches or the array is null, so convertBean can drop ONUs the
     * device does not report.
     */
    private OntBean fillOntBean(OntBean ontBean, OntBean[] ontBeans)
    {
        if (null != ontBeans)
        {
            for (OntBean theOntBean : ontBeans)
            {
                if (theOntBean.getSlotNo() == ontBean.getSlotNo()
                        && theOntBean.getPonId() == ontBean.getPonId()
                        && theOntBean.getGrantNo() == ontBean.getGrantNo())
                {
                    return theOntBean;
                }
            }
        }
        return null;
    }

    /**
     * Builds a probe OntBean from a row of exactly four columns: NE id from the goal bean, then
     * slot, PON and grant parsed from columns 1, 2 and 3. A row of any other width gives null.
     * Non-numeric text throws NumberFormatException.
     */
    private OntBean convertToOntBean(PreConfigStructBean preConfigStructBean)
    {
        List<Object> colDatas = preConfigStructBean.getColDatas();
        if (null != colDatas && colDatas.size() == 4)
        {
            OntBean ontBean = new OntBean();
            ontBean.setNeId(preConfigStructBean.getGoalBean().getNeID());
            ontBean.setSlotNo(Integer.parseInt(colDatas.get(1).toString()));
            ontBean.setPonId(Integer.parseInt(colDatas.get(2).toString()));
            ontBean.setGrantNo(Integer.parseInt(colDatas.get(3).toString()));
            return ontBean;
        }
        return null;
    }
    
    /**
     * Adds white list entries on a SwingWorker. Beans are grouped by NE id and each group is sent
     * in one PreConfigManager.addWhiteList call. A failing NE prints its error and the loop
     * continues with the others. done() does nothing, so the loading state is left to the delete
     * worker.
     */
    private void sendWhiteListCommand(
            final List<OnuWhiteListBean> onuWhiteListBeans)
    {
        SwingWorker<ErrorCode, String> worker = new SwingWorker<ErrorCode, String>()
        {
            @Override
            protected ErrorCode doInBackground() throws Exception
            {

                String addWhiteListStartMsg = ResourceManager.getMessage(
                        this.getClass(), "addWhiteListStartMsg");
                component.printMessage(addWhiteListStartMsg);

                // One add call per NE; HashMap order means NEs are processed in no fixed order.
                Map<Integer, List<OnuWhiteListBean>> onuMap = new HashMap<Integer, List<OnuWhiteListBean>>();
                for (OnuWhiteListBean bean : onuWhiteListBeans)
                {
                    Integer neId = bean.getNeId();
                    List<OnuWhiteListBean> onuList = onuMap.get(neId);
                    if (onuList == null)
                    {
                        onuList = new ArrayList<OnuWhiteListBean>();
                        onuMap.put(neId, onuList);
                    }
                    onuList.add(bean);
                }

                for (Map.Entry<Integer, List<OnuWhiteListBean>> entry : onuMap
                        .entrySet())
                {
                    String saveNeDataNow = PreConfigUtil.getNeInfoMsg(entry
                            .getKey());
                    component.printMessage(saveNeDataNow);
                    ErrorCode errorCode = PreConfigManager.addWhiteList(entry
                            .getValue());
                    if (!ErrorCodeUtil.isSuccess(errorCode))
                    {
                        String errorMsg = PreConfigUtil.getErrorCodeMsg(entry
                                .getKey().intValue(), errorCode);
                        component.printMessage(errorMsg, IMessageBox.ERROR_TYPE);
                        // continue only skips the success message for this NE; later NEs are still
                        // sent.
                        continue;
                    }
                    String addWhiteListSuccessMsg = ResourceManager
                            .getMessage(this.getClass(),
                                    "addWhiteListSuccessMsg");
                    component.printMessage(addWhiteListSuccessMsg,
                            IMessageBox.RECEIVE);
                }
                return null;
            }

            @Override
            protected void done()
            {

            }
        };
        worker.execute();
    }

    /**
     * Checks every table except the two import-info ones, in two stages. First, each cell whose
     * column style is INTGER, IPV4 or SELECT must be non-null and non-empty, and each empty one
     * adds a message with the config name, the row and the column name. Only if every cell passes
     * does checkOjbectExsit test NE, board and port existence, so a user sees empty-cell errors
     * alone first.
     */
    private boolean checkData(List<PreConfigTable> tables, List<String> errorList)
    {
        boolean rtnValue = true;
        for (PreConfigTable table : tables)
        {
            PreConfigTableModel tableModel = (PreConfigTableModel) table
                    .getTableModel();
            ConfigIndexBean configIndexBean = tableModel.getConfigTableElement()
                    .getConfigIndexBean();
            if (configIndexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO
                    || configIndexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
            {
                continue;
            }
            List<PropertyBean> colPropertyBean = tableModel
                    .getConfigTableElement().getColumInfoList();
            List<PreConfigDataBean> datas = tableModel.getData();
            String configName = configIndexBean.getConfigName();
            // Rows are reported 1-based, e.g. the first data row is row 1.
            for (int row = 0; row < datas.size(); row++)
            {
                PreConfigDataBean rowData = datas.get(row);
                List<Object> colDatas = rowData.getColDatas();
                // Columns are walked by the row's own width and paired with the column info list
                // by position.
                int colSize = colDatas.size();
                for (int colIndex = 0; colIndex < colSize; colIndex++)
                {
                    Object object = colDatas.get(colIndex);
                    PropertyBean propertyBean = colPropertyBean.get(colIndex);
                    if (propertyBean.getStyle() == FieldStyle.INTGER
                            || propertyBean.getStyle() == FieldStyle.IPV4
                            || propertyBean.getStyle() == FieldStyle.SELECT)
                    {
                        if (object == null || object.toString().isEmpty())
                        {
                            String propertyValueNullMsg = ResourceManager
                                    .getMessage(this.getClass(),
                                            "propertyValueNullMsg");
                            // The message template carries {param1} to {param3}, filled with
                            // config name, row number and column name.
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param1}", configName);
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param2}", String.valueOf(row + 1));
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param3}",
                                            propertyBean.getPropertyName());
                            errorList.add(propertyValueNullMsg);
                            rtnValue = false;
                        }
                    }
                }
            }
        }
        if (rtnValue)
        {
            rtnValue &= checkOjbectExsit(tables, errorList);
        }
        return rtnValue;
    }

    /**
     * For each row of the non-import tables, checks that column 0 names a known NE IP, column 1 a
     * slot that NE reports PON ports for, and column 2 a port within that slot's port count. Each
     * row stops at its first failure and adds one message naming the failing column. Port counts
     * are fetched once per NE and shared through neSlotPortMap across every table in this check.
     */
    private boolean checkOjbectExsit(List<PreConfigTable> tables,
            List<String> errorList)
    {
        boolean rtnValue = true;
        Map<Integer, Map<Integer, Integer>> neSlotPortMap = new HashMap<Integer, Map<Integer, Integer>>();
        for (PreConfigTable table : tables)
        {
            PreConfigTableModel tableModel = (PreConfigTableModel) table
                    .getTableModel();
            ConfigIndexBean configIndexBean = tableModel.getConfigTableElement()
                    .getConfigIndexBean();
            if (configIndexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO
                    || configIndexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
            {
                continue;
            }
            List<PropertyBean> colPropertyBean = tableModel
                    .getConfigTableElement().getColumInfoList();
            List<PreConfigDataBean> datas = tableModel.getData();
            String configName = configIndexBean.getConfigName();
            for (int row = 0; row < datas.size(); row++)
            {
                PreConfigDataBean rowData = datas.get(row);
                List<Object> colDatas = rowData.getColDatas();

                // Column 0 of every checked table holds the NE IP; its column header names the
                // failing column in the message.
                String ipStr = colDatas.get(0).toString();
                PropertyBean propertyBean = colPropertyBean.get(0);
                Integer neId = getNeIdByIp(ipStr);
                if (neId == null)
                {
                    String propertyValueNullMsg = ResourceManager.getMessage(
                            this.getClass(), "propertyValueNeNotExsitMsg");
                    propertyValueNullMsg = propertyValueNullMsg.replace(
                            "{param1}", configName);
                    propertyValueNullMsg = propertyValueNullMsg.replace(
                            "{param2}", String.valueOf(row + 1));
                    propertyValueNullMsg = propertyValueNullMsg.replace(
                            "{param3}", propertyBean.getPropertyName());
                    errorList.add(propertyValueNullMsg);
                    rtnValue = false;
                }
                else
                {
                    // Slot and port text are parsed with Integer.valueOf, which throws
                    // NumberFormatException on non-numeric text.
                    String slotStr = colDatas.get(1).toString();
                    Integer slotNo = Integer.valueOf(slotStr);
                    boolean boardExist = checkBoardExist(neId, slotNo,
                            neSlotPortMap);
                    if (!boardExist)
                    {
                        propertyBean = colPropertyBean.get(1);
                        String propertyValueNullMsg = ResourceManager
                                .getMessage(this.getClass(),
                                        "propertyValueBoardNotExsitMsg");
                        propertyValueNullMsg = propertyValueNullMsg.replace(
                                "{param1}", configName);
                        propertyValueNullMsg = propertyValueNullMsg.replace(
                                "{param2}", String.valueOf(row + 1));
                        propertyValueNullMsg = propertyValueNullMsg.replace(
                                "{param3}", propertyBean.getPropertyName());
                        errorList.add(propertyValueNullMsg);
                        rtnValue = false;
                    }
                    else
                    {
                        String portStr = colDatas.get(2).toString();
                        Integer portNo = Integer.valueOf(portStr);
                        boolean portExist = checkPortExist(neId, slotNo,
                                portNo, neSlotPortMap);
                        if (!portExist)
                        {
                            propertyBean = colPropertyBean.get(2);
                            String propertyValueNullMsg = ResourceManager
                                    .getMessage(this.getClass(),
                                            "propertyValuePortNotExsitMsg");
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param1}", configName);
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param2}", String.valueOf(row + 1));
                            propertyValueNullMsg = propertyValueNullMsg
                                    .replace("{param3}",
                                            propertyBean.getPropertyName());
                            errorList.add(propertyValueNullMsg);
                            rtnValue = false;
                        }
                    }
                    rtnValue &= boardExist;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Reports whether slotNo is among the slots returned by AnmObjectAccess.getPonPortNumByNeId
     * for the NE. The slot-to-port-count map is fetched on first use per NE and stored in
     * neSlotPortMap. If the query throws, the error is logged and null is stored, so the board
     * counts as missing and the query is repeated on the next call for that NE.
     */
    private boolean checkBoardExist(Integer neId, Integer slotNo,
            Map<Integer, Map<Integer, Integer>> neSlotPortMap)
    {
        Map<Integer, Integer> slotPortNumMap = neSlotPortMap.get(neId);
        if (slotPortNumMap == null)
        {
            try
            {
                slotPortNumMap = AnmObjectAccess.getPonPortNumByNeId(neId);
            }
            catch (IceException ex)
            {
                LogUtil.error(ex);
            }
            catch (BeanAdaptException ex)
            {
                LogUtil.error(ex);
            }
            catch (QueryException ex)
            {
                LogUtil.error(ex);
            }
            catch (NullValueException ex)
            {
                LogUtil.error(ex);
            }

            neSlotPortMap.put(neId, slotPortNumMap);
        }
        if (slotPortNumMap != null && slotPortNumMap.keySet().contains(slotNo))
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the same cached lookup as checkBoardExist, then accepts portNo when it does not exceed
     * the slot's port count; e.g. a slot reporting 8 ports accepts port 8 and rejects port 9.
     */
    private boolean checkPortExist(Integer neId, Integer slotNo,
            Integer portNo, Map<Integer, Map<Integer, Integer>> neSlotPortMap)
    {
        Map<Integer, Integer> slotPortNumMap = neSlotPortMap.get(neId);
        if (slotPortNumMap == null)
        {
            try
            {
                slotPortNumMap = AnmObjectAccess.getPonPortNumByNeId(neId);
            }
            catch (IceException ex)
            {
                LogUtil.error(ex);
            }
            catch (BeanAdaptException ex)
            {
                LogUtil.error(ex);
            }
            catch (QueryException ex)
            {
                LogUtil.error(ex);
            }
            catch (NullValueException ex)
            {
                LogUtil.error(ex);
            }

            neSlotPortMap.put(neId, slotPortNumMap);
        }

        if (slotPortNumMap != null && slotPortNumMap.keySet().contains(slotNo))
        {
            Integer portNum = slotPortNumMap.get(slotNo);
            if (portNum >= portNo)
            {
                return true;
            }
        }
        return false;

    }

    /**
     * Turns each row whose IP resolves to an NE into a white list bean, reading columns 1 to 5 as
     * slot, PON, ONU id, password and ONU type name. Rows whose type name does not resolve are
     * skipped without any message, and rows with an unknown IP are skipped too.
     */
    private void convertOnuWhiteForAn5116(PreConfigTableModel tableModel,
            List<OnuWhiteListBean> onuWhiteListBeans)
    {
        List<PreConfigDataBean> datas = tableModel.getData();
        for (int row = 0; row < datas.size(); row++)
        {
            PreConfigDataBean rowData = datas.get(row);
            List<Object> colDatas = rowData.getColDatas();
            String ipStr = colDatas.get(0).toString();
            Integer neId = getNeIdByIp(ipStr);
            if (neId != null)
            {
                int slotNo = Integer.valueOf(colDatas.get(1).toString());
                int ponNo = Integer.valueOf(colDatas.get(2).toString());
                String onuId = colDatas.get(3).toString();
                String password = colDatas.get(4).toString();
                String onuTypeName = colDatas.get(5).toString();
                OntTypeBean ontTypeBean = PreConfigTableFactory
                        .getOnuTypeItemByName(onuTypeName);
                if (ontTypeBean == null)
                {
                    continue;
                }
                int onuType = ontTypeBean.getUniTypeNo();

                OnuWhiteListBean onuWhiteList = new OnuWhiteListBean();
                onuWhiteList.setNeId(neId);
                onuWhiteList.setSlotNo(slotNo);
                onuWhiteList.setPonNo(ponNo);
                onuWhiteList.setOnuId(onuId);
                onuWhiteList.setOnuPasswd(password);
                onuWhiteList.setOnuType(onuType);

                // A fixed ONT number of 0 also forms the lookup key in generateOtherInfos, e.g.
                // slot 3 and PON 1 give "3-1-0".
                onuWhiteList.setOntNo(0);
                onuWhiteListBeans.add(onuWhiteList);
            }
        }
    }

    /**
     * Builds white list beans carrying only NE, slot, PON and ONT number from columns 1 to 3. ONU
     * id, SN type and type are not filled here; generateOtherInfos adds them from the matching
     * public row, and beans with no such row go out without them.
     */
    private void convertOnuWhiteForAn5516(PreConfigTableModel tableModel,
            List<OnuWhiteListBean> onuWhiteListBeans)
    {
        List<PreConfigDataBean> datas = tableModel.getData();
        for (int row = 0; row < datas.size(); row++)
        {
            PreConfigDataBean rowData = datas.get(row);
            List<Object> colDatas = rowData.getColDatas();
            String ipStr = colDatas.get(0).toString();
            Integer neId = getNeIdByIp(ipStr);
            if (neId != null)
            {
                int slotNo = Integer.valueOf(colDatas.get(1).toString());
                int ponNo = Integer.valueOf(colDatas.get(2).toString());
                int onuNo = Integer.valueOf(colDatas.get(3).toString());

                OnuWhiteListBean onuWhiteList = new OnuWhiteListBean();
                onuWhiteList.setNeId(neId);
                onuWhiteList.setSlotNo(slotNo);
                onuWhiteList.setPonNo(ponNo);
                onuWhiteList.setOntNo(onuNo);
                onuWhiteListBeans.add(onuWhiteList);
            }
        }
    }

    /**
     * Converts every row of a config table into a PreConfigStructBean with the table's function
     * id. Cells are copied into a new list, except the ONU type column, which becomes a SelectItem
     * of name and type number when the name resolves. The goal bean is built from the original
     * row, and the table model's own row lists are not changed.
     */
    private void convertConfigData(PreConfigTableModel tableModel,
            List<PreConfigStructBean> preConfigStructBeans)
    {
        List<PropertyBean> propertyBeans = tableModel.getConfigTableElement()
                .getColumInfoList();
        ConfigIndexBean configIndexBean = tableModel.getConfigTableElement()
                .getConfigIndexBean();

        List<PreConfigDataBean> datas = tableModel.getData();
        for (int row = 0; row < datas.size(); row++)
        {
            PreConfigDataBean rowData = datas.get(row);
            List<Object> colDatas = rowData.getColDatas();

            List<Object> newColDatas = new ArrayList<Object>();
            int index = 0;
            for (Object colValue : colDatas)
            {
                PropertyBean propertyBean = propertyBeans.get(index);

                // The ONU type column is recognized by its property name, fetched and compared for
                // each cell.
                String onuTypeColName = PreConfigTableFactory
                        .getOnuTypePropertyName();
                if (propertyBean.getPropertyName().equals(onuTypeColName))
                {
                    OntTypeBean ontTypeBean = PreConfigTableFactory
                            .getOnuTypeItemByName(colValue.toString());
                    if (ontTypeBean == null)
                    {
                        newColDatas.add(colValue);
                    }
                    else
                    {
                        SelectItem item = new SelectItem(colValue.toString(),
                                ontTypeBean.getUniTypeNo());
                        newColDatas.add(item);
                    }
                }
                else
                {
                    newColDatas.add(colValue);
                }
                index++;
            }

            // add to preConfigStructBeans
            PreConfigStructBean preConfigStructBean = new PreConfigStructBean();
            preConfigStructBean.setFunctionId(configIndexBean.getFunctionId());
            preConfigStructBean.setGoalBean(getObjectGoalBean(colDatas));
            preConfigStructBean.setColDatas(newColDatas);
            preConfigStructBeans.add(preConfigStructBean);
        }
    }

    /**
     * Builds the goal bean for a row from its first four columns. The layout follows whichever
     * import-info table is open, not the row's own table: with CONFIGBEAN1 the fourth column is
     * kept as a text goal id and NE type 99 is set; with CONFIGBEAN8 it is parsed as the ONT
     * number and NE type 113 is set. With neither open, no field is set.
     */
    private ObjectGoalBean getObjectGoalBean(List<Object> colDatas)
    {
        ObjectGoalBean objectGoalBean = new ObjectGoalBean();
        String ipStr = colDatas.get(0).toString();
        Integer neId = getNeIdByIp(ipStr);
        ConfigIndexBean configIndexBean = getNeTypeConfigIndexBean();
        if (configIndexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO)
        {
            int slotNo = Integer.valueOf(colDatas.get(1).toString());
            int ponNo = Integer.valueOf(colDatas.get(2).toString());
            String onuNo = colDatas.get(3).toString();
            objectGoalBean.setNeID(neId);
            objectGoalBean.setNeType(99);
            objectGoalBean.setSlotNo(slotNo);
            objectGoalBean.setPortNo(ponNo);
            objectGoalBean.setGoalId(onuNo);
        }
        else if (configIndexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
        {
            int slotNo = Integer.valueOf(colDatas.get(1).toString());
            int ponNo = Integer.valueOf(colDatas.get(2).toString());
            int onuNo = Integer.valueOf(colDatas.get(3).toString());
            objectGoalBean.setNeID(neId);
            objectGoalBean.setSlotNo(slotNo);
            objectGoalBean.setPortNo(ponNo);
            objectGoalBean.setOntNo(onuNo);
            objectGoalBean.setNeType(113);
        }

        return objectGoalBean;
    }

    /**
     * Returns the config index bean of the first import-info table among the open tabs, or null
     * when none is open. It reads the tab list afresh on each call, so every converted row walks
     * the tabs again.
     */
    private ConfigIndexBean getNeTypeConfigIndexBean()
    {
        List<PreConfigTable> tables = component.getAllTabTable();
        for (PreConfigTable table : tables)
        {
            PreConfigTableModel tableModel = (PreConfigTableModel) table
                    .getTableModel();
            ConfigIndexBean configIndexBean = tableModel.getConfigTableElement()
                    .getConfigIndexBean();
            if (configIndexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO
                    || configIndexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
            {
                return configIndexBean;
            }
        }
        return null;
    }

    /**
     * Returns the same bundle text registered as Action.NAME in the constructor.
     */
    @Override
    public String getName()
    {
        return ResourceManager.getMessage(this.getClass(), "SavePreConfigAction");
    }

    /**
     * Enabled only when the current user holds the permission for getOperationId().
     */
    @Override
    public boolean isEnabled()
    {
        return CurrentUser.isHasPermission(getOperationId());
    }

    /**
     * Operation id that isEnabled checks against the current user's permissions.
     */
    public int getOperationId()
    {
        return 800086;
    }
}
