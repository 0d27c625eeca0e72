/*
 * Paged view of the OLT MAC address table. initReadMacAddress tells the navigator's controller to
 * start reading from the device. query then fills each page: page 1 comes from the controller's
 * first-page cache after a short wait, and later pages come through loadPageData. Every row is
 * unwrapped from a cache bean's user object. createTableModel wraps the rows in
 * OltMacAddressV4TableModel and hands it the inherited businessBean, stamped with this view's
 * name.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;

import java.util.List;

public class OltMacAddressV4TopComponent  extends DefaultPageTopComponent<OltMacAddressV4Bean, Integer>{
	
	 public static final String ACTION_NAME =ResourceManager.getBundle(OltMacAddressV4TopComponent.class).getString("oltMacTable");
	    
	    @Override 
	    public String getActionName() {
	        return ACTION_NAME;
	    }
	    
		@SuppressWarnings("unchecked")
		@Override
		protected ErrorCode query(List<OltMacAddressV4Bean> vecData , int pageIndex) {
			
			ErrorCode errorCode = new ErrorCode();
			// A page index of -1 returns a fresh ErrorCode and adds nothing to vecData.
			if (pageIndex ==-1 ) {
				return errorCode;
			}
			if(pageIndex == 1){
				int count = 0;
				// Each pass sleeps 1200 ms and breaks after the fourth sleep, so page 1 waits at
				// most about 4.8 s for the cache. An interrupt is logged and the polling goes on;
				// the count was already raised, so the wait stays bounded.
				while(ArrayUtils.isEmpty(getPageNavigatorPanel().getController().getFirstPagecacheBeans())){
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
				// If the cache is still null or empty after the wait, page 1 stays empty but the
				// method still returns the ErrorCode.
				if(beans!=null&&!beans.isEmpty()){
					for (BaseCacheBean bean : getPageNavigatorPanel().getController().getFirstPagecacheBeans()) {
						// The cast assumes each cached user object is an OltMacAddressV4Bean.
						vecData.add((OltMacAddressV4Bean) bean.getUserObj());
					}	
				}
				
				return errorCode;
			}
			
			List<BaseCacheBean> outData = getPageNavigatorPanel().loadPageData(pageIndex);
			
			// No data for this page means the cache has not reached it yet. The method shows the
			// loading tip and returns with vecData empty.
			if (ArrayUtils.isEmpty(outData)) {
				JideOptionPaneFactory.createMessageDialog(ResourceManager
						.getBundle(OltMacAddressV4TopComponent.class).getString(
								"tip.dataLoading"), WindowUtil
						.getCurrentComponent());
				return errorCode;
			}
			
			for (BaseCacheBean bean : outData) {
				vecData.add((OltMacAddressV4Bean) bean.getUserObj());			
			}
			return errorCode;
		}    
		
		@Override
		protected void initReadMacAddress(){
			super.initReadMacAddress();
			// The superclass setup runs first, then the start message, then the device read on the
			// controller.
			showStartMsg();
			this.getPageNavigatorPanel().getController()
			.initOltMacAddressDeviceConfiguration();			
		}
		
		@Override
		public void onClose() {
			// The table is cleared before the superclass closes the component.
			if(getTableModel()!=null)
				getTableModel().clearTable();
			super.onClose();
		}

		@Override
		protected DefaultTableTCModel createTableModel(List<OltMacAddressV4Bean> vevObj) {
			OltMacAddressV4TableModel model = new OltMacAddressV4TableModel(vevObj,
					OltMacAddressV4TopComponent.this);
			// The config name is written onto the shared bean before the model receives it.
			businessBean.setConfigName(ACTION_NAME);
			model.setBusinessBean(businessBean);
			return model;
		}
}
