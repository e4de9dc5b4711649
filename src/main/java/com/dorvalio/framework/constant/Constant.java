package com.dorvalio.framework.constant;

/**
 * @description 这里用来存放静态变量
 */
public class Constant {
	
}
