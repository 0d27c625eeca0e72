package com.welmerex.api;

public class ClientInfoFactory {
}
