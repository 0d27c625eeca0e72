/*
 * Limits the up and down rates of each WAN service on an ONT. The up and down bandwidth-profile
 * columns of table 1 get their choices from the bandwidth profile page. Each row's rate and
 * profile cells can be edited only when that row's WAN service mode, read from the WAN service
 * page, is 1, 2 or 5. preHandle first picks the WAN service page from the device capability, then
 * loads the profile choices, then runs the parent's preHandle. updateData rebuilds wanMap on every
 * refresh, and beforeSend refuses to send to the device while wanMap is empty.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ONT三层服务端口速率限制
 */
public class ONULayer3ServiceRateLimitExtraHandle extends RelevanceAbstractExtraHandle{


	/**
	 * WAN服务PageId
	 */
	private int wanServicePageId =3884;
	
	/**
	 * 带宽模板配置页面
	 */
	private static final int BANDWITHD_PRO_CONFIG_ID = 3801;
	
	/**
	 * 索引
	 */
	private int wanIndexCol = 0;
	
	/**
	 * 服务模式
	 */
	private int wanModeCol = 2;
	
	/**
	 * 上行速率限制
	 */
	private int portUpRateLimitCol = 2;
	
	/**
	 * 下行速率限制
	 */
	private int portDownRateLimitCol = 3;
	
	/**
	 * 上行带宽模板
	 */
	private int upBandwidthProfileCol = 4;
	
	
	/**
	 * 下行带宽模板
	 */
	private int downBandwidthProfileCol = 5;
	
	/**
	 * wan模式
	 */
	private Map<Integer, Integer> wanMap = new HashMap<Integer, Integer>();

	
	@Override
	public int getConfigId() {
		return 1884;
	}
	
