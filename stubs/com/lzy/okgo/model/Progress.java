/* Stand-in for OkGo 3's model.Progress: how much of a body has gone through. */
package com.lzy.okgo.model;

/**
 * Holds only the sizes and the fraction; OkGo's Progress also keeps speed and status.
 */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
