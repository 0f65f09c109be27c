package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * Stand-in for the QQ Open SDK's IRequestListener: the failures of an Open API request.
 */
public interface IRequestListener {
    void onMalformedURLException(MalformedURLException e);

    void onSocketTimeoutException(SocketTimeoutException e);

    void onIOException(IOException e);
}
