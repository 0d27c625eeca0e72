/*
 * Caps the row count of table 0 of this CPU and memory usage threshold configuration by network
 * element type, and skips the cap for global configuration. preHandle reads the NE type and the
 * type of the first shelf. Listed NE types get fixed limits, and type 220 depends on whether the
 * shelf type is 317.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ShelfBean;

import java.util.List;

public class CardCpuMemUsageThdExtraHandle extends AbstractExtraHandle {

    /** 配置项ID */
    private static final int CONFIG_ID = 1274;

    public boolean preHandle() {
        if(business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            return super.preHandle();
        }
        int neType = business.getNeType();

        // Shelves are fetched for every non-global call, though only case 220 uses the shelf type;
        // the list needs at least one element or get(0) throws.
        List<ShelfBean> shelfBeans = NeObjectUtil
                .getShelves(business.getNeID());
        int sheltType = shelfBeans.get(0).getShelfType();
        TableElement mainElement = this.getTableElement(0);
        // 按网元类型设置最大行数
        switch (neType) {
        case 502:
        case 113:
            mainElement.setMaxrows(18);
            break;

        case 501:
        case 505:
            mainElement.setMaxrows(4);
            break;
        case 503:
            mainElement.setMaxrows(9);
            break;
            
        case 504:
            mainElement.setMaxrows(17);
            break;
        case 253:
            mainElement.setMaxrows(19);
            break;
            
        // 按机框类型区分
        case 220:
            if ( sheltType == 317){
                mainElement.setMaxrows(4);
            }else{
                mainElement.setMaxrows(3);
            }
           break;
        case 119:
            mainElement.setMaxrows(8);
            break;
        // Unlisted NE types keep whatever maximum row count the table already had.
        default:
            break;
        }

        return super.preHandle();
    }

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
}
