/*
 * Serializable set of ten int values for one estate: nine fields ending in Cnt, plus EstRank. The
 * class only stores and returns these values. It computes no totals, rankings or bounds, so
 * negative values pass through unchanged.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

public class EstData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive ints start at 0, so a count missing from the source stays 0 and looks the same as
     * a real zero. Values outside the int range cannot be held.
     */
    private int LaiFangCnt;
    private int LaiDianCnt;
    private int FollowCnt;
    private int VisitCnt;
    /**
     * EstRank sits among the counters and is stored the same way; nothing here sorts it or checks
     * its range.
     */
    private int EstRank;
    private int RegCnt;
    private int ActCnt;
    private int InfoCnt;
    private int AttitudesCnt;
    private int RepostCnt;

    public int getLaiDianCnt() {
        return LaiDianCnt;
    }

    public void setLaiDianCnt(int laiDianCnt) {
        LaiDianCnt = laiDianCnt;
    }

    public int getFollowCnt() {
        return FollowCnt;
    }

    public void setFollowCnt(int followCnt) {
        FollowCnt = followCnt;
    }

    public int getVisitCnt() {
        return VisitCnt;
    }

    public void setVisitCnt(int visitCnt) {
        VisitCnt = visitCnt;
    }

    public int getEstRank() {
        return EstRank;
    }

    public void setEstRank(int estRank) {
        EstRank = estRank;
    }

    public int getRegCnt() {
        return RegCnt;
    }

    public void setRegCnt(int regCnt) {
        RegCnt = regCnt;
    }

    public int getActCnt() {
        return ActCnt;
    }

    public void setActCnt(int actCnt) {
        ActCnt = actCnt;
    }

    public int getInfoCnt() {
        return InfoCnt;
    }

    public void setInfoCnt(int infoCnt) {
        InfoCnt = infoCnt;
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

    public int getLaiFangCnt() {
        return LaiFangCnt;
    }

    public void setLaiFangCnt(int laiFangCnt) {
        LaiFangCnt = laiFangCnt;
    }

}
