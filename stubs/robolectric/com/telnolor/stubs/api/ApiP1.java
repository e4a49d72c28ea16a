package com.telnolor.stubs.api;

import com.telnolor.stubs.World.Account;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints of part P1 (start, login and registration), answered
 * from the accounts of the {@link com.telnolor.stubs.World}.
 */
public final class ApiP1 {
  private ApiP1() {
  }

  /** DoshowConfig.LOGIN_URL, posted by WelcomeActivity: form uid (uin or account name), passwd, did, packId. */
  public static String login(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    Account account = Accounts.find(call.param("uid"));
    if (account == null || !account.password.equals(call.param("passwd"))) {
      return answer.put("code", 0).put("msg", "您输入的账号或密码有误").toString();
    }
    return answer.put("code", 1)
        .put("uin", String.valueOf(account.uin))
        .put("skey", Accounts.login(account))
        .put("accname", account.accName)
        .put("nick", account.nick)
        .put("sex", account.sex)
        .put("age", account.age)
        .put("avatar", account.faceUrl)
        .put("bean", account.beans)
        .toString();
  }

  /** RegisterActivity's name check, GET .../mfs/register/checkAccname/NAME: code 1 when the name is free. */
  public static String checkAccname(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    if (Accounts.find(call.rest) != null) {
      return answer.put("code", 0).put("msg", "该账号已被注册").toString();
    }
    return answer.put("code", 1).toString();
  }
}
