package com.welmerex.interfaces.anm.nm;

public class BoardInfoDataBean {
}
