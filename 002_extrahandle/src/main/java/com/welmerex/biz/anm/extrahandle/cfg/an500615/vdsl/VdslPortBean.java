package com.welmerex.biz.anm.extrahandle.cfg.an500615.vdsl;

import com.welmerex.interfaces.DefaultBean;

/**
 * A range of VDSL ports, from start to end, as one row of the port range table.
 */
public class VdslPortBean extends DefaultBean<Integer> {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
