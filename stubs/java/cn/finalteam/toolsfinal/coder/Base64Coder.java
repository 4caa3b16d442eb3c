// Replacement for toolsfinal's Base64Coder: android.util.Base64 encoding.
package cn.finalteam.toolsfinal.coder;

import android.util.Base64;

public class Base64Coder {
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
