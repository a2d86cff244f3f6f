/*
 * Same edit screen, titled for the signature and posting the signature field.
 */
package com.norrilia.task.activity;

/**
 * 修改签名
 */
public class ChangeSignActivity extends ChangeNikeNameActivity {

    @Override
    protected String getTitleText() {
        return "修改签名";
    }

    @Override
    protected String getField() {
        return "signature";
    }
}
