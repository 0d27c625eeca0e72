/*
 * Sets up the event-report pages (config IDs 4106 and 2635), where each row of table 0 picks an
 * object type and holds a nested table of that type's events. preHandle turns the object-type
 * column into a filterable drop-down, and for NE type 256 replaces its choices with a fixed list.
 * beforeEdit and afterEdit work as a pair through the oldType field: when a row's object type
 * changes, its nested event rows are cleared and rebuilt by geteventSwitchs. updateData then
 * rewrites the name and level columns of every nested event row from the event static data.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.event.EventTypeBean;
import com.welmerex.interfaces.staticdata.IEventStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 事件上报设置
 */
public class EventReportProfileExtraHandle extends AbstractExtraHandle {

    /**
     * Column of table 0 holding the object type; its value decides which events are loaded into
     * that row's nested table.
     */
    private static final int OBJECT_TYPE_COL = 2;

    /**
     * Column of each nested event row that holds the localized event name, written by both
     * updateData and geteventSwitchs.
     */
    private static final int EVENT_CODE_COL = 3;

    private IEventStaticDataProvider emStaticDataProvider = Lookup
        .getDefault().lookup(IEventStaticDataProvider.class);

    /**
     * Object-type value captured in beforeEdit and compared in afterEdit; a single field for the
     * whole handler, so it holds only the most recently entered object-type cell.
     */
    private Object oldType;

    @Override
    public int[] getConfigIds() {
        return new int[] { 4106, 2635 };
    }

    @Override
    public boolean preHandle() {
    	
    	//对象类型使用可过滤的下拉框
    	FieldElement objectTypeElement = getFieldElement(0, OBJECT_TYPE_COL);
    	// The filterable style is applied for every NE type; only the item replacement below
    	// depends on NE type 256.
    	objectTypeElement.setStyle(FieldStyle.FILTERABLESELECT);
    	
        if (business.getNeType() == 256) {
        	AbstractCellModel cellModel = objectTypeElement.getAttribute().getCellModel();
        	if (cellModel instanceof SelectCellModel) {
        		SelectCellModel selectCellModel = (SelectCellModel)cellModel;
        		// The existing items are dropped and replaced by four fixed entries whose values
        		// are Long, which afterEdit requires before it will load any events.
        		selectCellModel.getItems().clear();
        		//加载相同的数据源
        		List<SelectItem> items = new ArrayList<SelectItem>();
            	
            	SelectItem selectItem1 = new SelectItem(
            			ResourceManager.getMessage(this.getClass(),"vcuGe391"), 391L);
            	
            	SelectItem selectItem2 = new SelectItem(
            			ResourceManager.getMessage(this.getClass(), "ge699"), 699L);
            	
            	SelectItem selectItem3 = new SelectItem(
            			ResourceManager.getMessage(this.getClass(), "fe264"), 264L);
            	
            	SelectItem selectItem4 = new SelectItem(
            			ResourceManager.getMessage(this.getClass(), "fxs600"), 600L);            	
            	
            	items.add(selectItem1);
            	items.add(selectItem2);
            	items.add(selectItem3);
            	items.add(selectItem4);
            	
        		selectCellModel.setItems(items);
        	}
        	
        }

        return super.preHandle();
    }

