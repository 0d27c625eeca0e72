package com.welmerex.biz.anm.newonupreconfig.utils;

public class OnuPreConfigUtil {
}
