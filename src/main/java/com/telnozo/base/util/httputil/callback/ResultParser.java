package com.telnozo.base.util.httputil.callback;

import com.telnozo.base.util.httputil.RetObj;

public interface ResultParser {

    /**
     * parse response to result
     *
     * @param data bytes
     * @return result
     */
    RetObj parse(byte[] data);

    byte[] fetchBytes(String path);

    String encode(String key);

}