    @Override
    public int addRowsCount(int tableIndex) {
        // Table 1 is the nested event table, so it reports zero addable rows; its rows are rebuilt
        // by afterEdit instead. Other tables keep the base count.
        if (tableIndex == 1) {
            // 用于添加事件的表格
            return 0;
        }

        return super.addRowsCount(tableIndex);
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == OBJECT_TYPE_COL) {
            NodeDataBean objType = getNodeDataBean(tableIndex, curRow,
                OBJECT_TYPE_COL);
            // Record the value before the user changes it, so afterEdit can tell whether the
            // selection really changed.
            this.oldType = objType.getValue();
            return true;
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == OBJECT_TYPE_COL) {
            // 改变了对象类型，需要清除先前选择的事件类型
            Object newType = getNodeDataBean(tableIndex, curRow,
                OBJECT_TYPE_COL).getValue();
            
            // Example: with oldType 391 and newType 699, the rows are cleared and reloaded for
            // 699. Re-selecting 391 leaves the rows untouched. A null newType only clears them.
            if(newType == null || !newType.equals(oldType)) {
                NodeDataBean nestBean = getTableNodeDataByPath(tableIndex,
                    new int[] { curRow });

                // Clearing comes first, so events of the previous type never stay under a new or
                // empty type.
                nestBean.getNodes().clear();

                if (newType != null && newType instanceof Long) {
                    Long type = (Long) newType;
                    // The Long is narrowed to int because geteventSwitchs and the board-type
                    // lookup take int.
                    List<NodeDataBean> events = geteventSwitchs(type.intValue());
                    nestBean.setNodes(events);
                }
            }
            
            return true;
        }
        return true;
    }

    @Override
    public boolean updateData() {
        boolean isCN = MiscUtils.isLocalChina();
        // 将事件级别的代码翻译对应的汉字
        // 单板/模块名称可以不处理，选择框已经带过去
        for (NodeDataBean colBean : getNodeDataBean(0).getNodes()) {

            NodeDataBean loopNode = colBean.getFirstLoopNode();

            if (loopNode == null) {
                continue;
            }

            for (NodeDataBean nestColBean : loopNode.getNodes()) {
                // Child 0 holds the event code as a Long, as geteventSwitchs builds it. The
                // provider maps this access-side code to an internal event type ID.
                Long eventCode = (Long) nestColBean.getChildAt(0).getValue();

                int eventTypeId = this.emStaticDataProvider
                    .getEventTypeIdByAccessType(eventCode.intValue());

                // -1 means the code has no known event type; that row keeps its current name and
                // level.
                if (eventTypeId == -1) {
                    continue;
                }

                EventTypeBean eventTypeById = this.emStaticDataProvider
                    .getEventTypeById(eventTypeId);

                // The Chinese locale gets the full name and other locales get the short name,
                // matching geteventSwitchs.
                if (isCN) {
                    nestColBean.getChildAt(EVENT_CODE_COL).setValue(eventTypeById.getName());
                } else {
                    nestColBean.getChildAt(EVENT_CODE_COL).setValue(
                        eventTypeById.getShortName());
                }

                // Child 4 receives the full name of the event's level.
                nestColBean.getChildAt(4).setValue(
                    emStaticDataProvider.getEventLevelFullName(eventTypeById
                        .getLevel()));
            }
        }

        // Always true, whether or not any row was translated.
        return true;
    }

    /**
     * Builds one nested event row per event type known for the given access board type. It first
     * converts the board type to the internal board type ID, then asks the event provider for that
     * board's event types. An empty provider list gives an empty row list.
     */
    private List<NodeDataBean> geteventSwitchs(int boardType) {
        int boardTypeId = cmStaticDataProvider
            .getBoardTypeIdByAccessBoardType(boardType);

        List<Integer> eventTypesByBoardType = emStaticDataProvider
            .getEventTypesByBoardType(boardTypeId);

        List<EventTypeBean> events = new ArrayList<EventTypeBean>();
        List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
        boolean isCN = MiscUtils.isLocalChina();

        for (Integer eventType : eventTypesByBoardType) {
            EventTypeBean eventTypeById = this.emStaticDataProvider
                .getEventTypeById(eventType);

            NodeDataBean node = new NodeDataBean();

            // The child order is: event code, the constant 1, an empty node, the localized name,
            // then the level name. updateData relies on index 0 being the code and indices 3 and 4
            // being the name and level.
            node.addNode(new NodeDataBean(Long.valueOf(eventTypeById.getEventTypeCode()),
                2));
            node.addNode(new NodeDataBean(Integer.valueOf(1),
                2));
            node.addNode(new NodeDataBean());

            if (isCN) {
                node.addNode(new NodeDataBean(eventTypeById.getName(),
                    4));
            } else {
                node.addNode(new NodeDataBean(eventTypeById.getShortName(),
                    4));
            }

            node.addNode(new NodeDataBean(this.emStaticDataProvider
                .getEventLevelFullName(eventTypeById.getLevel()),
                4));

            nodes.add(node);
            events.add(eventTypeById);
        }

        return nodes;
    }

}
