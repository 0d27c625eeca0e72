/*
 * A table-based dialog for picking alarm types, built on DefaultBaseSelectDialog. init works out
 * the offered alarm types from fixed NE types: it collects their board types, the port types of
 * those boards, and the port types of all ONT types. It maps every type found to alarm type ids
 * through the AM provider and looks the ids up as beans. getDataVector picks the list to show: the
 * caller's list first, then the NE-based list, then all alarm types. It optionally narrows that
 * list by sortAlmTypes. createTable wraps the model in a quick filter field that
 * createContentPanel places above the table. getSelectBeans reads the ticked rows back through
 * that filter field.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.am.staticdata.AmStaticData;
import com.welmerex.component.controls.BaseSelectTableModel;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;

public class AlarmSelectDialog extends DefaultBaseSelectDialog<AlmTypeBean>{

    /**
     * Both providers are looked up once, when the class loads, and shared by all dialogs.
     */
    protected static ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    protected static IAmStaticDataProvider amProvider =  Lookup.getDefault().lookup(IAmStaticDataProvider.class);
    
    //the tips of the dialog
    protected JLabel lblDevTpe;
    protected MyQuickTableFilterField tableFilterField;
    //告警类型列表
    protected Vector<AlmTypeBean> vecParmAlmTypes;
    //告警类型列表
    protected Vector<AlmTypeBean> vecNeAlmTypes;

    /**
     * Optional comma-separated id list; when set, getDataVector keeps only alarm types whose id
     * appears in it.
     */
    protected String sortAlmTypes;
    
    public String getSortAlmTypes() {
		return sortAlmTypes;
	}

	public void setSortAlmTypes(String sortAlmTypes) {
		this.sortAlmTypes = sortAlmTypes;
	}

    /**
     * The four-argument constructors pass a null scope, so the NE-type-based list is offered.
     */
    public AlarmSelectDialog(Dialog owner,Integer[] selectIds,int defaultNeType,int selectType) {
        this(owner, selectIds,defaultNeType,selectType,null);
    }

    public AlarmSelectDialog(Frame owner,Integer[] selectIds,int defaultNeType,int selectType) {
        this(owner, selectIds,defaultNeType,selectType,null);
    }

    public AlarmSelectDialog(Dialog owner,Integer[] selectIds,int defaultNeType,int selectType,
            Vector<AlmTypeBean> vecParmAlmTypes) {
        super(owner, selectIds,selectType);
        init(vecParmAlmTypes,defaultNeType);
    }

    public AlarmSelectDialog(Frame owner,Integer[] selectIds,int defaultNeType,int selectType,
            Vector<AlmTypeBean> vecParmAlmTypes) {
        super(owner, selectIds,selectType);
        init(vecParmAlmTypes,defaultNeType);
    }

   
    private ActionListener confirmListener;

    /**
     * @param vecParm
     *            可选告警类型的范围，为null时使用按网元类型收集的告警类型
     * @param defaultNeType
     *            默认的网络设备类型
     */
    protected void init(Vector<AlmTypeBean> vecParm, int defaultNeType) {
        // vecParm is stored before the list is built, so getDataVector can prefer it over the
        // NE-based list.
        setPreferredSize(new Dimension(600, 400));
        this.vecParmAlmTypes = vecParm;

        // dialog:the Tips
        lblDevTpe = JLabelFactory.createLabel(bundle.getString("devType"));

        // 由网元类型获取告警事件的ID
        HashSet<Integer> hsAlmTypeId = new HashSet<Integer>();
        // The real NE type decides whether one extra id is seeded into the set.
        int realType = cmProvider.getNeRealType(defaultNeType);
        if (realType == 1) {
            hsAlmTypeId.add(2316);
        }else if(realType == 2){
            hsAlmTypeId.add(220);
        }
        
        //固定的网元类型
        final int[] neTypes = {113,114,119,220};
        int[] boardTypes = {};
        int[] portTypes = {};
        int[] ontTypes = {};
        HashSet<Integer> hsPortTypes = new HashSet<Integer>();
        HashSet<Integer> hsBoardTypes = new HashSet<Integer>();
        HashSet<Integer> singBoardTypes;
        int[] singBoards;
        HashSet<Integer> hsBoardPortTypes;
        HashSet<Integer> hsOntPortTypes;
        // NE types with no board types contribute nothing, and the ONT types below are read only
        // inside this branch.
        for (int i = 0; i < neTypes.length; i++) {
            singBoardTypes = cmProvider.getBoardTypesByNeType(neTypes[i]);
            if (singBoardTypes != null) {
                hsBoardTypes.addAll(singBoardTypes);
                singBoards = setToArray(singBoardTypes);
                hsBoardPortTypes = cmProvider.getPortTypesByBoardTypes(singBoards);
                if (hsBoardPortTypes != null)
                    hsPortTypes.addAll(hsBoardPortTypes);
            
                // The ONT list is re-read for every NE type that has boards, so ontTypes ends up
                // holding the last read. If no NE type has boards, it stays empty.
                List<OntTypeBean> lstOntTypes = cmProvider.getAllOntTypes();
                ontTypes = new int[lstOntTypes.size()];
                for(int j = 0; j < ontTypes.length; j++){
                    ontTypes[j] = lstOntTypes.get(j).getUniTypeNo();
                }
            
                // ONT uni type numbers are passed to the same board-to-port lookup as real board
                // types.
                hsOntPortTypes = cmProvider.getPortTypesByBoardTypes(ontTypes);
                if(hsOntPortTypes != null)
                    hsPortTypes.addAll(hsOntPortTypes);
            }
        }
        // HashSets remove duplicate types across NE types, so each board and port type is queried
        // only once below.
        boardTypes = setToArray(hsBoardTypes);
        portTypes = setToArray(hsPortTypes);
        
        // Board, port and ONT types all go through getAlmTypesByBoardType. The HashSet keeps each
        // alarm id once even when several types report it.
        for (Integer type : boardTypes) {
            hsAlmTypeId.addAll(amProvider.getAlmTypesByBoardType(type));
        }
        for (Integer type : portTypes) {
            hsAlmTypeId.addAll(amProvider.getAlmTypesByBoardType(type));
        }
        for (Integer type : ontTypes) {
            hsAlmTypeId.addAll(amProvider.getAlmTypesByBoardType(type));
        }
        // These two ids are always offered, whatever the lookups returned.
        hsAlmTypeId.add(2316);
        hsAlmTypeId.add(2226);
        
        vecNeAlmTypes = new Vector<AlmTypeBean>();
        // Ids with no bean in AmStaticData are dropped. The HashSet gives the list no fixed order.
        for (Integer almTypeId : hsAlmTypeId) {
            AlmTypeBean almTypeBean = AmStaticData.getAlmTypeById(almTypeId);
			if (almTypeBean != null) {
				vecNeAlmTypes.add(almTypeBean);
			}
		}

        // 如果传进来的数据为空则显示提示
        if (vecParmAlmTypes != null) {
            // The tip label reports an empty caller list and is hidden for a non-empty one. With
            // no caller list it keeps its device-type text.
            if (vecParmAlmTypes.isEmpty()) {
                lblDevTpe.setText(bundle.getString("noData"));
            } else {
                lblDevTpe.setVisible(false);
            }
        }
    }

    /**
     * Copies the set in its iteration order; an empty set gives an empty array.
     */
    protected int[] setToArray(HashSet<Integer> hs) {
        int[] arr = new int[hs.size()];
        int i = 0;
        for (int bType : hs) {
            arr[i] = bType;
            i++;
        }
        return arr;
    }

    /**
     * Rows are copied from data in order. Only the row type is filtered, with objects[1] read as
     * the alarm type id.
     */
    protected void setDataForTableModel() {
        Vector<Integer> vecFilterAlmType = null;
        Vector<Object[]> vector = new Vector<Object[]>();
        for (Object[] objects : data) {
            if(vecFilterAlmType == null || vecFilterAlmType.contains((Integer)objects[1])) {
                // 3031告警不显示
                if((Integer)objects[1] != 3031){ 
                    vector.add(objects);
                }
            }
        }
        // Each row array is reused as it is, and the copy is then handed to dm with the column
        // names.
        Object[][] resultDatas = new Object[vector.size()][columnNames.length];
        for(int i = 0;i< vector.size();i++) {
            resultDatas[i] = vector.get(i);
        }
        dm.setDataVector(resultDatas, columnNames);
    }

    /**
     * Sets widths by column name for the select, id, English name and level columns.
     */
    private void updateColumnWidth(JTable sortableTable) {
		sortableTable.getColumn(columnNames[0]).setPreferredWidth(50);
		sortableTable.getColumn(columnNames[0]).setMaxWidth(50);
		sortableTable.getColumn(columnNames[1]).setPreferredWidth(30);
		sortableTable.getColumn(columnNames[4]).setPreferredWidth(150);
		sortableTable.getColumn(columnNames[5]).setPreferredWidth(50);
		
		// Outside the Chinese locale, the Chinese-name column (index 3) is hidden by forcing its
		// minimum, preferred and maximum widths to zero.
		if(!MiscUtils.isLocalChina()) {
			DefaultTableColumnModel dcm = (DefaultTableColumnModel)sortableTable.getColumnModel();
			dcm.getColumn(3).setMinWidth(0);
			dcm.getColumn(3).setPreferredWidth(0);
			dcm.getColumn(3).setMaxWidth(0);
		} else {
			sortableTable.getColumn(columnNames[3]).setPreferredWidth(150);
		}
		// With exactly one enabled sub-product, the product column adds nothing, so it is
		// collapsed the same way.
		Set<String> products = PlatFormLoaderFilter.getProductBean().getEnableSubProductList();
		TableColumn productColumn = sortableTable.getColumn(columnNames[2]);
		if(products.size() == 1) {
			productColumn.setMinWidth(0);
			productColumn.setPreferredWidth(0);
			productColumn.setMaxWidth(0);
		} else {
			productColumn.setPreferredWidth(50);
		}
    }
    
	@Override
	protected void initTableSetting() {
		// After the base setup, the select column (0) is made unsortable.
		super.initTableSetting();
		(((ISortableTableModel) table.getModel())).setColumnSortable(0, false);
	}
    @Override
    protected JTable createTable(BaseSelectTableModel tableModel) {
        // The table built by the base call is not returned; the SortableTable below is what the
        // dialog uses.
        super.createTable(tableModel);
        
        // tableFilterField is created here, so createContentPanel and getSelectBeans rely on
        // createTable having run first.
        tableFilterField = new MyQuickTableFilterField();
        tableFilterField.setTableModel(tableModel);
        // Quick filtering covers columns 1 to 6, every column except the select column.
        tableFilterField.setColumnIndices(new int[]{1,2,3,4,5,6});
        
        // A repaint after each model change keeps rows repainted when the filter changes the rows
        // shown.
        SortableTable sortableTable = new SortableTable(){
			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				repaint();
			}
        };
        // The table displays the filter's output model, so its row indexes are filtered indexes.
        sortableTable.setModel(tableFilterField.getDisplayTableModel());
        final CellStyle cellStyleLevel = new CellStyle();
        cellStyleLevel.setHorizontalAlignment(JLabel.LEFT);
        final CellStyle cellStyleLeft = new CellStyle();
        cellStyleLeft.setHorizontalAlignment(JLabel.LEFT);
        final CellStyle cellStyleCenter = new CellStyle();
        cellStyleCenter.setHorizontalAlignment(JLabel.CENTER);
        
        // Select cells are centred. Level cells get a left-aligned icon for the row's alarm level,
        // and every other cell is left-aligned.
        sortableTable.setTableStyleProvider(new TableStyleProvider(){
    
            @Override
            public CellStyle getCellStyleAt(JTable jtable, int row, int col) {
                if(col == 0){
                    return cellStyleCenter;
                }
                if(col == 5){
                    // The level is taken from the bean found by the id in column 1 of the
                    // displayed row, not from the level text shown. A single CellStyle is reused,
                    // and its icon is reset on every call.
                    int lvl = Integer.valueOf(AmStaticData.getAlmTypeById((Integer)jtable.getValueAt(row, 1)).getLevel()+"");
                    cellStyleLevel.setIcon(AmStaticData.getBallonIconByAlmLevel(lvl));
                    return cellStyleLevel;
                }
                return cellStyleLeft;
            }
            
        });
        // Column widths can be set only now, because the table exists and has its columns.
        updateColumnWidth(sortableTable);
        return sortableTable;
    }

    @Override
    public JComponent createContentPanel() {
        // A single form row with the filter field in the right-hand 100dlu column and a growing
        // gap to its left.
        FormLayout formLayout = new FormLayout("p, 4dlu, 130dlu, 10dlu:g, 100dlu", "p,3dlu");
        PanelBuilder neTypeBuilder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        neTypeBuilder.add(tableFilterField, cc.xy(5, 1));
        
        JPanel neTypePanel = neTypeBuilder.getPanel();

        // The filter row is added to the north of the base content panel.
        JPanel panel = (JPanel) super.createContentPanel();

        panel.add(neTypePanel, BorderLayout.NORTH);

        return panel;
    }

    protected String getDialogTitle() {
        return bundle.getString("selectAlmName");
    }

    /**
     * Seven column names; getObject supplies values for the six after the select column, in the
     * same order.
     */
    protected String[] getColunmNames() {
        return new String[] {
                bundle.getString("tableTitle.select"), // 选择
                bundle.getString("tableTitle.id"), // id
                bundle.getString("tableTitle.classType"), // 所属产品
                bundle.getString("tableTitle.ChineseName"), // 中文名
                bundle.getString("tableTitle.EnglishName"), // 英文名
                bundle.getString("tableTitle.level"), // 警级
                bundle.getString("tableTitle.kind")// 警类
        };
    }

    /**
     * The caller's list wins even when it is empty; otherwise the NE-based list from init is used.
     */
    public Vector<AlmTypeBean> getDataVector() {
        Vector<AlmTypeBean> result = new Vector<AlmTypeBean>();
        if (vecParmAlmTypes != null) {
            result = vecParmAlmTypes;
        }  else if (vecNeAlmTypes != null) {
            result = vecNeAlmTypes;
        }else {
            result = AmStaticData.getAllAlmType();
        }
        // Each kept id must appear in the comma list as an exact string.
        if(null != sortAlmTypes) {
        	String almTypeArray[] = sortAlmTypes.split(",");
        	for(int i = 0; i < result.size(); i++) {
        		AlmTypeBean almTypeBean = result.get(i);
        		if(!ArrayUtils.isInArray(almTypeArray, String.valueOf(almTypeBean.getAlarmTypeId()))) {
        			// Removal is done in place on the chosen list. The i-- re-checks the same
        			// index, e.g. ids 5, 7, 9 with "7": 5 is removed at index 0, 7 is rechecked
        			// there and kept, 9 is removed.
        			result.remove(i--);
        		}
        	}
        }
        return result;
    }

    @Override
    protected Object[] getObject(AlmTypeBean type) {
        // Six values: id, product name resolved from the alarm code class, name, short name, level
        // name and kind name.
        Object[] objects = new Object[getColunmNames().length - 1];
        objects[0] = type.getAlarmTypeId();
        objects[1] = ResourceManager.getMessage(PlatFormLoaderFilter.class, type.getAlarmCodeClass());
        objects[2] = type.getName();
        objects[3] = type.getShortName();
        objects[4] = AmStaticData.getAlmLevelName(type.getLevel());
        objects[5] = AmStaticData.getAlmKindName(type.getAlrmKindId());
        return objects;
    }

    @Override
    public AlmTypeBean getObjectById(Number id) {
        return AmStaticData.getAlmTypeById((Integer) id);
    }

    @Override
    public Integer getObjectId(AlmTypeBean obj) {
        return obj.getAlarmTypeId();
    }

    public void setMinSize() {
        this.setMinimumSize(new Dimension(700, 400));
    }

    /**
     * A row is selected when column 0 holds true or a selected JRadioButton; any other value
     * counts as unselected.
     */
    @Override
    public AlmTypeBean[] getSelectBeans() {
        List<AlmTypeBean> objects = new ArrayList<AlmTypeBean>();
        int j = 0;
        Number id = null;
        for (int i = 0; i < tableFilterField.getTableModel().getRowCount(); i++) {
            boolean isSelect = false;
            if(tableFilterField.getTableModel().getValueAt(i, 0) instanceof Boolean){
                isSelect = (Boolean)(tableFilterField.getTableModel().getValueAt(i, 0));
            }else if(tableFilterField.getTableModel().getValueAt(i, 0) instanceof JRadioButton){
                isSelect = ((JRadioButton)tableFilterField.getTableModel().getValueAt(i, 0)).isSelected();
            }
            if (isSelect) {
                int actualRow = i;
                // With selectType 0 the row index is mapped through the unfiltered model before
                // reading the id.
                if (selectType == 0) {
                    // For other select types, the row index is used directly to read column 1.
                    actualRow = TableModelWrapperUtils.getActualRowAt(tableFilterField.getTableModel(), i);
                }
                // Only numeric ids are looked up. Beans come from AmStaticData, not from the row
                // values.
                Object value = tableFilterField.getTableModel().getValueAt(actualRow, 1);
                if (value instanceof Number) {
                    id = (Number) value;
                    objects.add(getObjectById(id));
                }
                j++;
            }
        }
        // The result array has one element per numeric id read, in row order.
        AlmTypeBean[] woArray = new AlmTypeBean[objects.size()];
        objects.toArray(woArray);
        return woArray;
    }
    
}
