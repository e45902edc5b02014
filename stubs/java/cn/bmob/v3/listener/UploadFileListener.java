/*
 * Stand-in for Bmob's UploadFileListener: called on the main thread, with a null exception on
 * success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    public abstract void onProgress(Integer value);
}
