package com.welmerex.biz.anm.newonupreconfig.beans;

public class OnuPreConfigProperty {
}
