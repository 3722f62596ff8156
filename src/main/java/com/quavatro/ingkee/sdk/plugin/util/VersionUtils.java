package com.quavatro.ingkee.sdk.plugin.util;

public class VersionUtils
{
  // "1.2.3" -> 1002003000: up to four dotted parts below 1000 each, in order
  public static long parseVersion(String version)
  {
    String[] parts = version.split("\\.");
    long value = 0;
    // Parts past the fourth are ignored, and a non-numeric part throws NumberFormatException.
    for (int i = 0; i < 4; i++)
      value = value * 1000 + (i < parts.length ? Long.parseLong(parts[i]) : 0);
    return value;
  }
}
