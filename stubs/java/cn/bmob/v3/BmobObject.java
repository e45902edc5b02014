/*
 * Stand-in for Bmob's BmobObject: a row of the in-process backend (see Bmob).
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobObject {

    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /** Stores this object as a row, under its objectId or a new one. */
    public void save(final SaveListener<String> listener) {
        store();
        post(() -> listener.done(objectId, null));
    }

    /** Copies the fields that this object has set (not null) onto the stored row with that id. */
    public void update(String objectId, final UpdateListener listener) {
        BmobObject row = Bmob.sRows.get(objectId);
        if (row == null || !getClass().isInstance(row)) {
            post(() -> listener.done(new BmobException(101, "object not found for objectId: " + objectId)));
            return;
        }
        try {
            for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        field.set(row, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.done(null));
    }

    void store() {
        if (objectId == null) {
            objectId = Bmob.newObjectId();
        }
        createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Keeps this very instance as the row, so later changes to the object show in the row
        // without update. The real SDK instead sends the data to the Bmob server.
        Bmob.sRows.put(objectId, this);
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
