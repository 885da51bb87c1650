/*
 * Hands out running numbers per key from a map stored as a calculator attribute under SEQMAP, so
 * repeated calls with the same first argument in one calculator return 1, 2, 3 and so on.
 */
package com.fr.function;

import com.fr.script.AbstractFunction;
import com.fr.stable.Primitive;
import com.fr.stable.script.CalculatorKey;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;

import java.util.HashMap;
import java.util.Map;

public class SEQ extends AbstractFunction {
    public static final CalculatorKey SEQMAP = CalculatorKey.createKey("SEQMAP");
    /**
     * Map key used when the first argument is absent or null, so all such calls share one counter.
     */
    private static final Object NULL = new Object();

    @Override
    public Object run(Object[] args) {
        Object key = null;
        if (args.length > 0) {
            key = args[0];
        }
        if (key == null) {
            key = NULL;
        }
        int count = 1;
        CalculatorProvider cal = getCalculatorProvider();
        if (cal == null) {
            return Primitive.NULL;
        }
        Object obj = cal.getAttribute(SEQMAP);
        Map map;
        if (obj instanceof Map) {
            map = (Map) obj;
        } else {
            map = new HashMap();
            cal.setAttribute(SEQMAP, map);
        }
        // Locks on the static SEQMAP key, so updates serialize across all calculators; a stored
        // value that is not an Integer restarts the count at 1.
        synchronized (SEQMAP) {
            obj = map.get(key);
            if (obj instanceof Integer) {
                count = ((Integer) obj).intValue() + 1;
            }
            map.put(key, count);
        }
        return count;
    }


    public Function.Type getType() {
        return Function.OTHER;
    }
}
