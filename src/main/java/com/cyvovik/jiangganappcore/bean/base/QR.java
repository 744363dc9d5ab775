/*
 * Pairs a QR code's data string with a type code, where TYPE_GROUP is 1 and TYPE_FRIEND is 2.
 */
package com.cyvovik.jiangganappcore.bean.base;

public class QR {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_FRIEND = 2;

    public String data;
    public int type;
}
