package com.tencent.open.utils;

/**
 * Stand-in for the QQ Open SDK's HttpUtils: the two failures that a request listener names.
 */
public class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
