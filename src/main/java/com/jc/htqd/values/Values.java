/*
 * Shared constants: a reassignable app id string, a message tag and two integer codes.
 */
package com.jc.htqd.values;

public class Values {
    public static String WX_ID = "YOUR_WX_APP_ID";
    public static final String MsgTag = "MSG_TAG";
    public static final int JpushCode = 1000;

    public static final int LOCK_PHONE_CODE = 6000;
}