	@Override
	public boolean preHandle() {
		// Stays 0 when no capability bean is found, so the default WAN page 3884 is kept.
		int hasCapability = 0;
		CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
		if(cap != null){
			hasCapability = cap.getWanAndlanServiceVersion();
		}
		// A value of 1 switches to page 19002; nothing resets the field, so this instance stays on
		// 19002 from then on.
		if(hasCapability==1){
			wanServicePageId = 19002;
		}
		// dealRelatedData runs first and the && short-circuits, so a false result from it skips
		// the parent's preHandle.
		return dealRelatedData()&&super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		List<SelectItem> listBandwidthProfile = new ArrayList<SelectItem>();
		// A blank first entry with a null value lets a row hold no profile, which matches the null
		// that updateData writes into locked rows.
		listBandwidthProfile.add(new SelectItem("", null));
		FieldElement fieldElementUp = getFieldElement(1, upBandwidthProfileCol);
		FieldElement fieldElementDown = getFieldElement(1, downBandwidthProfileCol);
		AbstractCellModel cellModeUp=fieldElementUp.getCellModel();
		AbstractCellModel cellModeDown=fieldElementDown.getCellModel();
		// A model is created when the field has none, so the later casts to SelectCellModel have
		// an object to work on.
		if(cellModeUp==null){
			cellModeUp = new SelectCellModel();
			fieldElementUp.setCellModel(cellModeUp);
		}
		if(cellModeDown==null){
			cellModeDown = new SelectCellModel();
			fieldElementDown.setCellModel(cellModeDown);
		}
		ConfigurationBean bandwidthConfigurationBean = new ConfigurationBean();
		// Reads profile page 3801 for the whole NE, with the NE ID also used as the object ID; on
		// any nonzero error type or code both lists keep only the blank entry.
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(BANDWITHD_PRO_CONFIG_ID,
						business.getNeID(), business.getNeID(), -1, -1),
						bandwidthConfigurationBean);
		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
			TableDataBean dataBean = bandwidthConfigurationBean
					.getPageData().getTableData(0);
			if (dataBean != null) {
				int count = dataBean.getRowCount();
				for (int i = 0; i < count; i++) {
					NodeDataBean rowNode = dataBean.getNodeData(i);
					// Column 0 holds the profile ID that is stored and column 1 the name that is
					// shown; a row (7, "P1") becomes an item named "P1" with value 7.
					Object proId = rowNode.getChildAt(0).getValue();
					Object porName = rowNode.getChildAt(1).getValue();
					listBandwidthProfile.add(new SelectItem(porName.toString(),proId));
				}
			}
		}
		((SelectCellModel)cellModeUp).setItems(listBandwidthProfile);
		((SelectCellModel)cellModeDown).setItems(listBandwidthProfile);
		return super.dealRelatedData();
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Registers a single relevance bean for this NE linking 3387 to profile page 3801.
		relevances.add(createRelevanceBean(business
				.getNeID(), 3387, BANDWITHD_PRO_CONFIG_ID));
		return relevances;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// A save that isn't sent to the device is allowed even with no WAN modes; only a device
		// send is blocked.
		if(wanMap.isEmpty() && sendToDevice){
			handErrorMag(ResourceManager.getMessage(this.getClass(),
			"wanModeEmpty"));
			return false;
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public boolean updateData() {
		// The parent refresh runs first so that table 1 holds current rows before editability is
		// set; its result is returned unless a later step fails.
		boolean result = super.updateData();
		// Cleared before the lookup so that modes from an earlier refresh never remain.
		wanMap.clear();
		ConfigurationBean wanConfigurationBean = new ConfigurationBean();
		// The WAN page is queried by this object's ID, unlike the profile page, which uses the NE
		// ID. Table 1 of the result holds the index in column 0 and the mode in column 2.
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				buildOtherBusinessBean(wanServicePageId,
						business.getNeID(), business.getObjectID(), -1, -1),
						wanConfigurationBean);
		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
			TableDataBean dataBean = wanConfigurationBean
					.getPageData().getTableData(1);
			if (dataBean != null) {
				int count = dataBean.getRowCount();
				int wanIndex;
				int wanMode;
				for (int i = 0; i < count; i++) {
					NodeDataBean rowNode = dataBean.getNodeData(i);
					// Both values are parsed from their string form; if an index repeats, the
					// later row overwrites the earlier one.
					wanIndex = Integer.parseInt(rowNode
							.getChildAt(wanIndexCol).getValue().toString());
					wanMode = Integer.parseInt(rowNode
							.getChildAt(wanModeCol).getValue().toString());
					wanMap.put(wanIndex, wanMode);
				}
			}
			TableDataBean dataBean1 = this.getPageData().getTableData(1);
			if(dataBean1 != null) {
				int wanIndex;
				for(int i=0;i<dataBean1.getRowCount();i++){
					NodeDataBean rowNode = dataBean1.getNodeData(i);
					if(rowNode!=null){
						Object index = rowNode.getChildAt(wanIndexCol).getValue();
						if(index != null) {
							boolean isEdit = false;
							wanIndex = Integer.parseInt(index.toString());
							// An empty map reports the error again for each indexed row and leaves
							// every cell locked.
							if(wanMap.isEmpty()){
								handErrorMag(ResourceManager.getMessage(this.getClass(),
										"wanModeEmpty"));
								result=false;
							}else if(wanMap.get(wanIndex) != null){
								int wanMode = wanMap.get(wanIndex);
								// For example, index 3 with mode 2 unlocks the four cells, while
								// mode 4, or an index that is not in the map, keeps them locked.
								isEdit = (wanMode==1 || wanMode==2 || wanMode==5);
							}
							this.getNodeDataBean(1, i, portUpRateLimitCol)
									.getAtrribute().setEditable(isEdit);
							this.getNodeDataBean(1, i, portDownRateLimitCol)
									.getAtrribute().setEditable(isEdit);
							this.getNodeDataBean(1, i, upBandwidthProfileCol)
							.getAtrribute().setEditable(isEdit);
							this.getNodeDataBean(1, i, downBandwidthProfileCol)
							.getAtrribute().setEditable(isEdit);
							// Locked rows lose their profile choices, but the up and down rate
							// values are kept.
							if(!isEdit){
								this.getNodeDataBean(1, i, upBandwidthProfileCol).setValue(null);
								this.getNodeDataBean(1, i, downBandwidthProfileCol).setValue(null);
							}
						}
					}
				}
			}
		}else{
			// A failed WAN lookup returns false at once, skipping the editability pass and
			// discarding the parent's result.
			handErrorMag(ResourceManager.getMessage(this.getClass(),
					"wanModeEmpty"));
			return false;
		}	
			return result;
		}
	}
