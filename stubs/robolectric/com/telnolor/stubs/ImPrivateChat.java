package com.telnolor.stubs;

import com.telnolor.audio.bbs.im.MessageProto.Chat;
import com.telnolor.stubs.World.Account;
import com.telnolor.stubs.World.ChatSide;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Part of the IM stand-in: what the message server does with private chat beyond relaying
 * it, from the World's data. A message or call invitation to someone who has blocked the sender is
 * refused with status 7. A private gift (action 3, type 4, or type 3 with a skill gift id) that
 * is not in the catalogue ({@link World#p2pGifts}) is refused with status 4, one that costs more than
 * the sender's beans with status 9; otherwise the beans are taken and the sender gets its own gift
 * back with the beans left as msg. A message for an account without a connection is kept for it
 * ({@link ChatSide#offline}), unless the stand-in answers for that account: then a text gets the
 * answer "收到：" and the text and a call invitation (action 30) is accepted (action 31), each a
 * moment later, as a person would; other messages for it are taken without an answer.
 */
final class ImPrivateChat {
  private static final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "im-stand-in-answers");
    thread.setDaemon(true);
    return thread;
  });

  private ImPrivateChat() {
  }

  /**
   * Refuses a message or call to an account that has blocked the sender (status 7), checks and
   * charges a private gift; true when it was refused (the sender was told).
   */
  static boolean refuses(int from, Chat chat, Consumer<Chat> toSender) {
    synchronized (World.class) {
      Account to = World.accounts.get(chat.getTouin());
      if ((chat.getAction() == 3 || chat.getAction() == 30) && to != null
          && World.relations(to).banned.contains(from)) {
        toSender.accept(Chat.newBuilder().setAction(chat.getAction()).setUin(to.uin).setStatus(7)
            .setUuid(chat.getUuid()).build());
        return true;
      }
    }
    if (chat.getAction() != 3 || !(chat.getType() == 4 || chat.getType() == 3 && chat.getId() != 0)) return false;
    int gift = chat.getType() == 4 ? chat.getPropid() : chat.getId();
    int count = chat.getType() == 4 ? Math.max(1, chat.getPropnum()) : 1;
    Chat.Builder answer = Chat.newBuilder().setAction(3).setUin(chat.getTouin()).setUuid(chat.getUuid());
    synchronized (World.class) {
      World.P2pGift p2pGift = World.p2pGifts.get(gift);
      Account sender = World.accounts.get(from);
      if (p2pGift == null || sender == null) {
        toSender.accept(answer.setStatus(4).build());
        return true;
      }
      if (sender.beans < p2pGift.price * count) {
        toSender.accept(answer.setStatus(9).build());
        return true;
      }
      sender.beans -= p2pGift.price * count;
      World.chatSide(sender).giftsGiven.add(new World.GiftGiven(chat.getTouin(), p2pGift.name, count,
          System.currentTimeMillis()));
      toSender.accept(chat.toBuilder().setUin(from).clearSkey().setMsg(String.valueOf(sender.beans)).build());
    }
    return false;
  }

  /** Whether the stand-in answers for this account. */
  static boolean answers(int uin) {
    synchronized (World.class) {
      Account account = World.accounts.get(uin);
      return account != null && World.chatSide(account).answers;
    }
  }

  /** Keeps a message for an account that has no connection. */
  static void keep(Chat chat) {
    synchronized (World.class) {
      Account account = World.accounts.get(chat.getTouin());
      if (account != null) World.chatSide(account).offline.add(new World.Kept(chat, System.currentTimeMillis()));
    }
  }

  /**
   * The answer of the stand-in user chat.getTouin() to a message from chat.getUin(), a moment later,
   * handed to {@code deliver} (the sender's connection, or kept when it has gone).
   */
  static void answer(Chat chat, Consumer<Chat> deliver) {
    Account me;
    synchronized (World.class) {
      me = World.accounts.get(chat.getTouin());
      if (chat.getAction() >= 30 && chat.getAction() <= 39) {
        World.chatSide(me).calls.add(chat.getAction() + ":" + chat.getUin());
      }
    }
    Chat.Builder answer = Chat.newBuilder().setUin(me.uin).setTouin(chat.getUin()).setNick(me.nick)
        .setAvatar(me.faceUrl).setUuid(java.util.UUID.randomUUID().toString());
    if (chat.getAction() == 3 && chat.getType() == 2) {
      answer.setAction(3).setType(2).setText("收到：" + chat.getText());
    } else if (chat.getAction() == 30) {
      answer.setAction(31).setSession(chat.getSession());
    } else {
      return;
    }
    later.schedule(() -> deliver.accept(answer.build()), 1, TimeUnit.SECONDS);
  }
}
