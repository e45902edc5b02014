/*
 * Has no layout of its own: onCreate opens the system image picker at once, and onActivityResult
 * turns the picked Uri into a file path. open_code, read from the starting intent, chooses between
 * opening Register_Activity with the path and returning it as the result. Either way the screen
 * finishes.
 */
package com.example.administrator.new_svip.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

/**
 * 功能：打开系统图库选择图片，把图片的文件路径交给下一个页面
 * open_code 1：打开注册页面；open_code 2：把路径作为结果返回
 */
public class SystemGalleryActivity extends AppCompatActivity {

    private int open_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when absent; then a pick is neither forwarded nor returned.
        open_code = getIntent().getIntExtra("open_code", 0);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick skips both branches; with open_code 2 the caller then gets the
        // default cancelled result.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            if (open_code == 1) {
                Intent intent = new Intent(SystemGalleryActivity.this, Register_Activity.class);
                // The extra named ImageUri carries the file path string from getImagePath, which
                // may be null.
                intent.putExtra("ImageUri", path);
                startActivity(intent);
            } else if (open_code == 2) {
                Intent intent = new Intent();
                intent.putExtra("ImageUri", path);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * 功能：把图库返回的Uri转换成文件路径
     */
    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes are looked up through the content resolver. The path is read from the
        // first row's DATA column and stays null when the cursor is null or empty.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
