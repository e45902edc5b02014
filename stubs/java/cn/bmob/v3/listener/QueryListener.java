/*
 * Stand-in for Bmob's QueryListener: called on the main thread, with a null exception on success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
