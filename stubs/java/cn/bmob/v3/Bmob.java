/*
 * Stand-in for the Bmob backend SDK (a hosted sign-in, data and file service that can't be had
 * here). It keeps its users, rows and files in the app's own process: a new Application starts
 * with an empty backend, as a new process would. Every answer comes from what was stored.
 */
package cn.bmob.v3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Bmob {

    private static Context sContext;
    static Map<String, BmobObject> sRows = new HashMap<>();
    static BmobUser sCurrentUser;

    public static void initialize(Context context, String appId) {
        Context application = context.getApplicationContext();
        if (application != sContext) {
            sRows = new HashMap<>();
            sCurrentUser = null;
            sContext = application;
        }
    }

    /** The context given to initialize; the file store lives in its files folder. */
    public static Context getApplicationContext() {
        return sContext;
    }

    static String newObjectId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
