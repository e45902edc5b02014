/*
 * Stand-in for Bmob's BmobFile: the in-process backend's file store is a folder in the app's files
 * (see Bmob); an uploaded file gets a file URL there, which Glide can load.
 */
package cn.bmob.v3.datatype;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class BmobFile {

    private File file;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
    }

    public void uploadblock(final UploadFileListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            File store = new File(Bmob.getApplicationContext().getFilesDir(), "bmob_files");
            store.mkdirs();
            File copy = new File(store, UUID.randomUUID() + "_" + file.getName());
            Files.copy(file.toPath(), copy.toPath());
            url = Uri.fromFile(copy).toString();
            handler.post(() -> {
                // Progress is reported once, at 100, after the copy; the real SDK reports it as
                // the upload goes.
                listener.onProgress(100);
                listener.done(null);
            });
        } catch (IOException e) {
            handler.post(() -> listener.done(new BmobException(9016, "upload failed: " + e)));
        }
    }

    public String getFileUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void delete(final UpdateListener listener) {
        File store = new File(Bmob.getApplicationContext().getFilesDir(), "bmob_files");
        File stored = url == null ? null : new File(String.valueOf(Uri.parse(url).getPath()));
        final boolean deleted = stored != null && store.equals(stored.getParentFile()) && stored.delete();
        new Handler(Looper.getMainLooper()).post(() -> listener.done(deleted ? null
                : new BmobException(151, "file not found: " + url)));
    }
}
