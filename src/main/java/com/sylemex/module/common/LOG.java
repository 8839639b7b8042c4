/*
 * Logging facade whose every method has an empty body, so calls to d, e, i, v, w and
 * printStackTrace, with or without a tag, discard their arguments and print nothing.
 */
package com.sylemex.module.common;

public class LOG {
	
	public static void d(String msg) {
	}
	
	public static void d(String tag, String msg) {
	}
	
	public static void e(String msg) {
	}
	
	public static void e(String tag, String msg) {
	}
	
	public static void i(String msg) {
	}
	
	public static void i(String tag, String msg) {
	}
	
	public static void v(String msg) {
	}
	
	public static void v(String tag, String msg) {
	}
	
	public static void w(String msg) {
	}
	
	public static void w(String tag, String msg) {
	}
	
	public static void printStackTrace(Exception e) {
	}
}
