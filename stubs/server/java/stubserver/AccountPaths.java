package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.raw;

import java.util.Map;
import java.util.Properties;
import java.util.Random;

/** Sign-in, SMS codes and registration (server sign-out is InfraPaths'); the single sign-on service's calls under /sso/. */
public final class AccountPaths {
    private static final Random RANDOM = new Random();
    private static final int MAX_FAILURES = 3;

    public static void register(StubServer s) {
        // the login screen's code, and the SMS verification screen's
        StubServer.Handler sendCode = (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            if (!known(a, phone)) {
                return map("success", false, "msg", "该号码不是本网用户");
            }
            sendCode(a, phone);
            return map("success", true, "msg", "动态密码已发送，请注意查收", "mark", "2");
        };
        s.register("/app/getDynamicPwByPhone.app", sendCode);
        s.register("/app/getDynamicPwByPhone_new.app", sendCode);

        // loginSort 01: service password; 02: the dynamic code in "password"
        s.register("/app/userLogin_new.app", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            String secret = p.getOrDefault("password", "");
            if (phone.isEmpty() || secret.isEmpty()) {
                return map("success", false, "msg", "手机号码和密码不能为空");
            }
            if ("02".equals(p.get("loginSort"))) {
                return takeCode(a, phone, secret) ? signIn(a, phone) : map("success", false, "msg", "动态密码错误或已失效");
            }
            String failures = "account.failures." + phone;
            int failed = Integer.parseInt(a.getProperty(failures, "0"));
            if (!secret.equals(password(a, phone))) {
                a.setProperty(failures, String.valueOf(failed + 1));
                return map("success", false, "msg", "手机号码或服务密码错误");
            }
            if (failed >= MAX_FAILURES) {
                // after repeated wrong passwords the number must be confirmed by an SMS code
                sendCode(a, phone);
                return map("success", false, "flag", "1", "msg", "请输入短信验证码完成登录");
            }
            return signIn(a, phone);
        });
        s.register("/app/userLoginDynamic.app", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            return takeCode(a, phone, p.getOrDefault("dynamicPassword", ""))
                    ? signIn(a, phone) : map("success", false, "msg", "动态密码错误或已失效");
        });
        // sign-in with the single sign-on token
        s.register("/app/loginByStaticAndLive.app", (p, a) -> {
            String phone = a.getProperty("account.token." + p.getOrDefault("appToken", ""));
            if (phone == null) {
                return map("success", false, "msg", "登录已失效，请重新登录");
            }
            Map<String, Object> answer = signIn(a, phone);
            answer.put("respTokenData", p.get("appToken"));
            return answer;
        });

        // the single sign-on service: bare answers with resultCode
        s.register("/sso/getSmsCode", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            if (!phone.matches("1\\d{10}")) {
                return raw(map("resultCode", 103108, "resultString", "手机号码格式错误"));
            }
            if (!"1".equals(p.get("interfaceCode")) && !known(a, phone)) {
                return raw(map("resultCode", 103106, "resultString", "该号码未注册"));
            }
            sendCode(a, phone);
            return raw(map("resultCode", 102000, "resultString", "获取验证码成功"));
        });
        s.register("/sso/getAccessTokenByCondition", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            String secret = p.getOrDefault("password", "");
            if ("3".equals(p.get("loginType"))) {
                if (!takeCode(a, phone, secret)) {
                    return raw(map("resultCode", 103105, "resultString", "验证码错误或已失效"));
                }
            } else if (secret.isEmpty() || !secret.equals(password(a, phone))) {
                return raw(map("resultCode", 103103, "resultString", "用户名或密码错误"));
            }
            String token = "tk" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            a.setProperty("account.token." + token, phone);
            return raw(map("resultCode", 103000, "resultString", "成功", "token", token));
        });
        // one-tap sign-in needs the SIM's own number, which no device here has
        s.register("/sso/getAccessToken", (p, a) -> raw(map("resultCode", 102205, "resultString", "当前设备没有SIM卡")));
        s.register("/sso/registerUser", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            if (known(a, phone)) {
                return raw(map("resultCode", 103265, "resultString", "该号码已注册"));
            }
            if (!takeCode(a, phone, p.getOrDefault("smsCode", ""))) {
                return raw(map("resultCode", 103105, "resultString", "验证码错误或已失效"));
            }
            a.setProperty("account.password." + phone, p.getOrDefault("password", ""));
            return raw(map("resultCode", 103000, "resultString", "注册成功"));
        });
        s.register("/sso/resetPassword", (p, a) -> {
            String phone = p.getOrDefault("phoneNum", "");
            if (!known(a, phone) || !takeCode(a, phone, p.getOrDefault("smsCode", ""))) {
                return raw(map("resultCode", 103105, "resultString", "验证码错误或已失效"));
            }
            a.setProperty(phone.equals(a.getProperty("phone")) ? "password" : "account.password." + phone, p.getOrDefault("password", ""));
            return raw(map("resultCode", 103000, "resultString", "密码重置成功"));
        });
    }

    private static String password(Properties a, String phone) {
        return phone.equals(a.getProperty("phone")) ? a.getProperty("password") : a.getProperty("account.password." + phone);
    }

    private static boolean known(Properties a, String phone) {
        return password(a, phone) != null;
    }

    private static void sendCode(Properties a, String phone) {
        a.setProperty("account.smsCode." + phone, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /** A code is good once. */
    private static boolean takeCode(Properties a, String phone, String code) {
        if (code.isEmpty() || !code.equals(a.getProperty("account.smsCode." + phone))) {
            return false;
        }
        a.remove("account.smsCode." + phone);
        return true;
    }

    private static Map<String, Object> signIn(Properties a, String phone) {
        a.setProperty("account.signedIn", phone);
        a.remove("account.failures." + phone);
        String province = a.getProperty("account.isLocalProvince");
        Map<String, Object> user = map("userId", phone,
                "userMobile", phone, "signatureCode", Integer.toHexString(phone.hashCode()),
                "isLocalProvince", province,
                "userAttributes", map("regionId", a.getProperty("account.regionId"), "userName", a.getProperty("userName")));
        return map("success", true, "msg", "登录成功", "isLocalProvince", province, "responseData", user);
    }
}
