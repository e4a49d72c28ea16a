/*
 * Event bundling one user's uin, ticket and ticketsRanking with three first, second and third uin
 * and score pairs. All nine values enter through the constructor. Only uin, ticket and
 * ticketsRanking have setters, so the three pairs stay fixed once the event is built.
 */
package com.telnolor.conn.EventBusBean;

public class UserTicketEvent {
    private int uin;
    private int ticket;
    private int ticketsRanking;
     private int  firstUin;
     private int secondUin;
    private int thirdUin;
    private long firstScore;
    private long secondScore;
    private long thirdScore;

    /**
     * Order is three ints, then three uins, then three longs. An int passed in a score slot widens
     * to long silently, while a long in a uin slot will not compile.
     */
    public UserTicketEvent(int uin, int ticket, int ticketsRanking, int firstUin, int secondUin, int thirdUin, long firstScore, long secondScore, long thirdScore) {
        this.uin = uin;
        this.ticket = ticket;
        this.ticketsRanking = ticketsRanking;
        this.firstUin = firstUin;
        this.secondUin = secondUin;
        this.thirdUin = thirdUin;
        this.firstScore = firstScore;
        this.secondScore = secondScore;
        this.thirdScore = thirdScore;
    }

    public int getFirstUin() {
        return firstUin;
    }

    public int getSecondUin() {
        return secondUin;
    }

    public int getThirdUin() {
        return thirdUin;
    }

    public long getFirstScore() {
        return firstScore;
    }

    public long getSecondScore() {
        return secondScore;
    }

    public long getThirdScore() {
        return thirdScore;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public int getTicketsRanking() {
        return ticketsRanking;
    }

    public void setTicketsRanking(int ticketsRanking) {
        this.ticketsRanking = ticketsRanking;
    }
}
