// Stand-in for com.umeng.message.entity.UMessage (Umeng push, not on Maven Central): a push message with its extra fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** The custom key/value pairs the message carries. */
    public Map<String, String> extra = new HashMap<>();
}
