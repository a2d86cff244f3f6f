package com.norrilia.task.activity;

/**
 * 绑定电话: for a user with no number on file, so it starts empty.
 */
public class NewTelActivity extends ChangeTelActivity {

    /**
     * Only the title differs; the "tel" extra key and the telephone field are kept.
     */
    @Override
    protected String getTitleText() {
        return "绑定电话";
    }
}
