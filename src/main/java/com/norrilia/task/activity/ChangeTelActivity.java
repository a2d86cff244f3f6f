package com.norrilia.task.activity;

/**
 * 修改电话: starts with the number on file, given as "tel".
 */
public class ChangeTelActivity extends ChangeNikeNameActivity {

    @Override
    protected String getTitleText() {
        return "修改电话";
    }

    @Override
    protected String getExtraKey() {
        // Callers pass the current number under "tel"; NewTelActivity inherits this key.
        return "tel";
    }

    @Override
    protected String getField() {
        return "telephone";
    }
}
