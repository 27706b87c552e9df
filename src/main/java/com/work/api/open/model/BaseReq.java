/*
 * Root of the request types here; it extends RequestWork and adds nothing itself.
 */
package com.work.api.open.model;

import com.http.network.model.RequestWork;

public class BaseReq extends RequestWork {
}
