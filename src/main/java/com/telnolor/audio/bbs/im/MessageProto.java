/*
 * Defines the chat message that this package sends and receives: an immutable Chat value with 28
 * optional int32 and string fields, a mutable Builder that assembles or merges one, and the
 * ChatOrBuilder interface, so that read-only code can take either. Data enters through Builder
 * setters and build(), or through PARSER, whose private stream constructor reads tagged fields. It
 * leaves through writeTo, which reuses the sizes that getSerializedSize memoizes. Message and
 * builder each track which fields were set in a 32-bit mask, bitField0_, where field number n maps
 * to bit n - 1, and only set fields are written or merged. String fields hold either a String or a
 * ByteString and switch form lazily when read, and the outer static initializer builds the
 * descriptors that reflection needs.
 */
package com.telnolor.audio.bbs.im;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Serves only as a holder: the private constructor blocks instances, and all shared state lives in
 * static fields that the static initializer at the bottom fills before any nested class can read
 * them.
 */
public final class MessageProto {
    private MessageProto() {
    }

    /**
     * The body is empty, so the given registry is left unchanged; no extension fields are declared
     * in this class.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Holds one chat event as an immutable value; after construction the only things that change
     * are the cached String or ByteString form of each string field and the memoized size and
     * initialization results. Values come from Builder.buildPartial, from the stream constructor
     * behind PARSER, or from the shared default instance.
     */
    public static final class Chat extends GeneratedMessage
            implements ChatOrBuilder {
        // Use Chat.newBuilder() to construct.
        private Chat(GeneratedMessage.Builder<?> builder) {
            super(builder);
            // Takes over the builder's unknown fields, so data under field numbers this class does
            // not know survives a parse, merge and build round trip and is written back out by
            // writeTo.
            this.unknownFields = builder.getUnknownFields();
        }

        private Chat(boolean noInit) {
            // Used only by the static initializer to create defaultInstance; the boolean just
            // selects this overload. Fields keep their Java defaults, so string fields are null,
            // until initFields runs right after, and this instance must not be read before then.
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Every field of this instance is unset and holds its zero value or empty string.
         * Builder.mergeFrom(Chat) compares against it by identity to skip work, and the Builder's
         * string clear methods read their empty defaults from it.
         */
        private static final Chat defaultInstance;

        public static Chat getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Returns the same shared instance as the static getter, which lets library code reach the
         * default through any Chat value.
         */
        public Chat getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Fields read from the wire whose tag matched no case in the parse loop; the field is
         * final, so whichever constructor runs sets it exactly once.
         */
        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one message from the stream. Each tag is (fieldNumber << 3) | wireType: 8 is
         * field 1 as a varint (1 << 3 | 0), 26 is field 3 length-delimited (3 << 3 | 2), and 130
         * is field 16 length-delimited (16 << 3 | 2 = 128 + 2). A known number with an unexpected
         * wire type produces a different tag and falls to the default branch.
         */
        private Chat(CodedInputStream input,
                     ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Must run first: it gives every field its default, so an absent string field holds
            // the empty string rather than null. A null here would make getSkey and its siblings
            // throw a NullPointerException on their decoding path.
            initFields();
            // Collects fields that match no case so they can be kept and later written out again.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, and the case 0 branch turns
                    // that into a loop exit.
                    int tag = input.readTag();
                    // The default branch sits before the numbered cases, but Java matches on
                    // value, so its position has no effect on which branch runs.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField stores the field in the builder and returns false
                            // when the tag ends a group, which also ends this message.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // Each case sets the field's presence bit before reading, and a field
                            // seen twice simply overwrites: tag 8 with value 3 and then tag 8 with
                            // 7 leaves action_ at 7 with bit 0x00000001 set.
                            bitField0_ |= 0x00000001;
                            action_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            uin_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            // readBytes keeps the raw bytes without checking UTF-8; decoding is
                            // deferred to getSkey, so malformed text does not fail the parse.
                            skey_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            msg_ = input.readBytes();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            // Tag 40 is field 5 as a varint; readInt32 accepts the 10-byte
                            // sign-extended form that negative numbers use.
                            commentId_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            type_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            text_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            path_ = input.readBytes();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            times_ = input.readInt32();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            touin_ = input.readInt32();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000400;
                            propid_ = input.readInt32();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000800;
                            propnum_ = input.readInt32();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00001000;
                            status_ = input.readInt32();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            propname_ = input.readBytes();
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00004000;
                            // Tag 120 is field 15, the last tag that fits in a single byte.
                            topicId_ = input.readInt32();
                            break;
                        }
                        case 130: {
                            // Field 16 is the first whose tag needs two varint bytes, because 130
                            // is above 127; the switch still sees the single decoded value 130.
                            bitField0_ |= 0x00008000;
                            nick_ = input.readBytes();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00010000;
                            avatar_ = input.readBytes();
                            break;
                        }
                        case 144: {
                            bitField0_ |= 0x00020000;
                            // Tag 144 is field 18, read from a two-byte tag varint.
                            id_ = input.readInt32();
                            break;
                        }
                        case 154: {
                            bitField0_ |= 0x00040000;
                            tonick_ = input.readBytes();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00080000;
                            toavatar_ = input.readBytes();
                            break;
                        }
                        case 170: {
                            bitField0_ |= 0x00100000;
                            uuid_ = input.readBytes();
                            break;
                        }
                        case 178: {
                            bitField0_ |= 0x00200000;
                            session_ = input.readBytes();
                            break;
                        }
                        case 186: {
                            bitField0_ |= 0x00400000;
                            deviceId_ = input.readBytes();
                            break;
                        }
                        case 194: {
                            bitField0_ |= 0x00800000;
                            version_ = input.readBytes();
                            break;
                        }
                        case 200: {
                            bitField0_ |= 0x01000000;
                            // Tag 200 is field 25; bits 0x01000000 through 0x08000000 cover fields
                            // 25 to 28.
                            noble_ = input.readInt32();
                            break;
                        }
                        case 208: {
                            bitField0_ |= 0x02000000;
                            vip_ = input.readInt32();
                            break;
                        }
                        case 216: {
                            bitField0_ |= 0x04000000;
                            userlevel_ = input.readInt32();
                            break;
                        }
                        case 224: {
                            // Field 28 maps to bit 1 << 27, which is 0x08000000; bits 28 to 31 of
                            // bitField0_ are never assigned by any case.
                            bitField0_ |= 0x08000000;
                            anchorlevel_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception;
                // Builder.mergeFrom(CodedInputStream) pulls it back out, so fields read before the
                // failure still reach the builder.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped, so callers of PARSER see one checked exception
                // type that again carries the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the partial message attached to an
                // exception also has its unknown fields, and the final field is assigned exactly
                // once on every path.
                this.unknownFields = unknownFields.build();
                // Library hook called after reading; it sits in the finally block so it runs
                // whichever way the loop ends.
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads the outer class's static descriptor, which exists once the outer static
            // initializer has run; reflective access such as getField depends on it.
            return MessageProto.internal_static_model_Chat_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds reflective accessors on the first call, matching each name in the outer table
            // to get, has and set methods of Chat and Builder; later calls return the table
            // already bound.
            return MessageProto.internal_static_model_Chat_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Chat.class, Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom overload goes through this parser.
         * parsePartialFrom runs the stream constructor, and the library's parseFrom then checks
         * isInitialized, which a freshly parsed Chat passes.
         */
        public static Parser<Chat> PARSER =
                new AbstractParser<Chat>() {
                    public Chat parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Chat(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Chat> getParserForType() {
            // Lets library code parse another message of this type from any instance without
            // naming the class.
            return PARSER;
        }

        /**
         * Presence mask shared by the has methods, writeTo and merging: field number n uses bit 1
         * << (n - 1), so action (1) is 0x00000001 and topic_id (15) is 0x00004000. A set bit means
         * the field was read or set, even when its value equals the default.
         */
        private int bitField0_;
        /**
         * The field numbers here are those used in the wire tags: action's number 1 with varint
         * wire type 0 gives tag 8 in the parse switch.
         */
        public static final int ACTION_FIELD_NUMBER = 1;
        private int action_;

        //  //消息类型
        public boolean hasAction() {
            // Tells an explicit 0 apart from absence: a message built with setAction(0) reports
            // true here and writes the field, while one without it reports false and omits it,
            // though both return 0 from getAction.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        //  //消息类型
        public int getAction() {
            // Returns 0 when unset, because initFields or the Builder default supplied it; check
            // hasAction wherever 0 carries meaning.
            return action_;
        }

        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Written with tag 16 (2 << 3 | 0); a value of 300 costs 3 bytes on the wire, one for the
         * tag and two for the varint.
         */
        private int uin_;

        public boolean hasUin() {
            // Tests bit 1 << 1, which the parse case for tag 16 sets or buildPartial copies from
            // the builder.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getUin() {
            return uin_;
        }

        public static final int SKEY_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a ByteString: parsing stores a ByteString, the Builder's
         * setSkey stores a String, and the two getters below switch it to whichever form was last
         * requested.
         */
        private Object skey_;

        public boolean hasSkey() {
            // Bit 1 << 2 marks presence; an empty skey that was explicitly set still reports true
            // and is written as tag 26 with length 0.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getSkey() {
            // Decodes on the first request and caches the String only when the bytes are valid
            // UTF-8. Invalid bytes are decoded again on every call and stay stored as bytes, so
            // writeTo sends them back unchanged rather than a re-encoded copy with replacement
            // characters.
            Object ref = skey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    skey_ = s;
                }
                return s;
            }
        }

        public ByteString
        getSkeyBytes() {
            // Encodes a cached String to UTF-8 and stores the ByteString back, so
            // getSerializedSize and writeTo, which both call this, encode only once.
            Object ref = skey_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                skey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MSG_FIELD_NUMBER = 4;
        /**
         * Same dual String or ByteString storage as skey_; field 4 is written as tag 34 (4 << 3 |
         * 2).
         */
        private Object msg_;

        //  //消息内容
        public boolean hasMsg() {
            // Bit 1 << 3, 0x00000008, set by the tag 34 case or by the Builder's setMsg and
            // setMsgBytes.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        //  //消息内容
        public String getMsg() {
            // Returns the empty string when unset. When the stored bytes are not valid UTF-8 the
            // decoded result differs from them, and the field stays a ByteString.
            Object ref = msg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    msg_ = s;
                }
                return s;
            }
        }

        //  //消息内容
        public ByteString
        getMsgBytes() {
            // A String written by the Builder is encoded here at most once; after the switch
            // getMsg must decode again, so alternating the two getters converts back and forth
            // each time.
            Object ref = msg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                msg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int COMMENTID_FIELD_NUMBER = 5;
        /**
         * Field 5 uses tag 40 (5 << 3 | 0) and presence bit 0x00000010.
         */
        private int commentId_;

        // 消息id
        public boolean hasCommentId() {
            // Reads the same mask that writeTo reads, so a true result here means
            // getSerializedSize counts the field.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        // 消息id
        public int getCommentId() {
            return commentId_;
        }

        public static final int TYPE_FIELD_NUMBER = 6;
        /**
         * Field 6 uses tag 48 and bit 0x00000020; a negative value such as -1 is sign-extended and
         * costs 10 varint bytes plus the tag, 11 in all.
         */
        private int type_;

        // 消息子类型
        public boolean hasType() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        // 消息子类型
        public int getType() {
            // Returns the stored int as is; no range check is done on reading or writing.
            return type_;
        }

        public static final int TEXT_FIELD_NUMBER = 7;
        /**
         * Field 7 uses tag 58 (7 << 3 | 2) and is stored as String or ByteString like the other
         * text fields.
         */
        private Object text_;

        //  //语音消息里的文本
        public boolean hasText() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        //  //语音消息里的文本
        public String getText() {
            // Follows the same decode-and-cache path as getSkey; a 3-byte ASCII value is switched
            // to a String on the first call and returned directly afterwards.
            Object ref = text_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    text_ = s;
                }
                return s;
            }
        }

        //  //语音消息里的文本
        public ByteString
        getTextBytes() {
            // Encoding a 3-character ASCII String yields a 3-byte ByteString, which
            // getSerializedSize counts as 1 tag byte + 1 length byte + 3 = 5.
            Object ref = text_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                text_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PATH_FIELD_NUMBER = 8;
        /**
         * Field 8 uses tag 66 and presence bit 0x00000080.
         */
        private Object path_;

        //  //图片，音频链接
        public boolean hasPath() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        //  //图片，音频链接
        public String getPath() {
            // Unset values come back as the empty string from initFields, never null.
            Object ref = path_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    path_ = s;
                }
                return s;
            }
        }

        //  //图片，音频链接
        public ByteString
        getPathBytes() {
            // Hands out the same ByteString the field holds; it is immutable, so callers cannot
            // alter the message through it.
            Object ref = path_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                path_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TIMES_FIELD_NUMBER = 9;
        /**
         * Field 9 uses tag 72 and presence bit 0x00000100, the first bit of the mask's second
         * byte.
         */
        private int times_;

        //  //播放时间
        public boolean hasTimes() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        //  //播放时间
        public int getTimes() {
            return times_;
        }

        public static final int TOUIN_FIELD_NUMBER = 10;
        /**
         * Field 10 uses tag 80 (10 << 3 | 0) and presence bit 0x00000200.
         */
        private int touin_;

        /**
         * <pre>
         ////////////私聊
         * </pre>
         *
         * <code>optional int32 touin = 10;</code>
         */
        public boolean hasTouin() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <pre>
         ////////////私聊
         * </pre>
         *
         * <code>optional int32 touin = 10;</code>
         */
        public int getTouin() {
            return touin_;
        }

        public static final int PROPID_FIELD_NUMBER = 11;
        /**
         * Field 11 uses tag 88 and presence bit 0x00000400.
         */
        private int propid_;

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propid = 11;</code>
         */
        public boolean hasPropid() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propid = 11;</code>
         */
        public int getPropid() {
            return propid_;
        }

        public static final int PROPNUM_FIELD_NUMBER = 12;
        /**
         * Field 12 uses tag 96 and presence bit 0x00000800; propid and propnum have separate bits,
         * so either can be present without the other.
         */
        private int propnum_;

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propnum = 12;</code>
         */
        public boolean hasPropnum() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propnum = 12;</code>
         */
        public int getPropnum() {
            return propnum_;
        }

        public static final int STATUS_FIELD_NUMBER = 13;
        /**
         * Field 13 uses tag 104 and presence bit 0x00001000.
         */
        private int status_;

        /**
         * <pre>
         ////////////状态
         * </pre>
         *
         * <code>optional int32 status = 13;</code>
         */
        public boolean hasStatus() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <pre>
         ////////////状态
         * </pre>
         *
         * <code>optional int32 status = 13;</code>
         */
        public int getStatus() {
            return status_;
        }

        public static final int PROPNAME_FIELD_NUMBER = 14;
        /**
         * Field 14 uses tag 114 (14 << 3 | 2) and presence bit 0x00002000, stored as String or
         * ByteString.
         */
        private Object propname_;

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        public boolean hasPropname() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        public String getPropname() {
            // Decoding happens here, not during parsing, so a message whose propname is never read
            // never decodes it.
            Object ref = propname_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    propname_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        public ByteString
        getPropnameBytes() {
            Object ref = propname_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                propname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TOPIC_ID_FIELD_NUMBER = 15;
        /**
         * Field 15 uses tag 120 (15 << 3 | 0), the highest number whose tag still fits in one
         * byte, and presence bit 0x00004000.
         */
        private int topicId_;

        /**
         * <pre>
         ////////////话题相关
         * </pre>
         *
         * <code>optional int32 topic_id = 15;</code>
         */
        public boolean hasTopicId() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <pre>
         ////////////话题相关
         * </pre>
         *
         * <code>optional int32 topic_id = 15;</code>
         */
        public int getTopicId() {
            return topicId_;
        }

        public static final int NICK_FIELD_NUMBER = 16;
        /**
         * Field 16 uses tag 130, which takes two bytes on the wire because it exceeds 127; from
         * here on each field costs one more tag byte than fields 1 to 15. Its presence bit is
         * 0x00008000.
         */
        private Object nick_;

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        public boolean hasNick() {
            // Bit 1 << 15, set when tag 130 was read or when the Builder set nick.
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        public String getNick() {
            Object ref = nick_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    nick_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        public ByteString
        getNickBytes() {
            Object ref = nick_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nick_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AVATAR_FIELD_NUMBER = 17;
        /**
         * Field 17 uses tag 138 (17 << 3 | 2) and presence bit 0x00010000.
         */
        private Object avatar_;

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        public boolean hasAvatar() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        public String getAvatar() {
            Object ref = avatar_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    avatar_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        public ByteString
        getAvatarBytes() {
            Object ref = avatar_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                avatar_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ID_FIELD_NUMBER = 18;
        /**
         * Field 18 uses tag 144 and presence bit 0x00020000; a value of 5 costs 2 tag bytes + 1
         * value byte = 3.
         */
        private int id_;

        /**
         * <code>optional int32 id = 18;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * <code>optional int32 id = 18;</code>
         */
        public int getId() {
            return id_;
        }

        public static final int TONICK_FIELD_NUMBER = 19;
        /**
         * Field 19 uses tag 154 and presence bit 0x00040000.
         */
        private Object tonick_;

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        public boolean hasTonick() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        public String getTonick() {
            Object ref = tonick_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tonick_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        public ByteString
        getTonickBytes() {
            Object ref = tonick_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                tonick_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TOAVATAR_FIELD_NUMBER = 20;
        /**
         * Field 20 uses tag 162 and presence bit 0x00080000.
         */
        private Object toavatar_;

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        public boolean hasToavatar() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        public String getToavatar() {
            Object ref = toavatar_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    toavatar_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        public ByteString
        getToavatarBytes() {
            Object ref = toavatar_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                toavatar_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int UUID_FIELD_NUMBER = 21;
        /**
         * Field 21 uses tag 170 and presence bit 0x00100000.
         */
        private Object uuid_;

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        public boolean hasUuid() {
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        public String getUuid() {
            Object ref = uuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    uuid_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        public ByteString
        getUuidBytes() {
            Object ref = uuid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                uuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSION_FIELD_NUMBER = 22;
        /**
         * Field 22 uses tag 178 and presence bit 0x00200000.
         */
        private Object session_;

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        public boolean hasSession() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        public String getSession() {
            Object ref = session_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    session_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        public ByteString
        getSessionBytes() {
            Object ref = session_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                session_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DEVICEID_FIELD_NUMBER = 23;
        /**
         * Field 23 uses tag 186 and presence bit 0x00400000.
         */
        private Object deviceId_;

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        public boolean hasDeviceId() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        public String getDeviceId() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceId_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        public ByteString
        getDeviceIdBytes() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                deviceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VERSION_FIELD_NUMBER = 24;
        /**
         * Field 24 uses tag 194 and presence bit 0x00800000, the last bit of the mask's third
         * byte.
         */
        private Object version_;

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    version_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        public ByteString
        getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NOBLE_FIELD_NUMBER = 25;
        /**
         * Field 25 uses tag 200 (25 << 3 | 0) and presence bit 0x01000000.
         */
        private int noble_;

        /**
         * <pre>
         * 骑士等级
         * </pre>
         *
         * <code>optional int32 noble = 25;</code>
         */
        public boolean hasNoble() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }

        /**
         * <pre>
         * 骑士等级
         * </pre>
         *
         * <code>optional int32 noble = 25;</code>
         */
        public int getNoble() {
            return noble_;
        }

        public static final int VIP_FIELD_NUMBER = 26;
        /**
         * Field 26 uses tag 208 and presence bit 0x02000000.
         */
        private int vip_;

        /**
         * <code>optional int32 vip = 26;</code>
         */
        public boolean hasVip() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }

        /**
         * <code>optional int32 vip = 26;</code>
         */
        public int getVip() {
            return vip_;
        }

        public static final int USERLEVEL_FIELD_NUMBER = 27;
        /**
         * Field 27 uses tag 216 and presence bit 0x04000000.
         */
        private int userlevel_;

        /**
         * <code>optional int32 userlevel = 27;</code>
         */
        public boolean hasUserlevel() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }

        /**
         * <code>optional int32 userlevel = 27;</code>
         */
        public int getUserlevel() {
            return userlevel_;
        }

        public static final int ANCHORLEVEL_FIELD_NUMBER = 28;
        /**
         * Field 28 uses tag 224 and presence bit 0x08000000, the highest bit in use.
         */
        private int anchorlevel_;

        /**
         * <code>optional int32 anchorlevel = 28;</code>
         */
        public boolean hasAnchorlevel() {
            return ((bitField0_ & 0x08000000) == 0x08000000);
        }

        /**
         * <code>optional int32 anchorlevel = 28;</code>
         */
        public int getAnchorlevel() {
            return anchorlevel_;
        }

        /**
         * Assigns defaults only and never touches bitField0_, so afterwards every has method still
         * reports false; the stream constructor calls it before reading, and the static
         * initializer calls it for the default instance.
         */
        private void initFields() {
            action_ = 0;
            uin_ = 0;
            skey_ = "";
            msg_ = "";
            commentId_ = 0;
            type_ = 0;
            text_ = "";
            path_ = "";
            times_ = 0;
            touin_ = 0;
            propid_ = 0;
            propnum_ = 0;
            status_ = 0;
            propname_ = "";
            topicId_ = 0;
            nick_ = "";
            avatar_ = "";
            id_ = 0;
            tonick_ = "";
            toavatar_ = "";
            uuid_ = "";
            session_ = "";
            deviceId_ = "";
            version_ = "";
            noble_ = 0;
            vip_ = 0;
            userlevel_ = 0;
            anchorlevel_ = 0;
        }

        /**
         * -1 means not yet computed, and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            // Reads the cache once into a local so the checks below see a single value.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // No field is required, so the first call caches 1 and succeeds without examining any
            // field.
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Computes and memoizes the size first; as a side effect each set string field is
            // converted to its cached ByteString, so the writes below reuse those bytes instead of
            // encoding again.
            getSerializedSize();
            // Fields are written only when their bit is set, in ascending field-number order;
            // unset fields produce no bytes at all, not even their defaults.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, action_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, uin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeBytes emits tag 26, the length as a varint, then the bytes, so "abc"
                // becomes 1 + 1 + 3 = 5 bytes.
                output.writeBytes(3, getSkeyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getMsgBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, commentId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, type_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getTextBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getPathBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, times_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt32(10, touin_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(11, propid_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeInt32(12, propnum_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeInt32(13, status_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getPropnameBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeInt32(15, topicId_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // From field 16 onward the tag takes two bytes, so writeBytes(16, "abc") emits 2 +
                // 1 + 3 = 6 bytes.
                output.writeBytes(16, getNickBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeBytes(17, getAvatarBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeInt32(18, id_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeBytes(19, getTonickBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeBytes(20, getToavatarBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeBytes(21, getUuidBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeBytes(22, getSessionBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeBytes(23, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeBytes(24, getVersionBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeInt32(25, noble_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeInt32(26, vip_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeInt32(27, userlevel_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                output.writeInt32(28, anchorlevel_);
            }
            // Unknown fields go last, so fields kept from the input reappear after all known ones
            // whatever their original position.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not computed; the cache stays valid because the encoded bytes of a Chat do not
         * change after construction.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached total on later calls, so writeTo's call to this method costs
            // nothing after the first.
            if (size != -1) {
                return size;
            }

            // Worked example: with only action = 5 and nick = "abc" set, action adds
            // computeInt32Size(1, 5) = 1 + 1 = 2 and nick adds computeBytesSize(16, ...) = 2 + 1 +
            // 3 = 6, giving 8 bytes before unknown fields.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeInt32Size sign-extends negatives to 64 bits, so -1 counts as 1 tag byte +
                // 10 value bytes = 11, while 127 counts as 2 and 128 as 3.
                size += CodedOutputStream
                        .computeInt32Size(1, action_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, uin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Calls getSkeyBytes rather than reading skey_ directly, which converts a String
                // to its UTF-8 bytes and caches them for writeTo.
                size += CodedOutputStream
                        .computeBytesSize(3, getSkeyBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getMsgBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, commentId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, type_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getTextBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getPathBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt32Size(9, times_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt32Size(10, touin_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt32Size(11, propid_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeInt32Size(12, propnum_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeInt32Size(13, status_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getPropnameBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeInt32Size(15, topicId_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                        .computeBytesSize(16, getNickBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeBytesSize(17, getAvatarBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeInt32Size(18, id_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += CodedOutputStream
                        .computeBytesSize(19, getTonickBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += CodedOutputStream
                        .computeBytesSize(20, getToavatarBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += CodedOutputStream
                        .computeBytesSize(21, getUuidBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += CodedOutputStream
                        .computeBytesSize(22, getSessionBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += CodedOutputStream
                        .computeBytesSize(23, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += CodedOutputStream
                        .computeBytesSize(24, getVersionBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += CodedOutputStream
                        .computeInt32Size(25, noble_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += CodedOutputStream
                        .computeInt32Size(26, vip_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size += CodedOutputStream
                        .computeInt32Size(27, userlevel_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                size += CodedOutputStream
                        .computeInt32Size(28, anchorlevel_);
            }
            // Adds the unknown-field bytes so the total matches exactly what writeTo emits,
            // including the bytes kept from parsing.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed at 0 for Java serialization; the content actually serialized is substituted
         * through writeReplace.
         */
        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            // Delegates to GeneratedMessage, which replaces this object during Java serialization
            // with a form holding its protobuf bytes, so deserialization parses them again.
            return super.writeReplace();
        }

        public static Chat parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a complete message from the ByteString; malformed input raises
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }

        public static Chat parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The registry is passed down to parseUnknownField for each field that matches no
            // case.
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Chat parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses from a byte array; the whole array must form one message.
            return PARSER.parseFrom(data);
        }

        public static Chat parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Chat parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads the stream to its end and treats all of it as one message; to read several
            // messages from one stream use parseDelimitedFrom.
            return PARSER.parseFrom(input);
        }

        public static Chat parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Chat parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads a varint length prefix and then exactly that many bytes as one message; it
            // returns null if the stream is already at its end.
            return PARSER.parseDelimitedFrom(input);
        }

        public static Chat parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Chat parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            // Reads from the coded stream's current position until its end or an end-group tag.
            return PARSER.parseFrom(input);
        }

        public static Chat parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty builder: all bits clear, numeric fields 0 and string fields the
            // empty string.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            // Instance form of newBuilder, for library code that holds only a message reference.
            return newBuilder();
        }

        public static Builder newBuilder(Chat prototype) {
            // Copies only the fields set in prototype, plus its unknown fields, through
            // mergeFrom(Chat).
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // Editing the returned builder never alters this message, because buildPartial always
            // produces a new Chat.
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this message is nested in another builder; the parent is notified through
            // onChanged when this builder is edited.
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Order matters: the noInit constructor leaves string fields null, and initFields must
            // run before anything reads defaultInstance, such as the Builder's clear methods.
            defaultInstance = new Chat(true);
            defaultInstance.initFields();
        }

        /**
         * Protobuf type {@code model.Chat}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements ChatOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor as Chat.getDescriptor, read from the outer class's static field.
                return MessageProto.internal_static_model_Chat_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Returns the same shared table as the message, so reflective reads and writes on
                // a builder reach the Builder's own methods.
                return MessageProto.internal_static_model_Chat_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Chat.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // Links this builder to its parent, so edits propagate upward through onChanged.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // super.clear drops the unknown fields; each field is then reset to the same
                // default that initFields uses and its bit cleared, so afterwards every has method
                // returns false and build yields an empty message.
                super.clear();
                action_ = 0;
                // Clearing with an AND against the complement removes one bit and keeps the rest:
                // mask 0x00000003 with ~0x00000001 leaves 0x00000002.
                bitField0_ = (bitField0_ & ~0x00000001);
                uin_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                skey_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                msg_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                commentId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                type_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                text_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                path_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                times_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                touin_ = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                propid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000400);
                propnum_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                status_ = 0;
                bitField0_ = (bitField0_ & ~0x00001000);
                propname_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                topicId_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                nick_ = "";
                bitField0_ = (bitField0_ & ~0x00008000);
                avatar_ = "";
                bitField0_ = (bitField0_ & ~0x00010000);
                id_ = 0;
                bitField0_ = (bitField0_ & ~0x00020000);
                tonick_ = "";
                bitField0_ = (bitField0_ & ~0x00040000);
                toavatar_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                uuid_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                session_ = "";
                bitField0_ = (bitField0_ & ~0x00200000);
                deviceId_ = "";
                bitField0_ = (bitField0_ & ~0x00400000);
                version_ = "";
                bitField0_ = (bitField0_ & ~0x00800000);
                noble_ = 0;
                bitField0_ = (bitField0_ & ~0x01000000);
                vip_ = 0;
                bitField0_ = (bitField0_ & ~0x02000000);
                userlevel_ = 0;
                bitField0_ = (bitField0_ & ~0x04000000);
                anchorlevel_ = 0;
                bitField0_ = (bitField0_ & ~0x08000000);
                return this;
            }

            public Builder clone() {
                // Snapshots the current state through buildPartial and merges it into a fresh
                // builder; unset fields stay unset in the copy, and unknown fields come along.
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return MessageProto.internal_static_model_Chat_descriptor;
            }

            public Chat getDefaultInstanceForType() {
                return Chat.getDefaultInstance();
            }

            public Chat build() {
                // Checks initialization of the result; Chat marks no field as required, so a
                // freshly built message passes.
                Chat result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Chat buildPartial() {
                // The private constructor takes over this builder's unknown fields; values and
                // bits are copied below.
                Chat result = new Chat(this);
                // Builds the result mask from the builder's mask bit by bit, so a builder with
                // only uin and nick set yields 0x00008002.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Values are copied whether or not their bit is set, so unset fields carry the
                // builder's current defaults of 0 or the empty string.
                result.action_ = action_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.uin_ = uin_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // String fields pass on the same String or ByteString reference; both types are
                // immutable, so sharing needs no copy, and later builder edits replace the
                // builder's reference rather than change this one.
                result.skey_ = skey_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.msg_ = msg_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.commentId_ = commentId_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.text_ = text_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.path_ = path_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.times_ = times_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.touin_ = touin_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.propid_ = propid_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.propnum_ = propnum_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.propname_ = propname_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.topicId_ = topicId_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.nick_ = nick_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.avatar_ = avatar_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.tonick_ = tonick_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.toavatar_ = toavatar_;
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.uuid_ = uuid_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.session_ = session_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.deviceId_ = deviceId_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.noble_ = noble_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.vip_ = vip_;
                if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
                    to_bitField0_ |= 0x04000000;
                }
                result.userlevel_ = userlevel_;
                if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
                    to_bitField0_ |= 0x08000000;
                }
                result.anchorlevel_ = anchorlevel_;
                // The mask is assigned after all values, so the result reports exactly the fields
                // set in the builder at this moment.
                result.bitField0_ = to_bitField0_;
                // Library hook that marks the builder as built, so the next edit notifies a parent
                // builder again.
                onBuilt();
                return result;
            }

            public Builder mergeFrom(com.google.protobuf.Message other) {
                // Fast path for another Chat; any other message type goes through the library's
                // reflective merge, field by field using descriptors.
                if (other instanceof Chat) {
                    return mergeFrom((Chat) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Chat other) {
                // Identity check: merging the default instance would change nothing, so it returns
                // at once.
                if (other == Chat.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAction()) {
                    // Integer fields are merged through their setters, which set the bit and call
                    // onChanged; only fields present in other overwrite, so merging a message
                    // holding just uin = 7 leaves every other builder field as it was.
                    setAction(other.getAction());
                }
                if (other.hasUin()) {
                    setUin(other.getUin());
                }
                if (other.hasSkey()) {
                    // String fields copy the raw stored object instead of calling setSkey, which
                    // avoids a decode and keeps invalid UTF-8 bytes as they were; the bit and
                    // onChanged are handled here by hand.
                    bitField0_ |= 0x00000004;
                    skey_ = other.skey_;
                    onChanged();
                }
                if (other.hasMsg()) {
                    bitField0_ |= 0x00000008;
                    msg_ = other.msg_;
                    onChanged();
                }
                if (other.hasCommentId()) {
                    setCommentId(other.getCommentId());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasText()) {
                    bitField0_ |= 0x00000040;
                    text_ = other.text_;
                    onChanged();
                }
                if (other.hasPath()) {
                    bitField0_ |= 0x00000080;
                    path_ = other.path_;
                    onChanged();
                }
                if (other.hasTimes()) {
                    setTimes(other.getTimes());
                }
                if (other.hasTouin()) {
                    setTouin(other.getTouin());
                }
                if (other.hasPropid()) {
                    setPropid(other.getPropid());
                }
                if (other.hasPropnum()) {
                    setPropnum(other.getPropnum());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasPropname()) {
                    bitField0_ |= 0x00002000;
                    propname_ = other.propname_;
                    onChanged();
                }
                if (other.hasTopicId()) {
                    setTopicId(other.getTopicId());
                }
                if (other.hasNick()) {
                    bitField0_ |= 0x00008000;
                    nick_ = other.nick_;
                    onChanged();
                }
                if (other.hasAvatar()) {
                    bitField0_ |= 0x00010000;
                    avatar_ = other.avatar_;
                    onChanged();
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasTonick()) {
                    bitField0_ |= 0x00040000;
                    tonick_ = other.tonick_;
                    onChanged();
                }
                if (other.hasToavatar()) {
                    bitField0_ |= 0x00080000;
                    toavatar_ = other.toavatar_;
                    onChanged();
                }
                if (other.hasUuid()) {
                    bitField0_ |= 0x00100000;
                    uuid_ = other.uuid_;
                    onChanged();
                }
                if (other.hasSession()) {
                    bitField0_ |= 0x00200000;
                    session_ = other.session_;
                    onChanged();
                }
                if (other.hasDeviceId()) {
                    bitField0_ |= 0x00400000;
                    deviceId_ = other.deviceId_;
                    onChanged();
                }
                if (other.hasVersion()) {
                    bitField0_ |= 0x00800000;
                    version_ = other.version_;
                    onChanged();
                }
                if (other.hasNoble()) {
                    setNoble(other.getNoble());
                }
                if (other.hasVip()) {
                    setVip(other.getVip());
                }
                if (other.hasUserlevel()) {
                    setUserlevel(other.getUserlevel());
                }
                if (other.hasAnchorlevel()) {
                    setAnchorlevel(other.getAnchorlevel());
                }
                // Unknown fields are combined with those already in the builder rather than
                // replacing them.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                // No field is checked here, so library code asking the builder finds it ready at
                // any time.
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts as null so the finally block can tell whether any message, complete or
                // partial, was produced.
                Chat parsedMessage = null;
                try {
                    // Parses into a new Chat rather than writing into this builder, then merges
                    // that message below.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the fields read before the failure; the finally block merges them
                    // before the exception continues to the caller, so the builder keeps the
                    // partial data.
                    parsedMessage = (Chat) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        // Merging in finally means both complete and partial parses land in the
                        // builder, and for each field set in the parsed message its value replaces
                        // the builder's.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message's mask, with field n at bit 1 << (n - 1);
             * buildPartial copies it across.
             */
            private int bitField0_;

            private int action_;

            //  //消息类型
            public boolean hasAction() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            //  //消息类型
            public int getAction() {
                return action_;
            }

            //  //消息类型
            public Builder setAction(int value) {
                // Sets the bit before storing the value, then calls onChanged so that a parent
                // builder, if one is attached, learns of the edit; returning this allows chained
                // calls.
                bitField0_ |= 0x00000001;
                action_ = value;
                onChanged();
                return this;
            }

            //  //消息类型
            public Builder clearAction() {
                // Clearing resets the value to 0 as well as the bit, so getAction afterwards
                // matches a builder that never set it.
                bitField0_ = (bitField0_ & ~0x00000001);
                action_ = 0;
                onChanged();
                return this;
            }

            private int uin_;

            public boolean hasUin() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getUin() {
                return uin_;
            }

            public Builder setUin(int value) {
                // setUin(0) still sets bit 0x00000002, so the built message writes tag 16 followed
                // by a single 0 byte.
                bitField0_ |= 0x00000002;
                uin_ = value;
                onChanged();
                return this;
            }

            public Builder clearUin() {
                bitField0_ = (bitField0_ & ~0x00000002);
                uin_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts as the empty string rather than null, so getSkey and getSkeyBytes work before
             * any set call.
             */
            private Object skey_ = "";

            public boolean hasSkey() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getSkey() {
                // Same decode-and-cache rule as the message getter with the branches in the other
                // order: a non-String value is decoded, and cached only when it is valid UTF-8.
                Object ref = skey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        skey_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getSkeyBytes() {
                Object ref = skey_;
                // Converting here means a later getSkey has to decode again; each getter leaves
                // the field in its own form.
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    skey_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setSkey(
                    String value) {
                // Rejects null explicitly; unset is expressed with clearSkey, not with a null
                // value.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                skey_ = value;
                onChanged();
                return this;
            }

            public Builder clearSkey() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Takes the empty string from the default instance, which relies on the static
                // initializer having run initFields on it.
                skey_ = getDefaultInstance().getSkey();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without UTF-8 validation; the check happens only when getSkey
             * decodes them, and writeTo sends them as given.
             */
            public Builder setSkeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                skey_ = value;
                onChanged();
                return this;
            }

            /**
             * Same default and storage rules as skey_, under bit 0x00000008.
             */
            private Object msg_ = "";

            //  //消息内容
            public boolean hasMsg() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            //  //消息内容
            public String getMsg() {
                Object ref = msg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        msg_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            //  //消息内容
            public ByteString
            getMsgBytes() {
                Object ref = msg_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    msg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            //  //消息内容
            public Builder setMsg(
                    String value) {
                // Passing null throws before the bit is touched, so the builder is unchanged after
                // the exception.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                msg_ = value;
                onChanged();
                return this;
            }

            //  //消息内容
            public Builder clearMsg() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Resets to the default instance's empty string and clears bit 0x00000008, so
                // build omits field 4.
                msg_ = getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            //  //消息内容
            public Builder setMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                // A ByteString set here is written out exactly as given, even when getMsg would
                // show replacement characters for it.
                msg_ = value;
                onChanged();
                return this;
            }

            private int commentId_;

            // 消息id
            public boolean hasCommentId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            // 消息id
            public int getCommentId() {
                return commentId_;
            }

            // 消息id
            public Builder setCommentId(int value) {
                // Bit 0x00000010 marks field 5 for writing; a value of 200 costs 1 tag byte and 2
                // varint bytes.
                bitField0_ |= 0x00000010;
                commentId_ = value;
                onChanged();
                return this;
            }

            // 消息id
            public Builder clearCommentId() {
                bitField0_ = (bitField0_ & ~0x00000010);
                commentId_ = 0;
                onChanged();
                return this;
            }

            private int type_;

            // 消息子类型
            public boolean hasType() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            // 消息子类型
            public int getType() {
                return type_;
            }

            // 消息子类型
            public Builder setType(int value) {
                // Bit 0x00000020; negative values are accepted and cost 10 varint bytes when
                // written.
                bitField0_ |= 0x00000020;
                type_ = value;
                onChanged();
                return this;
            }

            // 消息子类型
            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000020);
                type_ = 0;
                onChanged();
                return this;
            }

            /**
             * Builder-side storage for field 7 under bit 0x00000040, starting as the empty string.
             */
            private Object text_ = "";

            //  //语音消息里的文本
            public boolean hasText() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            //  //语音消息里的文本
            public String getText() {
                Object ref = text_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        text_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            //  //语音消息里的文本
            public ByteString
            getTextBytes() {
                Object ref = text_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    text_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            //  //语音消息里的文本
            public Builder setText(
                    String value) {
                // Null is refused; setTextBytes is the route for raw bytes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                text_ = value;
                onChanged();
                return this;
            }

            //  //语音消息里的文本
            public Builder clearText() {
                bitField0_ = (bitField0_ & ~0x00000040);
                text_ = getDefaultInstance().getText();
                onChanged();
                return this;
            }

            //  //语音消息里的文本
            public Builder setTextBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                text_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 8 storage under bit 0x00000080, starting as the empty string.
             */
            private Object path_ = "";

            //  //图片，音频链接
            public boolean hasPath() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            //  //图片，音频链接
            public String getPath() {
                Object ref = path_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        path_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            //  //图片，音频链接
            public ByteString
            getPathBytes() {
                Object ref = path_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    path_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            //  //图片，音频链接
            public Builder setPath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                path_ = value;
                onChanged();
                return this;
            }

            //  //图片，音频链接
            public Builder clearPath() {
                bitField0_ = (bitField0_ & ~0x00000080);
                // Restores the empty default and clears bit 0x00000080, so path is no longer
                // written.
                path_ = getDefaultInstance().getPath();
                onChanged();
                return this;
            }

            //  //图片，音频链接
            public Builder setPathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                path_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 9 value; setTimes sets bit 0x00000100 even for 0.
             */
            private int times_;

            //  //播放时间
            public boolean hasTimes() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            //  //播放时间
            public int getTimes() {
                return times_;
            }

            //  //播放时间
            public Builder setTimes(int value) {
                bitField0_ |= 0x00000100;
                times_ = value;
                onChanged();
                return this;
            }

            //  //播放时间
            public Builder clearTimes() {
                bitField0_ = (bitField0_ & ~0x00000100);
                times_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 10 value under bit 0x00000200.
             */
            private int touin_;

            /**
             * <pre>
             ////////////私聊
             * </pre>
             *
             * <code>optional int32 touin = 10;</code>
             */
            public boolean hasTouin() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <pre>
             ////////////私聊
             * </pre>
             *
             * <code>optional int32 touin = 10;</code>
             */
            public int getTouin() {
                return touin_;
            }

            /**
             * <pre>
             ////////////私聊
             * </pre>
             *
             * <code>optional int32 touin = 10;</code>
             */
            public Builder setTouin(int value) {
                // Marks bit 0x00000200; setTouin(1) followed by clearTouin leaves the builder as
                // if touin had never been set.
                bitField0_ |= 0x00000200;
                touin_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////私聊
             * </pre>
             *
             * <code>optional int32 touin = 10;</code>
             */
            public Builder clearTouin() {
                bitField0_ = (bitField0_ & ~0x00000200);
                touin_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 11 value under bit 0x00000400.
             */
            private int propid_;

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propid = 11;</code>
             */
            public boolean hasPropid() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propid = 11;</code>
             */
            public int getPropid() {
                return propid_;
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propid = 11;</code>
             */
            public Builder setPropid(int value) {
                bitField0_ |= 0x00000400;
                propid_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propid = 11;</code>
             */
            public Builder clearPropid() {
                bitField0_ = (bitField0_ & ~0x00000400);
                propid_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 12 value under bit 0x00000800; it is independent of propid, so merging a
             * message that has only propnum leaves propid untouched.
             */
            private int propnum_;

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propnum = 12;</code>
             */
            public boolean hasPropnum() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propnum = 12;</code>
             */
            public int getPropnum() {
                return propnum_;
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propnum = 12;</code>
             */
            public Builder setPropnum(int value) {
                bitField0_ |= 0x00000800;
                propnum_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////使用道具
             * </pre>
             *
             * <code>optional int32 propnum = 12;</code>
             */
            public Builder clearPropnum() {
                bitField0_ = (bitField0_ & ~0x00000800);
                propnum_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 13 value under bit 0x00001000.
             */
            private int status_;

            /**
             * <pre>
             ////////////状态
             * </pre>
             *
             * <code>optional int32 status = 13;</code>
             */
            public boolean hasStatus() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * <pre>
             ////////////状态
             * </pre>
             *
             * <code>optional int32 status = 13;</code>
             */
            public int getStatus() {
                return status_;
            }

            /**
             * <pre>
             ////////////状态
             * </pre>
             *
             * <code>optional int32 status = 13;</code>
             */
            public Builder setStatus(int value) {
                bitField0_ |= 0x00001000;
                status_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////状态
             * </pre>
             *
             * <code>optional int32 status = 13;</code>
             */
            public Builder clearStatus() {
                bitField0_ = (bitField0_ & ~0x00001000);
                status_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 14 storage, String or ByteString, under bit 0x00002000.
             */
            private Object propname_ = "";

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public boolean hasPropname() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public String getPropname() {
                Object ref = propname_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        propname_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public ByteString
            getPropnameBytes() {
                Object ref = propname_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    propname_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public Builder setPropname(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                propname_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public Builder clearPropname() {
                bitField0_ = (bitField0_ & ~0x00002000);
                // Resets to the empty default and drops bit 0x00002000.
                propname_ = getDefaultInstance().getPropname();
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////道具名称
             * </pre>
             *
             * <code>optional string propname = 14;</code>
             */
            public Builder setPropnameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                propname_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 15 value under bit 0x00004000, the last field with a one-byte tag.
             */
            private int topicId_;

            /**
             * <pre>
             ////////////话题相关
             * </pre>
             *
             * <code>optional int32 topic_id = 15;</code>
             */
            public boolean hasTopicId() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            /**
             * <pre>
             ////////////话题相关
             * </pre>
             *
             * <code>optional int32 topic_id = 15;</code>
             */
            public int getTopicId() {
                return topicId_;
            }

            /**
             * <pre>
             ////////////话题相关
             * </pre>
             *
             * <code>optional int32 topic_id = 15;</code>
             */
            public Builder setTopicId(int value) {
                bitField0_ |= 0x00004000;
                topicId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////话题相关
             * </pre>
             *
             * <code>optional int32 topic_id = 15;</code>
             */
            public Builder clearTopicId() {
                bitField0_ = (bitField0_ & ~0x00004000);
                topicId_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 16 storage under bit 0x00008000; its tag 130 needs two bytes, so even an empty
             * nick costs 3 bytes once set.
             */
            private Object nick_ = "";

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public boolean hasNick() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public String getNick() {
                Object ref = nick_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        nick_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public ByteString
            getNickBytes() {
                Object ref = nick_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    nick_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public Builder setNick(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                nick_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public Builder clearNick() {
                bitField0_ = (bitField0_ & ~0x00008000);
                nick_ = getDefaultInstance().getNick();
                onChanged();
                return this;
            }

            /**
             * <pre>
             ////////////用户私有信息
             * </pre>
             *
             * <code>optional string nick = 16;</code>
             */
            public Builder setNickBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                nick_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 17 storage under bit 0x00010000.
             */
            private Object avatar_ = "";

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public boolean hasAvatar() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public String getAvatar() {
                Object ref = avatar_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        avatar_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public ByteString
            getAvatarBytes() {
                Object ref = avatar_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    avatar_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public Builder setAvatar(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                avatar_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public Builder clearAvatar() {
                bitField0_ = (bitField0_ & ~0x00010000);
                avatar_ = getDefaultInstance().getAvatar();
                onChanged();
                return this;
            }

            /**
             * <pre>
             头像
             * </pre>
             *
             * <code>optional string avatar = 17;</code>
             */
            public Builder setAvatarBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                avatar_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 18 value under bit 0x00020000.
             */
            private int id_;

            /**
             * <code>optional int32 id = 18;</code>
             */
            public boolean hasId() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            /**
             * <code>optional int32 id = 18;</code>
             */
            public int getId() {
                return id_;
            }

            /**
             * <code>optional int32 id = 18;</code>
             */
            public Builder setId(int value) {
                bitField0_ |= 0x00020000;
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 id = 18;</code>
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00020000);
                id_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 19 storage under bit 0x00040000.
             */
            private Object tonick_ = "";

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public boolean hasTonick() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public String getTonick() {
                Object ref = tonick_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tonick_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public ByteString
            getTonickBytes() {
                Object ref = tonick_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tonick_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public Builder setTonick(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                tonick_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public Builder clearTonick() {
                bitField0_ = (bitField0_ & ~0x00040000);
                tonick_ = getDefaultInstance().getTonick();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 对方的昵称
             * </pre>
             *
             * <code>optional string tonick = 19;</code>
             */
            public Builder setTonickBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                tonick_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 20 storage under bit 0x00080000.
             */
            private Object toavatar_ = "";

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public boolean hasToavatar() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public String getToavatar() {
                Object ref = toavatar_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        toavatar_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public ByteString
            getToavatarBytes() {
                Object ref = toavatar_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    toavatar_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public Builder setToavatar(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                toavatar_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public Builder clearToavatar() {
                bitField0_ = (bitField0_ & ~0x00080000);
                toavatar_ = getDefaultInstance().getToavatar();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 对方的头像
             * </pre>
             *
             * <code>optional string toavatar = 20;</code>
             */
            public Builder setToavatarBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                toavatar_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 21 storage under bit 0x00100000.
             */
            private Object uuid_ = "";

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public boolean hasUuid() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public String getUuid() {
                Object ref = uuid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        uuid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public ByteString
            getUuidBytes() {
                Object ref = uuid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    uuid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public Builder setUuid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                uuid_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public Builder clearUuid() {
                bitField0_ = (bitField0_ & ~0x00100000);
                uuid_ = getDefaultInstance().getUuid();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 用户uuid
             * </pre>
             *
             * <code>optional string uuid = 21;</code>
             */
            public Builder setUuidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                uuid_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 22 storage under bit 0x00200000.
             */
            private Object session_ = "";

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public boolean hasSession() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public String getSession() {
                Object ref = session_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        session_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public ByteString
            getSessionBytes() {
                Object ref = session_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    session_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public Builder setSession(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                session_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public Builder clearSession() {
                bitField0_ = (bitField0_ & ~0x00200000);
                session_ = getDefaultInstance().getSession();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 用户session
             * </pre>
             *
             * <code>optional string session = 22;</code>
             */
            public Builder setSessionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                session_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 23 storage under bit 0x00400000.
             */
            private Object deviceId_ = "";

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public boolean hasDeviceId() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public String getDeviceId() {
                Object ref = deviceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        deviceId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public ByteString
            getDeviceIdBytes() {
                Object ref = deviceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    deviceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public Builder setDeviceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                deviceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public Builder clearDeviceId() {
                bitField0_ = (bitField0_ & ~0x00400000);
                deviceId_ = getDefaultInstance().getDeviceId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 设备ID
             * </pre>
             *
             * <code>optional string deviceId = 23;</code>
             */
            public Builder setDeviceIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                deviceId_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 24 storage under bit 0x00800000.
             */
            private Object version_ = "";

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public String getVersion() {
                Object ref = version_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        version_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public ByteString
            getVersionBytes() {
                Object ref = version_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    version_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public Builder setVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                version_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00800000);
                version_ = getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 版本
             * </pre>
             *
             * <code>optional string version = 24;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                version_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 25 value under bit 0x01000000.
             */
            private int noble_;

            /**
             * <pre>
             * 骑士等级
             * </pre>
             *
             * <code>optional int32 noble = 25;</code>
             */
            public boolean hasNoble() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }

            /**
             * <pre>
             * 骑士等级
             * </pre>
             *
             * <code>optional int32 noble = 25;</code>
             */
            public int getNoble() {
                return noble_;
            }

            /**
             * <pre>
             * 骑士等级
             * </pre>
             *
             * <code>optional int32 noble = 25;</code>
             */
            public Builder setNoble(int value) {
                bitField0_ |= 0x01000000;
                noble_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 骑士等级
             * </pre>
             *
             * <code>optional int32 noble = 25;</code>
             */
            public Builder clearNoble() {
                bitField0_ = (bitField0_ & ~0x01000000);
                noble_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 26 value under bit 0x02000000.
             */
            private int vip_;

            /**
             * <code>optional int32 vip = 26;</code>
             */
            public boolean hasVip() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }

            /**
             * <code>optional int32 vip = 26;</code>
             */
            public int getVip() {
                return vip_;
            }

            /**
             * <code>optional int32 vip = 26;</code>
             */
            public Builder setVip(int value) {
                bitField0_ |= 0x02000000;
                vip_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 vip = 26;</code>
             */
            public Builder clearVip() {
                bitField0_ = (bitField0_ & ~0x02000000);
                vip_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 27 value under bit 0x04000000.
             */
            private int userlevel_;

            /**
             * <code>optional int32 userlevel = 27;</code>
             */
            public boolean hasUserlevel() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            /**
             * <code>optional int32 userlevel = 27;</code>
             */
            public int getUserlevel() {
                return userlevel_;
            }

            /**
             * <code>optional int32 userlevel = 27;</code>
             */
            public Builder setUserlevel(int value) {
                bitField0_ |= 0x04000000;
                userlevel_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 userlevel = 27;</code>
             */
            public Builder clearUserlevel() {
                bitField0_ = (bitField0_ & ~0x04000000);
                userlevel_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 28 value under bit 0x08000000, the highest bit this builder uses.
             */
            private int anchorlevel_;

            /**
             * <code>optional int32 anchorlevel = 28;</code>
             */
            public boolean hasAnchorlevel() {
                return ((bitField0_ & 0x08000000) == 0x08000000);
            }

            /**
             * <code>optional int32 anchorlevel = 28;</code>
             */
            public int getAnchorlevel() {
                return anchorlevel_;
            }

            /**
             * <code>optional int32 anchorlevel = 28;</code>
             */
            public Builder setAnchorlevel(int value) {
                // Setting the top field: bit 0x08000000 together with, say, uin's 0x00000002 gives
                // a mask of 0x08000002, which buildPartial copies unchanged.
                bitField0_ |= 0x08000000;
                anchorlevel_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int32 anchorlevel = 28;</code>
             */
            public Builder clearAnchorlevel() {
                // Clears only bit 0x08000000; the other 27 bits keep their state.
                bitField0_ = (bitField0_ & ~0x08000000);
                anchorlevel_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Protobuf type {@code model.Chat}
     */
    public interface ChatOrBuilder extends
            MessageOrBuilder {

        //  //消息类型
        boolean hasAction();

        //  //消息类型
        int getAction();

        /**
         * <code>optional int32 uin = 2;</code>
         */
        boolean hasUin();

        /**
         * <code>optional int32 uin = 2;</code>
         */
        int getUin();

        /**
         * <code>optional string skey = 3;</code>
         */
        boolean hasSkey();

        /**
         * <code>optional string skey = 3;</code>
         */
        String getSkey();

        /**
         * <code>optional string skey = 3;</code>
         */
        ByteString
        getSkeyBytes();

        //  //消息内容
        boolean hasMsg();

        //  //消息内容
        String getMsg();

        //  //消息内容
        ByteString
        getMsgBytes();

        // 消息id
        boolean hasCommentId();

        // 消息id
        int getCommentId();

        // 消息子类型
        boolean hasType();

        // 消息子类型
        int getType();

        //  //语音消息里的文本
        boolean hasText();

        //  //语音消息里的文本
        String getText();

        //  //语音消息里的文本
        ByteString
        getTextBytes();

        //  //图片，音频链接
        boolean hasPath();

        //  //图片，音频链接
        String getPath();

        //  //图片，音频链接
        ByteString
        getPathBytes();

        //  //播放时间
        boolean hasTimes();

        //  //播放时间
        int getTimes();

        /**
         * <pre>
         ////////////私聊
         * </pre>
         *
         * <code>optional int32 touin = 10;</code>
         */
        boolean hasTouin();

        /**
         * <pre>
         ////////////私聊
         * </pre>
         *
         * <code>optional int32 touin = 10;</code>
         */
        int getTouin();

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propid = 11;</code>
         */
        boolean hasPropid();

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propid = 11;</code>
         */
        int getPropid();

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propnum = 12;</code>
         */
        boolean hasPropnum();

        /**
         * <pre>
         ////////////使用道具
         * </pre>
         *
         * <code>optional int32 propnum = 12;</code>
         */
        int getPropnum();

        /**
         * <pre>
         ////////////状态
         * </pre>
         *
         * <code>optional int32 status = 13;</code>
         */
        boolean hasStatus();

        /**
         * <pre>
         ////////////状态
         * </pre>
         *
         * <code>optional int32 status = 13;</code>
         */
        int getStatus();

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        boolean hasPropname();

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        String getPropname();

        /**
         * <pre>
         ////////////道具名称
         * </pre>
         *
         * <code>optional string propname = 14;</code>
         */
        ByteString
        getPropnameBytes();

        /**
         * <pre>
         ////////////话题相关
         * </pre>
         *
         * <code>optional int32 topic_id = 15;</code>
         */
        boolean hasTopicId();

        /**
         * <pre>
         ////////////话题相关
         * </pre>
         *
         * <code>optional int32 topic_id = 15;</code>
         */
        int getTopicId();

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        boolean hasNick();

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        String getNick();

        /**
         * <pre>
         ////////////用户私有信息
         * </pre>
         *
         * <code>optional string nick = 16;</code>
         */
        ByteString
        getNickBytes();

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        boolean hasAvatar();

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        String getAvatar();

        /**
         * <pre>
         头像
         * </pre>
         *
         * <code>optional string avatar = 17;</code>
         */
        ByteString
        getAvatarBytes();

        /**
         * <code>optional int32 id = 18;</code>
         */
        boolean hasId();

        /**
         * <code>optional int32 id = 18;</code>
         */
        int getId();

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        boolean hasTonick();

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        String getTonick();

        /**
         * <pre>
         * 对方的昵称
         * </pre>
         *
         * <code>optional string tonick = 19;</code>
         */
        ByteString
        getTonickBytes();

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        boolean hasToavatar();

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        String getToavatar();

        /**
         * <pre>
         * 对方的头像
         * </pre>
         *
         * <code>optional string toavatar = 20;</code>
         */
        ByteString
        getToavatarBytes();

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        boolean hasUuid();

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        String getUuid();

        /**
         * <pre>
         * 用户uuid
         * </pre>
         *
         * <code>optional string uuid = 21;</code>
         */
        ByteString
        getUuidBytes();

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        boolean hasSession();

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        String getSession();

        /**
         * <pre>
         * 用户session
         * </pre>
         *
         * <code>optional string session = 22;</code>
         */
        ByteString
        getSessionBytes();

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        boolean hasDeviceId();

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        String getDeviceId();

        /**
         * <pre>
         * 设备ID
         * </pre>
         *
         * <code>optional string deviceId = 23;</code>
         */
        ByteString
        getDeviceIdBytes();

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        boolean hasVersion();

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        String getVersion();

        /**
         * <pre>
         * 版本
         * </pre>
         *
         * <code>optional string version = 24;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <pre>
         * 骑士等级
         * </pre>
         *
         * <code>optional int32 noble = 25;</code>
         */
        boolean hasNoble();

        /**
         * <pre>
         * 骑士等级
         * </pre>
         *
         * <code>optional int32 noble = 25;</code>
         */
        int getNoble();

        /**
         * <code>optional int32 vip = 26;</code>
         */
        boolean hasVip();

        /**
         * <code>optional int32 vip = 26;</code>
         */
        int getVip();

        /**
         * <code>optional int32 userlevel = 27;</code>
         */
        boolean hasUserlevel();

        /**
         * <code>optional int32 userlevel = 27;</code>
         */
        int getUserlevel();

        /**
         * <code>optional int32 anchorlevel = 28;</code>
         */
        boolean hasAnchorlevel();

        /**
         * <code>optional int32 anchorlevel = 28;</code>
         */
        int getAnchorlevel();
    }

    /**
     * Returns the file descriptor set by the static initializer's callback; it is null until that
     * initializer has run.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Descriptor for Chat; both Chat and its Builder read it.
     */
    private static final Descriptors.Descriptor
            internal_static_model_Chat_descriptor;
    /**
     * Reflection table for Chat, filled once in the static initializer and bound to classes lazily
     * by ensureFieldAccessorsInitialized.
     */
    private static GeneratedMessage.FieldAccessorTable
            internal_static_model_Chat_fieldAccessorTable;

    /**
     * Set from the callback during internalBuildGeneratedFileFrom, not by a direct assignment in
     * the initializer.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor of the file, split across string pieces; the library parses it to
        // learn field names, numbers and types, which must agree with the tags and field numbers
        // fixed in Chat's parse and write methods.
        String[] descriptorData = {
                "\n\rmessage.proto\022\005model\"\300\003\n\004Chat\022\016\n\006ac" +
                        "tion\030\001 \001(\005\022\013\n\003uin\030\002 \001(\005\022\014\n\004skey\030\003 \001(\t\022\013" +
                        "\n\003msg\030\004 \001(\t\022\021\n\tcommentId\030\005 \001(\005\022\014\n\004type\030\006 " +
                        "\001(\005\022\014\n\004text\030\007 \001(\t\022\014\n\004path\030\010 \001(\t\022\r\n\005times" +
                        "\030\t \001(\005\022\r\n\005touin\030\n \001(\005\022\016\n\006propid\030\013 \001(\005\022\017\n" +
                        "\007propnum\030\014 \001(\005\022\016\n\006status\030\r \001(\005\022\020\n\010propna" +
                        "me\030\016 \001(\t\022\020\n\010topic_id\030\017 \001(\005\022\014\n\004nick\030\020 \001(\t" +
                        "\022\016\n\006avatar\030\021 \001(\t\022\n\n\002id\030\022 \001(\005\022\016\n\006tonick\030\023 " +
                        "\001(\t\022\020\n\010toavatar\030\024 \001(\t\022\014\n\004uuid\030\025 \001(\t\022\017\n\007se" +
                        "ssion\030\026 \001(\t\022\020\n\010deviceId\030\027 \001(\t\022\017\n\007version" +
                        "\030\030 \001(\t\022\r\n\005noble\030\031 \001(\005\022\013\n\003vip\030\032 \001(\005\022\021\n\tuse" +
                        "rlevel\030\033 \001(\005\022\023\n\013anchorlevel\030\034 \001(\005B&\n\026com" +
                        ".doshow.netty.modelB\014MessageProto"
        };
        // Callback the library invokes with the built file descriptor; it is the only place where
        // descriptor gets its value.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Returning null tells the library there are no extensions to register for
                        // this file.
                        return null;
                    }
                };
        // The empty array means the file depends on no other descriptor files; the call builds the
        // descriptor and invokes the assigner before returning.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // Must follow the build call, since getDescriptor returns null until the assigner has run;
        // index 0 is the first message type declared in the file.
        internal_static_model_Chat_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each name is the suffix of accessor methods that reflection looks up, in descriptor
        // field order: "TopicId" pairs field topic_id with getTopicId, hasTopicId and setTopicId.
        // Renaming a method or reordering this array would break reflective access.
        internal_static_model_Chat_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_model_Chat_descriptor,
                new String[]{"Action", "Uin", "Skey", "Msg", "CommentId", "Type", "Text", "Path", "Times", "Touin", "Propid", "Propnum", "Status", "Propname", "TopicId", "Nick", "Avatar", "Id", "Tonick", "Toavatar", "Uuid", "Session", "DeviceId", "Version", "Noble", "Vip", "Userlevel", "Anchorlevel",});
    }

}
