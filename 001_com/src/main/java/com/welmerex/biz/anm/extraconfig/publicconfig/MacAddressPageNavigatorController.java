/*
 * Pages a large MAC address table by writing rows from the device into a file-backed cache under
 * numeric keys, then reading back slices of those keys by row index. The controller is built for
 * one of two views, and only that view's field is set. The cache name and the read callback come
 * from whichever view was given. Background SwingWorkers start the device read. The rows it
 * returns reach addRowDatas, which adds them to the cache and may also keep them in a first-page
 * list. The panel then asks for each page by index through getDataByIndexs.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.page.DefaultPageNavigatorController;
import com.welmerex.biz.core.page.PageNavigatorUtil;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.core.ApplicationContext;
import com.welmerex.core.SafCacheManager;
import com.welmerex.interfaces.anm.IMacAddressPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jidesoft.utils.SwingWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.fc.filedb.Cache;
import org.fc.filedb.Element;
import org.openide.util.Lookup;

/**
 * MAC 地址 分页控制器
 * <pre>
 * 使用时注意至少需要重写以下方法：
 * 	1.afterLoadData: 加载数据后的处理操作
 *  2.getDataByIndexs：根据条数索引返回缓存中的数据
 * </pre>
 *
 */
public class MacAddressPageNavigatorController extends
		DefaultPageNavigatorController{
	/** 具体的交互页面*/
	private DefaultPageTopComponent defaultPageTopComponent;
	
	/**
	 * Set only by the second constructor; the first constructor sets defaultPageTopComponent
	 * instead.
	 */
	private OltMacAddressV4NewTopComponent component;
	
	/**
	 * Rows gathered by addRowDatas while the first-add flag is set; cleared together with that
	 * flag.
	 */
	private List<BaseCacheBean> firstPagecacheBeans = new ArrayList<BaseCacheBean>();
	
	private IMacAddressPageBizHelper pageBizHelper;
	
	/**
	 * When true, addRowDatas copies each incoming batch into firstPagecacheBeans.
	 */
	private boolean isFirstAddData = true;
	
	/**
	 * Running total of rows written to the cache by addRowDatas.
	 */
	private int currentSize = 0; 

	public MacAddressPageNavigatorController(
			DefaultPageTopComponent defaultPageTopComponent) {
		super(null);
		// The helper that talks to the device is found through the NetBeans default Lookup.
		this.pageBizHelper = Lookup.getDefault().lookup(IMacAddressPageBizHelper.class);
		this.defaultPageTopComponent = defaultPageTopComponent;
	}
	
	public MacAddressPageNavigatorController(
			OltMacAddressV4NewTopComponent component) {
		super(null);
		this.pageBizHelper = Lookup.getDefault().lookup(IMacAddressPageBizHelper.class);
		this.component = component;
	}
	
	public List<BaseCacheBean> getFirstPagecacheBeans() {
		return firstPagecacheBeans;
	}
	
	public int getCurrentSize() {
		return currentSize;
	}

	public void beforeLoadData() {
		defaultPageTopComponent.beginLoadData();
	}
	
	public void afterLoadData(List<BaseCacheBean> rowDatas, int startRowIndex,
			int endRowIndex) {
		ErrorCode errorCode = new ErrorCode();
		// A new ErrorCode is passed with the rows to end the view's loading state.
		defaultPageTopComponent.endDataLoad(errorCode,rowDatas);
	}
	
	public void clearFirstAddDataFlag() {
		// Sets the flag back to true, so the next addRowDatas starts a new first-page collection.
		this.isFirstAddData = true;
		this.firstPagecacheBeans.clear();
	}
	/**
	 * 初始化数据 及参数
	 * 并通知页面读取完成
	 */
	public void initOnuMacAddressDeviceConfiguration(){
		
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			public ErrorCode errorCode = null;
			@Override
			protected Void doInBackground() throws Exception {
				// Runs the device read off the event thread; the read pushes its rows back through
				// the view's read callback.
				errorCode = readOnuMacAddressPageDeviceConfigruation(ClientInfoFactory.create(0),defaultPageTopComponent.getBusinessBean());
				return null;
			}            
            @Override
            protected void done() {
            }
        };
        worker.execute();
	}
	
	public void initOltMacAddressDeviceConfiguration() {
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			public ErrorCode errorCode = null;
			@Override
			protected Void doInBackground() throws Exception {
				errorCode = readOltMacAddressPageDeviceConfigruation(ClientInfoFactory.create(0), component.getBusinessBean());
				return null;
			}  
			@Override
			protected void done() {
			}
		};
		worker.execute();
	}
	/**
	 * 获取表格TC
	 * */
	public DefaultPageTopComponent getDefaultPageTopComponent() {
		return defaultPageTopComponent;
	}

	protected List<Object> getDataByIndexs(int startIndex, int endIndex) {
		List<Object> keys = new ArrayList<Object>();
		// Keys are sorted each time, so cached rows are read in key order and not in the cache's
		// own order.
		List<Object> allKeys = getCache().getKeys();
		PageNavigatorUtil.sortTableDataKey(allKeys);
		if(ArrayUtils.isEmpty(allKeys)){
			return keys;
		}
		// The end index is inclusive and is cut back to the last key. With 2500 keys, start 2000
		// and end 2999, the end becomes 2499 and 500 keys are returned.
		if (endIndex >= allKeys.size()) {
			endIndex = allKeys.size() - 1;
		}
		for (int i = startIndex; i < endIndex + 1; i++) {
			keys.add(allKeys.get(i));
		}
		return keys;
	}
	
	public void addRowDatas(List<BaseCacheBean> rowDatas) {
		// While the flag is set, each batch is kept. The flag stays true only when the device
		// reports at most 100000 addresses, so smaller tables keep every batch and larger ones
		// keep only the first.
		if (this.isFirstAddData) {
			for (BaseCacheBean bean : rowDatas) {
				this.firstPagecacheBeans.add(bean);
			}
			if (getMacAddressTotalNumber() <= 100000) {
				this.isFirstAddData = true;
			} else {
				this.isFirstAddData = false;
			}
		}
		System.out.println("Start Add Row Data: "+Calendar.getInstance().getTime());
		// The empty check comes after the first-page handling, so an empty batch can still change
		// the flag.
		if(ArrayUtils.isEmpty(rowDatas)){
			return;
		}
		int maxIndex = 0;
		List<Object> allKeys = getCache().getKeys();
		PageNavigatorUtil.sortTableDataKey(allKeys);
		// New keys continue from the highest existing key. This needs the string form of the last
		// sorted key to parse as an integer.
		if (!ArrayUtils.isEmpty(allKeys)) {
			Object lastKey = allKeys.get(allKeys.size() - 1);
			maxIndex = Integer.valueOf(lastKey.toString());
		}
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < rowDatas.size(); i++) {
			// Numbering starts one past the last key. If the cache holds keys up to 5 and three
			// rows arrive, they get keys 6, 7 and 8. An empty cache starts at 1.
			int keyIndex = maxIndex + 1 + i;
			elements.add(new Element(PageNavigatorUtil.getTableDataKey(keyIndex),
					rowDatas.get(i)));
		}
		getCache().putBatch(elements);
		currentSize += rowDatas.size();
		System.out.println("End Add Row Data: "+Calendar.getInstance().getTime());
	}
	
	protected Cache getCache() {
		// The cache name is the view's name with whitespace and punctuation removed, plus the NE
		// id. For example, "MAC Table" with NE id 12 becomes "MACTable12".
		String cacheName = (defaultPageTopComponent != null ? defaultPageTopComponent.getName()
				: component.getName())
				.replaceAll("[\\s\\p{Punct}]", "")
				+ (defaultPageTopComponent != null ? defaultPageTopComponent.getBusinessBean()
						: component.getBusinessBean()).getNeID();
		// On the first call, any cache already stored under that name is deleted and a new one is
		// created. Later calls return the same instance from the inherited cache field.
		if (cache == null) {
			SafCacheManager cacheManager = ApplicationContext.getInstance()
					.getSafCacheManager();
			cacheManager.getCacheManager().deleteCache(cacheName);
			cache = cacheManager.createCache(cacheName, 1, false);
		}
		return cache;
	}

	
	private ErrorCode readOnuMacAddressPageDeviceConfigruation(
			ClientInfoBean clientInfoBean, BusinessBean businessBean) {
		// Wraps the view's read callback; notices of removed keys and removed topics are ignored.
		IPageBizPullCallBack pullCallBack = new IPageBizPullCallBack(defaultPageTopComponent
				.createReadCallBack()) {

			public void onRemoveKeyMsg(long i64Key) {

			}

			public void onTopicRemoved() {
			}
		};
		return pageBizHelper.readOnuMacAddressDeviceConfiguration(clientInfoBean, businessBean, pullCallBack);
	}
 
	
	private ErrorCode readOltMacAddressPageDeviceConfigruation(ClientInfoBean clientInfoBean, 
			BusinessBean businessBean) {
		IPageBizPullCallBack pullCallBack = new IPageBizPullCallBack(component.createReadCallBack()) {

			public void onRemoveKeyMsg(long i64Key) {
			}

			public void onTopicRemoved() {
			}
		};
		return pageBizHelper.readOltMacAddressDeviceConfiguration(clientInfoBean, businessBean, pullCallBack);
	}
	
	public int getMacAddressTotalNumber(){
		// The total comes from the lookup helper, not from the rows cached so far.
		return this.pageBizHelper.getMacAddressTotalNumber();
	}

}
