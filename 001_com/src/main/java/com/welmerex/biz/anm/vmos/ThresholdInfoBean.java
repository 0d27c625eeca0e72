/*
 * Holds five quality thresholds with starting values vmos 3.5, df 50, mlr 100, plr 20.0 and
 * vmosNormalRatio 95.0; each setter stores its value without checks.
 */
package com.welmerex.biz.anm.vmos;

public class ThresholdInfoBean
{
    /**
     * VmosDetailDialog draws this as the flat threshold line on a chart whose value axis is fixed
     * at 0 to 5.
     */
    private double vmos = 3.5;

    private int df = 50;

    private int mlr = 100;

    private double plr = 20.0;

    private double vmosNormalRatio = 95.0;

    public int getDf()
    {
        return df;
    }

    public void setDf(int df)
    {
        this.df = df;
    }

    public int getMlr()
    {
        return mlr;
    }

    public void setMlr(int mlr)
    {
        this.mlr = mlr;
    }

    public double getPlr()
    {
        return plr;
    }

    public void setPlr(double plr)
    {
        this.plr = plr;
    }

    public double getVmos()
    {
        return vmos;
    }

    public void setVmos(double vmos)
    {
        this.vmos = vmos;
    }

    public double getVmosNormalRatio()
    {
        return vmosNormalRatio;
    }

    public void setVmosNormalRatio(double vmosNormalRatio)
    {
        this.vmosNormalRatio = vmosNormalRatio;
    }
}
