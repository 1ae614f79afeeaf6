/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban), which no registry serves: hears a
 * compression start, then each compressed file, or a failure. Called on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
