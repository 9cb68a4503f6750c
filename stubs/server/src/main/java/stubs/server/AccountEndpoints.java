package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The account jobs around the login: picture captchas, SMS codes (login, registration, password
 * reset, WeChat binding), WeChat sign-in, registration requests, the accounts of one person
 * (switching the login site) and the app update service of the update host.
 * <p>
 * WeChat's own sign-in is not rebuilt: the stand-in maps authorization codes to WeChat users
 * (wxCodes, wxUsers in account.json). Tokens the app sends RSA-encrypted with a public key whose
 * private half nobody has here can't be read back; such requests are matched to the stand-in's
 * own open sessions (SMS login, WeChat sign-in) instead, and a password that arrives that way is
 * stored unreadable.
 */
final class AccountEndpoints {
    /** How long an SMS code, an SMS login session or a WeChat sign-in stays valid. */
    static final long VALID_MILLIS = 5 * 60 * 1000;
    private static final Random RANDOM = new Random();
    /** Digits 0-9 drawn on a 3x5 grid, row by row. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("account.json");

        // A picture captcha for a device and a purpose; its text is kept for the SMS request.
        server.on("web/captchaImage/kaptchaForApp.jpg", call -> {
            String device = call.field("deviceID");
            String type = call.field("type");
            if (device == null || device.isEmpty() || type == null || type.isEmpty()) {
                throw new Rejection("缺少设备或验证码类型");
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                text.append(RANDOM.nextInt(10));
            }
            store.table("captchas").removeIf(r -> device.equals(Json.text(r, "deviceID")) && type.equals(Json.text(r, "type")));
            ObjectNode captcha = Json.object();
            captcha.put("deviceID", device);
            captcha.put("type", type);
            captcha.put("text", text.toString());
            store.insert("captchas", captcha);
            return captchaImage(text.toString());
        });

        // --- SMS login ---
        server.on("verifyCode/generateVerifyCodeForV5AppLogin", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            checkCaptcha(store, call, "ZSWW_SMS_LOGIN", Json.text(data, "imgVerifyCode"));
            accountsOf(store, mobile);
            issueCode(store, mobile, "LOGIN");
            return Reply.ok(null);
        });

        // The code checked: the accounts of the mobile and a session token (udf2) for the login.
        server.on("user/loginForVerifyCode", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            String code = Rejection.required(data, "verifyCode", "验证码不能为空");
            validCode(store, mobile, "LOGIN", code).put("used", true);
            ObjectNode session = Json.object();
            session.put("token", UUID.randomUUID().toString());
            session.put("mobile", mobile);
            session.put("expiresAt", System.currentTimeMillis() + VALID_MILLIS);
            store.insert("smsSessions", session);
            ObjectNode info = Json.object();
            info.put("udf2", session.get("token").asText());
            info.set("voList", accountsOf(store, mobile));
            return Reply.ok(info);
        });

        // The session token comes back encrypted; the open session of the account's mobile is used.
        server.on("user/veifyCodeLogin", call -> {
            JsonNode data = call.data();
            requireCipher(Json.text(data, "verifytoken"), "登录凭证无效");
            ObjectNode user = account(store, data.path("userId").asText(), Json.text(data, "userName"));
            ObjectNode session = openSession(store, "smsSessions", s -> Objects.equals(Json.text(user, "mobile"), Json.text(s, "mobile")));
            if (session == null) {
                throw new Rejection("登录凭证已失效，请重新获取验证码");
            }
            session.put("used", true);
            return Reply.ok(LoginEndpoints.loginResult(store, user, "loginByVerifyCode"));
        });

        // --- Registration ---
        server.on("verifyCode/generateVerifyCodeForUserRegister", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            checkCaptcha(store, call, "ZSWW_REGISTER", Json.text(data, "imgVerifyCode"));
            issueCode(store, mobile, "REGISTER");
            return Reply.ok(null);
        });

        server.on("verifyCode/checkVerifyCodeForUserRegister", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            validCode(store, mobile, "REGISTER", Rejection.required(data, "code", "验证码不能为空"));
            return Reply.ok(null);
        });

        // Stored as a request waiting for the site's approval.
        server.on("userRegister/createUserRegister", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            ObjectNode code = validCode(store, mobile, "REGISTER", Rejection.required(data, "udf1", "验证码不能为空"));
            Rejection.required(data, "userNameCN", "姓名不能为空");
            Rejection.required(data, "userPassword", "密码不能为空");
            Rejection.required(data, "identity", "身份证号不能为空");
            Rejection.required(data, "jobId", "请选择岗位");
            String siteCode = Rejection.required(data, "ownerSiteCode", "站点编号不能为空");
            if (store.find("sites", "code", siteCode) == null) {
                throw new Rejection("站点编号不存在");
            }
            if (!data.path("haveSignPolicy").asBoolean()) {
                throw new Rejection("请先阅读并同意隐私政策");
            }
            code.put("used", true);
            ObjectNode request = ((ObjectNode) data).deepCopy();
            request.remove("id");
            request.put("status", "PENDING");
            store.insert("userRegisters", request);
            ObjectNode shown = request.deepCopy();
            shown.remove("userPassword");
            return Reply.ok(shown);
        });

        // --- Forgotten password ---
        server.on("verifyCode/generateVerifyCodeForV5AppResetPassword", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            checkCaptcha(store, call, "ZSWW_RESET_PASSWORD", Json.text(data, "imgVerifyCode"));
            accountsOf(store, mobile);
            issueCode(store, mobile, "RESET");
            return Reply.ok(null);
        });

        server.on("verifyCode/checkVerifyCodeForV5AppResetPasswordAndGetUserList", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "mobile", "手机号不能为空");
            validCode(store, mobile, "RESET", Rejection.required(data, "udf1", "验证码不能为空")).put("checked", true);
            List<ObjectNode> accounts = new ArrayList<>();
            accountsOf(store, mobile).forEach(a -> accounts.add((ObjectNode) a));
            return Reply.okList(accounts);
        });

        // The new password replaces the old one; sent encrypted, it is kept as the unreadable text.
        server.on("user/resetPasswordForV5App", call -> {
            JsonNode data = call.data();
            String userName = Rejection.required(data, "userName", "请选择要重置的用户");
            String password = Rejection.required(data, "password", "密码不能为空");
            String codeText = Rejection.required(data, "udf1", "验证码不能为空");
            ObjectNode user = store.find("users", "userName", userName);
            if (user == null) {
                throw new Rejection("用户不存在");
            }
            ObjectNode code = validCode(store, Json.text(user, "mobile"), "RESET", codeText);
            if (!code.path("checked").asBoolean()) {
                throw new Rejection("请先验证手机号");
            }
            code.put("used", true);
            user.remove("passwordCipher");
            if (isCipher(password)) {
                user.remove("password");
                user.put("passwordCipher", password);
            } else {
                user.put("password", password);
            }
            return Reply.ok(null);
        });

        // --- WeChat ---
        // The code maps to a WeChat user; its bound mobile decides bind, register or login.
        server.on("user/wxPrepareLoginByWXCode", call -> {
            String code = call.data().isTextual() ? call.data().asText() : null;
            if (code == null || code.isEmpty()) {
                throw new Rejection("未获取到微信授权code");
            }
            ObjectNode auth = store.find("wxCodes", "code", code);
            if (auth == null) {
                throw new Rejection("微信授权失败，请重新登录");
            }
            ObjectNode wxUser = store.find("wxUsers", "unionId", Json.text(auth, "unionId"));
            ObjectNode token = Json.object();
            token.put("token", UUID.randomUUID().toString());
            token.put("unionId", Json.text(wxUser, "unionId"));
            token.put("expiresAt", System.currentTimeMillis() + VALID_MILLIS);
            store.insert("wxTokens", token);
            String mobile = Json.text(wxUser, "mobile");
            ObjectNode jump = Json.object();
            jump.put("wxToken", token.get("token").asText());
            jump.put("mobile", mobile);
            ObjectNode info = Json.object();
            if (mobile == null) {
                jump.put("jumpStr", "BIND");
            } else if (store.where("users", "mobile", mobile).isEmpty()) {
                jump.put("jumpStr", "REGISTER");
            } else {
                jump.put("jumpStr", "LOGIN");
                info.set("voList", accountsOf(store, mobile));
            }
            info.set("wxJumpVo", jump);
            return Reply.ok(info);
        });

        server.on("verifyCode/getPhoneVerifyCode", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "phoneNum", "手机号不能为空");
            requireCipher(Json.text(data, "wxToken"), "微信授权已失效，请重新登录");
            if (pendingBind(store) == null) {
                throw new Rejection("微信授权已失效，请重新登录");
            }
            issueCode(store, mobile, "WX_BIND");
            return Reply.ok(null);
        });

        // Binds the WeChat user of the latest open sign-in that waits for a mobile.
        server.on("user/wxBindPhone", call -> {
            JsonNode data = call.data();
            String mobile = Rejection.required(data, "phoneNum", "手机号不能为空");
            requireCipher(Json.text(data, "wxToken"), "微信授权已失效，请重新登录");
            ObjectNode code = validCode(store, mobile, "WX_BIND", Rejection.required(data, "verifyCode", "验证码不能为空"));
            ObjectNode wxUser = pendingBind(store);
            if (wxUser == null) {
                throw new Rejection("微信授权已失效，请重新登录");
            }
            code.put("used", true);
            wxUser.put("mobile", mobile);
            ObjectNode bound = Json.object();
            bound.put("phoneNum", mobile);
            return Reply.ok(bound);
        });

        server.on("user/wxLogin", call -> {
            JsonNode data = call.data();
            requireCipher(Json.text(data, "wxToken"), "微信授权已失效，请重新登录");
            ObjectNode user = account(store, data.path("userId").asText(), Json.text(data, "userName"));
            ObjectNode token = openSession(store, "wxTokens", t -> {
                ObjectNode wxUser = store.find("wxUsers", "unionId", Json.text(t, "unionId"));
                return Objects.equals(Json.text(user, "mobile"), Json.text(wxUser, "mobile"));
            });
            if (token == null) {
                throw new Rejection("微信授权已失效，请重新登录");
            }
            token.put("used", true);
            return Reply.ok(LoginEndpoints.loginResult(store, user, "loginByWeixin"));
        });

        // --- The accounts (sites) of the logged-in person, a page at a time, filtered by a name. ---
        server.on("user/getUserList", call -> {
            ObjectNode current = Rejection.user(store, call);
            JsonNode data = call.data();
            String keyword = Json.text(data, "userNameCN");
            int page = Math.max(1, data.path("currentPage").asInt(1));
            int size = Math.max(1, data.path("pageSize").asInt(50));
            List<JsonNode> matching = new ArrayList<>();
            for (JsonNode account : accountsOf(store, Json.text(current, "mobile"))) {
                if (keyword == null || contains(account, "ownerSiteName", keyword)
                        || contains(account, "ownerSiteCode", keyword) || contains(account, "userNameCN", keyword)) {
                    matching.add(account);
                }
            }
            ObjectNode result = Json.object();
            result.put("currentPage", page);
            result.put("pageSize", size);
            ArrayNode rows = result.putArray("voList");
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                rows.add(matching.get(i));
            }
            return Reply.ok(result);
        });

        // --- The update host (NetConfigs.UPDATE_BASE_URL): plain JSON, no envelope. ---
        server.on("update.example/ZSWW/v1/ApkCheckUpdateService/ApkCheckUpdate", call -> {
            String packageName = unquote(call.field("packageName"));
            double revision = parseRevision(unquote(call.field("revision")));
            ObjectNode latest = latestVersion(store, packageName);
            ObjectNode info = Json.object();
            if (latest == null) {
                info.put("hasupdate", false);
                info.put("serverflag", 1);
                info.put("servermessage", "未知的应用 " + packageName);
                return info;
            }
            info.put("hasupdate", latest.path("revision").asDouble() > revision);
            info.put("currentrevision", latest.path("revision").asDouble());
            info.put("forceupdate", latest.path("forceUpdate").asBoolean());
            info.put("publishdate", Json.text(latest, "publishDate"));
            info.put("description", Json.text(latest, "description"));
            byte[] apk = apkOf(latest);
            info.put("apkfilename", apkName(latest));
            info.put("apkfilemd5", md5(apk));
            info.put("apkfilelength", apk.length);
            return info;
        });

        // The whole package of the latest version (no patches here: "ver" 2 asks for one).
        server.on("update.example/ZSWW/v1/ApkCheckUpdateService/ApkDownloadUpdateFile", call -> {
            ObjectNode latest = latestVersion(store, call.field("pkgname"));
            if (latest == null || latest.path("revision").asDouble() <= parseRevision(call.field("revision"))) {
                throw new Rejection("没有可下载的新版本");
            }
            if (!"1".equals(call.field("ver"))) {
                throw new Rejection("没有增量包");
            }
            return apkOf(latest);
        });
    }

    /** The accounts of a mobile, as the app lists them (no passwords); refused when there is none. */
    static ArrayNode accountsOf(Store store, String mobile) {
        ArrayNode accounts = Json.array();
        for (ObjectNode user : store.where("users", "mobile", mobile)) {
            ObjectNode shown = user.deepCopy();
            shown.remove("password");
            shown.remove("passwordCipher");
            accounts.add(shown);
        }
        if (accounts.isEmpty()) {
            throw new Rejection("该手机号未绑定账号");
        }
        return accounts;
    }

