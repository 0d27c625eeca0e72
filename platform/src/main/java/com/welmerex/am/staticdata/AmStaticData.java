package com.welmerex.am.staticdata;

public class AmStaticData {
}
