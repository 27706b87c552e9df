/*
 * Callback that receives a finished request together with its response; BaseActivity implements
 * it.
 */
package com.http.network.listener;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;

public interface OnResultDataListener {
    void onResult(RequestWork request, ResponseWork response) throws Exception;
}
