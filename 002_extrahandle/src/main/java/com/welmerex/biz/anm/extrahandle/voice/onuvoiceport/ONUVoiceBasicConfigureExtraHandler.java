/*
 * Handles the ONU voice basic configuration page. For general configurations it loads softswitch
 * profile choices from a related configuration, switches which IP columns of table 0 are editable
 * according to each row's IP config mode, validates static IPs, and seeds an empty table with one
 * row per ONU entry from the business object. preHandle calls dealRelatedData before its own
 * checks, and updateData and afterEdit share the mode-to-editability logic. beforeSend gathers the
 * static IPs that pass its local checks into ipList, which afterSend later passes to the global
 * config helper for deletion.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * ONU语音端口基本配置页面
 */
public class ONUVoiceBasicConfigureExtraHandler extends RelevanceAbstractExtraHandle {
    /**
     * 配置项编码
     */
    public static final int CONFIG_ID = 3797;
    /**
     * Column indexes into the field list of table 0; dealRelatedData fills this softswitch profile
     * column's select items.
     */
    public static final int COL_IAD_SOFTSWITCH_PROFILE_ID = 4;
    // IP获取模式
    public static final int COL_IP_CONFIG_MODE = 5;
    /**
     * Static IP, mask and gateway sit in columns 6 to 8, PPPoE user and password in 9 and 10, and
     * DHCP option 60 enable and value in 11 and 12. afterEdit toggles editability over these
     * contiguous spans, so reordering the constants changes which columns each mode unlocks.
     */
    public static final int COL_ONU_STATIC_PUBLIC_IP = 6;
    public static final int COL_ONU_STATIC_PUBLIC_IP_MASK = 7;
    public static final int COL_ONU_STATIC_PUBLIC_IP_GATEWAY = 8;
    public static final int COL_PPPOE_USER_NAME = 9;
    public static final int COL_PPPOE_USER_PASSWORD = 10;
    public static final int COL_DHCP_OPTION60_ENABLE = 11;
    public static final int COL_DHCP_OPTION60_VALUE = 12;
    /**
     * Values of the IP config mode column, compared against the cell's Long value; any other value
     * leaves editability unchanged.
     */
    public static final int CONFIG_MODE_STATIC = 0;
    public static final int CONFIG_MODE_PPPOE = 1;
    public static final int CONFIG_MODE_DHCP = 2;
    /**
     * Static IPs gathered by the last beforeSend whose local checks all passed; afterSend hands
     * them to the global config helper.
     */
    private List<String> ipList = new ArrayList<String>();

    @Override
    public int getConfigId()
    {
        return ONUVoiceBasicConfigureExtraHandler.CONFIG_ID;
    }

    /**
     * 更新动态数据，如隐藏条件中需用到动态值。
     */
    @Override
    public boolean updateData() {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        boolean rtnValue = true;

        // 需求：查询后界面和新建一样.
        int tableIndex = 0;

        // Replaying afterEdit on the mode column for every row makes a queried table lock and
        // unlock the same columns that a newly created row would.
        for (int i = 0; i < this.configuration.getPageData().getTableData(tableIndex).getRowCount(); i++) {
            this.afterEdit(tableIndex, i, COL_IP_CONFIG_MODE);
        }

        return rtnValue;
    }

