package com.fr.cbb.func.impl.report;

import com.fr.cbb.func.impl.BaseFunc;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * ENCODE(text[, charset]): the text percent-encoded (a space as %20), UTF-8 by default.
 */
public class ENCODEFunc extends BaseFunc {

    public ENCODEFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        return URLEncoder.encode(text(args[0]), Charset.forName(args.length > 1 ? text(args[1]) : "UTF-8")).replace("+", "%20");
    }
}
