package com.quavatro.ingkee.sdk.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils
{
  public static String getRootDir()
  {
    // under the app's internal files dir; PrefUtils must already hold a context
    return new File(PrefUtils.getContext().getFilesDir(), "quavatro_sdk_plugin").getAbsolutePath();
  }

  // the file in dir, making dir when missing; null when dir cannot be made
  public static File getFile(String dir, String fileName)
  {
    File folder = new File(dir);
    // an existing directory is left alone; a plain file with that name makes mkdirs fail and gives
    // null
    if (!folder.isDirectory() && !folder.mkdirs())
      return null;
    return new File(folder, fileName);
  }

  // hex md5 of the file, "" when it cannot be read
  public static String getMd5(File file)
  {
    try (InputStream in = new FileInputStream(file)) {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      for (int count; (count = in.read(buffer)) != -1; )
        digest.update(buffer, 0, count);
      // %032x restores leading zeros and gives lowercase hex; signum 1 keeps the number
      // non-negative
      return String.format("%032x", new BigInteger(1, digest.digest()));
    } catch (Exception e) {
      LogUtils.warn("FileUtils", "getMd5 " + e);
      return "";
    }
  }

  public static void delete(File file)
  {
    if (file != null)
      file.delete();
  }
}
