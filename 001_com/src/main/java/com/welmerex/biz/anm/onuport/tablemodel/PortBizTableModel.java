/*
 * Editable table of port service entries, one row per entry, with the port number in column 0. The
 * constructor gets a column map, a row converter and a validator from PortBizProviderFactory for
 * the given data provider. It then loads every entry of the data provider's LAN port map into rows
 * and builds a cell attribute provider over the live row vectors. Once that provider exists it
 * decides every cell value, the editability and the available row count. getPortBiz turns the rows
 * back into beans grouped by port and validates them before returning.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizTableDataProvider;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizValidator;
import com.welmerex.biz.anm.onuport.validate.IPortBizTableCellAttributeProvider;
import com.welmerex.biz.anm.onuport.validate.PortBizProviderFactory;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PortBizTableModel extends DefaultTableModel implements IColumnInfoProvider,IAddRow
{
	protected ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
	protected ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class);
	
	/**
	 * Map<列索引,列信息>
	 */
	protected Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
	
	protected ONUBizDataProvider dataProvider;
	protected AbstractPortBizTableDataProvider tableProvider;
	protected AbstractPortBizValidator validator;
	protected IPortBizTableCellAttributeProvider cellAttrProvider;
	
	public PortBizTableModel(ONUBizDataProvider dataProvider,AbstractPortBizTableDataProvider provider)
	{
		this.dataProvider = dataProvider;
		this.tableProvider = provider;
		
		this.tableProvider = PortBizProviderFactory.getInstance().createDataProvider(dataProvider);
		this.validator = PortBizProviderFactory.getInstance().createDataValidator(dataProvider);
		
		// Column names and count come from the provider's map in its iteration order, replacing
		// the empty map made at declaration.
		mapCols = tableProvider.getColsInfoMap();
		
		// 加入数据 根据业务类型
		List<Object []> lstBizData = new ArrayList<Object []>();
		Map<Integer, List<BaseDataBean>> portPortBizMap = dataProvider.getLANPortBizMap();
		Iterator<Entry<Integer, List<BaseDataBean>>> iterator = portPortBizMap.entrySet().iterator();
		while(iterator.hasNext())
		{
			Entry<Integer, List<BaseDataBean>> entry = iterator.next();
			for(BaseDataBean portBiz:entry.getValue())
			{
				Object [] objs = tableProvider.portBizToArray(portBiz);
				// Column 0 is overwritten with the map key, so each row carries its own port
				// number whatever the converter put there.
				objs[0] = entry.getKey();
				lstBizData.add(objs);
			}
		}
        
		String [] colNames = new String[mapCols.size()];
		int i = 0;
		for(ColumnInfo columnInfo:mapCols.values())
		{
			colNames[i] = columnInfo.name;
			i ++;
		}
		
		Object [][] datas = new Object[lstBizData.size()][mapCols.size()];
		// Because datas has exactly the list's length, toArray stores the row arrays into it in
		// place of the preallocated inner arrays, so each row keeps the length the converter gave
		// it.
		lstBizData.toArray(datas);
		setDataVector(datas, colNames);
		
		// Created last because it receives getDataVector(); until then getValueAt and
		// isCellEditable fall back to their defaults.
		cellAttrProvider = PortBizProviderFactory.getInstance().createTableCellProvider(getDataVector(), dataProvider, provider);
	}
	
	/**
	 * 获取端口上配置的业务模型数据
	 * @return Map<端口索引,业务模型数据>
	 */
	public Map<Integer, ArrayList<BaseDataBean>> getPortBiz()
	{
		Map<Integer, ArrayList<BaseDataBean>> mapPortBiz = new HashMap<Integer, ArrayList<BaseDataBean>>();
		Map<Integer,Integer> mapPortServiceIndex = new HashMap<Integer,Integer>();
		// Service indexes count from 1 per port in row order: rows for ports 1, 1 and 2 get
		// indexes 1, 2 and 1. Column 0 must hold text that parses as an integer.
		for(int i = 0 ; i < getRowCount() ; i ++)
		{
			Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);
			
			int portNo = Integer.parseInt(vecObjs.get(0).toString());
			if(!mapPortBiz.containsKey(portNo))
			{
				mapPortBiz.put(portNo, new ArrayList<BaseDataBean>());
			}
			
			Integer serviceIndex = mapPortServiceIndex.get(portNo);
			if(serviceIndex == null)
			{
				serviceIndex = 0;
			}
			serviceIndex ++;
			mapPortBiz.get(portNo).add(tableProvider.arrayToPortBiz(vecObjs, serviceIndex));
			mapPortServiceIndex.put(portNo, serviceIndex);
		}
		
		// 验证bean数据(包括模型数据及端口QINQ Vlan信息等)
		if(validator != null)
		{
			List<String> errorList = new ArrayList<String>();
			if(!validator.validateData(mapPortBiz,errorList))
			{
				// Only a failed validation with at least one message yields null, after the first
				// message is printed; a failed validation with an empty list still returns the
				// map.
				if(!errorList.isEmpty())
				{
					dataProvider.getPrinter().print(2, errorList.get(0));
					return null;
				}
			}
		}
		
		return mapPortBiz;
	}
	
	/**
	 * 新增行
	 */
	public void addRow(int number)
	{
		for(int i = 0;i < number;i ++)
		{
			BaseDataBean bizData = tableProvider.createDefaultPortBizBean();
			// A null default bean ends the loop. Rows added so far stay in place and a change
			// event is fired for them.
			if(bizData == null)
			{
				break;
			}
			Object [] objs = tableProvider.portBizToArray(bizData);
			
			Vector<Object> vecObjs = new Vector<Object>(objs.length);
			vecObjs.addAll(Arrays.asList(objs));
			// Rows go straight into the data vector, so no per-row event is fired and the single
			// fireTableDataChanged below covers them all. Column 0 keeps whatever the converter
			// put there.
			getDataVector().add(vecObjs);
		}

		this.fireTableDataChanged();
	}
	private static final int ITEMS = 32;
	/**
	 * 批量新增行 每个端口ITEMS条，端口号从1开始递增
	 */
	public void addBatchRow(int number)
	{
		// Example: number 70 gives portCount 2 and aloneCount 6, so ports 1 and 2 get 32 rows each
		// and port 3 gets the remaining 6.
		int portCount = number / ITEMS;
		int aloneCount = number % ITEMS;
		
		for(int i = 0;i < portCount;i ++)
		{
			for(int j = 0; j < ITEMS;j ++)
			{
				BaseDataBean bizData = tableProvider.createDefaultPortBizBean();
				if(bizData == null)
				{
					// A null default bean stops the whole batch; rows already appended stay and
					// are announced.
					this.fireTableDataChanged();
					return;
				}
				Object [] objs = tableProvider.portBizToArray(bizData);
				
				objs[0] = i + 1;
				Vector<Object> vecObjs = new Vector<Object>(objs.length);
				vecObjs.addAll(Arrays.asList(objs));
				getDataVector().add(vecObjs);
			}
			
		}
		
		if(aloneCount > 0)
		{
			for(int j = 0; j < aloneCount;j ++)
			{
				BaseDataBean bizData = tableProvider.createDefaultPortBizBean();
				if(bizData == null)
				{
					this.fireTableDataChanged();
					return;
				}
				Object [] objs = tableProvider.portBizToArray(bizData);
				
				objs[0] = portCount + 1;
				Vector<Object> vecObjs = new Vector<Object>(objs.length);
				vecObjs.addAll(Arrays.asList(objs));
				getDataVector().add(vecObjs);
			}

		}
	
		this.fireTableDataChanged();
	}
	
	public Object getValueAt(int row, int col)
	{
		// When a cell attribute provider exists it answers for every cell, and the stored vector
		// is not read here.
		if(cellAttrProvider != null)
		{
			return cellAttrProvider.getCellValue(row, col);
		}
		return super.getValueAt(row, col);
	}
	
	public boolean isCellEditable(int row, int column)
	{
		if(cellAttrProvider != null)
		{
			return cellAttrProvider.isCellEditable(row, column);
		}
		
		return true;
	}
	
	public Map<Integer, ColumnInfo> getMapCols()
	{
		return mapCols;
	}

	public IPortBizTableCellAttributeProvider getCellAttrProvider()
	{
		return cellAttrProvider;
	}

	public ONUBizDataProvider getDataProvider()
	{
		return dataProvider;
	}
	
	public AbstractPortBizTableDataProvider getTableProvider()
	{
		return tableProvider;
	}
	
	public AbstractPortBizValidator getValidator()
	{
		return validator;
	}

	@Override
	public int getAvailableRowCount()
	{
		if(cellAttrProvider != null)
		{
			return cellAttrProvider.getAvailableRowCount();
		}
		
		// Without a cell attribute provider no further rows are reported as available.
		return 0;
	}
	
}
