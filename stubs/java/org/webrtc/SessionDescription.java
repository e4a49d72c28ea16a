/*
 * Stand-in for WebRTC's SessionDescription (org.webrtc): an offer or answer that describes a
 * peer's media, as the peers exchange it.
 */
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        /**
         * Lacks WebRTC's PRANSWER, so "pranswer" throws here.
         */
        OFFER, ANSWER;

        /** The lower-case name used on the wire: "offer" or "answer". */
        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
