/*
 * Stand-in for Bmob's BmobQuery: reads one row of the in-process backend (see Bmob).
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {

    @SuppressWarnings("unchecked")
    public void getObject(final String objectId, final QueryListener<T> listener) {
        final BmobObject row = Bmob.sRows.get(objectId);
        if (row == null) {
            BmobObject.post(() -> listener.done(null, new BmobException(101, "object not found for objectId: " + objectId)));
        } else {
            BmobObject.post(() -> listener.done((T) row, null));
        }
    }
}
