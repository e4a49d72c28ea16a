/*
 * Stand-in for the voice call's signalling messages (org.appspot.apprtc.AppMessage): a command
 * between two users (invite, accept, reject, bye) or the ICE data that sets up their call.
 */
package org.appspot.apprtc;

public final class AppMessage {
    private AppMessage() {
    }

    public static final class P2pMessage {
        public enum Command {
            INVITE_PEER(4), REJECT_PEER(5), ACCEPT_PEER(6), BYE_PEER(7), ICE_DATA(9);

            private final int number;

            Command(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }
        }

        private final Command cmd;
        private final int uin;
        private final int peerUin;
        private final String data;

        private P2pMessage(Builder builder) {
            cmd = builder.cmd;
            uin = builder.uin;
            peerUin = builder.peerUin;
            data = builder.data;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Command getCmd() {
            return cmd;
        }

        public int getUin() {
            return uin;
        }

        public int getPeerUin() {
            return peerUin;
        }

        public String getData() {
            return data;
        }

        public static final class Builder {
            private Command cmd;
            private int uin;
            private int peerUin;
            private String data = "";

            public Builder setCmd(Command cmd) {
                this.cmd = cmd;
                return this;
            }

            public Builder setUin(int uin) {
                this.uin = uin;
                return this;
            }

            public Builder setPeerUin(int peerUin) {
                this.peerUin = peerUin;
                return this;
            }

            public Builder setData(String data) {
                this.data = data;
                return this;
            }

            public P2pMessage build() {
                return new P2pMessage(this);
            }
        }
    }
}
