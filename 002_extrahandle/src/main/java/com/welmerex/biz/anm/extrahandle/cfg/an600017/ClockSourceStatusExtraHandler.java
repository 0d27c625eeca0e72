/*
 * Drives the clock-status page for configs 5883 and 5884. preHandle gives the clock-source column
 * one shared option list built from the NE type and the uplink boards present, then builds each
 * row's port options. afterEdit rebuilds a row's port options whenever its source or port cell
 * changes. Source values 0 and 1 are the two fixed "ext" options, 254 is an empty choice, and 2 to
 * 5 stand for uplink slots chosen per NE type. initPortNoCol maps those values back to a slot
 * number to list that board's ports, and the port cell is made editable only for 5883.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Exceptions;

/**
 * 时钟状态功能后台扩展类
 */
public class ClockSourceStatusExtraHandler extends AbstractExtraHandle {
	
	private static final int CONFIG_ID1 = 5883; //时钟状态（支持修改时钟锁定源）
    private static final int CONFIG_ID2= 5884; //时钟状态（不能改时钟锁定源）
	/**
	 * Column indexes in table 0: the clock-source select and the port select.
	 */
	private int inputClockSourceCol = 1; //时钟锁定列索引
	private int portNoCol = 2; //端口列索引
	/**
	 * Supplies the labels "ext1", "ext2" and the "slotN" option texts.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    /**
     * 获得configId，用于框架中 
     */
	@Override
    public int[] getConfigIds(){
    	// One handler serves both ids; behavior differs only where business.getConfigID() is
    	// checked in initPortNoCol.
    	return new int[]{CONFIG_ID1,CONFIG_ID2};
    }

    @Override
    public boolean preHandle() {		
    	//初始化时钟锁定源列		    	
    	FieldElement slotFieldElement = getFieldElement(0, this.inputClockSourceCol);
    	SelectCellModel selectCellModel = (SelectCellModel)slotFieldElement.getCellModel();    	
    	List<SelectItem> slotList = initSlotNoCol();
    	// The options are set on the column's field element, so every row shares one clock-source
    	// list.
    	selectCellModel.setItems(slotList);
    	
    	//初始化端口列
    	final int rowCont = getTableRowCount(0);
    	for (int curRow = 0; curRow < rowCont; curRow++) {
                initPortNoCol(curRow);                                       
    	}
	return super.preHandle();
    }

