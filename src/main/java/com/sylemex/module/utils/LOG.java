/*
 * Offers tagged and untagged log methods at verbose, debug, error, info and warning levels, plus
 * printStackTrace, the only one CommonUtil and CryptUtil call.
 */
package com.sylemex.module.utils;

// Logging is disabled: every method is a no-op.
public class LOG {
  
  public static void v(String message) {
  }
  
  public static void v(String className, String message) {
  }
  
  public static void d(String message) {
  }

  public static void d(String className, String message) {
  }
  
  public static void e(String message) {
  }
  
  public static void e(String className, String message) {
  }

  public static void e(String className, String message, Throwable error) {
  }  
  
  public static void i(String message) {
  }
  
  public static void i(String className, String message) {
  }
  
  public static void w(String message) {
  }
  
  public static void w(String className, String message) {
  }  
  
  /**
   * Exceptions passed here leave no trace, so failures such as a missing store app or a failed
   * decryption stay silent.
   */
  public static void printStackTrace(Exception e) {
  }  
  
}
