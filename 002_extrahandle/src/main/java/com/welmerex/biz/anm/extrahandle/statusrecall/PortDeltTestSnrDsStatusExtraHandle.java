/*
 * Builds and drives a status table page for the config IDs below, where table 0 holds parent rows
 * and table 1 holds child rows plotted in a chart. preHandle runs first: for board types 0x73 and
 * 0xDB it builds the table 0 rows itself from business.getOnuList(), and it then turns column 6 of
 * table 0 into a dialog cell backed by a single PortChartDialog. updateData numbers the table 1
 * rows under each table 0 row, starting from 1. When column 6 is edited, startEdit gives that
 * row's child nodes to the shared dialog and sizes its grid, using queryBoardName to pick the X
 * gap from the board's display name.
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

public class PortDeltTestSnrDsStatusExtraHandle extends AbstractExtraHandle{
   
    /**
     * Config IDs this handler serves; getConfigIds returns all three together.
     */
    public static final int CONFIG_ID_20 = 1729;
    public static final int CONFIG_ID_30 = 2336;
    public static final int CONFIG_ID_AN5220 = 5638;
    
    @Override
    public int[] getConfigIds() {
        return new int[]{CONFIG_ID_20,CONFIG_ID_30,CONFIG_ID_AN5220};
    }
    
    @Override
    public boolean preHandle() {
        //对特定板卡类型手动添加数据
        if(business.getBoardType() == 0x73 || business.getBoardType() == 0xDB){

            // Table 0 is given a new empty node list, so any rows it held are dropped before the
            // count below is read.
            List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
            getPageData().getTableData(0).getNodeData().setNodes(nodes);
            int rowcount = getPageData().getTableData(0).getRowCount();
            // Returning true here skips both the column 6 dialog setup and super.preHandle.
            if (rowcount != 0){
                return true;
            }

            List<Integer[]> onuList = business.getOnuList();
            //没有ONU 直接返回
            if (ArrayUtils.isNullOrEmpty(onuList)){
                // Returning false with no ONUs also skips the dialog setup and super.preHandle.
                return false;
            }
            // Each ONU entry is printed before any row is built, and nothing in this loop changes
            // page data.
            for (Integer[] onu : onuList) {
                ArrayUtils.printArray(ArrayUtils.toPrimitive(onu));
            }
            // Creates one table 0 row per ONU. The getNodeDataBean(0, i, j) calls below depend on
            // these rows existing, so this call must come first.
            initNewRows(onuList.size());
            //遍历ONU
            for (int i = 0; i < onuList.size(); i++) {
                Integer[] onu = onuList.get(i);
                //遍历ONU下的所有字段
                TableElement tableElement = getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                // Only fields whose display type has bit 0x100 set get a value; every other field
                // in the row is set to null.
                for (int j = 0; j < fieldElements.size(); j++) {
                    NodeDataBean node = this.getNodeDataBean(0, i, j);
                    Object value = null;
                    FieldElement fieldElement = fieldElements.get(j);
                    //如果是索引字段
                    if((fieldElement.getDisplayType() & 0x100) != 0){    
                        if(j == 0){
                            // Column 0 takes onu[0] and column 1 takes onu[1], unboxed and widened
                            // to long. startEdit later reads column 1 as the slot number.
                            value = (long)onu[0];
                        }else if (j == 1){
                            value = (long)onu[1];
                        }else {
                            // Other index columns get a placeholder sized by dataLength: a string
                            // of that many zero bytes for STRVALUE, 0.0 for FVALUE, or an all-ones
                            // mask.
                            int dataLength = fieldElement.getDataLength();
                            PBDataStyle sv = fieldElement.getDataStyle();
                            if(sv.equals(PBDataStyle.STRVALUE)){
                                value = new String(new byte[dataLength]);
                            }else if (sv.equals(PBDataStyle.FVALUE)) {
                                value = 0.0;
                            }else {
                                // All-ones mask of dataLength bytes: 1 gives 255, 2 gives 65535.
                                // The shift is on a long, so 4 gives 4294967295 and 8 gives -1L.
                                value = -1L >>> (64 - 8*dataLength);   //多字节补码获取，8=1bytes 
                            }
                        }
                    }
                    node.setValue(value);
                }
            }
        }
        
        // This step runs on every path that gets past the early returns, whatever the board type.
        FieldElement fieldElement = this.getPageElement().getTableElement(0).getFieldElement(6);
        fieldElement.setStyle(FieldStyle.DIALOG);
        
        // The Y axis runs from -40 to 100.5 with one curve. startEdit repeats these bounds to work
        // out its Y gap, so change both places together.
        Double minY = -40d;
        Double maxY = 100d + 0.5;
        int curveNum = 1;
        List<String> titles = new LinkedList<String>();
        // The single curve is titled with the index name of field 1 in table 1.
        String title = this.getPageElement().getTableElement(1).getFieldElement(1).getIndexName();
        titles.add(title);
        
        // One dialog instance is stored on the field element and shared by all rows of column 6;
        // startEdit reconfigures it for each row.
        PortChartDialog portChartDialog = new PortChartDialog(titles,minY,maxY,curveNum);//传入数值对象
        fieldElement.setCellModel(portChartDialog);//赋值对话框样式
        
        // On this path, super.preHandle gives the final result.
        return super.preHandle();
    }
    
    @Override
    public boolean updateData() {
        boolean rtnValue = true;

        // For each table 0 row i, writes j + 1 into the node fetched as (1, j, 0, i), so the child
        // rows under every parent count 1, 2, 3. The method always returns true.
        int tableCount = this.getTableRowCount(0);
        
        for (int i = 0; i < tableCount; i++)
        {
            int rowCount = this.getTableRowCount(1, i);
            for (int j = 0; j < rowCount; j++)
            {
                NodeDataBean nodeBean = this.getNodeDataBean(1, j, 0, i);
                nodeBean.setValue(j + 1);
            }
        }
        
        return rtnValue;
    }
    
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol)
    {
        boolean rtnValue = true;

        // Only column 6 of table 0, the dialog column set up in preHandle, is handled; any other
        // cell returns true with no changes.
        if (0 == tableIndex && 6 == curCol)
        {
            FieldElement field = this.getFieldElement(tableIndex, curCol);
            NodeDataBean tableNodeBean = this.getNodeDataBean(tableIndex);
            NodeDataBean rowNode = tableNodeBean.getChildAt(curRow);
            // The nodes of the row's first loop node become the chart data.
            List<NodeDataBean> childNodes = rowNode.getLoopNodes().get(0).getNodes();
            // If preHandle did not install a PortChartDialog on this field, nothing is configured.
            if (field.getCellModel() != null && field.getCellModel() instanceof PortChartDialog)
            {         
                PortChartDialog cellModel = (PortChartDialog) field.getCellModel();
                cellModel.setNodeDataBeans(childNodes);
                // The slot defaults to the business board number and is replaced by the row's
                // column 1 value when that value is set, parsed from its string form. For example,
                // a value of 3L becomes slot 3.
                int slot = business.getBoardNo();
                if(rowNode.getNodes().get(1).getValue() != null){
                    slot = Integer.valueOf(rowNode.getNodes().get(1).getValue().toString());
                }
                String name = queryBoardName(slot);
                // The X gap is 56, or 421 when the board's display name starts with "VD". An empty
                // name from a failed lookup keeps 56.
                int gapX = 56;
                if(name.startsWith("VD")){
                    gapX = 421;
                }
                //保证每次的gapy都是调整到合适的大小
                cellModel.setGapX(gapX);
                Double minY = -40d;
                Double maxY = 100d + 0.5;
                // The cast applies before the division: 100.5 - (-40) = 140.5, which is cast to
                // 140, and 140 / 5 = 28.
                int gapY = (int)(maxY-minY)/5;
                cellModel.setGapY(gapY);
                
                // The fully configured shared dialog is then set on this cell's own attribute.
                NodeDataBean nodeDataBean = rowNode.getChildAt(curCol);
                //在设置参数之后设置回去
                nodeDataBean.getAtrribute().setCellModel(cellModel);
            }
        }

        return rtnValue;
    }
    
    /**
     * Walks every shelf of business.getNeID() board by board and returns the display name of the
     * first board whose slot number equals slot. It returns the empty string if no board matches,
     * or if a query throws IceException, BeanAdaptException or QueryException, which are only
     * logged.
     */
    private String queryBoardName(int slot){
        String name = "";
        // 获取接口
        ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
        
        List<ShelfBean> shelfsBeans;
        try {
            shelfsBeans = cmModel.queryShelfsByNeId(ClientInfoFactory.create(0), business.getNeID());
            for (ShelfBean shelfBean : shelfsBeans) {
                int shelfId = shelfBean.getShelfId();
                // One board query runs per shelf, and the search stops at the first match.
                List<BoardBean> boardBeans = cmModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfId);
                for (BoardBean boardBean : boardBeans) {
                    if(boardBean.getSlotNo() == slot){
                        name = boardBean.getBoardDisplayName();
                        return name;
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
