/*
 * Base class for checking the port services of one ONU, grouped in a map from LAN port number to
 * that port's services. validateData runs three stages in order: once for the whole ONU, once for
 * each non-empty port, then once for each service. Subclasses override the stage hooks, which pass
 * everything here. Hooks report problems through pushErrorMsg, which writes into the list given to
 * validateData and held for that call.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.PortBizBasicPanel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 
 * ClassName: AbstractPortBizValidator<br>
 * Function: 配置ONUPortBiz验证——抽象基类
 * <p>
 * (1)校验方法validateForOnuRange供子类在校验ONU业务时覆盖使用，返回true需支持子类校验； <br>
 * (2)校验方法validateForLanRange为对当前LAN口内业务验证的入口供子类覆盖使用，
 * 返回true需支持子类校验； <br>
 * (3)校验方法validateForPortBizRange为对单条业务验证的入口供子类覆盖使用，
 * 返回true需支持子类校验； <br>
 * (4)子类实现时若需增加新的信息验证，可在调用父类成功的基础上进行增加，父类服务于通用验证，子类服务于特有验证。
 * 
 */
public abstract class AbstractPortBizValidator<T extends BaseDataBean> {
	protected ONUBizDataProvider dataProvider;
	protected ResourceBundle bundleError = ResourceManager
			.getBundle(PortBizBasicPanel.class);
	public static final String SPLITER = ":";
	private List<String> errorMsgList;

	public AbstractPortBizValidator() {
	}

	public AbstractPortBizValidator(ONUBizDataProvider provider) {
		this.dataProvider = provider;
	}

	// 校验指定LAN口能否新增业务
	public abstract boolean canAdd(final int lanNo,
			final Map<Integer, List<T>> portBizMap);

	public boolean validateData(Map<Integer, List<T>> mapPortBiz,
			List<String> errorList) {
		this.errorMsgList = errorList;
		// Results are combined with &= instead of returning at the first failure, so every stage
		// still runs and each failing hook can add its message.
		boolean rtnResult = true;
		if (mapPortBiz == null || mapPortBiz.isEmpty()) {
			return rtnResult;
		}
		// 10校验当前Ont上是否符合
		rtnResult &= validateForOnuRange(mapPortBiz);
		// 校验LAN口范围
		Iterator<Map.Entry<Integer, List<T>>> iterator = mapPortBiz.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, List<T>> entry = iterator.next();
			int portId = entry.getKey();
			List<T> baseDataBeans = entry.getValue();
			//20 校验LAN口业务
			if (baseDataBeans == null || baseDataBeans.isEmpty()) {
				// A port with a null or empty list skips both the port stage and the per-service
				// stage.
				continue;
			}
			rtnResult &= validateForLanRange(portId, baseDataBeans);
			//30以单条为单位逐条进行校验
			for (T baseDataBean : baseDataBeans) {
				rtnResult &= validateForPortBizRange(portId, baseDataBean);
			}
		}
		this.errorMsgList = null;
		return rtnResult;
	}

	/**
	 * 
	 * validateForOnuRange:10.Ont上的合法性校验 <br>
	 * 
	 * @return 当前ONU符合条件，返回true
	 */
	public boolean validateForOnuRange(Map<Integer, List<T>> mapPortBiz) {
		return true;
	}

	/**
	 * 
	 * validateForLanRange：20.LAN口内的校验 <br>
	 * 
	 * @return LAN口内容符合条件，返回true
	 */
	public boolean validateForLanRange(int portId, List<T> baseDataBeans) {
		return true;
	}

	/**
	 * 
	 * validateForPortBizRange：30.单个业务校验入口<返回true代表当前信息符合条件> <br>
	 * 
	 * @return 当前校验通过返回true，否则返回false
	 */
	public boolean validateForPortBizRange(int portId, T baseDataBean) {
		return true;
	}

	public void pushErrorMsg(String errorMsg) {
		if (errorMsgList != null && errorMsg != null) {
			errorMsgList.add(errorMsg);
		}
	}

	/**
	 * portId is treated as one-based: port 1 names entry 0 of the provider's LAN port list. The
	 * message is the bundle's "port" text, then the port name, SPLITER and the given message.
	 */
	public void pushErrorMsg(int portId, String errorMsg) {
		if (errorMsgList != null && errorMsg != null) {
			String portName = dataProvider.getLstLanPorts().get(portId - 1)
					.getPortName();
			errorMsgList.add(bundleError.getString("port") + portName
					+ SPLITER + errorMsg);
		}
	}
}
