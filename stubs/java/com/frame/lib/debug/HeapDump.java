/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.debug;

import android.content.Context;
import android.os.Debug;

import com.frame.lib.log.F;
import com.frame.lib.log.L;

import java.io.File;
import java.io.IOException;

/**
 * Writes an hprof heap dump into the logcat folder, for an OutOfMemoryError.
 */
public class HeapDump {

    public static File createDumpFile(Context context) {
        File file = new File(F.getLogcatFile(), "dump_" + System.currentTimeMillis() + ".hprof");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            L.e("HeapDump", "dump failed: " + e);
            return null;
        }
        return file;
    }
}
