/*
 * Configures which profile each ONU is bound to, with each ONU addressed by slot, PON and ONU
 * number. The profile column is a drop-down whose choices come from config 3044, read for the same
 * NE by dealRelatedData, which preHandle calls after setting the table's row limit.
 * createRelevanceBeans links this page to 3044. Before data is sent, beforeSend checks every row
 * for empty keys and duplicate key triples. For certain board and NE types, and only when sending
 * to the device, it also caps how many newly added rows one send may carry.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class IADSoftswitchProfileBindingExtraHandler extends RelevanceAbstractExtraHandle {
    public final static int CONFIG_ID = 3045;
    public final static int COL_SLOT_NO = 0;
    public final static int COL_PON_NO = 1;
    public final static int COL_ONU_NO = 2;
    public final static int COL_PROFILE_NAME = 3;
    
    /**
     * Limit on rows marked NEW in one send to the device, for the board and NE types tested in
     * beforeSend: 2000 new rows pass and 2001 fail.
     */
    private int maxNewlySentItems = 2000;
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
    	// This row limit comes from the business bean and is applied only when it is non-zero, so
    	// a zero keeps the page element's own limit. preHandle may overwrite it later.
    	TableElement tableElement1 = pageElement.getTableElement(0);
        int  maxRows = NeObjectUtil.getMaxOnuNum(bean);
    	if(0 != maxRows){
    		tableElement1.setMaxrows(maxRows);
    	}
        super.initConfigData(pageData, pageElement, bean);
    }

    @Override
    public boolean preHandle() {
        int neType = business.getNeType();
        TableElement tableElement = this.getTableElement(0);
        int devID = business.getObjectID();
        int boardType = CoreUtils.getBoardBean(devID).getBoardType();
        // The NE-type test wins over the board type. For the series NeObjectUtil recognises, or NE
        // type 500, the limit is the per-type ONU maximum. Board type 1010 gives 8192 rows, 9620
        // or 1013 give 20000, and any other board keeps the limit from initConfigData.
        if(NeObjectUtil.isAN6000Series(neType) || neType == 500){
            tableElement.setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
        }else if (boardType == 1010){
            this.getTableElement(0).setMaxrows(8192);
        }else if(boardType == 9620 || boardType == 1013){
            this.getTableElement(0).setMaxrows(20000);
        }
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        ConfigurationBean cfgBean = new ConfigurationBean();
        // 得到业务Bean
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3044, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // On a failed read of config 3044, the error is shown, the drop-down is left as it was,
        // and false is returned.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // 主表
            int tableIndex = 0;
            TableElement tableElement = getPageElement().getTableElement(tableIndex);
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_PROFILE_NAME);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // With no table in the fetched page the items are not touched. With a table of zero
            // rows the drop-down gets an empty list.
            if (cfgBean.getPageData().getTableSize() > 0) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Profile名称列（3044表的第1列）
                    String name = dataBean.getNodeData(i, 1).getValue().toString();
                    // Column 1 of each 3044 row serves as both the shown text and the stored value
                    // of a choice.
                    SelectItem selectItem = new SelectItem(name, name);
                    items.add(selectItem);
                }
                // Only a select-type cell model takes the list; any other model of the profile
                // column is left unchanged.
                AbstractCellModel cellModel = (fieldElement).getCellModel();
                // 获取字段的元素元型
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    // 设置元素集合
                    selectCellModel.setItems(items);
                }
            }
        }
        // Short-circuits, so the parent's related-data handling is skipped when the fetch failed.
        return rtnValue && super.dealRelatedData();
    }
    
    /**
     * 获取页面输入的数据在本地进行校验及需要向远端发送新增记录的校验 
     */
    @Override
    public boolean beforeSend(boolean toDev, int[] selectRows) {
        boolean rtnValue = true;
        int rowCount = this.configuration.getPageData().getTableData(0).getNodeData().getChildCount();
        if(rowCount > 0){
    	    for(int row = 0; row < rowCount; row++){
                // Each empty slot, PON or ONU cell adds a per-cell error with {row} replaced by
                // the 1-based row, so index 4 shows as row 5. These do not set rtnValue; the
                // collector check below turns them into false.
                if (checkValueNull(0, row, COL_SLOT_NO, null)) {
                    this.handleErrorMsg(0, row, COL_SLOT_NO, ResourceManager.getMessage(IADSoftswitchProfileBindingExtraHandler.class, "nullSlotNoErrorMsg").replace("{row}", String.valueOf(row + 1)));
                }
                if (checkValueNull(0, row, COL_PON_NO, null)) {
                    this.handleErrorMsg(0, row, COL_PON_NO, ResourceManager.getMessage(IADSoftswitchProfileBindingExtraHandler.class, "nullPonNoErrorMsg").replace("{row}", String.valueOf(row + 1)));
                }
                if (checkValueNull(0, row, COL_ONU_NO, null)) {
                    this.handleErrorMsg(0, row, COL_ONU_NO, ResourceManager.getMessage(IADSoftswitchProfileBindingExtraHandler.class, "nullOnuNoErrorMsg").replace("{row}", String.valueOf(row + 1)));
                }
                // Compares this row's slot, PON and ONU triple with the other rows; only the first
                // duplicate message is attached, on the ONU column.
                List<String> msgs = checkValueSame(0, row, new int[]{COL_SLOT_NO, COL_PON_NO, COL_ONU_NO});
                if (!MiscUtils.isNullOrEmpty(msgs)) {
                    rtnValue = false;
                    this.handleErrorMsg(0, row, COL_ONU_NO, msgs.get(0));
                }
                // Stops at the first row that left any error, so later rows are not checked in the
                // same pass.
                if (!getErrorCollector().isEmpty()) {
                    return false;
                }
    	    }
        }
        int boardType=0;
        // A non-zero board type on the business bean is used as is. Otherwise the type of the
        // board in the NE's main card slot is looked up. If the lookup fails, returns no slot, or
        // finds no board there, boardType stays 0 and only the NE-type tests below apply.
        if(0 != business.getBoardType()){
        	boardType = business.getBoardType();
        }else{
            ClientInfoBean info = ClientInfoFactory.create(0);   
            List<Integer> mainSlotNoList = new ArrayList<Integer>();
            IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
            ErrorCode errorCode = help.getMainCardSlotNo(info, business.getNeID(), new ConfigErrorMessage(), mainSlotNoList);
            int slotNo = -1;
            if(ErrorCodeUtil.isSuccess(errorCode) && !mainSlotNoList.isEmpty()){
            	slotNo = mainSlotNoList.get(0);
            }
        	if(slotNo != -1){
            	List<BoardBean> boardBeanList = NeObjectUtil.getBoards(business.getNeID());
            	for(BoardBean board:boardBeanList){
                	if(board.getSlotNo() == slotNo){
                		boardType = board.getBoardType();
                		break;
                	}
            	}
        	}
        }
        int neType = this.business.getNeType();
        if((boardType == 9620 || boardType == 9577 
        		|| NeObjectUtil.isAN6000Series(neType)
        		|| neType == 500)
        		&& toDev){
        	int newCount = 0;
        	// With no selection every row of table 0 is counted, otherwise only the selected
        	// indices. Either way, only rows whose data source is NEW count toward the limit.
        	if (selectRows == null || selectRows.length == 0) {
				for(int i=0;i<this.getTableRowCount(0);i++){
					NodeDataBean nodeDataBean = this.getPageData().getTableData(0).getNodeData(i);
					if (nodeDataBean.getAtrribute().getDataSourceType()==DataSourceType.NEW) {
						newCount++;
					}
				}
			} else {
				for(int row : selectRows){
					NodeDataBean nodeDataBean = this.getPageData().getTableData(0).getNodeData(row);
					if (nodeDataBean.getAtrribute().getDataSourceType()==DataSourceType.NEW) {
						newCount++;
					}
				}
			}
			if(newCount > maxNewlySentItems){
				handErrorMag(ResourceManager.getMessage(this.getClass(), "newCountGreaterThan") + maxNewlySentItems + ResourceManager.getMessage(this.getClass(), "newItem"));
				rtnValue=false;
			}
        }
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Registers a single relevance on this NE between 1057 and 3044, the config whose profile
        // names fill the drop-down.
        relevances.add(createRelevanceBean(business.getNeID(), 1057, 3044));
        return relevances;
    }

}
