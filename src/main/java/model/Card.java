package model;

/**
 * One card of the Truco deck, written and read as "suit-rank-value-points" (see
 * Playing.parseCard). The value is the suit's strength, which breaks ties between trump cards, and
 * the points field is 1 for a card played face down. The index points into Playing's card codes
 * and faces.
 */
public class Card implements Comparable<Card> {
    private String suit;
    private int rank;
    private int value;
    private int points;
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

    public void setValue(int value) {
        this.value = value;
    }

    public int getSuitValue() {
        return value;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return points;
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
        return value < other.value ? -1 : (value == other.value ? 0 : 1);
    }

    @Override
    public String toString() {
        return suit + "-" + rank + "-" + value + "-" + points;
    }
}