    private static ObjectNode account(Store store, String userId, String userName) {
        ObjectNode user = store.find("users", "id", userId);
        if (user == null || !Json.text(user, "userName").equals(userName)) {
            throw new Rejection("用户不存在");
        }
        return user;
    }

    /** The typed text must be the one of the device's last picture of that purpose, which is used up. */
    private static void checkCaptcha(Store store, Call call, String type, String typed) {
        if (typed == null) {
            throw new Rejection("请输入图片验证码");
        }
        String device = Json.text(call.req(), "deviceID");
        ObjectNode captcha = null;
        for (ObjectNode row : store.table("captchas")) {
            if (type.equals(Json.text(row, "type")) && Json.text(row, "deviceID").equals(device)) {
                captcha = row;
            }
        }
        if (captcha == null) {
            throw new Rejection("图片验证码已失效，请刷新");
        }
        store.table("captchas").remove(captcha);
        if (!Json.text(captcha, "text").equalsIgnoreCase(typed.trim())) {
            throw new Rejection("图片验证码错误");
        }
    }

    /** A new 6-digit code for the mobile; earlier codes of the same purpose no longer count. */
    private static void issueCode(Store store, String mobile, String purpose) {
        for (ObjectNode row : store.where("smsCodes", "mobile", mobile)) {
            if (purpose.equals(Json.text(row, "purpose"))) {
                row.put("used", true);
            }
        }
        ObjectNode code = Json.object();
        code.put("mobile", mobile);
        code.put("purpose", purpose);
        code.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        code.put("expiresAt", System.currentTimeMillis() + VALID_MILLIS);
        code.put("used", false);
        store.insert("smsCodes", code);
    }

