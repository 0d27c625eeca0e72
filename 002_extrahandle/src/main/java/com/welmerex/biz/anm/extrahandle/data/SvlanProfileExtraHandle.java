/*
 * Handles the service VLAN profile pages 3803 and 4446 by filling the name column's select list
 * and limiting VLAN IDs to the bounds of the chosen domain. Under general config, dealRelatedData
 * reads a second page of the same NE, chosen by the device's VLAN version. On page 4446 it also
 * records a sorted min/max pair for each domain ID in vlanID. Outside general config it lists the
 * global templates of type 1251 instead. On general config pages other than 3803, updateData and
 * afterEdit then give the VLAN ID cell of each row whose name value is a known domain ID a number
 * range and a matching tooltip. createRelevanceBeans links page 1251 with the same page choice.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class SvlanProfileExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int SVLAN_NAME_COL = 2;

    /**
     * Maps a domain ID (Long) to a two-element list sorted as [min, max]. It stays null until
     * dealRelatedData runs under general config and only gets entries off page 3803, so readers
     * check for null first.
     */
    private Map<Long, List<Integer>> vlanID = null;

    @Override
    public int[] getConfigIds() {
        return new int[] {3803, 4446};
    }

    @Override
    public boolean preHandle() {
        // Related data loads first. If it fails, the && skips the base preHandle entirely.
        boolean retValue = dealRelatedData();
        return retValue && super.preHandle();
    }

    @Override
    public boolean updateData() {
    	// Runs only for general config on a page other than 3803, the same case in which
    	// dealRelatedData fills vlanID.
    	if (business.getConfigType() == ConfigType.GENERAL_CONFIG
    			&& business.getConfigID() != 3803) {
    		TableDataBean tableDataBean =
                    getPageData().getTableData(0);// mapping表数据
            int rowCount = tableDataBean.getRowCount();

            for (int i = 0; i < rowCount; i++) {// 遍历每行数据，根据NAME列的item
                int serviceVlanNameCol = 2;
                NodeDataBean node = getNodeDataBeanByGeneralIndex(0, i,
                        serviceVlanNameCol, this.getSelectMainRow());

                Object value = node.getValue();
                // 遍历VLAN ID
                if (vlanID != null && vlanID.containsKey(value)) {
                    // Column 5 is the VLAN ID column; afterEdit reaches the same column as curCol
                    // + 3 with curCol 2.
                    NodeDataBean vlanIdCol = getNodeDataBeanByGeneralIndex(
                            0, i, 5, this.getSelectMainRow());
                    if (vlanIdCol != null) {
                        List<Integer> minMax = vlanID.get(value);
                        // For example, bounds 100 and 200 give NumberCellModel(100, 200) and the
                        // tooltip "100~200".
                        NumberCellModel cellModel = new NumberCellModel(minMax.get(0), minMax.get(1));
                        vlanIdCol.getAtrribute().setCellModel(cellModel);
                        vlanIdCol.getAtrribute().setTooltip(
                                minMax.get(0) + "~" + minMax.get(1));
                    }
                }
            }
        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The self page 3803 and every non-general type get only the base behaviour.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG
                || business.getConfigID() == 3803) {
            return super.afterEdit(tableIndex, curRow, curCol);
        }
        
        if(curCol == 2) {// 是SERV VLAN NAME列
        	int selectMainRow = this.getSelectMainRow();
        	NodeDataBean node = getNodeDataBeanByGeneralIndex(0, curRow,
        			curCol, selectMainRow);
        	// A String here means free text rather than a list choice. It returns true at once, so
        	// super.afterEdit is not called.
        	if(node.getValue() instanceof String) {
        		// 用户输入的，直接返回
        		return true;
        	} else {
            	// Otherwise the cell holds the Long domain ID of a selected item.
            	Long value = (Long) node.getValue();
                // 遍历VLAN ID, 更新VLAN区间, 引用通用配置引用全网模版的情况
                if (vlanID != null && vlanID.containsKey(value)) {
                    NodeDataBean vlanIdCol = getNodeDataBeanByGeneralIndex(
                            0, curRow, curCol + 3, this.getSelectMainRow());// VLAN
                                                                                                    // ID列
                    if (vlanIdCol != null) {
                        List<Integer> minMax = vlanID.get(value);
                        NumberCellModel cellModel = new NumberCellModel(minMax.get(0), minMax.get(1));
                        vlanIdCol.getAtrribute().setCellModel(cellModel);
                        vlanIdCol.getAtrribute().setTooltip(
                                minMax.get(0) + "~" + minMax.get(1));
                    }
                }
        	}
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }


    @Override
    public boolean dealRelatedData() {

        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {// 引用配置
        	// vlanID is rebuilt on each call, so bounds from an earlier read do not carry over.
        	vlanID = new HashMap<Long, List<Integer>>();
    	    List<SelectItem> domains = new ArrayList<SelectItem>();
    	    int vlanCapability = 0;
    	    // With no frame open for the NE, vlanCapability stays 0, which selects page 1251 and
    	    // name column 0.
    	    AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
    	    if (frame != null) {
    	        DeviceCapabilityBean capabilityBean =
    	                frame.getObjectService().getData(
    	                        DeviceCapabilityBean.class);
    	        vlanCapability = capabilityBean.getCapability().getVlanVersion();
    	    }
    	    // VLAN version 1 reads page 2896; any other value reads page 1251.
    	    int serviceVlanPageId = (vlanCapability == 1) ? 2896 : 1251;// 页签
    	    // The capability value is used directly as the column index, so version 0 reads column
    	    // 0 and version 1 reads column 1.
    	    int serviceVlanNameCol = vlanCapability;// 服务VLAN名称列
    	    SelectCellModel cellModel = new SelectCellModel();
    	    ConfigurationBean cfgBean = new ConfigurationBean();
    	 // 根据serviceVlanPageId读取SERV VLAN NAME SERV VLAN ID信息
    	    ErrorCode errorCode =
    	            getOtherCfgByConfigId(true, buildOtherBusinessBean(serviceVlanPageId,// 页签号
    	                    business.getNeID(), business.getNeID(), -1, -1), cfgBean);// 读取指定页签信息
    	 // 根据errorCode设置NAME列的数据
    		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
    			// Reached only when the error code's type and code are both 0. Otherwise domains
    			// stays empty and column 2 gets an empty list with no default.
    			TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
    			if (business.getConfigID() == 3803) {// 自身业务配置
    				// On the self page each name value serves as both label and value.
    				for (int i = 0; i < dataBean.getRowCount(); i++) {
    					Object vlan =
    							dataBean.getNodeData(i, serviceVlanNameCol).getValue();
    					domains.add(new SelectItem(vlan.toString(),vlan));
    				}
    			} else {// 引用设备端配置
    				// On other pages column 0 holds the domain ID, column 1 the name, and columns
    				// 3 and 4 the VLAN bounds. Rows with a null ID are skipped.
    				for (int i = 0; i < dataBean.getRowCount(); i++) {
    					Object vlaue = dataBean.getNodeData(i, 0).getValue();// 转发域ID
    					Object vlan = dataBean.getNodeData(i, 1).getValue();// 转发域名称
    					if (null != vlaue) {
    						domains.add(new SelectItem(vlan.toString(),vlaue));
    						List<Integer> list = new ArrayList<Integer>();
    						// The bounds are parsed from each value's toString, so a non-numeric
    						// value throws NumberFormatException.
    						int minValue = Integer.parseInt(dataBean.getNodeData(i, 3).getValue().toString());
    						int maxValue = Integer.parseInt(dataBean.getNodeData(i, 4).getValue().toString());
    						list.add(minValue);
    						list.add(maxValue);
    						// Sorting puts the smaller bound first even when the columns are
    						// swapped; for example, 4000 and 10 become [10, 4000].
    						Collections.sort(list);
    						vlanID.put((Long) vlaue, list);
    					}
    				}
    			}
    	    }
    	    cellModel.setItems(domains);
    	    // The default is the first item's label (getName), not its value.
    	    FieldElement field = getFieldElement(0,2);
    	    field.setCellModel(cellModel);
    	    if(!domains.isEmpty()) {
    	    	field.setDefaultValue(domains.get(0).getName());
    	    }
        } else {
            // Outside general config the list holds global templates of type 1251 for this device
            // type and goes on column 4.
            int remoteConfigId = 1251;
            List<SelectItem> domains = getTemplateIds(remoteConfigId);
            SelectCellModel cellModel = new SelectCellModel();
            cellModel.setItems(domains);
            FieldElement field = getFieldElement(0,4);// 服务名列
            field.setCellModel(cellModel);
            if(!domains.isEmpty()) {
            	field.setDefaultValue(domains.get(0).getName());
            }
        }

        return super.dealRelatedData();
    }


    /**
     * Builds a query that matches templates by both device type and template type.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    /**
     * 读取页号是pageIndex的全网模板
     */
    private List<SelectItem> getTemplateIds(int pageIndex) {
    	
        List<SelectItem> templateIds = new ArrayList<SelectItem>();
        // A page index of -1 returns an empty list without querying.
        if (pageIndex != -1) {
            try {
                // The helper comes from the global Lookup on each call.
                IGlobalTemplateHelper globalTemplateHelper =
                        Lookup.getDefault().lookup(
                                IGlobalTemplateHelper.class);
                List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                ErrorCode errorCode =
                        globalTemplateHelper
                                .getGlobalConfig(ClientInfoFactory.create(0),
                                        getGlobalTemplateQueryConditionBean(pageIndex),
                                        globalTemplateBeans);
                // On a failed code, or on any of the three caught exceptions (which are only
                // logged), the list returns empty. Items use the template name as label and the
                // template ID as value.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    for (GlobalTemplateBean bean : globalTemplateBeans) {
                        String name =
                                bean.getTemplateBaseInfoBean().getTemplateName();
                        Object value = bean.getTemplateBaseInfoBean().getTemplateId();
                        templateIds.add(new SelectItem(name, value));
                    }
                }
            } catch (UnsupportedEncodingException ex) {
                LogUtil.error(ex);
            } catch (InvalidProtocolBufferException ex) {
                LogUtil.error(ex);
            } catch (GlobalTemplateErrException ex) {
                LogUtil.error(ex);
            }
        }
        return templateIds;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        int vlanCapability = 0;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean =
                    frame.getObjectService().getData(
                            DeviceCapabilityBean.class);
            vlanCapability = capabilityBean.getCapability().getVlanVersion();
        }
        // Picks the page with the same VLAN version rule as dealRelatedData, then passes the NE
        // ID, 1251 and that page to createRelevanceBean.
        int serviceVlanPageId = (vlanCapability == 1) ? 2896 : 1251;
        relevances.add(createRelevanceBean(business.getNeID(), 1251, serviceVlanPageId));
        return relevances;

    }


}
