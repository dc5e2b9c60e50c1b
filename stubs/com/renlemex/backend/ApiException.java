/*
 * Stand-in for the app's backend (the server at the base URL, which can't be had here): a refused
 * request. It becomes {"success": false, "error": {"code": code, "desc": desc}} with the HTTP
 * status given. Only token problems answer 401: the app signs out on a 401/403 unless the error
 * code is 503 (token expired, refresh it), so every other refusal uses 400 or 404.
 */
package com.renlemex.backend;

final class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    final int code;

    ApiException(int status, int code, String desc) {
        super(desc);
        this.status = status;
        this.code = code;
    }

    static ApiException badRequest(String desc) {
        return new ApiException(400, 400, desc);
    }

    static ApiException notFound(String desc) {
        return new ApiException(404, 404, desc);
    }
}
