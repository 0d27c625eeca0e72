/*
 * Builds the choice list for a reset field and asks for confirmation before sending certain
 * choices. initConfigData must run first. It queries the board slots of the NE and keeps those
 * allowed for its NE type and for the shelf holding the current board. It sorts them and fills the
 * select cell at field (0,0) with fixed items (0 for the whole device, 40 and 80 for the extension
 * shelves) followed by one item per slot. beforeSend later reads the chosen value back from table
 * 0 and shows a confirmation dialog for value 0 and for type-specific slot values.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.openide.util.Lookup;

public class ResetSpecialDeviceExtraHandle extends AbstractExtraHandle {

	/**
	 * Supplies every user-visible string here, including the item names and the query error
	 * prefix.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ResetSpecialDeviceExtraHandle.class);
	
	private static final int SLOT_NO_COL = 0;

	@Override
	public int[] getConfigIds() {
		return new int[]{711, 1316};
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		List<String> errorList = new ArrayList<String>();
		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		String errorMsg = "";
		// For NE type 500 no board query is made, so the list can only hold the whole-device and
		// extension-shelf items.
		List<Integer> slotNoList = null;
		try {
            if (business.getNeType() == 500) {
                slotNoList = new ArrayList<Integer>();
            } else {
                slotNoList = AnmObjectAccess.getBoardSlotNoByNeId(business
                                .getNeID());
            }
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = bundle.getString("qureyBoardSlotErrorMsg") + msg;
			slotNoList = new ArrayList<Integer>();
		}
		
		if(!errorMsg.isEmpty()){
			errorList.add(errorMsg);
		}
		List<Integer> list = new ArrayList<Integer>();
		// 界面上已经取得的信息
		int boardShelfNo = getBoardShelfNo();
		for (int i = 0; i < slotNoList.size(); i++) {
			Integer slot = slotNoList.get(i);
			// Each shelf owns a slot range: up to 20 is kept only for a board on shelf 1, 41–60
			// for shelf 1 or 2, and 81–100 for shelf 1 or 3. For example, with the board on shelf
			// 2, slot 45 is kept and slot 5 is dropped.
			if (business.getNeType() == 113 || business.getNeType() == 119
					|| business.getNeType() == 501 || business.getNeType() == 502) {
				if (slot <= 20 && boardShelfNo == 1) {
					list.add(slot);
				} else if (slot >= 41 && slot <= 60 && (boardShelfNo == 1 || boardShelfNo == 2)) {
					list.add(slot);
				} else if (slot >= 81 && slot <= 100 && (boardShelfNo == 1 || boardShelfNo == 3)) {
					list.add(slot);
				}
			} else if (business.getNeType() == 244 || business.getNeType() == 502
					|| business.getNeType() == 253 || business.getNeType() == 503 || business.getNeType() == 504) {
                // Here only slots numbered 20 or less are kept, whatever the shelf.
                if (slot<=20) {
                    list.add(slot);
                }
                
            } else if (business.getNeType() == 505){
            	// For type 505 the limit drops to slot 4.
            	if (slot <= 4)  {
            		list.add(slot);
				}
			} else if (business.getNeType() == 220 ||  business.getNeType() == 501) {
                // Keeps slots up to 2 plus slots 9 and 10.
                if(slot<=2||slot ==9||slot ==10){
                    list.add(slot);
                }else{
                    //No action
                }
            }else{
                // Any other NE type keeps slots 0–8, 11–20 and 29.
                if((slot >=0 && slot <= 8)||(slot >=11 && slot <= 20)||slot == 29){
                    list.add(slot);
                }else{
                    continue;
                }
            }
		}
		//排序
		Collections.sort(list,intComparator);
		
		// The item with value 0 stands for the whole subrack device and is offered only when the
		// board sits on shelf 1.
		if (boardShelfNo == 1) {
			// SlotNo==0为整个子框设备
			String itemName = bundle.getString("ResetNeDevice");
			selectItems.add(new SelectItem(itemName, 0));
		}
		List<Integer> shelfNoList = getShelfNoList();
		// Each extension shelf item needs that shelf to exist in the NE frame and the board to be
		// on shelf 1 or on that same shelf.
		if (shelfNoList.contains(2) && (boardShelfNo == 1 || boardShelfNo == 2)) {
			String resetExtendShelf1 = bundle.getString("ResetExtendShelf1");
			selectItems.add(new SelectItem(resetExtendShelf1, 40));
		}
		if (shelfNoList.contains(3) && (boardShelfNo == 1 || boardShelfNo == 3)) {
			String resetExtendShelf2 = bundle.getString("ResetExtendShelf2");
			selectItems.add(new SelectItem(resetExtendShelf2, 80));
		}
		// VOLT设备不提供备用主板槽位的复位项
		boolean isVolt = false;
		// With no IVoltHelper registered, the NE is treated as non-VOLT and every filtered slot is
		// offered.
		IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
		if(voltHelper != null && voltHelper.isBusinessVOlt(business.getNeID())){
			isVolt = true;
		}
		// Stays -1 when the board query fails or no main board other than the host board is found.
		// When several qualify, the last one in the list wins.
		int slavSlotNo = -1;
		try {
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
			for (BoardBean board : boardBeans) {
				if (isMainBoard(board.getBoardType())) {
					if (board.getSlotNo() != AnmObjectAccess.getHostBoardSlotNo(business.getNeID())) {
						slavSlotNo = board.getSlotNo();
					}
				}
			}
		} catch (IceException e) {
			LogUtil.error(e);
		} catch (BeanAdaptException e) {
			LogUtil.error(e);
		} catch (QueryException e) {
			LogUtil.error(e);
		}
		for (Integer slotNo : list) {
			// For VOLT the standby main board slot is left out of the list.
			if(!(isVolt && (slotNo == slavSlotNo))){
				String slotName = bundle.getString("RestSpecialDevice");
				// The bundle text carries a "{param}" placeholder, replaced by the slot number;
				// the item value is the slot number itself.
				slotName = slotName.replace("{param}", slotNo.toString());
				selectItems.add(new SelectItem(slotName, slotNo));
			}
		}
		
		FieldElement fieldElement = this.getFieldElement(0, 0);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(selectItems);
		}
		if (!selectItems.isEmpty()) {
			// The first item becomes the default, for example 0 when the board is on shelf 1.
			fieldElement.setDefaultValue(selectItems.get(0).getValue());
		}
		// Reports the queued query error, if any, after the field has been filled.
		handErrorMag(errorList);
	}
	
	/**
	 * A board counts as a main board when its type's subclass is 1; a type id unknown to the
	 * static data gives false.
	 */
	private boolean isMainBoard(int boardType) {
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardType);
		if (null == boardTypeBean) {
			return false;
		}
		return boardTypeBean.getSubClass() == 1;
	}
	
	/**
	 * 比较Slot节点序号大小
	 */
	private Comparator intComparator = new Comparator() {
		// Plain ascending Integer order; a null element would throw here.
		@Override
		public int compare(Object o1, Object o2) {
			Integer value1 = (Integer) o1;
			Integer value2 = (Integer) o2;
            return value1.compareTo(value2);
		}
	};
	
	/**
	 * Walks every slot of every shelf in the NE frame's object service and returns the number of
	 * the shelf whose current board has this business object's id, or -1 if none matches.
	 */
	private int getBoardShelfNo() {
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
		List<ShelfBean> shelfBeans = objectService.getShelfBeans();
		for (ShelfBean shelf : shelfBeans) {
			List<SlotBean> slotBeans = shelf.getSlotBeans();
			for (SlotBean slot : slotBeans) {
				BoardBean boardBean = slot.getCurrentBoardBean();
				if (boardBean != null && boardBean.getObjId() == business.getObjectID()) {
					return shelf.getSheflNo();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Gathers every shelf number of the NE frame, in the order the object service returns the
	 * shelves.
	 */
	private List<Integer> getShelfNoList() {
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
		List<ShelfBean>shelfs=objectService.getShelfBeans();
	    List<Integer> list=new ArrayList<Integer>(); 
	    for(ShelfBean ss:shelfs){
	    	list.add(ss.getSheflNo());
	    }
		return list;
	}
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Reads the value selected in table 0, row 0, column 0, which initConfigData filled.
		long value = this.getTableLongValue(0, 0, 0, new int[0]);
		boolean showMsg = false;
		// A confirmation is asked for value 0, for 8 or 9 on NE types 503/504, for 3 or 4 on type
		// 505, and for 9 or 10 otherwise.
		if (0 == value) {
			showMsg = true;
		} else if (business.getNeType() == 503 || business.getNeType() == 504) {
			if (value == 8 || value == 9) {
				showMsg = true;
			}
		} else if (business.getNeType() == 505) {
			if (value == 3 || value == 4) {
				showMsg = true;
			}
		} else {
			if (value == 9 || value == 10) {
				showMsg = true;
			}
		}
		if (showMsg) {
			String tipInfo = bundle.getString("RestCoreSlotTipInfo");
			int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
			// Any answer other than YES, including closing the dialog, returns false and cancels
			// the send.
			if (result != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}
}
