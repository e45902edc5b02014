/*
 * Stand-in for Bmob's SaveListener: called on the main thread, with a null exception on success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
