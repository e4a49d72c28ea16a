package com.telnolor.stubs.api;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the HTTP API stand-in: its own small state until it joins the shared world — the accounts
 * (uin, account name, password, profile) and the session keys (skey) that the HTTP login hands out,
 * which the IM stand-in checks.
 */
public final class Accounts {
  /** One user of the app. */
  public static final class Account {
    public final int uin;
    public final String accname;
    public String password;
    public String nick;
    public int sex;
    public int age;
    public String avatar = "";
    public long bean;
    public String skey;

    Account(int uin, String accname, String password, String nick, int sex) {
      this.uin = uin;
      this.accname = accname;
      this.password = password;
      this.nick = nick;
      this.sex = sex;
    }
  }

  private static final Map<Integer, Account> byUin = new ConcurrentHashMap<>();
  private static final SecureRandom random = new SecureRandom();

  static {
    add(10001, "xiaoming", "abc123", "小明", 1).bean = 500;
    add(10002, "xiaohong", "abc123", "小红", 2).bean = 200;
  }

  private Accounts() {
  }

  private static Account add(int uin, String accname, String password, String nick, int sex) {
    Account account = new Account(uin, accname, password, nick, sex);
    byUin.put(uin, account);
    return account;
  }

  public static Account byUin(int uin) {
    return byUin.get(uin);
  }

  /** The account whose uin or account name is {@code uid}, or null. */
  public static Account find(String uid) {
    if (uid == null) return null;
    for (Account account : byUin.values()) {
      if (uid.equals(String.valueOf(account.uin)) || uid.equals(account.accname)) return account;
    }
    return null;
  }

  /** Starts a session: a new skey, which replaces the account's previous one. */
  public static String login(Account account) {
    account.skey = Long.toHexString(random.nextLong());
    return account.skey;
  }

  public static boolean hasSession(int uin, String skey) {
    Account account = byUin.get(uin);
    return account != null && account.skey != null && account.skey.equals(skey);
  }
}
