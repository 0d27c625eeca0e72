/*
 * Limits how many line cards table 0 of batch reset configuration 3035 accepts, according to the
 * NE type, before the default pre-handling runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 线卡批量复位 业务
 */
public class BatchResetLineCardExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 3035;
    }

    @Override
    public boolean preHandle() {
        // 按网元类型限制可复位线卡的最大行数
        switch (business.getNeType()) {
        // For example, NE type 503 allows 7 rows and type 253 allows 17; a type with no case
        // leaves the table's configured maximum unchanged.
        case 220:
        case 505:
            getPageElement().getTableElement(0).setMaxrows(2);
            break;
        case 503:
            getPageElement().getTableElement(0).setMaxrows(7);
            break;
        case 113:
        case 119:
            getPageElement().getTableElement(0).setMaxrows(16);
            break;
        case 253:
            getPageElement().getTableElement(0).setMaxrows(17);
            break;
            case 504:
            getPageElement().getTableElement(0).setMaxrows(15);
            break;
        default:
            break;
        }

        return super.preHandle();
    }
}
