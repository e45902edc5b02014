package com.example.administrator.new_svip.util;

import java.io.File;

/**
 * Deletes a folder with everything in it.
 */
public class DeleteFileUtil {

    /**
     * @return true when the folder and all it held are deleted; false when path is no folder
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
