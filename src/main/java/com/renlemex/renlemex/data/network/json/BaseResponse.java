package com.renlemex.renlemex.data.network.json;

/**
 * Envelope shared by every response of the API: {"success": true|false, "error": {"code": int,
 * "desc": String}, "data": ...}. The data part is declared by each subclass.
 */
public class BaseResponse {

    private boolean success;
    private ResponseError error;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the response carries no error object, as a successful one normally does.
     */
    public ResponseError getError() {
        return error;
    }

    public static class ResponseError {
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
