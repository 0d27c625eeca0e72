/*
 * Fills and maintains a two-level port table whose rows come from the business ONU list, and
 * attaches a chart dialog to column 6 of table 0. For two board types and an empty table,
 * preHandle builds one row per list entry. It fills columns 0 and 1 from the entry's first two
 * numbers, gives the other flagged columns placeholder values, and then sets up the dialog.
 * startEdit hands the edited row's child rows to that one dialog instance and sizes the chart's
 * axes from the name of the board in the row's slot. updateData renumbers the child rows of every
 * top-level row from 1.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.dev.dialog.PortChartDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class PortGainMapExtraHandle extends AbstractExtraHandle{

    
    public final static int CONFIG_ID_20 = 3540;

    
    public final static int CONFIG_ID_30 = 2329;

    @Override
    public int[] getConfigIds() {
        // Both ids are returned, and nothing else in the class tells them apart, so both
        // configurations get identical handling.
        return new int[] { CONFIG_ID_20, CONFIG_ID_30 };
    }

    @Override
    public boolean preHandle() {

        //仅针对这两种板卡类型预置行数据
        if(this.business.getBoardType() == 115 || this.business.getBoardType() == 219) {
            // The row count is read before the row list is replaced with an empty one. A non-zero
            // count is treated as editing existing data, and the rows are left unfilled.
            int rowcount = getPageData().getTableData(0).getRowCount();
            if(rowcount != 0) {
                //编辑数据，则直接返回
                return true;
            }

            // The rows are replaced with an empty list before the ONU list is checked. An empty
            // ONU list therefore leaves table 0 empty, and preHandle returns false without
            // reaching the dialog setup below.
            List<NodeDataBean > nodes = new ArrayList<NodeDataBean>();
            getPageData().getTableData(0).getNodeData().setNodes(nodes);

            List<Integer[]> onuList = this.business.getOnuList();
            if (ArrayUtils.isNullOrEmpty(onuList)) {
                return false;
            }

            // Each entry is only printed through ArrayUtils; nothing from this loop is kept.
            for (Integer[] integers : onuList) {
                ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
            }

            // One row is created per ONU entry, and the loop below fills row i from entry i.
            initNewRows(onuList.size());



            for (int i = 0; i < onuList.size(); i++) {

                Integer[] arr = onuList.get(i);

                TableElement tableElement = getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();

                for (int j = 0;j <  fieldElements.size(); j++) {
                    NodeDataBean node = getNodeDataBean(0, i, j);
                    Object value = null;
                    FieldElement fieldElement =  fieldElements.get(j);

                    int displayType = fieldElement.getDisplayType();
                    // Only columns whose display type has bit 0x100 set get a value. Every other
                    // cell is set to null, and that includes columns 0 and 1 if they lack the bit.
                    if ((displayType & 0x100) != 0) {
                        //槽位编号
                        if (j == 0) {
                            value = Long.valueOf(arr[0]);

                        //端口编号
                        } else if (j == 1) {
                            value = Long.valueOf(arr[1]);
                        } else {
                            int dataLength = fieldElement.getDataLength();
                            PBDataStyle dataStyle = fieldElement.getDataStyle();
                            if (dataStyle.equals(PBDataStyle.STRVALUE)) {
                                // The placeholder is dataLength zero bytes decoded with the
                                // platform charset.
                                value = new String(new byte[dataLength]);
                            } else if (dataStyle.equals(PBDataStyle.FVALUE)) {
                                value = Double.valueOf(0.0);
                            } else {
                                // The placeholder has every bit of the field set: dataLength 1
                                // gives (1<<8)-1 = 255, and 2 gives 65535. A length of 4 or more
                                // gives -1, whose int bits are all set, instead of shifting by 32
                                // or more.
                                value = dataLength >= 4 ? -1 : (1 << (dataLength*8))-1 ;
                            }
                        }
                    }
                    node.setValue(value);
                }
            }
        }

        // Reached only when the board type is neither of the two above or new rows were just
        // filled. The early returns above skip both this dialog setup and super.preHandle().
        FieldElement fieldElement = getPageElement().getTableElement(0).getFieldElement(6);

        fieldElement.setStyle(FieldStyle.DIALOG);

        //图表纵轴范围
        Double minY = 0.0d;
        // This 0 to 140 range is the same one startEdit uses to derive gapY.
        Double maxY  = 140.0d;

        int curveNum = 1 ;
        List<String> titles = new LinkedList<String>();
        String title = getPageElement().getTableElement(1).getFieldElement(1).getIndexName();
        titles.add(title);
        // A single dialog with one curve, titled with the index name of field 1 in table 1, is
        // shared by column 6 of every row. startEdit rebinds it to whichever row is being edited.
        PortChartDialog portChartDialog = new PortChartDialog(titles,minY,maxY,curveNum);
        fieldElement.setCellModel(portChartDialog);

        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true ;
        int tableCount = getTableRowCount(0);

        for(int i = 0 ; i < tableCount ; i++){
        	// Child row count of table 1 under top-level row i, addressed by the path {i}.
        	int rowCount = getTableRowCount(1, new int[]{i});
        	for(int j = 0; j < rowCount; j++){
        		NodeDataBean nodeBean = getNodeDataBean(1, j, 0, new int[]{i});
        		// Column 0 of child row j becomes j+1, so a row with three child rows gets 1, 2
        		// and 3 whatever values they held before.
        		nodeBean.setValue(j+1);
        	}
        }
        // The result is always true; the base class's updateData is not called here.
        return rtnValue;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true ;
        if(0 == tableIndex){
            // Only column 6 of table 0 is handled; any other cell returns true unchanged.
            if(6 == curCol){
                FieldElement field = getFieldElement(tableIndex, curCol);
                NodeDataBean tableNodeBean = getNodeDataBean(tableIndex);
                NodeDataBean rowNode = tableNodeBean.getChildAt(curRow);

                // The first loop of the row holds its child rows in table 1. They are handed to
                // the dialog so the chart works on the edited row's own nodes.
                List<NodeDataBean> childNodes = rowNode.getLoopNodes().get(0).getNodes();
                // The dialog is present only if preHandle reached its dialog setup; otherwise
                // nothing is bound for this edit.
                if(null != field.getCellModel() &&  field.getCellModel() instanceof PortChartDialog){
                    PortChartDialog cellModel = (PortChartDialog) field.getCellModel();
                    cellModel.setNodeDataBeans(childNodes);

                    // Column 0 of the row holds the slot number, parsed from its string form.
                    int slot =  Integer.valueOf(rowNode.getNodes().get(0).getValue().toString());
                    String name = queryBoardName(slot);
                    int gapX = 28;//订制界面，PON数 = gapX
                    // queryBoardName returns an empty string when no board matches or a query
                    // fails, so gapX stays 28 in those cases.
                    if(name.startsWith("VD")){
                        gapX = 211;//订制界面，PON数 = gapX
                    }
                    cellModel.setGapX(gapX);

                    Double minY = 0.0d;
                    Double maxY  = 140.0d;
                    // With this range, (140 - 0) / 10 gives gapY = 14.
                    int gapY = ((int)(maxY-minY))/10;//订制界面，值域分几份，gapY = 值域/份数
                    cellModel.setGapY(gapY);
                    



                    NodeDataBean nodeDataBean = rowNode.getChildAt(curCol);
                    // The same shared dialog is also set on the attribute of this row's column-6
                    // node.
                    nodeDataBean.getAtrribute().setCellModel(cellModel);
                }
            }
        }
        return rtnValue;
    }

    /**
     * Searches every shelf of the business's network element, in the order the model returns them,
     * and returns the display name of the first board whose slot number equals slot. No match
     * returns an empty string, and so does any of the three caught query exceptions, after it is
     * logged.
     */
    private String queryBoardName(int slot){

        String name = "";
        // The model is fetched from the NetBeans global Lookup on every call.
        ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
        List<ShelfBean> shelfsBeans;
        try {
            shelfsBeans = cmModel.queryShelfsByNeId(ClientInfoFactory.create(0), this.business.getNeID());
            for(ShelfBean shelfBean : shelfsBeans){
                List<BoardBean> boardBeans = cmModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                for(BoardBean boardBean : boardBeans){
                    if(boardBean.getSlotNo() == slot){
                        return boardBean.getBoardDisplayName();
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }

        return name;
    }

    
}
