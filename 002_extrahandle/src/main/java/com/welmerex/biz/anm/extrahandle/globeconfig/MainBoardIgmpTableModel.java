/*
 * Table model for the IGMP source dialog. It has three columns, each 500 wide with localized
 * headers, and maps their values from MainBoardIgmpBean rows. The row index doubles as the object
 * id, and no columns are hidden or unsearchable.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

public class MainBoardIgmpTableModel extends DefaultTableTCModel<MainBoardIgmpBean, Integer>
{
	public static final int IP=0;
	public static final int MODE=1;
	public static final int STATE=2;
	public MainBoardIgmpTableModel(List<MainBoardIgmpBean> datas, DefaultTableTopComponent<MainBoardIgmpBean, Integer> tc)
	{
		super(datas, tc);
	}

	@Override
	public LinkedHashMap<String, Integer> getColNameAndWidth()
	{
		// LinkedHashMap keeps insertion order, so the headers line up with IP=0, MODE=1 and
		// STATE=2.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("igmpSourceIp"), 500);
		map.put(ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("filterMode"), 500);
		map.put(ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("forwardState"), 500);
		return map;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		MainBoardIgmpBean bean=data.get(row);
		switch (column)
		{
		case IP:
			return bean.getIp();
		case MODE:
			// Mode 0 shows the exclude label and mode 1 the include label. Any other mode breaks
			// out and shows "".
			long mode=bean.getMode();
			if(mode==0){
				return ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("excludeMode");
			}
			if(mode==1){
				return ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("incluedeMode");
			}
			break;
		case STATE:
			long state=bean.getState();
			if(state==0){
				return ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("deny");
			}
			// A state other than 0 or 1 falls through to default and shows "".
			if(state==1){
				return ResourceManager.getBundle(MainBoardIgmpTableModel.class).getString("forward");
			}
		default:
			break;
		}
		return "";
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		// Ids equal row positions, so they shift whenever setDataNow rebuilds the list.
		return row;
	}

	@Override
	public int[] getUnSearchableColumns()
	{
		return new int[0];
	}

	@Override
	public int[] getDefaultHiddenColumns() {
		return new int[0];
	}

	@Override
	public int[] getHiddenColumns() {
		return new int[0];
	}
	
}
