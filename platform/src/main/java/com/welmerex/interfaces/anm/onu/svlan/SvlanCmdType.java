package com.welmerex.interfaces.anm.onu.svlan;

public class SvlanCmdType {
}
