package com.fr.general.data;

/**
 * The rows and columns of a table data; indices start at 0.
 */
public interface DataModel {

    DataModel EMPTY_DATAMODEL = new DataModel() {
        @Override
        public int getRowCount() {
            return 0;
        }

        @Override
        public int getColumnCount() {
            return 0;
        }

        @Override
        public String getColumnName(int column) throws TableDataException {
            throw new TableDataException("No column " + column + " in an empty data model");
        }

        @Override
        public Object getValueAt(int row, int column) throws TableDataException {
            throw new TableDataException("No row " + row + " in an empty data model");
        }

        @Override
        public void release() {
        }
    };

    int getRowCount() throws TableDataException;

    int getColumnCount() throws TableDataException;

    String getColumnName(int column) throws TableDataException;

    Object getValueAt(int row, int column) throws TableDataException;

    /** Frees what the model holds; it reads its rows again when asked after this. */
    void release() throws Exception;
}
