/*
 * Builds the slot choices for the first table from the network element's boards. It queries the
 * element's shelves and then each shelf's boards. It keeps boards of the listed types in slots up
 * to 20, with slot 9 only for NE types 220 and 501 and slot 10 only on shelf type 317. After each
 * shelf, the collected items are sorted by slot number and set on the slot column's select model.
 * Query exceptions are logged and reported through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.api.CmService;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 页面处理类，重启ONU端口
 */
public class ResetPortExtraHandle extends AbstractExtraHandle {

    /**
     * Column of table 0 whose select items are filled here.
     */
    private int slotNoCol = 0;

    @Override
    public int getConfigId() {
        return 10083;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        int neId = business.getNeID();
        try {
            FieldElement field = getFieldElement(0, slotNoCol);
            List<SelectItem> items = new ArrayList<>();
            // Each shelf's boards are fetched by shelf id, so a query exception on any shelf stops
            // the remaining shelves.
            List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(neId);
            // 支持的板卡类型
            Integer[] supportBoards = new Integer[]{9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688, 9689,
                    8107, 8111, 8110, 4024, 4023};
            // A list view of the type codes, so a board's type can be checked with contains.
            List<Integer> supportBoardList = Arrays.asList(supportBoards);
            for (ShelfBean shelfBean : shelfBeans) {
                List<BoardBean> boardBeans = CmService.queryBoardsByShelfId(shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    int boardType = boardBean.getBoardType();
                    if (supportBoardList.contains(boardType)) {
                        int slotNo = boardBean.getSlotNo();
                        if (slotNo <= 20) {
                            //槽位>20，应删除
                            if (slotNo == 9) {
                                // Slot 9 depends on the business's NE type, not on the shelf.
                                if (business.getNeType() == 220 || business.getNeType() == 501) {
                                    items.add(new SelectItem(String.valueOf(slotNo), slotNo));
                                }
                            } else if (slotNo == 10) {
                                // Slot 10 depends on the type of the shelf that holds the board.
                                if (shelfBean.getShelfType().intValue() == 317) {
                                    items.add(new SelectItem(String.valueOf(slotNo), slotNo));
                                }
                            } else {
                                items.add(new SelectItem(String.valueOf(slotNo), slotNo));
                            }
                        }

                    }
                }
                //排序
                Collections.sort(items, new Comparator<SelectItem>() {
                    // Values are Integers, boxed from the int slot numbers; subtraction orders
                    // them ascending, e.g. 3 before 7.
                    @Override
                    public int compare(SelectItem o1, SelectItem o2) {
                        int value1 = (Integer) o1.getValue();
                        int value2 = (Integer) o2.getValue();
                        return value1 - value2;
                    }
                });

                // Items build up across shelves and are set again after each shelf, so the final
                // set covers every shelf queried.
                AbstractCellModel model = field.getAttribute().getCellModel();

                if (model instanceof SelectCellModel) {
                    ((SelectCellModel) model).setItems(items);
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
            errorList.add(ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg") + ex.getMessage());
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
            errorList.add(ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg") + ex.getMessage());
        } catch (QueryException ex) {
            LogUtil.error(ex);
            errorList.add(ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg") + ex.getMessage());
        }
        handErrorMag(errorList);
        // Stays true even when a query failed; failures only reach the user through the error
        // list.
        return rtnValue;
    }
}
