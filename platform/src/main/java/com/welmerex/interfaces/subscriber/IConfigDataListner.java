package com.welmerex.interfaces.subscriber;

public interface IConfigDataListner {
}
