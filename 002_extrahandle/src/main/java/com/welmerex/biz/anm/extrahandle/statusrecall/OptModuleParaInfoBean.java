/*
 * Plain data holder pairing an onu number with a received optical power value, filled by the
 * dialog and the table model in this package.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

/**
 * 光模块参数信息Bean
 */
public class OptModuleParaInfoBean {

  /** onu编号 */
  private int onuNo;

  /** 接收光功率 */
  private double receiveOptPower;

  public int getOnuNoNo() {
    return onuNo;
  }

  public void setOnuNo(int onuNo) {
    this.onuNo = onuNo;
  }

  public double getReceiveOptPower() {
    return receiveOptPower;
  }

  public void setReceiveOptPower(double receiveOptPower) {
    this.receiveOptPower = receiveOptPower;
  }
}
