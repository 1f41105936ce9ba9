/*
 * Static holder for the Context used to send controller broadcasts.
 */
package com.jalrarel.main;

import android.content.Context;

public class MTKContext {
    public static Context mtkContext;
    public static void initContext(Context mContext){
        mtkContext = mContext;
    }

}
