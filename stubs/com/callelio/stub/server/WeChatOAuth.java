// Stand-in for WeChat's OAuth host (https://api.weixin.qq.com, /sns/oauth2/access_token and
// /sns/userinfo), answered by the OssServer's HTTPS server. The WeChat app's part, a user agreeing
// to log in, is authorize(), which gives the one-time code the app then trades for a token.
package com.callelio.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WeChatOAuth {
    static final String HOST = "api.weixin.qq.com";
    private static final Map<String, JsonObject> CODES = new HashMap<>(), TOKENS = new HashMap<>();

    private WeChatOAuth() {
    }

    /** A WeChat user agrees to log in to the app: the code WeChat hands back to it. */
    public static synchronized String authorize(String openid, String unionid, String nickname, String headimgurl) {
        JsonObject u = new JsonObject();
        u.addProperty("openid", openid);
        u.addProperty("unionid", unionid);
        u.addProperty("nickname", nickname);
        u.addProperty("headimgurl", headimgurl);
        String code = UUID.randomUUID().toString();
        CODES.put(code, u);
        return code;
    }

    static synchronized void exchange(HttpExchange x) throws IOException {
        Map<String, String> q = MallServer.query(x);
        JsonObject out = new JsonObject();
        String path = x.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            // a code is good once, for the app it was issued to
            JsonObject u = "authorization_code".equals(q.get("grant_type")) && q.get("appid") != null ? CODES.remove(q.get("code")) : null;
            if (u == null) {
                out.addProperty("errcode", 40029);
                out.addProperty("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, u);
                out.addProperty("access_token", token);
                out.addProperty("expires_in", 7200);
                out.addProperty("openid", u.get("openid").getAsString());
                out.addProperty("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            JsonObject u = TOKENS.get(q.get("access_token"));
            if (u == null || !u.get("openid").getAsString().equals(q.get("openid"))) {
                out.addProperty("errcode", 40001);
                out.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                out = u;
            }
        } else {
            out.addProperty("errcode", 40066);
            out.addProperty("errmsg", "invalid url");
        }
        // UTF-8, and, as the host's own replies, naming no charset
        MallServer.reply(x, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
