package com.welmerex.interfaces.staticdata;

public class IAmStaticDataProvider {
}
