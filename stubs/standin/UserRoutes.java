/*
 * Routes every account action to one handler, locked on the class, which also guards the shared
 * maps keyed by "zone mobile" and by user id. The handler first copies multipart fields into the
 * request's parameters. SMS code, register, login, forgot password and token refresh are answered
 * without a token. Every other action needs a known userId whose current accessToken matches and
 * has not expired. Avatars stored by the upload action are served under AVATAR, with Range
 * support.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stands in for the account service that com.elnenor.beautyaccount calls (sign-in is not rebuilt):
 * login, SMS code, register, forgot password, user info, info update, password change, token
 * refresh, daily login record and avatar upload, on the paths LoginConfig builds
 * ({@code .../api/public/index.php?r=...}). Accounts live in memory; one is there from the start
 * (+86 13800138000, password 12345678). The SMS code is printed to the log, not sent.
 * Answers: HTTP 200 with the JSON the app reads, or an error status with {"code", "desc"}.
 */
public class UserRoutes {
    static final String[] ACTIONS = {"MessageVerify/SendSmsVerifyCode", "OAuth/Register", "OAuth/Login", "OAuth/Forget",
            "OAuth/RefreshToken", "User/GetUserInfo", "User/UpdateUserInfo", "OAuth/ChangePassword", "User/LoginAction",
            "Common/UploadPicLimitOne"};
    static final String AVATAR = "/account/avatar/";
    /** Access tokens last two hours. */
    static final long TOKEN_LIFE = 2 * 3600 * 1000L;
    static final int REGISTER_CREDIT = 10;
    static final int COMPLETE_CREDIT = 5;
    static final int DAILY_LOGIN_CREDIT = 2;

    static class Account {
        long userId;
        String zone, mobile, password, accessToken, refreshToken;
        long expireTime, addTime;
        String nickname = "", icon = "", sex = "", year = "0", month = "0", day = "0", locationId = "", locationIdTree = "";
    }

    private static final Map<String, Account> byPhone = new HashMap<>();
    private static final Map<Long, Account> byId = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();
    private static final Random random = new Random();
    private static long nextId = 10001;
    private static StandInServer server;

    public static void register(StandInServer s) {
        server = s;
        for (String action : ACTIONS) {
            s.route("r=" + action, UserRoutes::handle);
        }
        s.route(AVATAR, r -> {
            byte[] data;
            synchronized (UserRoutes.class) {
                data = avatars.get(r.path().substring(AVATAR.length()));
            }
            if (data == null) {
                r.status(404, "no avatar");
            } else {
                r.bytes("image/png", data);
            }
        });
        synchronized (UserRoutes.class) {
            if (byId.isEmpty()) {
                Account a = create("86", "13800138000", "12345678");
                a.nickname = "小明";
            }
        }
    }

