// Stand-in for ReactiveBilling 0.2 Response: a Play billing response code (0 = OK, 1 = user cancelled).
package com.github.lukaspili.reactivebilling.response;

public class Response {
    private final int responseCode;

    public Response(int responseCode) { this.responseCode = responseCode; }

    public int getResponseCode() { return responseCode; }
    public boolean isSuccess() { return responseCode == 0; }
}
