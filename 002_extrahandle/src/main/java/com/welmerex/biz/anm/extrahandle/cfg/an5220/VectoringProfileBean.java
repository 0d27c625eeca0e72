/*
 * Holds a reserved band and a blackout band as start/end int pairs with no range checks. The
 * vectoring handler fills only one pair per default bean: reserved beans carry 0 to 511, blackout
 * beans 512 to 4096, leaving the other pair at 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * Description: Profile预留频带/屏蔽频带配置表的封装类
 */
public class VectoringProfileBean {
    private int reservedStart;
    private int reservedEnd;
    private int blackoutStart;
    private int blackoutEnd;

    public int getBlackoutEnd() {
        return blackoutEnd;
    }

    public void setBlackoutEnd(int blackoutEnd) {
        this.blackoutEnd = blackoutEnd;
    }

    public int getBlackoutStart() {
        return blackoutStart;
    }

    public void setBlackoutStart(int blackoutStart) {
        this.blackoutStart = blackoutStart;
    }

    public int getReservedEnd() {
        return reservedEnd;
    }

    public void setReservedEnd(int reservedEnd) {
        this.reservedEnd = reservedEnd;
    }

    public int getReservedStart() {
        return reservedStart;
    }

    public void setReservedStart(int reservedStart) {
        this.reservedStart = reservedStart;
    }
}
