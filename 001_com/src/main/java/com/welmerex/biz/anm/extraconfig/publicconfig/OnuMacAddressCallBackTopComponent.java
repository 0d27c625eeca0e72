/*
 * Paged ONU MAC address view fed from the page navigator controller's cache. queryData takes the
 * current page from the navigator. Page 1 waits for the first-page cache and copies its beans. A
 * later page loads only once the cache holds enough rows to fill through that page; otherwise a
 * wait dialog appears. Rows are shown through OnuMacAddressTableModel. selectObject is only stored
 * and exposed here.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;

import java.util.Calendar;
import java.util.List;

public class OnuMacAddressCallBackTopComponent extends DefaultPageTopComponent<OnuMacAddressBean,Integer>{

	public static final String ACTION_NAME =ResourceManager.getBundle(OnuMacAddressCallBackTopComponent.class).getString("ontMacTable");
	
	private Object selectObject;
	
	@Override 
	public String getActionName() {
		return ACTION_NAME;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ErrorCode queryData(List<OnuMacAddressBean> vecData) {
		
		ErrorCode errorCode = new ErrorCode();
		int currentPage = getPageNavigatorPanel().getCurrentPage();
		
		if(currentPage==1){
			// Timing traces go to standard output at the start and end of each page load.
			System.out.println("Start Dispaly First Page:"+currentPage +  " Data\t" + Calendar.getInstance().getTime());
			showStartMsg();
			int count = 0;
			// This wait loop ends as soon as the cache is non-null, even if the list is empty. It
			// allows up to four 1200 ms sleeps.
			while(getPageNavigatorPanel().getController().getFirstPagecacheBeans()==null){
				try {
					count++;
					Thread.sleep(1200L);
					if(count>3){
						break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(e);
				}
			}
			List<BaseCacheBean> beans =getPageNavigatorPanel().getController().getFirstPagecacheBeans();
			if(beans!=null&&!beans.isEmpty()){
				for (BaseCacheBean bean : getPageNavigatorPanel().getController().getFirstPagecacheBeans()) {
					vecData.add((OnuMacAddressBean) bean.getUserObj());
				}
			}
			
			return errorCode;
		}	
		System.out.println("Start Dispaly Page:"+currentPage +  " Data\t" + Calendar.getInstance().getTime());
		// Rows needed to show everything through the current page. For example, page 3 with 50
		// rows per page needs 150 cached rows, and a cache of 149 rows triggers the wait dialog.
		int needSize = getPageNavigatorPanel().getCurrentPage() * getPageNavigatorPanel().getPageRowSize();
		
		// 如果缓存中的数据量还不能够显示当前页面
		if (getPageNavigatorPanel().getController().getCurrentSize() < needSize) {
			JideOptionPaneFactory
					.createMessageDialog("Please Wait!",
							WindowUtil.getCurrentComponent());
			// An insufficient cache returns the ErrorCode with vecData left empty.
			return errorCode;
		}	
		
		List<BaseCacheBean> outData = getPageNavigatorPanel().loadPageData(
				getPageNavigatorPanel().getCurrentPage());
		
		// Each cache bean's user object is cast to OnuMacAddressBean.
		for (BaseCacheBean bean : outData) {
			vecData.add((OnuMacAddressBean) bean.getUserObj());			
		}
		
		System.out.println("End Dispaly Page:"+currentPage +  " Data\t" + Calendar.getInstance().getTime());
		return errorCode;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected DefaultTableTCModel createTableModel(List<OnuMacAddressBean> vevObj) {
		return new OnuMacAddressTableModel(vevObj,
				OnuMacAddressCallBackTopComponent.this);
	}
	
	public Object getSelectObject() {
		return selectObject;
	}
	public void setSelectObject(Object selectObject) {
		this.selectObject = selectObject;
	}
}
