package com.welmerex.interfaces;

public interface IFtpUserInfoHelper {
}
