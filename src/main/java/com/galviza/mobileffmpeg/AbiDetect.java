/*
 * Reports the CPU ABI of the native libraries by calling native methods. Loading the class loads
 * the native libraries first, on API below 21 also "cpufeatures".
 */
package com.galviza.mobileffmpeg;

import android.os.Build;

public class AbiDetect {

    static {
        if (Build.VERSION.SDK_INT < 21) {
            System.loadLibrary("cpufeatures");
        }
        System.loadLibrary("mobileffmpeg-abidetect");
    }

    /**
     * This static flag is set once and never reset, so every later getAbi call in the process
     * returns "arm-v7a-neon".
     */
    private static boolean armNeonForced;

    private AbiDetect() {

    }

    public static void forceArmNeon() {
        armNeonForced = true;
    }

    /**
     * When the flag is set, this returns the fixed string without calling native code.
     */
    public static String getAbi() {
        String abi;

        if (armNeonForced) {
            abi = "arm-v7a-neon";
        } else {
            abi = getNativeAbi();
        }
        return abi;
    }

    public static native String getNativeAbi();

    public static native String getNativeBuildConf();

    public static native String getNativeCpuAbi();

    public static native boolean isNativeLTSBuild();
}
