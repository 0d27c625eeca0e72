package com.welmerex.interfaces.nm;

public class IObjectService2 {
}
