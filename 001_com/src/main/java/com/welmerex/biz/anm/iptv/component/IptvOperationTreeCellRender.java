package com.welmerex.biz.anm.iptv.component;

public class IptvOperationTreeCellRender {
}
