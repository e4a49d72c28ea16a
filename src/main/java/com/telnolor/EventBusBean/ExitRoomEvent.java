/*
 * Wraps one FamilyRankBean reference, stored as given with no null check. The field is public and
 * also has a getter and setter, so both routes read and replace the same reference.
 */
package com.telnolor.EventBusBean;

import com.telnolor.bean.FamilyRankBean;

public class ExitRoomEvent {


    public FamilyRankBean familyRankBean;


    public ExitRoomEvent(FamilyRankBean familyRank) {
        this.familyRankBean = familyRank;
    }

    public FamilyRankBean getFamilyRankBean() {
        return familyRankBean;
    }

    public void setFamilyRankBean(FamilyRankBean familyRankBean) {
        this.familyRankBean = familyRankBean;
    }
}