    /**
     * 初始化时钟锁定源列
     */
    private List<SelectItem> initSlotNoCol() {

    	// If a query throws, the exception is logged and the list is returned as built so far;
    	// because even the fixed items are added inside the try, it can be empty.
    	List<SelectItem> slotNoList = new ArrayList<SelectItem>();
    	List<BoardBean> upLinkBoardBeans;
	try {
	    upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());	
	    slotNoList.add(new SelectItem(bundle.getString("ext1"), Integer.valueOf(0)));
	    slotNoList.add(new SelectItem(bundle.getString("ext2"), Integer.valueOf(1)));		
		// Each uplink board adds an option whose value encodes its slot for the NE type; for
		// example, on NE type 503, slot 8 gives 2 and slot 6 gives 4. Boards in other slots add
		// nothing, and options follow the board list order.
		for (BoardBean bean : upLinkBoardBeans) {
		    if (business.getNeType() == 503) {
			if (bean.getSlotNo() == 8) {
			    slotNoList.add(new SelectItem(bundle.getString("slot8"),Integer.valueOf(2)));				    
			} else if (bean.getSlotNo() == 9) {
			    slotNoList.add(new SelectItem(bundle.getString("slot9"),Integer.valueOf(3)));
			} else if (bean.getSlotNo() == 6) {
			    slotNoList.add(new SelectItem(bundle.getString("slot6"),Integer.valueOf(4)));
			} else if (bean.getSlotNo() == 7) {
			    slotNoList.add(new SelectItem(bundle.getString("slot7"),Integer.valueOf(5)));
			}						    
		    } else if (business.getNeType() == 504) {
			if (bean.getSlotNo() == 8) {
			    slotNoList.add(new SelectItem(bundle.getString("slot8"),Integer.valueOf(2)));				    
			} else if (bean.getSlotNo() == 9) {
			    slotNoList.add(new SelectItem(bundle.getString("slot9"),Integer.valueOf(3)));
			} else if (bean.getSlotNo() == 16) {
			    slotNoList.add(new SelectItem(bundle.getString("slot16"),Integer.valueOf(4)));
			} else if (bean.getSlotNo() == 17) {
			    slotNoList.add(new SelectItem(bundle.getString("slot17"),Integer.valueOf(5)));
			}
		    } else if (business.getNeType() == 253) {
			if (bean.getSlotNo() == 9) {
			    slotNoList.add(new SelectItem(bundle.getString("slot9"),Integer.valueOf(2)));				    
			} else if (bean.getSlotNo() == 10) {
			    slotNoList.add(new SelectItem(bundle.getString("slot10"),Integer.valueOf(3)));
			} else if (bean.getSlotNo() == 18) {
			    slotNoList.add(new SelectItem(bundle.getString("slot18"),Integer.valueOf(4)));
			} else if (bean.getSlotNo() == 19) {
			    slotNoList.add(new SelectItem(bundle.getString("slot19"),Integer.valueOf(5)));
			}
		    } else if (business.getNeType() == 505) {
			// NE type 505 has only two slot options, slot 3 as value 2 and slot 4 as value 3.
			if (bean.getSlotNo() == 3) {
			    slotNoList.add(new SelectItem(bundle.getString("slot3"),Integer.valueOf(2)));				    
			} else if (bean.getSlotNo() == 4) {
			    slotNoList.add(new SelectItem(bundle.getString("slot4"),Integer.valueOf(3)));
			}
		    } else if (business.getNeType() == 500) {
			// NE type 500 has a single slot option, slot 19 as value 2.
			if (bean.getSlotNo() == 19) {
			    slotNoList.add(new SelectItem(bundle.getString("slot19"),Integer.valueOf(2)));
			}
		    }
		}
		// A trailing option with an empty label and value 254, which initPortNoCol treats like the
		// fixed options.
		slotNoList.add(new SelectItem("",Integer.valueOf(254)));
	    } catch (IceException ex) {
                LogUtil.error(ex);
	    } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
	    } catch (QueryException ex) {
                LogUtil.error(ex);
	    }
	    return slotNoList;
	}
	
    /**
     * 触发单元格编辑后事件
     * @param tableIndex 表索引
     * @param curRow 当前修改单元格的行号
     * @param curCol 当前修改单元格的列号
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {		
	// Edits to any other column leave the port options unchanged.
	if (curCol == this.inputClockSourceCol || curCol == this.portNoCol) {
            initPortNoCol(curRow);
	}
	return super.afterEdit(tableIndex, curRow, curCol);	
    }
    
    /**
     * 初始化端口号那列
     * @param curRow
     */
    private void initPortNoCol(int curRow) {
	NodeDataBean node = getNodeDataBean(0, curRow,inputClockSourceCol);
	NodeDataBean portNode = getNodeDataBean(0, curRow, portNoCol);
	AbstractCellModel cellModel = portNode.getAtrribute().getCellModel();	
	List<SelectItem> items = new ArrayList<SelectItem>();			
	if (node.getValue() != null) {
	    // The stored source value must be integer text; a null value leaves the port cell model
	    // untouched.
	    int slotId = Integer.parseInt(node.getValue().toString());
	    // Sources 0, 1 and 254 get one empty-label option with value 65535, and the port cell is
	    // locked.
	    if (slotId  == 0 || slotId == 1 || slotId == 254) { //外部或者内部或无
                items.add(new SelectItem("", Integer.valueOf(65535)));
                 // An existing select model is reused; any other cell model is replaced by a new
                 // select model.
                 if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    portNode.getAtrribute().setCellModel(selectCellModel);
                }
                portNode.setEditable(false);
            } else {
                List<BoardBean> boards;
                try {
                    boards = CmService.queryBoardsByNeId(business.getNeID());				
                    // Stays 0 for NE types not listed below.
                    int slotNo = 0;
                    if (business.getNeType() == 503) {
                        // Inverse of the initSlotNoCol mapping for NE type 503: 2 to 8, 3 to 9, 4
                        // to 6, 5 to 7. For example, value 4 is above 3, so 4 + 2 gives slot 6.
                        slotNo = slotId > 3 ? slotId + 2 : slotId + 6;						
                    } else if (business.getNeType() == 504) {
                        // NE type 504: 2 to 8, 3 to 9, and 4 + 12 = 16, 5 + 12 = 17.
                        slotNo = slotId > 3 ? slotId + 12 : slotId + 6;
                    } else if (business.getNeType() == 253) {
                        // NE type 253: 2 + 7 = 9, 3 + 7 = 10, and 4 + 14 = 18, 5 + 14 = 19.
                        slotNo = slotId > 3 ? slotId + 14 :slotId + 7;
                    } else if (business.getNeType() == 505) {
                        // NE type 505: 2 to slot 3, 3 to slot 4.
                        slotNo = slotId + 1;
                    } else if (business.getNeType() == 500) {
                        // NE type 500 has only slot 19, whatever the value.
                        slotNo = 19;
                    }
                    BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, slotNo);					
                    // The ports listed are those defined for the board's type; each option's label
                    // is the port number as text and its value is the number.
                    List<PortBean> ports = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
                    for (PortBean portBean : ports) {
                        items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                    }
                } catch (IceException ex) {
                    // On failure the stack trace is printed and the items gathered so far,
                    // possibly none, are still installed below.
                    Exceptions.printStackTrace(ex);
                } catch (BeanAdaptException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (QueryException ex) {
                    Exceptions.printStackTrace(ex);
                }
			
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    portNode.getAtrribute().setCellModel(selectCellModel);
                }
                // Only config 5883 unlocks the cell here; nothing in this branch locks it, so
                // under 5884 a cell locked earlier by the fixed-source branch stays locked.
                if (business.getConfigID() == CONFIG_ID1) {
                    portNode.setEditable(true);
                }
	    } 
	}
    }
}