    /**
     * 编辑后，要进行刷新
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (this.business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        boolean rtnValue = true;

        // Only a change to the IP config mode column alters editability; edits to other columns
        // return true with no effect.
        if (curCol == COL_IP_CONFIG_MODE) {
            NodeDataBean dataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
            // A non-Long value, or one outside 0 to 2, changes nothing. Example: a row switched to
            // mode 1 unlocks columns 9 and 10 and locks 6 to 8 and 11 to 12.
            if (dataBean.getValue() instanceof Long) {
                long value = (Long) dataBean.getValue();
                if (value == CONFIG_MODE_STATIC) { // 静态分配
                    this.setColsEditable(tableIndex, curRow, COL_ONU_STATIC_PUBLIC_IP, COL_ONU_STATIC_PUBLIC_IP_GATEWAY, true);
                    this.setColsEditable(tableIndex, curRow, COL_PPPOE_USER_NAME, COL_DHCP_OPTION60_VALUE, false);
                } else if (value == CONFIG_MODE_PPPOE) { // PPPoE分配
                    this.setColsEditable(tableIndex, curRow, COL_ONU_STATIC_PUBLIC_IP, COL_ONU_STATIC_PUBLIC_IP_GATEWAY, false);
                    this.setColsEditable(tableIndex, curRow, COL_PPPOE_USER_NAME, COL_PPPOE_USER_PASSWORD, true);
                    this.setColsEditable(tableIndex, curRow, COL_DHCP_OPTION60_ENABLE, COL_DHCP_OPTION60_VALUE, false);
                } else if (value == CONFIG_MODE_DHCP) { // DHCP分配
                    this.setColsEditable(tableIndex, curRow, COL_DHCP_OPTION60_ENABLE, COL_DHCP_OPTION60_VALUE, true);
                    this.setColsEditable(tableIndex, curRow, COL_ONU_STATIC_PUBLIC_IP, COL_PPPOE_USER_PASSWORD, false);
                }
            }
        }

        return rtnValue;
    }

    @Override
    public boolean preHandle()
    {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        
        boolean rtnValue = true;
        // Related data is refreshed first so the profile select list is filled before validation;
        // a failure there makes the result false, but the checks below still run.
        rtnValue &= dealRelatedData();

        // 静态分配，下联IP地址校验
        int tableIndex = 0;
        List<String> errors = new ArrayList<String>();

        // On a fresh page table 0 is still empty at this point, so this loop does nothing and the
        // seeding below runs afterwards.
        for (int i = 0; i < this.configuration.getPageData().getTableData(tableIndex).getRowCount(); i++) {
            Object configMode = this.getNodeDataBean(tableIndex, i, COL_IP_CONFIG_MODE).getValue();
            // Only rows whose mode is held as a Long equal to 0 get the empty-IP and duplicate
            // checks.
            if (configMode instanceof Long && (Long) configMode == CONFIG_MODE_STATIC) {
                Object value = this.getNodeDataBean(tableIndex, i, COL_ONU_STATIC_PUBLIC_IP).getValue();

                if (value.toString().equals("")) {
                    // The row number passed to the message is one-based.
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "ipCannotBeNull"), i + 1));
                }

                // The duplicate check on the static IP column adds its messages to the same list,
                // so handErrorMag reports empty and repeated IPs together.
                errors.addAll(this.checkValueSame(tableIndex, i,
                        new int[] { ONUVoiceBasicConfigureExtraHandler.COL_ONU_STATIC_PUBLIC_IP }));
            }
        }

        if (!errors.isEmpty()) {
            rtnValue = false;
            handErrorMag(errors);
        }

        /**
         * 数据同步
         */
       
        int rowcount = getPageData().getTableData(0).getRowCount();
        // Seeding happens only when table 0 is empty; a table that already has rows keeps its data
        // and returns the validation result.
        if (rowcount != 0)
        {
            return rtnValue;
        }

        List<Integer[]> onuList = this.business.getOnuList();
        // Without an ONU list there is nothing to seed, and the method returns true.
        if (onuList == null)
        {
            return true;
        }

