/*
 * One VMOS sample with its sequence number; VmosQualityResultBean keeps a list of these. Here mlr
 * and plr are ints, while the result bean stores its own mlr and plr as doubles, so copying
 * between them converts types.
 */
package com.welmerex.interfaces.anm.iptv;

public class VmosQualityDetailBean {
    private int sequence;
    private int mlr;
    private int plr;
    private double vmos;
    private double df;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getMlr() {
        return mlr;
    }

    public void setMlr(int mlr) {
        this.mlr = mlr;
    }

    public int getPlr() {
        return plr;
    }

    public void setPlr(int plr) {
        this.plr = plr;
    }

    public double getVmos() {
        return vmos;
    }

    public void setVmos(double vmos) {
        this.vmos = vmos;
    }

    public double getDf() {
        return df;
    }

    public void setDf(double df) {
        this.df = df;
    }
}
