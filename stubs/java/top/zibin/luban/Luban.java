/*
 * Stand-in for the Luban image compressor, which no registry serves. Off the main thread, a file
 * no larger than ignoreBy KB comes back as it is; a larger one is decoded and written smaller as
 * JPEG into the app's cache. The listener hears onStart, then onSuccess or onError, on the main
 * thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A larger image is decoded at a fixed inSampleSize of 2 and written at JPEG quality 60 under a
 * name built from the current time. With the default ignoreBy of 100, a 150 KB file gets
 * compressed. onStart runs at once on the thread that calls launch. A missing path or an
 * undecodable file reaches onError.
 */
public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private String mPath;
        private int mIgnoreByKb = 100;
        private OnCompressListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            mIgnoreByKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            mListener.onStart();
            new Thread() {
                @Override
                public void run() {
                    try {
                        final File file = compress();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(file);
                            }
                        });
                    } catch (final IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }.start();
        }

        private File compress() throws IOException {
            if (mPath == null || !new File(mPath).isFile()) {
                throw new FileNotFoundException("no image at " + mPath);
            }
            File source = new File(mPath);
            if (source.length() <= mIgnoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + mPath);
            }
            File target = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            return target;
        }
    }
}