        // One row is created per ONU entry, and row i takes its values from onuList.get(i).
        this.initNewRows(onuList.size());
        for(int i = 0; i < onuList.size(); i++)
        {
            Integer[] arr = onuList.get(i);
            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++)
            {
                NodeDataBean node = getNodeDataBean(0, i, j);
                Object value = null;
                FieldElement fieldElement = fieldElements.get(j);
                int displayType = fieldElement.getDisplayType();
                // Only fields whose display type has bit 0x100 set receive a value; all other
                // fields are set to null. Columns 0 to 2 take the first three array elements, so
                // each entry must hold at least three.
                if ((displayType & 0x100) != 0)
                {
                	if (j == 0)
                        value = Long.valueOf(arr[0]);
                    else if (j == 1)
                        value = Long.valueOf(arr[1]);
                    else if (j == 2)
                        value = Long.valueOf(arr[2]);
                    else
                    {
                        // The remaining flagged fields get a filler chosen by data style: a string
                        // built from dataLength zero bytes, 0.0 for floats, or otherwise the
                        // all-ones value of dataLength bytes.
                        int dataLength = fieldElement.getDataLength();
                        PBDataStyle dataStyle = fieldElement.getDataStyle();
                        if (dataStyle.equals(PBDataStyle.STRVALUE))
                        {
                            value = new String(new byte[dataLength]);
                        }
                        else if (dataStyle.equals(PBDataStyle.FVALUE))
                        {
                            value = 0.0D;
                        } 
                        else 
                        {
                            // Example: dataLength 2 gives (1 << 16) - 1 = 65535, and dataLength 1
                            // gives 255.
                            value = (1L << (dataLength * 8)) - 1;
                        }

                    }
                }
                node.setValue(value);
            }
        }
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData()
    {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        
        boolean rtnValue = true;
        ConfigurationBean cfgBean = new ConfigurationBean();

        ErrorCode errorCode = null;
        // The NE type decides which related configuration supplies the profile list: 1057 for
        // types 99 and 103, and 3044 for the second group. createRelevanceBeans uses the same
        // grouping.
        if (business.getNeType() == 99 || business.getNeType() == 103) {
            errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1057, this.business.getNeID(),
                    this.business.getNeID(), -1, -1), cfgBean);
        }else if (business.getNeType() == 113 || business.getNeType() == 220  
                || business.getNeType() == 119||business.getNeType() == 253||business.getNeType() == 503||business.getNeType() == 504
                ||business.getNeType() == 505||business.getNeType() == 500||business.getNeType() == 502||business.getNeType() == 501) {
            errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3044, this.business.getNeID(),
                    this.business.getNeID(), -1, -1), cfgBean);
        }

        int tableIndex = 0;
        
        // A failed fetch reports its message and leaves the select list as it was.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        else {
            TableElement tableElement = getPageElement().getTableElement(tableIndex);

            FieldElement fieldElement = tableElement.getFieldElements().get(COL_IAD_SOFTSWITCH_PROFILE_ID);
            List<SelectItem> items = new ArrayList<SelectItem>();
            SelectItem selectItem;
            // Rows are read only when the fetched page has at least one table. Column 1 supplies
            // the displayed name and column 30 the stored id, and rows with a null id are skipped.
            if (cfgBean.getPageData().getTableSize() > 0)
            {
                selectItem = new SelectItem("", 65535L);
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++)
                {
                    String name = dataBean.getNodeData(i, 1).getValue().toString();
                    Object id = dataBean.getNodeData(i, 30).getValue();
                    if (id == null)
                    {
                        continue;
                    }
                    if (name == null)
                    {
                        continue;
                    }
                    selectItem = new SelectItem(name, id);
                    items.add(selectItem);
                }

                AbstractCellModel cellModel = fieldElement.getCellModel();
                // The items are installed only if column 4 uses a select cell model; otherwise the
                // fetched list is discarded.
                if (cellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                    selectCellModel.setItems(items);
                } 
            }
        }

        // The && short-circuits, so the base class's related-data handling runs only when this
        // method succeeded.
        return rtnValue && super.dealRelatedData();
    }
    
	/**
	 * Fetches every ONT of the given NE through the data model found via Lookup and returns the
	 * first one whose slot, PON and grant numbers equal those of bean. It returns null when
	 * nothing matches, or after logging the exception when the query throws.
	 */
	private OntBean getOntBean( OntBean bean,int neId)
	{
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		 OntBean[] ontBeanArr = null;
		 List<OntBean> ontBeans = null; // 最后保存数据库的对象表中匹配记录.
		 
		try {
			ontBeanArr = dataModel.getONTByNe(ClientInfoFactory.create(0), neId);
			   // 转list.
			ontBeans = new ArrayList<OntBean>(Arrays.asList(ontBeanArr)); 
		} catch (IceException e) {
		     LogUtil.error(e);
		     return null;
		} catch (QueryException e) {
			LogUtil.error(e);
			return null;
		}
		// 匹配
		for (OntBean ontBean : ontBeans) {
		                if (ontBean.getSlotNo() == bean.getSlotNo() && ontBean.getPonId() == bean.getPonId()
		                        && ontBean.getGrantNo() == bean.getGrantNo()) {
		                return ontBean;
		                }
		}
		return null;
	}
    
    
    /**
     * Flags a conflict when the map entry for a bean's remark (its static IP in beforeSend)
     * contains an ONT with a different id. Each conflicting bean adds one ipHasBeenUsed message,
     * because the inner loop breaks at the first mismatch. Example: if the map lists ONTs 7 and 9
     * under an IP and bean 7 uses that IP, ONT 9 triggers the message. A null list or map yields
     * false with no messages.
     */
    private boolean isRepeated(List<OntBean> listOntBeans, Map<String, List<OntBean>> map, List<String> errors) {
        boolean isRepeated = false;

        if (null == listOntBeans || null == map) {
            return isRepeated;
        }

        for (OntBean bean : listOntBeans) {
            List<OntBean> list = map.get(bean.getRemark());
            if (null != list) {
                for (OntBean bn : list) {
                    if (bn.getId() != bean.getId()) {
                        isRepeated = true;

                        String errorMsg = String.format(
                                ResourceManager.getMessage(
                                        this.getClass(),
                                        "ipHasBeenUsed"),
                                bean.getSlotNo(), bean.getPonId(), bean.getGrantNo(), bean.getRemark());
                        errors.add(errorMsg);
                        break;
                    }
                }
            }
        }
        return isRepeated;
    }



	@Override
    public boolean afterSend(boolean isSendSuccess, OperationType type)
    {
        // Runs whatever the send outcome or operation type and always returns true; the deletion
        // uses ipList as the last passing beforeSend left it.
        IGlobalConfigHelper ontConfigHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);
        if (!ipList.isEmpty())
        {
            ontConfigHelper.deleteOUNIADIP(ipList);
        }
        return true;
    }


    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
          if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
                return true;
            }
        // The base check runs first; if it fails, no IP checks run and its result is returned.
        boolean rtnValue = super.beforeSend(sendToDevice, rows);
      
        int tableIndex = 0;
        if (rtnValue) {
            int iRowNumber = this.getTableRowCount(tableIndex);

            Set<String> setPubIp = new HashSet<String>();
            List<String> errors = new ArrayList<String>();

            int iCount = 0;
            List<OntBean> listOntBeans = new ArrayList<OntBean>();
            for (int i = 0; i < iRowNumber; i++) {

                // Columns 0 to 2 and the mode column are cast straight to Long, so every row must
                // hold Long values there.
                long lSlot = (Long) this.getNodeDataBean(tableIndex, i, 0).getValue();
                long lPon = (Long) this.getNodeDataBean(tableIndex, i, 1).getValue();
                long lOnu = (Long) this.getNodeDataBean(tableIndex, i, 2).getValue();

                long lIpCfgMode = (Long) getNodeDataBean(tableIndex, i, COL_IP_CONFIG_MODE).getValue();
                if (lIpCfgMode == CONFIG_MODE_STATIC) { // 静态分配
                    String strPubIp = getNodeDataBean(tableIndex, i, COL_ONU_STATIC_PUBLIC_IP).getValue().toString();
                    if (!strPubIp.equals("0.0.0.0")) {

                        if (strPubIp.equals("255.255.255.255")) {
                            rtnValue = false;
                            String strError = String.format(ResourceManager.getMessage(this.getClass(), "ipCannotBe255"),i+1);
                            errors.add(strError);
                        }
                        else {

                            // The IP enters the set before the ONT lookup, but iCount rises only
                            // when the ONT is found. The found ONT, with the IP stored as its
                            // remark, is what the conflict check compares later.
                            setPubIp.add(strPubIp);
                            OntBean ontBean = new OntBean();
                            ontBean.setSlotNo((int) lSlot);
                            ontBean.setPonId((int) lPon);
                            ontBean.setGrantNo((int) lOnu);
                            //根据槽位、PON口和ONU号获取ont
                                ontBean = this.getOntBean(ontBean,business.getNeID());
                           if (null !=ontBean ){
                               ontBean.setRemark(strPubIp);
                               listOntBeans.add(ontBean);
                               iCount++;
                           } else
                           {
                               rtnValue = false;
                               String strError = String.format(ResourceManager.getMessage(this.getClass(), "onuIsNull"), String.valueOf(lSlot), String.valueOf(lPon),String.valueOf(lOnu));
                               errors.add(strError);
                           }
                        }

                    }
                }

            }

            // A set smaller than the count means two rows share an IP. Example: rows with IPs A, B
            // and A give a set of size 2 against a count of 3.
            if (setPubIp.size() < iCount) {
                rtnValue = false;
                errors.add(ResourceManager.getMessage(this.getClass(), "ipCannotBeRepeat"));
            }

            // Local errors are shown here, and the remote conflict check below is skipped.
            if (!rtnValue) {
                handErrorMag(errors);
            }

            if (rtnValue) {
                IGlobalConfigHelper ontConfigHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);

                Map<String, List<OntBean>> map = new HashMap<String, List<OntBean>>();
                // ipList is replaced only on this path, so afterSend uses the IPs of the latest
                // send that passed the local checks.
                ipList = new ArrayList<String>();
                for (String str : setPubIp) {
                    ipList.add(str);
                }

                // The helper fills map from the ONT list; a failed call shows its own alert
                // instead of adding messages to errors.
                ErrorCode errorCode = ontConfigHelper.getOUNIADIP(listOntBeans, map);

                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    rtnValue = !isRepeated(listOntBeans, map, errors);
                }else {
                    rtnValue =false;
                    ErrorCodeUtil.showAlertMsg(errorCode);
                }
                    if (!errors.isEmpty())
                    {
                        handErrorMag(errors);
                    }

                }
            }

        return rtnValue;
    }


	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() 
	{
		List<BusinessRelevanceBean> relevances=new ArrayList<BusinessRelevanceBean>();
		// Non-general configs get no relevance. General ones tie this NE to configuration 1057 or
		// 3044 using the same NE-type grouping as dealRelatedData, and any other NE type gets an
		// empty list.
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return relevances;
        }
		
		if (business.getNeType() == 99 || business.getNeType() == 103) 
	    {
			relevances.add(createRelevanceBean(this.business.getNeID(),  1057 ,1057));
	    }else if (business.getNeType() == 113 || business.getNeType() == 220  
	            || business.getNeType() == 119||business.getNeType() == 253||business.getNeType() == 503||business.getNeType() == 504
	            ||business.getNeType() == 505||business.getNeType() == 500||business.getNeType() == 502||business.getNeType() == 501) {
			
			relevances.add(createRelevanceBean(this.business.getNeID(),  1057, 3044));
	    }
		
		return relevances;
	}
}
