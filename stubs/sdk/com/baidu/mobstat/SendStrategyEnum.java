// Stand-in for the Baidu statistics SDK: when statistics would be sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
