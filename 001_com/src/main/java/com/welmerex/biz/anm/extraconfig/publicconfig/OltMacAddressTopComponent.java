/*
 * Top component for the OLT MAC address table. queryData first gathers the element's PON boards
 * and any board in slot 29 through ICmModel. It then asks ISpecialBusinessHelper for the whole
 * table. When the error message carries code 82, it falls back to the per-slot query once for each
 * gathered board. Rows go into the caller's list, and createTableModel wraps that list in
 * OltMacAddressTableModel with the same businessBean.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class OltMacAddressTopComponent extends
        DefaultSpecialTopComponent<OltMacAddressBean, Integer> {
    /**
     * Resolved once when the class initialises. OltMacAddressTableAction uses it as the tab title.
     */
    public static final String ACTION_NAME = ResourceManager.getBundle(OltMacAddressTopComponent.class).getString("oltMacTable");
	@Override
	public String getActionName() {
		return ACTION_NAME;
	}

	protected ErrorCode queryData(List<OltMacAddressBean> vecData) {
		showStartMsg();
		ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
        // Boards kept for the per-slot fallback. If a shelf or board query fails, the error is
        // only logged, so this list can be empty or partial.
        List<BoardBean> boardTypes = new ArrayList<BoardBean>();
        try {
            List<ShelfBean> shelfsBeans = cmModel.queryShelfsByNeId(ClientInfoFactory.create(0),
                    businessBean.getNeID());

            for (ShelfBean shelfBean : shelfsBeans) {
                List<BoardBean> boardBeans = cmModel.queryBoardsByShelfId(ClientInfoFactory
                        .create(0), shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    int type = boardBean.getBoardType();
                    // A board qualifies if the static data provider reports its type as a PON
                    // board, or if it sits in slot 29.
                    if (CoreUtils.getICmStaticDataProvider().isPonBoard(type)
                            || boardBean.getSlotNo() == 29) {
                        boardTypes.add(boardBean);
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault()
				.lookup(ISpecialBusinessHelper.class);
		// Only the element ID, object ID and operator ID are copied; unlike the MCU component, no
		// element type is set.
		BusinessBean business = new BusinessBean();
        business.setNeID(businessBean.getNeID());
        business.setObjectID(businessBean.getObjectID());
        business.setCmdPrivOperId(businessBean.getCmdPrivOperId());

		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = null;

		try {
			List<OltMacAddressBean> outData = new LinkedList<OltMacAddressBean>();
			errorCode = iSpecialBusinessHelper.getOltMacAddTable(
					ClientInfoFactory.create(0), business, outData,
					errorMessage);
            if (errorMessage.getErrorCode() == 82) {//老版本那个不支持   就再去查询旧的
                for (BoardBean boardBean : boardTypes) {
                    // outData is cleared before each slot so that each board's rows are appended
                    // to vecData exactly once. With no gathered boards, nothing is added and
                    // errorCode keeps the first call's result.
                    outData.clear();
                    // errorCode and errorMessage are overwritten for each board, so the result of
                    // the last slot is what gets printed and returned.
                    errorCode = iSpecialBusinessHelper.getOldOltMacAddTable(ClientInfoFactory.create(0), business, outData,
                            errorMessage, boardBean.getSlotNo());
                    for (OltMacAddressBean bean : outData) {
                        vecData.add(bean);
                    }
                }
            } else {
                for (OltMacAddressBean bean : outData) {
                    vecData.add(bean);
                }
            }
        } catch (Exception e1) {
			LogUtil.error(e1);
			// Any exception from the table queries returns null, with vecData holding whatever was
			// appended so far.
			return null;
		}

		printErrorCode(errorCode, errorMessage);

		return errorCode;
	}
	
	@Override
	public void onClose() {
		// The table model is cleared before the superclass close runs.
		this.getTableModel().clearTable();
		super.onClose();
	}
	
	@Override
	protected DefaultTableTCModel createTableModel(
			List<OltMacAddressBean> vevObj) {
		OltMacAddressTableModel model = new OltMacAddressTableModel(vevObj, this);
		model.setBusinessBean(businessBean);
		return model;
	}
}
