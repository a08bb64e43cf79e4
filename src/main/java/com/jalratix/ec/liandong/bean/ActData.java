/*
 * Holds three int counters for an activity, for visits, attitudes and reposts, each with a plain
 * getter and setter; an unset counter reads 0, and ActBean carries one as its ActData field.
 */
package com.jalratix.ec.liandong.bean;

public class ActData {
    private int VisitCnt;
    private int AttitudesCnt;
    private int RepostCnt;

    public int getVisitCnt() {
        return VisitCnt;
    }

    public void setVisitCnt(int visitCnt) {
        VisitCnt = visitCnt;
    }

    public int getAttitudesCnt() {
        return AttitudesCnt;
    }

    public void setAttitudesCnt(int attitudesCnt) {
        AttitudesCnt = attitudesCnt;
    }

    public int getRepostCnt() {
        return RepostCnt;
    }

    public void setRepostCnt(int repostCnt) {
        RepostCnt = repostCnt;
    }
}
