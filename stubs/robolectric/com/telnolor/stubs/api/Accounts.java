package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import java.security.SecureRandom;

/**
 * Part of the HTTP API stand-in: the accounts of the shared {@link World} as the HTTP API and the
 * IM stand-in see them, and the session keys (skey) that the HTTP login hands out, which the IM
 * stand-in checks. The same uin or account name and password log in here and on the chat server.
 */
public final class Accounts {
  private static final SecureRandom random = new SecureRandom();

  private Accounts() {
  }

  public static Account byUin(int uin) {
    synchronized (World.class) {
      return World.accounts.get(uin);
    }
  }

  /** The account whose uin or account name is {@code uid}, or null. */
  public static Account find(String uid) {
    return uid == null || uid.isEmpty() ? null : World.account(uid);
  }

  /** Starts a session: a new skey, which replaces the account's previous one. */
  public static String login(Account account) {
    synchronized (World.class) {
      account.skey = Long.toHexString(random.nextLong());
      return account.skey;
    }
  }

  public static boolean hasSession(int uin, String skey) {
    synchronized (World.class) {
      Account account = World.accounts.get(uin);
      return account != null && account.skey != null && account.skey.equals(skey);
    }
  }
}
