/*
 * Stand-in for Baidu statistics' SendStrategyEnum (com.baidu.mobstat): when the collected log is
 * sent. The stand-in StatService only keeps the choice.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
