package com.welmerex.interfaces.subscriber;

public interface ICommunicateListener<T> {
}
