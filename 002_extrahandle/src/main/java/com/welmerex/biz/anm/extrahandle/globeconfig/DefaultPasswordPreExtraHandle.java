/*
 * Decides, per business, whether password fields appear in clear text. initConfigData loads the
 * business password configuration and the current user's password mode before the base setup runs.
 * updateData acts only for businesses that BizPasswordManager marks as password-protected. For
 * those, it turns PASSWORD and FIXEDPASSWORD fields into plain STRING fields whenever showPassword
 * allows it. This covers the main table and, when the page has related tables, the sub table too.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.bizpassword.BizPasswordManager;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;

/**
 * <p>业务交互密码默认开启、关闭的业务扩展类。</p>
 * <p>根据业务交互密码加强的开关bundle文件，覆盖指定业务密码字段，默认所有非交互的业务，其密码字段均值显示为******。</p>
 *
 */
public class DefaultPasswordPreExtraHandle extends RelevanceAbstractExtraHandle {

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // Both calls run before the base setup, so BizPasswordManager is loaded before updateData
        // consults it. The mode returned by the second call is not kept here.
        BizPasswordManager.loadBizConfigData();
        BizPasswordManager.getBizPasswordMode(CurrentUser.getCurrentUserInfo().getUserInfo().getUserId(), false);
        super.initConfigData(pageData, pageElement, bean);
    }

    /**
     * Subclasses may override this rule. Here, the answer comes from BizPasswordManager for the
     * business config ID alone.
     */
    protected boolean showPassword() {
        return BizPasswordManager.showPassword(business.getConfigID());
    }

    @Override
    public boolean updateData() {
        // Businesses not marked as password-protected keep their field styles unchanged.
        if (BizPasswordManager.isPasswordPreBiz(business.getConfigID())) {
            TableElement mainTableElement = getTableElement(0);
            for (FieldElement element : mainTableElement.getFieldElements()) {
                if (element.getStyle() == FieldStyle.PASSWORD || element.getStyle() == FieldStyle.FIXEDPASSWORD) {
                    if (showPassword()) {
                        // Only the display style changes; the field value is not touched here.
                        element.setStyle(FieldStyle.STRING);
                    }

                }
            }

            // Table 1 is read only when the page declares related tables; otherwise only table 0
            // is changed.
            if (getPageElement().isRelatedTable()) {
                TableElement subTableElement = getTableElement(1);
                for (FieldElement element : subTableElement.getFieldElements()) {
                    if (element.getStyle() == FieldStyle.PASSWORD || element.getStyle() == FieldStyle.FIXEDPASSWORD) {
                        if (showPassword()) {
                            element.setStyle(FieldStyle.STRING);
                        }

                    }
                }
            }
        }
        // The base result decides whether the business continues.
        return super.updateData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        return null;
    }

}
