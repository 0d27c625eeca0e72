/*
 * Sends a read or write of profile-binding beans through an IExtraBusinessHelper that the NetBeans
 * Lookup supplies. sendProfileBind picks read or write from isRead, and both paths pack the beans
 * into a BizAnmCircleDataBean as a count and an array. A successful read replaces the contents of
 * the caller's list with the returned beans, so results come back through that same list. A write
 * leaves the list untouched and only returns the helper's error code.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BizAnmCircleDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Arrays;
import java.util.List;

import org.openide.util.Lookup;

public class ProfileBindManager<T extends BaseDataBean> {
    /**
     * Looked up once when the class loads and shared by all instances.
     */
    private static IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    public ErrorCode sendProfileBind(BusinessBean business, ConfigErrorMessage errorMessag, boolean isRead,
            boolean isReadFromDB, int cmdCode, HardCodingMsgType hardCodingType, List<T> beans, Class<T> beanClass)
            throws Exception {
        ErrorCode errorCode = null;
        // A new client info bean is created with 0 on every call.
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        if (isRead) {
            errorCode = readProfileBind(clientInfoBean, business, errorMessag, isReadFromDB, cmdCode, hardCodingType,
                    beans, beanClass);
        } else {
            errorCode = writeProfileBind(clientInfoBean, business, errorMessag, isReadFromDB, cmdCode, hardCodingType,
                    beans, beanClass);
        }
        return errorCode;
    }

    @SuppressWarnings("unchecked")
    private ErrorCode readProfileBind(ClientInfoBean clientInfoBean, BusinessBean business,
            ConfigErrorMessage errorMessag, boolean isReadFromDB, int cmdCode, HardCodingMsgType hardCodingType,
            List<T> beans, Class<T> beanClass) throws Exception {

        BizAnmCircleDataBean data = new BizAnmCircleDataBean(beanClass);
        // The count and the array are filled from the same list, so they always agree.
        data.objectItem = beans.size();
        data.objectBeans = beans.toArray(new BaseDataBean[0]);
        ErrorCode errorCode = businessHelper.read(clientInfoBean, business, isReadFromDB, cmdCode, hardCodingType,
                "TR0101", data, errorMessag);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // On failure the caller's list is left as it was; on success it is emptied and refilled in
        // place. The unchecked cast assumes the returned array really holds the bean type passed
        // as beanClass.
        beans.clear();
        beans.addAll(Arrays.asList((T[]) data.objectBeans));
        return errorCode;
    }

    private ErrorCode writeProfileBind(ClientInfoBean clientInfoBean, BusinessBean business,
            ConfigErrorMessage errorMessag, boolean isReadFromDB, int cmdCode, HardCodingMsgType hardCodingType,
            List<T> beans, Class<T> beanClass) throws Exception {

        BizAnmCircleDataBean data = new BizAnmCircleDataBean(beanClass);
        data.objectItem = beans.size();
        data.objectBeans = beans.toArray(new BaseDataBean[0]);

        // The helper's error code is returned unchanged, and the beans are not updated from any
        // reply.
        return businessHelper.write(clientInfoBean, business, isReadFromDB, cmdCode, hardCodingType,
                data, errorMessag);
    }
}