    private static ObjectNode validCode(Store store, String mobile, String purpose, String typed) {
        for (ObjectNode row : store.where("smsCodes", "mobile", mobile)) {
            if (purpose.equals(Json.text(row, "purpose")) && !row.path("used").asBoolean()
                    && row.path("expiresAt").asLong() > System.currentTimeMillis()
                    && Json.text(row, "code").equals(typed.trim())) {
                return row;
            }
        }
        throw new Rejection("验证码错误或已过期");
    }

    private static ObjectNode openSession(Store store, String table, java.util.function.Predicate<ObjectNode> matches) {
        for (ObjectNode row : store.table(table)) {
            if (!row.path("used").asBoolean() && row.path("expiresAt").asLong() > System.currentTimeMillis()
                    && matches.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The WeChat user of the latest open sign-in whose WeChat user has no mobile yet, or null. */
    private static ObjectNode pendingBind(Store store) {
        ObjectNode found = null;
        for (ObjectNode token : store.table("wxTokens")) {
            ObjectNode wxUser = store.find("wxUsers", "unionId", Json.text(token, "unionId"));
            if (!token.path("used").asBoolean() && token.path("expiresAt").asLong() > System.currentTimeMillis()
                    && Json.text(wxUser, "mobile") == null) {
                found = wxUser;
            }
        }
        return found;
    }

    /** Text the app encrypted with a 1024-bit RSA key: Base64 of one 128-byte block. */
    static boolean isCipher(String text) {
        try {
            return text != null && Base64.getMimeDecoder().decode(text).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void requireCipher(String text, String message) {
        if (!isCipher(text)) {
            throw new Rejection(message);
        }
    }

    private static boolean contains(JsonNode row, String field, String keyword) {
        String value = Json.text(row, field);
        return value != null && value.contains(keyword);
    }

    private static byte[] captchaImage(String text) throws IOException {
        int cell = 6;
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x9AA5B1));
        for (int i = 0; i < 4; i++) {
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            int x0 = 8 + i * 23;
            int y0 = 5 + RANDOM.nextInt(4);
            for (int p = 0; p < glyph.length(); p++) {
                if (glyph.charAt(p) == '1') {
                    g.fillRect(x0 + (p % 3) * cell, y0 + (p / 3) * cell, cell, cell);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static ObjectNode latestVersion(Store store, String packageName) {
        ObjectNode latest = null;
        for (ObjectNode row : store.where("appVersions", "packageName", packageName)) {
            if (latest == null || row.path("revision").asDouble() > latest.path("revision").asDouble()) {
                latest = row;
            }
        }
        return latest;
    }

    private static String apkName(ObjectNode version) {
        return Json.text(version, "packageName") + "-" + version.path("revision").asText() + ".apk";
    }

    /** The stand-in's package of a version: a zip naming it, the same bytes for each request. */
    private static byte[] apkOf(ObjectNode version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((Json.text(version, "packageName") + " " + version.path("revision").asText() + " "
                    + Json.text(version, "versionName")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The app sends each form value in double quotes. */
    private static String unquote(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private static double parseRevision(String revision) {
        try {
            return revision == null ? 0 : Double.parseDouble(revision);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
