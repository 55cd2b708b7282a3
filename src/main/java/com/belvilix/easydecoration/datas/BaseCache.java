/*
 * A count-limited cache from the library whose limit is passed straight to the parent constructor.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.performance.cache.CountLimitCache;

public class BaseCache<Key, Data> extends CountLimitCache<Key, Data> {

    public BaseCache(int countLimit) {
        super(countLimit);
    }
}
