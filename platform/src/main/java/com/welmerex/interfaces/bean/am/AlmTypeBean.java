package com.welmerex.interfaces.bean.am;

public class AlmTypeBean {
}
