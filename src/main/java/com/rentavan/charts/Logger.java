/*
 * Writes debug, warning and error messages to the Android log under one fixed tag. The class name
 * is prefixed when a class is given, and the throwable is attached when one is given. Each
 * one-argument overload passes null for both, so the message is logged as is.
 */
package com.rentavan.charts;

class Logger {

  static void logDebug(Class<?> objectClass, String message, Throwable tr) {
    String fullMessage = message;
    if (objectClass != null) {
      // Example: class com.rentavan.charts.Logger with message "x" is logged as
      // "com.rentavan.charts.Logger: x".
      fullMessage = String.format("%s: %s", objectClass.getName(), message);
    }
    if (tr == null) {
      android.util.Log.d("ShinobiCharts", fullMessage);
    } else {
      android.util.Log.d("ShinobiCharts", fullMessage, tr);
    }
  }

  static void logDebug(String message) {
    logDebug(null, message, null);
  }

  static void logWarning(Class<?> objectClass, String message, Throwable tr) {
    String fullMessage = message;
    if (objectClass != null) {
      fullMessage = String.format("%s: %s", objectClass.getName(), message);
    }
    if (tr == null) {
      android.util.Log.w("ShinobiCharts", fullMessage);
    } else {
      android.util.Log.w("ShinobiCharts", fullMessage, tr);
    }
  }

  static void logWarning(String message) {
    logWarning(null, message, null);
  }

  static void logError(Class<?> objectClass, String message, Throwable tr) {
    String fullMessage = message;
    if (objectClass != null) {
      fullMessage = String.format("%s: %s", objectClass.getName(), message);
    }
    if (tr == null) {
      android.util.Log.e("ShinobiCharts", fullMessage);
    } else {
      android.util.Log.e("ShinobiCharts", fullMessage, tr);
    }
  }

  static void logError(String message) {
    logError(null, message, null);
  }

  

}
