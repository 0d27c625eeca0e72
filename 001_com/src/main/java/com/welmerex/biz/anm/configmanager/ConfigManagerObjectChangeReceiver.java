/*
 * Fans out object-change notifications from the message dispatcher to local
 * ConfigManagerObjectChangeListener instances. onOpen looks up the IMsgDispather through the
 * default Lookup and registers this receiver, which makes the dispatcher call onRecive with
 * batches of beans. onClose unregisters it and drops all listeners, so addListener calls must be
 * repeated after reopening.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class ConfigManagerObjectChangeReceiver implements INmObjectLisntener {

	List<ConfigManagerObjectChangeListener> listenerList = new ArrayList<ConfigManagerObjectChangeListener>();

	@BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.INmObjectLisntener")
	public void onRecive(List<AbstractBean> beans) {
		try {
			// Listeners run in insertion order inside one try block, so an exception from one is
			// logged and the rest of that batch's listeners are not called.
			for (ConfigManagerObjectChangeListener listener : listenerList) {
				listener.ConfigManagerObjectChange(beans);
			}
		} catch (Exception e) {
			Logger.getLogger(ConfigManagerObjectChangeReceiver.class)
					.error("ConfigManagerObjectChangeReceiver error occured ",
							e);
		}
	}

	public void addListener(ConfigManagerObjectChangeListener listener) {
		if (null == listener) {
			return;
		}
		// Null is ignored, but duplicates are not checked, so a listener added twice is notified
		// twice per batch.
		listenerList.add(listener);
	}

	public void onOpen() {
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		dispather.addListener(this, ClientInfoFactory.create(0), new String[] {});
	}

	public void onClose() {
		IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
		dispather.removeListener(this);
		listenerList.clear();
	}
}
