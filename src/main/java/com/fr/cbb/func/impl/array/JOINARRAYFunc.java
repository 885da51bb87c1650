package com.fr.cbb.func.impl.array;


public class JOINARRAYFunc extends ArrayFunc {

    public JOINARRAYFunc() {
        super(1);
    }

    @Override
    protected Object compute(Object[] args) {
        String separator = args.length > 1 ? text(args[1]) : ",";
        StringBuilder sb = new StringBuilder();
        for (Object value : array(args[0])) {
            sb.append(sb.length() > 0 ? separator : "").append(text(value));
        }
        return sb.toString();
    }
}
