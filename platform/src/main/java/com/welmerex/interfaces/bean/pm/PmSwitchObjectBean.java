package com.welmerex.interfaces.bean.pm;

public class PmSwitchObjectBean {
}
