package com.fr.stable;

/**
 * A cell position, 0-based column and row; its text is the cell name, e.g. "B3".
 */
public final class ColumnRow {

    private final int column;
    private final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    public int getRow() {
        return row;
    }

    @Override
    public String toString() {
        StringBuilder name = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.append(row + 1).toString();
    }
}
