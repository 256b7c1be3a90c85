// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.android.user.bean;

/** The signed-in account: user name (phone accounts "code-phone", email accounts the email), nickname, avatar. */
public class User {
    private final String username;
    private String nickName;
    private String headPic;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
