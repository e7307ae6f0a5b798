package com.chinamobile.icloud.im.aoe.util;

import org.json.JSONObject;

/** Reads the push server's answer: {"result":{"result_code":1,...}} or {"result_code":1}. */
public class AoiJSONParser {

    public static class Result {
        private final int resultCode;

        /**
         * Package-private, so only the parser makes results.
         */
        Result(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }

    /** A result code of -1 stands for an answer that can't be read. */
    public static Result parserResult(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONObject result = o.optJSONObject("result");
            // A non-object result falls back to the top level: {"result":0} gives -1.
            return new Result((result != null ? result : o).optInt("result_code", -1));
        } catch (Exception e) {
            // Unparsable text also gives -1.
            return new Result(-1);
        }
    }
}
