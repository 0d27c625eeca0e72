/*
 * Describes one pre-configuration table: the index bean it belongs to, the property of its status
 * column, the properties of each column in order, and an optional default row that stays null
 * until it is set.
 */
package com.welmerex.biz.anm.onupreconfig.bean;

import java.util.List;

public class PreConfigTableElement
{

		private ConfigIndexBean configIndexBean;
		private PropertyBean statusBean;
		private List<PropertyBean> columInfoList;
		private PreConfigDataBean defaultBean = null;
		public ConfigIndexBean getConfigIndexBean()
		{
			return configIndexBean;
		}
		public void setConfigIndexBean(ConfigIndexBean configIndexBean)
		{
			this.configIndexBean = configIndexBean;
		}
		public PropertyBean getStatusBean()
		{
			return statusBean;
		}
		public void setStatusBean(PropertyBean statusBean)
		{
			this.statusBean = statusBean;
		}
		public List<PropertyBean> getColumInfoList()
		{
			return columInfoList;
		}
		
		/**
		 * Returns the column property when columNo is below the list size, otherwise null; for
		 * example, with 3 columns, index 2 returns the last entry and index 3 returns null. A
		 * negative index passes the size check and is handed straight to List.get, and a null list
		 * throws before the check.
		 */
		public PropertyBean getColumInfo(int columNo)
		{
			if (columInfoList.size()>columNo)
			{
				return columInfoList.get(columNo);
			}
			return null;
		}
		public void setColumInfoList(List<PropertyBean> columInfoList)
		{
			this.columInfoList = columInfoList;
		}
		public PreConfigDataBean getDefaultBean() {
			return defaultBean;
		}
		public void setDefaultBean(PreConfigDataBean defaultBean) {
			this.defaultBean = defaultBean;
		}
	}