    private static synchronized void handle(StandInServer.Request r) throws Exception {
        String action = String.valueOf(r.param("r"));
        Map<String, byte[]> parts = multipart(r);
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            r.params().put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        switch (action) {
            case "MessageVerify/SendSmsVerifyCode": {
                String key = r.param("zoneNum") + " " + r.param("mobile");
                boolean known = byPhone.containsKey(key);
                if ("register".equals(r.param("type")) && known) {
                    error(r, 400, 10002, "该手机号已注册");
                } else if ("find".equals(r.param("type")) && !known) {
                    error(r, 400, 10003, "该手机号未注册");
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    smsCodes.put(key, code);
                    System.out.println("[stand-in] SMS code for +" + key + ": " + code);
                    r.json(new JSONObject());
                }
                return;
            }
            case "OAuth/Register": {
                if (!takeCode(r)) {
                    error(r, 400, 10004, "验证码错误");
                } else if (byPhone.containsKey(r.param("zoneNum") + " " + r.param("mobile"))) {
                    error(r, 400, 10002, "该手机号已注册");
                } else {
                    Account a = create(r.param("zoneNum"), r.param("mobile"), r.param("password"));
                    r.json(new JSONObject().put("accessInfo", accessInfo(a))
                            .put("addCreditConditionEO", new JSONObject().put("firstRegisterAddNum", REGISTER_CREDIT)));
                }
                return;
            }
            case "OAuth/Login": {
                Account a = byPhone.get(r.param("zoneNum") + " " + r.param("mobile"));
                if (a == null || !a.password.equals(r.param("password"))) {
                    error(r, 400, 10001, "手机号或密码错误");
                } else {
                    newTokens(a);
                    r.json(accessInfo(a));
                }
                return;
            }
            case "OAuth/Forget": {
                Account a = byPhone.get(r.param("zoneNum") + " " + r.param("mobile"));
                if (a == null) {
                    error(r, 400, 10003, "该手机号未注册");
                } else if (!takeCode(r)) {
                    error(r, 400, 10004, "验证码错误");
                } else {
                    a.password = r.param("password");
                    r.json(new JSONObject());
                }
                return;
            }
            case "OAuth/RefreshToken": {
                Account a = byId.get(parseId(r.param("userId")));
                if (a == null || !a.refreshToken.equals(r.param("refreshToken"))) {
                    error(r, 401, 10006, "登录信息已过期，请重新登录");
                } else {
                    newTokens(a);
                    r.json(accessInfo(a));
                }
                return;
            }
            default:
                break;
        }
        Account a = byId.get(parseId(r.param("userId")));
        if (a == null || !a.accessToken.equals(r.param("accessToken"))) {
            error(r, 401, 55951, "登录信息无效");
            return;
        }
        if (System.currentTimeMillis() > a.expireTime) {
            error(r, 401, 55952, "登录信息已过期");
            return;
        }
        switch (action) {
            case "User/GetUserInfo":
                r.json(new JSONObject().put("userId", String.valueOf(a.userId)).put("nickname", a.nickname)
                        .put("userIcon", a.icon).put("sex", a.sex).put("mobile", a.mobile).put("zoneNum", a.zone)
                        .put("signature", "").put("isRubbish", "0").put("isDel", "0").put("birthdayYear", a.year)
                        .put("birthdayMonth", a.month).put("birthdayDay", a.day).put("locationId", a.locationId)
                        .put("locationIdTree", a.locationIdTree).put("regTime", String.valueOf(a.addTime / 1000)));
                break;
            case "User/UpdateUserInfo": {
                JSONObject answer = new JSONObject();
                if (r.param("nickname") != null) {
                    a.nickname = r.param("nickname");
                }
                if (r.param("userIcon") != null) {
                    a.icon = r.param("userIcon");
                }
                if (r.param("sex") != null) {
                    answer.put("completeSexAddNum", a.sex.isEmpty() && !r.param("sex").isEmpty() ? COMPLETE_CREDIT : 0);
                    a.sex = r.param("sex");
                }
                if (r.param("locationId") != null) {
                    answer.put("completeAreaAddNum", a.locationId.isEmpty() ? COMPLETE_CREDIT : 0);
                    a.locationId = r.param("locationId");
                    StringBuilder tree = new StringBuilder();
                    for (int n = 3; n <= a.locationId.length(); n += 3) {
                        tree.append(tree.length() > 0 ? "," : "").append(a.locationId, 0, n);
                    }
                    a.locationIdTree = tree.toString();
                }
                if (r.param("birthdayYear") != null) {
                    answer.put("completeBirthdayAddNum", "0".equals(a.year) ? COMPLETE_CREDIT : 0);
                    a.year = r.param("birthdayYear");
                    a.month = String.valueOf(r.param("birthdayMonth"));
                    a.day = String.valueOf(r.param("birthdayDay"));
                }
                r.json(answer);
                break;
            }
            case "OAuth/ChangePassword":
                if (!a.password.equals(r.param("oldPassword"))) {
                    error(r, 400, 10005, "原密码错误");
                } else {
                    a.password = r.param("newPassword");
                    r.json(new JSONObject());
                }
                break;
            case "User/LoginAction":
                r.json(new JSONObject().put("code", 200).put("data", "true".equals(r.param("isFirst")) ? DAILY_LOGIN_CREDIT : 0));
                break;
            case "Common/UploadPicLimitOne": {
                byte[] file = parts.get("file");
                if (file == null || file.length == 0) {
                    error(r, 400, 10000, "没有图片");
                } else {
                    String name = a.userId + "-" + (avatars.size() + 1) + ".png";
                    avatars.put(name, file);
                    r.json(new JSONObject().put("picUrl", server.baseUrl() + AVATAR + name));
                }
                break;
            }
            default:
                r.status(404, "no account action " + action);
                break;
        }
    }

    private static Account create(String zone, String mobile, String password) {
        Account a = new Account();
        a.userId = nextId++;
        a.zone = zone;
        a.mobile = mobile;
        a.password = password;
        a.addTime = System.currentTimeMillis();
        newTokens(a);
        byPhone.put(zone + " " + mobile, a);
        byId.put(a.userId, a);
        return a;
    }

    private static void newTokens(Account a) {
        a.accessToken = UUID.randomUUID().toString().replace("-", "");
        a.refreshToken = UUID.randomUUID().toString().replace("-", "");
        a.expireTime = System.currentTimeMillis() + TOKEN_LIFE;
    }

    /** The code sent to this phone, used once. */
    private static boolean takeCode(StandInServer.Request r) {
        String code = smsCodes.get(r.param("zoneNum") + " " + r.param("mobile"));
        if (code == null || !code.equals(r.param("verifyCode"))) {
            return false;
        }
        smsCodes.remove(r.param("zoneNum") + " " + r.param("mobile"));
        return true;
    }

    private static JSONObject accessInfo(Account a) throws Exception {
        return new JSONObject().put("userId", a.userId).put("accessToken", a.accessToken).put("expireTime", a.expireTime)
                .put("refreshToken", a.refreshToken).put("appId", 1).put("addTime", a.addTime);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return -1;
        }
    }

    private static void error(StandInServer.Request r, int status, int code, String desc) throws Exception {
        r.status(status, new JSONObject().put("code", code).put("desc", desc).toString());
    }

    /** The parts of a multipart/form-data body by name (none for other bodies). */
    private static Map<String, byte[]> multipart(StandInServer.Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head || !part.endsWith("\r\n")) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
