package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of user/registerAndroidToken. Only whether it succeeded matters.
 */
public class TokenSubmissionResponse extends BaseResponse {
}
