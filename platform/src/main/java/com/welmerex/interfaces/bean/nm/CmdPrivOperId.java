package com.welmerex.interfaces.bean.nm;

public class CmdPrivOperId {
}
