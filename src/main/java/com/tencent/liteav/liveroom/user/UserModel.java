/*
 * Serializable user identity with public mutable fields; TCAudienceSwipeActivity reads it from the
 * "data" extra and finishes when it is missing.
 */
package com.tencent.liteav.liveroom.user;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;

    public UserModel(String userId, String userName, String userAvatar) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
