/*
 * Holds the quality thresholds in a mutable bean whose fields start at preset defaults: vmos 3.5,
 * df 50, mlr 100, plr 20 and vmosNormalRatio 95.
 */
package com.welmerex.biz.anm.iptv.bean;

public class ThresholdInfoBean {
    private double vmos = 3.5d;
    private int df = 50;
    private int mlr = 100;
    /**
     * df and mlr are whole numbers while plr and the ratio are doubles, so only the latter two can
     * hold fractional limits.
     */
    private double plr = 20;
    private double vmosNormalRatio = 95;

    public int getDf() {
        return df;
    }

    public void setDf(int df) {
        this.df = df;
    }

    public int getMlr() {
        return mlr;
    }

    public void setMlr(int mlr) {
        this.mlr = mlr;
    }

    public double getPlr() {
        return plr;
    }

    public void setPlr(double plr) {
        this.plr = plr;
    }

    public double getVmos() {
        return vmos;
    }

    public void setVmos(double vmos) {
        this.vmos = vmos;
    }

	public double getVmosNormalRatio() {
		return vmosNormalRatio;
	}

	public void setVmosNormalRatio(double normalRatio) {
		this.vmosNormalRatio = normalRatio;
	}
}
