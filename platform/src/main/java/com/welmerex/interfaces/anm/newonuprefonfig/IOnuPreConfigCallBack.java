package com.welmerex.interfaces.anm.newonuprefonfig;

public interface IOnuPreConfigCallBack {
}
