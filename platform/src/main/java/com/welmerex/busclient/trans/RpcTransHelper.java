package com.welmerex.busclient.trans;

public class RpcTransHelper {
}
