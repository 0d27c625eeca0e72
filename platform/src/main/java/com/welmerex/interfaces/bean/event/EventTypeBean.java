package com.welmerex.interfaces.bean.event;

public class EventTypeBean {
}
