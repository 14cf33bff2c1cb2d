// Stand-in for Tencent IM's REST host (https://console.tim.qq.com), answered by the OssServer's HTTPS server.
// modify_group_base_info pushes the group's new notification or app-defined data to the members of the
// group, a live room's group (id = room id) through the TRTCLiveRoom stand-in.
package com.callelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.liteav.liveroom.GenerateUserSig;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ImRest {
    static final String HOST = "console.tim.qq.com";

    private ImRest() {
    }

    static synchronized void exchange(HttpExchange x) throws IOException {
        Map<String, String> q = MallServer.query(x);
        int code = 0;
        String info = "";
        String sig = q.get("usersig");
        // Only this command is served; others get 10003, and sdkappid, random and contenttype are
        // not checked.
        if (!"POST".equals(x.getRequestMethod()) || !x.getRequestURI().getPath().equals("/v4/group_open_http_svc/modify_group_base_info")) {
            code = 10003;
            info = "invalid command";
        } else if (!"administrator".equals(q.get("identifier"))) {
            code = 10007;
            info = "identifier is not an app administrator";
        } else if (sig == null || !sig.equals(GenerateUserSig.genTestUserSig("administrator"))) {
            code = 70003;
            info = "usersig check failed";
        } else {
            JsonObject b = JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String group = b.has("GroupId") ? b.get("GroupId").getAsString() : "";
            // Nothing is stored as the service stores a group profile: only Notification,
            // red_packet and recomend_goods reach the room.
            Map<String, String> change = new HashMap<>();
            if (b.has("Notification")) change.put("Notification", b.get("Notification").getAsString());
            if (b.has("AppDefinedData")) for (JsonElement e : b.getAsJsonArray("AppDefinedData")) {
                change.put(e.getAsJsonObject().get("Key").getAsString(), e.getAsJsonObject().get("Value").getAsString());
            }
            int room = group.matches("\\d{1,9}") ? Integer.parseInt(group) : -1;
            if (!TRTCLiveRoom.pushGroupChange(room, d -> {
                if (change.containsKey("Notification")) d.onRoomNoticeChange(change.get("Notification"));
                if (change.containsKey("red_packet")) d.onRoomRedPacket(change.get("red_packet"));
                if (change.containsKey("recomend_goods")) d.onRoomGoodsShelves(change.get("recomend_goods"));
            })) {
                code = 10010;
                info = "group id invalid or group not exist";
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ActionStatus", code == 0 ? "OK" : "FAIL");
        out.addProperty("ErrorCode", code);
        out.addProperty("ErrorInfo", info);
        MallServer.reply(x, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
