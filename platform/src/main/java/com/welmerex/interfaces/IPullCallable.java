package com.welmerex.interfaces;

public class IPullCallable {
}
