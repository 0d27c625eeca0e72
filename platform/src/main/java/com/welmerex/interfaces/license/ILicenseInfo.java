package com.welmerex.interfaces.license;

public class ILicenseInfo {
}
