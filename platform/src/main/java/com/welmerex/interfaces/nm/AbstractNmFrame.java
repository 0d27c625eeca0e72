package com.welmerex.interfaces.nm;

public class AbstractNmFrame {
}
