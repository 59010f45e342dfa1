/*
 * Value object for one card: setters fill it, compareTo orders it against another card, and
 * toString writes its hyphen-joined text form.
 */
package model;

/**
 * One card of the Truco deck, written and read as "suit-rank-value-points" (see
 * Playing.parseCard). The value is the suit's strength, which breaks ties between trump cards, and
 * the last field is 1 for a card played face down. The index points into Playing's card codes
 * and faces.
 */
public class Card implements Comparable<Card> {
    private String suit;
    private int rank;
    private int suitValue;
    private int faceDown;
    private int index;

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setSuitValue(int suitValue) {
        this.suitValue = suitValue;
    }

    public int getSuitValue() {
        return suitValue;
    }

    public void setFaceDown(int faceDown) {
        this.faceDown = faceDown;
    }

    public int getFaceDown() {
        return faceDown;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    // Weakest first: by rank, then by suit strength.
    @Override
    public int compareTo(Card other) {
        if (rank != other.rank) {
            return rank < other.rank ? -1 : 1;
        }
        // With equal ranks the suit strength decides: two rank-4 cards with suitValue 1 and 3
        // return -1. Equal rank and suitValue return 0, so cards that differ only in suit name or
        // faceDown compare as equal.
        return suitValue < other.suitValue ? -1 : (suitValue == other.suitValue ? 0 : 1);
    }

    @Override
    public String toString() {
        // index is not written; for example, suit "x", rank 7, suitValue 2 and faceDown 0 give
        // "x-7-2-0".
        return suit + "-" + rank + "-" + suitValue + "-" + faceDown;
    }
}
