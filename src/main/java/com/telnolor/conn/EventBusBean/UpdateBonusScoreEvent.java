/*
 * Mutable event carrying one long bonus score, set by the constructor and replaceable through the
 * setter.
 */
package com.telnolor.conn.EventBusBean;

public class UpdateBonusScoreEvent {
    long bonusScore;

    public UpdateBonusScoreEvent(long bonusScore) {
        this.bonusScore = bonusScore;
    }

    public long getBonusScore() {
        return bonusScore;
    }

    public void setBonusScore(long bonusScore) {
        this.bonusScore = bonusScore;
    }
}
