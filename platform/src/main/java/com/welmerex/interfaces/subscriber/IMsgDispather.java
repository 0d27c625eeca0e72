package com.welmerex.interfaces.subscriber;

public class IMsgDispather {
}
