package com.fr.cbb.func.impl.report;

import com.fr.cbb.func.impl.BaseFunc;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * DECODE(text[, charset]): the URL-encoded text decoded, UTF-8 by default.
 */
public class DECODEFunc extends BaseFunc {

    public DECODEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return URLDecoder.decode(text(args[0]), Charset.forName(args.length > 1 ? text(args[1]) : "UTF-8"));
    }
}
