// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.trade.biz.login;

/** There is no Taobao account service here, so sign-in and sign-out always fail. */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String NO_ACCOUNT = "no Taobao account is available here";

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, NO_ACCOUNT);
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onFailure(-1, NO_ACCOUNT);
    }
}
