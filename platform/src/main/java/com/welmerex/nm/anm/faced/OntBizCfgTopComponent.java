package com.welmerex.nm.anm.faced;

import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

/** The remote business configuration window of one ONU, opened as a top tab of its NE's frame. */
public class OntBizCfgTopComponent extends BizBaseTopComponent {

    private static final long serialVersionUID = 1L;

    /** Business menu object type of an ONU. */
    public static final int OBJ_TYPE_ONU = 8;

    private final OntBean ontBean;

    public OntBizCfgTopComponent(NEBean neBean, OntBean ontBean, String title) {
        super(neBean, title);
        this.ontBean = ontBean;
        initMenu();
    }

    @Override
    protected int getObjType() {
        return OBJ_TYPE_ONU;
    }

    @Override
    protected int getDevType() {
        return ontBean.getType();
    }

    @Override
    public OntBean getOntBean() {
        return ontBean;
    }

    @Override
    protected IBuzMenuFilter createMenuFilter() {
        return new OnuBizMenuFilter(ontBean);
    }
}
