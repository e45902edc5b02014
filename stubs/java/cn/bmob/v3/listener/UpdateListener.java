/*
 * Stand-in for Bmob's UpdateListener: called on the main thread, with a null exception on success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
