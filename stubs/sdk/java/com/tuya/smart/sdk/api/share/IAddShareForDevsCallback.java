// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.api.share;

import com.tuya.smart.sdk.bean.AddShareInfoBean;

/** Answer to sharing devices with another account. */
public interface IAddShareForDevsCallback {
    void onSuccess(AddShareInfoBean bean);

    void onError(String code, String error);
}
