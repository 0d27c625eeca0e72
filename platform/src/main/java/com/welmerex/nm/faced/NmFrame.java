package com.welmerex.nm.faced;

public class NmFrame {
}
