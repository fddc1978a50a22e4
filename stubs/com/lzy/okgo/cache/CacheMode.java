/* Stand-in for OkGo 3's CacheMode: the app only asks for NO_CACHE, which is what the stand-in does. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
