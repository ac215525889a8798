/*
 * Reads the Android release, build id, kernel version and a root check once, in the constructor,
 * and reports them as an "os" entry in JSON or string-map form. The root check may touch the file
 * system and start a process, so construction can block. toJSON logs a failed put and returns
 * whatever was added before it. toMap stores every value as a string.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements DeviceContext {

  public final String release;
  public final String buildId;
  public final String kernelVersion;
  public final boolean rooted;

  public DeviceInfo() {
    release = Build.VERSION.RELEASE;
    buildId = Build.ID;
    kernelVersion = System.getProperty("os.version");

    // Rooted if built with test-keys, a known su binary exists, or `which su` finds one.
    boolean rooted = true;
    // A build tagged test-keys short-circuits the check: rooted stays true and no files or
    // processes are examined.
    if (Build.TAGS == null || !Build.TAGS.contains("test-keys")) {
      boolean foundSuBinary = false;
      for (String path :
          new String[] {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
          }) {
        if (new File(path).exists()) {
          foundSuBinary = true;
          break;
        }
      }

      if (!foundSuBinary) {
        Process process = null;
        try {
          process = Runtime.getRuntime().exec(new String[] {"/system/xbin/which", "su"});
          BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
          // Any output line from which means su was found on the path, and no output yields false.
          rooted = in.readLine() != null;
        } catch (Throwable t) {
          // If which cannot be run or read, the device counts as not rooted.
          rooted = false;
        } finally {
          // Destroying the process in finally releases it whether or not reading succeeded.
          if (process != null) process.destroy();
        }
      }
    }

    this.rooted = rooted;
  }

  @Override
  public JSONObject toJSON() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("name", "Android");
      jsonObject.put("version", release);
      jsonObject.put("build", buildId);
      jsonObject.put("kernel_version", kernelVersion);
      jsonObject.put("rooted", rooted);
      jsonObject.put("type", "os");
    } catch (JSONException jsonException) {
      Analytics.getInstance().log("CFOSContext", jsonException.getMessage());
    }
    return jsonObject;
  }

  @Override
  public java.util.Map toMap() {
    Map<String, String> map = new HashMap<>();
    map.put("name", "Android");
    map.put("version", release);
    map.put("build", buildId);
    map.put("kernel_version", kernelVersion);
    // Unlike the boolean in toJSON, rooted becomes the string "true" or "false" here.
    map.put("rooted", String.valueOf(rooted));
    map.put("type", "os");
    return map;
  }
}
