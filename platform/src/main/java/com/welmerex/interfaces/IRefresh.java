package com.welmerex.interfaces;

public interface IRefresh {
}
