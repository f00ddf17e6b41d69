// Stand-in for the pay platform's result codes; the pay platform and its billing are not rebuilt here.
package com.fengling.platformsdk.common;

public enum Constants {
    FL_ACTION_RET_INIT_SUCCESS,
    FL_ACTION_RET_INIT_FAIL,
    FL_INIT_GOOGLE_SUCCESS,
    FL_INIT_GOOGLE_FAIL,
    FL_PAYRESULT_SUCCESS,
    FL_PAYRESULT_WAITTING,
    FL_PAYRESULT_CANCEL,
    FL_PAYRESULT_FAIL
}
