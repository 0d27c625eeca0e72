package com.welmerex.tool.ftp;

public class FtpTreeNode {
}
