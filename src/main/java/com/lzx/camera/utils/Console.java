/*
 * Both log overloads have empty bodies, so calls to them produce no output.
 */
package com.lzx.camera.utils;

public final class Console {

  public static void log(String message) {
  }

  public static void log(String tag, String message) {
  }
}
