package com.welmerex.cm.ont;

public interface IOnuDetailRowProvider {
}
