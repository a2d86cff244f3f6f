/*
 * A CallBackHelper1 taking any Object reply, for callers that parse replies themselves.
 */
package com.norrilia.task;

import com.bigkoo.svprogresshud.SVProgressHUD;

public abstract class CallBackHelper extends CallBackHelper1<Object> {

    public CallBackHelper(SVProgressHUD svProgressHUD) {
        super(svProgressHUD);
    }
}
