/*
 * Turns chat-room messages of several kinds into rows of a RecyclerView, each row being one
 * TextView of styled text. On every bind, dealwithMsg switches on the message's type string and
 * builds a list of SpannableStrings: colored text, nickname spans, and emotion, car, horn and
 * clickable bonus images. It stores that list back on the bean, and onBindViewHolder joins the
 * list into the row's text. Rows enter through updateList, updateNotice or the Handler, and the
 * Handler also collapses back-to-back enter-room rows at the tail. Gift names, units and prices
 * come from giftBeanList, which is loaded from the room connection at construction and can be
 * replaced with setGiftBeanList.
 */
package com.telnolor.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolor.room.ui.MobilerActivityView;
import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.BonusMessage;
import com.telnolor.bean.roombean.BroadcastMessage;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.bean.roombean.EnterMessage;
import com.telnolor.bean.roombean.EnterRoomNoticeMessage;
import com.telnolor.bean.roombean.FlowerMessage;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftMessage;
import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.bean.roombean.NoticeMessage;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.util.BroadcastSpan;
import com.telnolor.util.ClickableImageSpan;
import com.telnolor.util.ClickableMovementMethod;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.NickSpanUtil2;
import com.telnolor.util.PromptManager;
import com.telnolor.util.RoomInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomMessageAdapter extends RecyclerView.Adapter<RoomMessageAdapter.RoomMessageHolder> {
    /**
     * Used to inflate rows, load drawables, convert dp to pixels and show the progress dialog when
     * a bonus is tapped.
     */
    Context mContext;
    /**
     * Gift catalog searched by id in getGiftName, getGiftUnit and getGift. A gift id that is not
     * in it yields an empty name and unit and no price text.
     */
    List<GiftBean> giftBeanList;
    /**
     * Backing list for the rows, in display order. It is public, so code outside that changes it
     * must also send the matching notify call, or the RecyclerView falls out of step.
     */
    public List<MessageBean> chatList;

    /**
     * Copies the given messages into a new list, so later adds and removes here don't change the
     * caller's list, though the bean objects themselves are shared. The gift catalog is fetched
     * from the connection singleton's room for this context.
     */
    public RoomMessageAdapter(Context context, List<MessageBean> list) {
        mContext = context;
        chatList = new ArrayList<>();
        chatList.addAll(list);
        notifyDataSetChanged();
        giftBeanList = DoShowConnectImpl.getInstance().getRoom().getGift(context);
    }

    /**
     * The new catalog only affects later binds. Rows already on screen keep their text until they
     * are rebound, because no notify call is made here.
     */
    public void setGiftBeanList(List<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    @Override
    public RoomMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored. Message kinds differ only in the
        // text set on tv_message.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mobiler_chat_item, parent, false);
        return new RoomMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomMessageHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RoomMessageHolder holder, final int position) {
        // The row's text is rebuilt on every bind: dealwithMsg recomputes the span list and saves
        // it on the bean, and the spans are then appended in order. Any exception is caught and
        // logged with the bean, and the recycled view then keeps the text it showed before. Causes
        // include a bean whose class doesn't match the cast its type selects, or a null type
        // reaching the switch.
        MessageBean msgbean = (MessageBean) chatList.get(position);
        try {

            dealwithMsg(position, msgbean);
            holder.itemView.setTag(msgbean);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int k = 0; k < msgbean.getSpannableStringList().size(); k++) {
                // The cast holds because dealwithMsg only stores a List<SpannableString> on the
                // bean.
                ssb.append((SpannableString) msgbean.getSpannableStringList().get(k));
            }
            holder.tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            // setMovementMethod replaces the previous method, so ClickableMovementMethod ends up
            // handling touches on clickable spans such as the bonus icon and the room link.
            holder.tv_message.setMovementMethod(ClickableMovementMethod.getInstance());
            holder.tv_message.setText(ssb);
            // A transparent highlight stops a tapped span from being painted with a selection
            // color.
            holder.tv_message.setHighlightColor(mContext.getResources().getColor(
                    android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
            DoShowLog.liuOutLog(" MobileRoomMessageAdapter Exception ::"+msgbean.toString());
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever a row is inserted above. They only
        // identify a row within the current layout.
        return position;
    }

    /**
     * Appends at the end. The index given to notifyItemInserted is found with indexOf, which
     * returns the first element equal to msg.
     */
    public void updateList(MessageBean msg) {
        chatList.add(msg);
        notifyItemInserted(chatList.indexOf(msg));
    }

    public void clear() {
        chatList.clear();
        notifyDataSetChanged();
    }

    public void updateNotice(NoticeMessage noticeMessage) {
        // Keeps at most one notice at the head. The new notice goes in at position 0 unless the
        // first row already has type "notice", in which case it is dropped. An empty list or a
        // null first row always takes the notice.
        if (chatList == null || chatList.size() <= 0 || chatList.get(0) == null || !"notice".equals(chatList.get(0).getType())) {
            chatList.add(0, noticeMessage);
            notifyItemInserted(chatList.indexOf(noticeMessage));
        }
    }

    /**
     * Holds the single TextView that each row shows; all styled content is set into it.
     */
    public static class RoomMessageHolder extends RecyclerView.ViewHolder {
        public TextView tv_message;

        public RoomMessageHolder(View itemView) {
            super(itemView);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Handler() with no Looper binds to the thread that creates the adapter, so queued messages
     * run there. Each Message carries the bean in obj and the insert position in arg1, where -1
     * means append.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.arg1;
            MessageBean msgbean = (MessageBean) msg.obj;
            if (index == -1) {
                chatList.add(msgbean);
                notifyItemInserted(chatList.indexOf(msgbean));
            } else {
                chatList.add(index, msgbean);
                notifyItemInserted(chatList.indexOf(msgbean));
            }
            // After any insert, the last two rows are compared, wherever the new row went.
            // Example: the tail is [chat, enter A] and enter B is appended, giving [enter A, enter
            // B]. Both types are "enterroom", so enter A at size-2 is removed and
            // notifyItemRemoved reports it.
            if (chatList.size() >= 2) {
                MessageBean nextMsg = (MessageBean) chatList.get(chatList.size() - 1);
                MessageBean currentMsg = (MessageBean) chatList.get(chatList.size() - 2);

                String nextMsgType = null;
                String currentMsgType = null;
                if (nextMsg != null) {
                    nextMsgType = nextMsg.getType();
                }
                if (currentMsg != null) {
                    currentMsgType = currentMsg.getType();
                }

                // A null type on the last row ends the check here. A null type on the second-last
                // row simply fails the equals test.
                if (nextMsgType == null) return;

                // 连续两条进房消息只保留最新一条
                if (nextMsgType.equals(currentMsgType)) {
                    if ("enterroom".equals(currentMsgType)) {
                        int indexMessage = chatList.size() - 2;
                        chatList.remove(indexMessage);
                        notifyItemRemoved(indexMessage);
                    }
                }

            }

        }
    };

    /**
     * index is not read here. Each case casts msgbean to the class its type implies and fills ss
     * in display order. An unlisted type leaves ss empty, so the row shows no text. The list is
     * stored on the bean even when empty, replacing any earlier one.
     */
    private void dealwithMsg(int index, MessageBean msgbean) {
        String msgType = msgbean.getType();

        List<SpannableString> ss = new ArrayList<>();

        switch (msgType) {
            case "enterroomnotice":
                EnterRoomNoticeMessage enterRoomNoticeMessage = (EnterRoomNoticeMessage) msgbean;
                SpannableString enterRoomNoticess = new SpannableString(enterRoomNoticeMessage.getNotice());
                // One color span covers the whole notice, from 0 to its length.
                enterRoomNoticess.setSpan(new ForegroundColorSpan(Color.parseColor("#9862Da")), 0,
                        enterRoomNoticeMessage.getNotice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.add(enterRoomNoticess);
                break;
            /**
             * 大喇叭
             */
            case "broadcasttext":
                // A one-space string carries the horn image, so the image takes a single character
                // cell at the start of the row.
                SpannableString bugle = new SpannableString(" ");
                bugle.setSpan(getBugleSpanned(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.add(bugle);
                BroadcastMessage broadcastMessage = (BroadcastMessage) msgbean;
                // "#&lt;" and "&gt;#" are reduced to the plain tag form before matching, so both
                // spellings are treated as the same emotion tag.
                String words = broadcastMessage.getText().replaceAll("#&lt;", "&lt;").replaceAll("&gt;#", "&gt;");

                // The sender reads as nick(uin):. When the nick is empty, the hall user's name for
                // that uin is used instead, but only if a user is found.
                String owner = broadcastMessage.getFromNick() + "(" + broadcastMessage.getFromUin() + "):";
                if("".equals(broadcastMessage.getFromNick())){
                    HallUser hallUser = RoomListHelper.getUserByUin(broadcastMessage.getFromUin());
                    if(hallUser != null){
                        owner = hallUser.getName() + "(" + broadcastMessage.getFromUin() + "):";
                    }

                }
                // A non-zero room id appends [roomName(roomId)] after the words, and that tail
                // later becomes a BroadcastSpan. With room id 0 the text ends with the words.
                String text = "";
                if (broadcastMessage.getRoomId() != 0) {
                    text = "大喇叭-" + owner + words + "[" + broadcastMessage.getRoomName() + "(" + broadcastMessage.getRoomId() + ")]";
                } else {
                    text = "大喇叭-" + owner + words;
                }


                // This is a non-greedy match, so each "&lt;N&gt;" is captured on its own even when
                // several appear in one message. A group that is not an integer is left as text.
                String ClickPoint = "&lt;(.*?)&gt;";
                Pattern EmotionPatt = Pattern.compile(ClickPoint);
                Matcher EmotionPatt_m = EmotionPatt.matcher(words);
                // The matcher runs over words as they were before this loop, while replacements
                // are made in both text and words. For an emotion number with no image but a known
                // name, the tag becomes that name in both strings. This keeps words equal to the
                // part of text after the prefix, which the span offsets below rely on.
                while (EmotionPatt_m.find()) {
                    String expression = EmotionPatt_m.group(1);
                    String reg = "&lt;" + expression + "&gt;";
                    if (!MobilerActivityView.isValidInt(expression)) {
                        continue;
                    }
                    if (!ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 14), DensityUtil.dip2px(mContext, 14)).isExistEmotionPng(Integer.parseInt(expression))) {
                        if (RoomInfoUtil.getExprissionName(Integer.parseInt(expression)) != null) {
                            text = text.replace(reg, RoomInfoUtil.getExprissionName(Integer.parseInt(expression)));
                            words = words.replace(reg, RoomInfoUtil.getExprissionName(Integer.parseInt(expression)));
                        }
                    }
                }

                SpannableString bugleMsg = new SpannableString(text);
                // k is the length of "大喇叭-" plus owner, which is where words starts inside text; w
                // stays 0. Example: owner "Ann(12):" has 8 characters, so k = 4 + 8 = 12. A tag at
                // index 3 of words then gets its image span over text positions 15 to 15 plus the
                // tag length.
                int k = 0, w = 0;
                bugleMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#F31812")), k,
                        ("大喇叭-" + owner).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                k = ("大喇叭-" + owner).length();
                EmotionPatt_m = EmotionPatt.matcher(words);
                // Every tag still present gets an image span from getEmotionSpanned with
                // "emotions/" plus its content. This pass doesn't apply the integer test of the
                // first pass.
                while (EmotionPatt_m.find()) {
                    String expression = EmotionPatt_m.group(1);
                    String reg = "&lt;" + expression + "&gt;";
                    bugleMsg.setSpan(getEmotionSpanned("emotions/" + expression),
                            w + k + EmotionPatt_m.start(), w + k + reg.length() + EmotionPatt_m.start(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The span runs from the end of words to the end of text, covering exactly the
                // bracketed room tail. The BroadcastSpan is given the room id, that label and the
                // context.
                if (broadcastMessage.getRoomId() != 0) {
                    bugleMsg.setSpan(new BroadcastSpan(broadcastMessage.getRoomId(), "[" + broadcastMessage.getRoomName() + "(" + broadcastMessage.getRoomId() + ")]", mContext)
                            , k + w + words.length()
                            , text.length()
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss.add(bugleMsg);
                break;

            case "notice":
                ss = new ArrayList<>();
                NoticeMessage noticeMessage = (NoticeMessage) msgbean;
                // The notice's HTML is parsed with Html.fromHtml, with images resolved by the
                // ImageGetterUtil getter at 20dp and no tag handler.
                Spanned content = Html.fromHtml(noticeMessage.getNotice(), ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20)).getImageGetter(), null);
                SpannableString noticess = new SpannableString(new SpannableStringBuilder(noticeMessage.getNoticePre() + "：").append(content));
                // Only the prefix is colored; the full-width colon and the parsed HTML after it
                // keep their own styling.
                noticess.setSpan(new ForegroundColorSpan(Color.parseColor("#B300C4B9")), 0,
                        noticeMessage.getNoticePre().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The notice text is laid out as prefix + "：" + notice, with the notice rendered
                // from its HTML.
                ss.add(noticess);
                break;
            /**
             * 房主禁言
             * 房主踢人
             */
            case "kickuser":
            case "banspeech":
                // Kick and ban share one layout: colored prefix with a full-width colon, the
                // target's nick spans, then the plain notice text. Both types are cast to
                // NoticeMessage.
                NoticeMessage banspeechMessage = (NoticeMessage) msgbean;
                SpannableString banspeechnoticess = new SpannableString(banspeechMessage.getNoticePre() + "：");
                banspeechnoticess.setSpan(new ForegroundColorSpan(Color.parseColor("#B300C4B9")), 0,
                        banspeechMessage.getNoticePre().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                List<SpannableString> nickList = NickSpanUtil2.getInstance(mContext).getNickSpannableString(banspeechMessage.getUin(),
                        banspeechMessage.getNick(), banspeechMessage.getVip(), banspeechMessage.getManager());

                SpannableString banspeechMessageText = new SpannableString(banspeechMessage.getNotice());
                ss.add(banspeechnoticess);
                ss.addAll(nickList);
                ss.add(banspeechMessageText);

                break;

            /**
             * 用户进入房间通知
             */
            case "enterroom":

                EnterMessage enterMessage = (EnterMessage) msgbean;
                nickList = NickSpanUtil2.getInstance(mContext).getNickSpannableString(enterMessage.getUin(), enterMessage.getNick(),
                        enterMessage.getVip(), enterMessage.getManager());


                // getUserByUin never gives null: an unknown uin gets an empty user.
                HallUser user = RoomListHelper.getUserByUin(enterMessage.getUin());
                String welcome = "";
                // Car id 0 gives the plain welcome text. Otherwise the car name is looked up in
                // the mobile list, then the PC list, then the three fixed names for ids 1, 2 and
                // 4. The result is formatted into the mobiler_car_other string. Any other id with
                // no name found formats an empty name.
                if (user.getCarId() == 0) {

                    welcome = "来了，大家欢迎~";
                } else {
                    welcome = RoomInfoUtil.getMobileCarName(mContext, user.getCarId());
                    if ("".equals(welcome)) {
                        welcome = RoomInfoUtil.getPcCarName(mContext, user.getCarId());
                    }
                    if ("".equals(welcome)) {
                        switch (user.getCarId()) {
                            case 1:
                                welcome = "宝马mini cooper";
                                break;
                            case 2:
                                welcome = "别克昂科雷";
                                break;
                            case 4:
                                welcome = "阿斯顿马丁";
                                break;
                        }
                    }
                    welcome = mContext.getString(R.string.mobiler_car_other, welcome);
                }

                // The car image is added only when getCarSapnned finds a drawable for the id.
                // Otherwise the text is shown with no placeholder character.
                ImageSpan imageSpanCar = null;
                if (user.getCarId() != 0) {
                    imageSpanCar = getCarSapnned(user.getCarId());
                }
                // 首字符作为座驾图片的占位
                if (imageSpanCar != null) {
                    welcome = "大" + welcome;
                }


                SpannableString welcomeStr = new SpannableString(welcome);
                if (imageSpanCar != null) {
                    // The image span covers only the placeholder first character. It uses
                    // SPAN_INCLUSIVE_EXCLUSIVE, unlike the other spans built here.
                    welcomeStr.setSpan(imageSpanCar, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ss.addAll(nickList);
                ss.add(welcomeStr);
                break;

            // The subtype selects one of three layouts. bonus_arrival shows the owner and a
            // clickable bonus icon. bonus_token shows the token user, "抢到 ", the owner and the
            // type label. bonus_out shows the owner's bonus text followed by the best user. Any
            // other subtype adds nothing, leaving the row empty.
            case "bonus":
                BonusMessage bonusMessage = (BonusMessage) msgbean;
                String welcome2 = null;
                if ("bonus_arrival".equals(bonusMessage.getSubtype())) {
                    List<SpannableString> ownList = NickSpanUtil2.getInstance(mContext).getNickSpannableString(bonusMessage.getOwnid(),
                            bonusMessage.getTokennick());

                    if (bonusMessage.getBonustype() == 0) {
                        welcome2 = "发送了一个" + "拼手气红包";
                    } else {
                        welcome2 = "发送了一个" + "口令红包";
                    }
                    welcome2 += "，速速来抢!bonus";
                    SpannableString bonus = new SpannableString(welcome2);

                    // Offsets are character counts of welcome2. For type 0 the text is "发送了一个"
                    // (5), a 5-character type name and "，速速来抢!bonus" (11), 21 characters in all.
                    // The color covers [5, 10) and the icon covers [16, 21), which is the trailing
                    // "bonus". Other types use a 4-character name, giving color [5, 9) and icon
                    // [15, 20). Editing any of these strings means editing the numbers too.
                    int bonusStart = 0;
                    if (bonusMessage.getBonustype() == 0) {
                        bonusStart = 10;
                        bonus.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF0000")), 5, bonusStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        bonusStart = 9;
                        bonus.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF0000")), 5, bonusStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // 红包图标覆盖末尾的 "bonus" 占位文字
                    bonus.setSpan(getBonusSpanned(" <img src=\"bonus/1\"/> ", bonusMessage.getBonusid(), bonusMessage.getBonustype(), bonusMessage.getBonusorder()),
                            bonusStart + 6, bonusStart + 5 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The owner's nick spans come first, then the bonus text. Tapping its icon
                    // calls getBonus with this message's bonus id, type and order.
                    ss.addAll(ownList);
                    ss.add(bonus);
                } else if ("bonus_token".equals(bonusMessage.getSubtype())) {

                    List<SpannableString> gituser = NickSpanUtil2.getInstance(mContext).getNickSpannableString(bonusMessage.getTokenid(),
                            bonusMessage.getTokennick());

                    welcome2 = "抢到 ";
                    SpannableString bonus = new SpannableString(welcome2);

                    List<SpannableString> bonusowner = NickSpanUtil2.getInstance(mContext).getNickSpannableString(bonusMessage.getOwnid(),
                            bonusMessage.getOwnnick());
                    if (bonusMessage.getBonustype() == 0) {
                        welcome2 = "的拼手气红包";
                    } else {
                        welcome2 = "的口令红包";
                    }
                    SpannableString role = new SpannableString(welcome2);
                    // The color starts at 1, skipping the leading "的" so that only the bonus type
                    // name is colored.
                    role.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF0000")), 1
                            , welcome2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ss.addAll(gituser);
                    ss.add(bonus);
                    ss.addAll(bonusowner);
                    ss.add(role);
                } else if ("bonus_out".equals(bonusMessage.getSubtype())) {
                    List<SpannableString> bonusowner = NickSpanUtil2.getInstance(mContext).getNickSpannableString(bonusMessage.getOwnid(),
                            bonusMessage.getOwnnick());
                    if (bonusMessage.getBonustype() == 0) {
                        welcome2 = "发送的" + "拼手气红包";
                    } else {
                        welcome2 = "发送的" + "口令红包";
                    }
                    welcome2 += "已被抢光， ";

                    SpannableString end = new SpannableString(welcome2);
                    // "发送的" is 3 characters, so the color starts at 3 and ends after the type
                    // name: 3 + 5 = 8 for type 0, and 3 + 4 = 7 otherwise.
                    if (bonusMessage.getBonustype() == 0) {
                        end.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF0000")), 3
                                , 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        end.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF0000")), 3
                                , 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The best user's nick spans, from getBestid and getBestNick, follow the
                    // owner's text and come before "获得最佳".
                    List<SpannableString> gituser = NickSpanUtil2.getInstance(mContext).getNickSpannableString(bonusMessage.getBestid(),
                            bonusMessage.getBestNick());

                    SpannableString ok = new SpannableString("获得最佳");
                    ss.addAll(bonusowner);
                    ss.add(end);
                    ss.addAll(gituser);
                    ss.add(ok);
                }
                break;
            /**
             * 送礼物
             */
            case "gift":
                GiftMessage giftMessage = (GiftMessage) msgbean;
                List<SpannableString> wFrom = NickSpanUtil2.getInstance(mContext).getNickSpannableString(giftMessage.getFromUin(), giftMessage.getFromNick(),
                        giftMessage.getFromVip(), giftMessage.getFromManager());

                SpannableString give = new SpannableString("赠送给");
                List<SpannableString> gto = NickSpanUtil2.getInstance(mContext).getNickSpannableString(giftMessage.getToUin(), giftMessage.getToNick(),
                        giftMessage.getToVip(), giftMessage.getToManager());

                // The gift text is count, unit and name, with unit and name taken from the
                // catalog, and only the name is colored. Example: count 10 with a 1-character unit
                // and a 2-character name colors [3, 5). An unknown gift id gives an empty unit and
                // name, so the text is just the count and the span is empty.
                SpannableString gName = new SpannableString(giftMessage.getGiftnum() + getGiftUnit(giftMessage.getGiftid()) + getGiftName(giftMessage.getGiftid()));
                gName.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF5F94")),
                        (giftMessage.getGiftnum() + getGiftUnit(giftMessage.getGiftid())).length(),
                        (giftMessage.getGiftnum() + getGiftUnit(giftMessage.getGiftid()) + getGiftName(giftMessage.getGiftid())).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.addAll(wFrom);
                ss.add(give);
                ss.addAll(gto);
                ss.add(gName);
                break;

            /**
             * 中奖礼物
             */
            case "luckygiftres":
                LuckyGiftMessage luckyGiftMessage = (LuckyGiftMessage) msgbean;

                SpannableString congratulation = new SpannableString("恭喜");
                List<SpannableString> luckyuser = NickSpanUtil2.getInstance(mContext).getNickSpannableString(luckyGiftMessage.getFromUin(), luckyGiftMessage.getFromNick(),
                        luckyGiftMessage.getFromVip(), luckyGiftMessage.getFromManager());
                ss.add(congratulation);
                ss.addAll(luckyuser);
                // The gift name and total are added only when the id is in the catalog. Otherwise
                // the row has "恭喜", the nick and the multiplier text alone.
                GiftBean gitf = getGift(luckyGiftMessage.getGiftid());
                if (gitf != null) {
                    SpannableString sendGift = new SpannableString("送出的");
                    SpannableString gitfName = new SpannableString(getGiftName(luckyGiftMessage.getGiftid()));
                    gitfName.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FF5F94")), 0, gitfName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.add(sendGift);
                    ss.add(gitfName);
                }
                String morePrice = "获得" + luckyGiftMessage.getPrizeMulti() + "倍奖金";
                if (gitf != null) {
                    // The total is price times multiplier; for example, price 100 and multiplier 5
                    // add "共500秀豆".
                    int moneyall = gitf.getPrice() * luckyGiftMessage.getPrizeMulti();
                    morePrice += "共" + moneyall + "秀豆";
                }
                SpannableString rewards = new SpannableString(morePrice);


                ss.add(rewards);
                break;
            /**
             * 聊天
             */
            case "chattext":
                ChatMessage chatMessage = (ChatMessage) msgbean;
                List<SpannableString> from = NickSpanUtil2.getInstance(mContext).getNickSpannableString(chatMessage.getFromUin(), chatMessage.getFromNick(),
                        chatMessage.getFromVip(), chatMessage.getFromManager());

                SpannableString co = null;
                // A to-uin of 0 gives the sender's nick and a plain full-width colon. Otherwise
                // "：@ " is passed through halfToFull and followed by the target's nick spans.
                if (chatMessage.getToUin() == 0) {
                    co = new SpannableString("：");
                    ss.addAll(from);
                    ss.add(co);
                } else {
                    co = new SpannableString(NickSpanUtil2.getInstance(mContext).halfToFull("：@ "));
                    List<SpannableString> to = NickSpanUtil2.getInstance(mContext).getNickSpannableString(chatMessage.getToUin(), chatMessage.getToNick(),
                            chatMessage.getToVip(), chatMessage.getToManager());

                    ss.addAll(from);
                    ss.add(co);
                    ss.addAll(to);
                }

                String chatWords = chatMessage.getText().replaceAll("#&lt;", "&lt;").replaceAll("&gt;#", "&gt;");
                String point = "&lt;(.*?)&gt;";
                Pattern emotionPat = Pattern.compile(point);
                Matcher emotionMat = emotionPat.matcher(chatWords);
                // This uses the same two passes as the horn case but with no prefix offset. A tag
                // whose image is missing but whose name is known becomes that name in chatWords.
                // Each remaining tag then gets an image span at its position in the rewritten
                // chatWords.
                while (emotionMat.find()) {
                    String expression = emotionMat.group(1);
                    String reg = "&lt;" + expression + "&gt;";
                    if (!MobilerActivityView.isValidInt(expression)) {
                        continue;
                    }
                    //表情图片不存在时，以文本代替
                    if (!ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 14), DensityUtil.dip2px(mContext, 14)).isExistEmotionPng(Integer.parseInt(expression))
                            && RoomInfoUtil.getExprissionName(Integer.parseInt(expression)) != null) {
                        chatWords = chatWords.replace(reg, RoomInfoUtil.getExprissionName(Integer.parseInt(expression)));
                    }
                }

                SpannableString chatText = new SpannableString(chatWords);
                emotionPat = Pattern.compile(point);
                emotionMat = emotionPat.matcher(chatWords);
                while (emotionMat.find()) {
                    String expression = emotionMat.group(1);
                    String reg = "&lt;" + expression + "&gt;";
                    chatText.setSpan(getEmotionSpanned("emotions/" + expression), 0 + emotionMat.start(),
                            0 + emotionMat.start() + reg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A single space separates the header spans from the message text.
                SpannableString spannableSpace = new SpannableString(" ");
                ss.add(spannableSpace);
                ss.add(chatText);
                break;

            /**
             * 送鲜花
             */
            case "sendflower":
                // The row reads: sender nick, "送给", receiver nick, "一朵鲜花". No count is read from
                // the message.
                FlowerMessage flowerMessage = (FlowerMessage) msgbean;
                List<SpannableString> f = NickSpanUtil2.getInstance(mContext).getNickSpannableString(flowerMessage.getFromUin(), flowerMessage.getFromNick(),
                        flowerMessage.getFromVip(), flowerMessage.getFromManager());

                SpannableString give2 = new SpannableString("送给");
                List<SpannableString> to = NickSpanUtil2.getInstance(mContext).getNickSpannableString(flowerMessage.getToUin(), flowerMessage.getToNick(),
                        flowerMessage.getToVip(), flowerMessage.getToManager());
                SpannableString flower = new SpannableString("一朵鲜花");
                ss.addAll(f);
                ss.add(give2);
                ss.addAll(to);
                ss.add(flower);
                break;
            default:
                break;
        }

        // onBindViewHolder reads this stored list right after this method returns.
        msgbean.setSpannableStringList(ss);

    }

    /**
     * Each call loads a new drawable and sizes it to 15dp square, so every horn row gets its own
     * span.
     */
    private ImageSpan getBugleSpanned() {
        Drawable draw = mContext.getResources().getDrawable(R.drawable.icon_bugle_message);
        draw.setBounds(0, 0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15));
        ImageSpan imgSpan = new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM);
        return imgSpan;
    }


    /**
     * Reads prop.xml from the assets as UTF-8 and joins its lines with no separators. On an
     * IOException it prints the trace and returns null.
     */
    String getGiftLocalFileXML(Context mContext) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("prop.xml"), "utf-8"));
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }
            reader.close();

            return strBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the bonus request through the native bridge, with bonustype narrowed to a byte, so
     * values outside -128 to 127 wrap. It then shows a progress dialog with the context given at
     * construction.
     */
    public void getBonus(int bonusid, int bonustype, String order) {
        DoShowLog.liuOutLog("getBonus::");
        IMjniJavaToC.GetInstance().GetBonus(bonusid, (byte) bonustype, order);
        PromptManager.showProgressDialog(mContext, "正在领取..");
    }

    /**
     * The drawable is looked up by its "emotions/<n>" path at 20dp square. When no drawable comes
     * back, the method returns null instead of a span.
     */
    private ImageSpan getEmotionSpanned(String url) {
        ImageGetterUtil.getInstance(mContext, DensityUtil.dip2px(mContext, 14), DensityUtil.dip2px(mContext, 14));
        Drawable draw = ImageGetterUtil.getExperssionID(url, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        if (draw != null) {
            ImageSpan imgSpan = new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM);
            return imgSpan;
        } else {
            return null;
        }
    }

    /**
     * RoomInfoUtil.getCar gives a drawable resource id, with 0 meaning there is no image. The car
     * is drawn 40dp wide and 18dp high.
     */
    private ImageSpan getCarSapnned(int carId) {
        if (RoomInfoUtil.getCar(carId) == 0) {
            return null;
        }
        Drawable draw = mContext.getResources().getDrawable(RoomInfoUtil.getCar(carId));
        if (draw != null) {
            draw.setBounds(0, 0, DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 18));
            ImageSpan imgSpan = new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM);
            return imgSpan;
        } else {
            return null;
        }
    }

    /**
     * The icon is drawn at one fifth of its intrinsic width and height and aligned to the
     * baseline. The anonymous span captures the bonus values, so each row's icon requests its own
     * bonus.
     */
    private ClickableImageSpan getBonusSpanned(String url, final int bonusid, final int bonustype, final String Bonusorder) {
        Drawable draw = mContext.getResources().getDrawable(R.drawable.mobiler_bonus_icon);
        draw.setBounds(0, 0, (draw.getIntrinsicWidth()) / 5, (draw.getIntrinsicHeight()) / 5);
        ClickableImageSpan imgSpan = new ClickableImageSpan(draw,
                ImageSpan.ALIGN_BASELINE) {
            @Override
            public void onClick(View widget) {
                getBonus(bonusid, bonustype, Bonusorder);

            }
        };
        return imgSpan;
    }

    /**
     * A linear search that returns the first gift with a matching id, or "" when none matches.
     */
    private String getGiftName(int giftid) {
        for (int i = 0; i < giftBeanList.size(); i++) {

            if (giftBeanList.get(i).getId() == giftid) {

                return giftBeanList.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Searches the same way as getGiftName, but returns the unit, and "" when no id matches.
     */
    private String getGiftUnit(int giftid) {
        for (int i = 0; i < giftBeanList.size(); i++) {

            if (giftBeanList.get(i).getId() == giftid) {

                return giftBeanList.get(i).getUnit();
            }
        }
        return "";
    }

    /**
     * Returns null when no gift matches; luckygiftres relies on that null to leave out the gift
     * name and the total.
     */
    private GiftBean getGift(int giftid) {
        for (int i = 0; i < giftBeanList.size(); i++) {

            if (giftBeanList.get(i).getId() == giftid) {

                return giftBeanList.get(i);
            }
        }
        return null;
    }
}
