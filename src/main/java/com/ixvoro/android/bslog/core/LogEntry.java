/*
 * One log record holding a message, a tag, its creation time and free-form string extras.
 */
package com.ixvoro.android.bslog.core;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志实体类
 */
public class LogEntry {
  public String message;
  public String tag;

  public HashMap<String, Object> extras = new HashMap<>();
  public Date createTime;

  public LogEntry() {
    createTime = new Date();
  }

  /**
   * Ignores null or empty keys and stores a null value as an empty string, so putExtra("a", null)
   * stores "" under a; returns this for chaining.
   */
  public LogEntry putExtra(String key, String value) {
    if (key == null || key.isEmpty()) return this;
    if (value == null) {
      extras.put(key, "");
    } else {
      extras.put(key, value);
    }

    return this;
  }

  public String getExtra(String key) {
    if (extras != null) {
      // The cast expects a String, which putExtra always stores.
      return (String) extras.get(key);
    }
    return null;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }
}
