/*
 * An HTTP request generator whose equality and hash rely on getParams() alone. Two generators with
 * equal params compare equal and hash alike in maps and caches.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class BaseRequestGenerator extends HttpRequestGenerator {

    public BaseRequestGenerator(String url) {
        super(url);
    }

    public BaseRequestGenerator(BaseRequestGenerator generator) {
        super(generator);
    }

    @Override
    public int hashCode() {
        return getParams().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && (obj instanceof BaseRequestGenerator)) {
            BaseRequestGenerator other = (BaseRequestGenerator) obj;
            // Params that are the same object match, including both null; otherwise the params'
            // own equals decides.
            if (getParams() == other.getParams() || (getParams() != null && getParams().equals(other.getParams()))) {
                result = true;
            }
        }
        return result;
    }
}
