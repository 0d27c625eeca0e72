package com.welmerex.interfaces.staticdata;

public class IEventStaticDataProvider {
}
