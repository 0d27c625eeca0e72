package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * One row of a two-value xDSL profile table (for example a start and stop tone).
 */
public class XDSLGenerallyBean {

    private int param1;
    private int param2;

    public XDSLGenerallyBean() {
    }

    public XDSLGenerallyBean(int param1, int param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public int getParam2() {
        return param2;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }
}
