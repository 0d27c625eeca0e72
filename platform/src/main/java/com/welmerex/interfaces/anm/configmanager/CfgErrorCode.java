package com.welmerex.interfaces.anm.configmanager;

public class CfgErrorCode {
}
