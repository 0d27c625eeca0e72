package com.welmerex.user.primgr;

public class PrivilegeMgrStaticData {
}
